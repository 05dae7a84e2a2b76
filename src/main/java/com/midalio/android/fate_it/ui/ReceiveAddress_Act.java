/*
 * Shows the user's delivery address. On creation it fetches the stored address for the current
 * user's uid, hides the loading panel when the request ends, and fills the area, name, phone and
 * detail text views from the parsed reply. The area line is built by looking up province and city
 * names in AreaManager from the numeric IDs held in the address. Tapping the edit button opens
 * ReceiveAddress_Edit_Act with request code 100, passing whether an address exists and the current
 * address. When that screen returns result code 105 with a new address, the views are refilled
 * from it without another server request.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.AreaManager;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.Address;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.utils.NetworkHelper;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 联系方式页面
 */
public class ReceiveAddress_Act extends BaseActivity implements RequestListener {

    /**
     * Last address shown, set either from the server reply or from the edit screen's result, and
     * handed to the edit screen on each edit; a province ID of "0" is treated as no saved address.
     */
    private Address address = null;// 联系方式信息

    private ImageView editButton;// 修改联系方式按钮

    private TextView areaText, nameText, phoneText, detailText;// 地址，姓名，手机号，详细信息文字框
    /**
     * Loading panel that is visible only while the fetch request is running.
     */
    private RelativeLayout loadingView;

    /**
     * Created on the first fetch and reused afterwards; only its URL and params are set per call.
     */
    private RequestBuilder requestBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 配置内容布局
        setContentView(R.layout.activity_address);

        // 配置标题栏
        initToolbar();

        // Views must be bound before loadAddress, because loadAddress makes the loading view
        // visible.
        initViews();

        loadAddress();
    }

    private void initToolbar() {
        initWindowViews();

        setTitle("收货地址");

        setTitleTextSize(20);

        setLeftButtonBackground(R.drawable.ic_back);

        setLeftClickListener(new ReceiveAddressBackListener(this));
    }

    private void initViews() {
        areaText = (TextView) findViewById(R.id.main_item_address_area);
        nameText = (TextView) findViewById(R.id.main_item_address_name);
        phoneText = (TextView) findViewById(R.id.main_item_address_phone);
        detailText = (TextView) findViewById(R.id.main_item_address_detail);

        editButton = (ImageView) findViewById(R.id.main_item_address_edit_button);
        loadingView = (RelativeLayout) findViewById(R.id.rl_loading);
        loadingView.setVisibility(View.INVISIBLE);
        editButton.setOnClickListener(this);
    }

    /**
     * 向服务器请求联系方式
     */
    private void loadAddress() {
        // With no connection the request is skipped, so the loading view stays hidden and the
        // fields keep their layout text.
        if (!NetworkHelper.isNetworkConnected(this)) {
            ToastUtil.showToast(this, "网络未连接，请检查!");
            return;
        }

        // Request type 0 with no dialog, because progress is shown by loadingView instead.
        if (requestBuilder == null) {
            requestBuilder = RequestBuilder.create(this).setRequestType(0).setCallback(this)
                    .setShowDialog(false).setCancelable(false);
        }

        Map<String, String> itemsMap = new HashMap<String, String>();
        // The numeric uid is turned into text, because the query map holds only strings.
        itemsMap.put("uid", UserManager.getInstance().getProfile().getUid() + "");

        requestBuilder.setUrl("http://api2.app.dating.example/user/getAddress")
                .setQueryParams(itemsMap).execute();

        // Shown after execute is called; onSuccess and onFailure both hide it again.
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(RequestResult response) {
        loadingView.setVisibility(View.INVISIBLE);

        // Only a SuccessResult carries a body to parse; any other result type just ends with the
        // panel hidden.
        if (response instanceof SuccessResult) {
            SuccessResult stringResponse = (SuccessResult) response;
            ResponseParser parser = new ResponseParser();
            try {
                // A parse failure shows an error toast and returns, leaving the views as they
                // were.
                address = parser.parseAddress(stringResponse.getResponse());
            } catch (Exception e) {
                ToastUtil.showToast(this, "读取数据出错了，请稍候再试");
                return;
            }

            // A null address or province ID "0" means nothing is saved, so the layout's
            // placeholder text stays in place.
            if (address != null && !"0".equals(address.getProvinceId())) {
                // The area text is the province name followed directly by the city name, with no
                // separator. If an ID does not parse as an integer or a lookup throws, the
                // exception is swallowed and the area is left blank while the other three fields
                // are still filled.
                String areaStr = "";
                try {
                    areaStr = new StringBuilder()
                            .append(AreaManager.getInstance().getProvinceName(
                                    Integer.valueOf(address.getProvinceId())))
                            .append(AreaManager.getInstance().getCityName(
                                    Integer.valueOf(address.getProvinceId()),
                                    Integer.valueOf(address.getCityId()))).toString();
                } catch (Exception e) {
                }
                areaText.setText(areaStr);
                nameText.setText(address.getUserName());
                phoneText.setText(address.getPhone());
                detailText.setText(address.getDetailAddress());
            }

        }

    }

    @Override
    public void onFailure(RequestResult response, Exception e) {
        loadingView.setVisibility(View.INVISIBLE);
        ToastUtil.showToast(this, "操作失败，请稍候再试");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code used in onClick, and 105 is the result code
        // ReceiveAddress_Edit_Act sets after a successful submit. Any other result, such as
        // leaving with back, keeps the current display.
        if (requestCode == 100 && resultCode == 105) {
            // The returned Address replaces the stored one, so a later edit starts from the
            // submitted values.
            address = (Address) data.getSerializableExtra("bean");
            String areaStr = new StringBuilder()
                    .append(AreaManager.getInstance().getProvinceName(Integer.valueOf(address.getProvinceId())))
                    .append(AreaManager.getInstance().getCityName(Integer.valueOf(address.getProvinceId()),
                            Integer.valueOf(address.getCityId()))).toString();
            areaText.setText(areaStr);
            nameText.setText(address.getUserName());
            phoneText.setText(address.getPhone());
            detailText.setText(address.getDetailAddress());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.main_item_address_edit_button:
            Intent intent = new Intent(this, ReceiveAddress_Edit_Act.class);
            // have tells the edit screen whether to prefill its form; it uses the same province-ID
            // test as onSuccess.
            intent.putExtra("have",
                    address != null && !"0".equals(address.getProvinceId()));
            if (address != null) {
                intent.putExtra("bean", address);
            }
            startActivityForResult(intent, 100);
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
