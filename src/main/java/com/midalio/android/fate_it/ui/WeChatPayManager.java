/*
 * Runs a WeChat payment in two steps. startWxPay sends a signed product request to the server's
 * weChatPayUrl behind a loading dialog, and onSuccess parses the reply into a PayVoice and passes
 * it to sendPayRequest. sendPayRequest builds and signs the client payment request and hands it to
 * the WeChat API object. The loading dialog is the state shared across these calls, dismissLoading
 * lets an owning screen close it, and failures end in a toast or a printed trace rather than a
 * thrown exception.
 */
package com.midalio.android.fate_it.ui;

import android.content.Context;
import android.util.Log;

import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.bean.LabelValueInfo;
import com.midalio.android.fate_it.bean.PayVoice;
import com.midalio.android.fate_it.network.BaseTask;
import com.midalio.android.fate_it.network.KeyedStringListRequest;
import com.midalio.android.fate_it.network.TaskListener;
import com.midalio.android.fate_it.greeting.net.LoadingDialog;
import com.midalio.android.fate_it.utils.HashUtil;
import com.midalio.android.fate_it.utils.RequestSigner;
import com.midalio.android.fate_it.utils.TimeUtil;
import com.midalio.android.fate_it.utils.ToastUtil;
import com.midalio.android.fate_it.json.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.security.SecureRandom;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 微信支付管理
 *
 */
public class WeChatPayManager implements TaskListener
{
    private com.tencent.mm.sdk.g.a_2 wxApi;
    private Context context;
    /**
     * Null until the first startWxPay call; each call replaces it with a new dialog bound to that
     * call's task.
     */
    private LoadingDialog loadingDialog;
    private FateApiClient config;

    /**
     * Every construction registers the app id with the WeChat API object and records action 26
     * through FateApiClient.
     */
    public WeChatPayManager(Context context)
    {
        this.context = context;
        config = FateApiClient.getInstance();
        wxApi = com.tencent.mm.sdk.g.e.a(context, "YOUR_WECHAT_APP_ID");
        wxApi.a("YOUR_WECHAT_APP_ID");
        FateApiClient.getInstance().recordAction(context, 26);
    }

    /**
     * 创建签名
     *
     */
    private static String buildSign(List<NameValuePair> params)
    {
        // Joins each pair as name=value& in list order, appends key= and the API key, then hashes
        // and uppercases. For example, pairs a=1 and b=2 hash the text a=1&b=2&key= followed by
        // the key. Because list order is kept, callers must pass names already sorted.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append("YOUR_WECHAT_API_KEY");
        String appSign = HashUtil.hash(sb.toString()).toUpperCase();
        Log.e("orion", appSign);
        return appSign;
    }

    private void sendPayRequest(PayVoice payVoice)
    {
        try {
            SecureRandom random = new SecureRandom();
            com.tencent.mm.sdk.f.a_2 req = new com.tencent.mm.sdk.f.a_2();
            req.c = "YOUR_WECHAT_APP_ID";
            req.d = payVoice.getPartnerId();
            req.e = payVoice.getPrepayId();
            // The nonce is the hash of a fresh SecureRandom long, so every request carries a new
            // one.
            req.f = HashUtil.hash(String.valueOf(random.nextLong()));
            // Seconds, not milliseconds: 1000500 ms becomes "1000".
            req.g = String.valueOf(System.currentTimeMillis() / 1000L);
            req.h = "Sign=WXPay";
            // The six pairs are added in alphabetical name order because buildSign hashes them in
            // list order. Each value is the one just set on req, so the signature covers exactly
            // what is sent.
            List<NameValuePair> signParams = new LinkedList<NameValuePair>();
            signParams.add(new BasicNameValuePair("appid", req.c));
            signParams.add(new BasicNameValuePair("noncestr", req.f));
            signParams.add(new BasicNameValuePair("package", req.h));
            signParams.add(new BasicNameValuePair("partnerid", req.d));
            signParams.add(new BasicNameValuePair("prepayid", req.e));
            signParams.add(new BasicNameValuePair("timestamp", req.g));
            req.i = buildSign(signParams);
            wxApi.a("YOUR_WECHAT_APP_ID");
            wxApi.a(req);
        } catch (Exception e) {
            // Errors here are only printed; no toast is shown from this method.
            e.printStackTrace();
        }
    }

    public void dismissLoading()
    {
        // Does nothing when no dialog exists yet or it is already hidden. PaymentCloseListener
        // calls it through the activity's wechatPayHelper.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    public void startWxPay(LabelValueInfo item)
    {
        // If either check on the WeChat API object fails, a toast is shown and the method returns
        // before any network request.
        if (!wxApi.a()) {
            ToastUtil.showToast(context, "未安装微信!");
            return;
        } else if (!wxApi.b()) {
            ToastUtil.showToast(context, "该手机不支持微信支付，请换别的支付方式");
            return;
        }
        String ts = TimeUtil.currentTimestampString();

        // ts is signed here and sent in the URL query. The same four product values are signed and
        // then posted below, so the two lists must be changed together or the hash will not
        // describe the sent data.
        Map<String, String> ap = new HashMap<String, String>();
        ap.put("ts", ts);

        Map<String, String> pp = new HashMap<String, String>();
        pp.put("subject", item.getName());
        pp.put("body", item.getName());
        pp.put("productid", "" + item.getId());
        pp.put("total_fee", "" + item.getPrice());
        String hash = RequestSigner.buildSignature(ap, pp);

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("subject", item.getName()));
        params.add(new BasicNameValuePair("body", item.getName()));
        params.add(new BasicNameValuePair("productid", "" + item.getId()));
        params.add(new BasicNameValuePair("total_fee", "" + item.getPrice()));

        String url = config.weChatPayUrl + "?ts=" + ts + "&hash=" + hash;
        KeyedStringListRequest task = new KeyedStringListRequest(context, url, params);
        // The dialog is bound to the task, and the listener is set before execute so the task's
        // callbacks reach this object.
        loadingDialog = new LoadingDialog(context, "", task);
        task.setListener(this);
        task.execute();
        loadingDialog.show();
    }

    @Override
    public void onSuccess(BaseTask task)
    {
        // Only KeyedStringListRequest tasks are handled; any other task is ignored.
        if (task instanceof KeyedStringListRequest) {
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
            String json = ((KeyedStringListRequest) task).notifySuccess();
            // A null reply, or one of two characters or fewer such as "{}", is ignored with no
            // toast.
            if (json != null && json.length() > 2) {
                try {
                    ResponseParser parser = new ResponseParser();
                    // A null PayVoice and a parse exception both end in the same retry toast.
                    PayVoice payVoice = parser.parsePrepay(json);
                    if (payVoice != null) {
                        sendPayRequest(payVoice);
                    } else {
                        ToastUtil.showToast(context, "请求出错，请重新请求");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(context, "请求出错，请重新请求");
                }
            }
        }
    }

    @Override
    public void onFailure(BaseTask task, Exception e)
    {
        // A failed request closes the loading dialog and shows a payment-failed toast; no retry is
        // made.
        if (task instanceof KeyedStringListRequest) {
            dismissLoading();
            ToastUtil.showToast(context, "支付失败，请重试");
        }
    }

}
