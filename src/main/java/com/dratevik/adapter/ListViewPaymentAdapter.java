/*
 * Binds a list of Payment records to expandable rows. Each row shows the record's dates, amounts
 * and interest figures, and a tap on its header toggles a hidden detail panel. A tap cuts the
 * investment id out of the item's text form, saves it for that position and posts it to the
 * server. The response refreshes the row's interest figures, colors the redemption-day text and
 * wires two buttons. Both buttons open ApplyRedemptionActivity with principal, interest and total,
 * one for immediate redemption and one for redemption-day redemption, the latter only when the
 * server's day value is 16, 17 or 18.
 */
package com.dratevik.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dratevik.activity.R;
import com.dratevik.activity.assets.sub.ApplyRedemptionActivity;
import com.dratevik.entity.Payment;
import com.dratevik.server.DataResult;
import com.dratevik.utils.Tools;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as a DataResult, so a single Payment passed to resultObject can refresh the interest
 * fields of the row bound last.
 */
public class ListViewPaymentAdapter extends BaseAdapter implements DataResult{
	
	/**
	 * Investment id last used for each position, keyed by the position as a string, so an expanded
	 * row can reload its details when its view is rebound.
	 */
	private HashMap<String, String> isSave;
	private Context context;
	private List<Payment> data;
	/**
	 * Expanded state per position; a missing entry counts as collapsed.
	 */
	private HashMap<Integer, Boolean> isShown;
	private Activity activity;
	private Payment payment;

	/**
	 * Day value from the latest detail response; 16 to 18 allow redemption-day redemption.
	 */
	public static int nowDate;
	public String isOneMonth;
	public static double lixi_zong_nowback;
	public static double lixi_zong;
	public static String investId;
	public static String newpro;
	/**
	 * Investment id cut from the text of the row tapped last.
	 */
	public static String tid=null;
	/**
	 * Text form of the item tapped last, the source of tid.
	 */
	String root;
	
	/**
	 * Holder of the row most recently returned by getView; resultObject writes into it.
	 */
	ViewHolder holder=null;
	
	/**
	 * This and the next constructor leave data and both state maps unset, while getCount and
	 * getView read them, so rows need the list constructor.
	 */
	public ListViewPaymentAdapter(Activity activity) {
		this.activity = activity;
	}
	
	public ListViewPaymentAdapter(Context context,Activity activity) {
		this.context = context;
		this.activity = activity;
	}

