/*
 * Runs ServerUtils requests and checks that each result parser hands the expected entity or list
 * to a DataResult. Every request goes through call, which gives it a fresh Received sink and
 * blocks in waitFor until resultObject or resultList has set done. The first test checks a refused
 * login and then the endpoints one after another. The second feeds fixed JSON bodies straight into
 * parsers through onSuccess, with no request. The third uses another account to check empty and
 * refused answers, and last stops the server so that a failed request must still call back.
 */
package com.dratevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dratevik.entity.AboutUs;
import com.dratevik.entity.ApplyRedemption;
import com.dratevik.entity.ChangePassword;
import com.dratevik.entity.Finished;
import com.dratevik.entity.GetMoney;
import com.dratevik.entity.HelpCenter;
import com.dratevik.entity.Login;
import com.dratevik.entity.MakeMoney;
import com.dratevik.entity.Message;
import com.dratevik.entity.MoneyRecord;
import com.dratevik.entity.MyBankCard;
import com.dratevik.entity.Payment;
import com.dratevik.entity.Register;
import com.dratevik.entity.Version;
import com.dratevik.entity.WithDraw;
import com.dratevik.server.DataResult;
import com.dratevik.server.ServerUtils;
import com.dratevik.server.result.*;
import com.dratevik.utils.MyCookieStore;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

public class ServerCallsTest extends AppTest {

	/** What a parser handed on, through either DataResult call. */
	static class Received implements DataResult {
		/**
		 * Volatile so that a write from whichever thread runs the callback is seen by waitFor's
		 * check; because done is written after object or list, those fields are also visible once
		 * done reads true.
		 */
		volatile boolean done;
		Object object;
		List<Object> list;

		public void resultList(List<Object> objects) {
			list = objects;
			done = true;
		}

		public void resultObject(Object object) {
			this.object = object;
			done = true;
		}
	}

	/**
	 * Returns the Received once either method has run; the field for the method that was not
	 * called stays null, and the assertNull checks below rely on that.
	 */
	private static Received call(Consumer<DataResult> request) throws InterruptedException {
		Received received = new Received();
		request.accept(received);
		waitFor(() -> received.done);
		return received;
	}

	@Test
	public void eachCallReachesItsEndpointAndItsParserHandsOnTheRightObject() throws Exception {
		ServerUtils su = new ServerUtils(RuntimeEnvironment.getApplication());
		// A wrong password must yield a null object, not a Login that carries the refusal.
		assertNull(call(r -> su.getLogin("13800138000", "wrong1", new GetLoginObjectResult(r))).object);
		assertEquals("登录成功", ((Login) call(r -> su.getLogin("13800138000", "abc123", new GetLoginObjectResult(r))).object).getContent());
		logIn("13800138000", "abc123");

		assertEquals("1.0.3", ((Version) call(r -> su.getVersinInfo(new GetVersionResult(r))).object).getName());
		assertEquals("我们致力于为用户提供安全稳健的理财服务。", ((AboutUs) call(r -> su.getAboutUs(new GetAboutUsObjectResult(r))).object).getContent2());
		assertEquals("如何提现？", ((HelpCenter) call(r -> su.GetHelpCenter(new GetHelpCenterObjectResult(r))).list.get(1)).getQuestion());
		// Kept so that two fields of the same answer can be checked; this runs before the GetMoney
		// purchase below, so the copies and balance asserted here are not yet reduced by it.
		MakeMoney buy = (MakeMoney) call(r -> su.GetBuy(new GetBuyObjectResult(r))).object;
		assertEquals(500, buy.getRemainingCopies());
		assertEquals(5000.0, buy.getUsefulMoney(), 0);
		assertEquals("未读", ((Message) call(r -> su.getMessage(1, new GetMessageListResult(r))).list.get(0)).getMailStatus());
		assertEquals("投资", ((MoneyRecord) call(r -> su.getMoneyRecord(1, new GetMoneyRecordListResult(r))).list.get(0)).getChannel());
		// Kept because element 0 supplies the tid for the detail call below, and element 1 carries
		// the amount checked next.
		List<Object> repaying = call(r -> su.getPaymentFragmentPayment(1, new GetPaymentFragmentListResult(r))).list;
		assertEquals(2000, ((Payment) repaying.get(1)).getRealAmount());
		assertEquals(1087.5, ((Finished) call(r -> su.getPaymentFragmentFinished(1, new GetFinishedFragmentListResult(r))).list.get(0)).getAmountReceived(), 0);
		// The detail lookup takes its tid from the live list rather than a fixed number, so it
		// follows whatever ids the server assigned.
		int tid = ((Payment) repaying.get(0)).getTid();
		assertEquals(175.0, ((Payment) call(r -> su.getPaymentFragmentPaymentShow(tid, new GetPaymentFragmentShowObjectResult(r))).object).getLixiZongAll(), 0);
		assertEquals("招商银行", ((MyBankCard) call(r -> su.GetMyBankCard(new GetMyBankCardObjectResult(r))).object).getBankName());
		// The same GetMyBankCard request through the List parser: the card number is read from the
		// first element of a list, while the Object parser above hands on a single MyBankCard.
		assertEquals("5678", ((MyBankCard) call(r -> su.GetMyBankCard(new GetMyBankCardListResult(r))).list.get(0)).getCardNo());
		assertEquals("旧密码输入错误", ((ChangePassword) call(r -> su.GetChangePassword("wrong1", "newpass1", new GetChangePasswordObjectResult(r))).object).getContent());
		// Code "1" was never obtained by this test, so the answer checked here is the refusal.
		assertEquals("验证码错误", ((WithDraw) call(r -> su.getWithDraw("200", "1", 1, new GetWithDrawObjectResult(r))).object).getContent());
		assertEquals("9999", ((ApplyRedemption) call(r -> su.getApplyRedemptionOk(99, "1", "1", new GetApplyRedemptionObjectResult(r))).object).getCode());
		assertEquals("1", ((GetMoney) call(r -> su.GetMoney("2", 498, "checked", new GetMoneyObjectResult(r))).object).getContent());
		assertEquals("验证码错误", ((Register) call(r -> su.getForgetPasswordNext("13800138000", "1", new GetForgetPasswordNextObjectResult(r))).object).getContent());
		// Checked between calls that share a session: after the requests above, the cookie store
		// must hold a JSESSIONID cookie.
		assertTrue(MyCookieStore.cookieStore.getCookies().stream().anyMatch(c -> c.getName().equals("JSESSIONID")));
		assertEquals("验证码错误", ((Register) call(r -> su.getRegisterNext("13700137000", "1", "newpass1", "", new GetRegisterNextObjectResult(r))).object).getContent());
	}

