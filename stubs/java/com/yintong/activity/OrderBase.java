/*
 * Billing stand-in for the payment SDK's screen (not served by any registry). It takes no payment and
 * answers unpaid; only a test's own call to setPaid(true) makes it report a payment, and then it opens
 * BuySuccessOtherActivity with the amount as extra "money1".
 */
package com.yintong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dratevik.activity.dratevik.BuySuccessOtherActivity;

public class OrderBase extends Activity {

	private static boolean paid = false;

	public static void setPaid(boolean value) {
		paid = value;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (paid) {
			Intent intent = new Intent(this, BuySuccessOtherActivity.class);
			intent.putExtra("money1", getIntent().getStringExtra("money"));
			startActivity(intent);
		} else {
			Toast.makeText(this, "未支付", Toast.LENGTH_LONG).show();
		}
		finish();
	}
}
