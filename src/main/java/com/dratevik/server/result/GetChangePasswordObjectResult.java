/*
 * Callback for the change-login-password request: failure reports null, and success reports a
 * ChangePassword wrapping the msg string taken from the JSON body.
 */
package com.dratevik.server.result;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dratevik.entity.ChangePassword;
import com.dratevik.server.DataResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改登录密码
 */
public class GetChangePasswordObjectResult extends RequestCallBack<String>{
	/**
	 * Receiver of the outcome, set once in the constructor and shared by both callbacks.
	 */
	private DataResult result;

	public GetChangePasswordObjectResult(DataResult result) {
		this.result = result;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		result.resultObject(null);
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		String res = arg0.result;
		System.out.println("修改登录密码："+res);
		try {
			JSONObject root = new JSONObject(res);
			// Only msg is read, and any other keys in the body are ignored.
			String msg=root.getString("msg");
			result.resultObject(new ChangePassword(msg));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
