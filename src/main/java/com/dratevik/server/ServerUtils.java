/*
 * Implements every server call as one xUtils request: a POST for all calls except the version
 * check, which is a GET. Each method builds its own HttpUtils and RequestParams and adds the token
 * from Tools.getAuth() and the fixed info value. It then adds its own fields as URL query
 * parameters and passes the response body to the caller's RequestCallBack. Methods return right
 * away, so results arrive only through the callback. Sessions are handled in two ways: some
 * registration and password-recovery steps share MyCookieStore.cookieStore, while account calls
 * send a JSESSIONID Cookie header built from Tools.getCookie(context).
 */
package com.dratevik.server;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.dratevik.fragment.AssetsFragment;
import com.dratevik.utils.MyCookieStore;
import com.dratevik.utils.Tools;

public class ServerUtils implements ServerInterface {
	/**
	 * Static, so one instance is shared by all ServerUtils objects. Only getLogin assigns it;
	 * every other method declares a local HttpUtils with the same name, which hides this field.
	 */
	public static HttpUtils http;
	/**
	 * Used only to look up the session id through Tools.getCookie when a request needs a Cookie
	 * header.
	 */
	private Context context;

	public ServerUtils(Context context) {
		this.context = context;
	}

	/**
	 * Sends no cookie store and no Cookie header, so this request carries no earlier session.
	 * Whatever session the server starts on login reaches later calls only if other code stores it
	 * for Tools.getCookie.
	 */
	@Override
	public void getLogin(String phone, String passWord,
			RequestCallBack<String> callback) {
		// The int argument is the xUtils connection timeout in milliseconds. Most methods here use
		// 5000, which is 5 seconds.
		http = new HttpUtils(5000);
		RequestParams params = new RequestParams();
		// Query-string parameters go in the URL even though the method is POST. Every call except
		// getVersinInfo starts with these same two parameters.
		params.addQueryStringParameter("auth", Tools.getAuth());
		params.addQueryStringParameter("info", "demoapp");
		params.addQueryStringParameter("userName", phone);
		params.addQueryStringParameter("password", passWord);

		http.send(HttpMethod.POST, "http://www.app-server.example/app/NewAppLogin.do", params, callback);
	}

	/**
	 * Uses the no-argument HttpUtils, so this request keeps the library's default timeout rather
	 * than 5000 ms.
	 */
	@Override
	public void getRegisterPhoneCode(String phone,
			RequestCallBack<String> callback) {
		HttpUtils http = new HttpUtils();
		// Configures the shared store, so cookies the server sets on the code request are kept.
		// getRegisterNext uses the same store, so they are sent back on that step.
		http.configCookieStore(MyCookieStore.cookieStore);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("auth", Tools.getAuth());
		params.addQueryStringParameter("info", "demoapp");
		params.addQueryStringParameter("phone", phone);
		http.send(HttpMethod.POST, "http://www.app-server.example/app/SendSMSReg.do", params, callback);
	}

	/**
	 * Must follow getRegisterPhoneCode on the same shared cookie store, because the code being
	 * checked belongs to that earlier exchange.
	 */
	@Override
	public void getRegisterNext(String phone, String code, String pass,
			String recommendPhone, RequestCallBack<String> callback) {
		HttpUtils http = new HttpUtils(5000);
		http.configCookieStore(MyCookieStore.cookieStore);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("auth", Tools.getAuth());
		params.addQueryStringParameter("info", "demoapp");
		params.addQueryStringParameter("tid", "app");
		params.addQueryStringParameter("phone", phone);
		// The SMS code goes out under the server's name phonePwd, and the referrer's phone goes
		// out under refferee. These names must stay spelled exactly as the server expects.
		params.addQueryStringParameter("phonePwd", code);
		params.addQueryStringParameter("password", pass);
		params.addQueryStringParameter("refferee", recommendPhone);
		http.send(HttpMethod.POST, "http://www.app-server.example/app/NewAppReg.do", params, callback);
	}

	/**
	 * Sends no cookie store and no Cookie header; only the phone number and the two common
	 * parameters go out.
	 */
	@Override
	public void getForgetPasswordGetcode(String phone,
			RequestCallBack<String> callback) {
		HttpUtils http = new HttpUtils(5000);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("auth", Tools.getAuth());
		params.addQueryStringParameter("info", "demoapp");
		params.addQueryStringParameter("phone", phone);
		http.send(HttpMethod.POST, "http://www.app-server.example/app/sendSMSFindPassword.do", params,
				callback);
	}

