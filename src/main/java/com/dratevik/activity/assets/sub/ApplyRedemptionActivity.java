/*
 * Shows a redemption request built from values passed in the launching Intent and, on confirm,
 * submits it to the server and reports the answer. onCreate registers the activity with
 * SysApplication, then initHeader and init fill the views from the extras. The confirm tap
 * disables the button and sends the "tid", "ben" and "li" values through ServerUtils. The answer
 * comes back through resultObject, which enables the button again and either opens a dialog
 * leading to MyInvestmentActivity or shows the server's message. Both the back arrow and the
 * dialog go to MyInvestmentActivity rather than only closing.
 */
package com.dratevik.activity.assets.sub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.dratevik.activity.R;
import com.dratevik.activity.assets.MyInvestmentActivity;
import com.dratevik.entity.ApplyRedemption;
import com.dratevik.server.DataResult;
import com.dratevik.server.ServerUtils;
import com.dratevik.server.result.GetApplyRedemptionObjectResult;
import com.dratevik.utils.SysApplication;

import java.util.List;

public class ApplyRedemptionActivity extends Activity implements
		OnClickListener, DataResult {
	private ImageView ivHeaderLeft;	
	private TextView tvTitle;
	
	private TextView tvRedemption;
	private TextView tvChange;
	private TextView tvTotalMoney;
	private TextView tvPrincipal;
	private TextView tvEarnings;
	
	private Button btnOk;
	/**
	 * Holds the last server answer; it is set in resultObject and stays null until then.
	 */
	private ApplyRedemption applyRedemption;
	/**
	 * Read from the "tid" extra on each confirm tap; being static, its value is shared by every
	 * instance of this activity.
	 */
	private static String tid;
	
	/**
	 * Filled in init: money holds the "benli" total, lixi the "li" earnings and ben the "ben"
	 * principal; lixi and ben are the values sent with the request.
	 */
	private String money;
	private String lixi;
	private String ben;
	
	private BitmapUtils bitmapUtils=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this); 
		setContentView(R.layout.activity_applyredemption);
		initHeader();
		init();

	}
				
	private void init() {
		tvRedemption=(TextView)findViewById(R.id.applyredemption_tv_redemption);
		tvChange=(TextView)findViewById(R.id.applyredemption_tv_timerateofchange);
		tvTotalMoney=(TextView)findViewById(R.id.applyredemption_tv_totalmoney);
		tvPrincipal=(TextView)findViewById(R.id.applyredemption_tv_principal);
		tvEarnings=(TextView)findViewById(R.id.applyredemption_tv_earnings);
		btnOk=(Button)findViewById(R.id.applyredemption_btnok);
		btnOk.setOnClickListener(this);

		// Each extra is shown exactly as passed in; a missing extra gives null, which TextView
		// shows as empty text.
		tvRedemption.setText(getIntent().getStringExtra("way"));
		tvChange.setText(getIntent().getStringExtra("change"));
		money=getIntent().getStringExtra("benli");
		tvTotalMoney.setText(money);
		lixi=getIntent().getStringExtra("li");
		tvEarnings.setText(getIntent().getStringExtra("li"));
		ben=getIntent().getStringExtra("ben");
		tvPrincipal.setText(ben);

	}

	private void initHeader() {
		ivHeaderLeft = (ImageView) findViewById(R.id.header_left_back);
		ivHeaderLeft.setVisibility(View.VISIBLE);
		ivHeaderLeft.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.header_middle_tv);
		tvTitle.setText("申请赎回");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left_back:
			// Starts MyInvestmentActivity and then finishes this one, so the back arrow always
			// lands on the investment screen.
			startActivity(new Intent(ApplyRedemptionActivity.this,
					MyInvestmentActivity.class));
			finish();
			break;
		case R.id.applyredemption_btnok:
			// The button is disabled before the request goes out, so repeated taps send only one
			// request; the answer enables it again.
			btnOk.setClickable(false);
			tid=getIntent().getStringExtra("tid");
			System.out.println(tid);
			// Integer.valueOf needs the "tid" extra to be a decimal integer string; principal and
			// earnings are sent as the strings read in init.
			new ServerUtils(ApplyRedemptionActivity.this).getApplyRedemptionOk(Integer.valueOf(tid), ben, lixi, new GetApplyRedemptionObjectResult(ApplyRedemptionActivity.this));
			break;
		}
	}

	@Override
	public void resultObject(Object obj) {
		applyRedemption=(ApplyRedemption)obj;
		// Runs before the null check, so a null answer still lets the user tap again.
		btnOk.setClickable(true);
		if(applyRedemption!=null){
			String msg=applyRedemption.getContent();
			
			if(applyRedemption.getCode().equals("0000")){//申请赎回成功
				// show() comes before the window's setContentView because AlertDialog installs its
				// own layout when first shown, which would replace content set earlier.
				AlertDialog myDialog = new AlertDialog.Builder(this).create();
				myDialog.show();
				// Touches outside the dialog do not close it, so the user leaves through the
				// dialog_apply_tv tap, which opens MyInvestmentActivity.
				myDialog.setCanceledOnTouchOutside(false);		
				myDialog.getWindow().setContentView(R.layout.dialog_applyredemption);
				LinearLayout layout=(LinearLayout)myDialog.getWindow().findViewById(R.id.dialog_appley_root);
				// The xUtils BitmapUtils loads the packaged asset image as the background of the
				// dialog's root layout.
				bitmapUtils=new BitmapUtils(this);
				bitmapUtils.display(layout, "assets/applyredemption_icon_alert_bg.png");
				myDialog.getWindow().findViewById(R.id.dialog_apply_tv).setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View v) {
						startActivity(new Intent(ApplyRedemptionActivity.this,MyInvestmentActivity.class));
						finish();
					}
				});
			}else{
				// Codes "6666", "7777" and "9999" each show the server's content as a long toast;
				// any other code gives no feedback at all.
				if(applyRedemption.getCode().equals("6666")){
					Toast.makeText(ApplyRedemptionActivity.this, msg, Toast.LENGTH_LONG).show();
				}else{
					if(applyRedemption.getCode().equals("7777")){
						Toast.makeText(ApplyRedemptionActivity.this, msg, Toast.LENGTH_LONG).show();
					}else{
						if(applyRedemption.getCode().equals("9999")){
							Toast.makeText(ApplyRedemptionActivity.this, msg, Toast.LENGTH_LONG).show();
						}
					}
				}
				
			}
		}
		
	}

	@Override
	public void resultList(List<Object> list) {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
