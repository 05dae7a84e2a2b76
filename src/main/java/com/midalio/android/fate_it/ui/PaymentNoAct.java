/*
 * Sells one price option through a payment channel the user picks or one passed in the intent.
 * onCreate builds the fixed channel list and, when pay_type is given, fetches the price list at
 * once. The list response stores the option whose id equals pay_id and can call selectPayType
 * itself. Channels 1 and 2 first post a signed order, and the order response starts the Alipay
 * helper or the UnionPay plugin with the returned trade number; the other channels take
 * selectedProduct directly. Both requests share one loading dialog and one listener, and onSuccess
 * and onFailure tell them apart by task class.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.bean.LabelValueInfo;
import com.midalio.android.fate_it.bean.ActionResult;
import com.midalio.android.fate_it.bean.PayItem;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.network.BaseTask;
import com.midalio.android.fate_it.network.KeyedStringListRequest;
import com.midalio.android.fate_it.network.KeyedValueTask;
import com.midalio.android.fate_it.network.TaskListener;
import com.midalio.android.fate_it.pay.AlipayHelper;
import com.midalio.android.fate_it.pay.voice.PayVoiceLauncher;
import com.midalio.android.fate_it.greeting.net.LoadingDialog;
import com.midalio.android.fate_it.utils.ActivityNavigator;
import com.midalio.android.fate_it.utils.NetworkHelper;
import com.midalio.android.fate_it.utils.RequestSigner;
import com.midalio.android.fate_it.utils.UpdateChecker;
import com.midalio.android.fate_it.utils.TimeUtil;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PaymentNoAct extends Activity implements TaskListener {
    /**
     * Only one dialog exists at a time: each request dismisses the previous one before creating
     * its own, and both callbacks dismiss it.
     */
    private LoadingDialog loadingDialog;
    /**
     * selectPayType reads this list by position and onSuccess searches it by type code, so its
     * order is the display order.
     */
    private List<PayItem> payTypes = new ArrayList<>();
    private String outTradeNo;
    /**
     * Set only by the price-list response; while it is null, choosing a channel reloads the list
     * instead of paying.
     */
    private LabelValueInfo selectedProduct;
    /**
     * Set once a channel is dispatched, so the next onResume closes this screen.
     */
    private boolean payStarted;
    /**
     * Code (1 or 2) of the order being posted; onSuccess reads it to choose which launcher gets
     * the returned trade number.
     */
    private int currentPayType = -1;
    private WeChatPayManager weixinPayer;
    /**
     * Channel to select automatically when the price list arrives; -1 means wait for a tap.
     */
    private int payType;
    /**
     * Id of the price option to buy, from the pay_id extra with 37 as the default.
     */
    private int payId;
    private FateApiClient payManager;
    private final String unionPayMode = "00";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onResume reads this flag after a payment, and request 10024 in onActivityResult sets it
        // to true.
        AppCtx.sR = false;

        initPayTypes();
    }

    private void loadPayList() {
        String ts = TimeUtil.currentTimestampString();
        Map<String, Object> mixed = new HashMap<String, Object>();
        mixed.put("ts", ts);
        mixed.put("type", 3);
        mixed.put("id", 1);
        // The signature covers the same ts, type and id values written into the query string, so
        // they must change together.
        String hash = RequestSigner.buildSignature(mixed, null);
        String url = "http://api2.app.dating.example/user/payList?ts=" + ts + "&hash=" + hash + "&type=3&id=1";
        KeyedValueTask payListTask = new KeyedValueTask(this, url);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        loadingDialog = new LoadingDialog(this, "正在获取订单号", payListTask);
        loadingDialog.show();

        // The listener must be set before execute so the result reaches onSuccess or onFailure.
        payListTask.setListener(this);
        payListTask.execute();
    }

    private void initPayTypes() {
        payManager = FateApiClient.getInstance();
        payId = getIntent().getIntExtra("pay_id", 37);
        payType = getIntent().getIntExtra("pay_type", -1);
        // Without an explicit pay_type the list is not fetched here but on the first tap in
        // selectPayType.
        if (payType != -1) {
            loadPayList();
        }
        // The first PayItem argument is the type code that selectPayType switches on.
        this.payTypes.add(new PayItem(6, R.drawable.paytype_weixin, "微信支付", "推荐开通了微信支付功能的用户使用"));
        this.payTypes.add(new PayItem(1, R.drawable.paytype_alipay, "支付宝", "推荐支付宝用户使用"));
        this.payTypes.add(new PayItem(5, R.drawable.paytype_voice, "银联语音支付", "推荐！电话语音支付，操作简单，无需开通网银"));
        this.payTypes.add(new PayItem(2, R.drawable.paytype_unionpay, "银联手机支付", "银行最多，需验证预留手机号码，免网银"));
        this.payTypes.add(new PayItem(4, R.drawable.paytype_credit_card, "信用卡支付", "支持全国60多家信用卡机构，免网银"));
        this.payTypes.add(new PayItem(3, R.drawable.paytype_phonecard, "手机充值卡支付", "支持全国移动、联通、电信手机充值卡"));
    }

    /**
     * position must be a valid index into payTypes; with no network connection only a toast is
     * shown.
     */
    public void selectPayType(int position) {
        if (NetworkHelper.isNetworkConnected(this)) {
            PayItem payType = this.payTypes.get(position);
            if (payType == null) {
                return;
            }
            // 如果LabelValueInfo并没有初始化，重新获取初始化
            if (selectedProduct == null) {
                loadPayList();
                // Storing the tapped channel lets the list response call this method again for it,
                // so one tap both loads and pays; a pay_type from the intent is kept instead.
                if (this.payType == -1)
                    this.payType = payType.getType();
            } else {
                payStarted = true;
                switch (payType.getType()) {
                    case 2:
                        // 银联支付
                        currentPayType = 2;
                        // Channels 1 and 2 need a fresh order number and a server order before the
                        // payment client starts; the other channels hand selectedProduct to their
                        // own screen or helper.
                        outTradeNo = getOutTradeNo();
                        submitPayOrder(currentPayType, "http://pay.app.paygate.example/user/unionPay");
                        break;
                    case 1:
                        // 支付宝版本
                        currentPayType = 1;
                        outTradeNo = getOutTradeNo();
                        submitPayOrder(currentPayType, "http://p.app.dating.example/user/alipay");
                        break;
                    case 3:
                        // 充值卡支付页面，跳转，根据返回值执行相应业务
                        Intent intent4 = new Intent(this, Pay_PhoneCard.class);
                        intent4.putExtra("payList", selectedProduct);
                        intent4.putExtra("pay_number", getOutTradeNo());
                        // Request codes 1006 and 10022 are handled in onActivityResult.
                        startActivityForResult(intent4, 1006);
                        break;
                    case 4:
                        // 信用卡支付
                        Intent intent5 = new Intent(this, Pay_Alipay_Web.class);
                        intent5.putExtra("payList", selectedProduct);
                        startActivityForResult(intent5, 10022);
                        break;
                    case 5:
                        // 语音
                        PayVoiceLauncher vph = new PayVoiceLauncher(this, selectedProduct);
                        vph.start();
                        break;
                    case 6:
                        weixinPayer = new WeChatPayManager(this);
                        weixinPayer.startWxPay(selectedProduct);
                        break;
                    default:
                        break;
                }
            }
        } else {
            ToastUtil.showToast(this, R.string.network_error);
        }
    }

    /**
     * Appends a five-digit random number to a 14-digit local timestamp: nextInt(89999) gives 0 to
     * 89998, plus 10000 gives 10000 to 99998, so the key is always 19 digits, for example the
     * timestamp followed by 10000 when nextInt returns 0.
     */
    public String getOutTradeNo() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        key = key + (r.nextInt(89999) + 10000);
        return key;
    }

    /**
     * Posts the order for selectedProduct; outTradeNo and currentPayType must already be set,
     * because the response handler reads currentPayType.
     */
    private void submitPayOrder(int payType, String url) {
        FateApiClient.getInstance().recordAction(this, 26);
        String ts = TimeUtil.currentTimestampString();

        Map<String, Object> mixed = new HashMap<String, Object>();
        mixed.put("ts", ts);

        Map<String, String> params = new HashMap<String, String>();
        params.put("out_trade_no", outTradeNo);
        params.put("subject", selectedProduct.getName());
        params.put("body", "android-" + selectedProduct.getName());
        params.put("productid", selectedProduct.getId() + "");
        params.put("total_fee", selectedProduct.getPrice() + "");

        // The hash is built from ts plus the same five fields posted in valuePairs, so a field
        // changed in one must be changed in the other.
        String hash = RequestSigner.buildSignature(mixed, params);

        List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
        valuePairs.add(new BasicNameValuePair("out_trade_no", outTradeNo));
        valuePairs.add(new BasicNameValuePair("subject", selectedProduct.getName()));
        valuePairs.add(new BasicNameValuePair("body", "android-" + selectedProduct.getName()));
        valuePairs.add(new BasicNameValuePair("productid", selectedProduct.getId() + ""));
        valuePairs.add(new BasicNameValuePair("total_fee", selectedProduct.getPrice() + ""));

        // Only ts and hash go in the URL; the order fields travel in the POST body.
        url += "?ts=" + ts + "&hash=" + hash;

        KeyedStringListRequest payPostTask = new KeyedStringListRequest(this, url, valuePairs);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        loadingDialog = new LoadingDialog(this, "", payPostTask);
        loadingDialog.show();

        payPostTask.setListener(this);
        payPostTask.execute();
    }

    @Override
    public void onSuccess(BaseTask task) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (task instanceof KeyedStringListRequest) {
            String result = ((KeyedStringListRequest) task).notifySuccess();
            // Responses of three characters or fewer are dropped without a toast.
            if (result != null && result.length() > 3) {
                try {
                    ResponseParser parser = new ResponseParser();
                    ActionResult payResult = parser.parseActionResult(result);
                    // Status "1" marks success; the returned trade number, not outTradeNo, goes to
                    // the payment client.
                    if (payResult != null && "1".equals(payResult.getStatus())) {
                        switch (currentPayType) {
                            case 2:
                                // 银联支付
                                startUnionPay(payResult.getTradeNo());
                                break;
                            case 1:
                                // 支付宝版本
                                new AlipayHelper(this).pay(payResult.getTradeNo());
                                break;
                            default:
                                break;
                        }
                    } else {
                        ToastUtil.showToast(this, "请求出错，请重新请求");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(this, "请求出错，请重新请求");
                }
            }
        } else if (task instanceof KeyedValueTask) {
            String result = ((KeyedValueTask) task).notifySuccess();
            if (result != null && result.length() > 3) {
                ResponseParser parser = new ResponseParser();
                try {
                    List<LabelValueInfo> infoList = parser.parsePriceOptions(result);
                    if (infoList != null && infoList.size() > 0) {
                        // The first option whose id equals payId wins; if none matches,
                        // selectedProduct keeps its previous value.
                        for (LabelValueInfo info : infoList) {
                            if (payId == info.getId()) {
                                selectedProduct = info;
                                break;
                            }
                        }
                        if (payType != -1) {
                            for (int i = 0; i < payTypes.size(); i++) {
                                PayItem type = payTypes.get(i);
                                if (type != null && type.getType() == payType) {
                                    // Calling back into selectPayType now that selectedProduct is
                                    // set dispatches the payment without another tap.
                                    selectPayType(i);
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFailure(BaseTask task, Exception e) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (task instanceof KeyedStringListRequest) {
            ToastUtil.showToast(this, "支付失败，请重试");
        } else if (task instanceof KeyedValueTask) {
            ToastUtil.showToast(this, "获取订单号失败，请稍候再试！");
        }
    }

    /**
     * 银联支付
     */
    private void startUnionPay(String tn) {
        FateApiClient.getInstance().recordAction(this, 26);
        UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, tn, unionPayMode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        switch (requestCode) {
            case 1006:
                // 支付页面返回成功时关闭本页
                if (resultCode != 1005 && resultCode != 1011 && resultCode != 10024 && resultCode != 1021) {
                    break;
                }
                setResult(1006);
                finish();
                break;
            case 10022:
                // Only result 1011 from the credit-card screen closes this screen.
                if (resultCode == 1011) {
                    setResult(1006);
                    finish();
                }
                break;
            case 10024:
                AppCtx.sR = true;
                new UpdateChecker(this, 1006).startUpdate();
                break;
            // With no returned Intent nothing is shown, and super.onActivityResult is skipped.
            default:{
                if (data == null) {
                    return;
                }

                String msg = "";
                String str = data.getExtras().getString("pay_result");
                if (str.equalsIgnoreCase("success")) {
                    msg = "支付成功！";
                    // Only a success result starts UpdateChecker with code 1006; fail and cancel
                    // just show a message.
                    new UpdateChecker(this, 1006).startUpdate();
                } else if (str.equalsIgnoreCase("fail")) {
                    msg = "支付失败！";
                } else if (str.equalsIgnoreCase("cancel")) {
                    msg = "用户取消了支付";
                }

                ToastUtil.showToast(this, msg);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (weixinPayer != null) {
            weixinPayer.dismissLoading();
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (payStarted && !isFinishing()) {
            if (!AppCtx.sR) {
                ActivityNavigator.openAAMain(this);
            }
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the MobclickAgent.onResume call so the analytics session is closed for this
        // screen.
        MobclickAgent.onPause(this);
    }


}
