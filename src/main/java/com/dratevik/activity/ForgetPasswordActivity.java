/*
 * Runs the phone-based password-recovery screen: the user enters a phone number, asks for an SMS
 * code, then submits the code to reach the new-password screen. getCode checks the number and
 * posts the SMS request. Its success callback stores the server session cookie in the sessionId
 * field and in the shared MyCookieStore, and it starts a 120-second countdown that a background
 * thread drives through the handler. btnNext repeats the same phone checks and sends the code with
 * that cookie store and sessionId, so it relies on an earlier successful getCode to tie both
 * requests to one server session.
 */
package com.dratevik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.dratevik.utils.MyCookieStore;
import com.dratevik.utils.SysApplication;
import com.dratevik.utils.Tools;

import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends Activity implements View.OnClickListener{

	private ImageView ivHeaderLeft;
	private TextView tvTitle;
	private TextView tvShow;
	private EditText etName;
	private EditText etCode;
	private Button btnCode;
	private Button btnNext;
	/**
	 * Tag for countdown messages; handleMessage ignores messages with any other what value.
	 */
	private static final int UPDATE = 5;
	/**
	 * Filled only by getCode's success callback and null until then, in which case btnNext sends
	 * the header value JSESSIONID=null.
	 */
	String sessionId = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with SysApplication so its exit() can close this screen along with the others.
		SysApplication.getInstance().addActivity(this); 
		setContentView(R.layout.activity_forgetpassword);
		initHeader();
		init();
	}
	
	/**
	 * 初始化标题栏
	 */
	private void initHeader(){
		ivHeaderLeft = (ImageView) findViewById(R.id.header_left_back);
		ivHeaderLeft.setVisibility(View.VISIBLE);
		ivHeaderLeft.setOnClickListener(this);
		tvTitle = (TextView)findViewById(R.id.header_middle_tv);
		tvTitle.setText("找回登录密码");
	}
	
	private void init(){
		etName = (EditText) findViewById(R.id.forgetpassword_et_name);
		etCode = (EditText) findViewById(R.id.forgetpassword_et_receiver_code);
		tvShow = (TextView) findViewById(R.id.forgetpassword_tv_show);
		btnCode = (Button)findViewById(R.id.forgetpassword_btn_get_code);
		btnNext = (Button) findViewById(R.id.forgetpassword_btn_next);
		
		btnCode.setOnClickListener(this);
		btnNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The header back arrow only finishes this screen and returns to whatever started it.
		case R.id.header_left_back:
			ForgetPasswordActivity.this.finish();
			break;
		case R.id.forgetpassword_btn_get_code:
			getCode();
			break;
		case R.id.forgetpassword_btn_next:
			btnNext();
		default:
			break;
		}
	}
	
	/**
	 * 获取验证码
	 */
	private void getCode(){
		String name = etName.getText().toString().trim();
		// trim() never returns null, so only the length test matters here; whitespace-only input
		// counts as empty.
		if(name == null || name.length() == 0){//手机号为空
			tvShow.setVisibility(View.GONE);
			Toast.makeText(ForgetPasswordActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		}else{
			// Length is checked before Tools.isMobileNO, so a wrong-length entry such as 10 digits
			// gets the inline message without that call.
			if(name.length() != 11){
				tvShow.setVisibility(View.VISIBLE);
				tvShow.setText("请输入正确的手机号");
			}else if(name.length() == 11){
				boolean ishand = Tools.isMobileNO(name);
				if(!ishand){
					tvShow.setVisibility(View.VISIBLE);
					tvShow.setText("请输入正确的手机号");
				}else{
					/* 发送请求 */
					 final HttpUtils http = new HttpUtils(5000);
					RequestParams params = new RequestParams(); 
					params.addQueryStringParameter("auth", Tools.getAuth());
					params.addQueryStringParameter("info", "sampleapp");
					params.addQueryStringParameter("phone", name);
					// The request is asynchronous, and the countdown below starts at once whatever
					// its outcome, so the button stays locked for the full interval even if this
					// request fails.
					http.send(HttpRequest.HttpMethod.POST, "http://www.app-finance.example/app/sendSMSFindPassword.do", params, new RequestCallBack<String>() {  
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast.makeText(ForgetPasswordActivity.this, "请检查网络设置！", Toast.LENGTH_SHORT).show();
						}
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							// The cookie jar is read from this HttpUtils client after the
							// response, once the server's session cookie has been stored; btnNext
							// reuses this store so its request joins the same session.
							DefaultHttpClient dh = (DefaultHttpClient) http.getHttpClient();  
							MyCookieStore.cookieStore = dh.getCookieStore(); 
							List<Cookie> cookies = dh.getCookieStore().getCookies();
							 for(int i = 0; i < cookies.size(); i++){
		                           if("JSESSIONID".equals(cookies.get(i).getName())){
		                        	   sessionId = cookies.get(i).getValue();
		                               break;
		                           }
		                       }
						}
					
					});
					
					
					/* 短信获取验证码重新获取按钮倒计时 */
					tvShow.setVisibility(View.GONE);
					// Disabling the button blocks a second SMS request and a second countdown
					// thread while one is running; handleMessage re-enables it.
					btnCode.setClickable(false);
					btnCode.setText("120秒后重试");
					new Thread() {
						public void run() {
							// Each pass sleeps one second and then posts i, so the label reads 120
							// after one second and 0 after 121 seconds; the opening text stays for
							// the first second.
							for (int i = 120; i >= 0; i--) {
								try {
									sleep(1000);
									Message msg = new Message();
									msg.what = UPDATE;
									Bundle bundle = new Bundle();
									bundle.putString("num", i + "");
									msg.setData(bundle);
									handler.sendMessage(msg);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}.start();
				}
			}
		}
	}
	
	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread and
	 * may touch btnCode even though the messages come from the countdown thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == UPDATE) {
				Bundle bundle = msg.getData();
				btnCode.setText(bundle.getString("num"));
				// The posted number is written first and then compared, so the 0 step is replaced
				// at once by the original label and the button becomes clickable again.
				if (btnCode.getText().toString().trim().equals("0")) {
					btnCode.setText("获取验证码");
					btnCode.setClickable(true);
				}
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * 下一步按钮
	 */
	private void btnNext(){
		final String name = etName.getText().toString().trim();
		if(name == null || name.length() == 0){//手机号为空
			tvShow.setVisibility(View.GONE);
			Toast.makeText(ForgetPasswordActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		}else{
			if(name.length() != 11){
				tvShow.setVisibility(View.VISIBLE);
				tvShow.setText("请输入正确的手机号");
			}else if(name.length() == 11){
				boolean ishand = Tools.isMobileNO(name);
				if(!ishand){
					tvShow.setVisibility(View.VISIBLE);
					tvShow.setText("请输入正确的手机号");
				}else{
					tvShow.setVisibility(View.GONE);
					String code = etCode.getText().toString().trim();
					//验证码为空
					if(code == null || code.length() == 0){
						Toast.makeText(ForgetPasswordActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
					}else{
					/* 发送请求 */
					final HttpUtils http = new HttpUtils(5000);
					// Reuses the session from getCode in two ways: through the shared cookie store
					// and through an explicit Cookie header built from sessionId.
					http.configCookieStore(MyCookieStore.cookieStore);
					
					RequestParams params = new RequestParams(); 
					params.addHeader("Cookie", "JSESSIONID="+sessionId);
					params.addQueryStringParameter("auth", Tools.getAuth());
					params.addQueryStringParameter("info", "sampleapp");
					params.addQueryStringParameter("phone", name);
					params.addQueryStringParameter("code", code);
					http.send(HttpRequest.HttpMethod.POST, "http://www.app-finance.example/app/NewAppChangePasswordByPhone.do", params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast.makeText(ForgetPasswordActivity.this, "请检查网络设置！", Toast.LENGTH_SHORT).show();
						}
						@Override
						public void onSuccess(
								ResponseInfo<String> arg0) {
							String res = arg0.result;
							
							JSONObject root;
							try {
								root = new JSONObject(res);
								String msg = root.getString("msg");
								System.out.println(root);
								// Success is recognised only by an exact match of the server's msg
								// text; any other msg, including error text, is shown to the user
								// as a toast.
								if(msg.equals("通过手机找回密码成功")){
									Intent intent = new Intent();
									intent.setClass(ForgetPasswordActivity.this, NewPasswordActivity.class);
									// The checked phone number goes to NewPasswordActivity as the
									// phoneNum extra; this screen stays on the back stack.
									intent.putExtra("phoneNum", name);
									startActivity(intent);
								}else{
									Toast.makeText(ForgetPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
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
