/*
 * Requests a payment order from a gateway and hands the returned token to the payment SDK's
 * app-pay entry. getOrderForPay stores the activity and the caller's data map in fields, then runs
 * OrderTask. On the UI thread the task shows a progress dialog; in the background it posts signed
 * order parameters and parses the JSON reply; back on the UI thread it either stores tokenId and
 * calls startWftPay or shows a toast. The task and the helpers share the activity, data and
 * token_id fields, so getOrderForPay must run before any of them.
 */
package ralmemex.wtf_library.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.switfpass.pay.utils.MD5;
import com.switfpass.pay.utils.SignUtils;

import ralmemex.wtf_library.utils.JsonUtils;
import ralmemex.wtf_library.utils.WebUtils;

import java.util.HashMap;
import java.util.Map;

public class WtfPlugin {

    /**
     * Set by getOrderForPay; the tasks use it for dialogs and toasts, and it hosts the SDK payment
     * screen.
     */
    private Activity activity;

    /**
     * Caller-supplied keys read by getOrderParams (merchantNo through remark, plus privateKey) and
     * by startWftPay (tradeType, wx_key).
     */
    private Map<String, String> data;

    /**
     * Filled from the parsed reply's tokenId in OrderTask.onPostExecute just before startWftPay
     * reads it.
     */
    private String token_id;

    private String tn;


    private String merchantNo;//商户号
    private String wx_key;//微信支付秘钥
    private String masterKey;//秘钥
    private String tradeType;//支付类型

    public static String WX_APP_TYPE = "pay.weixin.app";

    public void wtfPay(Context context, Map<String, String> payData) {

    }

    /**
     * Must be called on the UI thread, since AsyncTask.execute and the dialog in onPreExecute need
     * it. Each call overwrites the shared fields, so a second call while a task is running changes
     * the data that task's background step signs.
     */
    public void getOrderForPay(Activity activity, Map<String, String> data) {
        this.activity = activity;
        this.data = data;
        new OrderTask().execute();
    }

    /**
     * 调用微信iapppay
     */
    private void startWftPay() {

        // Builds the SDK request from the token obtained by OrderTask, with the caller's wx_key as
        // the app id.
        RequestMsg msg = new RequestMsg();

        msg.setTokenId(token_id);
        if (TextUtils.isEmpty(data.get("tradeType"))){
            msg.setTradeType(MainApplication.WX_APP_TYPE);
        }else {
            msg.setTradeType(MainApplication.WX_APP_TYPE);
        }

        msg.setAppId(data.get("wx_key"));
        PayPlugin.unifiedAppPay(activity, msg);

    }


    /**
     * Generate a request to get the query parameters
     */
    private Map<String, String> getQueryParams() {

        Map<String, String> packageParams = new HashMap<String, String>();

        packageParams.put("merchantNo", "SPay收款");

        packageParams.put("orderNo", "unified.trade.pay");
        // The map holds two fixed entries and no caller data; the sign is computed before it is
        // added, so it does not cover itself.
        String sign = SignUtils.payParamsToString(packageParams, true);
        packageParams.put("sign", sign);
        return packageParams;
    }

    /**
     * Builds the order request parameters from the caller's data and signs
     * them with the caller's privateKey.
     */
    private Map<String, String> getOrderParams() {
        // Each entry is copied from data under the same name, so a key missing from data maps to
        // null here.
        Map<String, String> orderParams = new HashMap<String, String>();
        orderParams.put("merchantNo", data.get("merchantNo"));
        orderParams.put("orderAmount", data.get("orderAmount"));
        orderParams.put("orderNo", data.get("orderNo"));
        orderParams.put("notifyUrl", data.get("notifyUrl"));
        orderParams.put("payType", data.get("payType"));
        orderParams.put("callbackUrl", data.get("callbackUrl"));
        orderParams.put("productName", data.get("productName"));
        orderParams.put("productDesc", data.get("productDesc"));
        orderParams.put("remark", data.get("remark"));

        // sign is put into the map only after createSign runs, so the signed string never includes
        // the sign entry.
        String sign = createSign(data.get("privateKey"), orderParams);
        orderParams.put("sign", sign);
        return orderParams;
    }

