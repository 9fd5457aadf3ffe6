/*
 * Screen where a user, reached with a phoneNum extra, picks a new password and sends it to the
 * server. Clicks go through onClick to btnOk. btnOk validates both fields and, only if they pass,
 * posts the password with the phone number using the shared cookie store. A success reply opens
 * LoginActivity for a result, and onActivityResult turns that result into a jump to MainActivity
 * or RegisterActivity.
 */
package com.dratevik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dratevik.entity.NewPassword;
import com.dratevik.utils.MyCookieStore;
import com.dratevik.utils.SysApplication;
import com.dratevik.utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPasswordActivity extends Activity implements View.OnClickListener {

	private ImageView ivHeaderLeft;
	private TextView tvTitle;

	// 新密码
	private EditText etPassword;
	// 再次输入新密码
	private EditText etPasswordAgain;
	// 重置密码按钮
	private Button btnOK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newpassword);
		SysApplication.getInstance().addActivity(this);
		initHeader();
		init();
	}

	private void initHeader() {
		ivHeaderLeft = (ImageView) findViewById(R.id.header_left_back);
		ivHeaderLeft.setVisibility(View.VISIBLE);
		ivHeaderLeft.setOnClickListener(this);

		tvTitle = (TextView) findViewById(R.id.header_middle_tv);
		tvTitle.setText("设置新密码");
	}

	private void init() {
		etPassword = (EditText) findViewById(R.id.newpassword_et_password);
		etPasswordAgain = (EditText) findViewById(R.id.newpassword_et_password_again);
		btnOK = (Button) findViewById(R.id.newpassword_btn_ok);
		btnOK.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newpassword_btn_ok:
			btnOk();
			break;
		case R.id.header_left_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, each showing one toast: empty
	 * first field, then its trimmed length outside 6 to 20, then the same two checks on the repeat
	 * field, then a mismatch. For example "abc123" and "abc124" pass every length check and fail
	 * only on equality. The trimmed strings cannot be null here, so only the length tests matter.
	 */
	private void btnOk() {
		String password = etPassword.getText().toString().trim();
		String passwordAgain = etPasswordAgain.getText().toString().trim();
		if (password == null || password.length() == 0) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
		} else if (password.length() < 6 || password.length() > 20) {// 限制密码6~20个字符
			Toast.makeText(this, "密码为6~20个字符", Toast.LENGTH_SHORT).show();
		} else if (passwordAgain == null || passwordAgain.length() == 0) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
		} else if (passwordAgain.length() < 6 || passwordAgain.length() > 20) {// 限制密码6~20个字符
			Toast.makeText(this, "密码为6~20个字符", Toast.LENGTH_SHORT).show();
		} else if (!passwordAgain.equals(password)) {
			Toast.makeText(this, "两次密码不相同，请重新输入", Toast.LENGTH_SHORT).show();
		} else {
			// 5000 is the timeout given to HttpUtils. The request reuses MyCookieStore.cookieStore
			// so cookies kept from earlier calls go with it, and a JSESSIONID Cookie header is
			// also set by hand.
			HttpUtils http = new HttpUtils(5000);
			http.configCookieStore(MyCookieStore.cookieStore);
			RequestParams params = new RequestParams();
			params.addHeader("Cookie", "JSESSIONID="
					+ new ForgetPasswordActivity().sessionId);
			params.addQueryStringParameter("auth", Tools.getAuth());
			params.addQueryStringParameter("info", "exampleapp");
			params.addQueryStringParameter("newPassword", password);
			// The phone number comes from the phoneNum extra of the intent that opened this
			// screen; getStringExtra returns null if it was not supplied.
			params.addQueryStringParameter("phone", getIntent().getStringExtra("phoneNum"));
			http.send(HttpRequest.HttpMethod.POST,
					"http://www.app-server.example/app/AppUpdatePassword.do",
					params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException exception,
								String arg1) {
							Toast.makeText(NewPasswordActivity.this, "请检查网络设置！",
									Toast.LENGTH_SHORT).show();

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String res = responseInfo.result;
							JSONObject js;
							try {
								js = new JSONObject(res);
								String msg = js.getString("msg");
								System.out.println(js);
								NewPassword newPassword = new NewPassword(msg);
								// Success is recognised by the ending of the server's msg text,
								// not by a status field; any other msg, including errors, is shown
								// as is. A reply without a msg key throws JSONException, which is
								// only printed, so the user sees nothing.
								if (msg.endsWith("修改密码成功！")) {
									String str = newPassword.getContent();
									Toast.makeText(NewPasswordActivity.this, str,
											Toast.LENGTH_LONG).show();
									Intent intent = new Intent();
									// The key extra "505" and request code 5 pair with the check
									// in onActivityResult.
									intent.putExtra("key", "505");
									intent.setClass(NewPasswordActivity.this, LoginActivity.class);
									startActivityForResult(intent, 5);
								} else {
									Toast.makeText(NewPasswordActivity.this, msg,
											Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 5 and result code 505 must both match to go on to MainActivity with first
		// set to "false"; this screen is not finished and stays on the back stack.
		if(requestCode==5&&resultCode==505){
			Intent intent = new Intent();
			intent.putExtra("first", "false");
			intent.setClass(NewPasswordActivity.this, MainActivity.class);
			startActivity(intent);
		}
		// Result code 111 is checked for any request code and replaces this screen with
		// RegisterActivity.
		if (resultCode==111) {
			startActivity(new Intent(this, RegisterActivity.class));
			finish();
		}
		
	}
}
