// Backend stand-in: one request to the stand-in server, with its query and form parameters merged
// and the member its auth cookie ("<uid>%<token>", as HttpHelper stores it) belongs to.
package com.midalio.android.fate_it.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class Call {
    final HttpExchange exchange;
    final Map<String, String> params = new HashMap<String, String>();
    /** The file parts of a multipart/form-data request, by field name. */
    final Map<String, byte[]> files = new HashMap<String, byte[]>();

    Call(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        parse(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(readAll(exchange.getRequestBody()), "UTF-8"));
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(new String(readAll(exchange.getRequestBody()), "ISO-8859-1"),
                    type.substring(type.indexOf("boundary=") + 9).split(";")[0]);
        }
    }

    /** Each part: its headers, a blank line, its bytes, CRLF; a part with a filename is a file. */
    private void parseMultipart(String body, String boundary) throws IOException {
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int cut = part.indexOf("\r\n\r\n"), name = part.indexOf("; name=\"");
            if (cut < 0 || name < 0 || name > cut) {
                continue;
            }
            String key = part.substring(name + 8, part.indexOf('"', name + 8));
            byte[] value = part.substring(cut + 4, part.length() - 2).getBytes("ISO-8859-1");
            if (part.substring(0, cut).contains("filename=\"")) {
                files.put(key, value);
            } else {
                params.put(key, new String(value, "UTF-8"));
            }
        }
    }

    private void parse(String query) {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public String param(String name) {
        return params.get(name);
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (Exception e) {
            return def;
        }
    }

    /** The member the request's auth cookie names, or null. */
    public Store.Member member() {
        List<String> cookies = exchange.getRequestHeaders().get("Cookie");
        if (cookies == null) {
            return null;
        }
        for (String header : cookies) {
            for (String cookie : header.split(";")) {
                cookie = cookie.trim();
                if (cookie.startsWith("auth=")) {
                    return Store.byAuth(cookie.substring(5));
                }
            }
        }
        return null;
    }

    /** Hands the member's auth cookie to the client, as after a login. */
    public void setAuth(Store.Member member) {
        exchange.getResponseHeaders().add("Set-Cookie", "auth=" + member.auth() + "; Path=/");
    }
}
