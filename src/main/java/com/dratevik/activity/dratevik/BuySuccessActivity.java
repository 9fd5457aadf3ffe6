/*
 * Shows the result of a completed purchase: the amount paid and a computed income, both built from
 * the copy count that BuyActivity sends as "money2". Its buttons lead to the investment list, to
 * the home screen, or back to a new BuyActivity.
 */
package com.dratevik.activity.dratevik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.dratevik.activity.MainActivity;
import com.dratevik.activity.R;
import com.dratevik.activity.assets.MyInvestmentActivity;
import com.dratevik.utils.SysApplication;

/**
 * 起家理财购买成功界面
 * 
 */
public class BuySuccessActivity extends Activity implements View.OnClickListener {
	private ImageView ivHeaderLeft;
	private TextView tvHeaderTitle;
	
	private TextView tvMoney,tvInconme;
	
	private Button btnOrderDetails;
	private Button btnGoHome;
	private BitmapUtils bitmapUtils = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SysApplication.getInstance().addActivity(this);//部分退出

		setContentView(R.layout.activity_buysuccess);
		initHeader();
		
		init();
	}

	private void initHeader() {

		ivHeaderLeft = (ImageView) findViewById(R.id.header_left_back);
		ivHeaderLeft.setVisibility(View.VISIBLE);
		ivHeaderLeft.setOnClickListener(this);

		tvHeaderTitle = (TextView) findViewById(R.id.header_middle_tv);
		tvHeaderTitle.setText("购买成功");
	}

	private void init() {
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.cggm_root);
		
		bitmapUtils = new BitmapUtils(this);
		
		// Loads the background image from the app assets onto the root layout.
		bitmapUtils.display(layout, "assets/cggm_icon_bg.png");
		
		tvMoney = (TextView) findViewById(R.id.buysuccess_tv_money);
		tvInconme = (TextView) findViewById(R.id.buysuccess_tv_earnings);
		
		btnOrderDetails = (Button) findViewById(R.id.buysuccess_btn_orderdetails);
		btnGoHome = (Button) findViewById(R.id.buysuccess_btn_gohome);
		
		btnOrderDetails.setOnClickListener(this);
		btnGoHome.setOnClickListener(this);
		
		String money = getIntent().getStringExtra("money2");
		
		// Copies times 100 yuan times 0.175 times 2: for "3", 300 * 0.175 * 2 gives 105.0.
		double income = Double.parseDouble(money) * 100 * 0.175 * 2;
		
		// "money2" holds copies, so appending "00" shows the yuan amount, as in BuyActivity: "3"
		// shows "300".
		tvMoney.setText(money +"00");
		tvInconme.setText(income+"");
		
	}


	@Override
	public void onClick(View arg0) {
		
		switch(arg0.getId()){
		case R.id.buysuccess_btn_orderdetails://我的投资
			Intent intent1 = new Intent(this, MyInvestmentActivity.class);
			startActivity(intent1);
				
			break;
		case R.id.buysuccess_btn_gohome:// 回到首页
			Intent intent = new Intent();
			intent.putExtra("first", "false");
			intent.setClass(this,MainActivity.class);
			startActivity(intent);
			finish();			
			break;
		case R.id.header_left_back://返回重新购买
			// Opens a fresh BuyActivity, which logs in and loads the data again, and closes this
			// screen.
			Intent intent4 = new Intent(this,BuyActivity.class);
			startActivity(intent4);
			
			finish();
			
			break;
		default:
			break;
		}
	}

}
