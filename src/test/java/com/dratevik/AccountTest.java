/*
 * Exercises the account screens against the backend that AppTest starts for each test: logging in,
 * local field checks, a refused password, registering with an SMS code, and resetting a forgotten
 * password. Input goes in through type and click, and server answers are awaited with waitFor or
 * waitForToast. Toasts checked right after a click come from local validation, which runs before
 * any request is sent.
 */
package com.dratevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.dratevik.activity.ForgetPasswordActivity;
import com.dratevik.activity.LoginActivity;
import com.dratevik.activity.MainActivity;
import com.dratevik.activity.NewPasswordActivity;
import com.dratevik.activity.R;
import com.dratevik.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

	@Test
	public void logInStoresTheSessionAndReturnsTheCallersKey() throws Exception {
		LoginActivity login = open(LoginActivity.class, "key", "107");
		type(login, R.id.login_et_name, "13800138000");
		type(login, R.id.login_et_password, "abc123");
		click(login, R.id.login_btn_ok);
		waitFor(login::isFinishing);
		// The "key" extra comes back as the activity's result code, so the string "107" becomes
		// the int 107.
		assertEquals(107, shadowOf(login).getResultCode());
		SharedPreferences sp = login.getSharedPreferences("ulogin", 0);
		assertEquals("13800138000", sp.getString("uname", null));
		assertEquals("abc123", sp.getString("upwd", null));
		assertTrue(sp.getBoolean("rem", false));
		// A successful login stores name, password, the remember flag and a non-empty session
		// Cookie under "ulogin", and Tools.getCookie reads that Cookie back.
		assertFalse(sp.getString("Cookie", "").isEmpty());

		// opened without a key, as MeFragment and RegisterActivity open it: the switch's default, then finish
		LoginActivity plain = open(LoginActivity.class);
		type(plain, R.id.login_et_name, "13800138000");
		type(plain, R.id.login_et_password, "abc123");
		click(plain, R.id.login_btn_ok);
		waitFor(plain::isFinishing);
	}

	@Test
	public void logInChecksItsFieldsAndRefusesAWrongPassword() throws Exception {
		LoginActivity login = open(LoginActivity.class, "key", "105");
		// Validation runs name, phone format, empty password, then length, so each click shows
		// only the first failing rule's message.
		click(login, R.id.login_btn_ok);
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		// A 10-digit number and one whose second digit is 2 must both be flagged in the inline
		// label under the name field, not by toast.
		for (String phone : new String[] { "1380013800", "12345678901" }) {
			type(login, R.id.login_et_name, phone);
			click(login, R.id.login_btn_ok);
			assertEquals(View.VISIBLE, login.findViewById(R.id.login_tv_name_show).getVisibility());
			assertEquals("请输入正确的手机号", text(login, R.id.login_tv_name_show));
		}
		type(login, R.id.login_et_name, "13800138000");
		click(login, R.id.login_btn_ok);
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_et_password, "abc");
		click(login, R.id.login_btn_ok);
		// Three characters is below the 6 to 20 range the message states.
		assertEquals("密码为6~20个字符", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_et_password, "wrong1");
		click(login, R.id.login_btn_ok);
		// The wrong password passes every local check, so the refusal comes from the server and
		// has to be awaited.
		waitForToast("用户名或密码错误！");
		assertFalse(login.isFinishing());
		assertFalse(login.getSharedPreferences("ulogin", 0).contains("upwd")); // a refused login is not kept
	}

	@Test
	public void registerWithTheSmsCodeLogsInAndOpensTheMainScreen() throws Exception {
		RegisterActivity register = open(RegisterActivity.class);
		type(register, R.id.register_et_name, "13700137000");
		click(register, R.id.register_btn_get_code);
		// The countdown label appears at once on click, before the server has answered.
		assertEquals("120秒后重试", text(register, R.id.register_btn_get_code));
		// smsCode returns the code the backend generated for the phone, which the test then types
		// in as a user reading the SMS would.
		waitFor(() -> server.smsCode("13700137000") != null);
		type(register, R.id.register_et_password, "newpass1");
		type(register, R.id.register_et_password_sure, "newpass2");
		click(register, R.id.register_btn_next);
		// The password mismatch is checked before the empty code, so this message comes first even
		// though no code has been typed yet.
		assertEquals("两次密码不相同，请重新输入", ShadowToast.getTextOfLatestToast());
		type(register, R.id.register_et_password_sure, "newpass1");
		click(register, R.id.register_btn_next);
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		type(register, R.id.register_et_receiver_code, "1");
		click(register, R.id.register_btn_next);
		// A one-digit code passes the local checks and is refused by the server.
		waitForToast("验证码错误");
		type(register, R.id.register_et_receiver_code, server.smsCode("13700137000"));
		click(register, R.id.register_btn_next);
		waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), nextActivity(register).getComponent().getClassName());
		// Registering also logs the user in, storing the phone as uname just as a login does.
		assertEquals("13700137000", register.getSharedPreferences("ulogin", 0).getString("uname", null));

		RegisterActivity again = open(RegisterActivity.class);
		type(again, R.id.register_et_name, "13700137000");
		type(again, R.id.register_et_password, "newpass1");
		type(again, R.id.register_et_password_sure, "newpass1");
		type(again, R.id.register_et_receiver_code, "123456");
		click(again, R.id.register_btn_next);
		// The phone was registered in the first part, so the server refuses it even though this
		// code was never sent.
		waitForToast("该手机号已注册");
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
		ForgetPasswordActivity forget = open(ForgetPasswordActivity.class);
		type(forget, R.id.forgetpassword_et_name, "13800138000");
		click(forget, R.id.forgetpassword_btn_get_code);
		waitFor(() -> server.smsCode("13800138000") != null);
		// Gives the code request's answer time to come back on its background thread, then drains
		// the main looper once so it is handled before the code is typed.
		Thread.sleep(300);
		waitFor(() -> true);
		type(forget, R.id.forgetpassword_et_receiver_code, server.smsCode("13800138000"));
		click(forget, R.id.forgetpassword_btn_next);
		waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
		Intent next = nextActivity(forget);
		assertEquals("13800138000", next.getStringExtra("phoneNum"));

		// The reset screen is opened by hand with the extra the previous screen passed, because
		// Robolectric does not start activities from recorded intents.
		NewPasswordActivity reset = open(NewPasswordActivity.class, "phoneNum", "13800138000");
		type(reset, R.id.newpassword_et_password, "reset99");
		type(reset, R.id.newpassword_et_password_again, "reset98");
		click(reset, R.id.newpassword_btn_ok);
		assertEquals("两次密码不相同，请重新输入", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.newpassword_et_password_again, "reset99");
		click(reset, R.id.newpassword_btn_ok);
		waitFor(() -> shadowOf(reset).peekNextStartedActivity() != null);
		Intent login = nextActivity(reset);
		// The reset screen asks for a login with key "505".
		assertEquals("505", login.getStringExtra("key"));
		// This fakes the login screen returning result code 505, and the reset screen answers by
		// opening the main screen.
		shadowOf(reset).receiveResult(login, 505, null);
		assertEquals(MainActivity.class.getName(), nextActivity(reset).getComponent().getClassName());

		// Logging in with the new password shows that the server stored the reset.
		logIn("13800138000", "reset99");
	}

	@Test
	public void forgottenPasswordRefusesAWrongCode() throws Exception {
		ForgetPasswordActivity forget = open(ForgetPasswordActivity.class);
		type(forget, R.id.forgetpassword_et_name, "13800138000");
		click(forget, R.id.forgetpassword_btn_next);
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		type(forget, R.id.forgetpassword_et_receiver_code, "000000");
		click(forget, R.id.forgetpassword_btn_next);
		waitForToast("验证码错误");
		// The application-wide queue is checked, so the refused code started no screen anywhere.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}
}
