/*
 * Methods exposed to page script in the love-verify web view. Two of them copy a string to the
 * clipboard and then open an external app; the third offers to save an image from a URL. On newer
 * Android levels, only methods marked with JavascriptInterface can be called from the page.
 */
package com.midalio.android.fate_it.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.midalio.android.fate_it.dialog.SaveImageDialog;
import com.midalio.android.fate_it.utils.ToastUtil;

final class ContactCopyHelper {

    final LoveVrifyweb_Act activity;

    ContactCopyHelper(LoveVrifyweb_Act activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void copyqq(String qq) {
        // This is the older text-only clipboard API, so only plain text is stored.
        android.text.ClipboardManager clipboardmanager = (android.text.ClipboardManager) activity.getSystemService("clipboard");
        clipboardmanager.setText(qq);
        ToastUtil.showToast(activity, "\u590d\u5236\u5b8c\u6210");
        // The copied id becomes the uin query parameter of a view intent for that chat scheme; it
        // is appended as is, without encoding.
        String appUrl = (new StringBuilder()).append("mqqwpa://im/chat?chat_type=wpa&uin=").append(qq).toString();
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(appUrl));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app handles the scheme; the text is already copied.
        }
    }

    @JavascriptInterface
    public void copywx(String msg) {
        android.text.ClipboardManager clipboardmanager = (android.text.ClipboardManager) activity.getSystemService("clipboard");
        clipboardmanager.setText(msg);
        // Copies the message first, then opens the app by the package and activity passed to
        // launchApp.
        activity.launchApp("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
    }

    @JavascriptInterface
    public void savewx(String str) {
        // The dialog hands the URL to SaveImageClickListener, which starts the download only when
        // the save button is pressed.
        SaveImageDialog dialog = new SaveImageDialog(activity);
        dialog.setOnSaveClickListener(new SaveImageClickListener(this, str));
        dialog.show();
    }
}
