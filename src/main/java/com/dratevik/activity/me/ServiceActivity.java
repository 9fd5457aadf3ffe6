/*
 * Shows a customer-service screen with a back arrow and three tappable rows: one opens a dialog
 * showing an image loaded from assets, one starts OfficialWebsiteActivity, and one places a phone
 * call. onCreate registers the activity with SysApplication, sets the layout, then wires the
 * header and the rows. The activity is the one click listener for all of them, and onClick
 * branches on the tapped view's id.
 */
package com.dratevik.activity.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.dratevik.activity.R;
import com.dratevik.activity.me.sub.OfficialWebsiteActivity;
import com.dratevik.utils.SysApplication;

public class ServiceActivity extends Activity implements OnClickListener {
	private TextView tvTitle;
	private ImageView ivHeaderLeft;
	private LinearLayout layoutWeChat,layoutWebsite,layoutTelephone;
	/**
	 * Stays null until the first WeChat-row tap; each tap then creates a new one to load the
	 * dialog background.
	 */
	private BitmapUtils bitmapUtils = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		SysApplication.getInstance().addActivity(this); // 添加Activity到Activity销毁集合
		setContentView(R.layout.activity_service);
		// Both init steps call findViewById, so they must run after setContentView or the lookups
		// return null.
		initHeader();
		init();
	}
	
	private void init(){
		layoutWeChat = (LinearLayout) findViewById(R.id.service_layout_wechat);
		layoutWebsite = (LinearLayout) findViewById(R.id.service_layout_website);
		layoutTelephone = (LinearLayout) findViewById(R.id.service_layout_telephone);
		layoutWeChat.setOnClickListener(this);
		layoutWebsite.setOnClickListener(this);
		layoutTelephone.setOnClickListener(this);
	}

	private void initHeader() {
		ivHeaderLeft = (ImageView) findViewById(R.id.header_left_back);
		ivHeaderLeft.setVisibility(View.VISIBLE);
		ivHeaderLeft.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.header_middle_tv);
		tvTitle.setText("客户服务");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left_back:
			finish();
			break;
		case R.id.service_layout_wechat:
			final AlertDialog myDialog = new AlertDialog.Builder(this).create();  
			myDialog.show();
			// Touching outside the dialog no longer closes it; the back key still can, and so can
			// tapping the image handled below.
			myDialog.setCanceledOnTouchOutside(false);
			// The content view is set only after show(), because AlertDialog installs its own
			// layout when first shown and would replace a view set earlier.
			myDialog.getWindow().setContentView(R.layout.dialog_service_wechat);
			
			LinearLayout layout = (LinearLayout) myDialog.getWindow().findViewById(R.id.dialog_service_wechat_root);
			bitmapUtils = new BitmapUtils(this);
			// Loads the asset image as the background of the dialog's root layout.
			bitmapUtils.display(layout, "assets/wechat_icon_alert_bg.png");
			myDialog.getWindow().findViewById(R.id.wechat_iv).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					myDialog.dismiss();
				}
			});
			break;
		case R.id.service_layout_website:
			startActivity(new Intent(this,OfficialWebsiteActivity.class));
			break;
		case R.id.service_layout_telephone:
			String number = "400-000-0000";
			Intent intent = new Intent();
			// ACTION_CALL starts the call at once instead of opening the dialer, and Android
			// requires the CALL_PHONE permission for it.
			intent.setAction("android.intent.action.CALL");
			intent.setData(Uri.parse("tel:" + number));
			startActivity(intent); 
			break;
		default:
			break;
		}
	}
}
