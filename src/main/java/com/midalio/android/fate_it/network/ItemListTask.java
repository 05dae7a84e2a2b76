/*
 * Fetches a list with BaseTask's request and parses the body with parseNearbyUsers; the caller
 * reads the list through notifySuccess after onSuccess.
 */
package com.midalio.android.fate_it.network;

import android.content.Context;

import java.util.List;

import org.json.JSONException;

public class ItemListTask extends BaseTask {

    private com.midalio.android.fate_it.json.ResponseParser parser = new com.midalio.android.fate_it.json.ResponseParser();
    private List items = null;
    private int type;


    public ItemListTask(Context context, String key, int type) {
        this(context, key, MODE_GET, null, type);
    }

    public ItemListTask(Context context, String key, int mode,
                        List params, int type) {
        super(context, key, mode, false, params);
        this.type = type;
    }

    public List notifySuccess() {
        return items;
    }

    @Override
    protected void handleResponse
            (String key, String response) throws JSONException {

        // An empty string or "[]" leaves items null, so notifySuccess returns null even though the
        // task reports success.
        if ("".equals(response) || "[]".equals(response) || response == null) {

        } else {
            this.items = parser.parseNearbyUsers(response);
        }
    }

    public int getType() {
        return this.type;
    }
}
