/*
 * Callback for the finished list: success reads total and, when it is non-zero, turns every
 * element of the msg array into a Finished entry and reports the list. Failure and JSON errors
 * report null through resultList.
 */
package com.dratevik.server.result;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dratevik.entity.Finished;
import com.dratevik.server.DataResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFinishedFragmentListResult extends RequestCallBack<String> {
	private DataResult result;

	public GetFinishedFragmentListResult(DataResult result) {
		this.result = result;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		result.resultList(null);
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		String res = arg0.result;
		System.out.println(res);
		try {
			JSONObject root = new JSONObject(res);
			int total = root.getInt("total");
			// With total 0 the msg array is not read at all, and the outcome goes through
			// resultObject(null) rather than resultList.
			if (total != 0) {
				JSONArray msg = root.getJSONArray("msg");
				List<Object> list = new ArrayList<Object>();
				for (int i = 0; i < msg.length(); i++) {
					JSONObject current = msg.getJSONObject(i);
					String realRepayDate = current.getString("realRepayDate");
					double hasPrincipal = current.getDouble("hasPrincipal");
					double hasInterest = current.getDouble("hasInterest");
					// Combined repayment, e.g. principal 1000.0 plus interest 35.5 gives 1035.5;
					// Finished receives the principal and this sum, not the interest on its own.
					double hasMoney=hasPrincipal+hasInterest;
					list.add(new Finished(realRepayDate, hasPrincipal, hasMoney));
				}
				result.resultList(list);
			} else {
				result.resultObject(null);
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result.resultList(null);
		}
	}
}
