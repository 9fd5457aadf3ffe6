/*
 * Registration screen that also links to login. Tapping the code button with a valid phone posts
 * it to the server, keeps that reply's cookies in MyCookieStore.cookieStore and its JSESSIONID in
 * sessionId, and starts a 120-second countdown on the button. The register button then validates
 * every field and posts them with that session, so getCode must have succeeded first for the
 * session to be carried. A successful registration saves the login in SharedPreferences and opens
 * MainActivity, and results coming back from LoginActivity lead to the same jump.
 */
package com.dratevik.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.dratevik.entity.Register;
import com.dratevik.server.DataResult;
import com.dratevik.utils.MyCookieStore;
import com.dratevik.utils.SysApplication;
import com.dratevik.utils.Tools;

import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener,
		DataResult {
	private TextView tvLogin;// 登录按钮
	private TextView tvCheckProtocol;// 查看协议
	private TextView tvNameShow;
	private Button btnCode;// 获取验证码
	private Button btnNext;// 确认注册

	// 手机号
	private EditText etName;
	// 密码
	private EditText etPass;
	// 确认密码
	private EditText etSurePass;
	// 接收验证码
	private EditText etReceiverCode;
	// 推荐人手机号
	private EditText etRecommendPhone;

	/**
	 * Message code for countdown updates posted to handler.
	 */
	private static final int UPDATE = 5;

	/**
	 * JSESSIONID taken from the code request's reply; null until that request succeeds, then sent
	 * as the Cookie header when registering.
	 */
	String sessionId = null;
	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * never exits.
	 */
	long startTime;

	/**
	 * Session id from a successful registration reply; static, so it outlives this instance, and
	 * it is saved to SharedPreferences under "Cookie".
	 */
	static String loginSessionId = null;

	private Register register;
	private BitmapUtils bitmapUtils = null;

	// 更新验证码按钮上的倒计时
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == UPDATE) {
				Bundle bundle = msg.getData();
				btnCode.setText(bundle.getString("num"));
				if (btnCode.getText().toString().trim().equals("0")) {
					btnCode.setText("获取验证码");
					btnCode.setClickable(true);
				}
			}
			super.handleMessage(msg);
		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_register);
		init();
	}

	private void init() {
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.register_root);
		bitmapUtils = new BitmapUtils(this);
		// Loads the background image from assets into the root layout.
		bitmapUtils.display(rl, "assets/register_icon_bg.png");

		tvLogin = (TextView) findViewById(R.id.register_tv_login);
		tvCheckProtocol = (TextView) findViewById(R.id.register_tv_check_protocol);
		tvNameShow = (TextView) findViewById(R.id.register_tv_name_show);

		etName = (EditText) findViewById(R.id.register_et_name);
		etPass = (EditText) findViewById(R.id.register_et_password);
		etSurePass = (EditText) findViewById(R.id.register_et_password_sure);
		etReceiverCode = (EditText) findViewById(R.id.register_et_receiver_code);
		etRecommendPhone = (EditText) findViewById(R.id.register_et_recommend_phone);
		btnCode = (Button) findViewById(R.id.register_btn_get_code);
		btnNext = (Button) findViewById(R.id.register_btn_next);

		tvLogin.setOnClickListener(this);
		btnCode.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		tvCheckProtocol.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_tv_login:// 登录按钮
			login();
			break;
		case R.id.register_btn_get_code:// 获取验证码
			getCode();
			break;
		case R.id.register_btn_next:// 确认注册
			btnNext();
			break;

		default:
			break;
		}
	}

	/**
	 * Opens LoginActivity with request code 2 and key "112"; onActivityResult expects result code
	 * 112 back for that request.
	 */
	private void login() {
		Intent intent = new Intent();
		intent.putExtra("key", "112");
		intent.setClass(this, LoginActivity.class);
		startActivityForResult(intent, 2);
	}

	/**
	 * The phone is checked in order: empty shows a toast, while a length other than 11 or a
	 * failing Tools.isMobileNO shows an inline error under the field. Only a passing number sends
	 * the request and starts the countdown.
	 */
	private void getCode() {
		String name = etName.getText().toString().trim();
		if (name == null || name.length() == 0) {
			tvNameShow.setVisibility(View.GONE);
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		} else if (name.length() != 11) {
			tvNameShow.setVisibility(View.VISIBLE);
			tvNameShow.setText("请输入正确的手机号");
		} else if (name.length() == 11 && !Tools.isMobileNO(name)) {
			tvNameShow.setVisibility(View.VISIBLE);
			tvNameShow.setText("请输入正确的手机号");
		} else {
			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("auth", Tools.getAuth());
			params.addQueryStringParameter("info", "exampleapp");
			params.addQueryStringParameter("phone", name);
			http.send(HttpRequest.HttpMethod.POST, "http://www.app-server.example/app/SendSMSReg.do", params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast.makeText(RegisterActivity.this, "请检查网络设置！",
									Toast.LENGTH_SHORT).show();
						}

						// The client's cookie store is published globally and its JSESSIONID
						// copied into sessionId; the reply body itself is not read.
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							DefaultHttpClient dh = (DefaultHttpClient) http
									.getHttpClient();
							MyCookieStore.cookieStore = dh.getCookieStore();
							List<Cookie> cookies = dh.getCookieStore().getCookies();
							for (int i = 0; i < cookies.size(); i++) {
								if ("JSESSIONID"
										.equals(cookies.get(i).getName())) {
									sessionId = cookies.get(i).getValue();
									break;
								}
							}
						}
					});
			// The button is disabled at once, before the request returns, so repeated taps cannot
			// send again during the countdown even if the request fails.
			tvNameShow.setVisibility(View.GONE);
			btnCode.setClickable(false);
			btnCode.setText("120秒后重试");
			// The background thread sleeps one second before each message, sending 120, 119, …
			// down to 0. So the button shows "120" after one second and becomes clickable again
			// after about 121 seconds. An interrupt only skips that one number.
			Thread thread = new Thread() {
				public void run() {
					for (int i = 120; i >= 0; i--) {
						try {
							Thread.sleep(1000);
							Message msg = new Message();
							msg.what = UPDATE;
							Bundle bundle = new Bundle();
							bundle.putString("num", "" + i);
							msg.setData(bundle);
							handler.sendMessage(msg);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				};
			};
			thread.start();
		}
	}

	/**
	 * Validation is nested and stops at the first failure: the phone as in getCode, a password of
	 * 6 to 20 characters, a confirmation that is present, 6 to 20 long and equal, then a non-empty
	 * code. The referrer phone is optional and sent as an empty string when blank.
	 */
	private void btnNext() {
		String name = etName.getText().toString().trim();
		if (name == null || name.length() == 0) {
			tvNameShow.setVisibility(View.GONE);
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		} else if (name.length() != 11) {
			tvNameShow.setVisibility(View.VISIBLE);
			tvNameShow.setText("请输入正确的手机号");
		} else if (name.length() == 11 && !Tools.isMobileNO(name)) {
			tvNameShow.setVisibility(View.VISIBLE);
			tvNameShow.setText("请输入正确的手机号");
		} else {
			tvNameShow.setVisibility(View.GONE);
			final String password = etPass.getText().toString().trim();
			if (password == null || password.length() == 0) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			} else if (password.length() < 6 || password.length() > 20) {// 限制密码6~20个字符
				Toast.makeText(this, "密码为6~20个字符", Toast.LENGTH_SHORT).show();
			} else {
				String surePassword = etSurePass.getText().toString().trim();
				if (surePassword == null || surePassword.length() == 0) {
					Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
				} else if (surePassword.length() < 6
						|| surePassword.length() > 20) {// 限制密码6~20个字符
					Toast.makeText(this, "密码为6~20个字符", Toast.LENGTH_SHORT).show();
				} else if (!surePassword.equals(password)) {
					Toast.makeText(this, "两次密码不相同，请重新输入", Toast.LENGTH_SHORT).show();
				} else {
					String code = etReceiverCode.getText().toString().trim();
					if (code == null || code.length() == 0) {
						Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
					} else {
						String recommendPhone = null;
						String rec = etRecommendPhone.getText().toString()
								.trim();
						if (rec == null || rec.length() == 0) {
							recommendPhone = "";
						} else {
							recommendPhone = etRecommendPhone.getText()
									.toString().trim();
						}
						HttpUtils http = new HttpUtils(5000);
						http.configCookieStore(MyCookieStore.cookieStore);
						RequestParams params = new RequestParams();
						// sessionId from getCode ties this request to the one that sent the
						// verification code.
						params.addHeader("Cookie", "JSESSIONID=" + sessionId);
						params.addQueryStringParameter("auth", Tools.getAuth());
						params.addQueryStringParameter("info", "exampleapp");
						params.addQueryStringParameter("tid", "app");
						params.addQueryStringParameter("phone", name);
						// phonePwd carries the received verification code and refferee the
						// optional referrer number; these parameter names are what the server
						// receives.
						params.addQueryStringParameter("phonePwd",
								etReceiverCode.getText().toString().trim());
						params.addQueryStringParameter("password", password);
						params.addQueryStringParameter("refferee",
								recommendPhone);
						http.send(HttpRequest.HttpMethod.POST, "http://www.app-server.example/app/NewAppReg.do",
								params, new RequestCallBack<String>() {

									@Override
									public void onFailure(HttpException arg0,
											String arg1) {
										Toast.makeText(RegisterActivity.this,
												"请检查网络设置！", Toast.LENGTH_SHORT)
												.show();

									}

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										String res = responseInfo.result;
										JSONObject js;
										try {
											js = new JSONObject(res);
											String msg = js.getString("msg");
											System.out.println(js);
											// Only the exact text "注册并登录成功" counts as success; any
											// other msg is shown as a toast.
											if (msg.equals("注册并登录成功")) {
												// The reply's cookies replace the global store and
												// its JSESSIONID becomes loginSessionId; if none is
												// found, the previous loginSessionId is kept.
												DefaultHttpClient dh = (DefaultHttpClient) http
														.getHttpClient();
												MyCookieStore.cookieStore = dh
														.getCookieStore();
												List<Cookie> cookies = dh.getCookieStore()
														.getCookies();
												for (int i = 0; i < cookies
														.size(); i++) {
													if ("JSESSIONID".equals(cookies
															.get(i).getName())) {
														loginSessionId = cookies.get(i)
																.getValue();
														break;
													}
												}
												// Stores phone, password, the session id and
												// rem=true in the private "ulogin" preferences;
												// commit writes synchronously, before MainActivity
												// is opened.
												SharedPreferences sp = getSharedPreferences(
														"ulogin", MODE_PRIVATE);
												SharedPreferences.Editor editor = sp.edit();
												editor.putString("uname",
														etName.getText()
																.toString()
																.trim());
												editor.putString("upwd",
														etPass.getText()
																.toString()
																.trim());
												editor.putString("Cookie", loginSessionId);
												editor.putBoolean("rem", true);
												editor.commit();

												Intent intent = new Intent();
												intent.putExtra("first",
														"false");
												intent.setClass(
														RegisterActivity.this,
														MainActivity.class);
												startActivity(intent);

											} else {
												Toast.makeText(
														RegisterActivity.this,
														msg, Toast.LENGTH_SHORT)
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

	/**
	 * DataResult callback: casts the object to Register and, when its content is "注册成功！", opens
	 * LoginActivity; otherwise the content is shown as a toast.
	 */
	@Override
	public void resultObject(Object obj) {
		register = (Register) obj;
		String msg = register.getContent();
		if (msg.equals("注册成功！")) {
			Toast.makeText(this, "注册成功！", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void resultList(List<Object> obj) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("resultCode"+resultCode);
		// Request 4 with result 401, or request 2 (the login link) with result 112, opens
		// MainActivity with first set to "false"; other results are ignored and this screen stays.
		if (requestCode == 4 && resultCode == 401) {
			Intent intent = new Intent();
			intent.putExtra("first", "false");
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
		}
		if (requestCode == 2 && resultCode == 112) {
			Intent intent = new Intent();
			intent.putExtra("first", "false");
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * A second back press within 2000 ms of the one that showed the toast finishes this activity
	 * and calls SysApplication.exit(); a later press only resets the window. For example, presses
	 * at 5000 and 6500 ms exit, while presses at 5000 and 7500 ms just show the toast twice.
	 */
	@Override
	public void onBackPressed() {
		long endTime = System.currentTimeMillis();
		if (endTime - startTime < 2000) {
			finish();
			SysApplication.getInstance().exit();
		} else {
			Toast.makeText(this, "再按一次退出钱加！", Toast.LENGTH_LONG).show();
			startTime = endTime;
		}
	}

}
