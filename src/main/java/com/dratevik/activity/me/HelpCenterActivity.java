/*
 * Shows a list of common questions loaded from the server under a header whose back arrow closes
 * the screen. onCreate sends the request through ServerUtils and then, in init, binds an empty
 * list to the ListView through ListViewHelpCenterAdapter. The answer arrives through resultList,
 * which fills that list. resultObject does nothing.
 */
package com.dratevik.activity.me;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevik.activity.R;
import com.dratevik.adapter.ListViewHelpCenterAdapter;
import com.dratevik.entity.HelpCenter;
import com.dratevik.server.DataResult;
import com.dratevik.server.ServerUtils;
import com.dratevik.server.result.GetHelpCenterObjectResult;
import com.dratevik.utils.SysApplication;

import java.util.ArrayList;
import java.util.List;

public class HelpCenterActivity extends Activity implements OnClickListener, DataResult{
	private ImageView ivHeaderLeft;	
	private TextView tvTitle;
	
	
	private ListView listview;
	private List<HelpCenter> data;	
	private BaseAdapter adapter;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this); 
		setContentView(R.layout.activity_helpcenter);
		initHeader();
		
		// The request is sent before init creates data and the adapter; the rows are added later
		// in resultList.
		new ServerUtils(HelpCenterActivity.this).GetHelpCenter(new GetHelpCenterObjectResult(this));
		init();

	}
	
	

	private void init() {
		listview=(ListView)findViewById(R.id.helpcenter_listview);
		data=new ArrayList<HelpCenter>();
		adapter=new ListViewHelpCenterAdapter(this, data);
		listview.setAdapter(adapter);	
	
		
	
	}

	private void initHeader() {
		ivHeaderLeft = (ImageView) findViewById(R.id.header_left_back);
		ivHeaderLeft.setVisibility(View.VISIBLE);
		ivHeaderLeft.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.header_middle_tv);
		tvTitle.setText("常见问题");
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
		
		
	}



	@Override
	public void resultList(List<Object> list) {
		// Each item is appended to the list already shown, and the adapter is then told to redraw;
		// a null list shows a toast and leaves the view unchanged.
		if(list!=null){			
			for(int i=0;i<list.size();i++){		
				data.add((HelpCenter)list.get(i));					
			}
			adapter.notifyDataSetChanged();
		}
		else{
			Toast.makeText(HelpCenterActivity.this, "没有获取到数据!", Toast.LENGTH_LONG).show();
		}
		
	}
	

}
