package com.midalio.android.fate_it.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.midalio.android.fate_it.Drive;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** DownloadTask fetching an apk from the stand-in, resuming a broken download with a Range. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    @Rule public final Drive.Fresh fresh = new Drive.Fresh();

    static class Listener implements DownloadListener2 {
        long resumedAt = -2;
        long percent = -1;
        String file;
        boolean failed;

        public void onStart(int taskId, long length) {
        }

        public void onResume(int taskId, long length) {
            resumedAt = length;
        }

        public void onProgress(int taskId, long length) {
            percent = length;
        }

        public void onComplete(int taskId, String file) {
            this.file = file;
        }

        public void onError(int taskId) {
            failed = true;
        }

        public void onPaused(int taskId) {
        }

        public void onCancel(int taskId) {
        }
    }

    private static byte[] fetch(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1;) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    public void resumesABrokenDownloadWhereItStopped() throws Exception {
        Drive.backend();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String url = "http://api2.app.lovematch.example/down/resume_test.apk";
        byte[] whole = fetch(url);
        File dir = new File(Environment.getExternalStorageDirectory(), "Fate_it/ad");
        dir.mkdirs();
        FileOutputStream part = new FileOutputStream(new File(dir, "77.apk1"));
        part.write(Arrays.copyOf(whole, 120000));
        part.close();

        final Listener listener = new Listener();
        new DownloadTask(77, url).setListener(listener).start(true);
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                return listener.file != null || listener.failed;
            }
        }));
        assertEquals(120000, listener.resumedAt);
        assertArrayEquals(whole, Files.readAllBytes(new File(listener.file).toPath()));
    }

    @Test
    public void aFreshDownloadCountsUpToAHundredPercent() {
        Drive.backend();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final Listener listener = new Listener();
        new DownloadTask(79, "http://api2.app.lovematch.example/down/resume_test.apk").setListener(listener).start(false);
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                return listener.file != null || listener.failed;
            }
        }));
        assertEquals(100, listener.percent);
    }

    @Test
    public void aFileTheServerLacksEndsInAnError() {
        Drive.backend();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final Listener listener = new Listener();
        new DownloadTask(78, "http://api2.app.lovematch.example/down/gone.zip").setListener(listener).start(false);
        assertTrue(Drive.until(new Callable<Boolean>() {
            public Boolean call() {
                return listener.file != null || listener.failed;
            }
        }));
        assertTrue(listener.failed);
    }
}
