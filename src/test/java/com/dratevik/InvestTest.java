/*
 * Covers investing against the test server: listing repaying and finished investments, expanding a
 * row so the server sends its figures, redeeming at once or on the redemption day, and buying
 * shares from the balance or through a recharge. Each test logs in first, then walks the screens
 * in order, opening each started activity with the intent the previous one recorded. Server state
 * such as the balance, the shares left and the investment lists changes between the steps of one
 * test. list and expandFirstRow gather the waiting needed before a row can be used.
 */
package com.dratevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.dratevik.activity.R;
import com.dratevik.activity.assets.MyInvestmentActivity;
import com.dratevik.activity.assets.sub.ApplyRedemptionActivity;
import com.dratevik.activity.dratevik.BuyActivity;
import com.dratevik.activity.dratevik.BuySuccessActivity;
import com.dratevik.activity.dratevik.DingcunbaoActivity;
import com.dratevik.activity.dratevik.ZhuanzhaiActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yintong.activity.OrderBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

public class InvestTest extends AppTest {

	/**
	 * Polls until the tab's pull-to-refresh list is inflated, then returns the inner ListView that
	 * holds the rows; its header views shift adapter positions.
	 */
	private static ListView list(MyInvestmentActivity activity, int id) throws InterruptedException {
		waitFor(() -> activity.findViewById(id) != null);
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/** Expands the first repaying row, whose figures the server sends on expanding. */
	private static View expandFirstRow(MyInvestmentActivity investments) throws InterruptedException {
		// Expects two repaying rows, the first of 1000. The details pane shows at once on click,
		// but its income figure 175.0 comes later from the server, so the row is returned only
		// once it is filled.
		ListView list = list(investments, R.id.fragment_payment_listview);
		waitFor(() -> rows(list) == 2);
		View row = row(list, 0);
		assertEquals("1000", text(row, R.id.listview_payment_item_tv_summoney));
		row.findViewById(R.id.listview_payment_item_layout_retired).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.listview_payment_item_layout_show).getVisibility());
		waitFor(() -> text(row, R.id.listview_payment_item_tv_income1).equals("175.0"));
		return row;
	}

	@Test
	public void redeemingAtOnceCreditsPrincipalAndInterest() throws Exception {
		logIn("13800138000", "abc123");
		MyInvestmentActivity investments = open(MyInvestmentActivity.class);
		View row = expandFirstRow(investments);
		// the second row's answer comes last; the first row's listener keeps its own figures
		ListView repaying0 = list(investments, R.id.fragment_payment_listview);
		// Expanding the second row last makes its answer the newest; waiting for its redeem
		// listener ensures that answer has been handled before the first row is used again.
		View second = row(repaying0, 1);
		second.findViewById(R.id.listview_payment_item_layout_retired).performClick();
		waitFor(() -> second.findViewById(R.id.listview_payment_layout_immediatelyredemptive).hasOnClickListeners());
		// a scroll then rebinds the first row, which fetches its figures again: it keeps its own principal
		row.findViewById(R.id.listview_payment_layout_immediatelyredemptive).setOnClickListener(null);
		// Binding the first data position, past the headers, with the row as the recycled view
		// mimics a scroll bringing the first row back.
		repaying0.getAdapter().getView(repaying0.getHeaderViewsCount(), row, repaying0);
		waitFor(() -> row.findViewById(R.id.listview_payment_layout_immediatelyredemptive).hasOnClickListeners());
		row.findViewById(R.id.listview_payment_layout_immediatelyredemptive).performClick();
		// The intent must carry the first row's own figures: the 1000 amount, its id and its shown
		// income, not the second row's.
		Intent apply = nextActivity(investments);
		assertEquals("立即赎回", apply.getStringExtra("way"));
		assertEquals("1000", apply.getStringExtra("ben"));
		assertEquals(text(row, R.id.listview_payment_item_tv_tid), apply.getStringExtra("tid"));
		assertEquals(text(row, R.id.listview_payment_item_tv_income3), apply.getStringExtra("li"));

		ApplyRedemptionActivity redeem = open(ApplyRedemptionActivity.class, apply);
		assertEquals("1000", text(redeem, R.id.applyredemption_tv_principal));
		// Confirming shows a dialog whose text view, when tapped, returns to the investment list.
		click(redeem, R.id.applyredemption_btnok);
		waitFor(() -> latestDialog() != null && latestDialog().getWindow().findViewById(R.id.dialog_apply_tv) != null);
		latestDialog().getWindow().findViewById(R.id.dialog_apply_tv).performClick();
		assertEquals(MyInvestmentActivity.class.getName(), nextActivity(redeem).getComponent().getClassName());

		// After the redemption, repaying drops from two rows to one and finished grows to two, the
		// first finished row being the 1000 investment.
		MyInvestmentActivity after = open(MyInvestmentActivity.class);
		ListView repaying = list(after, R.id.fragment_payment_listview);
		waitFor(() -> rows(repaying) == 1);
		click(after, R.id.myinvestment_rbtn_finished);
		ListView finished = list(after, R.id.fragment_finished_listview);
		waitFor(() -> rows(finished) == 2);
		assertEquals("1000.0", text(row(finished, 0), R.id.listview_finished_sub_tv_investmentamount));
	}

	@Test
	public void redemptionDayIsTheSixteenthToEighteenth() throws Exception {
		logIn("13800138000", "abc123");
		// The server's day is set to just before the monthly window and then to its first day; the
		// same first row gets a refusal dialog before the window and a redemption marked by way
		// inside it.
		server.setToday(LocalDate.of(2026, 12, 15));
		MyInvestmentActivity investments = open(MyInvestmentActivity.class);
		View row = expandFirstRow(investments);
		row.findViewById(R.id.listview_payment_layout_dayredeemed).performClick();
		assertEquals("未到赎回日（每月16-18号），暂不能赎回！", message(latestDialog()));

		server.setToday(LocalDate.of(2026, 12, 16));
		MyInvestmentActivity onTheDay = open(MyInvestmentActivity.class);
		View dayRow = expandFirstRow(onTheDay);
		dayRow.findViewById(R.id.listview_payment_layout_dayredeemed).performClick();
		assertEquals("赎回日赎回", nextActivity(onTheDay).getStringExtra("way"));
	}

	@Test
	public void redemptionOfAnUnknownInvestmentShowsTheServersMessage() throws Exception {
		logIn("13800138000", "abc123");
		// Id 99 matches no investment on the server, so the server's error comes back by toast and
		// the confirm button stays clickable for another try.
		Intent intent = new Intent().putExtra("tid", "99").putExtra("ben", "1000").putExtra("li", "10.0");
		ApplyRedemptionActivity redeem = open(ApplyRedemptionActivity.class, intent);
		click(redeem, R.id.applyredemption_btnok);
		waitForToast("投资记录不存在");
		assertTrue(redeem.findViewById(R.id.applyredemption_btnok).isClickable());
	}

	@Test
	public void buyingDebitsTheBalanceAndShowsTheIncome() throws Exception {
		logIn("13800138000", "abc123");
		BuyActivity buy = open(BuyActivity.class);
		// Starts with 500 shares left and a 5000.0 balance; 3 shares at 100 each cost 300, shown
		// as the formula asserted below.
		waitFor(() -> "500".equals(text(buy, R.id.buy_tv_nums)));
		assertEquals("5000.0", text(buy, R.id.buy_tv_money));
		type(buy, R.id.buy_et_nums, "3");
		assertEquals("3份*100元=300元", text(buy, R.id.buy_tv_totalmoney));
		// The agreement box starts ticked, so this first click unticks it and buying is refused
		// with no screen started; ticking it again lets the purchase through.
		click(buy, R.id.buy_check_ok);
		click(buy, R.id.buy_btn_ok);
		assertEquals("请确认已经预读借款协议！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(buy).peekNextStartedActivity());
		click(buy, R.id.buy_check_ok);
		click(buy, R.id.buy_btn_ok);
		waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null);
		Intent success = nextActivity(buy);
		assertEquals(BuySuccessActivity.class.getName(), success.getComponent().getClassName());
		// The success screen shows the 300 paid and an income of 105.0 sent back for it.
		BuySuccessActivity done = open(BuySuccessActivity.class, success);
		assertEquals("300", text(done, R.id.buysuccess_tv_money));
		assertEquals("105.0", text(done, R.id.buysuccess_tv_earnings));

		// A fresh buy screen proves the server applied the purchase: 500 - 3 = 497 shares left and
		// 5000.0 - 300 = 4700.0 balance.
		BuyActivity again = open(BuyActivity.class);
		waitFor(() -> "497".equals(text(again, R.id.buy_tv_nums)));
		assertEquals("4700.0", text(again, R.id.buy_tv_money));
	}

	@Test
	public void buyingMoreThanTheBalanceOffersARecharge() throws Exception {
		logIn("13800138000", "abc123");
		BuyActivity buy = open(BuyActivity.class);
		waitFor(() -> "500".equals(text(buy, R.id.buy_tv_nums)));
		// 60 shares cost 6000 against a 5000.0 balance, so the screen offers a recharge, and
		// OrderBase receives the 1000.0 shortfall.
		type(buy, R.id.buy_et_nums, "60");
		assertEquals("余额不足，请您充值!", text(buy, R.id.buy_tv_show));
		assertEquals("充值并购买", text(buy, R.id.buy_btn_ok));
		click(buy, R.id.buy_btn_ok);
		Intent pay = nextActivity(buy);
		assertEquals(OrderBase.class.getName(), pay.getComponent().getClassName());
		assertEquals("1000.0", pay.getStringExtra("money"));
		// 600 exceeds both the 500 shares left and the balance, and the share limit is what gets
		// reported.
		type(buy, R.id.buy_et_nums, "600");
		click(buy, R.id.buy_btn_ok);
		assertEquals("购买的份数大于剩余可投份数！", ShadowToast.getTextOfLatestToast());
		type(buy, R.id.buy_et_nums, "50"); // the whole balance
		// 50 shares cost 5000, exactly the balance, which counts as enough and buys directly.
		click(buy, R.id.buy_btn_ok);
		waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null);
		assertEquals(BuySuccessActivity.class.getName(), nextActivity(buy).getComponent().getClassName());
	}

	@Test
	public void agreementLinksOpenTheAgreements() throws Exception {
		logIn("13800138000", "abc123");
		BuyActivity buy = open(BuyActivity.class);
		type(buy, R.id.buy_et_nums, "3");
		// Each row holds the link, the agreement screen it opens, that screen's web view id and
		// the heading its page must contain.
		Object[][] agreements = { { R.id.buy_tv_dingcunbao, DingcunbaoActivity.class, R.id.webview, "定存宝协议" },
				{ R.id.buy_tv_zhaiquanzhuanrang, ZhuanzhaiActivity.class, R.id.zhuanzhai_webview, "债权转让协议" } };
		for (Object[] agreement : agreements) {
			click(buy, (Integer) agreement[0]);
			waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null);
			Intent intent = nextActivity(buy);
			assertEquals(((Class<?>) agreement[1]).getName(), intent.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			Activity screen = open((Class<Activity>) agreement[1], intent);
			// The agreement page is loaded as data with a base URL and must state the 3 shares of
			// 100 typed earlier.
			String page = shadowOf((WebView) screen.findViewById((Integer) agreement[2])).getLastLoadDataWithBaseURL().data;
			assertTrue(page, page.contains(agreement[3] + "</h3><p>协议金额：3 份 x 100 元"));
		}
	}
}
