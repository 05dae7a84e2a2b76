/*
 * Fetches a list, keeps the raw body in session and parses items by type: types 1 to 4 use
 * parseUserBriefs and type 5 uses parsePreciousList. notifySuccess returns the raw text and
 * getItems the parsed list.
 */
package com.midalio.android.fate_it.network;

import android.content.Context;

import com.midalio.android.fate_it.utils.AppLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SessionListTask extends BaseTask {

    private com.midalio.android.fate_it.json.ResponseParser parser = null;

    private List items = new ArrayList();
    private String session;
    private int type;


    public SessionListTask(Context context, String key, int mode,
                           int type) {
        this(context, key, mode, false, null, type);
    }

    public SessionListTask(Context context, String key, int mode,
                           boolean refresh, List params, int type) {
        super(context, key, mode, refresh, params);
        this.parser = new com.midalio.android.fate_it.json.ResponseParser();
        this.type = type;
    }


    public String notifySuccess() {
        return session;
    }

    @Override
    protected void handleResponse
            (String key, String response) throws JSONException {

        // An empty body or "[]" sets items to null and leaves session null, so callers of getItems
        // must handle null as well as the initial empty list.
        if ("".equals(response) || "[]".equals(response) || response == null) {
            this.items = null;
        } else {
            AppLogger.logError("session_str", response);
            this.session = response;
            // A type outside 1 to 5 stores the body in session but leaves items as the empty list
            // it started with.
            switch (type) {
                case 1:
                    items = parser.parseUserBriefs(response);
                    break;

                case 2:
                    items = parser.parseUserBriefs(response);
                    break;

                case 3:
                    items = parser.parseUserBriefs(response);
                    break;

                case 4:
                    items = parser.parseUserBriefs(response);
                    break;

                case 5:
                    items = parser.parsePreciousList(response);
                    break;
            }

        }
    }

    public List getItems() {
        return this.items;
    }
}
