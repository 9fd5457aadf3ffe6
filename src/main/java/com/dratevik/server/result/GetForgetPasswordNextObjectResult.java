package com.dratevik.server.result;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dratevik.entity.Register;
import com.dratevik.server.DataResult;
import com.dratevik.utils.MyCookieStore;

import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class GetForgetPasswordNextObjectResult extends RequestCallBack<String>{
	private DataResult result;
	/**
	 * This is a new HttpUtils for each callback object, created in the field initializer; it
	 * holds the shared cookie store, so the session cookie is kept.
	 */
	final HttpUtils http = new HttpUtils().configCookieStore(MyCookieStore.cookieStore);

	public GetForgetPasswordNextObjectResult(DataResult result) {
		this.result = result;
	}

	/**
	 * Empty body: on a transport failure DataResult gets no callback at all.
	 */
	@Override
	public void onFailure(HttpException arg0, String arg1) {
		
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		DefaultHttpClient dh = (DefaultHttpClient) http.getHttpClient();
		// Every success sets the shared MyCookieStore.cookieStore to the store of this instance's
		// client, which is that shared store.
		MyCookieStore.cookieStore = dh.getCookieStore();
		List<Cookie> cookies = dh.getCookieStore().getCookies();
		for (int i = 0; i < cookies.size(); i++) {
			if ("JSESSIONID".equals(cookies.get(i).getName())) {
				cookies.get(i).getValue();
				break;
			}
		}
		String res=arg0.result;
		try {
			JSONObject root=new JSONObject(res);
			String msg=root.getString("msg");
			System.out.println(root);
			// The msg text is wrapped in Register; a body without msg gives null.
			Register register=new Register(msg);
			result.resultObject(register);
		} catch (JSONException e) {
			e.printStackTrace();
			result.resultObject(null);
		}
	}

}