	@Override
	public void getForgetPasswordNext(String phone, String code,
			RequestCallBack<String> callback) {
		HttpUtils http = new HttpUtils(5000);
		// Sends whatever cookies the shared store holds at the moment of this call.
		http.configCookieStore(MyCookieStore.cookieStore);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("auth", Tools.getAuth());
		params.addQueryStringParameter("info", "demoapp");
		params.addQueryStringParameter("phone", phone);
		params.addQueryStringParameter("code", code);
		http.send(HttpMethod.POST,
				"http://www.app-server.example/app/NewAppChangePasswordByPhone.do", params, callback);
	}

	/**
	 * Carries no cookie or session header. The only account-specific value sent is the new
	 * password.
	 */
	@Override
	public void getNewPasswordUpdate(String newPassword,
			RequestCallBack<String> callback) {
		HttpUtils http = new HttpUtils(5000);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("auth", Tools.getAuth());
		params.addQueryStringParameter("info", "demoapp");
		params.addQueryStringParameter("newPassword", newPassword);
		http.send(HttpMethod.POST, "http://www.app-server.example/app/AppUpdatePassword.do",
				params, callback);
	}

	/**
	 * Sends only the two common parameters, with no Cookie header, so any user data in the reply
	 * depends on how the server identifies the caller without a session.
	 */
	@Override
	public void getAssetsFragmentAssets(RequestCallBack<String> callback) {
		HttpUtils http = new HttpUtils(5000);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("auth", Tools.getAuth());
		params.addQueryStringParameter("info", "demoapp");
		http.send(HttpMethod.POST, "http://www.app-server.example/app/NewAppFinance.do", params, callback);

	}

	@Override
	public void getPaymentFragmentPayment(int page,
			RequestCallBack<String> callback) {
		HttpUtils http = new HttpUtils(5000);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("auth", Tools.getAuth());
		params.addQueryStringParameter("info", "demoapp");
		// Builds the header by plain concatenation; a stored value abc gives Cookie:
		// JSESSIONID=abc. All the account calls below repeat this step.
		params.addHeader("Cookie", "JSESSIONID=" + Tools.getCookie(context));
		params.addQueryStringParameter("curPage", String.valueOf(page));
		http.send(HttpMethod.POST, "http://www.app-server.example/app/AppBorrowRecycleList.do", params,
				callback);
	}

	/**
	 * Same request shape as getPaymentFragmentPayment; only the endpoint differs, and it returns
	 * the finished list.
	 */
	@Override
	public void getPaymentFragmentFinished(int page,
			RequestCallBack<String> callback) {
		HttpUtils http = new HttpUtils(5000);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("auth", Tools.getAuth());
		params.addQueryStringParameter("info", "demoapp");
		params.addHeader("Cookie", "JSESSIONID=" + Tools.getCookie(context));
		params.addQueryStringParameter("curPage", String.valueOf(page));
		http.send(HttpMethod.POST, "http://www.app-server.example/app/AppBorrowRecycledList.do", params,
				callback);
	}

	@Override
	public void getPaymentFragmentPaymentShow(int id,
			RequestCallBack<String> callback) {
		HttpUtils http = new HttpUtils(5000);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("auth", Tools.getAuth());
		params.addQueryStringParameter("info", "demoapp");
		params.addHeader("Cookie", "JSESSIONID=" + Tools.getCookie(context));
		// The lowercase spelling investid is sent here, while getApplyRedemptionOk sends investId.
		// Each must match its own endpoint.
		params.addQueryStringParameter("investid", String.valueOf(id));

		http.send(HttpMethod.POST, "http://www.app-server.example/app/AppMyAccountTips.do", params,
				callback);
	}

	/**
	 * ben and li are passed through as strings without checks, so any formatting must be done by
	 * the caller.
	 */
	@Override
	public void getApplyRedemptionOk(int id, String ben, String li,
			RequestCallBack<String> callback) {
		HttpUtils http = new HttpUtils(5000);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("auth", Tools.getAuth());
		params.addQueryStringParameter("info", "demoapp");
		params.addHeader("Cookie", "JSESSIONID=" + Tools.getCookie(context));
		params.addQueryStringParameter("investId", String.valueOf(id));
		params.addQueryStringParameter("ben", ben);
		params.addQueryStringParameter("li", li);

		http.send(HttpMethod.POST, "http://www.app-server.example/app/Apptiqianshuhui.do", params, callback);
	}

