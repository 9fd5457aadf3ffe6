/*
 * Callback that reports null on failure and, on success, reports a GetMoney wrapping the msg
 * string read from the JSON body.
 */
package com.dratevik.server.result;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dratevik.entity.GetMoney;
import com.dratevik.server.DataResult;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMoneyObjectResult extends RequestCallBack<String> {
	private DataResult result;

	public GetMoneyObjectResult(DataResult result) {
		this.result = result;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		result.resultObject(null);
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		String res = arg0.result;
		System.out.println("app马上赚钱"+res);
		try {
			// The whole body must be one JSON object; a top-level array also throws JSONException
			// here.
			JSONObject root = new JSONObject(res);
			String msg=root.getString("msg");
			result.resultObject(new GetMoney(msg));
		} catch (JSONException e) {
			// If msg is missing or the body is not JSON, null is reported.
			e.printStackTrace();
			result.resultObject(null);
		}

	}

}