	/** Hands a parser an answer as the server would send it. */
	private static Received answer(Function<DataResult, RequestCallBack<String>> parser, String body) {
		Received received = new Received();
		// Feeds the body straight to onSuccess, with no request and no thread, so whatever the
		// parser hands on is already in received when this returns.
		parser.apply(received).onSuccess(new ResponseInfo<String>(body));
		return received;
	}

	@Test
	public void parsersHandOnWhatTheyReadAndNullForWhatTheyCannot() {
		// A single mail row with id 7; all three period parsers must read it the same way.
		String mail = "{\"msg\":[{\"sendTime\":\"2026-12-01\",\"mailTitle\":\"t\",\"mailContent\":\"c\",\"mailStatus\":\"未读\",\"id\":7}]}";
		List<Function<DataResult, RequestCallBack<String>>> messages = Arrays.asList(
				GetMessageThisWeekListResult::new, GetMessageInMonthListResult::new, GetMessageMonthAgoListResult::new);
		for (Function<DataResult, RequestCallBack<String>> parser : messages) {
			assertEquals(7, ((Message) answer(parser, mail).list.get(0)).getId());
		}
		// recivedInterest is spelled as in the answer the parser reads; the assertion checks that
		// 50.5 reaches getRecievedInterest.
		String repaying = "{\"total\":1,\"msg\":[{\"investTime\":\"a\",\"repayDate\":\"b\",\"recivedPrincipal\":1000,\"deadline\":12,\"recivedInterest\":50.5,\"tid\":1}]}";
		assertEquals(50.5, ((Payment) answer(GetPaymentFragmentListResult::new, repaying).list.get(0)).getRecievedInterest(), 0);
		List<Function<DataResult, RequestCallBack<String>>> objects = Arrays.asList(
				GetWithDrawObjectResult::new, GetBuyObjectResult::new, GetMyBankCardObjectResult::new);
		for (Function<DataResult, RequestCallBack<String>> parser : objects) {
			// A well-formed answer with an empty agreement_list: each object parser must still
			// call back, and with null.
			Received bad = answer(parser, "{\"ret_code\":\"0000\",\"agreement_list\":[]}");
			assertTrue(bad.done && bad.object == null);
		}
		Received failed = new Received();
		// A failure with a null error and a null message must still end in a callback, so that a
		// caller waiting on done is released.
		new GetAssetsFragmentObjectResult(failed).onFailure(null, null);
		assertTrue(failed.done);
	}

	@Test
	public void listParsersReportEmptyListsAndRefusals() throws Exception {
		// Runs as another account, for which every list and card below is expected to come back
		// null.
		logIn("13900139000", "pass1234");
		ServerUtils su = new ServerUtils(RuntimeEnvironment.getApplication());
		Received none = call(r -> su.getPaymentFragmentPayment(1, new GetPaymentFragmentListResult(r)));
		// Neither field is set: an empty repayment list is handed on as a null list, not as an
		// empty List.
		assertNull(none.object);
		assertNull(none.list);
		assertNull(call(r -> su.GetMyBankCard(new GetMyBankCardListResult(r))).list);
		assertNull(call(r -> su.GetMyBankCard(new GetMyBankCardObjectResult(r))).object);
		// With the server stopped, the request fails; the parser must still call back with a null
		// list, or call would never return.
		server.stop();
		assertNull(call(r -> su.getMoneyRecord(1, new GetMoneyRecordListResult(r))).list);
	}
}