	/**
	 * The page number is sent as curPage, for example page 1 becomes curPage=1.
	 */
	@Override
	public void getMoneyRecord(int page, RequestCallBack<String> callback) {
		HttpUtils http = new HttpUtils(5000);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("auth", Tools.getAuth());
		params.addQueryStringParameter("info", "demoapp");
		params.addHeader("Cookie", "JSESSIONID=" + Tools.getCookie(context));
		params.addQueryStringParameter("curPage", String.valueOf(page));
		http.send(HttpMethod.POST, "http://www.app-server.example/app/AppQueryFundrecordList.do", params, callback);
	}

	/**
	 * money and code are sent as given. bankId is turned into its decimal text, for example 7
	 * becomes bankId=7.
	 */
	@Override
	public void getWithDraw(String money, String code, int bankId,
			RequestCallBack<String> callback) {
		HttpUtils http = new HttpUtils(5000);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("auth", Tools.getAuth());
		params.addQueryStringParameter("info", "demoapp");
		params.addHeader("Cookie", "JSESSIONID=" + Tools.getCookie(context));
		params.addQueryStringParameter("money", money);
		params.addQueryStringParameter("code", code);
		params.addQueryStringParameter("bankId", String.valueOf(bankId));

		http.send(HttpMethod.POST, "http://www.app-server.example/app/AppAddWithdraw.do", params, callback);
	}

	/**
	 * Unlike every other call, this one goes to a separate host and port rather than the shared
	 * app-server host. It carries only the common parameters and the session cookie.
	 */
	@Override
	public void getRechagegeSuccess(RequestCallBack<String> callback) {
		HttpUtils http = new HttpUtils(5000);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("auth", Tools.getAuth());
		params.addQueryStringParameter("info", "demoapp");
		params.addHeader("Cookie", "JSESSIONID=" + Tools.getCookie(context));

		http.send(HttpMethod.POST, "http://203.0.113.10:7070/sp2p/app/AppBackgroundMerUrl.do", params, callback);
	}

	/**
	 * The caller's three values are sent unchanged alongside the session cookie. The reply is
	 * passed to requestCallBack.
	 */
	@Override
	public void getSignature(String money, String name_goods, String card_no,
			RequestCallBack<String> requestCallBack) {
		HttpUtils http = new HttpUtils(5000);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("auth", Tools.getAuth());
		params.addQueryStringParameter("info", "demoapp");
		params.addHeader("Cookie", "JSESSIONID=" + Tools.getCookie(context));
		params.addQueryStringParameter("money", money);
		params.addQueryStringParameter("name_goods", name_goods);
		params.addQueryStringParameter("card_no", card_no);

		http.send(HttpMethod.POST, "http://www.app-server.example/app/AppSign.do", params, requestCallBack);

	}

	/**
	 * Both passwords travel as URL query parameters, together with the session cookie that
	 * identifies the account.
	 */
	@Override
	public void GetChangePassword(String oldPassword, String newPassword,
			RequestCallBack<String> callback) {
		HttpUtils http = new HttpUtils(5000);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("auth", Tools.getAuth());
		params.addQueryStringParameter("info", "demoapp");
		params.addHeader("Cookie", "JSESSIONID=" + Tools.getCookie(context));

		params.addQueryStringParameter("oldPassword", oldPassword);
		params.addQueryStringParameter("newPassword", newPassword);

		http.send(HttpMethod.POST, "http://www.app-server.example/app/AppUpdateLoginPass.do", params,
				callback);

	}

	/**
	 * Takes no arguments beyond the callback; the session cookie is the only thing that varies
	 * between calls.
	 */
	@Override
	public void GetHelpCenter(RequestCallBack<String> callback) {
		HttpUtils http = new HttpUtils(5000);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("auth", Tools.getAuth());
		params.addQueryStringParameter("info", "demoapp");
		params.addHeader("Cookie", "JSESSIONID=" + Tools.getCookie(context));

		http.send(HttpMethod.POST, "http://www.app-server.example/app/AppCallCenterInit.do", params,
				callback);

	}

	@Override
	public void GetBuy(RequestCallBack<String> callback) {
		HttpUtils http = new HttpUtils(5000);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("auth", Tools.getAuth());
		params.addQueryStringParameter("info", "demoapp");
		params.addHeader("Cookie", "JSESSIONID=" + Tools.getCookie(context));
		http.send(HttpMethod.POST, "http://www.app-server.example/app/AppQuery_newPro.do", params, callback);

	}

