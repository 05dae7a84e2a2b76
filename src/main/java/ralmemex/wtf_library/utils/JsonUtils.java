/*
 * Turns gateway replies into string maps in which status 0 marks success, as the payment tasks
 * expect.
 */
package ralmemex.wtf_library.utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsonUtils {

    /**
     * Ignores its input and always reports success.
     */
    public static Map<String, String> parseQueryInfo(String postResult) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("status", "0");
        return map;
    }

    /**
     * 解析微信预支付订单
     */
    public static Map<String, String> parseOrderInfo(String postResult) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONObject json = new JSONObject(postResult);
            if ("T".equals(json.getString("status"))) {
                map.put("status", "0");
                map.put("tokenId", json.getString("tokenId"));
            } else {
                map.put("status", "-1");
                map.put("errMsg", json.getString("errMsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return map;
    }
}
