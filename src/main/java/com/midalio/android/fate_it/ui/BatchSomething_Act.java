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

import com.c.a.b.d_2;
import com.c.a.b.e_2;
import com.c.a.b.f_2;
import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.FeedItem;
import com.midalio.android.fate_it.utils.TimeUtil;

/**
 * Full-screen card built from the "powerWall" FeedItem extra. The only way to leave it is the
 * close image.
 */
public class BatchSomething_Act extends Activity implements View.OnClickListener {

    private TextView titleView;
    private TextView descView;
    private ImageView imageView;
    private f_2 imageLoader;
    private d_2 displayOptions;
    private void initImageLoader(){
        imageLoader = f_2.a();
        displayOptions = new e_2()
                .a(R.drawable.common_default_power_bg)
                .b(R.drawable.common_default_power_bg)
                .c(R.drawable.common_default_power_bg)
                .a(true).b(true).c(true)
                .a(Bitmap.Config.RGB_565)
                .a();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recom_layout);
        // The options and the view fields must exist before bindPowerWall, which reads both.
        initImageLoader();
        initViews();
        bindPowerWall();

    }

    private void bindPowerWall(){
        Intent intent =getIntent();
        FeedItem item = (FeedItem) intent.getSerializableExtra("powerWall");
        // With no item or no image URL, the card keeps its layout defaults and no title or
        // description is set.
        if(item==null || TextUtils.isEmpty(item.getImageUrl())){
            return;
        }
        titleView.setText(item.getTitle());
        descView.setText(item.getDescription());
        if(!TextUtils.isEmpty(item.getImageUrl())){
            imageLoader.a(item.getImageUrl(),imageView,displayOptions);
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
                // Stores the current compact date under a key ending in the uid, so each account
                // on the device keeps its own value.
                AppCtx.putString("recom_dd" + UserManager.getInstance().getProfile().getUid(),TimeUtil.getCompactDateString());
                startActivity(new Intent(this,Brilliant_SomethingAct.class));
                finish();
                break;
            default: break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back event is consumed, so Back never closes this screen. Auto-repeat
        // events go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
   @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
