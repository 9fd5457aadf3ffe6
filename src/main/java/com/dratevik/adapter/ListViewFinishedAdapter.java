/*
 * Binds a list of Finished records to rows showing the real repay date, the received principal and
 * the amount received. A row is inflated only when the list offers no view to reuse. Each new row
 * stores its three TextViews in a ViewHolder kept as the view's tag, and later binds only read the
 * tag and reset the texts.
 */
package com.dratevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratevik.activity.R;
import com.dratevik.entity.Finished;

import java.util.List;

public class ListViewFinishedAdapter extends BaseAdapter{
	private Context context;
	private List<Finished> data;

	public ListViewFinishedAdapter(Context context, List<Finished> data) {
		this.context = context;
		this.data = data;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_finished_item, null);
			holder = new ViewHolder();

			holder.tvRealRepayDate = (TextView) convertView.findViewById(R.id.listview_finished_sub_tv_time);
			holder.tvRecivedPrincipal = (TextView)convertView.findViewById(R.id.listview_finished_sub_tv_investmentamount);
			holder.tvamountReceived = (TextView)convertView.findViewById(R.id.listview_finished_sub_tv_amountreceived);

			// Keeping the holder as the tag lets a recycled row skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Finished current = data.get(position);
		holder.tvRealRepayDate.setText(current.getRealRepayDate());
		// Appending "" turns the value into a String, so setText shows it as text instead of
		// picking another overload.
		holder.tvRecivedPrincipal.setText(current.getRecivedPrincipal()+"");
		holder.tvamountReceived.setText(current.getAmountReceived()+"");

		return convertView;
	}

	static class ViewHolder {
		TextView tvRealRepayDate;
		TextView tvRecivedPrincipal;
		TextView tvamountReceived;
	}

}
