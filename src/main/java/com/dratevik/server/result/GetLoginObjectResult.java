/*
 * Login callback: on success it publishes the cookie store of the shared ServerUtils.http client
 * through MyCookieStore and records JSESSIONID in sessionId. It then reports a Login only when the
 * body's code is 1; any other code, a failure or a parse error reports null.
 */
package com.dratevik.server.result;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dratevik.entity.Login;
import com.dratevik.server.DataResult;
import com.dratevik.server.ServerUtils;
import com.dratevik.utils.MyCookieStore;

import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

// 登陆返回结果
public class GetLoginObjectResult extends RequestCallBack<String> {
	private DataResult result;
	/**
	 * Static, so every instance shares it and it keeps the last JSESSIONID seen; it stays null
	 * until a success finds that cookie and is not cleared when the cookie is absent.
	 */
	public static String sessionId = null;

	public GetLoginObjectResult(DataResult result) {
		this.result = result;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		result.resultObject(null);
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		// The cookie handling runs before the body is parsed, so the session is captured even when
		// code is not 1 or the JSON is malformed.
		DefaultHttpClient dh = (DefaultHttpClient) ServerUtils.http
				.getHttpClient();
		MyCookieStore.cookieStore = dh.getCookieStore();
		List<Cookie> cookies = dh.getCookieStore().getCookies();
		for (int i = 0; i < cookies.size(); i++) {
			if ("JSESSIONID".equals(cookies.get(i).getName())) {
				sessionId = cookies.get(i).getValue();
				break;
			}
		}
		String res = arg0.result;
		try {
			JSONObject root = new JSONObject(res);
			int code = root.getInt("code");
			if (code == 1) {
				String msg = root.getString("msg");
				System.out.println(msg);
				Login login = new Login(code, msg);
				result.resultObject(login);
				
			} else {
				result.resultObject(null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.resultObject(null);
		}
	}

}