	/**
	 * Supplies the rows and creates the per-position state maps.
	 */
	public ListViewPaymentAdapter(final Context context,final List<Payment> data) {
		this.context = context;
		this.data = data;
		isShown = new HashMap<Integer, Boolean>();
		isSave = new HashMap<String, String>();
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
		// The position itself serves as the id.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up only when a row is inflated; a recycled view reuses the holder
		// kept as its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_payment_item, null);
			
			holder = new ViewHolder();
			holder.retiredLayout = (LinearLayout) convertView.findViewById(R.id.listview_payment_item_layout_retired);
			
			holder.showLayout = (LinearLayout) convertView.findViewById(R.id.listview_payment_item_layout_show);
			
			holder.iv = (ImageView) convertView.findViewById(R.id.listview_payment_item_iv);
			
			holder.iv1 = (ImageView) convertView.findViewById(R.id.listview_payment_item_iv1);
			holder.iv2 = (ImageView) convertView.findViewById(R.id.listview_payment_item_iv2);
			holder.iv3 = (ImageView) convertView.findViewById(R.id.listview_payment_item_iv3);
			
			holder.tvInvestTime = (TextView) convertView.findViewById(R.id.listview_payment_item_tv_date);
			holder.tvRepaydate = (TextView) convertView.findViewById(R.id.listview_payment_item_tv_date1);
			holder.tvRealAmount = (TextView) convertView.findViewById(R.id.listview_payment_item_tv_summoney);
			holder.tvDeadline = (TextView) convertView.findViewById(R.id.listview_payment_item_tv_peroid);
			holder.tvRecievedInterest = (TextView) convertView.findViewById(R.id.listview_payment_item_tv_income);
			
			holder.tvLixiZongAll = (TextView) convertView.findViewById(R.id.listview_payment_item_tv_income1);
			holder.tvLixiZong = (TextView) convertView.findViewById(R.id.listview_payment_item_tv_income2);
			holder.tvLixiZongNowback = (TextView) convertView.findViewById(R.id.listview_payment_item_tv_income3);
			holder.tvTid = (TextView) convertView.findViewById(R.id.listview_payment_item_tv_tid);
			
			holder.tvShuhuiri = (TextView) convertView.findViewById(R.id.listview_payment_item_tv_shuhuirishuhui);
			holder.tvLijishuhui = (TextView) convertView.findViewById(R.id.listview_payment_item_tv_lijishuhui);
			
			holder.donotLayout = (LinearLayout) convertView.findViewById(R.id.listview_payment_layout_donotberedeemed);
			holder.dayLayout = (LinearLayout) convertView.findViewById(R.id.listview_payment_layout_dayredeemed);
			holder.immediatelyLayout = (LinearLayout) convertView.findViewById(R.id.listview_payment_layout_immediatelyredemptive);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
 		// Every field is set on each call because a recycled view still shows the values of the
 		// row it held before.
 		Payment current = data.get(position);
 		
 		holder.tvInvestTime.setText("起投日：" + current.getInvestTime());
 		holder.tvRepaydate.setText("还款日：" + current.getRepaydate());
 		holder.tvRealAmount.setText(current.getRealAmount()+"");
 		holder.tvDeadline.setText(current.getDeadline()+"");
 		holder.tvRecievedInterest.setText(current.getRecievedInterest()+"");
 		holder.tvLixiZongAll.setText(current.getLixiZongAll()+"");
 		holder.tvLixiZong.setText(current.getLixiZong()+"");
 		holder.tvLixiZongNowback.setText(current.getLixiZongNowback()+"");
 		holder.tvTid.setText(current.getTid()+"");
 		
 		//是否显示布局
 		if(isShown.get(position) != null && isShown.get(position)){
 			// Both branches set visibility and icon so a recycled view does not keep another row's
 			// expanded state; an expanded row refetches its details with the id saved for this
 			// position.
 			holder.showLayout.setVisibility(View.VISIBLE);
 			holder.iv.setImageResource(R.drawable.wodetouzi_icon_nextshow);
 			//用上次保存的投资id重新加载数据
 			getGoneData(holder,isSave.get(position+""));
 		}else{
 			holder.showLayout.setVisibility(View.GONE);
 			holder.iv.setImageResource(R.drawable.wodetouzi_icon_next);
 		}
		
 		// The listener needs a final reference to this row's holder; the holder field changes
 		// whenever another row is bound.
 		final ViewHolder finalHolder = holder;
 		holder.retiredLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				//是否显示布局
				System.out.println("getItem(position):"+getItem(position));
				//从条目的toString()中截取tid
				root = getItem(position).toString().trim();
				// Requires the item's text to contain "tid=" followed later by a comma. Example:
				// "...amount=500, tid=42, deadline=3..." gives strSub "42, deadline=3..." and tid
				// "42".
				int n_pos=root.indexOf("tid=");
				String strSub=root.substring(n_pos+4);
				tid=strSub.substring(0,strSub.indexOf(","));
				
				
				// Flips the expanded state; the fetch below runs whether the panel opens or
				// closes, so a hidden panel is filled too.
				if(isShown.get(position)!= null && isShown.get(position)){
					finalHolder.showLayout.setVisibility(View.GONE);
 	 				finalHolder.iv.setImageResource(R.drawable.wodetouzi_icon_next);
 	 				isShown.put(position, false);
 	 			}else{
 	 				finalHolder.showLayout.setVisibility(View.VISIBLE);
 	 				finalHolder.iv.setImageResource(R.drawable.wodetouzi_icon_nextshow);
 	 				isShown.put(position, true);
 	 			}
				
				// Saved so getView can reload this position after its view is recycled.
				isSave.put(position+"", tid);
				getGoneData(finalHolder,tid);
			}
		});
 		
 		this.holder=holder;
 		return convertView;
	}
	
	
	/**
	 * 隐藏布局的数据
	 * @param holder
	 */
	private void getGoneData(final ViewHolder holder, String tid) {
		// Each call sends a new POST with a 5000 ms timeout carrying the auth value, the session
		// cookie and the investment id; onFailure does nothing, so a failed request leaves the row
		// as it was.
		HttpUtils http = new HttpUtils(5000); 
		RequestParams params = new RequestParams();  
		params.addQueryStringParameter("auth", Tools.getAuth());
		params.addQueryStringParameter("info", "sampleapp");
		params.addHeader("Cookie", "JSESSIONID="+Tools.getCookie(context));
		params.addQueryStringParameter("investid", tid);
		http.send(HttpRequest.HttpMethod.POST, "https://www.finance.example/app/AppMyAccountTips.do", params,new RequestCallBack<String>() {
		@Override
		public void onFailure(HttpException arg0, String arg1) {
			
		}
		@Override
		public void onSuccess(ResponseInfo<String> arg0) {
			String res = arg0.result;
			System.out.println("我的投资  还款中    显示与隐藏"+res);
			
			try {
				// Missing keys or malformed text raise JSONException, which is only printed, so
				// the row keeps its earlier figures and listeners.
				JSONObject root = new JSONObject(res);
				double lixi_zong_all = root.getDouble("lixi_zong_all");
				// These fields are static, so every response overwrites them for all rows and all
				// adapter instances. immediatelyLayout and dayLayout copy them right below, so each
				// row's listeners keep the figures of this row's response.
				lixi_zong = root.getDouble("lixi_zong");
				lixi_zong_nowback = root.getDouble("lixi_zong_nowback");
				isOneMonth = root.getString("isonemonth");
				nowDate = root.getInt("nowDate");
				newpro = root.getString("newpro");
				investId = root.getString("investId");
				
				
				holder.tvLixiZongAll.setText(lixi_zong_all+"");
				holder.tvLixiZong.setText(lixi_zong+"");
				holder.tvLixiZongNowback.setText(lixi_zong_nowback+"");
				//判断赎回日
				if (nowDate==16 || nowDate==17 || nowDate==18) {
					// Days 16 to 18 show the redemption-day label and its interest in one color;
					// every other day uses a second color.
					holder.tvShuhuiri.setTextColor(0xff300c0c);
					holder.tvLixiZong.setTextColor(0xff300c0c);
				}else {
					holder.tvShuhuiri.setTextColor(0xff646464);
					holder.tvLixiZong.setTextColor(0xff646464);
				}
				//立即赎回
				immediatelyLayout(holder);
				//赎回日       
				dayLayout(holder);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
	});
		
	}
	
	
	
	/**
	 * 立即赎回
	 * @param holder 
	 */
	private void immediatelyLayout(final ViewHolder holder) {
		System.out.println("root:"+root);
		// The principal is the one this row shows, not that of the row clicked last.
		final String realAmount = holder.tvRealAmount.getText().toString();//求出本金
		// Copied now so a later response for another row cannot change what this listener sends.
		final double lixi_zong_nowback = ListViewPaymentAdapter.lixi_zong_nowback;
		final String investId = ListViewPaymentAdapter.investId;
		
		System.out.println("realAmount:"+realAmount);
		
		holder.immediatelyLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The tapped button is marked checked and the redemption-day button reset to
				// normal.
				holder.immediatelyLayout.setEnabled(true);
				holder.iv2.setImageResource(R.drawable.wodetouzi_icon_normal);
				holder.iv3.setImageResource(R.drawable.wodetouzi_icon_checked);
				
				Intent intent = new Intent();
 				intent.setClass(context, ApplyRedemptionActivity.class);
 				intent.putExtra("way", "立即赎回");
 				
 				intent.putExtra("change", "6%");//更改月利率
 				intent.putExtra("ben", realAmount);//带选择的本金
 				// Example: principal text "1000.0" and lixi_zong_nowback 12.5 give ben 1000.0, li
 				// "12.5" and benli "1012.5". Text that is not a number makes parseDouble throw
 				// NumberFormatException.
 				double ben = Double.parseDouble(realAmount);
				intent.putExtra("li", lixi_zong_nowback + "");
 				intent.putExtra("benli", (lixi_zong_nowback+ben) + "");//本利和
 				intent.putExtra("tid", investId);
 				// After the start the hosting screen is finished, which requires context to be an
 				// Activity.
 				context.startActivity(intent);
 				((Activity) context).finish();
 				
 				System.out.println("立即赎回");
			}
		});
	}

	/**
	 * 赎回日
	 * @param holder 
	 */
	
	private void dayLayout(final ViewHolder holder) {
		
		System.out.println("root:"+root);
		// As in immediatelyLayout, the principal is the one this row shows.
		final String realAmount = holder.tvRealAmount.getText().toString();//求出本金
		// Snapshot of the response values at wiring time, taken for the same reason as in
		// immediatelyLayout.
		final int nowDate = ListViewPaymentAdapter.nowDate;
		final double lixi_zong = ListViewPaymentAdapter.lixi_zong;
		final String investId = ListViewPaymentAdapter.investId;
		
		System.out.println("realAmount:"+realAmount);
		holder.dayLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// nowDate comes from this row's server response, not from the device clock.
				if (nowDate==16 || nowDate==17 || nowDate==18) {
					//赎回日      可以
						holder.iv2.setImageResource(R.drawable.wodetouzi_icon_checked);
						holder.iv3.setImageResource(R.drawable.wodetouzi_icon_normal);
						
						// Example: nowDate 17, principal "2000" and lixi_zong 30.0 send ben
						// "2000", li "30.0" and benli "2030.0" with the id from the response.
						Intent intent = new Intent();
		 				intent.setClass(context, ApplyRedemptionActivity.class);
		 				intent.putExtra("way", "赎回日赎回");
		 				intent.putExtra("change", "14%");
		 				intent.putExtra("ben", realAmount);//带选择的本金
		 				double ben = Double.parseDouble(realAmount);
		 				intent.putExtra("li", lixi_zong + "");
		 				intent.putExtra("benli", (lixi_zong+ben) + "");
		 				intent.putExtra("tid", investId);
		 				context.startActivity(intent);
		 				((Activity) context).finish();
		 				
		 				System.out.println("赎回日赎回");
				}else {
					
					/**
					 * 未到赎回日，弹出对话框
					 */
					System.out.println("判断赎回日赎回状态。。。。。。。。弹出对话框！");
					
					// Outside days 16 to 18 only a notice appears; it cannot be dismissed by the
					// back key, only by its single button, which has no action.
					AlertDialog.Builder dialog = new AlertDialog.Builder(context); 
					dialog.setMessage("未到赎回日（每月16-18号），暂不能赎回！")
						.setCancelable(false)
						.setPositiveButton("我知道了", null).create();
					dialog.show();
				}
			}
		});
	}

	@Override
	public void resultObject(Object obj) {
		// The cast has no check, so obj must be a Payment; the values go into the holder of the
		// row bound last by getView.
		payment = (Payment) obj;
		
		double lixiZongAll = payment.getLixiZongAll();
		double lixiZong = payment.getLixiZong();
		double lixiZongNowback = payment.getLixiZongNowback();
		holder.tvLixiZongAll.setText(lixiZongAll+"");
		holder.tvLixiZong.setText(lixiZong+"");
		holder.tvLixiZongNowback.setText(lixiZongNowback+"");
	}
	/**
	 * List results are ignored.
	 */
	@Override
	public void resultList(List<Object> list) {
		
	}

	/**
	 * Child views of one row, kept as the view's tag so findViewById runs once per inflated view.
	 */
	static class ViewHolder {
		LinearLayout retiredLayout;//可点击的   布局
		LinearLayout showLayout;//隐藏的布局
		ImageView iv;//展开/收起图标
		TextView tvInvestTime;
		TextView tvRepaydate;
		TextView tvRealAmount;
		TextView tvDeadline;
		TextView tvRecievedInterest;
		TextView tvLixiZongAll;
		TextView tvLixiZong;
		TextView tvLixiZongNowback;
		TextView tvShuhuiri;
		TextView tvLijishuhui;
		TextView tvTid;
		
		LinearLayout donotLayout;
		LinearLayout dayLayout;
		LinearLayout immediatelyLayout;
		
		ImageView iv1;
		ImageView iv2;
		ImageView iv3;
	}
}
