/*
 * Shows and edits the user's partner requirements (age, region, height, education, income) as a
 * list of condition rows. On creation it builds the rows with a "不限" default, then fetches the
 * stored requirement with request code 0, and the parsed UserInfo fills the rows. Tapping a row
 * opens a picker seeded with the current values. The save button posts the params map with request
 * code 1 when it has entries, and otherwise just closes. Both requests report back through
 * onSuccess and onFailure, which route by request code; a successful save copies the requirement
 * into the cached profile and closes the screen.
 */
package com.midalio.android.fate_it.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.adapter.ConditionAdapter;
import com.midalio.android.fate_it.bean.ApiResponse;
import com.midalio.android.fate_it.bean.ConditionItem;
import com.midalio.android.fate_it.bean.UserInfo;
import com.midalio.android.fate_it.bean.UserRequirement;
import com.midalio.android.fate_it.dialog.CityPicker;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.utils.MailListController;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 找异性时填写的一些条件
 */
public class UserRequireAct extends BaseActivity implements AdapterView.OnItemClickListener, RequestListener {

    /**
     * Holds the loaded user detail. It stays null until the query reply is parsed, and row taps do
     * nothing while it is null.
     */
    UserInfo userRequire; /*用户的对象*/

    List conditionItems;

    ConditionAdapter conditionAdapter;

    private ListView listView;

    private View footerView;

    private Button submitButton;

    private RequestBuilder queryRequest;

    private RequestBuilder modifyRequest;

    /**
     * Holds the changed conditions to post on save. onClick treats an empty map as nothing to save
     * and simply finishes.
     */
    Map params;

    private void requestCustomTitle() {
        initWindowViews();
        setTitle("征友条件");
        setTitleTextSize(20);
        setLeftButtonBackground(R.drawable.btn_nav_back_selector);
        setLeftClickListener(new UserRequireBackListener(this));
    }

