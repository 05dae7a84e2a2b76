/*
 * Provides a custom title bar for the app's activities. onCreate requests the custom-title window
 * feature before the platform sets up the window. After setContentView, a subclass calls
 * initWindowViews to install the title_bar layout, cache its views and record the screen size on
 * the FateApiClient singleton. The title, button and listener setters work on those cached views,
 * so they must not run before initWindowViews. checkNetwork and the default onClick both report a
 * missing connection with a toast.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.utils.NetworkHelper;
import com.midalio.android.fate_it.utils.ToastUtil;

public class BaseActivity extends Activity implements View.OnClickListener {

    private View titleView;

    private View leftButton;

    private View rightButton;

    private RelativeLayout titleBar;

    public FateApiClient apiClient;

    private void requestCustomTitle() {
        // Must run before super.onCreate and any setContentView, because the platform rejects
        // window features requested after content is set; onCreate below keeps that order.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    }

    protected final void setLeftClickListener(View.OnClickListener onClickListener) {
        leftButton.setOnClickListener(onClickListener);
    }

    protected void setLeftButtonVisible(boolean visible) {
        if(visible) {
            leftButton.setVisibility(android.view.View.INVISIBLE);
        } else {
            leftButton.setVisibility(android.view.View.VISIBLE);
        }
    }

    protected void setTitleBarBackground(int resId) {
        titleBar.setBackgroundResource(resId);
    }

    // 网络连接检测
    protected Boolean checkNetwork() {
        // Returns false and shows a long toast when NetworkHelper reports no connection; a missing
        // network_error string also yields false, but with no toast.
        boolean flag = true;
        try {
            if(!NetworkHelper.isNetworkConnected(this)) {
                flag = false;
                ToastUtil.showLongToast(this, getResources().getString(R.string.network_error));
            }
        } catch(Resources.NotFoundException e) {
            flag = false;
        }
        return Boolean.valueOf(flag);
    }

    @Override
    public void setTitle(int titleId) {
        // Until initWindowViews has found titleView, the title goes to the platform title instead.
        if(titleView != null) {
            ((TextView) titleView).setText(getString(titleId));
        } else {
            super.setTitle(titleId);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null title also goes to the platform title, even when the custom title view exists.
        if((titleView != null) && (title != null)) {
            ((TextView) titleView).setText(title);
        } else {
            super.setTitle(title);
        }
    }

    public void setTitleTextSize(int size) {
        if(titleView != null) {
            ((TextView) titleView).setTextSize(size);
        } else {
            super.setTitle(size);
        }
    }

    protected void setLeftButtonBackground(int resId) {
        ((ImageButton) leftButton).setBackgroundResource(resId);
    }

    protected void setRightImage(int resId) {
        rightButton.setBackgroundResource(resId);
        rightButton.setVisibility(View.VISIBLE);
    }

    protected final void setRightClickListener(View.OnClickListener onClickListener) {
        rightButton.setOnClickListener(onClickListener);
    }

    protected void initWindowViews() {
        // 7 is the value of Window.FEATURE_CUSTOM_TITLE, the feature requested in onCreate. This
        // places title_bar in the custom title area so the lookups below find its views, so it
        // must be called after setContentView.
        getWindow().setFeatureInt(7, R.layout.title_bar);
        leftButton = findViewById(R.id.leftButton);
        rightButton = findViewById(R.id.rightButton);
        titleView = findViewById(R.id.titleView);
        titleBar = (RelativeLayout) findViewById(R.id.titleBar);

        // Each activity that calls this writes the current screen size into the shared
        // FateApiClient singleton, where BatchPower_Act and BatchSayhi_Act read screenWidth to
        // size their grids.
        apiClient = FateApiClient.getInstance();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        apiClient.screenWidth = metrics.widthPixels;
        apiClient.screenHeight = metrics.heightPixels;
    }

    @Override
    public void onClick(View v) {
        // Default click handling only checks connectivity and shows a short toast; About_Act
        // overrides it.
        if(!NetworkHelper.isNetworkConnected(this)) {
            ToastUtil.showToast(this, getResources().getString(R.string.network_error));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestCustomTitle();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
