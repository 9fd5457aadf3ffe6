/*
 * Callback for the asset home request that reports null to its DataResult on failure and, on
 * success, only prints the raw body to standard output.
 */
package com.dratevik.server.result;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dratevik.server.DataResult;

public class GetAssetsFragmentObjectResult extends RequestCallBack<String>{
	/**
	 * Receiver of the outcome, set in the constructor and used by onFailure.
	 */
	private DataResult result;

	public GetAssetsFragmentObjectResult(DataResult result) {
		this.result = result;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		result.resultObject(null);
		
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		String res=arg0.result; 
		System.out.println("资产首页"+res);
		
	}

}
