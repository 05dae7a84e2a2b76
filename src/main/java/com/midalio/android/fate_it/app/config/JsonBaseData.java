/*
 * BaseData subclass carrying a JSONObject that starts empty for each instance.
 */
package com.midalio.android.fate_it.app.config;

import com.juxin.mumu.bean.data.BaseData;

import org.json.JSONObject;

/**
 * json 基本数据类
 */
public class JsonBaseData extends BaseData {

    public JSONObject json = new JSONObject();

}
