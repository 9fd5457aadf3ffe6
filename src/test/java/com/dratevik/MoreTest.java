/*
 * Tests the more tab and the screens reached from it: the profile and logout, changing the
 * password, texts supplied by the server, the customer service channels and the simple screens
 * with a back arrow. moreTab opens MainActivity, switches to the tab and returns only once the
 * phone number is filled in, so tests start from a tab that is ready. Tests that talk to the
 * server log in first.
 */
package com.dratevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.dratevik.activity.LoginActivity;
import com.dratevik.activity.MainActivity;
import com.dratevik.activity.R;
import com.dratevik.activity.assets.InviteFriendsActivity;
import com.dratevik.activity.assets.RechargeActivity;
import com.dratevik.activity.dratevik.DingcunbaoActivity;
import com.dratevik.activity.dratevik.ZhuanzhaiActivity;
import com.dratevik.activity.me.AboutUsActivity;
import com.dratevik.activity.me.ChangePasswordActivity;
import com.dratevik.activity.me.HelpCenterActivity;
import com.dratevik.activity.me.ServiceActivity;
import com.dratevik.activity.me.SuggestActivity;
import com.dratevik.activity.me.sub.OfficialWebsiteActivity;
import com.dratevik.activity.me.sub.WeChatPublicActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MoreTest extends AppTest {

	private MainActivity moreTab() throws InterruptedException {
		MainActivity main = open(MainActivity.class, "first", "false");
		click(main, R.id.footer_rbtn_me);
		// Both checks are needed: the view exists once the fragment inflates, but its text stays
		// empty until the server answers.
		waitFor(() -> main.findViewById(R.id.fragment_me_tv_phonenum) != null
				&& text(main, R.id.fragment_me_tv_phonenum).length() > 0);
		return main;
	}

	@Test
	public void moreTabShowsThePhoneAndLogsOut() throws Exception {
		logIn("13800138000", "abc123");
		closeBeforeTheAnswer(R.id.footer_rbtn_me);
		MainActivity main = moreTab();
		assertEquals("13800138000", text(main, R.id.fragment_me_tv_phonenum));
		assertEquals("退出当前用户", text(main, R.id.fragment_me_btn_exit));
		// The version line shows the installed version name with a V prefix, the same 1.0.2 the
		// update tests compare against.
		assertEquals("版本：V1.0.2", text(main, R.id.fragment_me_tv_getVersionName));
		click(main, R.id.fragment_me_btn_exit);
		// Logging out keeps both keys but empties them, since a removed key would read back as the
		// null default here; the login screen then opens with key 104.
		SharedPreferences sp = main.getSharedPreferences("ulogin", 0);
		assertEquals("", sp.getString("uname", null));
		assertEquals("", sp.getString("Cookie", null));
		assertEquals("104", nextActivity(main).getStringExtra("key"));
	}

	@Test
	public void changePasswordChecksThenChangesItOnTheServer() throws Exception {
		logIn("13800138000", "abc123");
		ChangePasswordActivity change = open(ChangePasswordActivity.class);
		// Local checks run in this order and each stops the request: an empty old password, then
		// new entries that differ, then a new password equal to the old.
		click(change, R.id.changepassword_btn_ok);
		assertEquals("原密码不能为空", ShadowToast.getTextOfLatestToast());
		type(change, R.id.changepassword_et_oldpass, "abc123");
		type(change, R.id.changepassword_et_newpass, "newpass1");
		type(change, R.id.changepassword_et_newsurepass, "newpass2");
		click(change, R.id.changepassword_btn_ok);
		assertEquals("密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
		type(change, R.id.changepassword_et_newpass, "abc123");
		type(change, R.id.changepassword_et_newsurepass, "abc123");
		click(change, R.id.changepassword_btn_ok);
		assertEquals("原密码与新密码相同", ShadowToast.getTextOfLatestToast());

		// The server rejects a wrong old password and the screen clears that field, so the retry
		// only retypes it.
		type(change, R.id.changepassword_et_oldpass, "wrong1");
		type(change, R.id.changepassword_et_newpass, "newpass1");
		type(change, R.id.changepassword_et_newsurepass, "newpass1");
		click(change, R.id.changepassword_btn_ok);
		waitForToast("旧密码输入错误");
		assertEquals("", text(change, R.id.changepassword_et_oldpass));
		type(change, R.id.changepassword_et_oldpass, "abc123");
		click(change, R.id.changepassword_btn_ok);
		waitForToast("新密码修改成功");
		// Success sends the user back to login with key 108, where the new password is then
		// accepted.
		Intent login = nextActivity(change);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("108", login.getStringExtra("key"));
		logIn("13800138000", "newpass1");
		// With the server stopped, a further submission must end in a network error toast.
		server.stop();
		click(change, R.id.changepassword_btn_ok);
		waitForToast("请检查网络设置！");
	}

	@Test
	public void aboutUsAndHelpCentreShowTheServersTexts() throws Exception {
		logIn("13800138000", "abc123");
		AboutUsActivity about = open(AboutUsActivity.class);
		// Both texts arrive from the server and are shown with a leading double-tab indent.
		waitFor(() -> text(about, R.id.aboutus_tv_1).length() > 0);
		assertEquals("\t\t钱加是一家互联网理财平台。", text(about, R.id.aboutus_tv_1));
		assertEquals("\t\t我们致力于为用户提供安全稳健的理财服务。", text(about, R.id.aboutur_tv_2));

		HelpCenterActivity help = open(HelpCenterActivity.class);
		ListView list = (ListView) help.findViewById(R.id.helpcenter_listview);
		waitFor(() -> list.getAdapter().getCount() == 2);
		// Each help item starts with its answer hidden and shows it when its layout is tapped.
		View question = list.getAdapter().getView(0, null, list);
		assertEquals("如何购买？", text(question, R.id.listview_helpcenter_sub_tv_question));
		assertEquals(View.GONE, question.findViewById(R.id.listview_helpcenter_sub_tv_answer).getVisibility());
		question.findViewById(R.id.helpcenter_layout).performClick();
		assertEquals(View.VISIBLE, question.findViewById(R.id.listview_helpcenter_sub_tv_answer).getVisibility());
	}

	@Test
	public void customerServiceOffersWeChatWebsiteAndTelephone() throws Exception {
		ServiceActivity service = open(ServiceActivity.class);
		// The WeChat row opens a dialog that closes when its image is tapped; the website row
		// opens the site in a web view; the telephone row starts a direct call to the service
		// number.
		click(service, R.id.service_layout_wechat);
		assertTrue(latestDialog().isShowing());
		latestDialog().getWindow().findViewById(R.id.wechat_iv).performClick();
		assertTrue(!latestDialog().isShowing());
		click(service, R.id.service_layout_website);
		Intent website = nextActivity(service);
		assertEquals(OfficialWebsiteActivity.class.getName(), website.getComponent().getClassName());
		WebView page = (WebView) open(OfficialWebsiteActivity.class, website).findViewById(R.id.officialwebsite_webview);
		assertEquals("http://www.finance-app.example/", shadowOf(page).getLastLoadedUrl());
		click(service, R.id.service_layout_telephone);
		Intent call = nextActivity(service);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-000-0000", call.getDataString());
	}

	@Test
	public void simpleScreensShowTheirTitleAndCloseOnBack() throws Exception {
		// Each pair is a screen and the title its shared header must show; tapping the header's
		// back arrow must finish that screen.
		Object[][] screens = { { SuggestActivity.class, "意见反馈" }, { InviteFriendsActivity.class, "邀请好友" },
				{ RechargeActivity.class, "充值" }, { WeChatPublicActivity.class, "二维码" },
				{ OfficialWebsiteActivity.class, "官方网站" }, { DingcunbaoActivity.class, "定存宝协议" },
				{ ZhuanzhaiActivity.class, "债权转让协议" } };
		for (Object[] screen : screens) {
			@SuppressWarnings("unchecked")
			Activity activity = open((Class<Activity>) screen[0]);
			assertEquals(screen[1], text(activity, R.id.header_middle_tv));
			click(activity, R.id.header_left_back);
			assertTrue(activity.isFinishing());
		}
	}
}
