// Stand-in for the SwiftPass SDK's SignUtils: the parameter string a payment signature is taken
// over (pairs sorted by key, "k=v" joined by "&", empty values and "sign" left out).
package com.switfpass.pay.utils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class SignUtils {
    public static Map<String, String> paraFilter(Map<String, String> params) {
        Map<String, String> result = new HashMap<String, String>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null && e.getValue().length() > 0 && !"sign".equalsIgnoreCase(e.getKey())) {
                result.put(e.getKey(), e.getValue());
            }
        }
        return result;
    }

    public static void buildPayParams(StringBuilder sb, Map<String, String> params, boolean encoding) {
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = e.getValue();
            try {
                sb.append(e.getKey()).append('=').append(encoding ? URLEncoder.encode(value, "UTF-8") : value);
            } catch (java.io.UnsupportedEncodingException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    public static String payParamsToString(Map<String, String> params, boolean encoding) {
        StringBuilder sb = new StringBuilder();
        buildPayParams(sb, params, encoding);
        return sb.toString();
    }
}