    /**
     * Routes a raw response by request code: 1 is the save reply, 0 the query reply, and any other
     * code is ignored. Parse errors are printed and swallowed, so a bad response leaves the rows
     * unchanged and shows no toast.
     */
    private void dispatchApiResult(final int type, String json, Object tag) {
        ResponseParser responseParser = new ResponseParser();
        try {
            switch (type) {
                case 1:
                    this.onSaveResult(responseParser.parseTimedResult(json), tag);
                    break;
                case 0:
                    this.setUserRequire(responseParser.parseUserDetail(json));
                    break;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理修改征友条件后的返回结果
     */
    private void onSaveResult(final ApiResponse response, Object tag) {
        // On "success" the requirement held in userRequire is copied into the shared profile
        // before closing, so later readers of the profile see the new values. The server message
        // is toasted in either case.
        if ("success".equals(response.getStatus())) {
            UserManager.getInstance().getProfile().setUserRequire(userRequire.getUserRequire());
            this.finish();
        }
        ToastUtil.showToast(this, response.getMessage());
    }

    private void refreshList(UserInfo userInfo) {
        if (userInfo != null) {
            fillConditions(userInfo);
            conditionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Formats the five values in row order: age, location, height, education, income.
     * conditionItems must hold at least five rows. Nothing changes when the user has no
     * requirement.
     */
    private void fillConditions(UserInfo userInfo) {
        if (userInfo.getUserRequire() != null) {
            UserRequirement require = userInfo.getUserRequire();

            // Joins province and city with a space. For example, "广东" and "深圳" give "广东 深圳", while
            // both null give "", which becomes "不限".
            String location = (require.getProvince() == null ? "" : require.getProvince())
                    + (require.getCity() == null ? "" : " " + require.getCity());
            location = "".equals(location.trim()) ? "不限" : location;

            // Builds the range text. Min 160 with max 180 gives "160~180cm", min 160 with max 0
            // gives "160cm以上", min 0 with max 180 gives "180cm", and both 0 give "不限". The age
            // entry below follows the same rule with "岁".
            String height = (require.getMinHeight() == 0 ? "" : require.getMinHeight() + "");
            height += (require.getMaxHeight() == 0 ? require.getMinHeight() == 0 ? "不限" : "cm以上" : (require.getMinHeight() == 0 ? "" : "~")
                    + require.getMaxHeight() + "cm");
            String[] values = {
                    (require.getMinAge() == 0 ? "" : require.getMinAge() + "") + (require.getMaxAge() == 0
                                    ? require.getMinAge() == 0 ? "不限" : "岁以上"
                                    : (require.getMinAge() == 0 ? "" : "~") + require.getMaxAge() + "岁"
                    ),
                    location,
                    height,
                    (require.getEducation() == null ? "不限" : require.getEducation()),
                    (require.getIncome() == null ? "不限" : require.getIncome())};
            // The index pairs each formatted value with the row at the same position.
            for (int i = 0; i < values.length; i++) {
                ((ConditionItem) conditionItems.get(i)).setValue(values[i]);
            }
        }
    }

    private void setUserRequire(UserInfo user) {
        userRequire = user;
        refreshList(userRequire);
    }

    private void initData() {
        params = new HashMap();
        conditionItems = new ArrayList();
        String[] titles = this.getResources().getStringArray(R.array.require_title);
        // Every row shows "不限" until the query reply fills it.
        for (int i = 0; i < titles.length; i++) {
            conditionItems.add(new ConditionItem("征友条件", titles[i], "不限"));
        }
        conditionAdapter = new ConditionAdapter(this, conditionItems);
    }

    private void initFooter() {
        // The footer is inflated without a parent. It must exist before initListView adds it to
        // the list.
        footerView = LayoutInflater.from(this).inflate(R.layout.c_user_require_footer, null);
        submitButton = (Button) footerView.findViewById(R.id.btn_save_condition);
        submitButton.setOnClickListener(this);
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.listview_condition);
        // Color 0 is transparent, so tapped rows show no highlight.
        listView.setSelector(new ColorDrawable(0));
        // The footer is added before setAdapter, which older ListView versions require.
        listView.addFooterView(footerView);
        listView.setAdapter(conditionAdapter);
        listView.setOnItemClickListener(this);
    }

    private void requestUserRequire() {
        // The request is built once and reused on later calls. Request code 0 makes the reply go
        // to parseUserDetail.
        if (queryRequest == null) {
            Map params = new HashMap();
            params.put("filter", "userRequire");
            queryRequest = RequestBuilder.create(this).setUrl(FateApiClient.getInstance().userDetailUrl).setQueryParams(params).setRequestType(
                    0).setSilent(false).setShowDialog(true).setTitle("正在获取征友条件，请稍候...").setRequestCode(0)
                    .setCallback(this);
        }
        queryRequest.execute();
    }

    private void submitChanges() {
        if (modifyRequest == null) {
            // Request code 1 sends the reply to parseTimedResult and then onSaveResult.
            modifyRequest = RequestBuilder.create(this).setUrl(FateApiClient.getInstance().modifyRequireUrl).setRequestType(
                    1).setSilent(false).setShowDialog(true).setTitle("正在修改数据，请稍候...").setRequestCode(1).setCallback(
                    this);
        }

        List paramList = new ArrayList();
        for (Object object : params.entrySet()) {
            Map.Entry entry = (Map.Entry) object;
            paramList.add(new BasicNameValuePair((String) entry.getKey(), entry.getValue().toString()));
        }
        // Post params are set from the current map on every call, because picks can change it
        // between taps.
        modifyRequest.setPostParams(params).execute();
    }

    @Override
    public void onSuccess(RequestResult result) {
        if (result instanceof SuccessResult) {
            SuccessResult success = (SuccessResult) result;
            this.dispatchApiResult(success.getRequestCode(), success.getResponse(), success.getTag());
        }
    }

    @Override
    public void onFailure(RequestResult result, Exception ex) {
        // Only a SuccessResult carries the request code used to choose the message. Any other
        // result shows nothing.
        if (result instanceof SuccessResult) {
            SuccessResult success = (SuccessResult) result;
            switch (success.getRequestCode()) {
                case 0:
                    ToastUtil.showToast(this, "获取征友信息失败，请稍候再试");
                    break;
                case 1:
                    ToastUtil.showToast(this, "修改征友条件信息失败");
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save_condition:
                if (params.size() > 0) {
                    submitChanges();
                } else {
                    this.finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c_act_userrequire);
        requestCustomTitle();
        // The order matters: initData creates the adapter and initFooter the footer, and
        // initListView attaches both.
        initData();
        initFooter();
        initListView();
        MailListController.getInstance(this).setPendingCount(0);
        // The query runs last, after the adapter exists, because its reply refreshes the rows.
        requestUserRequire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the Umeng analytics session for this screen, matching the onResume call.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        String start;
        String end;
        String current;
        // Rows 0 to 4 each open a picker; the footer position matches no case. Start and end come
        // from the stored requirement, so minAge 25 with maxAge 0 gives "25岁" and "0岁". Each
        // callback receives the row position and the original values.
        if (userRequire != null) {
            switch (position) {
                case 0:
                    start = userRequire.getUserRequire() != null ? userRequire.getUserRequire().getMinAge() + "岁" : null;
                    end = userRequire.getUserRequire() != null ? userRequire.getUserRequire().getMaxAge() + "岁" : null;
                    CityPicker.showRangePicker(this, new UserRequireAgeRangeCallback(this, start, end, position), start, end);
                    break;
                case 1:
                    start = userRequire.getUserRequire() != null ? userRequire.getUserRequire().getProvince() : null;
                    end = userRequire.getUserRequire() != null ? userRequire.getUserRequire().getCity() : null;
                    CityPicker.showRangePicker(this, new UserRequireRegionCallback(this, start, end, position), start, end);
                    break;
                case 2:
                    start = userRequire.getUserRequire() != null ? userRequire.getUserRequire().getMinHeight() + "cm" : null;
                    end = userRequire.getUserRequire() != null ? userRequire.getUserRequire().getMaxHeight() + "cm" : null;
                    CityPicker.showHeightRangePicker(this, new UserRequireHeightRangeCallback(this, start, end, position), start, end);
                    break;
                case 3:
                    // An empty row value is passed as null, so the picker has no preselection.
                    // "不限" is passed as it stands.
                    current = "".equals(((ConditionItem) conditionItems.get(position)).getValue()) ? null : ((ConditionItem) conditionItems.get(
                            position)).getValue();
                    CityPicker.showEducationPicker(this, new UserRequireEduCallback(this, current, position), current, true);
                    break;
                case 4:
                    current = "".equals(((ConditionItem) conditionItems.get(position)).getValue()) ? null : ((ConditionItem) conditionItems.get(
                            position)).getValue();
                    CityPicker.showIncomePicker(this, new UserRequireIncomeCallback(this, current, position), current, true);
                    break;
            }
        }
    }
}
