package com.midalio.android.fate_it.network;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.ActionResult;
import com.midalio.android.fate_it.greeting.net.RequestBuilder;
import com.midalio.android.fate_it.greeting.net.RequestListener;
import com.midalio.android.fate_it.greeting.net.RequestResult;
import com.midalio.android.fate_it.greeting.net.SuccessResult;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 领取话费: asks for confirmation, then claims the phone credit (receiveActivityUrl, id 1). A
 * result of "success" calls requestCustomTitle(); any other result is passed as a number with its
 * message to handleAction().
 */
public class ContactDialog extends Dialog implements View.OnClickListener, RequestListener {
    private ActionListener actionListener;

    public ContactDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.contact_dialog);
        findViewById(R.id.contact_dialog_ok).setOnClickListener(this);
        findViewById(R.id.contact_dialog_cancel).setOnClickListener(this);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.contact_dialog_ok) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", 1);
            RequestBuilder.create(getContext()).setUrl(FateApiClient.getInstance().receiveActivityUrl)
                    .setQueryParams(params).setRequestType(0).setShowDialog(true)
                    .setTitle("正在领取，请稍候...").setCallback(this).execute();
        }
    }

    @Override
    public void onSuccess(RequestResult result) {
        try {
            ActionResult action = new ResponseParser().parseActionMessage(((SuccessResult) result).getResponse());
            if ("success".equals(action.getStatus())) {
                actionListener.requestCustomTitle();
            } else {
                actionListener.handleAction(Integer.parseInt(action.getStatus()), action.getMessage());
            }
        } catch (Exception e) {
            ToastUtil.showToast(getContext(), "领取失败，请重试");
        }
    }

    @Override
    public void onFailure(RequestResult result, Exception e) {
        ToastUtil.showToast(getContext(), "领取失败，请重试");
    }
}
