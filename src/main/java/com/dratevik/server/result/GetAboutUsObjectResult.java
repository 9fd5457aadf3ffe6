/*
 * Callback for the about-us request: a failed request reports null to the DataResult, and a
 * successful one parses the body as a JSON object and hands resultObject an AboutUs built from its
 * msg1 and msg2 strings.
 */
package com.dratevik.server.result;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dratevik.entity.AboutUs;
import com.dratevik.server.DataResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的关于我们
 * 
 */
public class GetAboutUsObjectResult extends RequestCallBack<String> {
	private DataResult dataResult;

	public GetAboutUsObjectResult(DataResult dataResult) {
		this.dataResult = dataResult;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		dataResult.resultObject(null);
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		String result = arg0.result;
		System.out.println("关于我们："+result);
		try {
			// A body that is not a JSON object, or that lacks msg1 or msg2, throws JSONException
			// and goes to the catch, which also reports null.
			JSONObject root = new JSONObject(result);
			String content1=root.getString("msg1");
			String content2=root.getString("msg2");
			AboutUs aboutUs=new AboutUs(content1,content2);
			dataResult.resultObject(aboutUs);
		} catch (JSONException e) {
			e.printStackTrace();
			dataResult.resultObject(null);
		}

	}
	
}
