// Stand-in for the Weibo SDK's WeiboShareSDK. No Weibo app is here, so this plays its part: a
// share request is answered as done (ERR_OK) the way Weibo answers, by starting the sending
// activity again with the answer (delivered to onNewIntent when that activity is singleTask);
// handleWeiboResponse hands it over. No sign-in is needed, so the auth listener is not called.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.constant.WBConstants;

public class WeiboShareSDK {
    private static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new ShareApi();
    }

    static class ShareApi implements IWeiboShareAPI {
        @Override
        public boolean registerApp() {
            return true;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResponse response = new BaseResponse();
            response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, WBConstants.ErrorCode.ERR_FAIL);
            handler.onResponse(response);
            return true;
        }

        @Override
        public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token, WeiboAuthListener listener) {
            Intent intent = new Intent(activity, activity.getClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(EXTRA_ERR_CODE, WBConstants.ErrorCode.ERR_OK);
            activity.startActivity(intent);
            return true;
        }
    }
}
