/*
 * Shows one order, taken from a price list the server returns, above a fixed list of payment
 * methods, and starts the method the user taps. onCreate builds the title bar and views, then
 * loadOrderInfo fetches the price list with a KeyedValueTask; onSuccess picks the entry whose id
 * equals the "pay_id" intent extra into order and reveals the list. Alipay and UnionPay mobile
 * taps send a signed POST through startPayRequest, and the KeyedStringListRequest reply is routed
 * in onSuccess by payType. WeChat, voice, web and phone-card taps hand order to other helpers or
 * activities, whose results return through onActivityResult. The fields order, orderNo, payType
 * and loadingDialog are shared between these callbacks.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.adapter.BadgeListAdapter;
import com.midalio.android.fate_it.bean.ActionResult;
import com.midalio.android.fate_it.bean.LabelValueInfo;
import com.midalio.android.fate_it.bean.PayItem;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.network.BaseTask;
import com.midalio.android.fate_it.network.KeyedStringListRequest;
import com.midalio.android.fate_it.network.KeyedValueTask;
import com.midalio.android.fate_it.network.TaskListener;
import com.midalio.android.fate_it.pay.AlipayHelper;
import com.midalio.android.fate_it.pay.voice.PayVoiceLauncher;
import com.midalio.android.fate_it.greeting.net.LoadingDialog;
import com.midalio.android.fate_it.utils.NetworkHelper;
import com.midalio.android.fate_it.utils.RequestSigner;
import com.midalio.android.fate_it.utils.TimeUtil;
import com.midalio.android.fate_it.utils.ToastUtil;
import com.midalio.android.fate_it.utils.UpdateChecker;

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

/**
 * 支付视图
 */
public class PaymentAct extends BaseActivity implements AdapterView.OnItemClickListener, TaskListener {

	private ListView listView;
	private BadgeListAdapter adapter;
	private View headerView;
	private View footerView;
	private TextView orderInfoText;
	//加载提示框
	LoadingDialog loadingDialog;
	//加载层
	private RelativeLayout loadingLayout;
	//加载错误层
	private RelativeLayout errorLayout;
	//重新加载按钮
	private TextView retryButton;
	//了解详情
	private TextView expandText;
	//详细信息
	private TextView detailText;

	//支付的ID
	private int payId;

	//微信支付类
	WeChatPayManager wechatPayHelper;

	//订单号
	private String orderNo;
	//银联支付模式
	private final String channel = "00";
	//支付订单信息
	private com.midalio.android.fate_it.bean.LabelValueInfo order;
	//支付类型列表
	private List payItems = new ArrayList();
	//支付类型
	private int payType = -1;
	//是否展开(true 为收缩 false为展开)
	private boolean expanded = true;
	/**
	 * 开始支付请求交易码
	 * @param method 支付方式
	 * @param rqsUrl 请求地址
	 */
	private void startPayRequest(int method,String rqsUrl){
		//记录支付方式选择
		FateApiClient.getInstance().recordAction(this, 26);
		// The same ts value is put into the signed map and into the query string, so both must use
		// this one variable.
		final String ts = TimeUtil.currentTimestampString();
		Map<String, Object> commonParams = new HashMap<>();
		commonParams.put("ts", ts);
		Map<String, Object> paramsMap = new HashMap<>();
		paramsMap.put("out_trade_no", orderNo);
		paramsMap.put("subject", order.getName());
		paramsMap.put("body", "android-"+order.getName());
		paramsMap.put("productid", ""+order.getId());
		paramsMap.put("total_fee",""+order.getPrice());
		// The hash covers ts plus the five order fields, and the POST body below repeats those
		// five values as identical strings, so changing a field on one side only makes the two
		// disagree.
		String hash = RequestSigner.buildSignature(commonParams, paramsMap);

		List<NameValuePair> postParams = new ArrayList<>();
		postParams.add(new BasicNameValuePair("out_trade_no", orderNo));
		postParams.add(new BasicNameValuePair("subject", order.getName()));
		postParams.add(new BasicNameValuePair("body", "android-"+order.getName()));
		postParams.add(new BasicNameValuePair("productid", ""+order.getId()));
		postParams.add(new BasicNameValuePair("total_fee",""+order.getPrice()));
		String url = rqsUrl + "?ts=" + ts + "&hash=" + hash;
		KeyedStringListRequest payTask = new KeyedStringListRequest(this, url, postParams);
		// The dialog is kept in a field so that onSuccess, onFailure and onBackPressed can dismiss
		// it.
		loadingDialog = new LoadingDialog(this, "", payTask);
		payTask.setListener(this);
		payTask.execute();
		loadingDialog.show();
	}

