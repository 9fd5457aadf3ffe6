/*
 * Parses the update-check response into a Version built from versionname, desc and url and passes
 * it to resultObject. A transport failure or a body missing any of those three keys reports
 * resultObject(null).
 */
package com.dratevik.server.result;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dratevik.entity.Version;
import com.dratevik.server.DataResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 程序更新
 *
 */
public class GetVersionResult extends RequestCallBack<String> {
        private DataResult result;

        public GetVersionResult(DataResult result) {
            this.result = result;
        }

        @Override
        public void onFailure(HttpException exception, String msg) {
            result.resultObject(null);
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            String res = responseInfo.result;

            try {
                JSONObject json = new JSONObject(res);
                // All three keys are required, and the Version is built only after every read
                // succeeds, so a partial response never reaches the listener.
                String versionname = json.getString("versionname");
                String desc = json.getString("desc");
                String url = json.getString("url");

                Version version = new Version(versionname,desc,url);
                result.resultObject(version);
            } catch (JSONException e) {
                e.printStackTrace();
                result.resultObject(null);
            }
        }
    }
