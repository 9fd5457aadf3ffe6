/*
 * Lists all of the user's bank cards. init binds the views, attaches a
 * ListViewMybankCardListAdapter to the data list, shows the progress dialog and calls getCardData.
 * getCardData uses the same ServerUtils.GetMyBankCard request as the single-card screen, but with
 * GetMyBankCardListResult, so the reply arrives in resultList. There it either fills the list or
 * switches to the empty-state image and text.
 */
package com.dratevik.activity.assets;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratevik.activity.R;
import com.dratevik.adapter.ListViewMybankCardListAdapter;
import com.dratevik.entity.MyBankCard;
import com.dratevik.server.DataResult;
import com.dratevik.server.ServerUtils;
import com.dratevik.server.result.GetMyBankCardListResult;
import com.dratevik.utils.CustomProgressDialog;
import com.dratevik.utils.SysApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的银行卡页面
 * */
public class MyBankCardListActivity extends Activity implements View.OnClickListener,DataResult{

	private ImageView ivHeaderLeft;
	private TextView tvTitle;

	private TextView tvNo;
	private ImageView ivBg;
	private ListView listview;
	
	private CustomProgressDialog progressDialog;
	
	private MyBankCard myBankCard;
	private BaseAdapter adapter;
	private List<MyBankCard> data;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_mybankcardlist);
		initHeader();
		init();
	}
	
	private void init() {
		tvNo = (TextView)findViewById(R.id.mybank_tv_no);
		ivBg = (ImageView)findViewById(R.id.mybankcard_iv_no);		
		listview = (ListView) findViewById(R.id.mybankcard_listview);
		data = new ArrayList<MyBankCard>();
		adapter = new ListViewMybankCardListAdapter(this, data);
		listview.setAdapter(adapter);
		
		if(progressDialog == null){
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("努力加载中...");
		}
		progressDialog.show();
		getCardData();
	}

	/**
	 * Each call appends the returned cards to data without clearing it, so calling it again adds
	 * the same cards a second time.
	 */
	public void getCardData(){
		new ServerUtils(this).GetMyBankCard(new GetMyBankCardListResult(this));
	}
	
	private void initHeader(){
		ivHeaderLeft = (ImageView) findViewById(R.id.header_left_back);
		ivHeaderLeft.setVisibility(View.VISIBLE);
		ivHeaderLeft.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.header_middle_tv);
		tvTitle.setText("我的银行卡");
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.header_left_back:
			finish();
			break;
		}
	}

	/**
	 * Empty: this screen's request reports through resultList.
	 */
	@Override
	public void resultObject(Object obj) {
		
	}

	@Override
	public void resultList(List<Object> list) {
		progressDialog.dismiss();
		// A non-null list, even an empty one, shows the list and hides the empty state; only null
		// shows the no-card image and text.
		if(list != null){
			ivBg.setVisibility(View.GONE);
			tvNo.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			for(int i = 0;i < list.size() ;i++){
				data.add((MyBankCard) list.get(i));
			}
			adapter.notifyDataSetChanged();
		}else{
			listview.setVisibility(View.GONE);
			ivBg.setVisibility(View.VISIBLE);
			tvNo.setVisibility(View.VISIBLE);
		}
	}
}
