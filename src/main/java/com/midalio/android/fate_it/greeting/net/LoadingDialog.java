/*
 * Indeterminate progress dialog that shows a message in the dialog_request_progress layout and,
 * once shown, cancels its AsyncTask on dismiss through DialogDismissListener.
 */
package com.midalio.android.fate_it.greeting.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.midalio.android.fate_it.R;

public class LoadingDialog extends ProgressDialog {
    private Context context;
    private String message;
    /**
     * Package-private so that DialogDismissListener can read it; when it is null, dismissing
     * cancels nothing.
     */
    AsyncTask task;


    public LoadingDialog(Context context, String message, AsyncTask task) {
        super(context);
        this.context = context;
        this.message = message;
        this.task = task;
        setCanceledOnTouchOutside(false);
        setIndeterminate(true);
    }

    public void setTask(AsyncTask task) {
        this.task = task;
    }

    private void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_request_progress, null);
        TextView textView = (TextView) contentView.findViewById(R.id.dialog_msg);
        textView.setText(message);
        setContentView(contentView);
    }

    private void setDismissHandler() {
        setOnDismissListener(new DialogDismissListener(this));
    }

    /**
     * The content view and dismiss listener are set only after super.show(), and again on every
     * show, so the layout is inflated anew each time.
     */
    @Override
    public void show() {
        super.show();
        initView();
        setDismissHandler();
    }
}
