package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.PayManager;
import com.midalio.android.fate_it.bean.PayOrderInfo;
import com.midalio.android.fate_it.bean.PayResult;
import com.midalio.android.fate_it.bean.PayType;
import com.midalio.android.fate_it.parser.PayResponseParser;
import com.midalio.android.fate_it.task.ApiTask;
import com.midalio.android.fate_it.task.PayListTask;
import com.midalio.android.fate_it.task.PayPostTask;
import com.midalio.android.fate_it.pay.AlipayHelper;
import com.midalio.android.fate_it.pay.voice.VoicePayHelper;
import com.midalio.android.fate_it.ui.custom.LoadingDialog;
import com.midalio.android.fate_it.utils.ActivityUtil;
import com.midalio.android.fate_it.utils.NetworkUtil;
import com.midalio.android.fate_it.utils.PayResultNavigator;
import com.midalio.android.fate_it.utils.SignUtil;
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

public class PaymentNoAct extends Activity implements ApiTask.ApiTaskListener {
    private LoadingDialog loadingDialog;
    private List<PayType> payTypes = new ArrayList<>();
    private String outTradeNo;
    private PayOrderInfo selectedProduct;
    private boolean payStarted;
    private int currentPayType = -1;
    private WeixinPayer weixinPayer;
    private int payType;
    private int payId;
    private PayManager payManager;
    private final String unionPayMode = "00";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppCtx.sR = false;