	/**
	 * 开始银联支付方式的交易请求
	 * @param tn 交易流水号
	 */
	private void startUnionPay(String tn){
		// tn is the trade number read from ActionResult.getTradeNo in onSuccess; channel is the
		// fixed mode passed as the last argument.
		UPPayAssistEx.startPayByJAR(PaymentAct.this, PayActivity.class, null, null, tn, channel);
	}

	/**
	 * 调用服务端充值列表
	 */
	private void loadOrderInfo() {
		// When offline, no request is made and the error layer shows; its retry button calls this
		// method again from onClick.
		if(!NetworkHelper.checkNetwork(PaymentAct.this)){
			loadingLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		}else {
			final String ts = TimeUtil.currentTimestampString();
			Map<String, Object> commonParams = new HashMap<>();
			commonParams.put("ts", ts);
			// type and id are signed here and appended again to the URL below with the same
			// values, so both places must change together.
			commonParams.put("type", 3);
			commonParams.put("id", 1);
			String hash = RequestSigner.buildSignature(commonParams, null);
			String url = FateApiClient.getInstance().payListUrl + "?ts=" + ts + "&hash=" + hash + "&type=3&id=1";
			KeyedValueTask fetchTask = new KeyedValueTask(this, url);
			fetchTask.setListener(this);
			fetchTask.execute();
		}

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// A missing extra gives -1, which makes onSuccess close the screen once the list arrives.
		payId = getIntent().getIntExtra("pay_id", -1);

		// The first argument is the type code that onItemClick switches on; the order of these
		// calls is the order the rows are shown in.
		payItems.add(new PayItem(1, R.drawable.paytype_alipay, "支付宝", "推荐支付宝用户使用"));
		payItems.add(new PayItem(6, R.drawable.paytype_weixin, "微信支付", "推荐开通了微信支付功能的用户使用"));
		payItems.add(new PayItem(5, R.drawable.paytype_voice, "银联语音支付", "推荐！电话语音支付，操作简单，无需开通网银"));
		payItems.add(new PayItem(2, R.drawable.paytype_unionpay, "银联手机支付", "银行最多，需验证预留手机号码，免网银"));
		payItems.add(new PayItem(4, R.drawable.paytype_credit_card, "信用卡支付", "支持全国60多家信用卡机构，免网银"));
		payItems.add(new PayItem(3, R.drawable.paytype_phonecard, "手机充值卡支付", "支持全国移动、联通、电信手机充值卡"));

		//添加头部布局
		headerView = LayoutInflater.from(this).inflate(R.layout.payment_header, null);
		//添加尾部布局
		footerView = LayoutInflater.from(this).inflate(R.layout.payment_footer, null);

		listView = (ListView) findViewById(R.id.pay_list_view);
		//给ListView添加一个头部
		listView.addHeaderView(headerView, null, false);
		//给ListView添加一个尾部
		listView.addFooterView(footerView, null, false);
		//获取订单信息
		orderInfoText = (TextView) headerView.findViewById(R.id.pay_id_info_text);
		//了解详情
		expandText = (TextView) footerView.findViewById(R.id.pay_tip_text);
		// Underline is added to the existing paint flags.
		expandText.getPaint().setFlags(expandText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);  //下划线
		//详细信息
		detailText = (TextView) footerView.findViewById(R.id.pay_desc_text);
		//QQ客服容器
		LinearLayout qqContainer = (LinearLayout) footerView.findViewById(R.id.pay_help_container);
		// The container always gets the listener but stays hidden unless a QQ number is stored in
		// AppCtx.onSaveQq.
		qqContainer.setOnClickListener(this);
		if(!TextUtils.isEmpty(AppCtx.onSaveQq))
			qqContainer.setVisibility(View.VISIBLE);
		//获取加载层
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_display);
		//获取错误层
		errorLayout = (RelativeLayout) findViewById(R.id.layout_display_error);
		//重新连接按钮
		retryButton = (TextView) findViewById(R.id.network_error_retry_button);

		adapter = new BadgeListAdapter(this, payItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// Both listeners, like the QQ container's, lead to onClick in this class.
		retryButton.setOnClickListener(this);
		expandText.setOnClickListener(this);
	}


	private void initTitleBar() {
		initWindowViews();
		//居中显示
		setTitle("支付订单");
		setTitleTextSize(20);
		//关闭按钮
		setLeftButtonBackground(R.drawable.title_back_selector);
		setLeftClickListener(new PaymentCloseListener(this));
	}

