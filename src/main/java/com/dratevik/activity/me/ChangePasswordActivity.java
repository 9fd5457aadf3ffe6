/*
 * Lets the user change their password after checks on the screen, then sends the old and new
 * values to the server. btnPassOk validates the three fields and only then calls ServerUtils; the
 * answer comes back through resultObject. On success it starts LoginActivity for a result, and
 * onActivityResult routes the reply to MainActivity or RegisterActivity. The back arrow simply
 * finishes the screen.
 */
package com.dratevik.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevik.activity.LoginActivity;
import com.dratevik.activity.MainActivity;
import com.dratevik.activity.R;
import com.dratevik.activity.RegisterActivity;
import com.dratevik.entity.ChangePassword;
import com.dratevik.server.DataResult;
import com.dratevik.server.ServerUtils;
import com.dratevik.server.result.GetChangePasswordObjectResult;
import com.dratevik.utils.SysApplication;

import java.util.List;

public class ChangePasswordActivity extends Activity implements
		OnClickListener, DataResult {
	private ImageView ivHeaderLeft;
	private TextView tvTitle;

	private EditText etOldPass, etNewPass, etNewSurePass;
	private Button btnOk;
	/**
	 * Package-visible fields holding the values last read by btnPassOk.
	 */
	String oldPass;
	String newPass, newSurePass;
	private ChangePassword changePassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_changepassword);
		initHeader();
		init();

	}

	private void init() {
		etOldPass = (EditText) findViewById(R.id.changepassword_et_oldpass);
		etNewPass = (EditText) findViewById(R.id.changepassword_et_newpass);
		etNewSurePass = (EditText) findViewById(R.id.changepassword_et_newsurepass);
		btnOk = (Button) findViewById(R.id.changepassword_btn_ok);
		btnOk.setOnClickListener(this);

	}

	private void initHeader() {
		ivHeaderLeft = (ImageView) findViewById(R.id.header_left_back);
		ivHeaderLeft.setVisibility(View.VISIBLE);
		ivHeaderLeft.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.header_middle_tv);
		tvTitle.setText("设置新密码");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.changepassword_btn_ok:
			btnPassOk();
			break;
		case R.id.header_left_back:
			finish();
			break;
		}
	}

	/**
	 * Checks the fields in the order old, new, confirm. Each trimmed value must be non-empty and 6
	 * to 20 characters long, and the first failure shows its toast and stops. For example, an old
	 * value of "abc" fails the length check, and the new fields are never read. Because of
	 * trimming, "  abcdef  " counts as 6 characters.
	 */
	private void btnPassOk() {
		oldPass = etOldPass.getText().toString().trim();
		if (oldPass != null && oldPass.length() != 0) {
			if (oldPass.length() >= 6 && oldPass.length() <= 20) {
				newPass = etNewPass.getText().toString().trim();
				if (newPass != null && newPass.length() != 0) {
					if (newPass.length() >= 6 && newPass.length() <= 20) {
						newSurePass = etNewSurePass.getText().toString().trim();
						if (newSurePass != null && newSurePass.length() != 0) {
							if (newSurePass.length() >= 6
									&& newSurePass.length() <= 20) {
								// After all lengths pass, the two new entries must match and must
								// differ from the old one; only then are the old and new passwords
								// sent.
								if (!newPass.equals(newSurePass)) {
									Toast.makeText(ChangePasswordActivity.this,
											"密码输入不一致，请重新输入",
											Toast.LENGTH_LONG).show();
								} else if (oldPass.equals(newSurePass)) {
									Toast.makeText(ChangePasswordActivity.this,
											"原密码与新密码相同",
											Toast.LENGTH_LONG).show();
								} else {
									new ServerUtils(ChangePasswordActivity.this)
											.GetChangePassword(oldPass, newPass,
													new GetChangePasswordObjectResult(
															this));
								}

							} else {
								Toast.makeText(ChangePasswordActivity.this,
										"密码为6~20个字符", Toast.LENGTH_LONG)
										.show();
							}
						} else {
							Toast.makeText(ChangePasswordActivity.this,
									"确认密码不能为空", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(ChangePasswordActivity.this,
								"新密码为6~20个字符", Toast.LENGTH_LONG).show();
					}

				} else {
					Toast.makeText(ChangePasswordActivity.this, "新密码不能为空",
							Toast.LENGTH_LONG).show();
				}

			} else {
				Toast.makeText(ChangePasswordActivity.this, "原密码为6~20个字符",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(ChangePasswordActivity.this, "原密码不能为空",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void resultObject(Object obj) {
		changePassword = (ChangePassword) obj;
		// A null answer is reported as a network problem and nothing else is done.
		if (changePassword == null) {
			Toast.makeText(ChangePasswordActivity.this, "请检查网络设置！",
					Toast.LENGTH_LONG).show();
			return;
		}
		String content = changePassword.getContent();
		// This branch depends on the exact text of the server's content; the old field is emptied
		// and focused so the user can type it again.
		if (content.equals("旧密码输入错误")) {
			Toast.makeText(ChangePasswordActivity.this, content,
					Toast.LENGTH_LONG).show();
			etOldPass.setText("");			
			etOldPass.requestFocus();
			etOldPass.selectAll();
		}
		// Success is recognised by the content ending with this text; this check runs
		// independently of the one above.
		if (content.endsWith("新密码修改成功")) {
			Toast.makeText(ChangePasswordActivity.this, content,
					Toast.LENGTH_LONG).show();
			Intent intent = new Intent();
			intent.setClass(ChangePasswordActivity.this, LoginActivity.class);
			// LoginActivity is started for a result with request code 8 and extra "key" set to
			// "108"; its reply is handled in onActivityResult.
			intent.putExtra("key", "108");
			startActivityForResult(intent, 8);

		}
	}

	@Override
	public void resultList(List<Object> list) {

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 108 on request 8 opens MainActivity with "first" set to "false", and this
		// activity is not finished.
		if (requestCode==8){
			if(resultCode==108){
				Intent intent = new Intent();
				intent.putExtra("first", "false");
				intent.setClass(ChangePasswordActivity.this, MainActivity.class);
				startActivity(intent);
			}
		}
		// Result code 111 is acted on for any request code: it opens RegisterActivity and finishes
		// this screen.
		if (resultCode==111){
			startActivity(new Intent(ChangePasswordActivity.this, RegisterActivity.class));
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
