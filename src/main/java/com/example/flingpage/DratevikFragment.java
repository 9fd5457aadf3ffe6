/*
 * Builds a two-page swipeable product screen inside a fragment and connects it to the network, the
 * saved login state and an optional app update. onCreateView inflates the layout once and passes
 * the root to initView, which may start a version check and then fills both pages and the
 * advantages grid. The first page loads an amount from the server, runs a frame animation and
 * counts a number upward from a background thread through the handler. The second page snaps a
 * seek bar to five fixed steps. Both confirm buttons read a saved login flag and either open the
 * purchase screen or go through login, whose result onActivityResult handles.
 */
package com.example.flingpage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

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
import com.dratevik.activity.dratevik.BuyActivity;
import com.dratevik.adapter.GridViewProductAdvantageAdapter;
import com.dratevik.entity.ProductAdvantage;
import com.dratevik.service.DownInstallApkService;
import com.dratevik.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DratevikFragment extends Fragment implements View.OnClickListener {

	private View rootView;
	private TextView tvTitle;
	private LayoutInflater inflater;
	private TextView mTextView;// 标签
	/**
	 * Set to 2 in setupView and read by setCurPage to build the "current/total" label.
	 */
	private int pageCount = 0;// 页数
	private LinearLayout mLinearLayout;
	private LinearLayout.LayoutParams param;
	private DefinedScrollView scrollView;// 滑动布局
	private ImageView iv;
	private AnimationDrawable animationDrawable;
	private SeekBar seekBar;
	private TextView tvShow1, tvShow2;
	private TextView tvShow;
	private TextView ketoujine;
	private LinearLayout layoutfuhenianhuashouyi;

	private GridView productGridView;
	private BaseAdapter productAdapter;
	private List<ProductAdvantage> productData;

	private Button btnOk1, btnOk2;

	/**
	 * Message code shared by the counter thread, which sends it, and the handler, which matches
	 * it.
	 */
	private final int UPDATE = 5;

	private BitmapUtils bitmapUtils = null;

	/**
	 * These static fields are written by the version response and read later by the update button,
	 * so they are shared by every instance of this fragment.
	 */
	private static String versionname;
	private static String desc;
	private static String url;

	/**
	 * Created with no looper, so it binds to the thread that constructed the fragment; the counter
	 * thread posts here so that tvShow is only changed on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case UPDATE:
				Bundle bundle = msg.getData();
				tvShow.setText(bundle.getString("num"));
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept across view recreation, so initView (requests, thread, animation) runs
		// once per fragment instance rather than on every onCreateView.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_dratevik, container,
					false);
			initView(rootView);
		}
		// A cached view can still be attached to the previous container, and Android refuses to
		// add a view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void initView(View rootView) {

		// The version check runs only when the host activity's intent carries the extra "first"
		// equal to "true".
		if (getActivity().getIntent().getStringExtra("first").equals("true")) {
			checkVersion();
		}

		setupView(rootView);
		initProductAdvantage(rootView);
	}

	private void checkVersion() {
		// 5 * 1000 gives a 5000 ms timeout for this request.
		HttpUtils http = new HttpUtils(5 * 1000);
		http.send(HttpRequest.HttpMethod.GET,
				"http://www.wealth-service.example/app/AppCheckVersion.do",
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(getActivity(), "获取数据失败！",
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String res = arg0.result;
						System.out.println("获取新版本：" + res);
						try {
							JSONObject root = new JSONObject(res);

							versionname = root.getString("versionname");
							desc = root.getString("desc");
							url = root.getString("url");

							// The dialog appears only when compareVersion returns a positive value
							// for the server name against the installed one. The negative button
							// only closes the dialog, and any parse error is printed and ignored.
							if (Tools.compareVersion(versionname, Tools
									.getVersionName(getActivity())) > 0) {
								new AlertDialog.Builder(getActivity())
										.setMessage(desc)
										.setCancelable(false)
										.setNegativeButton("下次", null)
										.setPositiveButton("更新",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														update(url);
													}
												}).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void update(String url) {
		// The download is handed to DownInstallApkService through the "url" and fixed "apkName"
		// extras; the fragment does not follow it afterwards.
		Intent sIntent = new Intent(getActivity(), DownInstallApkService.class);
		sIntent.putExtra("url", url);
		sIntent.putExtra("apkName", "DrateVik");
		getActivity().startService(sIntent);
	}

	private void initProductAdvantage(View rootView) {
		productGridView = (GridView) rootView
				.findViewById(R.id.fragment_dratevik_gridview);
		// The adapter shows these three fixed entries, each a drawable and a label, in list order.
		productData = new ArrayList<ProductAdvantage>();
		productData.add(new ProductAdvantage(R.drawable.dratevik_icon_product0,
				"大额存取"));
		productData.add(new ProductAdvantage(R.drawable.dratevik_icon_product1,
				"短期小额高收益"));
		productData.add(new ProductAdvantage(R.drawable.dratevik_icon_product2,
				"预约提现"));

		productAdapter = new GridViewProductAdvantageAdapter(getActivity(),
				productData);
		productGridView.setAdapter(productAdapter);
	}

	private void setupView(View rootView) {
		scrollView = (DefinedScrollView) rootView
				.findViewById(R.id.definedview); // 主要滑动控件
		mTextView = (TextView) rootView.findViewById(R.id.text_page);
		// Index 0 builds the first layout and every other index builds the second, so a larger
		// pageCount would add more copies of the second page.
		pageCount = 2;
		mTextView.setText("1" + "/" + pageCount);
		for (int i = 0; i < pageCount; i++) {
			param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			inflater = getActivity().getLayoutInflater();
			if (i == 0) {
				View addview = inflater.inflate(R.layout.fragment_dratevik_first,
						null);

				RelativeLayout layout = (RelativeLayout) addview
						.findViewById(R.id.dratevik_first_root);
				bitmapUtils = new BitmapUtils(getActivity());
				bitmapUtils.display(layout, "assets/dratevik_icon_bg.png");

				iv = (ImageView) addview.findViewById(R.id.dratevik_iv_animation);
				animationDrawable = (AnimationDrawable) iv.getDrawable();
				animationDrawable.start(); // 开始动画

				HttpUtils http = new HttpUtils();
				RequestParams params = new RequestParams();
				// The auth token and the "info" value go in the query string, and the session id
				// from Tools.getCookie is sent as a JSESSIONID cookie header.
				params.addQueryStringParameter("auth", Tools.getAuth());
				params.addQueryStringParameter("info", "sampleapp");
				params.addHeader("Cookie",
						"JSESSIONID=" + Tools.getCookie(getActivity()));
				http.send(HttpRequest.HttpMethod.POST,
						"http://www.wealth-service.example/app/AppQuery_newPro.do",
						params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								Toast.makeText(getActivity(), "获取数据失败！",
										Toast.LENGTH_LONG).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								String res = arg0.result;
								System.out.println("钱加首页" + res);

								try {
									JSONObject root = new JSONObject(res);
									// The field is shown as 100 times this value, for example 7
									// becomes "700". A missing key throws JSONException and leaves
									// the text unchanged. ketoujine is assigned further down in
									// this same method, before the asynchronous reply arrives.
									int newshengyufenshu = root
											.getInt("newshengyufenshu");
									ketoujine.setText(100 * newshengyufenshu
											+ "");
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});

				tvTitle = (TextView) addview.findViewById(R.id.header_middle_tv);
				tvTitle.setText("钱加");
				tvShow = (TextView) addview
						.findViewById(R.id.fragment_dratevik_tv_num_show);

				// Counts from 6 to 17.5 in steps of 0.5, one message every 50 ms, which is 24
				// values in about 1.2 s. Concatenating a double gives text such as "6.0", "6.5" up
				// to "17.5", and onPause matches that final text.
				new Thread() {
					public void run() {
						double i = 6;
						while (i <= 17.5) {
							try {
								Thread.sleep(50);
								Message msg = new Message();
								msg.what = UPDATE;

								Bundle bundle = new Bundle();
								bundle.putString("num", i + "");

								msg.setData(bundle);
								handler.sendMessage(msg);

								i = i + 0.5;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					};
				}.start();

				btnOk1 = (Button) addview.findViewById(R.id.dratevik_btn_ok1);
				btnOk1.setOnClickListener(this);

				layoutfuhenianhuashouyi = (LinearLayout) addview
						.findViewById(R.id.fragment_dratevik_layout_fuhenianhuashouyi);
				layoutfuhenianhuashouyi.setOnClickListener(this);

				ketoujine = (TextView) addview
						.findViewById(R.id.dratevik_tv_ketoujine);
				// Each page gets its own fill-parent wrapper before it is added, so the scroll
				// view holds one child per page in loop order.
				mLinearLayout = new LinearLayout(getActivity());
				mLinearLayout.addView(addview, param);
				scrollView.addView(mLinearLayout);
			} else {
				View addview = inflater.inflate(R.layout.fragment_dratevik_two,
						null);

				seekBar = (SeekBar) addview.findViewById(R.id.seekBar);
				tvShow1 = (TextView) addview
						.findViewById(R.id.fargment_dratevik_tv_shownum1);
				tvShow2 = (TextView) addview
						.findViewById(R.id.fargment_dratevik_tv_shownum2);

				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar arg0) {
						// Releasing snaps to the nearest tick, with the cut points 12, 37, 62 and
						// 87 halfway between ticks. For example, a release at 40 falls in 37 to
						// 61, moves to 50 and shows "1150.00" and "35.00". The labels are fixed
						// strings, and since onProgressChanged is empty they change only on
						// release.
						int progress = arg0.getProgress();
						// 松手后吸附到最近的刻度 0/25/50/75/100
						if (progress < 12) {
							seekBar.setProgress(0);
							tvShow1.setText("50.00");
							tvShow2.setText("2.92");

						} else if (12 <= progress && progress < 37) {
							seekBar.setProgress(25);
							tvShow1.setText("425.00");
							tvShow2.setText("17.50");
						} else if (37 <= progress && progress < 62) {
							seekBar.setProgress(50);
							tvShow1.setText("1150.00");
							tvShow2.setText("35.00");
						} else if (62 <= progress && progress < 87) {
							seekBar.setProgress(75);
							tvShow1.setText("2175.00");
							tvShow2.setText("52.50");
						} else if (87 <= progress) {
							seekBar.setProgress(100);
							tvShow1.setText("3500.00");
							tvShow2.setText("70.00");
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar arg0) {
					}

					@Override
					public void onProgressChanged(SeekBar arg0, int arg1,
							boolean arg2) {

					}
				});

				btnOk2 = (Button) addview.findViewById(R.id.dratevik_btn_ok2);
				btnOk2.setOnClickListener(this);
				mLinearLayout = new LinearLayout(getActivity());
				mLinearLayout.addView(addview, param);
				scrollView.addView(mLinearLayout);
			}
		}
		// The scroll view reports a zero-based page index, which setCurPage turns into the label.
		scrollView.setPageListener(new DefinedScrollView.PageListener() {
			@Override
			public void page(int page) {
				setCurPage(page);
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Once the counter has shown its final value, the animated drawable is swapped for a fixed
		// image.
		if (tvShow.getText().toString().equals("17.5")) {
			iv.setImageResource(R.drawable.dratevik_index_9);
		}
	}

	/**
	 * Page 0 shows "1/2" and page 1 shows "2/2".
	 */
	private void setCurPage(int page) {
		mTextView.setText(new StringBuilder().append(page + 1).append("/")
				.append(pageCount));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_dratevik_layout_fuhenianhuashouyi:
			// The content view is set after show() because the dialog installs its own layout when
			// first shown. The dialog ignores outside touches and closes only through its text
			// view.
			final AlertDialog myDialog = new AlertDialog.Builder(getActivity())
					.create();
			myDialog.show();
			myDialog.setCanceledOnTouchOutside(false);
			myDialog.getWindow().setContentView(
					R.layout.dialog_fragment_dratevik);

			LinearLayout layout = (LinearLayout) myDialog.getWindow()
					.findViewById(R.id.dialog_root);
			bitmapUtils = new BitmapUtils(getActivity());
			bitmapUtils.display(layout, "assets/dratevik_icon_alert.png");

			myDialog.getWindow().findViewById(R.id.dialog_fragment_dratevik_tv)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							myDialog.dismiss();
						}
					});

			break;
		case R.id.dratevik_btn_ok1:
			// Reads "rem" from the "ulogin" preferences, false when never saved. When true it
			// opens BuyActivity and finishes the host activity.
			boolean flag = getActivity().getSharedPreferences("ulogin", Context.MODE_PRIVATE)
					.getBoolean("rem", false);
			if (flag) {
				startActivity(new Intent(getActivity(), BuyActivity.class));
				getActivity().finish();
			} else {
				Toast.makeText(getActivity(), "请您先进行登录", Toast.LENGTH_LONG)
						.show();
				Intent intent = new Intent();
				intent.putExtra("key", 103 + "");
				intent.setClass(getActivity(), LoginActivity.class);
				// Request code 3 is matched in onActivityResult, together with result code 103, to
				// continue to purchase after login.
				startActivityForResult(intent, 3);
			}
			break;
		case R.id.dratevik_btn_ok2:
			// Same login check and routing as the first button.
			boolean flag1 = getActivity().getSharedPreferences("ulogin", Context.MODE_PRIVATE)
					.getBoolean("rem", false);
			if (flag1) {
				startActivity(new Intent(getActivity(), BuyActivity.class));
				getActivity().finish();
			} else {
				Toast.makeText(getActivity(), "请您先进行登录", Toast.LENGTH_LONG)
						.show();
				Intent intent = new Intent();
				intent.putExtra("key", 103 + "");
				intent.setClass(getActivity(), LoginActivity.class);
				startActivityForResult(intent, 3);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 3 with result 103 leads to the purchase screen, while result 111 from any
		// request leads to registration. Both finish the host activity.
		if (requestCode == 3 && resultCode == 103) {
			startActivity(new Intent(getActivity(), BuyActivity.class));
			getActivity().finish();
		}
		if (resultCode == 111) {
			startActivity(new Intent(getActivity(), RegisterActivity.class));
			getActivity().finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
