/*
 * Callback for the message notice list: success reads total and, when it is non-zero, maps each
 * msg element to a Message and reports the list through resultList. A zero total goes to
 * resultObject(null) without reading msg, and failures or JSON errors go to resultList(null).
 */
package com.dratevik.server.result;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dratevik.entity.Message;
import com.dratevik.server.DataResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMessageListResult extends RequestCallBack<String> {
	private DataResult dataResult;
	/**
	 * Static and reassigned for each element, so after a non-empty success it holds the id of the
	 * last message; in this class mailStatus stays a local variable.
	 */
	public static int id;

	public GetMessageListResult(DataResult dataResult) {
		this.dataResult = dataResult;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		dataResult.resultList(null);
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		String result = arg0.result;
		System.out.println("消息公告："+result);
		try {
			JSONObject root = new JSONObject(result);
			int total=root.getInt("total");
			if(total!=0){
				JSONArray msg=root.getJSONArray("msg");
				List<Object> list=new ArrayList<Object>();
				for(int i=0;i<msg.length();i++){
					JSONObject current=msg.getJSONObject(i);
					String sendTime=current.getString("sendTime");
					String mailTitle=current.getString("mailTitle");
					String mailContent=current.getString("mailContent");
					String mailStatus=current.getString("mailStatus");
					id=current.getInt("id");
					
					list.add(new Message(id,sendTime,mailTitle,mailContent,mailStatus));
				}
				dataResult.resultList(list);
				}else{
					dataResult.resultObject(null);
					return;
				}
		} catch (JSONException e) {
			e.printStackTrace();
			dataResult.resultList(null);
		}
	}
}
