/*
 * Lists fund records page by page, loading more when pulled up. init sets up the header, the
 * PullToRefreshListView and a ListViewMoneyRecordAdapter over the data list, then calls
 * showNextPage. That method shows the progress dialog, requests the current page through
 * ServerUtils and advances the page counter. GetMoneyRecordListResult reports back into
 * resultList, which appends and refreshes, or into resultObject, which reports an empty record.
 */
package com.dratevik.activity.assets;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dratevik.activity.R;
import com.dratevik.adapter.ListViewMoneyRecordAdapter;
import com.dratevik.entity.MoneyRecord;
import com.dratevik.server.DataResult;
import com.dratevik.server.ServerUtils;
import com.dratevik.server.result.GetMoneyRecordListResult;
import com.dratevik.utils.CustomProgressDialog;
import com.dratevik.utils.SysApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 资金记录页面
 * */
public class MoneyRecordActivity extends Activity implements View.OnClickListener,DataResult{

	private ImageView ivHeaderLeft;
	private TextView tvTitle;
	
	private PullToRefreshListView pullToRefreshListView;
	private BaseAdapter adapter;
	private ListView listview;
	private List<MoneyRecord> data;
	private CustomProgressDialog progressDialog;
	
	/**
	 * Page to request next; it increments after every request, so loads go 1, 2, 3 whether or not
	 * the previous one succeeded.
	 */
	private int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_moneyrecord);
		init();
	}
	private void init(){
		ivHeaderLeft = (ImageView) findViewById(R.id.header_left_back);
		ivHeaderLeft.setVisibility(View.VISIBLE);
		ivHeaderLeft.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.header_middle_tv);
		tvTitle.setText("资金记录");
		
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.moneyrecord_listview);
		data = new ArrayList<MoneyRecord>();
		adapter = new ListViewMoneyRecordAdapter(this,data);
		
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				showNextPage();
			}
		});
		
		listview = pullToRefreshListView.getRefreshableView();
		listview.setCacheColorHint(Color.argb(0, 0, 0, 0)); 
		listview.setAdapter(adapter);
		
		// Must exist before showNextPage, which shows it on every load including each pull-up;
		// resultList and resultObject dismiss it.
		if(progressDialog == null){
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("努力加载中...");
		}
		showNextPage();
	}
	protected void showNextPage() {
		progressDialog.show();
		new ServerUtils(this).getMoneyRecord(page, new GetMoneyRecordListResult(this));
		page++;
		// Ends the pull indicator after 1000 ms whether or not the data has arrived.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				pullToRefreshListView.onRefreshComplete();
			}
		}, 1000);
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.header_left_back:
			finish();
			break;
		}
	}
	@Override
	public void resultObject(Object obj) {
		progressDialog.dismiss();
		// null means no fund records came back; the list is left as it was.
		if(obj==null){
			Toast.makeText(this, "无资金记录!", Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public void resultList(List<Object> list) {
		progressDialog.dismiss();
		if(list != null){
			// Appended in order to the shared list, so earlier pages stay above newly loaded ones.
			for(int i = 0;i < list.size();i++){
				data.add((MoneyRecord) list.get(i));
			}
			adapter.notifyDataSetChanged();
		}else{
			Toast.makeText(this, "获取数据失败!", Toast.LENGTH_LONG).show();
		}
	}
}
