/*
 * Guide page that shows a web page in an embedded WebView, loading the URL from the "web_url"
 * extra with JavaScript enabled. Clicked links load inside the same view, and the Back key steps
 * back through the view's history before closing the page.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanrazo.lightningDS.R;

public class GuideRenderWebViewActivity extends GuideBaseActivity {
    private static final String TAG = "GuideRender17_1_LearnActivity";
    
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }
    
    private void initView() {
        webView = (WebView) findViewById(R.id.guide_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        String url = getIntent().getStringExtra("web_url");
        
        webView.loadUrl(url);
        webView.setWebViewClient(new HelloWebViewClient());
    }
    
    /**
     * Returns true only for the Back key, marking it handled; any other key returns false without
     * reaching the superclass handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isFinish = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            isFinish = true;
            if (webView.canGoBack()) {
                webView.goBack();
            }else {
                finish();
            }
        }
        return isFinish;
    }
    
    private class HelloWebViewClient extends WebViewClient {
          /**
           * Loads each clicked link in this same view; returning true tells WebView the load has
           * already been handled here.
           */
          @Override
          public boolean shouldOverrideUrlLoading(WebView view, String url) {
              view.loadUrl(url);
              return true;
          }
    }

    public GuideRenderWebViewActivity() {
        super("GuideRender17_1_LearnActivity", false);
    }

    @Override
    public int getContentView() {
        return R.layout.guide_webview;
    }

    @Override
    public int getGuideTitleRes() {
        return 0;
    }

    @Override
    public int getGuideMessageRes() {
        return 0;
    }

    @Override
    public void doNext() {
    }

}
