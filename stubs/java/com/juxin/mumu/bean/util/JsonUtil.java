// Stand-in for the juxin "mumu" framework's JsonUtil: a map as a JSON object.
package com.juxin.mumu.bean.util;

import org.json.JSONObject;

import java.util.Map;

public class JsonUtil {
    public static JSONObject toJson(Map map) {
        return new JSONObject(map);
    }
}
