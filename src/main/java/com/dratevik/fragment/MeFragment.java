/*
 * Builds the "more" tab: a header, links to the password, about, service-agreement and help
 * screens, a version check, and a single login/logout button. When the view is first built, it
 * reads the "ulogin" preferences. If "rem" is set, it wires the views and logs in again in the
 * background with the stored name and password; otherwise it opens LoginActivity. A successful
 * login fills the static sessionId and id and hands the client's cookie store to MyCookieStore.
 * onActivityResult routes the login screen's answers back here, so each request code, its "key"
 * extra and the checked result code (4/104, 5/305, 6/106) must stay matched.
 */
package com.dratevik.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dratevik.activity.LoginActivity;
import com.dratevik.activity.MainActivity;
import com.dratevik.activity.R;
import com.dratevik.activity.RegisterActivity;
import com.dratevik.activity.me.AboutUsActivity;
import com.dratevik.activity.me.ChangePasswordActivity;
import com.dratevik.activity.me.HelpCenterActivity;
import com.dratevik.activity.me.ServiceActivity;
import com.dratevik.service.DownInstallApkService;
import com.dratevik.utils.MyCookieStore;
import com.dratevik.utils.Tools;

import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多页面
 */
public class MeFragment extends Fragment implements View.OnClickListener {
	/**
	 * Static, filled by each checkVersion response; the update dialog reads url only when its
	 * button is clicked, so it holds whatever the last response carried.
	 */
	private static String versionname = null;
	private static String desc = null;
	private static String url = null;
	private TextView tvTitle;// 标题
	private LinearLayout layoutPass, layoutAboutus, layoutService,
			layoutHelpcenter, layoutCheckVersion;
	private Button btnExit;// 退出登陆按钮
	private TextView tvGetVersionName;// 当前软件版本
	private View rootView;
	// 是否登录的两个布局
	private LinearLayout yiLayout;// 已经登录
	private LinearLayout weiLayout;// 未登录

