/*
 * Fills Dlg_Unlock_Act from a JSON reply. It strips a leading BOM, parses the object, and sets the
 * name and title, info and description texts. It then builds ShareData from five share fields and
 * switches the activity to its unlocked state. A request failure or any parse or cast error shows
 * the same toast.
 */
package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.share.ShareData;
import com.midalio.android.fate_it.utils.ToastUtil;

import org.json.JSONObject;

class UnlockInfoCallback implements RequestListener {
    final Dlg_Unlock_Act activity;

    UnlockInfoCallback(Dlg_Unlock_Act act) {
        this.activity = act;
    }

    @Override
    public void onSuccess(RequestResult result) {
        try {
            // The cast assumes the success callback always gets a SuccessResult; any other type
            // throws and lands in the catch below.
            String response = ResponseParser.stripBom(((SuccessResult) result).getResponse());
            JSONObject json = new JSONObject(response);

            // 设置 name + stitle
            String title = json.optString("username") + "  " + json.optString("stitle");
            this.activity.nameView.setText(title);

            // 设置 info
            String info = json.optString("name");
            this.activity.infoView.setText(info);

            // 设置 desc
            String desc = json.optString("desp");
            this.activity.descView.setText(desc);

            // 分享数据
            this.activity.shareData = new ShareData(
                    json.getString("share_id"),
                    json.getString("share_title"),
                    json.getString("share_desp"),
                    json.getString("share_icon"),
                    json.getString("share_url")
            );

            // getString throws when any share key is missing. The texts above are then already
            // set, but shareData stays unassigned and this call is skipped.
            this.activity.showUnlockState();

        } catch (Exception ex) {
            // Parse or cast failures are logged and reported to the user with a toast.
            ex.printStackTrace();
            ToastUtil.showToast(AppCtx.getAppContext(), "可能因为服务器或网络问题，没有获取到数据！");
        }
    }

    @Override
    public void onFailure(RequestResult result, Exception error) {
        ToastUtil.showToast(AppCtx.getAppContext(), "可能因为服务器或网络问题，没有获取到数据！");
    }
}
