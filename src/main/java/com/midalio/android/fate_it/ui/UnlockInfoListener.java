/*
 * Fills an unlock dialog from a JSON answer: the title and description go into the activity's text
 * views, and the id is stored in its testId field. On failure the name view shows an error text
 * and a toast is raised.
 */
package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.utils.ToastUtil;

import org.json.JSONObject;

class UnlockInfoListener implements RequestListener {

    final Dlg_Unlock_Act activity;

    UnlockInfoListener(Dlg_Unlock_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RequestResult result) {
        String json;
        try {
            // The cast sits inside the try, so a result of another type, like malformed JSON, is
            // only printed and leaves the views unchanged.
            SuccessResult successResult = (SuccessResult) result;
            json = ResponseParser.stripBom(successResult.getResponse());
            JSONObject jsonObject = new JSONObject(json);
            // optString yields an empty string for a missing key instead of throwing.
            activity.testId = jsonObject.optString("id");
            activity.nameView.setText(jsonObject.optString("title"));
            activity.descView.setText(jsonObject.optString("desp"));
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(RequestResult result, Exception e) {
        // Failure writes an error text into the name view and shows the toast through the
        // application context.
        activity.nameView.setText("数据获取失败！");
        ToastUtil.showToast(AppCtx.getAppContext(), "可能因为服务器或网络问题，没有获取到数据！");
    }
}
