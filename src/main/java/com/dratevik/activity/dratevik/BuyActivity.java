/*
 * Lets the user buy whole copies (100 yuan each) of an investment product and, when the balance is
 * too low, sends them to recharge first. On creation it logs in again with the saved account,
 * stores the new session, and only then asks the server for balance and remaining copies, which
 * arrive through resultObject. A text watcher on the copies field keeps the total, the warning
 * text and the button label in line with the balance and remaining copies. The button, the two
 * agreement links and the recharge path then send their own POST requests. Each request carries
 * the JSESSIONID cookie kept by the login step.
 */
package com.dratevik.activity.dratevik;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.dratevik.activity.LoginActivity;
import com.dratevik.activity.MainActivity;
import com.dratevik.activity.R;
import com.dratevik.activity.RegisterActivity;
import com.dratevik.entity.MakeMoney;
import com.dratevik.server.DataResult;
import com.dratevik.server.ServerUtils;
import com.dratevik.server.result.GetBuyObjectResult;
import com.dratevik.utils.MyCookieStore;
import com.dratevik.utils.SysApplication;
import com.dratevik.utils.Tools;
import com.yintong.activity.OrderBase;

import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 起家理财界面点击购买跳转的界面
 * 
 */
public class BuyActivity extends Activity implements View.OnClickListener,
		DataResult {

	private TextView tvTitle;
	private ImageView ivHeaderLeft;

	/**
	 * Both are filled from money and nums in resultObject; they read 0 until the server answers.
	 */
	private TextView tvMoney, tvNums;// 余额，可购份数
	private EditText etNums;// 输入购买份数
	private Button btnOk;// 确认购买按钮

	private TextView tvShow, tvTotalMoney;// 超额提示，总金额
	/**
	 * Static, so the last entered copy count is shared by every instance; the text watcher and
	 * each click handler overwrite it before use.
	 */
	public static String amount;
	/**
	 * Static user id, set only when the login answer has code 1.
	 */
	public static int id;
	/**
	 * Copy of nums taken at each check; purchase requests send it minus the bought copies.
	 */
	private int fenshu;

	private CheckBox check;
	private MakeMoney makeMoney;
	/**
	 * Usable balance in yuan. It stays 0 when the login or data request fails or returns null, so
	 * any positive amount then counts as too little balance.
	 */
	private double money;
	private int nums;// 剩余可投份数

	HttpUtils http;

	private TextView tvDingcunbao, tvZhaiquan;//定存保，债权转让
	/**
	 * Static JSESSIONID value from the last login. If no such cookie arrives, it keeps its earlier
	 * value, which may be null.
	 */
	public static String sessionId = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SysApplication.getInstance().addActivity(this);// 部分退出

		setContentView(R.layout.activity_buy);
		initHeader();

		// getData only starts an asynchronous request, so init has bound every view before
		// resultObject writes to them.
		getData();

		init();

	}

	private void getData() {
		reStartLogin();

	}

	// 获取余额和剩余可投份数
	private void getNetData() {
		ServerUtils su = new ServerUtils(BuyActivity.this);
		su.GetBuy(new GetBuyObjectResult(this));

	}

	// 用保存的账号重新登录，保存会话后再取数据
	private void reStartLogin() {
		SharedPreferences sp = getSharedPreferences("ulogin", MODE_PRIVATE);

		final String name = sp.getString("uname", "");
		final String password = sp.getString("upwd", "");
		System.out.println(name);
		// Request timeout of 5000 ms.
		final HttpUtils http = new HttpUtils(5000);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("auth", Tools.getAuth());
		params.addQueryStringParameter("info", "licaiapp");
		params.addQueryStringParameter("userName", name);
		params.addQueryStringParameter("password", password);

		// Failure is ignored here, so balance and copies stay at 0 and nothing tells the user.
		http.send(HttpRequest.HttpMethod.POST, "http://www.licai.example/app/NewAppLogin.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
					 // The client's cookie store is kept in MyCookieStore so that later requests
					 // can reuse this session.
					 DefaultHttpClient dh = (DefaultHttpClient)http.getHttpClient();
						MyCookieStore.cookieStore =  dh.getCookieStore();
						
						List<Cookie> cookies =dh.getCookieStore().getCookies();
						for(int i=0;i<cookies.size();i++)
						{
							String cookieName = cookies.get(i).getName();
							if("JSESSIONID".equals(cookieName)){
								sessionId = cookies.get(i).getValue();
								break;
							}
						}
						// The same credentials are written back together with the new session id
						// under "Cookie"; rem=true marks the account as remembered.
						SharedPreferences sp = getSharedPreferences("ulogin",MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("uname", name);
						editor.putString("upwd", password);
						editor.putString("Cookie", sessionId);
						editor.putBoolean("rem", true);
						editor.commit();
						
						String res = responseInfo.result;
						System.out.println("登录："+res);

						try {
							JSONObject root = new JSONObject(res);

							int code = root.getInt("code");
							if (code == 1) {
								String msg = root.getString("msg");
								id = root.getInt("id");
								System.out.println(msg);
							}
							// Code 0 sends the user to LoginActivity with request code 5;
							// onActivityResult reloads when that screen returns 405.
							if(code == 0){
								Intent intent = new Intent();
								intent.putExtra("key", "405");
								intent.setClass(BuyActivity.this, LoginActivity.class);
								startActivityForResult(intent, 5);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

						// Runs after every successful response, whatever the code was and even
						// after a JSON error.
						getNetData();

					}

				});
									
	}

	private void init() {
		tvMoney = (TextView) findViewById(R.id.buy_tv_money);
		tvNums = (TextView) findViewById(R.id.buy_tv_nums);
		etNums = (EditText) findViewById(R.id.buy_et_nums);
		tvShow = (TextView) findViewById(R.id.buy_tv_show);

		tvTotalMoney = (TextView) findViewById(R.id.buy_tv_totalmoney);

		// 限制购买份数长度
		etNums.setFilters(new InputFilter[] { new InputFilter.LengthFilter(7) });

		etNums.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				amount = etNums.getText().toString();
				if (amount.equals("")) {
					tvTotalMoney.setVisibility(View.GONE);
				} else {
					tvTotalMoney.setVisibility(View.VISIBLE);
					// The total is built by appending "00" to the text, not by arithmetic: "12"
					// shows "12份*100元=1200元", and "05" shows "0500元".
					tvTotalMoney.setText(amount + "份*100元=" + amount + "00元");
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				amount = etNums.getText().toString();
				// An empty field is reset to "1". setText fires this watcher again, which then
				// goes on with "1", so the field is never left empty.
				if (amount.equals("") || amount.length() == 0) {
					amount = "1";
					etNums.setText("1");
				}

				int num = Integer.parseInt(amount);
				fenshu = nums;

				// Example: with money 250.0 and num 3, 300 is above the balance, so the button
				// turns into recharge-and-buy.
				if (money < num * 100) {
					// 余额不足，先充值再购买
					tvShow.setVisibility(View.VISIBLE);
					tvShow.setText("余额不足，请您充值!");
					btnOk.setText("充值并购买");

					// This listener replaces the activity's own handler for btnOk and serves every
					// later click. It re-checks the limit, the balance and the agreement box
					// itself, so it also covers a direct purchase.
					btnOk.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (Integer.parseInt(amount) > nums) {
								Toast.makeText(BuyActivity.this, "购买的份数大于剩余可投份数！",
										Toast.LENGTH_LONG).show();
							} else if (Integer.parseInt(amount) <= nums
									&& money < Integer.parseInt(amount) * 100) {
								// 充值金额
								Intent intent = new Intent();
								intent.setClass(BuyActivity.this, OrderBase.class);
								// Recharge sum is the shortfall as a double string: 3 copies with
								// balance 250.0 gives "50.0". buyNum and key "2" travel with it to
								// OrderBase.
								intent.putExtra("money",(Integer.valueOf(amount) * 100 - money)+"");
								intent.putExtra("buyNum", amount);
								intent.putExtra("key", "2");
								startActivity(intent);
							} else if(Integer.parseInt(amount) <= nums
									&& money >= Integer.parseInt(amount) * 100 && check.isChecked()){
								// 余额足够，直接购买
								int shengyufenshu = fenshu
										- Integer.parseInt(amount);

								http = new HttpUtils(5000);
								RequestParams params = new RequestParams();
								params.addQueryStringParameter("auth",
										Tools.getAuth());
								params.addQueryStringParameter("info",
										"licaiapp");
								params.addHeader("Cookie",
										"JSESSIONID=" + Tools.getCookie(BuyActivity.this));
								params.addQueryStringParameter("amount", amount);
								params.addQueryStringParameter("shengyufenshu",
										String.valueOf(shengyufenshu));
								params.addQueryStringParameter("ifAgree",
										"checked");
								http.send(
										HttpRequest.HttpMethod.POST,
										"http://www.licai.example/app/AppFinanceInvest_newPro.do",
										params,
										new RequestCallBack<String>() {

											@Override
											public void onFailure(
													HttpException arg0,
													String arg1) {
												Toast.makeText(
														BuyActivity.this,
														"联网失败!",
														Toast.LENGTH_LONG)
														.show();

											}

											@Override
											public void onSuccess(
													ResponseInfo<String> responseInfo) {
												String res = responseInfo.result;
												System.out.println("app马上赚钱"
														+ res);

												try {
													JSONObject root = new JSONObject(
															res);
													String msg = root
															.getString("msg");
													// The server reports success as msg "1"; any other
													// msg is shown as the error text.
													if (msg.equals("1")) {
														Toast.makeText(
																BuyActivity.this,
																"购买成功！",
																Toast.LENGTH_LONG)
																.show();
														Intent intent = new Intent();
														intent.putExtra(
																"money2",
																amount);
														intent.setClass(
																BuyActivity.this,
																BuySuccessActivity.class);
														startActivity(intent);
													} else {
														Toast.makeText(
																BuyActivity.this,
																msg,
																Toast.LENGTH_LONG)
																.show();
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}

											}
										});
								
							}else{
								// Reached when the balance covers the amount but the agreement box
								// is not checked.
								Toast.makeText(BuyActivity.this, "请确认已经预读借款协议！", Toast.LENGTH_LONG).show();
							}
						}
					});

				} else {
					// The balance is enough here; only the copy limit decides the message.
					if (fenshu - num < 0) {
						tvShow.setVisibility(View.VISIBLE);
						if (etNums.length() <= 7) {
							tvShow.setText("大于可投份数!");
							btnOk.setText("确认购买");
						}
					} else if (money > num * 100) {
						 tvShow.setVisibility(View.GONE);
						 btnOk.setText("确认购买");

					} else if (fenshu - num > 0) {
						 tvShow.setVisibility(View.GONE);
						 btnOk.setText("确认购买");
					}
				}

			}
		});

		// The watcher above uses btnOk only when the text changes, so binding the button after
		// adding the watcher works.
		btnOk = (Button) findViewById(R.id.buy_btn_ok);
		btnOk.setOnClickListener(this);
		
		tvDingcunbao = (TextView) findViewById(R.id.buy_tv_dingcunbao);
		tvZhaiquan = (TextView) findViewById(R.id.buy_tv_zhaiquanzhuanrang);
		tvDingcunbao.setOnClickListener(this);
		tvZhaiquan.setOnClickListener(this);
		
     
		check = (CheckBox) findViewById(R.id.buy_check_ok);

	}

	private void initHeader() {

		ivHeaderLeft = (ImageView) findViewById(R.id.header_left_back);
		ivHeaderLeft.setVisibility(View.VISIBLE);
		ivHeaderLeft.setOnClickListener(this);

		tvTitle = (TextView) findViewById(R.id.header_middle_tv);
		tvTitle.setText("购买");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left_back:
			Intent intent = new Intent();
			// "first" is sent as "false" to MainActivity; this screen then closes.
			intent.putExtra("first", "false");
			intent.setClass(this,MainActivity.class);
			startActivity(intent);
			finish();

			break;
		case R.id.buy_btn_ok:// 确定购买

			amount = etNums.getText().toString();
			if (amount.equals("") || amount.length() == 0) {
				Toast.makeText(this, "购买份数不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// The text may hold only up to seven characters, because of the filter.
				int num = Integer.parseInt(amount);

				// 可投份数
				fenshu = nums;
				int shengyufenshu = fenshu - num;
				System.out.println("shengyufenshu" + shengyufenshu);

				// Checked before the agreement box, so exceeding the remaining copies is reported
				// first.
				if (num > fenshu) {
					Toast.makeText(this, "大于剩余可投份数", Toast.LENGTH_SHORT).show();
				} else if (!check.isChecked()) {
					Toast.makeText(this, "请确认已经预读借款协议！", Toast.LENGTH_LONG).show();
				} else {
					// Same request as the recharge listener's direct purchase: amount, copies left
					// after buying, and ifAgree.
					http = new HttpUtils(5000);
					RequestParams params = new RequestParams();
					params.addQueryStringParameter("auth", Tools.getAuth());
					params.addQueryStringParameter("info", "licaiapp");
					params.addHeader("Cookie",
							"JSESSIONID=" + Tools.getCookie(this));
					params.addQueryStringParameter("amount", amount);
					params.addQueryStringParameter("shengyufenshu",
							String.valueOf(shengyufenshu));
					params.addQueryStringParameter("ifAgree", "checked");

					http.send(HttpRequest.HttpMethod.POST, "http://www.licai.example/app/AppFinanceInvest_newPro.do",
							params, new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
									Toast.makeText(BuyActivity.this, "联网失败!",
											Toast.LENGTH_LONG).show();
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									String res = responseInfo.result;

									System.out.println("app马上赚钱" + res);

									try {
										JSONObject root = new JSONObject(res);
										String msg = root.getString("msg");
										if (msg.equals("1")) {
											Toast.makeText(BuyActivity.this,
													"购买成功！", Toast.LENGTH_LONG)
													.show();
											Intent intent = new Intent();
											intent.putExtra("money2", amount);
											intent.setClass(BuyActivity.this,
													BuySuccessActivity.class);
											startActivity(intent);
										} else {
											Toast.makeText(BuyActivity.this,
													msg, Toast.LENGTH_LONG)
													.show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}

								}

							});
				}
			}
			break;
		// Asks the server for the agreement text for the entered amount, in units of 100, and
		// passes the raw response body to DingcunbaoActivity as "agreement".
		case R.id.buy_tv_dingcunbao:// 定存宝认证协议
			amount = etNums.getText().toString();
			http = new HttpUtils(5000);
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("auth", Tools.getAuth());
			params.addQueryStringParameter("info", "licaiapp");
			params.addHeader("Cookie","JSESSIONID=" + Tools.getCookie(this));
			params.addQueryStringParameter("amount", amount);
			params.addQueryStringParameter("smallestFlowUnit", "100");
			
			http.send(HttpRequest.HttpMethod.POST, "http://www.licai.example/app/AppPreviewdcbxy.do", params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Toast.makeText(BuyActivity.this, "联网失败!",
							Toast.LENGTH_LONG).show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String res = responseInfo.result;

					startActivity(new Intent(BuyActivity.this, DingcunbaoActivity.class).putExtra("agreement", res));
					
				}
				
			});
			
			break;
		// Same as the case above, but for the creditor-rights transfer agreement, shown by
		// ZhuanzhaiActivity.
		case R.id.buy_tv_zhaiquanzhuanrang:
			amount = etNums.getText().toString();
			http = new HttpUtils(5000);
			RequestParams params2 = new RequestParams();
			params2.addQueryStringParameter("auth", Tools.getAuth());
			params2.addQueryStringParameter("info", "licaiapp");
			params2.addHeader("Cookie","JSESSIONID=" + Tools.getCookie(this));
			params2.addQueryStringParameter("amount", amount);
			params2.addQueryStringParameter("smallestFlowUnit", "100");
			
			http.send(HttpRequest.HttpMethod.POST, "http://www.licai.example/app/AppPreviewgrdyzqzrxy.do", params2, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Toast.makeText(BuyActivity.this, "联网失败!",
							Toast.LENGTH_LONG).show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String res = responseInfo.result;

					startActivity(new Intent(BuyActivity.this, ZhuanzhaiActivity.class).putExtra("agreement", res));
					
				}
				
				
			});
			
			break;
		default:
			break;
		}

	}

	@Override
	public void resultObject(Object obj) {
		makeMoney = (MakeMoney) obj;
		if (makeMoney != null) {
			money = makeMoney.getUsefulMoney();
			nums = makeMoney.getRemainingCopies();
			tvMoney.setText(String.valueOf(money));
			tvNums.setText(String.valueOf(nums));
		} else {
			money = 0;
			nums = 0;
			tvMoney.setText(String.valueOf(money));
			tvNums.setText(String.valueOf(nums));
		}

	}

	@Override
	public void resultList(List<Object> list) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results 301 from request 301 and 405 from request 5 both run login and loading again.
		if (requestCode == 301 && resultCode == 301) {
			getData();
		}
		if (requestCode == 5 && resultCode == 405) {
			getData();
		}
		// resultCode 111 from any request opens RegisterActivity and closes this screen.
		if (resultCode == 111) {

			Intent intent = new Intent(this,
					RegisterActivity.class);
			startActivity(intent);
			finish();

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

}
