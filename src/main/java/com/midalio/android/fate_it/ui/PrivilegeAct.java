/*
 * Shows a list that holds one fixed local privilege row between a header and a footer, then
 * fetches the user's account summary to fill the footer text and enable the header payment image.
 * onCreate builds the title bar and the views, then loadPrivileges fills the list and starts the
 * fetch. onSuccess and onFailure switch between the loading, error and content layouts. Clicks
 * lead to a QQ chat link, a contact dialog, a reload or the payment screen, and list rows open
 * other screens, all under request code 1007. onActivityResult closes this screen on three result
 * codes, and handleAction turns contact-dialog action codes into dialogs, toasts or navigation.
 */
package com.midalio.android.fate_it.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.adapter.TagListAdapter;
import com.midalio.android.fate_it.bean.MenuItem;
import com.midalio.android.fate_it.bean.PrivilegeItem;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.network.ActionListener;
import com.midalio.android.fate_it.network.BaseTask;
import com.midalio.android.fate_it.network.ContactDialog;
import com.midalio.android.fate_it.network.TaskListener;
import com.midalio.android.fate_it.network.TemplateUrlTask;
import com.midalio.android.fate_it.utils.ActivityNavigator;
import com.midalio.android.fate_it.utils.NetworkHelper;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PrivilegeAct extends BaseActivity implements AdapterView.OnItemClickListener, ActionListener, TaskListener {

    /**
     * Header row of the list, holding the payment image; onSuccess hides it when the summary
     * response parses to no items.
     */
    View headerView;

    /**
     * Footer row holding the contact button and the balance text; it is hidden together with the
     * header.
     */
    private View footerView;

    private ListView listView;

    private LinearLayout contentLayout;

    /**
     * Payment entry in the header; a click does nothing until userSummary has been filled by a
     * successful load.
     */
    ImageView payImage;

    private TextView balanceText;

    private RelativeLayout loadingLayout, errorLayout;

    private TagListAdapter adapter;

    private ImageButton contactButton;

    /**
     * Backing list shared with the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    List<PrivilegeItem> privilegeItems = new ArrayList<PrivilegeItem>();

    /**
     * First item parsed from the summary response; it stays null until a load succeeds, and both
     * payment paths check it first.
     */
    private MenuItem userSummary;

    /**
     * Assigned in loadPrivileges right after the load starts; onSuccess dereferences it, so it
     * must be set before the load completes.
     */
    private ImageLoader imageLoader;

    private DisplayImageOptions displayOptions;

    /**
     * Kept so that a new load is refused while the previous one is still running.
     */
    private TemplateUrlTask loadTask;

    /**
     * Builds a dialog from the permission layout. The detail link and its divider show only when
     * lookDetailText is non-empty, and isDetail is passed only to the detail link's listener.
     */
    private void showMessageDialog(String title, String contentText, String lookDetailText, String buttonText, boolean isDetail) {

        final Dialog dialog = new Dialog(this, R.style.AppTheme_Dialog_Start);

        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_permission, null);

        TextView titleText = (TextView) view.findViewById(R.id.text_title);
        titleText.setText(title);

        TextView detailText = (TextView) view.findViewById(R.id.text_see_detail);
        TextView notifyButton = (TextView) view.findViewById(R.id.text_ok);
        TextView contentTextView = (TextView) view.findViewById(R.id.text_content);

        View line = view.findViewById(R.id.line);
        contentTextView.setText(contentText);
        notifyButton.setText(buttonText);
        notifyButton.setOnClickListener(new PrivilegeDismissListener(this, dialog));

        // An empty detail text hides both the link and the divider line; a null one would throw
        // here, so callers pass "" instead.
        if (lookDetailText.equals("")) {
            detailText.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            detailText.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            detailText.setText(lookDetailText);
            detailText.setOnClickListener(new PrivilegeDialogListener(this, dialog, isDetail));
        }
        dialog.setContentView(view);
        dialog.show();
    }

    private void setupTitleBar() {
        // The window views are set up first, ahead of the title, text size and left-button setters
        // below.
        initWindowViews();

        setTitle("我的特权");
        setTitleTextSize(20);
        setLeftButtonBackground(R.drawable.customer_service_btn);
        setLeftClickListener(new PrivilegeCloseListener(this));
    }

    private void initViews() {

        LayoutInflater inflater = LayoutInflater.from(this);

        headerView = inflater.inflate(R.layout.layout_fst_privilege, null);
        footerView = inflater.inflate(R.layout.layout_footer_privilege, null);

        listView = (ListView) findViewById(R.id.list_privilege);
        // Header and footer go in before setAdapter, which older ListView versions require.
        // Passing false makes them non-clickable, so item clicks come only from real rows.
        listView.addHeaderView(headerView, null, false);
        listView.addFooterView(footerView, null, false);

        contactButton = (ImageButton) footerView.findViewById(R.id.btn_contract);
        balanceText = (TextView) footerView.findViewById(R.id.text_left);
        payImage = (ImageView) headerView.findViewById(R.id.btn_page_payment);

        contentLayout = (LinearLayout) findViewById(R.id.layout_content);

        LinearLayout QQView = (LinearLayout) findViewById(R.id.layout_qq_contract);
        QQView.setOnClickListener(this);
        // The QQ row is shown only when a QQ number is saved; otherwise it keeps whatever
        // visibility the layout gives it.
        if (!TextUtils.isEmpty(AppCtx.onSaveQq)) {
            QQView.setVisibility(View.VISIBLE);
        }
        errorLayout = (RelativeLayout) findViewById(R.id.layout_error);
        loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);

        findViewById(R.id.btn_reload).setOnClickListener(this);

        adapter = new TagListAdapter(this, privilegeItems);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
        payImage.setOnClickListener(this);
        contactButton.setOnClickListener(this);
    }

    /**
     * Replaces the list with one fixed row of type 1, which opens MonthlyLetterExAct when tapped,
     * and then starts the summary load.
     */
    private void loadPrivileges() {
        privilegeItems.clear();
        privilegeItems.add(new PrivilegeItem(1, R.drawable.advertisement_icon,
                "VIP特权", "尊享多项霸道特权，彰显尊贵身份!"));

        adapter.notifyDataSetChanged();

        loadUserInfo();
        imageLoader = ImageLoader.getInstance();

        initImageOptions();
    }

    private void initImageOptions() {

        // One placeholder covers loading, an empty URI and failure. RGB_565 stores 2 bytes per
        // pixel instead of 4 for ARGB_8888, which halves bitmap memory.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.header_man).showImageForEmptyUri(R.drawable.header_man)
                .showImageOnFail(R.drawable.header_man).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    private void loadUserInfo() {
        // Only a RUNNING task blocks a new load; a finished task is simply replaced by a fresh
        // one, since an AsyncTask can run only once.
        if (null != loadTask && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }

        loadTask = new TemplateUrlTask(this, TemplateUrlTask.buildUrl("", ""));
        loadTask.setListener(this);
        loadTask.execute();
    }

    private void showClaimedDialog() {
        showMessageDialog("你本月话费已领取，不能重复领取", "提示", "查看详情", "确定", false);
    }

    private void showAllClaimedDialog() {
        showMessageDialog("你的话费已全部领取完成.", "提示", "查看详情", "确定", false);
    }

    private void showMonthlyMemberDialog() {
        showMessageDialog("只有季度会员才返话费。", "提示", "", "确定", true);
    }

    @Override
    public void requestCustomTitle() {
        ActivityNavigator.openTelFare(this);
    }

    @Override
    public void handleAction(int actionType, String message) {
        switch (actionType) {
            case 2:
                showClaimedDialog();
                break;

            case 3:
                showMonthlyMemberDialog();
                break;

            case 1:
                showAllClaimedDialog();
                break;

            case 4:
                ToastUtil.showToast(this, message);
                break;

            case 5:
                ActivityNavigator.openPhoneVerify(this);
                break;

            case 7:
                showMessageDialog(message, "提示", "", "确定", true);
                break;

            default:
                showMessageDialog(message, "提示", "", "确定", false);
                break;
        }
    }

    @Override
    public void onSuccess(BaseTask task) {
        if (task instanceof TemplateUrlTask) {
            String response = ((TemplateUrlTask) task).notifySuccess();

            // A null response or one of three characters or fewer counts as empty. For example,
            // "[]" has length 2, so it takes the else branch, which shows the list but leaves
            // contentLayout as it was.
            if (null != response && response.length() > 3) {
                try {
                    ResponseParser parser = new ResponseParser();

                    List<com.midalio.android.fate_it.bean.MenuItem> menuItems = parser.parseMenuItems(response);

                    // Only the first parsed item is used. An empty result hides the header and
                    // footer but still shows the content.
                    if (null != menuItems && menuItems.size() > 0) {
                        com.midalio.android.fate_it.bean.MenuItem menuItem = menuItems.get(0);
                        userSummary = menuItem;

                        balanceText.setText(menuItem.getTitle());

                        imageLoader.loadImage(menuItem.getPic(), new PrivilegeImageLoadListener(this));
                    } else {
                        headerView.setVisibility(View.GONE);
                        footerView.setVisibility(View.GONE);
                    }

                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            } else {
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFailure(BaseTask task, Exception e) {
        if (task instanceof TemplateUrlTask) {
            loadingLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    public void openPayment() {
        // Applies the same guard as the payment image click: a loaded summary and a working
        // network.
        if (null != userSummary && NetworkHelper.checkNetwork(this)) {
            ActivityNavigator.openPayAction(this, userSummary.getUrl(), 1007);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1007 is the request code for the payment screen and for all three row screens. Result
        // codes 1004, 1008 and 1015 close this screen as well; any other result keeps it open.
        switch (requestCode) {
            case 1007:
                if (resultCode == 1004 ||
                        resultCode == 1008 ||
                        resultCode == 1015) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's handler runs first, then the ids this screen owns are handled here.
        super.onClick(v);

        switch (v.getId()) {

            case R.id.layout_qq_contract:
                try {
                    // If no app can open this URL, startActivity throws, and the catch shows a
                    // toast that points to phone support.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "http://wpa.qq.com/msgrd?v=3&uin=" + AppCtx.onSaveQq + "&site=qq&menu=yes"));
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showToast(this, "QQ客服出错请使用电话客服");
                }

                break;

            case R.id.btn_contract:
                ContactDialog contactDialog = new ContactDialog(this);
                contactDialog.setActionListener(this);
                contactDialog.show();

                break;

            case R.id.btn_reload:

                // Without a network the reload stops at a toast and no task is started.
                if (!NetworkHelper.checkNetwork(this)) {
                    ToastUtil.showToast(this, R.string.error_network_not_available);
                    return;
                }

                loadUserInfo();
                break;

            case R.id.btn_page_payment:
                if (null != userSummary && NetworkHelper.checkNetwork(this)) {
                    ActivityNavigator.openPayAction(this, userSummary.getUrl(), 1007);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be set before views are looked up, and initViews must
        // create the adapter before loadPrivileges notifies it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_privilege);
        setupTitleBar();
        initViews();
        loadPrivileges();

        FateApiClient.getInstance().recordAction(this, 28);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // parent.getAdapter() returns the ListView's header-wrapping adapter, so getItem(position)
        // maps a position that counts the header row to the right element. Row types 3, 1 and 2
        // open MyYBiUI, MonthlyLetterExAct and VipMember; other types do nothing.
        switch (parent.getId()) {
            case R.id.list_privilege:
                PrivilegeItem item = (PrivilegeItem) parent.getAdapter().getItem(position);

                switch (item.getType()) {
                    case 3:
                        startActivityForResult(new Intent(this, MyYBiUI.class),
                                1007);

                        break;

                    case 1:
                        startActivityForResult(new Intent(this, MonthlyLetterExAct.class),
                                1007);

                        break;

                    case 2:
                        startActivityForResult(new Intent(this, VipMember.class),
                                1007);
                        break;

                    default:
                        break;
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        // The Umeng analytics session is paused here and resumed in onResume, so the two calls
        // stay paired.
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
