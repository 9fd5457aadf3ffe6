/*
 * Callback for the help center request: success parses the qalist array into HelpCenter entries of
 * question, answer text and id, and reports them through resultList in array order. Failure and
 * parse errors report null through resultObject.
 */
package com.dratevik.server.result;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dratevik.entity.HelpCenter;
import com.dratevik.server.DataResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帮助中心
 * 
 */
public class GetHelpCenterObjectResult extends RequestCallBack<String> {
	private DataResult result;

	public GetHelpCenterObjectResult(DataResult result) {
		this.result = result;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		result.resultObject(null);
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		String res=arg0.result;
		System.out.println("帮助中心："+res);
		try {
			JSONObject root=new JSONObject(res);
			// An empty qalist yields an empty list rather than null, while a missing qalist throws
			// and ends in the catch.
			JSONArray qalist=root.getJSONArray("qalist");
			List<Object> list=new ArrayList<Object>();
			for(int i=0;i<qalist.length();i++){
				JSONObject current=qalist.getJSONObject(i);
				String question=current.getString("question");
				String anwer=current.getString("anwer");
				int questionId=current.getInt("questionId");
				list.add(new HelpCenter(question,anwer,questionId));
			}
			result.resultList(list);
		} catch (JSONException e) {
			e.printStackTrace();
			result.resultObject(null);
		}
		
	}
}
