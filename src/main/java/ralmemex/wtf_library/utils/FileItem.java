/*
 * Holds an upload item either as a file on disk or as an in-memory byte array, filling in name and
 * MIME type lazily. getFileName falls back to the file's own name, getContent reads the file once
 * and caches the bytes, and getMimeType sniffs those bytes when no type was given. The file is
 * read only while content is still null, so bytes passed to a constructor are never replaced.
 */
package ralmemex.wtf_library.utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileItem {
    private File file;
    private String fileName;
    private byte[] content;
    private String mimeType;

    public FileItem(File file) {
        this.file = file;
    }

    public FileItem(String filePath) {
        this(new File(filePath));
    }

    public FileItem(String filePath, String fileName) {
        this(filePath);
        this.fileName = fileName;
    }

    public FileItem(String fileName, byte[] content) {
        this.fileName = fileName;
        this.content = content;
    }

    public FileItem(String fileName, byte[] content, String mimeType) {
        this(fileName, content);
        this.mimeType = mimeType;
    }

    /**
     * Returns null when no name was given and the file is null or missing on disk; a name found on
     * disk is cached.
     */
    public String getFileName() {
        if (this.fileName == null && this.file != null && this.file.exists()) {
            this.fileName = this.file.getName();
        }
        return fileName;
    }

    /**
     * A type given to the constructor wins. Otherwise it sniffs getContent, so this can throw
     * IOException from reading the file, and null content yields application/octet-stream; the
     * result is cached.
     */
    public String getMimeType() throws IOException {
        if (mimeType == null) {
            mimeType = getMimeType(getContent());
        }
        return mimeType;
    }

    /**
     * Returns null when there is no content and the file is null or does not exist.
     */
    public byte[] getContent() throws IOException {
        if (this.content == null && this.file != null && this.file.exists()) {
            InputStream is = null;
            BufferedInputStream bis = null;

            ByteArrayOutputStream buf = null;
            try {
                is = new FileInputStream(this.file);
                bis = new BufferedInputStream(is);
                buf = new ByteArrayOutputStream();
                // Sizes the array from available() and fills it with one read; the bytes are
                // cached in content so later calls skip the file.
                byte[] fileByte = new byte[bis.available()];
                bis.read(fileByte);
                this.content = fileByte;
            } finally {
                if (buf != null) {
                    buf.close();
                }
                if (is != null) {
                    is.close();
                }
                if (bis != null) {
                    bis.close();
                }
            }
        }
        return content;
    }

    /**
     * Needs at least ten bytes because the JFIF check reads index 9; shorter or null content gives
     * null. The checks run in order, so bytes starting with GIF count as GIF even if later bytes
     * match another pattern. A PNG starts with one byte and then the letters PNG, matched at
     * indices 1 to 3.
     */
    private String getFileSuffix(byte[] content) {
        if (content != null && content.length >= 10) {
            if (content[0] == 'G' && content[1] == 'I' && content[2] == 'F') {
                return "GIF";
            } else if (content[1] == 'P' && content[2] == 'N' && content[3] == 'G') {
                return "PNG";
            } else if (content[6] == 'J' && content[7] == 'F' && content[8] == 'I' && content[9] == 'F') {
                return "JPG";
            } else if (content[0] == 'B' && content[1] == 'M') {
                return "BMP";
            }
        }
        return null;
    }

    /**
     * Any unrecognised suffix, including null from content under ten bytes, falls back to
     * application/octet-stream.
     */
    private String getMimeType(byte[] content) {
        String fileSuffix = getFileSuffix(content);
        String type = "application/octet-stream";
        if ("JPG".equals(fileSuffix)) {
            type = "image/jpeg";
        } else if ("GIF".equals(fileSuffix)) {
            type = "image/gif";
        } else if ("PNG".equals(fileSuffix)) {
            type = "image/png";
        } else if ("BMP".equals(fileSuffix)) {
            type = "image/bmp";
        }
        return type;
    }
}
