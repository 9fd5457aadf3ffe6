/*
 * Shows the signed-in user's asset totals and unread-message badge, getting a fresh session by
 * logging in again with stored credentials before fetching the figures. onCreateView builds the
 * view once, and initViewInit then either replays the saved login through reStartLogin or opens
 * LoginActivity with request code 5. After the login reply, initView wires the views and getData
 * sends the JSESSIONID back as a Cookie header to load the totals. The account id, usable balance
 * and session id are static fields, and the whole cookie store goes into MyCookieStore. Results
 * returned from the login, message and withdraw screens rerun the same chain.
 */
package com.dratevik.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dratevik.activity.LoginActivity;
import com.dratevik.activity.R;
import com.dratevik.activity.RegisterActivity;
import com.dratevik.activity.assets.MessageActivity;
import com.dratevik.activity.assets.MoneyRecordActivity;
import com.dratevik.activity.assets.MyBankCardListActivity;
import com.dratevik.activity.assets.MyInvestmentActivity;
import com.dratevik.activity.assets.WithdrawActivity;
import com.dratevik.utils.MyCookieStore;
import com.dratevik.utils.Tools;
import com.yintong.activity.OrderBase;

import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class AssetsFragment extends Fragment implements View.OnClickListener {

	private View rootView;

	private ImageView ivHeadRight;

	private BitmapUtils bitmapUtils = null;

	private TextView tvTitle;
	private TextView tvTotal;

	private TextView tvLeijishouyi;
	private TextView tvZhanghuyue;
	private TextView tvKeyongyue;
	private TextView tvDaishoubenjin;
	private TextView tvDaishoulixi;

	private LinearLayout layoutMyInvestment, layoutMoneyRecord,
			layoutMyBankCard;

	private TextView tvRecharge, tvWithdraw;

	/**
	 * Set only when a login reply has code 1; being static, it keeps the value from an earlier
	 * login when a later reply has another code.
	 */
	public static int id;

	/**
	 * Holds the raw myUsableAmount string from the last finance reply, kept after the text view
	 * shows it.
	 */
	public static String keyongyue;

	/**
	 * Null until a login reply carries a JSESSIONID cookie, so getData sends the header
	 * "JSESSIONID=null" if it runs first.
	 */
	public static String sessionId = null;

	PullToRefreshScrollView mPullRefreshScrollView;
	ScrollView mScrollView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation and the login/fetch chain run once per fragment instance; later calls reuse
		// the cached view and its data.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_assets, container,
					false);
			initViewInit(rootView);
		}
		// A cached view may still be attached to the previous container, and adding a view that
		// already has a parent throws, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void initViewInit(View rootView) {
		initHeader();
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("ulogin", Context.MODE_PRIVATE);
		// "rem" is written true by reStartLogin after a login reply; when absent or false the
		// login screen opens, and a result of 105 brings control back here.
		boolean remembered = sharedPreferences.getBoolean("rem", false);
		if (remembered) {
			reStartLogin();
		} else {
			Intent intent = new Intent();
			intent.putExtra("key", "105");
			intent.setClass(getActivity(), LoginActivity.class);
			startActivityForResult(intent, 5);
		}
	}

	private void reStartLogin() {
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("ulogin", Context.MODE_PRIVATE);
		// Missing keys give empty strings, and the request is still sent with them.
		final String name = sharedPreferences.getString("uname", "");
		final String password = sharedPreferences.getString("upwd", "");
		System.out.println(name);
		final HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("auth", Tools.getAuth());
		params.addQueryStringParameter("info", "APP_INFO");
		params.addQueryStringParameter("userName", name);
		params.addQueryStringParameter("password", password);
		http.send(HttpRequest.HttpMethod.POST,
				"http://www.wealth-platform.example/app/NewAppLogin.do",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// After a network failure the views are still wired and the finance
						// request still runs, using whatever sessionId is already held.
						if (getActivity() != null) {
							initView(rootView);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The reply can arrive after the fragment is detached, when getActivity is
						// null and the preference and startActivity calls below could not run.
						if (getActivity() == null) {// 页面已关闭
							return;
						}
						DefaultHttpClient dh = (DefaultHttpClient) http
								.getHttpClient();
						// The client's cookie store is shared as a whole so that requests built
						// elsewhere can reuse this session.
						MyCookieStore.cookieStore = dh.getCookieStore();

						List<Cookie> cookies = dh.getCookieStore().getCookies();

						// The first cookie named JSESSIONID wins; if there is none, sessionId
						// keeps its previous value.
						for (int i = 0; i < cookies.size(); i++) {
							if ("JSESSIONID".equals(cookies.get(i).getName())) {
								sessionId = cookies.get(i).getValue();
								break;
							}
						}

						// Credentials, session id and rem=true are written before the reply code
						// is read, so a login answered with code 0 is also marked as remembered.
						SharedPreferences sharedPreferences = getActivity()
								.getSharedPreferences("ulogin", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putString("uname", name);
						editor.putString("upwd", password);
						editor.putString("Cookie", sessionId);
						editor.putBoolean("rem", true);
						editor.commit();
						String res = responseInfo.result;
						System.out.println("登录：" + res);
						try {
							JSONObject root = new JSONObject(res);
							// Code 1 stores the id, code 0 reopens the login screen, and any other
							// code does neither; initView runs in every case, including unparsable
							// JSON.
							int code = root.getInt("code");
							if (code == 1) {
								id = root.getInt("id");
							}
							if (code == 0) {
								Intent intent = new Intent();
								intent.putExtra("key", "105");
								intent.setClass(getActivity(),
										LoginActivity.class);
								startActivityForResult(intent, 5);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						initView(rootView);
					}
				});
	}

	/**
	 * Header views are looked up before any request, so getData's reply can update the icon and
	 * badge.
	 */
	private void initHeader() {
		ivHeadRight = (ImageView) rootView.findViewById(R.id.header_right_iv);
		ivHeadRight.setVisibility(View.VISIBLE);
		ivHeadRight.setOnClickListener(this);
		tvTitle = (TextView) rootView.findViewById(R.id.header_middle_tv);
		tvTitle.setText("我的资产");
		tvTotal = (TextView) rootView.findViewById(R.id.assets_tv_msg);

	}

	@SuppressLint("CutPasteId")
	private void initView(View rootView) {
		LinearLayout layout = (LinearLayout) rootView
				.findViewById(R.id.assets_root);
		// A new BitmapUtils is made on each initView and loads the background image from the
		// assets path into the root layout.
		bitmapUtils = new BitmapUtils(getActivity());
		bitmapUtils.display(layout, "assets/assets_icon_bg.png");

		tvLeijishouyi = (TextView) rootView
				.findViewById(R.id.fragment_assets_tv_leijishouyi);
		tvZhanghuyue = (TextView) rootView
				.findViewById(R.id.fragment_assets_tv_zhanghuyue);
		tvKeyongyue = (TextView) rootView
				.findViewById(R.id.fragment_assets_tv_keyongyue);
		tvDaishoubenjin = (TextView) rootView
				.findViewById(R.id.fragment_assets_tv_daishoubenjin);
		tvDaishoulixi = (TextView) rootView
				.findViewById(R.id.fragment_assets_tv_daishoulixi);

		tvRecharge = (TextView) rootView
				.findViewById(R.id.fragment_assets_tv_recharge);
		tvWithdraw = (TextView) rootView
				.findViewById(R.id.fragment_assets_tv_withdraw);

		layoutMyInvestment = (LinearLayout) rootView
				.findViewById(R.id.fragment_asstes_layout_myinvestment);

		layoutMoneyRecord = (LinearLayout) rootView
				.findViewById(R.id.fragment_asstes_layout_moneyrecord);

		layoutMyBankCard = (LinearLayout) rootView
				.findViewById(R.id.fragment_asstes_layout_mybankcard);

		tvRecharge.setOnClickListener(this);
		tvWithdraw.setOnClickListener(this);

		layoutMyInvestment.setOnClickListener(this);
		layoutMoneyRecord.setOnClickListener(this);
		layoutMyBankCard.setOnClickListener(this);

		mPullRefreshScrollView = (PullToRefreshScrollView) rootView
				.findViewById(R.id.assets_srcollview);
		// Only a pull from the top refreshes, and it reruns the whole login-then-fetch chain,
		// which wires the views and listeners again.
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
						initViewInit(rootView);
						// The spinner is closed after a fixed 1000 ms, whether or not the requests
						// have finished.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								mPullRefreshScrollView.onRefreshComplete();
							}
						}, 1000);

					}
				});
		mScrollView = mPullRefreshScrollView.getRefreshableView();
		getData();
	}

	private void getData() {
		// 5000 ms timeout for this request.
		HttpUtils http = new HttpUtils(5000);

		RequestParams params = new RequestParams();
		params.addHeader("Cookie", "JSESSIONID=" + sessionId);
		params.addQueryStringParameter("auth", Tools.getAuth());
		params.addQueryStringParameter("info", "APP_INFO");
		http.send(HttpRequest.HttpMethod.POST,
				"http://www.wealth-platform.example/app/NewAppFinance.do",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(getActivity(), "获取数据失败！", Toast.LENGTH_LONG)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String res = responseInfo.result;
						System.out.println("资产Fragment：" + res);
						// A missing key throws and stops the remaining updates, while fields set
						// before it keep their new values.
						try {
							JSONObject root = new JSONObject(res);
							tvLeijishouyi
									.setText(root.getString("sumIncome"));
							tvZhanghuyue.setText(root.getString("sumMoney"));
							keyongyue = root.getString("myUsableAmount");
							tvKeyongyue.setText(keyongyue);
							tvDaishoubenjin.setText(root
									.getString("haveMoney"));
							tvDaishoulixi.setText(root
									.getString("forPayInterest"));
							// total drives the badge: 0 shows the plain icon and hides the count,
							// a positive value shows it, e.g. 7 shows "7" and 150 shows "99+".
							int msg = root.getInt("total");
							if (msg == 0) {
								ivHeadRight
										.setImageResource(R.drawable.assets_icon_message);
								tvTotal.setVisibility(View.GONE);
							} else {
								ivHeadRight
										.setImageResource(R.drawable.assets_icon_message_have);
								tvTotal.setVisibility(View.VISIBLE);
							}
							if (msg > 99) {
								tvTotal.setText("99+");
							} else {
								tvTotal.setText(String.valueOf(msg));
								System.out.println("msg:" + msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// The message icon and withdraw use request code 1 with keys 201 and 601, and
		// onActivityResult reloads when the matching result comes back; recharge and the three
		// list screens start without waiting for a result.
		switch (v.getId()) {
		case R.id.header_right_iv:
			Intent intent = new Intent();
			intent.putExtra("key", "201");
			intent.setClass(getActivity(), MessageActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.fragment_assets_tv_recharge:// 充值
			Intent intent1 = new Intent();
			intent1.setClass(getActivity(), OrderBase.class);
			intent1.putExtra("key", "1");
			startActivity(intent1);
			break;
		case R.id.fragment_assets_tv_withdraw:// 提现
			Intent intent3 = new Intent();
			intent3.putExtra("key", "601");
			intent3.setClass(getActivity(), WithdrawActivity.class);
			startActivityForResult(intent3, 1);
			break;
		case R.id.fragment_asstes_layout_myinvestment:// 我的投资
			startActivity(new Intent(getActivity(), MyInvestmentActivity.class));
			break;

		case R.id.fragment_asstes_layout_moneyrecord:// 资金记录
			startActivity(new Intent(getActivity(), MoneyRecordActivity.class));
			break;

		case R.id.fragment_asstes_layout_mybankcard:// 我的银行卡
			startActivity(new Intent(getActivity(), MyBankCardListActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each matching request/result pair reloads the screen by rerunning initViewInit, and the
		// checks are independent rather than else-if.
		if (requestCode == 5 && resultCode == 105) {
			initViewInit(rootView);
		}
		if (requestCode == 1 && resultCode == 201) {
			initViewInit(rootView);
		}
		if (requestCode == 1 && resultCode == 601) {
			initViewInit(rootView);
		}
		// Result 111 switches to registration and 222 just finishes the host activity, whatever
		// the request code.
		if (resultCode == 111) {
			startActivity(new Intent(getActivity(), RegisterActivity.class));
			getActivity().finish();
		}
		if (requestCode == 8 && resultCode == 802) {
			initViewInit(rootView);
		}
		if (resultCode == 222) {
			getActivity().finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sleeps 4 s on a background thread, returns null, then ends the pull-to-refresh spinner on
	 * the main thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// Simulates a background job.
				Thread.sleep(4000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {

			mPullRefreshScrollView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

}
