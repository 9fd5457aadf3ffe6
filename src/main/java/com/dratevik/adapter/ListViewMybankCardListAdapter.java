/*
 * Lists the user's bank cards and lets the user unbind a card from its row icon. A tap swaps the
 * icon to the no-card image and opens a confirm dialog. Cancel restores the icon, while confirm
 * posts an unbind request carrying the auth value, the session cookie, and the card's user id,
 * noAgree and card number. On ret_code "0000", a success dialog's button reopens
 * MyBankCardListActivity and finishes the current activity. Any other code restores the icon and
 * shows the server message. The context must be an Activity, since it is cast to one there.
 */
package com.dratevik.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dratevik.activity.R;
import com.dratevik.activity.assets.MyBankCardListActivity;
import com.dratevik.entity.MyBankCard;
import com.dratevik.utils.Tools;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡适配器
 * 
 */
public class ListViewMybankCardListAdapter extends BaseAdapter {
	private Context context;
	private List<MyBankCard> data;
	public static boolean temp;

	public ListViewMybankCardListAdapter(Context context,
			List<MyBankCard> data) {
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

	ViewHolder holder = null;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_mybankcardlist_item, null);
			holder = new ViewHolder();

			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.listview_mybankcard_sub_layout);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.listview_mybankcard_sub_tv_name_yes);
			holder.tvNo = (TextView) convertView
					.findViewById(R.id.listview_mybankcard_sub_tv_num_yes);
			holder.iv = (ImageView) convertView
					.findViewById(R.id.listview_mybankcard_sub_iv_card_yes);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MyBankCard current = data.get(position);
		holder.tvName.setText(current.getBankName());
		// The masked groups are a fixed prefix, and only the value from getCardNo follows them.
		holder.tvNo.setText("* * * *   * * * *   * * * *  "
				+ current.getCardNo());

		// 监听银行卡的解绑事件
		// 解除绑定需要的参数
		 final String userId = current.getUserId();
		 final String noAgree = current.getNoAgree();
		 final String cardNo = current.getCardNo();
		 System.out.println("userId:"+userId+"cardNo:"+cardNo);
		// A final copy of the holder lets the anonymous listeners capture it.
		final ViewHolder holder1 = holder;
		holder.iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				System.out.println("解绑item:");
				// The icon changes before the dialog appears, so the cancel button and a failed or
				// rejected request each set it back to the card image.
				holder1.iv.setImageResource(R.drawable.mybankcard_icon_no_card);

				AlertDialog.Builder dialog = new AlertDialog.Builder(context);
				dialog.setMessage("是否解绑银行卡")
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface arg0, int arg1) {
										holder1.iv
												.setImageResource(R.drawable.mybankcard_icon_yes_card);
										System.out.println("取消绑定银行卡");
									}
								})
						.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {

										System.out.println("确认解绑。。。");
										// 访问接口，改页面
										HttpUtils http = new HttpUtils(5000);
										RequestParams params = new RequestParams();
										// auth and info travel as query parameters and the session
										// id as a JSESSIONID cookie header, read through
										// Tools.getAuth and Tools.getCookie with this adapter's
										// context.
										params.addQueryStringParameter("auth",Tools.getAuth());
										params.addQueryStringParameter("info", "lenderapp");
										params.addHeader("Cookie","JSESSIONID="+Tools.getCookie(context));
										params.addQueryStringParameter("id",userId);
										params.addQueryStringParameter("noAgree",noAgree);
										params.addQueryStringParameter("cardNo",cardNo);
										http.send(HttpRequest.HttpMethod.POST,
												"https://www.lender.example/app/AppBankCardUnBind.do", params,
												new RequestCallBack<String>() {

													@Override
													public void onFailure(
															HttpException arg0,
															String arg1) {
														// On a network failure the card icon comes back and a toast is shown.
														holder1.iv
																.setImageResource(R.drawable.mybankcard_icon_yes_card);
														Toast.makeText(context,
																"联网失败!",
																Toast.LENGTH_LONG)
																.show();
													}

													@Override
													public void onSuccess(
															ResponseInfo<String> arg0) {
														String res = arg0.result;
														System.out
																.println("解绑银行卡：" + res);
														try {
															// If the body is not JSON or lacks ret_code, the
															// exception is only printed, and the icon keeps the
															// no-card image because nothing restores it.
															JSONObject json = new JSONObject(
																	res);
															String retCode = json
																	.getString("ret_code");
															// Only ret_code "0000" opens the success dialog; any
															// other brings the card icon back with the server's
															// message. A missing ret_code makes getString throw,
															// which the catch below handles.
															if (retCode.equals("0000")) {
																System.out
																		.println("解绑成功后执行。。。。。");
																AlertDialog.Builder dialog = new AlertDialog.Builder(
																		context);
																dialog.setMessage(
																		"解绑成功！")
																		.setPositiveButton(
																				"确认",
																				new DialogInterface.OnClickListener() {

																					@Override
																					public void onClick(
																							DialogInterface arg0,
																							int arg1) {
																						System.out
																								.println("解绑成功后。。。。确认解绑提示对话框。。。。");
																						Intent intent = new Intent(
																								context,
																								MyBankCardListActivity.class);
																						// The list screen is started anew and the current
																						// activity finished, so the card list comes from a
																						// new instance rather than an update to this
																						// adapter's data.
																						context.startActivity(intent);
																						((Activity) context)
																								.finish();
																					}
																				})
																		.create();
																dialog
																		.show();
															} else {
																holder1.iv
																		.setImageResource(R.drawable.mybankcard_icon_yes_card);
																// ret_msg is also read with getString, so a reply
																// without it throws into the same catch after the
																// icon has already been restored.
																Toast.makeText(context,
																		json.getString("ret_msg"),
																		Toast.LENGTH_LONG).show();
															}

														} catch (JSONException e) {
															e.printStackTrace();
														}

													}

												});

									}
								}).create();
				// The dialog is built on the adapter's context, which must be able to host a
				// window, as an Activity can.
				dialog.show();

			}
		});

		// Keeps the holder of the row bound last, while the listeners above use their own captured
		// copy.
		this.holder = holder;
		return convertView;
	}

	static class ViewHolder {
		RelativeLayout layout;
		ImageView iv;
		TextView tvName;
		TextView tvNo;
	}

}
