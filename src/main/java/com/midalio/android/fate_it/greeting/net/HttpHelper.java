/*
 * Wraps one Apache DefaultHttpClient for plain and cookie-authenticated GET and POST calls,
 * form-encoded or multipart, and returns the response body as a string. Each public call builds a
 * request and passes it to executeRequest, which records it as the current request and honours the
 * abort flag. readBody then keeps only status 200 bodies and may copy the auth cookie from the
 * client's cookie store into AppCtx. The auth variants attach a Cookie header from addHeaders that
 * carries the stored auth value and the app version.
 */
package com.midalio.android.fate_it.greeting.net;

import com.midalio.android.fate_it.AppCtx;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpHelper {
    /**
     * One client per instance, so its cookie store, which saveAuthCookie reads, persists across
     * all calls on this helper.
     */
    private DefaultHttpClient httpClient;
    /**
     * Last request passed to executeRequest, recorded even when the call is skipped; abort cancels
     * this one.
     */
    private HttpUriRequest currentRequest;
    /**
     * Once abort sets it, nothing in this class clears it, so executeRequest returns null for
     * every later call on the instance.
     */
    private boolean aborted = false;
    /**
     * 60000 ms, that is 60 seconds, used alike for the connection-manager wait, the socket read
     * timeout and the connect timeout.
     */
    private int connTimeout = 60000,
            maxConnPerRoute = 10;

    public HttpHelper() {
        HttpParams httpParams = new BasicHttpParams();
        ConnManagerParams.setTimeout(
                httpParams, connTimeout);
        ConnManagerParams.setMaxConnectionsPerRoute(httpParams,
                new ConnPerRouteBean(maxConnPerRoute));
        // The total cap of 10 equals the per-route cap, so requests to one host can take the whole
        // pool.
        ConnManagerParams.setMaxTotalConnections(httpParams, 10);
        HttpConnectionParams.setSoTimeout(httpParams,
                connTimeout);
        HttpConnectionParams.setConnectionTimeout(httpParams
                , connTimeout);
        HttpConnectionParams.setTcpNoDelay(httpParams, true);
        // 24 * 1024 = 24576 bytes of socket buffer.
        HttpConnectionParams.setSocketBufferSize(httpParams
                , 24 * 1024);
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        this.httpClient = new DefaultHttpClient(httpParams);
    }

    /**
     * Only status 200 yields a body; any other status, or no response, returns null. The auth
     * cookie is saved only on a 200 with hasAuth set.
     */
    private String readBody(HttpResponse httpResponse, boolean hasAuth) throws IOException {
        String result = null;
        if (httpResponse == null) {
            return result;
        }
        int statusCode = httpResponse.getStatusLine().getStatusCode();

        if (statusCode == 200) {
            saveAuthCookie(hasAuth);
            result = EntityUtils.toString(httpResponse.getEntity());
        }
        return result;
    }


    private HttpResponse executeRequest(HttpUriRequest uriReq) throws IOException {
        this.currentRequest = uriReq;
        if (this.aborted) {
            return null;
        }
        URI uri = uriReq.getURI();
        String scheme = uri.getScheme();
        // A relative URL such as "/path" has no scheme and is rejected here, before the client is
        // used.
        if (scheme == null) {
            throw new MalformedURLException("No valid URI scheme was provided");
        } else {
            HttpResponse response = this.httpClient.execute(uriReq);
            // a request aborted while running yields no response
            if (this.aborted) {
                return null;
            } else {
                return response;
            }
        }
    }

    /**
     * save is true on calls that are meant to store a new auth cookie; in that case, or when no
     * auth is stored, only the version goes out, for example "v=12"; otherwise both go out, as in
     * "auth=abc;v=12".
     */
    private void addHeaders(HttpUriRequest request, boolean save) {
        request.addHeader("Charset", "UTF-8");
        if (!save && AppCtx.getString2("auth") != null) {
            request.setHeader("Cookie", "auth=" + AppCtx.getString2("auth") + ";v=" + AppCtx.versionCode);
        } else {
            request.setHeader("Cookie", "v=" + AppCtx.versionCode);
        }
    }

    /**
     * Takes the first cookie named auth in the client's cookie store, which also holds cookies
     * from earlier responses on this instance, and stores its value in AppCtx; does nothing when
     * save is false or no such cookie exists.
     */
    private void saveAuthCookie(boolean save) {
        if (save) {
            List mCookies = httpClient.getCookieStore().getCookies();
            if (!mCookies.isEmpty() && mCookies.size() > 0) {
                for (int i = 0; i < mCookies.size(); i++) {
                    if (((Cookie) mCookies.get(i)).getName().equals("auth")) {
                        AppCtx.putString("auth", ((Cookie) mCookies.get(i)).getValue());
                        return;
                    }
                }
            }
        }
    }

    /**
     * Sends no Cookie header and never saves the auth cookie.
     */
    public String get(String url) throws IOException {
        HttpGet httpGet = new HttpGet(url);
        httpGet.addHeader("Charset", "UTF-8");
        return readBody(this.executeRequest(httpGet), false);
    }

    /**
     * Form fields are sent as UTF-8 URL-encoded pairs; null params sends the POST with no body. No
     * Cookie header is added.
     */
    public String post(String url, List<NameValuePair> params) throws IOException {
        HttpPost request = new HttpPost(url);
        request.addHeader("Charset", "UTF-8");
        if (params != null) {
            UrlEncodedFormEntity e = new UrlEncodedFormEntity(params, "UTF-8");
            request.setEntity(e);
        }
        return readBody(this.executeRequest(request), false);
    }

    /**
     * hasAuth does two jobs: it drops the stored auth value from the outgoing cookie, and it makes
     * a 200 response save the auth cookie the server set.
     */
    public String postWithAuth(String url, List<NameValuePair> params, boolean hasAuth) throws IOException {
        HttpPost request = new HttpPost(url);
        this.addHeaders(request, hasAuth);
        if (params != null) {
            UrlEncodedFormEntity e = new UrlEncodedFormEntity(params, "UTF-8");
            request.setEntity(e);
        }
        HttpResponse response = this.executeRequest(request);
        return this.readBody(response, hasAuth);
    }

    /**
     * Each value becomes a UTF-8 text part through toString, so a null value throws
     * NullPointerException; files that do not exist on disk are skipped without error. The stored
     * auth cookie is sent but never saved.
     */
    protected String postMultipart(String url, Map<String, Object> values, Map<String, File> files) throws IOException {
        HttpPost request = new HttpPost(url);
        MultipartEntity multipartEntity = new MultipartEntity();
        if (values != null && !values.isEmpty()) {
            Iterator que = values.entrySet().iterator();

            while (que.hasNext()) {
                Map.Entry e = (Map.Entry) que.next();
                StringBody result = new StringBody(e.getValue().toString(), Charset.forName("UTF-8"));
                multipartEntity.addPart((String) e.getKey(), result);
            }
        }
        if (files != null && !files.isEmpty()) {
            Iterator fileIterator = files.entrySet().iterator();

            while (fileIterator.hasNext()) {
                Map.Entry fileEntry = (Map.Entry) fileIterator.next();
                if (((File) fileEntry.getValue()).exists()) {
                    FileBody filebody = new FileBody((File) fileEntry.getValue());
                    multipartEntity.addPart((String) fileEntry.getKey(), filebody);
                }
            }
        }
        request.setEntity(multipartEntity);
        this.addHeaders(request, false);
        HttpResponse response = this.executeRequest(request);
        return this.readBody(response, false);
    }

    /**
     * Same cookie handling as postWithAuth, with saveCookie in the role of hasAuth.
     */
    public String getWithAuth(String url, boolean saveCookie) throws IOException {
        HttpGet request = new HttpGet(url);
        this.addHeaders(request, saveCookie);
        HttpResponse response = this.executeRequest(request);
        return this.readBody(response, saveCookie);
    }

    /**
     * Returns false and does nothing when no request has run yet. The flag is set before the
     * request is aborted, so the check that executeRequest makes after execute sees it.
     */
    public boolean abort() {
        if (this.currentRequest != null) {
            this.aborted = true;
            this.currentRequest.abort();
        }
        return this.aborted;
    }

}
