/*
 * Shows an agreement whose HTML the caller passes in. onCreate registers the screen with
 * SysApplication so a global exit can finish it, then init wires the header back arrow and title
 * and renders the "agreement" extra in a WebView. The back arrow is the only click handled, and it
 * finishes the screen.
 */
package com.dratevik.activity.dratevik;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevik.activity.R;
import com.dratevik.utils.SysApplication;

public class DingcunbaoActivity extends Activity implements View.OnClickListener {
    // header
    private ImageView ivHeaderLeft;
    private TextView tvTitle;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        this.setContentView(R.layout.activity_dingcunbao);
        init();
    }

    private void init() {
        ivHeaderLeft = (ImageView) findViewById(R.id.header_left_back);
        ivHeaderLeft.setVisibility(View.VISIBLE);
        ivHeaderLeft.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.header_middle_tv);
        tvTitle.setText("定存宝协议");
        webView = (WebView) findViewById(R.id.webview);
        // The extra is markup rather than an address, so it is loaded as data with no base URL and
        // relative links in it have nothing to resolve against.
        webView.loadDataWithBaseURL(null, getIntent().getStringExtra("agreement"), "text/html", "utf-8", null);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, so no other id reaches the switch.
        switch (v.getId()) {
            case R.id.header_left_back:
                finish();
                break;
        }
    }
}
