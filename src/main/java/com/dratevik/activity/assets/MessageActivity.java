/*
 * Displays a paged list of notices that loads more when pulled up. init wires a
 * PullToRefreshListView to a ListViewMessageAdapter backed by the data list, shows a progress
 * dialog and requests the first page through ServerUtils. GetMessageListResult calls back into
 * resultList or resultObject, which dismiss the dialog and append items. Tapping an item reads its
 * content and id from the row views, switches its icon to the read state, shows the content in a
 * dialog and posts the id to the server as read. The back arrow sets a result code from the launch
 * intent before finishing.
 */
package com.dratevik.activity.assets;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dratevik.activity.R;
import com.dratevik.adapter.ListViewMessageAdapter;
import com.dratevik.entity.Message;
import com.dratevik.server.DataResult;
import com.dratevik.server.ServerUtils;
import com.dratevik.server.result.GetMessageListResult;
import com.dratevik.utils.CustomProgressDialog;
import com.dratevik.utils.SysApplication;
import com.dratevik.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息公告页面
 * */
public class MessageActivity extends Activity implements View.OnClickListener,
		DataResult {

	private ImageView ivHeaderLeft;
	private TextView tvTitle;
	private PullToRefreshListView pullToRefreshListView;
	private BaseAdapter adapter;
	private ListView listview;
	/**
	 * Backing list shared with the adapter; results are appended, never replaced, so each loaded
	 * page extends the list.
	 */
	private List<Message> data;
	private CustomProgressDialog progressDialog;
	/**
	 * Next page to request; it is bumped right after each request is sent, so the first pull-up
	 * asks for page 2.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_message);
		initHeader();
		init();
	}

	private void initHeader() {
		ivHeaderLeft = (ImageView) findViewById(R.id.header_left_back);
		ivHeaderLeft.setVisibility(View.VISIBLE);
		ivHeaderLeft.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.header_middle_tv);
		tvTitle.setText("消息公告");
	}

	private void init() {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.message_listview);
		data = new ArrayList<Message>();
		adapter = new ListViewMessageAdapter(this, data);

		// PULL_FROM_END means only pulling past the bottom triggers onRefresh, which loads the
		// next page; there is no pull-down reload.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						showNextPage();
					}
				});
		// ListView item 点击事件
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 获取所点击条目的内容（公告内容）
				TextView text = (TextView) view
						.findViewById(R.id.listview_message_item_content);
				String content = text.getText().toString();
				System.out.println("文本内容：" + content);
				// 获取该条目Id值
				TextView itemId = (TextView) view
						.findViewById(R.id.listview_message_item_id);
				String tId = itemId.getText().toString();
				System.out.println("tId:" + tId);
				// 标记为已读
				ImageView iv = (ImageView) view
						.findViewById(R.id.listview_message_item_iv);
					// Only the row view's icon changes here; the data list is not modified.
					iv.setImageResource(R.drawable.message_icon_yidu);
				// 弹出窗口
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						MessageActivity.this);
				dialog.setMessage(content).setNegativeButton("我知道了", null)
						.create();
				dialog.show();
				// 将该条记录添加到服务器端已阅记录
				HttpUtils http = new HttpUtils(5000);
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("auth", Tools.getAuth());
				params.addQueryStringParameter("info", "exampleapp");
				// The session cookie from Tools.getCookie is sent as JSESSIONID, alongside the
				// auth and info query parameters.
				params.addHeader("Cookie", "JSESSIONID="+Tools.getCookie(MessageActivity.this));
				params.addQueryStringParameter("id", tId);
				http.send(HttpRequest.HttpMethod.POST,
						"http://www.finance-app.example/app/AppUpdateMail.do", params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException exception,
									String message) {

							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								String res = responseInfo.result;
								System.out.println("消息公告站内信："+res);
							}

						});

			}

		});

		listview = pullToRefreshListView.getRefreshableView();
		listview.setCacheColorHint(Color.argb(0, 0, 0, 0));
		listview.setAdapter(adapter);

		// The dialog is created once; it is shown only here before the first page, so later
		// pull-up loads run without it while resultList still dismisses it.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("努力加载中...");
		}
		progressDialog.show();
		showNextPage();
	}

	private void showNextPage() {
		// Asynchronous request; the reply arrives later through GetMessageListResult, which calls
		// resultList or resultObject on this activity.
		new ServerUtils(this).getMessage(page, new GetMessageListResult(this));
		page++;
		// The pull indicator is reset after a fixed 1000 ms, independent of when the server reply
		// arrives.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				pullToRefreshListView.onRefreshComplete();
			}
		}, 1000);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left_back:// 按启动时传入的 key 设置返回结果
			 // The "key" extra is parsed as an integer; only 201 sets result code 201, and any
			 // other value finishes without setting a result.
			 String flag = getIntent().getStringExtra("key");
			 switch(Integer.valueOf(flag)){
			 case 201:
				 setResult(201);break;
			 }
			 finish();
			 break;
		}
	}

	@Override
	public void resultObject(Object obj) {
progressDialog.dismiss();
		// A null object is reported as no messages; a non-null object only dismisses the dialog.
		if(obj == null){
			Toast.makeText(this, "无消息记录!", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void resultList(List<Object> list) {
		progressDialog.dismiss();
		if(list!=null){
			// Each element is cast to Message and appended, then the adapter redraws; a null list
			// is treated as a failed fetch.
			for(int i = 0;i < list.size();i++){
				data.add((Message) list.get(i));
			}
			adapter.notifyDataSetChanged();
		}else{
			Toast.makeText(this, "获取数据失败!", Toast.LENGTH_LONG).show();
		}
	}
}
