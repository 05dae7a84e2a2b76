package com.midalio.android.fate_it.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.midalio.android.fate_it.greeting.net.HttpHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * The BaseTask family's transport: HttpHelper's GET and form POST with the auth cookie (force is
 * HttpHelper's save flag), and bitmap loading.
 */
public class HttpRequester extends HttpHelper {

    public String request(String url, boolean force) throws IOException {
        return getWithAuth(url, force);
    }

    public String request(String url, List params, boolean force) throws IOException {
        return postWithAuth(url, params, force);
    }

    public Bitmap loadBitmap(String url) throws IOException {
        InputStream in = new URL(url).openStream();
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }
}
