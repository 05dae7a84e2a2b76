package com.midalio.android.fate_it.util;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.midalio.android.fate_it.R;

import java.util.ArrayList;

/**
 * QQ空间分享：中奖分享（奖品名）或任务分享（邀请好友）
 */
public class TencentShareHelper {

    private static TencentShareHelper instance;
    private Activity activity;
    private Tencent tencent;
    private Bundle params;

    public static TencentShareHelper getInstance() {
        if (instance == null) {
            instance = new TencentShareHelper();
        }
        return instance;
    }

    public TencentShareHelper with(Activity activity) {
        this.activity = activity;
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        return this;
    }

    public TencentShareHelper prepareGoodShare(String goodName) {
        return prepare("我在" + activity.getString(R.string.app_name) + "免费获得" + goodName + "，更多惊喜等你来拿。快来一起挖宝吧。");
    }

    public TencentShareHelper prepareTaskShare() {
        return prepare("我在" + activity.getString(R.string.app_name) + "，这里有很多真实的朋友，交友约会成功率很高，快来玩吧。");
    }

    private TencentShareHelper prepare(String summary) {
        params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", activity.getString(R.string.app_name) + "同城交友恋爱约会神器");
        params.putString("summary", summary);
        params.putString("targetUrl", "http://share.example/phone-tg.htm");
        params.putStringArrayList("imageUrl", new ArrayList<String>());
        return this;
    }

    public void share(IUiListener listener) {
        tencent.shareToQzone(activity, params, listener);
    }

    public void release() {
        activity = null;
        tencent = null;
    }
}
