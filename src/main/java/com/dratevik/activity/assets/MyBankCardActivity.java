/*
 * Shows the user's bound bank card and lets them unbind it. init binds the views and requests the
 * card through ServerUtils, and GetMyBankCardObjectResult calls resultObject. That method either
 * shows the empty state or fills in the bank name and masked number, storing the card's noAgree,
 * user id and card number in static fields. Tapping the card icon swaps it and opens a confirm
 * dialog; confirming posts the stored values to the unbind endpoint and, on a success reply,
 * switches to the empty state. Cancelling, a network failure or a non-success reply restores the
 * card icon.
 */
package com.dratevik.activity.assets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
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
import com.dratevik.entity.MyBankCard;
import com.dratevik.server.DataResult;
import com.dratevik.server.ServerUtils;
import com.dratevik.server.result.GetMyBankCardObjectResult;
import com.dratevik.utils.SysApplication;
import com.dratevik.utils.Tools;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的银行卡页面
 * */
public class MyBankCardActivity extends Activity implements View.OnClickListener,DataResult{

	private ImageView ivHeaderLeft;
	private TextView tvTitle;

	private TextView tvYesBankName,tvYesBankNum;
	private ImageView ivBg;
	private ImageView ivYes;
	private RelativeLayout layoutYes;
	private TextView tvNo;
	
	private MyBankCard myBankCard;
	
	/**
	 * Filled by resultObject and read by the unbind request; being static, they are shared by all
	 * instances and hold the last loaded card's values.
	 */
	private static String noAgree,userId,cardNo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_mybankcard);
		initHeader();
		init();
	}
	
	private void init() {
		tvYesBankName = (TextView)findViewById(R.id.mybankcard_tv_name_yes);
		tvYesBankNum = (TextView)findViewById(R.id.mybankcard_tv_num_yes);
		layoutYes = (RelativeLayout)findViewById(R.id.mybankcard_layout);
		tvNo = (TextView)findViewById(R.id.mybank_tv_no);
		ivBg = (ImageView)findViewById(R.id.mybankcard_iv_no);		
		ivYes = (ImageView)findViewById(R.id.mybankcard_iv_card_yes);
		ivYes.setOnClickListener(this);
		
		// Asynchronous; the card arrives later in resultObject, and the unbind fields are set only
		// then.
		new ServerUtils(this).GetMyBankCard(new GetMyBankCardObjectResult(this));
	}

	private void initHeader(){
		ivHeaderLeft = (ImageView) findViewById(R.id.header_left_back);
		ivHeaderLeft.setVisibility(View.VISIBLE);
		ivHeaderLeft.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.header_middle_tv);
		tvTitle.setText("我的银行卡");
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		
		case R.id.mybankcard_iv_card_yes:
			// The icon is switched before the dialog appears; cancel, network failure and a
			// non-success reply each put the card icon back.
			ivYes.setImageResource(R.drawable.mybankcard_icon_no_card);
			getDialog();
			break;
		case R.id.header_left_back:
			finish();
			break;
		}
	}
	private void getDialog(){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog
		.setMessage("是否解绑银行卡")
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				ivYes.setImageResource(R.drawable.mybankcard_icon_yes_card);
			}
		})
		.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				System.out.println("确认解绑。。。");
				// 5000 ms timeout; sends auth, a fixed info value and the session cookie together
				// with the stored userId, noAgree and cardNo.
				HttpUtils http = new HttpUtils(5000);
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("auth", Tools.getAuth());
				params.addQueryStringParameter("info", "exampleapp");
				params.addHeader("Cookie", "JSESSIONID="+Tools.getCookie(MyBankCardActivity.this));
				params.addQueryStringParameter("id", userId);
				params.addQueryStringParameter("noAgree", noAgree);
				params.addQueryStringParameter("cardNo", cardNo);
				http.send(HttpRequest.HttpMethod.POST,"http://www.finance-app.example/app/AppBankCardUnBind.do", params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception,
							String message) {
						ivYes.setImageResource(R.drawable.mybankcard_icon_yes_card);
						Toast.makeText(MyBankCardActivity.this, "联网失败!", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String res = responseInfo.result;
						System.out.println("解绑银行卡："+res);
						try {
							JSONObject jo = new JSONObject(res);
							String ret_msg = jo.getString("ret_msg");
							// Success is recognized only when ret_msg equals one fixed text
							// exactly; any other message is shown as a toast and the card stays
							// visible.
							if(ret_msg.equals("交易成功")){
								layoutYes.setVisibility(View.GONE);
								ivBg.setVisibility(View.VISIBLE);
								tvNo.setVisibility(View.VISIBLE);
							} else {
								ivYes.setImageResource(R.drawable.mybankcard_icon_yes_card);
								Toast.makeText(MyBankCardActivity.this, ret_msg, Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		}).create();
		dialog.show();
	}

	@Override
	public void resultObject(Object obj) {
		// A null result means no card is bound and shows the empty-state image and text instead of
		// the card layout.
		myBankCard = (MyBankCard) obj;
		if(myBankCard == null){
			layoutYes.setVisibility(View.GONE);
			ivBg.setVisibility(View.VISIBLE);
			tvNo.setVisibility(View.VISIBLE);
		}else{
			noAgree = myBankCard.getNoAgree();
			userId = myBankCard.getUserId();
			cardNo = myBankCard.getCardNo();
			ivBg.setVisibility(View.GONE);
			tvNo.setVisibility(View.GONE);
			layoutYes.setVisibility(View.VISIBLE);
			tvYesBankName.setText(myBankCard.getBankName());
			// Three masked groups come first, then whatever getCardNo returns is shown unmasked.
			tvYesBankNum.setText("* * * *   * * * *   * * * *   "+myBankCard.getCardNo());
		}
	}

	/**
	 * Empty: this screen's request reports through resultObject.
	 */
	@Override
	public void resultList(List<Object> list) {
		
	}
}
