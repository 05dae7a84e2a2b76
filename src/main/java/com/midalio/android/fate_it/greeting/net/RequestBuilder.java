/*
 * Fluent builder that gathers a URL, query, post and file parameters and dialog options. On
 * execute it signs the query with a timestamp and hash, appends it to the URL and starts a new
 * SuccessResult task. A LoadingDialog is created on the first execute with showDialog set and
 * reused afterwards. The builder keeps only its latest task, so execute does nothing while that
 * task runs, and cancel targets it.
 */
package com.midalio.android.fate_it.greeting.net;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;

import com.midalio.android.fate_it.utils.NetworkHelper;
import com.midalio.android.fate_it.utils.RequestSigner;
import com.midalio.android.fate_it.utils.TimeUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RequestBuilder {
    private Context context;
    private String title, url;
    private Map postParams;
    private Map queryParams;
    private Map fileParams;
    private boolean showDialog = false, silent, cancelable = true;
    private int requestType = 0, requestCode;
    private RequestListener callback;
    private SuccessResult task;
    private LoadingDialog dialog;
    private Object tag;
    private DialogInterface.OnKeyListener keyListener;

    private RequestBuilder(Context context) {
        this.context = context;
    }

    public static RequestBuilder create(Context context) {
        return new RequestBuilder(context);
    }

    /**
     * ts and hash are put into queryParams, which may be the caller's own map. ts stays there
     * afterwards; hash is removed. Values are URL-encoded.
     */
    private String buildUrl() {
        // sign must run first: it creates queryParams when null and adds ts, and the signature
        // covers ts but not hash.
        String hash = sign();
        // the hash only goes into the URL, it is removed from the params afterwards
        queryParams.put("hash", hash);
        StringBuilder builder = new StringBuilder(this.url);
        // When the URL already contains "?", nothing is appended, so neither ts nor hash reaches
        // the server in the URL.
        if (this.queryParams != null && !this.url.contains("?")) {
            builder.append("?");
            int count = 0;
            // Pairs follow the map's iteration order, which a HashMap does not fix, so hash need
            // not come last.
            for (Map.Entry<String, Object> entry : (Set<Map.Entry>) this.queryParams.entrySet()) {
                if (count != 0) {
                    builder.append("&");
                }
                builder.append(entry.getKey());
                builder.append("=");
                // Only values are encoded, so Uri.encode turns "a b" into "a%20b"; keys go in
                // unchanged.
                builder.append(Uri.encode(String.valueOf(entry.getValue())));
                ++count;
            }
        }
        this.queryParams.remove("hash");
        return builder.toString();
    }

    /**
     * Takes the current timestamp string from TimeUtil, so each execute produces a new ts and
     * hash.
     */
    private String sign() {
        String ts = TimeUtil.currentTimestampString();
        if (queryParams == null) {
            queryParams = new HashMap();
        }
        queryParams.put("ts", ts);
        return RequestSigner
                .buildSignature(queryParams, postParams);
    }

    public RequestBuilder setRequestType(int type) {
        this.requestType = type;
        return this;
    }

    public RequestBuilder setCallback(RequestListener callback) {
        this.callback = callback;
        return this;
    }

    public RequestBuilder setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public RequestBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public RequestBuilder setQueryParams(Map queryParams) {
        this.queryParams = queryParams;
        return this;
    }

    /**
     * Turning the dialog off drops any existing dialog, so turning it on again builds a new one
     * with the current title and options.
     */
    public RequestBuilder setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
        if (!showDialog) {
            this.dialog = null;
        }
        return this;
    }

    /**
     * Does nothing when NetworkHelper reports no network or when the previous task is still
     * RUNNING; a task that has finished does not block.
     */
    public void execute() {
        if (NetworkHelper
                .checkNetwork(context) && (this.task == null
                || this.task.getStatus() != AsyncTask.Status.RUNNING)) {
            String urlWithQueryParams = buildUrl();
            this.task = new SuccessResult(this.context, urlWithQueryParams, this.requestType, silent);
            if (this.callback != null) {
                this.task.setCallback(this.callback);
            }

            // An existing dialog is reused as it is: a title, cancelable flag or key listener set
            // later applies only after setShowDialog(false) has cleared it.
            if (this.showDialog) {
                if (this.dialog == null) {
                    this.dialog = new LoadingDialog(this.context, this.title, this.task);
                    this.dialog.setCancelable(this.cancelable);
                    this.dialog.setOnKeyListener(this.keyListener);
                }
                this.task.setDialog(this.dialog);
            }
            this.task.setRequestCode(this.requestCode);
            this.task.setTag(this.tag);
            // The signed URL goes to both the constructor and execute; the post and file maps are
            // passed along and may be null.
            this.task.execute(urlWithQueryParams, this.postParams, this.fileParams);
        }
    }

    public RequestBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public RequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder setPostParams(Map postParams) {
        this.postParams = postParams;
        return this;
    }

    public RequestBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public RequestBuilder setOnKeyListener(DialogInterface.OnKeyListener keyListener) {
        this.keyListener = keyListener;
        return this;
    }

    public RequestBuilder setSilent(boolean silent) {
        this.silent = silent;
        return this;
    }

    /**
     * Only a running task that is not yet cancelled is cancelled; otherwise the call has no
     * effect.
     */
    public void cancel() {
        if (this.task != null && !this.task.isCancelled() && this.task.getStatus() == AsyncTask.Status.RUNNING) {
            this.task.cancelTask(true);
        }
    }

    public RequestBuilder setFileParams(Map fileParams) {
        this.fileParams = fileParams;
        return this;
    }
}
