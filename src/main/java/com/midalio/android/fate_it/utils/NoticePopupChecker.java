/*
 * Asks the server for a notice and shows it in a dialog when it applies. checkNotice sends the
 * request only while a network connection exists. requestNotice signs the timestamp, channel ids,
 * type and version code with RequestSigner and sends the same values as query parameters through a
 * KeyedValueTask that reports back to this object. onSuccess parses the reply as version info and
 * shows the dialog only when the reply's version code is higher than the running app's. Failures
 * show nothing to the user.
 */
package com.midalio.android.fate_it.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.VersionInfo;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.network.KeyedValueTask;
import com.midalio.android.fate_it.network.BaseTask;
import com.midalio.android.fate_it.network.TaskListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 查看是否有新公告的检查器
 *
 */
public class NoticePopupChecker implements TaskListener {

    /**
     * Used both to run the request and to build the dialog, so it must be a Context that can host
     * a Dialog.
     */
    Context context;
    private FateApiClient appConfig;
    private final String showFlagKey = "isshow";

    public NoticePopupChecker(Context ctx) {
        context = ctx;
        appConfig = FateApiClient.getInstance();
    }

    /**
     * 弹出公告窗
     *
     */
    private void showNoticeDialog(final VersionInfo info) {
        // Both buttons get the dialog so their listeners can close it, and the confirm button also
        // gets info.
        final Dialog d = new Dialog(context, R.style.NoTitleDialog);

        View rootView = LayoutInflater.from(context).inflate(
                R.layout.dialogview_newnotice, null);

        TextView tvAdjust = (TextView) rootView
                .findViewById(R.id.vip_btn_adjust);
        TextView tvCancel = (TextView) rootView.findViewById(R.id.vip_btn_cancel);
        TextView tvContent = (TextView) rootView.findViewById(R.id.vip_tv_content);

        tvContent.setText(info.getContent());
        tvCancel.setOnClickListener(new DismissClickListener(this, d));
        ViewProfileClickListener viewProfileClickListener = new ViewProfileClickListener(this, d, info);
        tvAdjust.setOnClickListener(viewProfileClickListener);


        d.setContentView(rootView);
        d.show();
    }

    private void requestNotice() {

        // The map holds the same five values the URL sends, so the hash covers exactly what the
        // server receives; changing one side without the other breaks the match.
        String ts = TimeUtil.currentTimestampString();
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("ts", ts);
        map.put("c_uid", AppCtx.mainChannel);
        map.put("c_sid", AppCtx.subChannel);
        map.put("t", "1");
        map.put("v", AppCtx.versionCode);

        // With no second map, the signed string is the salt followed by the values for c_sid,
        // c_uid, t, ts and v, in that case-insensitive key order.
        String hash = RequestSigner.buildSignature(map, null);

        String url = appConfig
                .checkUpdateUrl
                + "?ts="
                + ts
                + "&hash=" + hash
                + "&c_uid="
                + AppCtx.mainChannel
                + "&c_sid=" + AppCtx.subChannel + "&t=1&v="
                + AppCtx.versionCode;

        KeyedValueTask task = new KeyedValueTask(context, url);
        task.setListener(this);
        task.execute();
    }

    public void checkNotice() {
        boolean isNetworkConnected = NetworkHelper.isNetworkConnected(context);
        if (isNetworkConnected)
            requestNotice();
    }

    @Override
    public void onSuccess(BaseTask b_) {

        if (b_ instanceof KeyedValueTask) {
            String result = ((KeyedValueTask) b_).notifySuccess();
            // A reply of three characters or fewer counts as empty and is ignored.
            if (result != null && result.length() > 3) {
                ResponseParser parser = new ResponseParser();
                try {

                    // Parse errors are caught and only logged, so a malformed reply shows no
                    // dialog.
                    VersionInfo receivedInfo = parser.parseVersion(result);
                    if (receivedInfo != null && !"".equals(receivedInfo)) {
                        // The comparison is strict: a server code of 12 against a running 11 shows
                        // the dialog, but equal codes do not.
                        if (receivedInfo.getVersionCode() > AppCtx.versionCode) {
                            //发现新版本，弹出对话框提示更新
                            showNoticeDialog(receivedInfo);
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        }

    }

    /**
     * A failed request is ignored, with no retry and no message.
     */
    @Override
    public void onFailure(BaseTask b_, Exception err) {

    }
}
