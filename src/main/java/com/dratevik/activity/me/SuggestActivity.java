/*
 * Shows a feedback screen with a text field and a commit button under a feedback header. onCreate
 * registers the activity with SysApplication, sets the layout, then wires the header and the form.
 * The activity handles both clicks itself: the back arrow finishes it, and the commit button calls
 * getCommit, which reads the entered text with surrounding whitespace removed.
 */
package com.dratevik.activity.me;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevik.activity.R;
import com.dratevik.utils.SysApplication;

public class SuggestActivity extends Activity implements OnClickListener {
	private TextView tvTitle;
	private ImageView ivHeaderLeft;
	private EditText etContent;
	private Button btnCommit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this); // 添加Activity到Activity销毁集合
		setContentView(R.layout.activity_suggest);
		// initHeader and init both call findViewById, so they must follow setContentView.
		initHeader();
		init();
	}

	private void init() {
		etContent = (EditText) findViewById(R.id.suggest_et_content);
		btnCommit = (Button) findViewById(R.id.suggest_btn_commit);
		btnCommit.setOnClickListener(this);
	}

	private void initHeader() {
		ivHeaderLeft = (ImageView) findViewById(R.id.header_left_back);
		ivHeaderLeft.setVisibility(View.VISIBLE);
		ivHeaderLeft.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.header_middle_tv);
		tvTitle.setText("意见反馈");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left_back:
			finish();
			break;
		case R.id.suggest_btn_commit:
			getCommit();
			break;
		default:
			break;
		}
	}

	private void getCommit() {
		String suggest = etContent.getText().toString().trim();
	}
}
