/*
 * Lets a signed-in user change the password. A submit click runs validateInput, which reads the
 * three fields into the password fields and stops at the first failed check. Only when every check
 * passes does submitModify post the old and new passwords through a RequestBuilder that is built
 * once and then reused. The server reply arrives in onSuccess or onFailure. On a "success" status,
 * handleModifyResult stores newPassword in AppCtx and in the login record, clears the
 * default-password flag, logs in to the chat service again and closes the screen. newPassword is
 * shared state, so it must hold the value validated just before the request was sent.
 */
package com.midalio.android.fate_it.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.ApiResponse;
import com.midalio.android.fate_it.db.UserDao;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: UserModifyPwdAct
 * @Description:修改密码界面
 *
 */
public class UserModifyPwdAct extends BaseActivity implements RequestListener {

    private TextView idText;
    private EditText etOldPassword;
    private EditText etNewPassword;
    private EditText etConfirmPassword;
    private Button submitButton;
    /**
     * Built on the first submit and reused for later attempts; each submit only supplies new post
     * parameters.
     */
    private RequestBuilder loadingDialog;
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;

    private void requestCustomTitle() {
        initWindowViews();
        setTitle("密码设置");
        setTitleTextSize(20);
        setLeftButtonBackground(R.drawable.ic_arrow_back_w);
        setLeftClickListener(new UserModifyPwdBackListener(this));
    }

    private void bindViews() {
        etOldPassword = (EditText) findViewById(R.id.mdf_input_old);
        etNewPassword = (EditText) findViewById(R.id.mdf_input_new);
        etConfirmPassword = (EditText) findViewById(R.id.mdf_input_new_ag);
        submitButton = (Button) findViewById(R.id.mdf_btn_submit);
        idText = (TextView) findViewById(R.id.mdf_tv_id);
        // Prefixing an empty string turns the uid into text whatever its type, so setText always
        // receives a string.
        idText.setText("" + UserManager.getInstance().getProfile().getUid());
    }

    private void setListeners() {
        submitButton.setOnClickListener(this);
    }

    /**
     * @Method: submitModify
     * @Description:提交密码修改
     */
    private void submitModify() {
        if (loadingDialog == null) {
            loadingDialog = RequestBuilder.create(this).setSilent(false)
                    .setUrl(FateApiClient.getInstance().modifyPasswordUrl).setRequestType(1)
                    .setShowDialog(true).setTitle("正在修改密码，请稍候...")
                    .setCallback(this);
        }
        // A fresh map is built for each submit, so each attempt sends the values read by the
        // latest validateInput call.
        Map<String, String> posts = new HashMap<String, String>();
        posts.put("oldpassword", oldPassword);
        posts.put("newpassword", newPassword);
        loadingDialog.setPostParams(posts).execute();
    }

    /**
     * @Method: validateInput
     * @Description:验证用户的输入是否合法
     * @return
     */
    private boolean validateInput() {
        // Returns true when a check fails, after showing that check's toast, and false when all
        // checks pass. Checks run in the order old, new, confirm, so only the first problem is
        // reported.
        oldPassword = etOldPassword.getText().toString();
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtil.showToast(this, "请输入您的旧密码");
            return true;
        }

        newPassword = etNewPassword.getText().toString();
        // The length must be 6 to 20 inclusive: "abc12" (5 characters) and any 21-character string
        // are rejected, while "abc123" passes.
        if (TextUtils.isEmpty(newPassword) || newPassword.length() < 6 || newPassword.length() > 20) {
            ToastUtil.showToast(this, "请输入6至20位数字或字符的新密码");
            return true;
        }

        confirmPassword = etConfirmPassword.getText().toString();
        // An empty confirmation fails, and so does one that differs from newPassword in any
        // character, including case, because equals compares exactly.
        if (TextUtils.isEmpty(confirmPassword) || !newPassword.equals(confirmPassword)) {
            ToastUtil.showToast(this, "两次输入的密码不一致，请检查后重新输入");
            return true;
        }
        return false;
    }

    /**
     * @Method: handleModifyResult
     * @Description:处理密码修改的结果
     * @param result
     */
    private void handleModifyResult(String result) {
        ResponseParser parser = new ResponseParser();
        try {
            ApiResponse response = parser.parseResponse(result);
            // Any status other than "success" leaves the stored credentials untouched and shows
            // the server's message instead.
            if ("success".equals(response.getStatus())) {
                ToastUtil.showToast(this, "修改成功");
                // The locally saved password has to follow the change, because the upload screens
                // build their request code from the hash of KEY_PASSWORD.
                AppCtx.putString(AppCtx.KEY_PASSWORD, newPassword);
                UserDao.getInstance().updateLogin(AppCtx.getString(AppCtx.KEY_USER_NAME),
                        newPassword, -1L, null);
                // 标志密码更改过
                FateApiClient.getInstance().flagDefault = false;
                // Comes after the stored password is replaced, so anything this reads from AppCtx
                // sees the new value.
                AppCtx.loginChatService();
                this.finish();
            } else {
                ToastUtil.showToast(this, response.getMessage());
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(this, "修改失败，请稍候再试");
        }
    }

    @Override
    public void onSuccess(RequestResult result) {
        // Results that are not a SuccessResult are ignored and give no feedback.
        if (result instanceof SuccessResult) {
            SuccessResult res = (SuccessResult) result;
            handleModifyResult(res.getResponse());
        }
    }

    @Override
    public void onFailure(RequestResult result, Exception e) {
        // A request failure only shows a retry toast; the entered fields are kept, so the user can
        // submit again.
        ToastUtil.showToast(this, "修改失败，请稍候再试");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mdf_btn_submit:
                // validateInput returns false on valid input, hence the negation here.
                if (!validateInput()) {
                    submitModify();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before requestCustomTitle and bindViews, because both look up
        // views inside it.
        setContentView(R.layout.activity_user_modify);
        requestCustomTitle();
        bindViews();
        setListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
