/*
 * Feeds a grid from the list of ProductAdvantage items given to the constructor. Count, item and
 * id come straight from that list. getView fills an item layout with each entry's image resource
 * and text. Item views are recycled through convertView, so every call must set both fields to
 * overwrite what the previous item left there.
 */
package com.dratevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevik.activity.R;
import com.dratevik.entity.ProductAdvantage;

import java.util.List;

/**
 * 产品优势适配器
 */
public class GridViewProductAdvantageAdapter extends BaseAdapter {
	private Context context;
	private List<ProductAdvantage> data;

	public GridViewProductAdvantageAdapter(Context context,
			List<ProductAdvantage> data) {
		this.context = context;
		// The list is kept by reference, so later changes to it show only once the grid is told
		// the data changed.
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
		// The position doubles as the id, so ids follow list order and are not stable if items
		// move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The item is inflated without a parent, so the layout_width and layout_height of its
			// root are dropped and the grid's defaults apply.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gridview_productadvantage_item, null);
		}
		ProductAdvantage current = data.get(position);
		((ImageView) convertView.findViewById(R.id.gridview_productadvantage_item_iv))
				.setImageResource(current.getImg());
		((TextView) convertView.findViewById(R.id.gridview_productadvantage_item_tv))
				.setText(current.getContent());
		return convertView;
	}
}
