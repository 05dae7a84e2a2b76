/*
 * Shows one feed item passed in the launching intent under "powerWall", with its title, text and
 * image, and the code here leaves the screen only through the close image. Closing stores the
 * current compact date under a key built from "recom_dd" plus the current user's uid, opens
 * Brilliant_LookingPowerAct and finishes. onCreate must set up the image loader and look up the
 * views before binding, because the binding step uses both. The first Back key-down is consumed,
 * and resume and pause are reported to the Umeng analytics agent.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.FeedItem;
import com.midalio.android.fate_it.utils.TimeUtil;

public class BatchSomething_Act extends Activity implements View.OnClickListener {

    private TextView titleView;
    private TextView descView;
    private ImageView imageView;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * Builds the display options once per activity. The same default drawable covers loading, an
     * empty URI and a failed load, and results are cached in memory and on disk. RGB_565 decoding
     * uses 2 bytes per pixel instead of the 4 of ARGB_8888, so a 1000x1000 image takes about 2 MB
     * instead of 4 MB.
     */
    private void initImageLoader(){
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.common_default_power_bg)
                .showImageForEmptyUri(R.drawable.common_default_power_bg)
                .showImageOnFail(R.drawable.common_default_power_bg)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recom_layout);
        initImageLoader();
        initViews();
        bindPowerWall();

    }

    /**
     * Returns without touching the views when the extra is missing or has no image URL, so the
     * layout keeps whatever it was inflated with.
     */
    private void bindPowerWall(){
        Intent intent =getIntent();
        FeedItem item = (FeedItem) intent.getSerializableExtra("powerWall");
        if(item==null || TextUtils.isEmpty(item.getImageUrl())){
            return;
        }
        titleView.setText(item.getTitle());
        descView.setText(item.getExp());
        if(!TextUtils.isEmpty(item.getImageUrl())){
            imageLoader.displayImage(item.getImageUrl(),imageView,displayOptions);
        }else{
            imageView.setImageResource(R.drawable.common_default_power_bg);
        }
    }
    private void initViews(){
        titleView=(TextView) findViewById(R.id.batch_title);
        imageView=(ImageView) findViewById(R.id.batch_img);
        imageView.setVisibility(View.VISIBLE);
        descView=(TextView) findViewById(R.id.batch_desc);
        findViewById(R.id.batchThingCloseImg).setOnClickListener(this);

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.batchThingCloseImg:
                // The key includes the uid, so each account signed in on the device keeps its own
                // stored date.
                AppCtx.putString("recom_dd" + UserManager.getInstance().getProfile().getUid(),TimeUtil.getCompactDateString());
                startActivity(new Intent(this,Brilliant_LookingPowerAct.class));
                finish();
                break;
            default: break;
        }
    }

    /**
     * Consumes the first Back key-down, so the default handling never sees it. Key repeats (repeat
     * count above 0) and all other keys still go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
   @Override
    protected void onResume() {
        super.onResume();
        // Each resume is paired with the pause call below so the analytics agent can time the
        // visit.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
