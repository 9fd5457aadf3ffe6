/*
 * Callback for the redemption request: failure reports null through resultObject, and success
 * reads msg and ret_code from the JSON body and reports an ApplyRedemption, with null again if
 * parsing throws.
 */
package com.dratevik.server.result;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dratevik.entity.ApplyRedemption;
import com.dratevik.server.DataResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请赎回
 */
public class GetApplyRedemptionObjectResult extends RequestCallBack<String> {
	private DataResult result;

	public GetApplyRedemptionObjectResult(DataResult result) {
		this.result = result;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		result.resultObject(null);
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		String res = arg0.result;
		System.out.println("申请赎回："+res);
		try {
			JSONObject root = new JSONObject(res);
			String msg = root.getString("msg");
			// ret_code is read with getString, so a numeric code such as 0 arrives as the text
			// "0"; the constructor takes the code first and the message second, the reverse of the
			// read order.
			String code = root.getString("ret_code");
			ApplyRedemption applyRedemption = new ApplyRedemption(code, msg);
			result.resultObject(applyRedemption);
		} catch (JSONException e) {
			e.printStackTrace();
			result.resultObject(null);
		}

	}

}