	TextView tvPhoneNum;// 手机号
	TextView tvWeiLogin;// 请先登录
	/**
	 * Set only from a JSESSIONID cookie in a login response; it stays null, or keeps its previous
	 * value, when no such cookie arrives.
	 */
	public static String sessionId = null;
	/**
	 * Taken from the response's "id" field only when the login code is 1; it is 0 until then.
	 */
	public static int id;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated tree is kept for the life of the fragment instance, so inflation, the login
		// check and the network login run once per instance, not on every re-show.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_me, container, false);
			initViewInit(rootView);
		}
		// A view can have only one parent; returning rootView while it is still attached to the
		// old container would make the new container's addView throw.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	/**
	 * initView, and so the list listeners and btnExit, is set up only on the remembered path or
	 * after a 106 result; until then those fields stay null.
	 */
	private void initViewInit(View rootView) {
		initHeader();
		SharedPreferences sp = getActivity().getSharedPreferences("ulogin",
				Context.MODE_PRIVATE);
		// A first run with no stored preferences gets the default false and goes to the login
		// screen.
		boolean remembered = sp.getBoolean("rem", false);
		if (remembered == true) {// 已登录过，自动登录
			initView(rootView);
		} else {
			// 用户未登陆
			Intent intent = new Intent();
			intent.putExtra("key", "106");
			intent.setClass(getActivity(), LoginActivity.class);
			// Request code 6 goes with the "106" key; onActivityResult calls initView when result
			// 106 comes back.
			startActivityForResult(intent, 6);
		}

	}

	/**
	 * 用存储过的用户名密码自动重新登录，并存储新的用户状态（用户名、密码、sessionid），
	 * 登录失败时跳转到登录页面
	 */
	private void reStartLogin() {
		SharedPreferences sp = getActivity().getSharedPreferences("ulogin",
				Context.MODE_PRIVATE);
		// Missing keys give empty strings, which are sent as they are.
		final String name = sp.getString("uname", "");
		final String password = sp.getString("upwd", "");
		System.out.println(name);

		final HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("auth", Tools.getAuth());
		params.addQueryStringParameter("info", "demoapp");
		params.addQueryStringParameter("userName", name);
		params.addQueryStringParameter("password", password);
		final String url = "http://www.finance-app.example/app/NewAppLogin.do";
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					// A network failure leaves the view unchanged, with no message and no
					// redirect.
					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The response can arrive after the fragment has detached; getActivity
						// would then be null and the preference and Intent calls below would fail.
						if (getActivity() == null) {// 页面已关闭
							return;
						}
						//获取sessionid
						DefaultHttpClient dh = (DefaultHttpClient) http.getHttpClient();
						// 找到HttpClient 网络访问框架中的cookieStore 
						// 获取cookies作为身份令牌 
						MyCookieStore.cookieStore = dh.getCookieStore();  
						// 返回cookies列表
						List<Cookie> cookies = dh.getCookieStore().getCookies();
						// Takes the first cookie named JSESSIONID. If there is none, sessionId is
						// unchanged and that old value is what gets saved under "Cookie".
						for (int i = 0; i < cookies.size(); i++) {
							if ("JSESSIONID".equals(cookies.get(i).getName())) {
								sessionId = cookies.get(i).getValue();
								break;
							}
						}
						
						/**
						 * 存储用户名 、密码和sessionid
						 */
						SharedPreferences sp = getActivity()
								.getSharedPreferences("ulogin",
										Context.MODE_PRIVATE);
						// The credentials and "rem"=true are saved before the code is checked, so
						// even a code 0 response keeps them stored for the next automatic login.
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("uname", name);// 保存用户名和密码
						editor.putString("upwd", password);
						// 保存session功能
						editor.putString("Cookie", sessionId);
						editor.putBoolean("rem", true);// 点击过登录
						editor.commit();
						String res = responseInfo.result;
						System.out.println("登录：" + res);
						try {
							JSONObject root = new JSONObject(res);
							// A missing or non-numeric "code" throws JSONException, which is
							// caught below, leaving the UI as it was; codes other than 1 and 0
							// also change nothing.
							int code = root.getInt("code");
							
							if (code == 1) {//正确登录
								// 是登录状态
								tvWeiLogin.setVisibility(View.GONE);
								yiLayout.setVisibility(View.VISIBLE);
								//显示用户名
								String name = root.getString("username");
								tvPhoneNum.setText(name.toString().trim());
								btnExit.setText("退出当前用户");
								btnExit.setBackgroundResource(R.drawable.dratevik_icon_btn);
								String msg = root.getString("msg");
								id = root.getInt("id");
								System.out.println(msg);
								
							}
							if (code == 0) {// 登录失败
								btnExit.setText("登  录");
								btnExit.setBackgroundResource(R.drawable.btn_gray);
								Intent intent = new Intent();
								intent.putExtra("key", "305");
								intent.setClass(getActivity(), LoginActivity.class);
								// Request 5 with key "305"; a 305 result runs initView again,
								// which repeats this login with whatever the login screen stored.
								startActivityForResult(intent, 5); // 请求码为5
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * Uses the field rootView, which onCreateView assigns before initViewInit runs.
	 */
	private void initHeader() {
		tvTitle = (TextView) rootView.findViewById(R.id.header_middle_tv);
		tvTitle.setText("更多");
	}

	/**
	 * Each call finds the views again, reattaches the listeners and sends a new login request; it
	 * runs on every 106 or 305 result.
	 */
	private void initView(View rootView) {
		layoutPass = (LinearLayout) rootView
				.findViewById(R.id.fragment_me_layout_pass);// 更改密码
		layoutAboutus = (LinearLayout) rootView
				.findViewById(R.id.fragment_me_layout_about);// 关于我们
		layoutService = (LinearLayout) rootView
				.findViewById(R.id.fragment_me_layout_service);// 服务协议
		layoutHelpcenter = (LinearLayout) rootView
				.findViewById(R.id.fragment_me_layout_helpcenter);// 帮助中心
		layoutCheckVersion = (LinearLayout) rootView
				.findViewById(R.id.fragment_me_layout_checkversion);// 检查新版本
		btnExit = (Button) rootView.findViewById(R.id.fragment_me_btn_exit);

		layoutPass.setOnClickListener(this);
		layoutAboutus.setOnClickListener(this);
		layoutService.setOnClickListener(this);
		layoutHelpcenter.setOnClickListener(this);
		layoutCheckVersion.setOnClickListener(this);
		btnExit.setOnClickListener(this);

		// 登录状态布局
		weiLayout = (LinearLayout) rootView
				.findViewById(R.id.fragment_me_layout_wei_login);
		yiLayout = (LinearLayout) rootView
				.findViewById(R.id.fragment_me_layout_yi_login);
		tvPhoneNum = (TextView) rootView
				.findViewById(R.id.fragment_me_tv_phonenum);
		tvWeiLogin = (TextView) rootView
				.findViewById(R.id.fragment_me_tv_wei_login);

		// 获得当前软件版本
		tvGetVersionName = (TextView) rootView
				.findViewById(R.id.fragment_me_tv_getVersionName);
		// If the package lookup fails, the label keeps its layout text.
		try {
			tvGetVersionName.setText("版本：V" + Tools.getVersionName(getActivity()));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		reStartLogin();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_me_layout_pass:// 更改密码
			startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
			break;
		case R.id.fragment_me_layout_about:// 关于我们
			startActivity(new Intent(getActivity(), AboutUsActivity.class));
			break;
		case R.id.fragment_me_layout_service:// 服务协议
			startActivity(new Intent(getActivity(), ServiceActivity.class));
			break;
		case R.id.fragment_me_layout_helpcenter:// 帮助中心
			startActivity(new Intent(getActivity(), HelpCenterActivity.class));
			break;
		case R.id.fragment_me_layout_checkversion:// 检查版本
			checkVersion();
			break;
		// Whatever its label, the button always wipes the stored login and sets "rem" false, so
		// the next fresh fragment goes to the login screen; it then opens login with request 4.
		case R.id.fragment_me_btn_exit: {// 登录退出登录
			// 清空登录内容
			SharedPreferences sp = getActivity().getSharedPreferences("ulogin",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("uname", "");// 清空用户名和密码
			editor.putString("upwd", "");
			editor.putString("Cookie", "");
			editor.putBoolean("rem", false);
			editor.commit();

			Intent intent = new Intent();
			intent.putExtra("key", "104");
			intent.setClass(getActivity(), LoginActivity.class);
			startActivityForResult(intent, 4); // 请求码为4
		}
			break;
		}
	}

	/**
	 * 检查版本
	 */
	private void checkVersion() {
		// 5 * 1000 = 5000, passed to HttpUtils as a timeout in milliseconds.
		HttpUtils http = new HttpUtils(5 * 1000);
		http.send(HttpRequest.HttpMethod.GET, "http://www.finance-app.example/app/AppCheckVersion.do",
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getActivity(), "获取数据失败！",
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String res = responseInfo.result;
						System.out.println("获取新版本：" + res);
						try {
							JSONObject root = new JSONObject(res);
							versionname = root.getString("versionname");
							desc = root.getString("desc");
							url = root.getString("url");

							// The dialog appears only when compareVersion returns a positive
							// value. Zero or negative shows the "latest version" toast. A missing
							// JSON key or a failed package lookup is caught below, and then
							// nothing is shown.
							if (Tools.compareVersion(versionname, Tools.getVersionName(getActivity()))>0) {
								// Not cancelable, so only the buttons close it; "下次" has no
								// listener and only dismisses.
								new AlertDialog.Builder(getActivity()).setMessage(desc)
								.setCancelable(false)
								.setNegativeButton("下次",null)
								.setPositiveButton("更新",new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int which) {
										update(url);
									}
								}).show();
							} else {
								Toast.makeText(getActivity(), "当前是最新版本！", Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("resultCode:" + resultCode);
		// 4/104: after logging out and in again, MainActivity is started with "first"="false".
		if (requestCode == 4 && resultCode == 104) {
			Intent intent = new Intent();
			intent.putExtra("first", "false");
			intent.setClass(getActivity(), MainActivity.class);
			startActivity(intent);
		}
		if (requestCode == 6 && resultCode == 106) {
			initView(rootView);
		}

		if (requestCode == 5 && resultCode == 305) {
			btnExit.setText("退出当前用户");
			btnExit.setBackgroundResource(R.drawable.dratevik_icon_btn);
			// 是登录状态
			tvWeiLogin.setVisibility(View.GONE);
			yiLayout.setVisibility(View.VISIBLE);
			initView(rootView);
		
		}

		// RESULT_CANCELED is 0, so it can never coincide with 104, 106 or 305. A cancel from any
		// request opens login afresh and finishes the host activity.
		if (resultCode == Activity.RESULT_CANCELED) {
			startActivity(new Intent(getActivity(), LoginActivity.class));
			getActivity().finish();
		}
		// Result 111 from any request sends the user to registration and finishes the host
		// activity.
		if (resultCode == 111) {
			startActivity(new Intent(getActivity(), RegisterActivity.class));
			getActivity().finish();
		}
	}

	/**
	 * Only starts DownInstallApkService with the download url and a fixed apk name; the download
	 * and install are left to that service.
	 */
	private void update(String url) {
		Intent sIntent = new Intent(getActivity(), DownInstallApkService.class);
		sIntent.putExtra("url", url);
		sIntent.putExtra("apkName", "DrateVik");
		getActivity().startService(sIntent);
	}

}
