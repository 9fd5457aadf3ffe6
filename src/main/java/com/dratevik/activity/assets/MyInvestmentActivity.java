/*
 * Hosts the investment screen with two fragment tabs, PaymentFragment and FinishedFragment, in a
 * FragmentTabHost whose own tab strip is hidden. A RadioGroup acts as the visible tab bar, and its
 * listener maps each radio button to a tab index. The order of addTab calls in initTabHost must
 * therefore match those indices. The back arrow finishes the activity.
 */
package com.dratevik.activity.assets;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dratevik.activity.R;
import com.dratevik.activity.assets.sub.FinishedFragment;
import com.dratevik.activity.assets.sub.PaymentFragment;
import com.dratevik.utils.SysApplication;

/**
 * 我的投资页面
 * */
public class MyInvestmentActivity extends FragmentActivity implements
		View.OnClickListener {

	private ImageView ivHeaderLeft;
	private TextView tvTitle;

	private FragmentTabHost tabHost;
	private RadioGroup radioGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_myinvestment);

		initHeader();
		initTabHost();
		initRadioGroup();
	}

	private void initTabHost() {

		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before addTab; it ties the host to the support FragmentManager and to the
		// container that holds the selected fragment.
		tabHost.setup(this, getSupportFragmentManager(),
				R.id.main_realTabcontent);
		// The built-in tab widget is hidden so only the RadioGroup switches tabs.
		findViewById(android.R.id.tabs).setVisibility(View.GONE);

		tabHost.addTab(tabHost.newTabSpec("payment").setIndicator("还款中"),
				PaymentFragment.class, null);

		tabHost.addTab(tabHost.newTabSpec("finished").setIndicator("已还完"),
				FinishedFragment.class, null);
	}

	private void initRadioGroup() {
		radioGroup = (RadioGroup) findViewById(R.id.myinvestment_menu_radiogroup);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Index 0 is the "payment" tab and 1 the "finished" tab, following the
						// addTab order; unknown ids leave the current tab unchanged.
						switch (checkedId) {
						case R.id.myinvestment_rbtn_paymenting:
							tabHost.setCurrentTab(0);
							break;
						case R.id.myinvestment_rbtn_finished:
							tabHost.setCurrentTab(1);
							break;
						}
					}
				});
	}

	private void initHeader() {
		ivHeaderLeft = (ImageView) findViewById(R.id.header_left_back);
		ivHeaderLeft.setVisibility(View.VISIBLE);
		ivHeaderLeft.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.header_middle_tv);
		tvTitle.setText("我的投资");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left_back:
			finish();
			break;
		}
	}
}