        initPayTypes();
    }

    private void loadPayList() {
        String ts = TimeUtil.getTimestamp();
        Map<String, Object> mixed = new HashMap<String, Object>();
        mixed.put("ts", ts);
        mixed.put("type", 3);
        mixed.put("id", 1);
        String hash = SignUtil.sign(mixed, null);
        String url = "http://api2.app.dating.example/user/payList?ts=" + ts + "&hash=" + hash + "&type=3&id=1";
        PayListTask payListTask = new PayListTask(this, url);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        loadingDialog = new LoadingDialog(this, "正在获取订单号", payListTask);
        loadingDialog.show();

        payListTask.setListener(this);
        payListTask.execute();
    }

    private void initPayTypes() {
        payManager = PayManager.getInstance();
        payId = getIntent().getIntExtra("pay_id", 37);
        payType = getIntent().getIntExtra("pay_type", -1);
        if (payType != -1) {
            loadPayList();
        }
        this.payTypes.add(new PayType(6, R.drawable.paytype_weixin, "微信支付", "推荐开通了微信支付功能的用户使用"));
        this.payTypes.add(new PayType(1, R.drawable.paytype_alipay, "支付宝", "推荐支付宝用户使用"));
        this.payTypes.add(new PayType(5, R.drawable.paytype_voice, "银联语音支付", "推荐！电话语音支付，操作简单，无需开通网银"));
        this.payTypes.add(new PayType(2, R.drawable.paytype_unionpay, "银联手机支付", "银行最多，需验证预留手机号码，免网银"));
        this.payTypes.add(new PayType(4, R.drawable.paytype_credit_card, "信用卡支付", "支持全国60多家信用卡机构，免网银"));
        this.payTypes.add(new PayType(3, R.drawable.paytype_phonecard, "手机充值卡支付", "支持全国移动、联通、电信手机充值卡"));
    }

    public void selectPayType(int position) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            PayType payType = this.payTypes.get(position);
            if (payType == null) {
                return;
            }
            // 如果PayOrderInfo并没有初始化，重新获取初始化
            if (selectedProduct == null) {
                loadPayList();
                if (this.payType == -1)
                    this.payType = payType.getId();
            } else {
                payStarted = true;
                switch (payType.getId()) {
                    case 2:
                        // 银联支付
                        currentPayType = 2;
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
                        VoicePayHelper vph = new VoicePayHelper(this, selectedProduct);
                        vph.start();
                        break;
                    case 6:
                        weixinPayer = new WeixinPayer(this);
                        weixinPayer.pay(selectedProduct);
                        break;
                    default:
                        break;
                }
            }
        } else {
            ToastUtil.showToast(this, R.string.network_error);
        }
    }

    public String getOutTradeNo() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        key = key + (r.nextInt(89999) + 10000);
        return key;
    }

    private void submitPayOrder(int payType, String url) {
        PayManager.getInstance().record(this, 26);
        String ts = TimeUtil.getTimestamp();

        Map<String, Object> mixed = new HashMap<String, Object>();
        mixed.put("ts", ts);

        Map<String, String> params = new HashMap<String, String>();
        params.put("out_trade_no", outTradeNo);
        params.put("subject", selectedProduct.getSubject());
        params.put("body", "android-" + selectedProduct.getSubject());
        params.put("productid", selectedProduct.getProductId() + "");
        params.put("total_fee", selectedProduct.getTotalFee() + "");

        String hash = SignUtil.sign(mixed, params);

        List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
        valuePairs.add(new BasicNameValuePair("out_trade_no", outTradeNo));
        valuePairs.add(new BasicNameValuePair("subject", selectedProduct.getSubject()));
        valuePairs.add(new BasicNameValuePair("body", "android-" + selectedProduct.getSubject()));
        valuePairs.add(new BasicNameValuePair("productid", selectedProduct.getProductId() + ""));
        valuePairs.add(new BasicNameValuePair("total_fee", selectedProduct.getTotalFee() + ""));

        url += "?ts=" + ts + "&hash=" + hash;

        PayPostTask payPostTask = new PayPostTask(this, url, valuePairs);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        loadingDialog = new LoadingDialog(this, "", payPostTask);
        loadingDialog.show();

        payPostTask.setListener(this);
        payPostTask.execute();
    }

    @Override
    public void onTaskComplete(ApiTask task) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (task instanceof PayPostTask) {
            String result = ((PayPostTask) task).getData();
            if (result != null && result.length() > 3) {
                try {
                    PayResponseParser parser = new PayResponseParser();
                    PayResult payResult = parser.parsePayResult(result);
                    if (payResult != null && "1".equals(payResult.getResult())) {
                        switch (currentPayType) {
                            case 2:
                                // 银联支付
                                startUnionPay(payResult.getUnionPayTn());
                                break;
                            case 1:
                                // 支付宝版本
                                new AlipayHelper(this).pay(payResult.getAlipayParams());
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
        } else if (task instanceof PayListTask) {
            String result = ((PayListTask) task).getData();
            if (result != null && result.length() > 3) {
                PayResponseParser parser = new PayResponseParser();
                try {
                    List<PayOrderInfo> infoList = parser.parsePayList(result);
                    if (infoList != null && infoList.size() > 0) {
                        for (PayOrderInfo info : infoList) {
                            if (payId == info.getProductId()) {
                                selectedProduct = info;
                                break;
                            }
                        }
                        if (payType != -1) {
                            for (int i = 0; i < payTypes.size(); i++) {
                                PayType type = payTypes.get(i);
                                if (type != null && type.getId() == payType) {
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
    public void onTaskError(ApiTask task, Exception e) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (task instanceof PayPostTask) {
            ToastUtil.showToast(this, "支付失败，请重试");
        } else if (task instanceof PayListTask) {
            ToastUtil.showToast(this, "获取订单号失败，请稍候再试！");
        }
    }

    /**
     * 银联支付
     */
    private void startUnionPay(String tn) {
        PayManager.getInstance().record(this, 26);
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
                if (resultCode == 1011) {
                    setResult(1006);
                    finish();
                }
                break;
            case 10024:
                AppCtx.sR = true;
                new PayResultNavigator(this, 1006, false, false).navigate();
                break;
            default:{
                if (data == null) {
                    return;
                }

                String msg = "";
                String str = data.getExtras().getString("pay_result");
                if (str.equalsIgnoreCase("success")) {
                    msg = "支付成功！";
                    new PayResultNavigator(this, 1006).navigate();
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
            weixinPayer.onDismiss();
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (payStarted && !isFinishing()) {
            if (!AppCtx.sR) {
                ActivityUtil.navigateHome(this);
            }
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
