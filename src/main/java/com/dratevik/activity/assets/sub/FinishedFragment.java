/*
 * Lists finished records in a pull-to-refresh list that loads one more page from the server each
 * time the user pulls past the end. The root view, the data list and the page counter are built
 * once and then kept, so rows and paging survive when the fragment's view is recreated.
 * showNextPage asks ServerUtils for the current page. The answer arrives through resultList, which
 * appends rows, or through resultObject, which shows a toast when the answer is null.
 */
package com.dratevik.activity.assets.sub;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dratevik.activity.R;
import com.dratevik.adapter.ListViewFinishedAdapter;
import com.dratevik.entity.Finished;
import com.dratevik.server.DataResult;
import com.dratevik.server.ServerUtils;
import com.dratevik.server.result.GetFinishedFragmentListResult;

import java.util.ArrayList;
import java.util.List;

public class FinishedFragment extends Fragment implements DataResult {
	private PullToRefreshListView pullRefereshList;
	private ListView listview;
	private View rootView;

	private List<Finished> data;
	private BaseAdapter adapter;
	private int page=1;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_finished, container,
					false);
			initView(rootView);
		}
		// A View can have only one parent, so the cached root is detached from its previous
		// container before it is returned; adding it again while attached would throw.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;

	}

	private void initView(View rootView) {
		pullRefereshList = (PullToRefreshListView) rootView
				.findViewById(R.id.fragment_finished_listview);
		data = new ArrayList<Finished>();
		adapter = new ListViewFinishedAdapter(getActivity(), data);

		// Only pulling up at the end of the list starts a refresh, and each refresh loads the next
		// page.
		pullRefereshList.setMode(Mode.PULL_FROM_END);
		pullRefereshList
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						showNextPage();
					}

				});
		listview = pullRefereshList.getRefreshableView();
		// A transparent cache colour hint stops the list from drawing an opaque background while
		// it scrolls.
		listview.setCacheColorHint(android.graphics.Color.argb(0, 0, 0, 0));
		listview.setAdapter(adapter);

		showNextPage();
	}
	protected void showNextPage(){
		// page is incremented right after the request goes out, not when the answer arrives. The
		// first call asks for page 1 and leaves page at 2, so the next pull asks for page 2 even
		// if page 1 returned nothing.
		new ServerUtils(getActivity()).getPaymentFragmentFinished(page,new GetFinishedFragmentListResult(this));
		++page;
		// The refresh indicator closes after a fixed one second, whether or not the answer has
		// arrived.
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
			Toast.makeText(getActivity(), "无还款记录!", Toast.LENGTH_LONG).show();			
		}
	}

	@Override
	public void resultList(List<Object> list) {
		if(list!=null){
			for(int i=0;i<list.size();i++){		
				data.add((Finished)list.get(i));	
			}
			adapter.notifyDataSetChanged();
			
		}else{
			Toast.makeText(getActivity(), "没有获取到数据!", Toast.LENGTH_LONG).show();
		}
		
	}
}
