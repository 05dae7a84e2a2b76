/*
 * Edits and submits the delivery address. onCreate binds the form and, when the launching intent
 * says an address exists, prefills name, phone, detail and area from the passed Address and copies
 * its province and city IDs into the fields that the submit uses. Picking a region in CityPicker
 * updates those IDs and names through onRegionSelected. submitAddress validates the form and sends
 * it. On a parsed reply the activity builds an Address from the form and returns it with result
 * code 105 before finishing, which is what ReceiveAddress_Act checks for.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.AreaManager;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.Address;
import com.midalio.android.fate_it.bean.City;
import com.midalio.android.fate_it.bean.Province;
import com.midalio.android.fate_it.dialog.CityPicker;
import com.midalio.android.fate_it.dialog.RegionSelectCallback;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 编辑联系方式页面
 */
public class ReceiveAddress_Edit_Act extends BaseActivity implements View.OnClickListener, RegionSelectCallback,
        RequestListener {

    /**
     * Prefill source taken from the caller's "bean" extra; returnResult and onSuccess each use
     * their own local Address instead of this field.
     */
    private Address address = null;

    private EditText nameEdit, phoneEdit, detailEdit;
    private LinearLayout areaLayout;
    private TextView areaText;

    private RequestBuilder requestBuilder;

    // 地区
    private String provinceId = "430000";
    /**
     * Together with provinceId, these are the default IDs sent when no address was passed in and
     * no region is picked. fillForm and onRegionSelected overwrite both.
     */
    private String cityId = "430200";

    /**
     * Names passed to CityPicker as its initial selection. They stay empty until fillForm or a
     * region pick sets them.
     */
    private String provinceName = "";
    private String cityName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit);

        // 配置工具栏
        initToolbar();

        initViews();

        // Runs after initViews because it writes into the form widgets.
        fillForm();
    }

    private void initToolbar() {
        initWindowViews();

        setTitle("收货地址");

        setTitleTextSize(20);

        setLeftButtonBackground(R.drawable.ic_back);

        setRightImage(R.drawable.bt_submit);
        setLeftClickListener(new ReceiveAddressEditBackListener(this));
        setRightClickListener(new ReceiveAddressSubmitListener(this));
    }

    /**
     * 从布局文件中获取视图对象
     */
    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.main_item_address_edit_name);
        phoneEdit = (EditText) findViewById(R.id.main_item_address_edit_phone);
        areaText = (TextView) findViewById(R.id.main_item_address_edit_area);
        detailEdit = (EditText) findViewById(R.id.main_item_address_edit_detail);

        areaLayout = (LinearLayout) findViewById(R.id.main_item_address_edit_area_layout);
        // The whole area row is the click target, which opens the region picker in onClick.
        areaLayout.setClickable(true);
        areaLayout.setOnClickListener(this);
    }

    /**
     * 若有联系方式信息，填充到Form中
     */
    private void fillForm() {
        // ReceiveAddress_Act sets have only when a saved address has a province ID other than "0".
        // Without it the form stays blank and the default IDs stand.
        boolean have = getIntent().getBooleanExtra("have", false);// 联系方式有无的标志，true表示有
        if (have) {
            address = (Address) getIntent().getSerializableExtra("bean");
            String addressStr;
            // A null or "0" city ID shows only the province name; otherwise the province and city
            // names are joined with no separator.
            if (address.getCityId() != null && !"0".equals(address.getCityId())) {
                addressStr = new StringBuilder()
                        .append(AreaManager.getInstance()
                                .getProvinceName(Integer.valueOf(address.getProvinceId())))
                        .append(AreaManager.getInstance().getCityName(
                                Integer.valueOf(address.getProvinceId()),
                                Integer.valueOf(address.getCityId()))).toString();
            } else {
                addressStr = AreaManager.getInstance().getProvinceName(Integer.valueOf(address.getProvinceId()));
            }
            areaText.setText(addressStr);
            nameEdit.setText(address.getUserName());
            phoneEdit.setText(address.getPhone());
            detailEdit.setText(address.getDetailAddress());

            // The IDs are copied so that an untouched region is resubmitted as it was.
            provinceId = address.getProvinceId();
            cityId = address.getCityId();

            // Names are looked up only for non-empty IDs; otherwise CityPicker gets no preselected
            // name.
            if (!"".equals(provinceId)) {
                provinceName = AreaManager.getInstance().getProvinceName(Integer.valueOf(provinceId));
            }

            if (cityId != null && !"".equals(cityId)) {
                cityName = AreaManager.getInstance().getCityName(Integer.valueOf(provinceId),
                        Integer.valueOf(cityId));
            }
        }
    }

    /**
     * 提交联系方式
     */
    final void submitAddress() {
        // Checks run in order and stop at the first failure, with one toast each: name present,
        // phone present, phone exactly 11 characters, detail present. For example, a phone of
        // "12345" passes the empty check but fails the length check at 5 characters.
        if ("".equals(nameEdit.getText().toString())) {
            ToastUtil.showToast(this, "请填写收货人姓名。");
        } else if ("".equals(phoneEdit.getText().toString())) {
            ToastUtil.showToast(this, "请填写收货人手机号。");
        } else if (phoneEdit.getText().toString().length() != 11) {
            ToastUtil.showToast(this, "收货人的手机号长度不正确！");
        } else if ("".equals(detailEdit.getText().toString())) {
            ToastUtil.showToast(this, "请填写收货人详细地址信息。");
        } else {
            // Created once, with a non-cancelable progress dialog titled for the submit.
            if (requestBuilder == null) {
                requestBuilder = RequestBuilder.create(this).setRequestType(0)
                        .setCallback(this).setShowDialog(true).setTitle("正在提交数据，请稍候...")
                        .setCancelable(false);
            }

            // Province and city come from the ID fields, not from the visible area text.
            Map<String, String> itemsMap = new HashMap<String, String>();
            itemsMap.put("uid", UserManager.getInstance().getProfile().getUid() + "");
            itemsMap.put("province", provinceId);
            itemsMap.put("city", cityId);
            itemsMap.put("address", detailEdit.getText().toString());
            itemsMap.put("phone", phoneEdit.getText().toString());
            itemsMap.put("username", nameEdit.getText().toString());

            // The URL and params are set on every call, so a submit after fixing a validation
            // error sends the current form values.
            requestBuilder
                    .setUrl("http://api2.app.dating.example/user/userAddress").setQueryParams(itemsMap)
                    .setShowDialog(true);
            requestBuilder.execute();
        }
    }

    /**
     * Builds the result from the form values rather than from the server reply, so the caller
     * shows exactly what was submitted; result code 105 matches the check in
     * ReceiveAddress_Act.onActivityResult.
     */
    private void returnResult() {
        Address address = new Address();
        address.setUserName(nameEdit.getText().toString());
        address.setProvinceId(provinceId);
        address.setCityId(cityId);
        address.setPhone(phoneEdit.getText().toString());
        address.setDetailAddress(detailEdit.getText().toString());

        Intent intent = new Intent();
        intent.putExtra("bean", address);
        setResult(105, intent);
    }

    @Override
    public void onRegionSelected(Province province, City city) {
        // IDs are stored as strings because submitAddress puts them straight into the query map.
        provinceId = String.valueOf(province.getId());
        cityId = String.valueOf(city.getId());
        provinceName = province.getName();
        cityName = city.getName();

        // When the city has no name, only the province is shown. Unlike fillForm, this display
        // puts a space between the two names.
        if (city.getName() != null) {
            areaText.setText(new StringBuilder().append(province.getName())
                    .append(" ").append(city.getName()).toString());
        } else {
            areaText.setText(province.getName());
        }
    }

    @Override
    public void onSuccess(RequestResult response) {
        // A reply that is not a SuccessResult does nothing and leaves the form open.
        if (response instanceof SuccessResult) {
            SuccessResult stringResponse = (SuccessResult) response;
            ResponseParser parser = new ResponseParser();
            Address address;
            try {
                address = parser.parseAddress(stringResponse.getResponse());
            } catch (Exception e) {
                ToastUtil.showToast(this, "提交出错了，请稍候再试");
                return;
            }

            // A parsed null is treated as a failed submit, and the form stays open so the user can
            // try again.
            if (address == null) {
                ToastUtil.showToast(this, "提交结果出错了，请稍候再试");
            } else {
                ToastUtil.showToast(this, "提交成功！");
                // setResult runs before finish so that the result reaches ReceiveAddress_Act.
                returnResult();
                finish();
            }
        }
    }

    @Override
    public void onFailure(RequestResult response, Exception e) {
        // The form keeps its values, so the user can submit again.
        ToastUtil.showToast(this, "操作失败，请稍候再试");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.main_item_address_edit_area_layout:
            // Opens the picker preselected with the current names. Because this activity is passed
            // as the callback, the choice comes back through onRegionSelected.
            CityPicker.show(this, this, provinceName,
                    cityName, "所在省份");
            break;
        // Finishing without setResult means the caller gets no 105 result and keeps its display.
        case R.id.actionbar_back_view:
            finish();
            break;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        // 友盟统计
        MobclickAgent.onPause(this);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onResume(this);
    }
}
