/*
 * BaseTask that parses a response with ResponseParser into an int, read through getParsedResult,
 * which stays 0 until a response is handled; a JSONException from parsing goes back to BaseTask.
 */
package com.midalio.android.fate_it.network;

import android.content.Context;

import com.midalio.android.fate_it.json.ResponseParser;

import org.json.JSONException;

public class ParsedResultRequest extends BaseTask {
    private String data;
    private int parsedResult = 0, mode2;

    public ParsedResultRequest(Context context, String url, int mode2) {
        super(context, url, 0, false, null);
        this.mode2 = mode2;
    }

    public int notifySuccess() {
        return mode2;
    }

    /**
     * data is set only through setData, never from the response.
     */
    public void setData(String data) {
        this.data = data;
    }

    @Override
    protected void handleResponse(String url, String data) throws JSONException {
        // With mode2 equal to 1 the modify status is stored; any other mode turns the item flag
        // into 1 for true or 0 for false.
        if (mode2 == 1) {
            parsedResult = new ResponseParser().parseModifyStatus(data);
        } else {
            parsedResult = new ResponseParser().parseItemFlag(data) ? 1 : 0;
        }
    }

    public String getData() {
        return data;
    }

    public int getParsedResult() {
        return parsedResult;
    }
}
