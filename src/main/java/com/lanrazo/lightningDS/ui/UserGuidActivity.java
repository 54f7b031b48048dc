/*
 * Shows the user guide as a web page. onCreate sets the layout, turns on JavaScript, sets UTF-8 as
 * the default text encoding on the WebView and loads a fixed guide address. The back widget closes
 * the activity.
 */
package com.lanrazo.lightningDS.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.widget.BackImageTextView;

public class UserGuidActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "UserGuidActivity";

    //UI objects
    private BackImageTextView mBackTv = null;
    private WebView mWebView = null;

    public UserGuidActivity() {
        super(TAG,false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_guide);

        mBackTv = (BackImageTextView)findViewById(R.id.act_user_guide_wdg_back);
        mBackTv.setOnClickListener(this);

        mWebView = (WebView)findViewById(R.id.act_user_guide_webv);

        // The default encoding applies only when the loaded page does not declare its own charset.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.loadUrl("http://www.vendor.example/en/LightningDS/AndroidPhone/guide.html");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.act_user_guide_wdg_back:
                // Back closes the whole activity rather than stepping back through the WebView's
                // page history.
                finish();
                break;
            default:
                break;
        }
    }
}
