/*
 * Shows investment records page by page in a pull-to-refresh list backed by
 * ListViewPaymentAdapter. The view is inflated and set up only on the first onCreateView; later
 * calls reuse it, so the loaded rows and the page counter persist. Pulling past the end calls
 * showNextPage, which requests the current page from ServerUtils. Rows come back through
 * resultList and are appended, and a null answer to resultObject shows a toast.
 */
package com.dratevik.activity.assets.sub;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dratevik.activity.R;
import com.dratevik.adapter.ListViewPaymentAdapter;
import com.dratevik.entity.Payment;
import com.dratevik.server.DataResult;
import com.dratevik.server.ServerUtils;
import com.dratevik.server.result.GetPaymentFragmentListResult;

import java.util.ArrayList;
import java.util.List;

public class PaymentFragment extends Fragment implements DataResult {
	private PullToRefreshListView pullRefereshList;
	private ListView listview;
	private View rootView;
	private List<Payment> data;	
	private ListViewPaymentAdapter adapter;
	private int page=1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_payment, container, false);
			initView(rootView);
		}
			// The reused root may still sit in the container from an earlier view creation;
			// removing it first avoids the exception raised when adding a view that already has a
			// parent.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		return rootView;

	}
	private void initView(View rootView) {
		pullRefereshList = (PullToRefreshListView) rootView
				.findViewById(R.id.fragment_payment_listview);
		data = new ArrayList<Payment>();
     	adapter = new ListViewPaymentAdapter(getActivity(), data);
     	// Pulling from the end is the only refresh gesture, so paging runs forward only and rows
     	// are never reloaded from page 1.
     	pullRefereshList.setMode(Mode.PULL_FROM_END);
		pullRefereshList
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						showNextPage();
					}

				});
		listview = pullRefereshList.getRefreshableView();
		listview.setCacheColorHint(android.graphics.Color.argb(0, 0, 0, 0));
		listview.setAdapter(adapter);
		
		showNextPage();

	}
	protected void showNextPage() {
			// The counter advances as soon as the request is sent: starting at 1, the call from
			// initView requests page 1 and leaves 2 for the first pull.
			new ServerUtils(getActivity()).getPaymentFragmentPayment(page,
					new GetPaymentFragmentListResult(this));
		page++;
		// The Handler binds to the calling thread's looper and closes the refresh indicator after
		// one second, independent of the server's answer.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				// 这里调用的是用于完成刷新操作
				pullRefereshList.onRefreshComplete();
			}
		}, 1000);
		
	}
	@Override
	public void resultObject(Object obj) {
		if(obj==null){
			Toast.makeText(getActivity(), "无投资记录!", Toast.LENGTH_LONG).show();
			
		}
		
	}
	@Override
	public void resultList(List<Object> list) {
		if(list!=null){
			for(int i=0;i<list.size();i++){		
				data.add((Payment)list.get(i));	
			}
			// Rows from each page are appended after earlier ones, so the list grows with every
			// successful pull; a null list shows a toast and leaves the rows unchanged.
			adapter.notifyDataSetChanged();
			
		}else{
			Toast.makeText(getActivity(), "没有获取到数据!", Toast.LENGTH_LONG).show();
		}
	}
	
}
