/*
 * Form for a recipient's name, phone, region and detail address: the form is filled from the
 * server when the dialog opens and posted back on submit. The constructor binds the views and at
 * once requests the saved address, and onSuccess writes that reply into the fields. Tapping the
 * region row opens CityPicker, whose choice comes back through onRegionSelected and sets the codes
 * sent later. Tapping submit checks the form and sends a second request through the same
 * RequestListener callbacks, so onSuccess tells the two replies apart only by the submitting flag.
 */
package com.midalio.android.fate_it.ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midalio.android.fate_it.AreaManager;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.Address;
import com.midalio.android.fate_it.bean.City;
import com.midalio.android.fate_it.bean.Province;
import com.midalio.android.fate_it.dialog.CityPicker;
import com.midalio.android.fate_it.dialog.RegionSelectCallback;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.utils.NetworkHelper;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class AddressEditDialog extends BaseDialog
		implements View.OnClickListener, RegionSelectCallback, RequestListener {

	private EditText nameEdit, phoneEdit;
	private TextView regionText, submitText;
	private EditText addressEdit;
	private LinearLayout regionLayout;
	private RelativeLayout loadingLayout;

	private RequestBuilder requestBuilder;
	private Address address = null;
	private Context context;
	/**
	 * Set only when a submit request is sent and never cleared here, so once true every later success
	 * response is read as a submit reply.
	 */
	private boolean submitting;

	/**
	 * Codes sent on submit if no region has been loaded or picked; a loaded address and
	 * onRegionSelected replace them.
	 */
	private String provinceCode = "430000", cityCode = "430200";
	private String provinceName = "", cityName = "";
	private String addressId = "";

	/**
	 * Order matters: the views must be bound before loadAddress, because it shows the loading
	 * layout and its reply writes into the edit fields.
	 */
	public AddressEditDialog(Context context, int id) {
		super(context, id);
		this.context = context;
		initViews();
		initData();
		loadAddress();
	}

	private void initViews() {
		nameEdit = (EditText) findView(R.id.edit_name);
		phoneEdit = (EditText) findView(R.id.edit_phone);
		regionText = (TextView) findView(R.id.text_region);
		addressEdit = (EditText) findView(R.id.edit_address);
		regionLayout = (LinearLayout) findView(R.id.layout_region);
		loadingLayout = (RelativeLayout) findView(R.id.layout_loading);
		submitText = (TextView) findView(R.id.text_submit);

		loadingLayout.setVisibility(View.INVISIBLE);
		submitText.setOnClickListener(this);
		regionLayout.setClickable(true);
		regionLayout.setOnClickListener(this);
	}

	private void initData() {

	}

	/**
	 * Without a network only a toast is shown and the fields stay empty. Otherwise the request
	 * runs with no progress dialog, and the inline loading layout stands in for one until
	 * onSuccess or onFailure hides it.
	 */
	private void loadAddress() {
		if (!NetworkHelper.isNetworkConnected(context)) {
			ToastUtil.showToast(context, "网络未连接，请检查!");
		} else {
			// The builder is created here once and reused; submitAddress replaces it with a
			// builder that shows a progress dialog.
			if (requestBuilder == null) {
				requestBuilder = RequestBuilder.create(context).setRequestType(0)
						.setCallback(this).setShowDialog(false).setSilent(false);
			}
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("uid", "" + UserManager.getInstance().getProfile().getUid());

			requestBuilder.setUrl(FateApiClient.getInstance().addressUrl).setQueryParams(params).execute();
			loadingLayout.setVisibility(View.VISIBLE);
		}
	}

	private void submitAddress() {
		// Checks stop at the first failure, with a toast. The phone must be exactly 11 characters,
		// so 10 or 12 are refused. Text is not trimmed, so a single space passes the emptiness
		// checks.
		if ("".equals(nameEdit.getText().toString())) {
			ToastUtil.showToast(context, "请填写收货人姓名。");
			return;
		}
		String phoneStr = phoneEdit.getText().toString();
		if ("".equals(phoneStr)) {
			ToastUtil.showToast(context, "请填写收货人手机号。");
		} else if (phoneStr.length() != 11) {
			ToastUtil.showToast(context, "收货人的手机号长度不正确！");
		} else if ("".equals(addressEdit.getText().toString())) {
			ToastUtil.showToast(context, "请填写收货人详细地址信息。");
		} else {
			if (requestBuilder != null) {
				requestBuilder = null;
			}
			requestBuilder = RequestBuilder.create(context).setRequestType(0)
					.setCallback(this).setShowDialog(true).setTitle("正在提交数据，请稍候...").setSilent(false);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("uid", "" + UserManager.getInstance().getProfile().getUid());
			params.put("province", provinceCode);
			params.put("city", cityCode);
			params.put("address", addressEdit.getText().toString());
			params.put("phone", phoneEdit.getText().toString());
			params.put("username", nameEdit.getText().toString());
			addressId = UserManager.getInstance().getCurrentId();
			// The id goes into the request only when the current id is non-null and non-empty.
			if (addressId != null && !addressId.equals("")) {
				params.put("id", addressId);
			}
			requestBuilder.setUrl(FateApiClient.getInstance().userAddressUrl).setQueryParams(params)
					.setShowDialog(true);
			// This flag must be set before execute so that the reply reaches the submit branch of
			// onSuccess.
			submitting = true;
			requestBuilder.execute();
		}
	}

	@Override
	public void refresh() {

	}

	@Override
	public void onRegionSelected(Province province, City city) {
		// Codes and names are both kept: the codes go into the submit request, and the names go
		// back to CityPicker as its starting selection. city is dereferenced without a check, so
		// it must be non-null.
		provinceCode = String.valueOf(province.getId());
		cityCode = String.valueOf(city.getId());
		provinceName = province.getName();
		cityName = city.getName();
		// A null city name shows only the province, as "P"; otherwise the text is "P C".
		if (city.getName() != null) {
			regionText.setText(province.getName() + " " + city.getName());
		} else {
			regionText.setText(province.getName());
		}
	}

	@Override
	public void onSuccess(RequestResult result) {
		if (result instanceof SuccessResult) {
			SuccessResult r = (SuccessResult) result;
			if (submitting) {
				Address a;
				try {
					a = new ResponseParser().parseAddress(r.getResponse());
				} catch (Exception e) {
					ToastUtil.showToast(context, "提交出错了，请稍候再试");
					return;
				}
				if (a == null) {
					ToastUtil.showToast(context, "提交结果出错了，请稍候再试");
				} else {
					ToastUtil.showToast(context, "提交成功！");
				}
			} else {
				// The loading layout is hidden before parsing, so it is cleared even when parsing
				// throws.
				loadingLayout.setVisibility(View.INVISIBLE);
				try {
					address = new ResponseParser().parseAddress(r.getResponse());
				} catch (Exception e) {
					ToastUtil.showToast(context, "读取数据出错了，请稍候再试");
					return;
				}
				// A null result or a province id of "0" leaves the form unchanged and keeps the
				// default codes.
				if (address == null || "0".equals(address.getProvinceId())) {
				} else {
					provinceCode = String.valueOf(address.getProvinceId());
					cityCode = String.valueOf(address.getCityId());
					String addr = "";
					try {
						// The province and city names are joined with no separator, unlike the "P
						// C" text of onRegionSelected. If a lookup or a number parse throws, addr
						// stays empty and the region label is blanked. provinceName and cityName
						// are not set here, so the picker still opens with empty names.
						addr = AreaManager.getInstance().getProvinceName(Integer.valueOf(address.getProvinceId()))
								+ AreaManager.getInstance().getCityName(Integer.valueOf(address.getProvinceId()),
										Integer.valueOf(address.getCityId()));
					} catch (Exception e) {
					}
					if (addr != null) {
						regionText.setText(addr);
					}
					if (address.getUserName() != null) {
						nameEdit.setText(address.getUserName());
					}
					if (address.getPhone() != null) {
						phoneEdit.setText(address.getPhone());
					}
					if (address.getDetailAddress() != null) {
						addressEdit.setText(address.getDetailAddress());
					}
				}
			}
		}
	}

	/**
	 * 请求出错
	 */
	@Override
	public void onFailure(RequestResult requestResult, Exception excption) {
		// The same handler serves a failed load and a failed submit.
		loadingLayout.setVisibility(View.INVISIBLE);
		ToastUtil.showToast(context, "操作失败，请稍候再试");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_region:
			CityPicker.show(context, this, provinceName, cityName, "所在省份");
			break;
		case R.id.text_submit:
			submitAddress();
			break;
		default:
			break;
		}
	}

}
