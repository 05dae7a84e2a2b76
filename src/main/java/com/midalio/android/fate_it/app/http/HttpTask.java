/*
 * Runs one HTTP request on an AsyncTask worker thread and hands a 200 response entity to the
 * subclass's onEntity. doInBackground calls runTask, which calls request and then handleEntity.
 * The resulting 1 (success) or 0 reaches onPostExecute on the main thread, and onResult then calls
 * the listener's onSuccess or onFailure. error keeps the last exception caught in request, runTask
 * or handleEntity, and onFailure receives it, possibly null. setListener must be called before
 * execute for the outcome to be delivered.
 */
package com.midalio.android.fate_it.app.http;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.juxin.mumu.bean.data.CacheOptions;
import com.juxin.mumu.bean.system.ProcessTagStore;
import com.juxin.mumu.bean.util.JsonUtil;
import com.midalio.android.fate_it.AppCtx;

import java.io.File;
import java.nio.charset.UnsupportedCharsetException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONObject;

/**
 * 网络请求得到 回调事件监听
 */
public abstract class HttpTask extends AsyncTask {

    private HttpTaskListener listener;
    /**
     * Written on the worker thread and read in onResult after AsyncTask hands over the result.
     */
    private Exception error;
    private CacheOptions cacheOptions = null;
    /**
     * params and files decide the request shape: with files it is a multipart POST, with params
     * only a JSON POST, and with neither a GET.
     */
    private Map params;
    private Map files;
    private String url;

    public HttpTask(String url, CacheOptions cacheOptions) {
        this.url = url;
        this.cacheOptions = cacheOptions;
    }

    /**
     * Returns 1 when onEntity completes without throwing; otherwise it returns 0 and records the
     * exception.
     */
    private int handleEntity(String key, HttpEntity entity, boolean isText) {
        int requestRet = 0;
        try {
            onEntity(key, entity);
            requestRet = 1;
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
        }

        return requestRet;
    }

    private void notifySuccess() {
        if (listener != null) {
            listener.onSuccess(this);
        }
    }

    private void notifyError(Exception e) {
        if (listener != null) {
            listener.onFailure(this, e);
        }
    }

    /**
     * A null entity (non-200 status or a failed execute) gives 0. An exception thrown while
     * building the request is recorded and also gives 0.
     */
    protected Integer runTask(Void... aVoid) {
        Integer requestRet = 0;
        try {
            HttpEntity e = request(url, params);
            if (e != null) {
                requestRet = handleEntity(url, e, true);
            } else {
                requestRet = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
        }
        return requestRet;
    }

    /**
     * Each call creates a new DefaultHttpClient with 20000 ms connect and socket timeouts.
     */
    public HttpEntity request(String url, Map params) {
        HttpEntity result = null;
        DefaultHttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
        HttpUriRequest method = null;
        // Each param becomes a UTF-8 text/plain part from its toString. Each file that exists on
        // disk becomes a file part, and files that do not exist are left out without error.
        if (files != null) {
            MultipartEntity reqEntity = new MultipartEntity();
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : (Set<Map.Entry>) params.entrySet()) {
                    StringBody value = new StringBody(entry.getValue().toString(), ContentType.create("text/plain", Charset.forName("UTF-8")));
                    reqEntity.addPart(entry.getKey(), value);
                }
            }
            if (!files.isEmpty()) {
                for (Map.Entry<String, File> entry : (Set<Map.Entry>) files.entrySet()) {
                    if (entry.getValue().exists()) {
                        FileBody value = new FileBody(entry.getValue());
                        reqEntity.addPart(entry.getKey(), value);
                    }
                }
            }

            method = new HttpPost(url);
            ((HttpPost) method).setEntity(reqEntity);
        } else {
            if (params == null) {
                method = new HttpGet(url);
            } else {
                StringEntity postData;
                JSONObject postParams;
                try {
                    postParams = JsonUtil.toJson(params);
                    postData = new StringEntity(postParams.toString(), "UTF-8");
                } catch (NullPointerException | UnsupportedCharsetException e) {
                    ProcessTagStore.log(e);
                    postData = null;
                }

                method = new HttpPost(url);
                ((HttpPost) method).setEntity(postData);
            }
        }
        // The Charset header goes on every request. A non-empty AppCtx.getAuth() also sets Cookie,
        // replacing any earlier Cookie header.
        method.addHeader("Charset", "UTF-8");

        if (!TextUtils.isEmpty(AppCtx.getAuth())) {
            method.setHeader("Cookie", AppCtx.getAuth());
        }

        HttpResponse response = null;
        int status = 0;
        try {
            // If execute throws, status stays 0, so the else branch runs and response is never
            // read.
            response = httpClient.execute(method);
            status = response.getStatusLine().getStatusCode();
        } catch (Exception e) {
            ProcessTagStore.log("SessionTaskBytes", "url: " + url);
            ProcessTagStore.log(e);
            error = e;
        }

        // Only exactly 200 returns the entity; 204 or 304, for example, gives null and shuts down
        // the client's connections. On 200 the client stays open, so onEntity can still read the
        // stream.
        if (status == HttpStatus.SC_OK) {
            result = response.getEntity();
        } else {
            httpClient.getConnectionManager().shutdown();
        }

        return result;
    }

    public void setListener(HttpTaskListener listener) {
        this.listener = listener;
    }

    /**
     * Any value other than 1, including 0 from a non-200 status that raised no exception, goes to
     * onFailure with error, which may be null.
     */
    protected void onResult(Integer result) {
        super.onPostExecute(result);

        if (result == 1) {
            notifySuccess();
        } else {
            notifyError(error);
        }
    }

    protected abstract void onEntity(String key, HttpEntity entity);

    @Override
    protected Object doInBackground(Object[] objects) {
        return runTask((Void[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        onResult((Integer) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
