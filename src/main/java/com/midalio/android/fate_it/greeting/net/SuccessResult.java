package com.midalio.android.fate_it.greeting.net;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The request task RequestBuilder starts: sends the request through HttpHelper (type 0 GET, 1 POST
 * form, 2 multipart upload) and hands the body, the request code and the tag to the listener.
 * silent marks the login/register requests: their auth cookie is stored.
 */
public class SuccessResult extends RequestResult {
    private String url, response;
    private int requestType, requestCode;
    private boolean silent;
    private RequestListener callback;
    private LoadingDialog dialog;
    private Object tag;
    private Exception error;
    private HttpHelper helper = new HttpHelper();

    public SuccessResult(Context context, String url, int requestType, boolean silent) {
        this.url = url;
        this.requestType = requestType;
        this.silent = silent;
    }

    public void setCallback(RequestListener callback) {
        this.callback = callback;
    }

    public void setDialog(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public String getResponse() {
        return response;
    }

    @Override
    protected void onPreExecute() {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    protected String doInBackground(Object... params) {
        try {
            if (requestType == 2) {
                return helper.postMultipart(url, (Map<String, Object>) params[1], (Map<String, File>) params[2]);
            } else if (requestType == 1) {
                List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                if (params[1] != null) {
                    Iterator it = ((Map) params[1]).entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry e = (Map.Entry) it.next();
                        pairs.add(new BasicNameValuePair((String) e.getKey(), String.valueOf(e.getValue())));
                    }
                }
                return helper.postWithAuth(url, pairs, silent);
            }
            return helper.getWithAuth(url, silent);
        } catch (Exception e) {
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        response = result;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (callback != null) {
            if (result != null) {
                callback.onSuccess(this);
            } else {
                callback.onFailure(this, error);
            }
        }
    }

    @Override
    public void cancelTask(boolean interrupt) {
        cancel(interrupt);
        helper.abort();
    }
}
