/*
 * Binds Message items to rows showing time, title, content and id, with an icon marking each
 * message read or unread. A reused row takes its holder from the view tag. The adapter's holder
 * field is overwritten on every getView call with the holder of the row being bound.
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
import com.dratevik.entity.Message;

import java.util.HashMap;
import java.util.List;

/**
 * 消息适配器
 * 
 */
public class ListViewMessageAdapter extends BaseAdapter {
	private Context context;
	public static boolean temp = false;
	public static int id;
	private List<Message> data;
	private HashMap<Integer, Boolean> isShown;// 存放已展示的mailStatus
	ViewHolder holder = null;

	public ListViewMessageAdapter(Context context, List<Message> data) {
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

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_message_item, null);
			holder = new ViewHolder();
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.listview_message_layout);// 主布局
			holder.ivLogo = (ImageView) convertView
					.findViewById(R.id.listview_message_item_iv);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.listview_message_item_time);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.listview_message_item_title);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.listview_message_item_content);
			holder.tvId = (TextView) convertView
					.findViewById(R.id.listview_message_item_id);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Message current = data.get(position);

		holder.tvTime.setText(current.getTime());
		holder.tvTitle.setText(current.getTilte());
		holder.tvContent.setText(current.getContent());
		// Appending "" makes the id a String, so setText shows it as text.
		holder.tvId.setText(current.getId() + "");

		// Only the exact status "未读" gives the unread icon, and any other value counts as read.
		// getMailStatus must not return null, since equals is called on its result.
		boolean isDu = true; // true是已读，false是未读
		if (current.getMailStatus().equals("未读")) {
			isDu = false;
		}
		// The icon is set in both branches, so a recycled row never keeps the icon of its previous
		// message.
		if (isDu) {
			holder.ivLogo.setImageResource(R.drawable.message_icon_yidu);
		} else {
			holder.ivLogo.setImageResource(R.drawable.message_icon_weidu);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView ivLogo;
		TextView tvTime;
		TextView tvTitle;
		TextView tvContent;
		TextView tvId;
		LinearLayout layout;
	}

}
