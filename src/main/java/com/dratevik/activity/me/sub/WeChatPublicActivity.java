/*
 * Shows a QR-code screen whose only clickable view is the header back arrow. onCreate registers
 * the activity with SysApplication, sets the layout and wires the header, and onClick finishes the
 * activity when the arrow is tapped.
 */
package com.dratevik.activity.me.sub;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevik.activity.R;
import com.dratevik.utils.SysApplication;

public class WeChatPublicActivity extends Activity implements OnClickListener {
	private ImageView ivHeaderLeft;
	private TextView tvHeaderTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this); // 添加Activity到Activity销毁集合
		setContentView(R.layout.activity_wechatpublic);

		ivHeaderLeft = (ImageView) findViewById(R.id.header_left_back);
		ivHeaderLeft.setVisibility(View.VISIBLE);
		ivHeaderLeft.setOnClickListener(this);
		tvHeaderTitle = (TextView) findViewById(R.id.header_middle_tv);
		tvHeaderTitle.setText("二维码");
	}

	@Override
	public void onClick(View arg0) {
		// Only the back arrow is given this listener, so no view shown here reaches the default
		// branch.
		switch (arg0.getId()) {
		case R.id.header_left_back:
			finish();
			break;
		default:
			break;
		}
	}
}
