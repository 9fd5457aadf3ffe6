/*
 * Opens a fixed web page inside the app. onCreate registers the screen with SysApplication for a
 * global exit, then init shows the back arrow and title and loads the page into the WebView.
 * Unlike the agreement screens, it takes nothing from the intent.
 */
package com.dratevik.activity.me.sub;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevik.activity.R;
import com.dratevik.utils.SysApplication;

public class OfficialWebsiteActivity extends Activity implements View.OnClickListener {
    // header
    private ImageView ivHeaderLeft;
    private TextView tvTitle;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        this.setContentView(R.layout.activity_officialwebsite);
        init();
    }

    private void init() {
        ivHeaderLeft = (ImageView) findViewById(R.id.header_left_back);
        ivHeaderLeft.setVisibility(View.VISIBLE);
        ivHeaderLeft.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.header_middle_tv);
        tvTitle.setText("官方网站");
        webView = (WebView) findViewById(R.id.officialwebsite_webview);
        // The address is hard-coded, so the page is requested from the network every time the
        // screen is created.
        webView.loadUrl("http://www.finance-app.example/");
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered, and it finishes the screen.
        switch (v.getId()) {
            case R.id.header_left_back:
                finish();
                break;
        }
    }
}
