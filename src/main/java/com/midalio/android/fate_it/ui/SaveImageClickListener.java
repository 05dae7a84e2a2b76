/*
 * Starts an image download when the save button is pressed, stores the task on the activity, and
 * shows a loading dialog tied to that task.
 */
package com.midalio.android.fate_it.ui;

import android.os.AsyncTask;
import android.view.View;

import com.midalio.android.fate_it.network.BitmapLoadTask;
import com.midalio.android.fate_it.greeting.net.LoadingDialog;

class SaveImageClickListener implements View.OnClickListener {

    final ContactCopyHelper helper;
    final String imageUrl;

    SaveImageClickListener(ContactCopyHelper helper, String imageUrl) {
        this.helper = helper;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View v) {
        // A new task starts only when none exists or the last one is not running, so taps during a
        // download are ignored. Because an AsyncTask can run only once, a fresh one is built each
        // time.
        if (helper.activity.imageTask == null || helper.activity.imageTask.getStatus() != AsyncTask.Status.RUNNING) {
            BitmapLoadTask task = new BitmapLoadTask(helper.activity, imageUrl);
            task.setListener(helper.activity);
            helper.activity.imageTask = task;
            task.execute();
            helper.activity.progressDialog = new LoadingDialog(helper.activity, "\u6b63\u5728\u4fdd\u5b58\u56fe\u7247...", task);
            helper.activity.progressDialog.show();
        }
    }
}
