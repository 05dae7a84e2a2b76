/*
 * Builds the settings screen: four on/off switches backed by AppCtx boolean settings, a cache-size
 * readout with a background clear, an update check, logout, and links to other screens. onCreate
 * wires the views, then initToggleStates loads the stored flags into the Boolean fields that
 * onClick later flips and writes back. The update check sends a signed request through a
 * KeyedValueTask whose result comes back to onSuccess or onFailure, which either open the update
 * dialog or report that the installed version is current. Logout wipes stored session and cached
 * list data, resets the profile and closes the screen with result code 200.
 */
package com.midalio.android.fate_it.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.UserInfo;
import com.midalio.android.fate_it.bean.VersionInfo;
import com.midalio.android.fate_it.dialog.CityPicker;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.json.store.PrefsStore;
import com.midalio.android.fate_it.network.KeyedValueTask;
import com.midalio.android.fate_it.network.BaseTask;
import com.midalio.android.fate_it.network.TaskListener;
import com.midalio.android.fate_it.greeting.net.LoadingDialog;
import com.midalio.android.fate_it.utils.FileUtils;
import com.midalio.android.fate_it.utils.ActivityNavigator;
import com.midalio.android.fate_it.utils.RequestSigner;
import com.midalio.android.fate_it.utils.TimeUtil;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Setting_Act extends BaseActivity implements TaskListener { //设置


    /**
     * Created anew by each checkUpdate call and dismissed by either task callback; null until the
     * first check.
     */
    private LoadingDialog loadingDialog;

    private TextView accountView; //账号
    private ToggleButton pushToggle; // 推送开关
    private ToggleButton soundToggle; // 声音开关
    private ToggleButton vibrateToggle; // 震动开关
    private ToggleButton hideToggle; // 隐藏开关
    /**
     * These mirror the four stored flags and are null until initToggleStates runs; onClick unboxes
     * them, so that method must run before any switch can be clicked.
     */
    private Boolean pushEnabled;
    private Boolean soundEnabled;
    private Boolean vibrateEnabled;
    private Boolean hideEnabled;

    /**
     * Filled once in initViews from getCacheSize and not refreshed afterwards in this class.
     */
    TextView cacheSizeView;

    /**
     * This is taken from the FateApiClient singleton in onCreate, and checkUpdate reads
     * checkUpdateUrl from it.
     */
    private FateApiClient appConfig;

    private void initToolbar() {

        initWindowViews();
        setTitle("设置");
        setTitleTextSize(20);
        setLeftButtonBackground(R.drawable.back_01);
        setLeftClickListener(new SettingBackListener(this));

    }

    /**
     * Routes every row's clicks to this activity's onClick, keeps references to the label and
     * switch views, and fills in the account label and cache size. The account label is only made
     * visible when a profile with a non-null username exists; the username is shown after the
     * fixed account caption.
     */
    private void initViews() {

        findViewById(R.id.setting_change_pwd_button).setOnClickListener(this);

        findViewById(R.id.setting_push_button).setOnClickListener(this);
        findViewById(R.id.setting_sound_button).setOnClickListener(this);
        findViewById(R.id.setting_vibrate_button).setOnClickListener(this);
        findViewById(R.id.setting_hide_button).setOnClickListener(this);

        findViewById(R.id.setting_suggession_button).setOnClickListener(this);
        findViewById(R.id.setting_update_button).setOnClickListener(this);
        findViewById(R.id.setting_app_offer_button).setOnClickListener(this);
        findViewById(R.id.setting_about_button).setOnClickListener(this);
        findViewById(R.id.setting_clear_cache_button).setOnClickListener(this);
        findViewById(R.id.setting_logout_button).setOnClickListener(this);
        findViewById(R.id.setting_action).setOnClickListener(this);

        cacheSizeView = (TextView) findViewById(R.id.setting_cache_size);
        accountView = (TextView) findViewById(R.id.setting_account_format);

        pushToggle = (ToggleButton) findViewById(R.id.setting_push_status);
        soundToggle = (ToggleButton) findViewById(R.id.setting_sound_status);
        vibrateToggle = (ToggleButton) findViewById(R.id.setting_vibrate_status);
        hideToggle = (ToggleButton) findViewById(R.id.setting_hide_status);
        UserInfo user = UserManager.getInstance().getProfile();
        if (user != null && user.getUsername() != null) {
            String account = user.getUsername();
            accountView.setText("当前账号：" + account);
            accountView.setVisibility(View.VISIBLE);
        }
        String cahceSize = getCacheSize();
        cacheSizeView.setText(cahceSize);
    }

    /**
     * Reads each stored flag once and sets both the matching Boolean field and the switch
     * background: the "on" drawable when true, resource 0 (no background) when false. onClick uses
     * the same mapping, so the two must stay in step.
     */
    private void initToggleStates() {

        // push
        if (AppCtx.getBooleanSetting(AppCtx.KEY_SETTING_MESSAGE)) {
            pushEnabled = true;
            pushToggle.setBackgroundResource(R.drawable.iv_switch_on);
        } else {
            pushEnabled = false;
            pushToggle.setBackgroundResource(0);
        }

        // sound
        if (AppCtx.getBooleanSetting(AppCtx.KEY_SETTING_VOICE)) {
            soundEnabled = true;
            soundToggle.setBackgroundResource(R.drawable.iv_switch_on);
        } else {
            soundEnabled = false;
            soundToggle.setBackgroundResource(0);
        }

        // vibrate
        if (AppCtx.getBooleanSetting(AppCtx.KEY_SETTING_VIBRATION)) {
            vibrateEnabled = true;
            vibrateToggle.setBackgroundResource(R.drawable.iv_switch_on);
        } else {
            vibrateEnabled = false;
            vibrateToggle.setBackgroundResource(0);
        }

        // hide
        if (AppCtx.getBooleanSetting(AppCtx.KEY_SETTING_QUIT_MESSAGE)) {
            hideEnabled = true;
            hideToggle.setBackgroundResource(R.drawable.iv_switch_on);
        } else {
            hideEnabled = false;
            hideToggle.setBackgroundResource(0);
        }
    }

    /**
     * Clears the saved auth and date strings, turns off FateApiClient.flagDefault and drops cached
     * list entries from PrefsStore, then resets the profile. The profile is read before
     * resetProfile because the level-specific key is built from its level, e.g. level 3 removes
     * "3brilliant"; a level of 1 or below removes no such key. Result code 200 is set before
     * finish so the calling screen receives it.
     */
    final void logout() {

        UserManager um = UserManager.getInstance();
        AppCtx.putString("auth", null);
        AppCtx.putString("addMsgToUserDate", null);
        AppCtx.putString("recommendDate",null);

        FateApiClient config = FateApiClient.getInstance();
        config.flagDefault = false;

        PrefsStore store = PrefsStore.getInstance(this);
        store.remove("fate");
        store.remove("saw");
        store.remove("newest");
        store.remove("recommend");
        UserInfo profile = um.getProfile();
        if (profile != null && profile.getLevel() > 1) {
           int level = profile.getLevel();
            store.remove(level + "brilliant");

        }
        um.resetProfile();

        setResult(200);
        finish();
    }

    /**
     * Adds up the sizes of the internal files dir, the internal cache dir and, where the API
     * exists, the external cache dir, then formats the total with FileUtils.formatSize; a total of
     * zero or less gives the literal "0KB".
     */
    private String getCacheSize() {
        File files = AppCtx.appInstance.getFilesDir();
        File cache = AppCtx.appInstance.getCacheDir();
        long size = 0;
        size += FileUtils.getSize(files);
        size += FileUtils.getSize(cache);
        // getExternalCacheDir was added in API level 8 (FROYO), so older devices leave the
        // external cache out of the total.
        if (this.isSdkAtLeast(Build.VERSION_CODES.FROYO)) {
            File extCache = this.resolveExternalCacheDir(AppCtx.appInstance);
            size += FileUtils.getSize(extCache);
        }
        if (size > 0) {
            return FileUtils.formatSize(size);
        }
        return "0KB";
    }

    /**
     * Calls FileUtils.deleteOlderThan with the current time as cutoff over the same three
     * directories getCacheSize measures, under the same API-level guard for the external one.
     */
    final void clearCache() {
        FileUtils.deleteOlderThan(AppCtx.appInstance.getFilesDir(), System.currentTimeMillis());
        FileUtils.deleteOlderThan(AppCtx.appInstance.getCacheDir(), System.currentTimeMillis());
        if (this.isSdkAtLeast(Build.VERSION_CODES.FROYO)) {
            File extCache = this.resolveExternalCacheDir(AppCtx.appInstance);
            FileUtils.deleteOlderThan(extCache, System.currentTimeMillis());
        }
    }

    /**
     * Builds a signed update-check URL: the hash is computed over ts, c_uid, c_sid, t and v, and
     * the same five values are then repeated in the query string next to it. The listener is
     * attached before execute so the result reaches onSuccess or onFailure, which are what dismiss
     * loadingDialog.
     */
    private void checkUpdate() {
        // 检查更新
        String ts = TimeUtil.currentTimestampString();
        Map para = new HashMap();
        para.put("ts", ts);
        para.put("c_uid", AppCtx.mainChannel);
        para.put("c_sid", AppCtx.subChannelName);
        para.put("t", "1");
        para.put("v", AppCtx.versionCode);
        String sign = RequestSigner.buildSignature(para, null);
        String url = (appConfig.checkUpdateUrl + "?ts=" + ts + "&hash=" + sign +
                "&c_uid=" + AppCtx.mainChannel + "&c_sid=" + AppCtx.subChannelName + "&t=1&v="
                + AppCtx.versionCode );
        KeyedValueTask versionUpdateTask = new KeyedValueTask(this, url);
        loadingDialog = new LoadingDialog(this, "检测中请等待...", versionUpdateTask);
        versionUpdateTask.setListener(this);
        versionUpdateTask.execute();
        loadingDialog.show();
    }

    /**
     * Only reached behind isSdkAtLeast(FROYO) checks in this class; getExternalCacheDir can return
     * null when external storage is unavailable.
     */
    public File resolveExternalCacheDir(Context ctx) {
        return ctx.getExternalCacheDir();
    }

    /**
     * Starts a ClearCacheThread paired with a ClearCacheHandler built on this activity; this is
     * what the clear-cache row triggers.
     */
    public void requestCustomTitle(){
        ClearCacheHandler handler = new ClearCacheHandler(this);
        ClearCacheThread clearThread = new ClearCacheThread(this, handler);
        clearThread.start();
    }

    @Override
    public void onSuccess(BaseTask task) {
        // Only KeyedValueTask results are handled here.
        if (task instanceof KeyedValueTask) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // A null result, one of three characters or fewer, a parse exception, or a version
            // code not above AppCtx.versionCode all end in the same up-to-date toast. Only a
            // strictly higher code opens the dialog, e.g. server 12 against local 11 shows it, 11
            // against 11 does not.
            String result = ((KeyedValueTask) task).notifySuccess();
            if (result != null && result.length() > 3) {
                ResponseParser parser = new ResponseParser();
                try {
                    VersionInfo versionInfo = parser.parseVersion(result);
                    if (versionInfo != null && !"".equals(versionInfo) && versionInfo.getVersionCode() > AppCtx.versionCode) {
                        showUpdateDialog(versionInfo);
                    } else {
                        ToastUtil.showToast(this, "您当前的版本为最新的");
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(this, "您当前的版本为最新的");
                    e.printStackTrace();
                }
            } else {
                ToastUtil.showToast(this, "您当前的版本为最新的");
            }
        }
    }

    /**
     * A failed request also ends with the up-to-date toast rather than an error message.
     */
    @Override
    public void onFailure(BaseTask task, Exception e) {
        if (task instanceof KeyedValueTask) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            ToastUtil.showToast(this, "您当前的版本为最新的");
        }
    }

    /**
     * Inflates update_dialog, shows the server's change text, and hands the dialog to two
     * listeners: DialogDismissListener2 for the close button and ConfirmActionListener, which also
     * receives versionInfo, for the accept button.
     */
    private void showUpdateDialog(final VersionInfo versionInfo) {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.update_dialog, null);
        TextView wantBtn = (TextView) view.findViewById(R.id.want_btn);
        TextView close = (TextView) view.findViewById(R.id.close);
        TextView updateContentTv = (TextView) view.findViewById(R.id.update_content_tv);
        updateContentTv.setText(versionInfo.getContent());
        close.setOnClickListener(new DialogDismissListener2(this, dialog));
        wantBtn.setOnClickListener(new ConfirmActionListener(this, dialog, versionInfo));
        dialog.setContentView(view);
        dialog.show();
    }

    public boolean isSdkAtLeast(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    /**
     * super.onClick runs first so BaseActivity's own click handling still happens before the
     * row-specific cases.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.setting_change_pwd_button:
                this.startActivity(new Intent(this, UserModifyPwdAct.class));
                break;
            // Each switch case flips its Boolean field, writes the new value to AppCtx under its
            // key, and swaps the background, matching initToggleStates.
            case R.id.setting_push_button:
                if (pushEnabled) {
                    pushEnabled = false;
                    AppCtx.putBoolean(AppCtx.KEY_SETTING_MESSAGE, pushEnabled);
                    pushToggle.setBackgroundResource(0);
                } else {
                    pushEnabled = true;
                    AppCtx.putBoolean(AppCtx.KEY_SETTING_MESSAGE, pushEnabled);
                    pushToggle.setBackgroundResource(R.drawable.iv_switch_on);
                }
                break;
            case R.id.setting_sound_button:
                if (soundEnabled) {
                    soundEnabled = false;
                    AppCtx.putBoolean(AppCtx.KEY_SETTING_VOICE, soundEnabled);
                    soundToggle.setBackgroundResource(0);
                } else {
                    soundEnabled = true;
                    AppCtx.putBoolean(AppCtx.KEY_SETTING_VOICE, soundEnabled);
                    soundToggle.setBackgroundResource(R.drawable.iv_switch_on);
                }
                break;
            case R.id.setting_vibrate_button:
                if (vibrateEnabled) {
                    vibrateEnabled = false;
                    AppCtx.putBoolean(AppCtx.KEY_SETTING_VIBRATION, vibrateEnabled);
                    vibrateToggle.setBackgroundResource(0);
                } else {
                    vibrateEnabled = true;
                    AppCtx.putBoolean(AppCtx.KEY_SETTING_VIBRATION, vibrateEnabled);
                    vibrateToggle.setBackgroundResource(R.drawable.iv_switch_on);
                }
                break;
            case R.id.setting_hide_button:
                if (hideEnabled) {
                    hideEnabled = false;
                    AppCtx.putBoolean(AppCtx.KEY_SETTING_QUIT_MESSAGE, hideEnabled);
                    hideToggle.setBackgroundResource(0);
                } else {
                    hideEnabled = true;
                    AppCtx.putBoolean(AppCtx.KEY_SETTING_QUIT_MESSAGE, hideEnabled);
                    hideToggle.setBackgroundResource(R.drawable.iv_switch_on);
                }
                break;
            case R.id.setting_suggession_button:
                this.startActivity(new Intent(this, Suggest_Act.class));
                break;
            case R.id.setting_update_button:
                checkUpdate();
                break;
            case R.id.setting_app_offer_button:
                ToastUtil.showToast(this, "努力开发中...");
                break;
            case R.id.setting_action:
                // Opens an in-app web page with a fixed address and title.
                ActivityNavigator.openWebView(Setting_Act.this, "活动相关", "http://www.app-host.example/appPage/hd_about_2015_8_25.html");//活动相关主地址
                break;
            case R.id.setting_about_button:

                this.startActivity(new Intent(this, About_Act.class));
                break;
            case R.id.setting_clear_cache_button:
                this.requestCustomTitle();
                break;

            // Logout is not run directly here; CityPicker.show is given a LogoutListener built on
            // this activity.
            case R.id.setting_logout_button:

                CityPicker.show(this, new LogoutListener(this), null);

                break;
            default:
                break;
        }
    }

    /**
     * Order matters: the content view must exist before any findViewById, appConfig is set before
     * the update row can be clicked, and initViews runs before initToggleStates because the latter
     * styles the switches the former finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.setting);
        this.initToolbar();
        this.appConfig = FateApiClient.getInstance();
        this.initViews();
        this.initToggleStates();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng analytics session tracking; the pause and resume calls are paired across onPause
        // and onResume.
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
