/*
 * Shows the About screen. It installs the shared title bar with a back button and fills the
 * version, email, website and phone rows from string resources and AppCtx.versionName. A tap on
 * the website row opens that address in a viewer app. onCreate must set the layout first, because
 * both setup steps look up views inside it.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.AppCtx;

public class About_Act extends BaseActivity {

    private String websiteUrl;

    private String email;

    private String phone;

    private TextView emailView;

    private TextView websiteView;

    private TextView phoneView;

    private TextView versionView;

    /**
     * Must run after setContentView, since initWindowViews in BaseActivity finds the title-bar
     * views and setLeftButtonBackground casts the left button to ImageButton.
     */
    private void requestCustomTitle() {
        initWindowViews();
        setTitle("关于");
        setTitleTextSize(20);
        setLeftButtonBackground(R.drawable.title_back_selector);
        setLeftClickListener(new AboutCloseListener(this));
    }

    /**
     * 联系我们信息初始化
     */
    private void bindContactInfo() {
        websiteUrl = getResources().getString(R.string.about_website);
        phone = getResources().getString(R.string.about_phone);
        email = getResources().getString(R.string.about_email);
        emailView = (TextView) findViewById(R.id.about_email);
        websiteView = (TextView) findViewById(R.id.about_website);
        phoneView = (TextView) findViewById(R.id.about_phone);
        versionView = (TextView) findViewById(R.id.about_version);
        versionView.setText("V" + AppCtx.versionName);
        // Html.fromHtml turns the font tag into a color span, so only the value after the label is
        // tinted.
        emailView.setText(Html.fromHtml("客服邮箱：<font color='#666666'>" + email + "</font>"));
        websiteView.setText(Html.fromHtml("官方网站：<font color='#5c98ea'>" + websiteUrl + "</font>"));
        phoneView.setText(Html.fromHtml("客服电话：<font color='#666666'>" + phone + "</font>"));
        // Both rows report to onClick below, which decides by view id.
        websiteView.setOnClickListener(this);
        phoneView.setOnClickListener(this);
    }

    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Replaces BaseActivity.onClick without calling it, so no connectivity toast appears here;
        // only the website id has a case, and a tap on the phone row falls through the switch.
        switch(v.getId()) {
            case R.id.about_website:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // websiteUrl comes straight from the string resource, and ACTION_VIEW hands it to
                // whatever app resolves that URI.
                intent.setData(Uri.parse(websiteUrl));
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_act);
        requestCustomTitle();
        bindContactInfo();
    }
}