	/**
	 * GetDingCunBao builds the same two parameters, amount and smallestFlowUnit, but posts them to
	 * a different preview endpoint.
	 */
	@Override
	public void GetZhaiQuan(String amount, String smallestFlowUnit,
			RequestCallBack<String> callback) {
		HttpUtils http = new HttpUtils(5000);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("auth", Tools.getAuth());
		params.addQueryStringParameter("info", "demoapp");
		params.addHeader("Cookie", "JSESSIONID=" + Tools.getCookie(context));
		params.addQueryStringParameter("amount", amount);
		params.addQueryStringParameter("smallestFlowUnit", smallestFlowUnit);
		http.send(HttpMethod.POST, "http://www.app-server.example/app/AppPreviewgrdyzqzrxy.do", params, callback);

	}

	@Override
	public void GetDingCunBao(String amount, String smallestFlowUnit,
			RequestCallBack<String> callback) {
		HttpUtils http = new HttpUtils(5000);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("auth", Tools.getAuth());
		params.addQueryStringParameter("info", "demoapp");
		params.addHeader("Cookie", "JSESSIONID=" + Tools.getCookie(context));
		params.addQueryStringParameter("amount", amount);
		params.addQueryStringParameter("smallestFlowUnit", smallestFlowUnit);
		http.send(HttpMethod.POST, "http://www.app-server.example/app/AppPreviewdcbxy.do", params, callback);

	}

	/**
	 * shengyufenshu is sent as its decimal text, for example 3 becomes shengyufenshu=3. ifAgree is
	 * sent unchanged.
	 */
	@Override
	public void GetMoney(String amount, int shengyufenshu, String ifAgree,
			RequestCallBack<String> callback) {
		HttpUtils http = new HttpUtils(5000);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("auth", Tools.getAuth());
		params.addQueryStringParameter("info", "demoapp");
		params.addHeader("Cookie", "JSESSIONID=" + Tools.getCookie(context));
		params.addQueryStringParameter("amount", amount);
		params.addQueryStringParameter("shengyufenshu",
				String.valueOf(shengyufenshu));
		params.addQueryStringParameter("ifAgree", ifAgree);
		http.send(HttpMethod.POST, "http://www.app-server.example/app/AppFinanceInvest_newPro.do", params, callback);

	}

	@Override
	public void GetMyBankCard(RequestCallBack<String> callback) {
		HttpUtils http = new HttpUtils(5000);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("auth", Tools.getAuth());
		params.addQueryStringParameter("info", "demoapp");
		params.addHeader("Cookie", "JSESSIONID=" + Tools.getCookie(context));
		// Reads the static AssetsFragment.id when the call is made, so the request sends whatever
		// value that field holds at that moment.
		params.addQueryStringParameter("id", String.valueOf(AssetsFragment.id));
		http.send(HttpMethod.POST, "http://www.app-server.example/app/AppQueryBankcardList.do", params, callback);
	}

	@Override
	public void getAboutUs(RequestCallBack<String> callback) {
		HttpUtils http = new HttpUtils(5000);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("auth", Tools.getAuth());
		params.addQueryStringParameter("info", "demoapp");
		params.addHeader("Cookie", "JSESSIONID=" + Tools.getCookie(context));
		http.send(HttpMethod.POST, "http://www.app-server.example/app/AboutUs.do", params, callback);
	}

	/**
	 * The interface names this argument i; here it is page and is sent as pageNum, not curPage.
	 */
	@Override
	public void getMessage(int page, RequestCallBack<String> callback) {
		HttpUtils http = new HttpUtils(5000);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("auth", Tools.getAuth());
		params.addQueryStringParameter("info", "demoapp");
		params.addHeader("Cookie", "JSESSIONID=" + Tools.getCookie(context));
		params.addQueryStringParameter("pageNum", String.valueOf(page));
		http.send(HttpMethod.POST, "http://www.app-server.example/app/AppQuerySysMails.do", params, callback);
	}

	@Override
	public void getVersinInfo(RequestCallBack<String> callback) {
		HttpUtils http = new HttpUtils(5000);
		// Uses the send overload without RequestParams, so this GET carries no auth, info or
		// cookie. It is the one request here that needs no earlier state.
		http.send(HttpMethod.GET, "http://www.app-server.example/app/AppCheckVersion.do", callback);
	}

}
