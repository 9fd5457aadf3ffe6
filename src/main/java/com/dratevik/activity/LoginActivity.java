/*
 * Shows the phone-and-password login screen and sends the credentials to the server's login
 * endpoint. Each reply's session cookie goes into MyCookieStore and the static sessionId. On a
 * success code the screen saves name, password and session to the ulogin preferences and puts the
 * user id in the static id field. It then finishes with a result code echoed from the caller's key
 * extra. Other classes can read sessionId and id statically. The back key needs two presses within
 * two seconds to close the whole app through SysApplication, and the DataResult callbacks let a
 * Login object from elsewhere complete a login in a similar way.
 */
package com.dratevik.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dratevik.entity.Login;
import com.dratevik.server.DataResult;
import com.dratevik.utils.MyCookieStore;
import com.dratevik.utils.SysApplication;
import com.dratevik.utils.Tools;

import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener, DataResult {

	/**
	 * Written by every login response that carries a JSESSIONID cookie, whether or not the login
	 * itself succeeds.
	 */
	public static String sessionId = null;
	private BitmapUtils bitmapUtils = null;
	private TextView tvRegister;
	private TextView tvForgetPass;
	private TextView tvProtect;
	private TextView tvNameShow;
	private EditText etName;
	private EditText etPass;
	private Button btnOK;
	/**
	 * Set from the reply's id field only when code is 1; it keeps its old value otherwise.
	 */
	public static int id;

	private Login login;

	/**
	 * Time of the last back press that showed the exit hint; it starts at 0, so the first press
	 * always shows the hint.
	 */
	long startTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_login);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.login_root);
		bitmapUtils = new BitmapUtils(this);
		// Loads the screen background from the app's assets through BitmapUtils.
		bitmapUtils.display(layout, "assets/login_icon_bg.png");

		tvRegister = (TextView) findViewById(R.id.login_tv_register);
		tvForgetPass = (TextView) findViewById(R.id.login_tv_forgetpass);
		tvProtect = (TextView) findViewById(R.id.login_tv_protect);
		tvNameShow = (TextView) findViewById(R.id.login_tv_name_show);
		etName = (EditText) findViewById(R.id.login_et_name);
		etPass = (EditText) findViewById(R.id.login_et_password);
		btnOK = (Button) findViewById(R.id.login_btn_ok);

		tvRegister.setOnClickListener(this);
		tvForgetPass.setOnClickListener(this);
		tvProtect.setOnClickListener(this);
		btnOK.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_tv_register:
			register();
			break;

		case R.id.login_tv_protect:
			protect();
			break;

		case R.id.login_tv_forgetpass:
			forgetPass();
			break;

		case R.id.login_btn_ok:
			login();
			break;
		default:
			break;
		}

	}

	/**
	 * 注册
	 */
	private void register() {
		// Result code 111 tells the caller to open registration; this screen does not start it
		// itself.
		LoginActivity.this.setResult(111);
		finish();
	}

	/**
	 * 忘记密码
	 */
	private void forgetPass() {
		startActivity(new Intent(LoginActivity.this,
				ForgetPasswordActivity.class));
	}

	/**
	 * 保护协议
	 */
	private void protect() {

	}

	/**
	 * 登录
	 */
	private void login() {
		final String name = etName.getText().toString().trim();
		// trim() never yields null, so whitespace-only input also counts as empty; any earlier
		// inline phone error is hidden before the toast.
		if (name == null || name.length() == 0) {// 手机号为空
			tvNameShow.setVisibility(View.GONE);
			Toast.makeText(LoginActivity.this, "用户名不能为空", Toast.LENGTH_LONG)
					.show();
		} else {
			if (name.length() != 11) {
				tvNameShow.setVisibility(View.VISIBLE);
				tvNameShow.setText("请输入正确的手机号");
			} else if (name.length() == 11) {
				boolean ishand = Tools.isMobileNO(name);
				if (!ishand) {
					tvNameShow.setVisibility(View.VISIBLE);
					tvNameShow.setText("请输入正确的手机号");
				}else {
					tvNameShow.setVisibility(View.GONE);
					String password = etPass.getText().toString().trim();
					if (password == null || password.length() == 0) {
						Toast.makeText(LoginActivity.this, "密码不能为空",
								Toast.LENGTH_LONG).show();
					} else {
						// Bounds are inclusive: 6 and 20 characters pass, while 5 or 21 are
						// rejected.
						if (password.length() < 6 || password.length() > 20) {
							Toast.makeText(LoginActivity.this, "密码为6~20个字符",
									Toast.LENGTH_LONG).show();
						} else {
							/** 请求登录接口* */
							/* 发送请求 */
							
							HttpUtils http = new HttpUtils(5000);
							RequestParams params = new RequestParams();

							params.addQueryStringParameter("auth",
									Tools.getAuth());
							params.addQueryStringParameter("info",
									"sampleapp");
							params.addQueryStringParameter("userName", name);
							params.addQueryStringParameter("password", password);

							// Name and password are sent as query parameters of the POST, together
							// with the shared auth token and the info tag.
							http.send(HttpRequest.HttpMethod.POST,"http://www.app-finance.example/app/NewAppLogin.do", params,
									new RequestCallBack<String>() {

										@Override
										public void onFailure(
												HttpException arg0, String arg1) {
											Toast.makeText(LoginActivity.this,
													"请检查网络设置！",
													Toast.LENGTH_LONG).show();
										}

										@Override
										public void onSuccess(
												ResponseInfo<String> arg0) {
											
											
											// Cookies are captured before the body is parsed, so
											// later requests made through MyCookieStore share this
											// session even when the login code is not 1.
											DefaultHttpClient dh = (DefaultHttpClient) http
													.getHttpClient();
											MyCookieStore.cookieStore = dh
													.getCookieStore();
											List<Cookie> cookies = dh.getCookieStore()
													.getCookies();
											for (int i = 0; i < cookies.size(); i++) {
												if ("JSESSIONID".equals(cookies
														.get(i).getName())) {
													sessionId = cookies.get(i)
															.getValue();
													break;
												}
											}
											
											String res = arg0.result;
											System.out.println("登录：" + res);
											JSONObject root;
											try {
												root = new JSONObject(res);
												int code = root.getInt("code");
												if (code == 1) {
													// commit() writes synchronously, so the saved name,
													// password, session cookie and remember flag are on
													// disk before finish() below.
													SharedPreferences sp = getSharedPreferences(
															"ulogin", MODE_PRIVATE);
													SharedPreferences.Editor editor = sp.edit();
													editor.putString("uname",
															etName.getText().toString()
																	.trim());
													editor.putString("upwd", etPass
															.getText().toString()
															.trim());
													editor.putString("Cookie", sessionId);
													editor.putBoolean("rem", true);
													editor.commit();
													String msg = root
															.getString("msg");
													LoginActivity.id = root
															.getInt("id");
													System.out.println(msg);
													Toast.makeText(
															LoginActivity.this,
															msg,
															Toast.LENGTH_LONG)
															.show();
													
													
													// The key extra must be absent or a decimal string,
													// and absent maps to 0. A listed value comes back
													// unchanged: key "103" yields setResult(103). An
													// unlisted value such as "110" sets nothing, so the
													// caller gets RESULT_CANCELED. A non-numeric key
													// makes Integer.valueOf throw NumberFormatException,
													// which the JSONException handler does not catch.
													String flag = getIntent().getStringExtra("key");
													switch (flag == null ? 0 : Integer.valueOf(flag)) {
													case 101:
														LoginActivity.this.setResult(101);
														break;
													case 102:
														LoginActivity.this.setResult(102);
														break;
													case 103:
														LoginActivity.this.setResult(103);
														break;
													case 104:
														LoginActivity.this.setResult(104);
														break;
													case 105:
														LoginActivity.this.setResult(105);
														break;
													case 106:
														LoginActivity.this.setResult(106);
														break;
													case 107:
														LoginActivity.this.setResult(107);
														break;
													case 108:
														LoginActivity.this.setResult(108);
														break;
													case 112:
														LoginActivity.this.setResult(112);
														break;
													case 305:
														LoginActivity.this.setResult(305);
														break;
													case 401:
														LoginActivity.this.setResult(401);
														break;
													case 405:
														LoginActivity.this.setResult(405);
														break;
													case 505:
														LoginActivity.this.setResult(505);
														break;

													default:
														break;
													}
													
													
													// Runs for every code 1, so the screen always closes
													// after a successful login, with or without a result
													// code.
													finish();
												}
												// Only codes 1 and 0 are handled; any other code
												// leaves the screen open with no message.
												if (code == 0) { // 用户名密码错误登录失败
													Toast.makeText(
															LoginActivity.this,
															"用户名或密码错误！",
															Toast.LENGTH_LONG)
															.show();
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}

										}
									});
						}
					}
				}
			}
		}
	}

	@Override
	public void resultObject(Object obj) {
		if (obj != null) {
			login = (Login) obj;
			String msg = login.getContent();
			Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_LONG).show();

			SharedPreferences sp = getSharedPreferences("ulogin", MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("uname", etName.getText().toString().trim());
			editor.putString("upwd", etPass.getText().toString().trim());
			editor.putBoolean("rem", true);
			editor.commit();
			finish();
		} else {
			// A null result counts as a failure: both fields are cleared and focus goes back to
			// the name field for a fresh entry.
			Toast.makeText(LoginActivity.this, "用户名或密码错误！", Toast.LENGTH_LONG)
					.show();
			etName.setText("");
			etPass.setText("");
			etName.requestFocus();
			etName.selectAll();
		}
	}

	@Override
	public void resultList(List<Object> list) {

	}

	// 重写back键,退出程序
	@Override
	public void onBackPressed() {
		long endTime = System.currentTimeMillis();
		// Two presses within 2000 ms exit. For example, presses at t and t+1500 close all
		// registered activities, while a second press at t+2500 shows the hint again and restarts
		// the window.
		if ((endTime - startTime) < 2000) {
			finish();
			SysApplication.getInstance().exit();
		} else {
			Toast.makeText(LoginActivity.this, "再按一次退出钱加！",
					Toast.LENGTH_LONG).show();
			startTime = endTime;
		}

	}
}
