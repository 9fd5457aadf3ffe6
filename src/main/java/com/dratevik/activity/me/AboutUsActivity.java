/*
 * Fetches two paragraphs of about-us text from the server when created and shows them under a
 * header whose back arrow closes the screen. init finds both text views and then sends the
 * request. The answer arrives through resultObject, and resultList is left empty.
 */
package com.dratevik.activity.me;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevik.activity.R;
import com.dratevik.entity.AboutUs;
import com.dratevik.server.DataResult;
import com.dratevik.server.ServerUtils;
import com.dratevik.server.result.GetAboutUsObjectResult;
import com.dratevik.utils.SysApplication;

import java.util.List;

public class AboutUsActivity extends Activity implements OnClickListener, DataResult {
	private ImageView ivHeaderLeft;	
	private TextView tvTitle;	
	
	private TextView tv1,tv2;	
	private AboutUs aboutUs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this); 
		setContentView(R.layout.activity_aboutus);
		initHeader();		
		init();
	}
	private void initHeader() {
		ivHeaderLeft = (ImageView) findViewById(R.id.header_left_back);
		ivHeaderLeft.setVisibility(View.VISIBLE);
		ivHeaderLeft.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.header_middle_tv);
		tvTitle.setText("关于我们");
	}
	private void init() {
		tv1=(TextView)findViewById(R.id.aboutus_tv_1);
		tv2=(TextView)findViewById(R.id.aboutur_tv_2);
		
		new ServerUtils(AboutUsActivity.this).getAboutUs(new GetAboutUsObjectResult(this));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left_back:
			finish();
			break;
		}
	}
	@Override
	public void resultObject(Object obj) {
		aboutUs=(AboutUs)obj;
		if(aboutUs!=null){			
			// Two tab characters indent the start of each paragraph; a null answer clears both
			// views instead.
			tv1.setText("\t\t"+aboutUs.getContent1());
			tv2.setText("\t\t"+aboutUs.getContent2());
		}else{
			tv1.setText("");
			tv2.setText("");
		}
		
		
		
	}
	@Override
	public void resultList(List<Object> list) {
		
	}

}
