/*
 * Shows help center questions as rows whose answers expand and collapse on tap. The open state
 * lives in the isShown map keyed by row position, not in the views. Each getView reapplies that
 * state to the possibly recycled row, and each tap flips the map entry and calls
 * notifyDataSetChanged so the list rebinds. Because the key is the position, the state stays with
 * the position if the list data is reordered or replaced.
 */
package com.dratevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevik.activity.R;
import com.dratevik.entity.HelpCenter;

import java.util.HashMap;
import java.util.List;

/**
 * 帮助中心队列适配器
 * 
 */
public class ListViewHelpCenterAdapter extends BaseAdapter {
	private Context context;
	private List<HelpCenter> data;
	/**
	 * A position with no entry counts as collapsed, the same as an entry of false.
	 */
	private HashMap<Integer, Boolean> isShown;// 存放已展示的item
	ViewHolder holder=null;

	public ListViewHelpCenterAdapter(Context context, List<HelpCenter> data) {
		this.context = context;
		this.data = data;
		isShown = new HashMap<Integer, Boolean>();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_helpcenter_item, null);
			holder = new ViewHolder();

			holder.tvQuestion = (TextView) convertView.findViewById(R.id.listview_helpcenter_sub_tv_question);// 问题
			holder.tvQuestionId = (TextView)convertView.findViewById(R.id.listview_helpcenter_sub_tv_questionid);// 问题标号
			holder.tvAnswer=(TextView)convertView.findViewById(R.id.listview_helpcenter_sub_tv_answer);
			holder.iv = (ImageView) convertView.findViewById(R.id.listview_helpcenter_sub_iv);
			holder.layout = (LinearLayout)convertView.findViewById(R.id.helpcenter_layout);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		
		HelpCenter current = data.get(position);

		holder.tvQuestion.setText(current.getQuestion());
		holder.tvQuestionId.setText(current.getQuestionId()+"");
		// Two tabs go before the answer to indent it under the question.
		holder.tvAnswer.setText("\t\t"+current.getAnswer());
		// 展示
		if (isShown.get(position)!= null && isShown.get(position)) {
			holder.tvAnswer.setVisibility(View.VISIBLE);
			holder.iv.setImageResource(R.drawable.helpcenter_icon_up);
		}
		// 隐藏
		else  {
			holder.tvAnswer.setVisibility(View.GONE);
			holder.iv.setImageResource(R.drawable.helpcenter_icon_down);
		}
		final ViewHolder holder1 = holder;
		// The listener is set again on every bind so it captures this call's position and holder.
		// Example: the first tap on position 3 finds no entry, so it expands the row and stores
		// true; the next tap finds true, collapses the row and stores false.
		holder.layout.setOnClickListener(new View.OnClickListener() {//列表点击事件
			@Override
			public void onClick(View v) {
				// 收起
				if (isShown.get(position)!= null && isShown.get(position)) {
					holder1.tvAnswer.setVisibility(View.GONE);
					holder1.iv.setImageResource(R.drawable.helpcenter_icon_down);
					isShown.put(position, false);
				} else {
					// 展示
					holder1.tvAnswer.setVisibility(View.VISIBLE);
					holder1.iv.setImageResource(R.drawable.helpcenter_icon_up);
					isShown.put(position, true);
				}
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}

	static class ViewHolder {
		TextView tvQuestion;
		TextView tvQuestionId;
		TextView tvAnswer;
		ImageView iv;
		LinearLayout layout;
	}

}
