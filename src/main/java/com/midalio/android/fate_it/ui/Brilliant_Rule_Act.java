/*
 * Shows the treasure rules page in a WebView, or an empty view when there is no network. The page
 * URL carries the current timestamp and a signature computed over it. The stored auth value is
 * written as a cookie for that URL before loading, so the first request already carries it. The
 * title-bar back button and the empty view's action button share the same back listener.
 */
package com.midalio.android.fate_it.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.utils.NetworkHelper;
import com.midalio.android.fate_it.utils.RequestSigner;
import com.midalio.android.fate_it.utils.TimeUtil;

import java.util.HashMap;
import java.util.Map;

public class Brilliant_Rule_Act extends BaseActivity {

    private void requestCustomTitle(){
        initWindowViews();
        setTitle("挖宝规则");
        setTitleTextSize(20);
        this.setLeftButtonBackground(R.drawable.common_back);
        this.setLeftClickListener(new BrilliantRuleBackListener(this));
    }
    WebView webView;
    RelativeLayout contentLayout,emptyLayout;
    private TextView actionView;
    private void initViews(){
         webView = (WebView) findViewById(R.id.activity_web_webview);
         contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
         emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
         actionView = (TextView) findViewById(R.id.action);
         webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
         actionView.setOnClickListener(new BrilliantRuleBackListener(this));
    }
    /**
     * The views must already be found by initViews. When offline, the content and WebView are
     * hidden, the empty layout is shown, and no URL is built.
     */
    final void loadRulePage(){
        if(!NetworkHelper.isNetworkConnected(this)){
            contentLayout.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.supportMultipleWindows();
        webSettings.setAllowFileAccess(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new RuleWebViewClient(this ));
        String ts = TimeUtil.currentTimestampString();
        Map params = new HashMap();
        params.put("ts",ts);
        // Only the ts parameter is signed, and the same ts value goes into the query string.
        String hash = RequestSigner.buildSignature(params,null);
        String url = FateApiClient.getInstance().apiBase+"Precious/rule?ts="+ts+"&hash="+hash;
        // The cookie is set before loadUrl so it is present for the page's first request.
        syncCookie(url);
        webView.loadUrl(url);
        webView.requestFocus();
    }

    /**
     * 同步cookie
     * @param url 网页的url
     */
    public void syncCookie(String url) {
        // Nothing is written when no auth value is stored, and the page then loads without the
        // cookie.
        String authCookie = AppCtx.getString("auth");
        if(authCookie!=null){
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // 同步cookie
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.removeSessionCookie();
            }
            cookieManager.setCookie(url, "auth="+authCookie);
            CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.brilliant_rule);
        requestCustomTitle();
        initViews();
        loadRulePage();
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
