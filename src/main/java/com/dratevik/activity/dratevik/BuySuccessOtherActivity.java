/*
 * Shows the top-up success screen: the header and body are wired once the layout is set, and the
 * amount passed in the starting intent is shown. All taps go through onClick, which routes by view
 * id to one of three places: the money record screen, the main screen or OrderBase.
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
import com.dratevik.activity.assets.MoneyRecordActivity;
import com.dratevik.utils.SysApplication;
import com.yintong.activity.OrderBase;

/**
 * 充值成功页面
 * 
 */
public class BuySuccessOtherActivity extends Activity implements View.OnClickListener {
	private TextView tvMoney;       //显示的充值金额
	private Button btnOrderDetails; //查看资金记录按钮
	private Button btnGoHome;       //返回首页按钮
	private BitmapUtils bitmapUtils = null;//处理背景的图片的工具类
	private ImageView ivHeaderLeft;   //头部的终止业务的图标
	private TextView tvHeaderTitle;   //头部的标题头

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// The layout must be set before initHeader and init run, since both look up views with
		// findViewById, which returns null until a layout is set.
		setContentView(R.layout.activity_buysuccessother);
		
		this.initHeader();
		
		init();
		
	}
	/**
	 * 初始化头部的显示
	 */
	private void initHeader() {
		//初始化头部页面元素，设置事件监听和初始化数据 
        ivHeaderLeft=(ImageView) this.findViewById(R.id.header_left_back);
        ivHeaderLeft.setVisibility(View.VISIBLE);
        ivHeaderLeft.setOnClickListener(this);
        tvHeaderTitle=(TextView) this.findViewById(R.id.header_middle_tv);
        tvHeaderTitle.setText("充值成功");
	}
	//加载数据
	private void init(){
		LinearLayout root=(LinearLayout)findViewById(R.id.czcg_root);
		bitmapUtils=new BitmapUtils(this);
		// Loads the background image from the assets folder into the root layout through
		// BitmapUtils.
		bitmapUtils.display(root, "assets/czcg_icon_bg.png");
		tvMoney = (TextView) findViewById(R.id.buysuccessother_tv_money);
		btnOrderDetails = (Button) findViewById(R.id.buysuccessother_btn_orderdetails);
		btnGoHome = (Button) findViewById(R.id.buysuccessother_btn_gohome);
		
		btnOrderDetails.setOnClickListener(this);
		btnGoHome.setOnClickListener(this);


		Intent intent = this.getIntent();
		// The amount arrives as a string under "money1" and is shown exactly as given, with no
		// formatting.
		String money = intent.getStringExtra("money1");

		tvMoney.setText(money);

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		//查看资金记录
		case R.id.buysuccessother_btn_orderdetails:
			// This screen is not finished here, so going back from the money record list returns
			// to it.
			this.startActivity(new Intent(this, MoneyRecordActivity.class));
			break;
			//返回首页
		case R.id.buysuccessother_btn_gohome:
			Intent intent = new Intent();
			intent.putExtra("first", "false");//false是从充值成功页面跳转
			intent.setClass(this, MainActivity.class);
			this.startActivity(intent);
			// Finishing after starting MainActivity removes this screen from the back stack, so
			// back from the main screen does not return here.
			finish();
			break;
			//终止业务
		case R.id.header_left_back:
			Intent intent1 = new Intent();
			// The back icon passes "1" under "key" to OrderBase and also finishes this screen.
			intent1.putExtra("key", "1");
			intent1.setClass(this, OrderBase.class);
			this.startActivity(intent1);
			finish();
			break;
		default:
			break;
		}
	}
}
