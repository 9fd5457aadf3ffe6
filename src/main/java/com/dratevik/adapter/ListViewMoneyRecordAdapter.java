/*
 * Binds MoneyRecord items to rows showing the operating time, the channel and a signed amount. A
 * record with zero income is taken as spending and shown as minus its spending value in one color.
 * Any other record is shown as plus its income in a second color. Rows are reused through a
 * ViewHolder kept in the view tag.
 */
package com.dratevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevik.activity.R;
import com.dratevik.entity.MoneyRecord;

import java.util.HashMap;
import java.util.List;

/**
 * 资金记录数据适配器
 * 
 */
public class ListViewMoneyRecordAdapter extends BaseAdapter {
	private Context context;
	private List<MoneyRecord> data;

	public ListViewMoneyRecordAdapter(Context context, List<MoneyRecord> data) {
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

	public static boolean temp = false;

	private HashMap<Integer, Boolean> isShown;// 存放已展示的item

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_moneyrecord_item, null);
			holder = new ViewHolder();

			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.moneyrecored_listview_sub_layout);
			holder.tvIncomeAndExpenses = (TextView) convertView
					.findViewById(R.id.moneyrecored_listview_sub_tv_incomeandExpenses);
			holder.tvOperatingTime = (TextView) convertView
					.findViewById(R.id.moneyrecored_listview_sub_tv_operatingtime);
			holder.tvChannel = (TextView) convertView
					.findViewById(R.id.moneyrecored_listview_sub_tv_channel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MoneyRecord current = data.get(position);
		holder.tvOperatingTime.setText(current.getOperatingTime());
		holder.tvChannel.setText(current.getChannel());
		boolean isZheng = true;
		// Only an income of exactly 0 selects the spending side, so a record with both income and
		// spending shows only the income. Example: income 0 with spending 50 gives "-50", while
		// income 200 gives "+200".
		if (current.getIncome() == 0) {
			isZheng = false;
		}
		holder.tvIncomeAndExpenses
				.setText(isZheng ? "+" + current.getIncome() : "-"
						+ current.getSpending());
		// The color is set in both branches, so a recycled row does not keep the other sign's
		// color.
		if (isZheng) {
			holder.tvIncomeAndExpenses.setTextColor(0xffE44640);
		} else {
			holder.tvIncomeAndExpenses.setTextColor(0xff5FC2F5);
		}

		return convertView;
	}

	static class ViewHolder {
		LinearLayout layout;
		TextView tvOperatingTime;
		TextView tvChannel;
		TextView tvIncomeAndExpenses;
	}

}
