/*
 * Covers the assets tab and the screens behind it against the seeded backend: balances and the
 * unread badge, message paging, money records, unbinding a bank card, withdrawing with an SMS
 * code, and recharging through OrderBase. Several tests append lines to the seed data through
 * restartServer to create cases such as many mails. A second seeded user with no mail, records or
 * card is used to check the empty states.
 */
package com.dratevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dratevik.activity.LoginActivity;
import com.dratevik.activity.MainActivity;
import com.dratevik.activity.R;
import com.dratevik.activity.assets.MessageActivity;
import com.dratevik.activity.assets.MoneyRecordActivity;
import com.dratevik.activity.assets.MyBankCardActivity;
import com.dratevik.activity.assets.MyBankCardListActivity;
import com.dratevik.activity.assets.WithdrawActivity;
import com.dratevik.activity.dratevik.BuySuccessOtherActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yintong.activity.OrderBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AssetsTest extends AppTest {

	private MainActivity assetsTab() throws InterruptedException {
		MainActivity main = open(MainActivity.class, "first", "false");
		click(main, R.id.footer_rbtn_assets);
		// The tab's views exist only once the tab is shown and are filled after the account
		// request returns, so the wait needs both the view and non-empty text.
		waitFor(() -> main.findViewById(R.id.fragment_assets_tv_keyongyue) != null
				&& text(main, R.id.fragment_assets_tv_keyongyue).length() > 0);
		return main;
	}

	@Test
	public void assetsTabShowsTheAccountsFiguresAndRefreshes() throws Exception {
		logIn("13800138000", "abc123");
		MainActivity main = assetsTab();
		// The four balance figures come from the seeded account and are shown with two decimals.
		assertEquals("5000.00", text(main, R.id.fragment_assets_tv_keyongyue));
		assertEquals("8000.00", text(main, R.id.fragment_assets_tv_zhanghuyue));
		assertEquals("3000.00", text(main, R.id.fragment_assets_tv_daishoubenjin));
		assertEquals("137.50", text(main, R.id.fragment_assets_tv_leijishouyi));
		// The badge counts unread mail, and the seeded user has one unread message.
		assertEquals("1", text(main, R.id.assets_tv_msg));

		MessageActivity messages = open(MessageActivity.class, "key", "201");
		ListView list = listOf(messages, R.id.message_listview);
		waitFor(() -> rows(list) == 2);
		// The position includes headers, so the first data row sits at getHeaderViewsCount().
		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
		// Opening a message shows its content in a dialog.
		assertEquals("钱加年终活动开始啦", message(latestDialog()));
		// Gives the request that follows the open time to reach the server before the tab
		// refreshes, so the refresh sees no unread mail.
		Thread.sleep(500);
		pull(main.findViewById(R.id.assets_srcollview));
		// With no unread mail left the badge is hidden rather than showing 0.
		waitFor(() -> main.findViewById(R.id.assets_tv_msg).getVisibility() == View.GONE);
		// Also checks that an answer arriving after the main screen is destroyed does not crash
		// it.
		closeBeforeTheAnswer(R.id.footer_rbtn_assets);

		server.stop(); // no answer to the login: the tab still works and says what failed
		MainActivity offline = open(MainActivity.class, "first", "false");
		click(offline, R.id.footer_rbtn_assets);
		// The recharge button gets its listener even when the account request fails.
		waitFor(() -> offline.findViewById(R.id.fragment_assets_tv_recharge).hasOnClickListeners());
	}

	@Test
	public void unreadBadgeIsCappedAt99() throws Exception {
		StringBuilder mails = new StringBuilder();
		for (int i = 0; i < 120; i++) {
			// Each line adds one unread mail for the logged-in user, with its fields separated by
			// '|'.
			mails.append("mail|13800138000|2026-12-01|t").append(i).append("|c|未读\n");
		}
		restartServer(data -> data + mails);
		logIn("13800138000", "abc123");
		MainActivity main = assetsTab();
		// 120 new mails plus the seeded unread one make 121, above 99, so the badge shows "99+".
		waitFor(() -> "99+".equals(text(main, R.id.assets_tv_msg)));
	}

	@Test
	public void assetsTabAsksForALoginFirst() throws Exception {
		MainActivity main = open(MainActivity.class, "first", "false");
		click(main, R.id.footer_rbtn_assets);
		// Without a session the tab opens the login screen instead, passing key "105".
		Intent login = nextActivity(main);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("105", login.getStringExtra("key"));
	}

	private static ListView listOf(android.app.Activity activity, int id) {
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	@Test
	public void messagesArePagedAndEmptyListsSaySo() throws Exception {
		StringBuilder mails = new StringBuilder();
		for (int i = 0; i < 10; i++) {
			// Ten read mails, which with the user's two seeded ones make 12.
			mails.append("mail|13800138000|2026-10-01|old").append(i).append("|c|已读\n");
		}
		restartServer(data -> data + mails);
		logIn("13800138000", "abc123");
		MessageActivity messages = open(MessageActivity.class, "key", "201");
		ListView list = listOf(messages, R.id.message_listview);
		// The first load stops at 10 rows and a pull adds the remaining 2, so messages arrive 10
		// at a time.
		waitFor(() -> rows(list) == 10);
		pull(messages.findViewById(R.id.message_listview));
		waitFor(() -> rows(list) == 12);

		// The second seeded user has no mail, so the screen reports the empty list by toast.
		logIn("13900139000", "pass1234");
		open(MessageActivity.class, "key", "201");
		waitForToast("无消息记录!");
	}

	@Test
	public void moneyRecordsListIncomeAndSpending() throws Exception {
		logIn("13800138000", "abc123");
		MoneyRecordActivity records = open(MoneyRecordActivity.class);
		ListView list = listOf(records, R.id.moneyrecord_listview);
		waitFor(() -> rows(list) == 2);
		View newest = row(list, 0);
		// The newest record comes first: the investment shows as a negative amount and the older
		// record as positive, each with a sign and one decimal.
		assertEquals("投资", text(newest, R.id.moneyrecored_listview_sub_tv_channel));
		assertEquals("-1000.0", text(newest, R.id.moneyrecored_listview_sub_tv_incomeandExpenses));
		assertEquals("+8000.0", text(row(list, 1), R.id.moneyrecored_listview_sub_tv_incomeandExpenses));

		logIn("13900139000", "pass1234");
		open(MoneyRecordActivity.class);
		waitForToast("无资金记录!");
	}

	@Test
	public void bankCardIsListedAndUnbound() throws Exception {
		logIn("13800138000", "abc123");
		MyBankCardListActivity cards = open(MyBankCardListActivity.class);
		ListView list = (ListView) cards.findViewById(R.id.mybankcard_listview);
		waitFor(() -> list.getAdapter().getCount() == 1);
		View card = list.getAdapter().getView(0, null, list);
		// Only the card number's last four digits are checked.
		assertTrue(text(card, R.id.listview_mybankcard_sub_tv_num_yes).endsWith("5678"));
		server.stop(); // an unbind that fails shows the card as bound again
		card.findViewById(R.id.listview_mybankcard_sub_iv_card_yes).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		waitForToast("联网失败!");
		ImageView icon = (ImageView) card.findViewById(R.id.listview_mybankcard_sub_iv_card_yes);
		// After the failed unbind the icon shows the bound-card drawable again.
		assertEquals(R.drawable.mybankcard_icon_yes_card, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// The identity edit restarts the backend on the unchanged seed, where the card is still
		// bound, and the test logs in again against it.
		restartServer(data -> data);
		logIn("13800138000", "abc123");
		// The card view built before the restart is still wired to its screen, so clicking it
		// starts a real unbind.
		card.findViewById(R.id.listview_mybankcard_sub_iv_card_yes).performClick();
		assertEquals("是否解绑银行卡", message(latestDialog()));
		press(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> "解绑成功！".equals(message(latestDialog())));
		press(DialogInterface.BUTTON_POSITIVE);
		// After the success dialog the list screen starts a new copy of itself and finishes.
		assertEquals(MyBankCardListActivity.class.getName(), nextActivity(cards).getComponent().getClassName());
		assertTrue(cards.isFinishing());

		MyBankCardListActivity rebuilt = open(MyBankCardListActivity.class);
		// The card is now gone on the server, so both card screens show the no-card text.
		waitFor(() -> rebuilt.findViewById(R.id.mybank_tv_no).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, rebuilt.findViewById(R.id.mybankcard_listview).getVisibility());
		MyBankCardActivity single = open(MyBankCardActivity.class);
		waitFor(() -> single.findViewById(R.id.mybank_tv_no).getVisibility() == View.VISIBLE);
	}

	@Test
	public void bankCardScreenShowsTheCardAndUnbindsIt() throws Exception {
		logIn("13800138000", "abc123");
		MyBankCardActivity card = open(MyBankCardActivity.class);
		waitFor(() -> "招商银行".equals(text(card, R.id.mybankcard_tv_name_yes)));
		click(card, R.id.mybankcard_iv_card_yes);
		press(DialogInterface.BUTTON_POSITIVE);
		// A successful unbind hides the card layout and shows the no-card text on the same screen,
		// without reopening it.
		waitFor(() -> card.findViewById(R.id.mybankcard_layout).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, card.findViewById(R.id.mybank_tv_no).getVisibility());
	}

	@Test
	public void withdrawChecksTheAmountAndDebitsTheBalance() throws Exception {
		logIn("13800138000", "abc123");
		// The "601" key comes back as the result code once the withdrawal succeeds.
		WithdrawActivity withdraw = open(WithdrawActivity.class, "key", "601");
		// The masked card number and the available money appear once the card and balance requests
		// return.
		waitFor(() -> text(withdraw, R.id.withdraw_tv_bank).equals("**** **** **** 5678"));
		assertEquals("￥5000.0", text(withdraw, R.id.withdraw_tv_usefulmoney));
		click(withdraw, R.id.withdraw_btn_ok);
		// The amount is checked locally in order: empty, below the minimum (50 is refused), then
		// above the 5000 available (6000 is refused), with no request sent.
		assertEquals("提现金额不能为空", ShadowToast.getTextOfLatestToast());
		type(withdraw, R.id.withdraw_et_inputmoney, "50");
		click(withdraw, R.id.withdraw_btn_ok);
		assertEquals("提现金额小于最低提现金额", ShadowToast.getTextOfLatestToast());
		type(withdraw, R.id.withdraw_et_inputmoney, "6000");
		click(withdraw, R.id.withdraw_btn_ok);
		assertEquals("您输入的金额超出了可用余额", ShadowToast.getTextOfLatestToast());

		click(withdraw, R.id.withdraw_btn_get_code);
		waitFor(() -> server.smsCode("13800138000") != null);
		type(withdraw, R.id.withdraw_et_inputmoney, "200.50");
		click(withdraw, R.id.withdraw_btn_ok); // no code yet: the server refuses it
		type(withdraw, R.id.withdraw_et_code, server.smsCode("13800138000"));
		click(withdraw, R.id.withdraw_btn_ok);
		waitFor(() -> latestDialog() != null && "提现成功！".equals(message(latestDialog())));
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(601, shadowOf(withdraw).getResultCode());
		MainActivity main = assetsTab();
		// 5000.00 minus 200.50 leaves 4799.50, which shows the server debited the balance.
		waitFor(() -> "4799.50".equals(text(main, R.id.fragment_assets_tv_keyongyue)));
		server.stop();
		click(withdraw, R.id.withdraw_btn_ok);
		// With the server stopped, the same filled-in form fails with the network-settings toast.
		waitForToast("请检查网络设置！");
	}

	@Test
	public void withdrawWithoutACardOpensTheCardScreen() throws Exception {
		logIn("13900139000", "pass1234");
		WithdrawActivity withdraw = open(WithdrawActivity.class, "key", "601");
		// The second user has no card, so the screen warns and opens the card screen.
		waitForToast("未绑定银行卡");
		assertEquals(MyBankCardActivity.class.getName(), nextActivity(withdraw).getComponent().getClassName());
	}

	@Test
	public void rechargeGoesToThePaymentStandInWhichAnswersUnpaid() throws Exception {
		logIn("13800138000", "abc123");
		MainActivity main = assetsTab();
		click(main, R.id.fragment_assets_tv_recharge);
		Intent pay = nextActivity(main);
		assertEquals(OrderBase.class.getName(), pay.getComponent().getClassName());
		// Opened directly in the unpaid state that OrderBase.setPaid controls: it toasts, finishes
		// and starts nothing.
		OrderBase unpaid = open(OrderBase.class, "key", "1", "money", "300.0");
		assertEquals("未支付", ShadowToast.getTextOfLatestToast());
		assertTrue(unpaid.isFinishing());
		assertNull(nextActivity(unpaid));

		// setPaid holds for the whole process, so the finally block resets it for the tests that
		// follow.
		OrderBase.setPaid(true);
		try {
			OrderBase paid = open(OrderBase.class, "key", "2", "money", "300.0");
			Intent success = nextActivity(paid);
			// A paid order passes the amount on as money1.
			assertEquals("300.0", success.getStringExtra("money1"));
			BuySuccessOtherActivity done = open(BuySuccessOtherActivity.class, "money1", "300.0");
			assertEquals("300.0", text(done, R.id.buysuccessother_tv_money));
			click(done, R.id.buysuccessother_btn_orderdetails);
			assertEquals(MoneyRecordActivity.class.getName(), nextActivity(done).getComponent().getClassName());
			click(done, R.id.buysuccessother_btn_gohome);
			// Going home opens a screen with "first" set to "false", as the tests open the main
			// screen.
			assertEquals("false", nextActivity(done).getStringExtra("first"));
		} finally {
			OrderBase.setPaid(false);
		}
	}
}
