/*
 * Builds a signed verification address from the current user's uid and a timestamp, then shows it
 * in a WebView. The WebView has JavaScript enabled, a script bridge named "love" and a custom
 * WebViewClient. onCreate must call requestCustomTitle before initWebView, because initWebView
 * loads verifyUrl as soon as the view is configured. As a BitmapListener the activity also saves a
 * downloaded bitmap into the device's media store and reports the outcome with a toast.
 */
package com.midalio.android.fate_it.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.network.BitmapListener;
import com.midalio.android.fate_it.network.BitmapLoadTask;
import com.midalio.android.fate_it.greeting.net.LoadingDialog;
import com.midalio.android.fate_it.utils.RequestSigner;
import com.midalio.android.fate_it.utils.TimeUtil;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class LoveVrifyweb_Act extends BaseActivity implements View.OnClickListener, BitmapListener{
	/**
	 * Dismissed by both BitmapListener callbacks, but only when it exists and is showing, so a
	 * null dialog is tolerated.
	 */
	LoadingDialog progressDialog = null;
	WebView webView;
	/**
	 * Cleared when a new address is built and when the retry button reloads the page.
	 */
	boolean loaded;
	RelativeLayout loadingLayout;
	boolean reloading = false;
	RelativeLayout contentLayout;
	private TextView retryButton;
	BitmapLoadTask imageTask = null;
	
	private String verifyUrl;
	
	/**
	 * Signs a map holding uid and ts with RequestSigner, then appends ts, uid and the resulting
	 * hash as query parameters to roseAuthUrl, giving for example
	 * ...?ts=<timestamp>&uid=<uid>&hash=<signature>. One timestamp string feeds both the signature
	 * and the URL, so the signed and sent values match.
	 */
	private void requestCustomTitle() {
		
		Map<String, String> params = new HashMap<String, String>();
		// Concatenating with an empty string turns the numeric uid into its decimal text before it
		// is signed.
		String uid = UserManager.getInstance().getProfile().getUid() + "";
		String timestamp = TimeUtil.currentTimestampString();
		params.put("uid", uid);
		params.put("ts", timestamp);
		String hash = RequestSigner.buildSignature(params, null);

		verifyUrl = FateApiClient.getInstance().roseAuthUrl + "?ts=" + timestamp + "&uid=" + uid + "&hash=" + hash;
		loaded = false;
	}
	
	/**
	 * Builds an explicit launcher MAIN intent for the given package and class and starts it in a
	 * new task. Any exception, such as ActivityNotFoundException for an unknown component, ends in
	 * a toast and is not rethrown.
	 */
	void launchApp( String packageName,String className )
	{
		try 
		{
			Intent intent = new Intent( );
			
			ComponentName cmpName = new ComponentName( packageName, className );
			intent.setAction( Intent.ACTION_MAIN );
			intent.addCategory( Intent.CATEGORY_LAUNCHER );
			intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
			intent.setComponent( cmpName );
			startActivity( intent );
		}
		catch ( Exception e )
		{
			ToastUtil.showToast( this, "\u8f6f\u4ef6\u73af\u5883\u5f02\u5e38\uff0c\u8bf7\u4e3b\u52a8\u5f00\u542f\u76f8\u5173\u7a0b\u5e8f\u3002" );
			return;
		}
	}
	
	
	
	private void setupTitleBar() {
		initWindowViews();
		setTitle("\u7f18\u4efd\u5427\u7ea2\u5a18\u8ba4\u8bc1");
		setTitleTextSize( 20 );
		setLeftButtonBackground(R.drawable.title_back_selector);
		setLeftClickListener(new LoveVerifyCloseClickListener(this));
	}
	
	/**
	 * Looks up the loading, content and retry views, wires the retry button to onClick, configures
	 * the WebView and finally loads verifyUrl, which must already be set.
	 */
	private void initWebView() {
		loadingLayout=( RelativeLayout ) findViewById( R.id.loading_layout );
		contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
		retryButton = (TextView) findViewById(R.id.retry_button);
		retryButton.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.web_view);
		WebSettings webSettings = webView.getSettings();
		webSettings.supportMultipleWindows();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webView.addJavascriptInterface(new ContactCopyHelper(LoveVrifyweb_Act.this), "love");
		webView.setWebViewClient(new LoveVerifyWebViewClient(LoveVrifyweb_Act.this));
		webView.loadUrl(verifyUrl);
	}
	
	@Override
	public void onSuccess(BitmapLoadTask loader) 
	{	
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		
		try 
		{
			// insertImage returns the new item's URI as a string, or null when the insert fails. A
			// failure inside the call, such as a missing bitmap, reaches the catch block and gives
			// the same error toast.
			String result = MediaStore.Images.Media.insertImage(getContentResolver(), loader.getBitmap(), "", "");
			if (result == null)
			{
				ToastUtil.showToast( LoveVrifyweb_Act.this, "\u4fdd\u5b58\u51fa\u9519\uff01" );
				return;
			}
			ToastUtil.showToast( LoveVrifyweb_Act.this, "\u4fdd\u5b58\u5b8c\u6210\uff01" );
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(result)));//这个广播的目的就是更新图库，发了这个广播进入相册就可以找到你保存的图片了！，记得要传你更新的图片Uri哦
		} 
		catch (Exception e)
		{
			ToastUtil.showToast( LoveVrifyweb_Act.this, "\u4fdd\u5b58\u51fa\u9519\uff01" );
		}
	}

	@Override
	public void onFailure(BitmapLoadTask loader, Exception e) {
		
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		
		ToastUtil.showToast( LoveVrifyweb_Act.this, "\u4fdd\u5b58\u8bf7\u6c42\u51fa\u9519\uff01" );
	}

	/**
	 * Retry shows the loading layout, hides the content and the WebView, resets loaded and reloads
	 * the current page rather than rebuilding the signed address.
	 */
	@Override
	public void onClick(View v) 
	{
		switch(v.getId()) 
		{
			case R.id.retry_button:
				loadingLayout.setVisibility(View.VISIBLE);
				contentLayout.setVisibility(View.INVISIBLE);
				webView.setVisibility(View.INVISIBLE);
				loaded = false;
				webView.reload();
				break;
		}
	}
	
    /**
     * The layout must be set before the views are looked up, and the address must be built before
     * initWebView loads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.love_verify_layout);
        requestCustomTitle();
        initWebView();
        
        setupTitleBar();
        
        FateApiClient.getInstance().recordAction( LoveVrifyweb_Act.this, 30 );
    }
    
    /**
     * MobclickAgent pause and resume calls are paired with the activity lifecycle so session time
     * is measured per screen.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    
   
    
}
