/*
 * Callback for this week's messages: success walks the msg array, builds one Message per element
 * from id, send time, title, content and status, and reports the list through resultList; a failed
 * request reports null there too.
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

public class GetMessageThisWeekListResult extends RequestCallBack<String> {
	private DataResult result;
	/**
	 * Static fields written on every loop pass, so a success leaves the final element's status and
	 * id in them, visible to any code reading the class; an empty array does not reset them.
	 */
	public static String mailStatus;
	public static int id;

	public GetMessageThisWeekListResult(DataResult result) {
		this.result = result;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		result.resultList(null);
	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		String res = arg0.result;
		System.out.println("本周"+res);
		try {
			JSONObject root = new JSONObject(res);
			JSONArray msg=root.getJSONArray("msg");
			List<Object> list=new ArrayList<Object>();
			for(int i=0;i<msg.length();i++){
				JSONObject current=msg.getJSONObject(i);
				String sendTime=current.getString("sendTime");
				String mailTitle=current.getString("mailTitle");
				String mailContent=current.getString("mailContent");
				mailStatus=current.getString("mailStatus");
				id=current.getInt("id");
				list.add(new Message(id,sendTime,mailTitle,mailContent,mailStatus));
			}
			result.resultList(list);
		} catch (JSONException e) {
			// Malformed JSON or a missing key reports null, as a failed request does.
			e.printStackTrace();
			result.resultList(null);
		}
	}

}