    /**
     * 生成签名
     * Upper-case MD5 of the filtered parameters followed by the private key.
     */
    public String createSign(String privateKey, Map<String, String> params) {

        // The capacity is only an estimate of ten characters per entry plus the key; the builder
        // grows as needed.
        StringBuilder buf = new StringBuilder((params.size() + 1) * 10);
        SignUtils.buildPayParams(buf, SignUtils.paraFilter(params), false);
        // The private key follows the serialized pairs directly with no separator, and the MD5 of
        // that whole string is the sign.
        String preStr = buf.append(privateKey).toString();
        String sign = "";
        try {
            sign = MD5.md5s(preStr).toUpperCase();
        } catch (Exception e) {
            sign = MD5.md5s(preStr).toUpperCase();
        }
        return sign;
    }


    /**
     * Runs the order request off the UI thread. A null result means the post threw or the reply
     * could not be parsed; otherwise status is 0 on success, or another value with errMsg.
     */
    private class OrderTask extends AsyncTask<Void, Void, Map<String, String>> {
        private ProgressDialog dialog;
        private String accessToken;

        public OrderTask() {
        }

        public OrderTask(String accessToken) {
            this.accessToken = accessToken;
        }

        @Override
        protected void onPreExecute() {
            // Shown before doInBackground runs and dismissed in onPostExecute whatever the
            // outcome.
            dialog = ProgressDialog.show(activity, "请稍后", "正在请求支付...");
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (result == null) {
                Toast.makeText(activity, "获取订单信息失败", Toast.LENGTH_LONG).show();
            } else {
                // Every non-null map from parseOrderInfo contains status, so this get does not
                // return null.
                if (result.get("status").equalsIgnoreCase("0")) {
                    // startWftPay reads token_id from the field rather than taking a parameter, so
                    // it must be set first.
                    token_id = result.get("tokenId");
                    startWftPay();
                } else {
                    Toast.makeText(activity, result.get("errMsg"), Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Map<String, String> doInBackground(Void... params) {
            Map<String, String> map = null;
            try {
                String url = "http://gateway.example/apppay/order?";
                // getOrderParams runs here on the background thread and reads data as it is at
                // this moment. An exception from building, signing or posting returns null.
                String postResult = WebUtils.doPost(url, getOrderParams(), null);
                try {
                    // A parse failure leaves map null, which onPostExecute reports as a failed
                    // order fetch.
                    map = JsonUtils.parseOrderInfo(postResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                return null;
            }
            return map;
        }
    }

    /**
     * Follows the same flow as OrderTask but posts getQueryParams to the query endpoint.
     * parseQueryInfo always reports status 0, so a post that does not throw leads to startWftPay
     * with whatever token_id is already stored.
     */
    private class GetPrepayIdTask extends AsyncTask<Void, Void, Map<String, String>> {
        private ProgressDialog dialog;

        private String accessToken;

        public GetPrepayIdTask() {
        }

        public GetPrepayIdTask(String accessToken) {
            this.accessToken = accessToken;
        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(activity, "请稍后", "正在请求支付...");
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (result == null) {
                Toast.makeText(activity, "获取订单信息失败", Toast.LENGTH_LONG).show();
            } else {

                if (result.get("status").equalsIgnoreCase("0")) {
                    startWftPay();
                } else {
                    Toast.makeText(activity, "获取订单信息失败", Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Map<String, String> doInBackground(Void... params) {
            Map<String, String> map = null;
            try {
                String url = "http://gateway.example/apppay/query?";
                String postResult = WebUtils.doPost(url, getQueryParams(), null);
                try {
                    map = JsonUtils.parseQueryInfo(postResult);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                return null;
            }
            return map;
        }

    }


}
