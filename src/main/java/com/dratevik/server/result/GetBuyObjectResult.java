/*
 * Callback for the purchase request: failure reports null, and success parses the JSON body and
 * reports a MakeMoney holding the usable amount and the remaining count, or null when parsing
 * throws.
 */
package com.dratevik.server.result;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dratevik.entity.MakeMoney;
import com.dratevik.server.DataResult;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBuyObjectResult extends RequestCallBack<String> {
	private DataResult result;

	public GetBuyObjectResult(DataResult result) {
		this.result = result;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		result.resultObject(null);
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		String res = arg0.result;
		System.out.println("购买" + res);
		try {
			JSONObject root = new JSONObject(res);
			// myUsableAmount is read as a double and newshengyufenshu as an int; if either is
			// missing, null is reported.
			double usefulMoney = root.getDouble("myUsableAmount");
			int newshengyufenshu = root.getInt("newshengyufenshu");
			// For a body such as {"myUsableAmount":1500.5,"newshengyufenshu":20}, this reports
			// MakeMoney(1500.5, 20), amount first and count second.
			result.resultObject(new MakeMoney(usefulMoney,newshengyufenshu));
		} catch (JSONException e) {
			e.printStackTrace();
			result.resultObject(null);
		}

	}

}