	// 当前时间加一个五位随机数，作为订单号
	public String newOrderNo() {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss",Locale.getDefault());
		Date date = new Date();

		String key = format.format(date);

		Random r = new Random();
		// nextInt(89999) returns 0 to 89998, so adding 10000 gives 10000 to 99998; the result is
		// always a 14-digit timestamp plus five digits, 19 characters in all.
		key = key + (r.nextInt(89999) + 10000);
		return key;
	}

	@Override
	public void onSuccess(BaseTask task) {
		// Both request types report to this one listener, so the task's class decides which reply
		// is being handled.
		if (task instanceof KeyedStringListRequest) {
			if(loadingDialog != null && loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
			String content = ((KeyedStringListRequest) task).notifySuccess();
			// A null reply or one of three characters or fewer does nothing more; the dialog has
			// already been dismissed.
			if (null != content && content.length() > 3) {
				try {
					ResponseParser parser = new ResponseParser();
					ActionResult code = parser.parseActionResult(content);
					if(code != null) {
						if ("1".equals(code.getStatus())) {
							// payType was set in onItemClick before the request. Alipay reuses the
							// same name, body, price and orderNo that were signed, while UnionPay
							// needs the trade number the server returned.
							switch (payType) {
								case 1: // 支付宝支付
									AlipayHelper aliPayHelper = new AlipayHelper(this);
									aliPayHelper.pay(order.getName(), "android-" + order.getName(), "" + order.getPrice(), orderNo);
									break;
								case 2: //银联支付
									startUnionPay(code.getTradeNo());
									break;
							}
						}else{
							ToastUtil.showToast(this, "请求出错，请重新请求");
							return;
						}
					}else{
						ToastUtil.showToast(this, "请求出错，请重新请求");
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(this, "请求出错，请重新请求");
					return;
				}
			}
		} else if (task instanceof KeyedValueTask) {
			// The list fetch never opens this dialog; this only closes one still showing from an
			// earlier payment request.
			if(loadingDialog != null && loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
			String content = ((KeyedValueTask) task).notifySuccess();
			if (null != content && content.length() > 3) {
				try {
					ResponseParser parser = new ResponseParser();
					List<LabelValueInfo> list = parser.parsePriceOptions(content);
					if (null != list && list.size() > 0) {
						if (payId == -1) {
							ToastUtil.showToast(PaymentAct.this, "请求出错请重试");
							finish();
							return;
						}
						// Only an entry whose id equals payId becomes the order; without a match,
						// the screen closes.
						for (LabelValueInfo info : list) {
							if (payId == info.getId()) {
								// The loop does not break, so if several entries share payId the
								// last one becomes the order.
								order = info;

								// The price is wrapped in a font tag so Html.fromHtml renders it
								// in color inside the header text.
								String payText = "订单信息：" + info.getName()+" <font color='#fd6c8e'>" + info.getPrice()+"</font> 元";

								Spanned spannedText = Html.fromHtml(payText);

								orderInfoText.setText(spannedText);
							}
						}
						// order is assigned only in the loop above, so null here means no entry
						// matched payId.
						if (order == null) {
							ToastUtil.showToast(PaymentAct.this, "请求出错请重试");
							finish();
							return;
						}
						// The list is shown only after a non-empty list was parsed; an empty list
						// leaves the loading layer visible, and a parse error shows the error layer.
						loadingLayout.setVisibility(View.GONE);
						errorLayout.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					loadingLayout.setVisibility(View.GONE);
					errorLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onFailure(BaseTask task, Exception e) {
		// A failed payment request only shows a toast, while a failed list fetch shows the error
		// layer whose retry button reloads.
		if (task instanceof KeyedStringListRequest) {
			if(loadingDialog != null && loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
			ToastUtil.showToast(this, "支付失败，请重试");
		}else if (task instanceof KeyedValueTask){
			//如果获取列表出错
			loadingLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		}
	}

	//手机充值卡页面跳转后的处理方式
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 处理银联手机支付控件返回的支付结果
		switch (requestCode) {
			case 1006: // 手机充值卡返回消息
				// Any of these four result codes closes this screen and passes 1006 to the caller;
				// any other code keeps it open.
				if (resultCode == 1005 || resultCode == 1011 || resultCode == 10024 || resultCode == 1021) {
					setResult(1006);
					finish();
				}
				break;
			case 10022: // 银联WEB支付返回消息
				// The web payment screen closes this one only on 1011.
				if (resultCode == 1011) {
					setResult(1006);
					finish();
				}
				break;
			default:// 银联支付控件返回
				// Every other request code, including the UnionPay control's, lands here; null
				// data returns early and skips the super call below.
				if (data == null) {
					return;
				}
				String msg = "";
				// The comparison ignores case; a value other than the three below leaves msg
				// empty, so an empty toast is shown. Success also starts an UpdateChecker with
				// 1006.
				String result = data.getExtras().getString("pay_result");
				if (result.equalsIgnoreCase("success")) {
					msg = "支付成功！";
					UpdateChecker checker = new UpdateChecker(this, 1006);
					checker.startUpdate();
				} else if (result.equalsIgnoreCase("fail")) {
					msg = "支付失败！";
				} else if (result.equalsIgnoreCase("cancel")) {
					msg = "用户取消了支付";
				}
				ToastUtil.showToast(this, msg);
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Both the request dialog and the WeChat helper's loading are closed before finishing so
		// neither outlives the activity.
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		if(wechatPayHelper != null){
			wechatPayHelper.dismissLoading();
		}
		finish();
	}

	@Override
	public void onClick(View viewClicked) {
		super.onClick(viewClicked);
		// The check runs before the switch, so every button here, even the detail toggle, does
		// nothing while offline.
		if(!NetworkHelper.isNetworkConnected(this)){
			ToastUtil.showToast(this, R.string.network_error);
			return;
		}
		//获取点击视图的ID
		int id = viewClicked.getId();
		switch (id){
			case R.id.network_error_retry_button: //重新联网加载
				loadOrderInfo();
				break;
			case R.id.pay_tip_text: //了解详情
				// expanded being true means the detail text is collapsed, so the first tap shows
				// it and the next hides it.
				if(expanded){
					detailText.setVisibility(View.VISIBLE);
					expanded = false;
				}else{
					detailText.setVisibility(View.GONE);
					expanded = true;
				}
				break;
			case R.id.pay_help_container: //QQ客服在线
				try {
					// The QQ number from AppCtx.onSaveQq goes into the uin parameter; if starting
					// the view intent throws, a toast suggests phone support.
					Intent intent = new Intent("android.intent.action.VIEW",
							Uri.parse("http://wpa.qq.com/msgrd?v=3&uin="+AppCtx.onSaveQq+"&site=qq&menu=yes"));
					startActivity(intent);
				}catch (Exception e1){
					ToastUtil.showToast(this, "QQ客服出错请使用电话客服");
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_act);
		// initView must run before loadOrderInfo, because loading uses loadingLayout and
		// errorLayout found there.
		initTitleBar();//初始化标题栏
		initView();//初始化视图
		loadOrderInfo();//获取订单信息
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(!NetworkHelper.isNetworkConnected(this)){
			ToastUtil.showToast(this, R.string.network_error);
			return;
		}
		// The cast relies on every selectable row being a PayItem from payItems.
		PayItem payItem = (PayItem) parent.getAdapter().getItem(position);
		if (null == payItem)
			return;
		// Types 1 and 2 set payType and make a fresh orderNo on every tap before requesting, so
		// each tap signs a new order number; the other types pass order straight on.
		switch (payItem.getType()) {
			case 1: //支付宝
				payType = 1;
				orderNo = newOrderNo();
				String aliPayUrl = FateApiClient.getInstance().alipayUrl;
				startPayRequest(payType,aliPayUrl);
				break;
			case 6: //微信
				// The helper is kept in a field so onBackPressed can dismiss its loading view.
				wechatPayHelper = new WeChatPayManager(this);
				wechatPayHelper.startWxPay(order);
				break;
			case 5: // 银联语音支付
				new PayVoiceLauncher(this, order).start();
				break;
			case 2: // 手机银联支付
				payType = 2;
				orderNo = newOrderNo();
				String createSmsUrl = FateApiClient.getInstance().unionPayUrl;
				startPayRequest(payType, createSmsUrl);
				break;
			case 4: // 手机银联跳转网页支付
				Intent webIntent = new Intent(PaymentAct.this, Pay_Alipay_Web.class);
				webIntent.putExtra("payList", order);
				// Request codes 10022 here and 1006 below match the cases handled in
				// onActivityResult.
				startActivityForResult(webIntent, 10022); //在当前页面进行处理
				break;
			case 3: // 手机充值卡支付
				Intent mobileIntent = new Intent(PaymentAct.this, Pay_PhoneCard.class);
				mobileIntent.putExtra("payList", order);
				// The phone-card screen gets its own new order number, which is not stored in
				// orderNo.
				mobileIntent.putExtra("pay_number", newOrderNo()); // 获取订单号
				startActivityForResult(mobileIntent, 1006); //在当前页面进行处理
				break;
		}
	}

	protected void onPause() {
		super.onPause();
		// The pause and resume calls to MobclickAgent are paired so the analytics session follows
		// this screen's visibility.
		MobclickAgent.onPause(this);
	}

	/**
	 * 友盟数据统计接口
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}


}
