/*
 * Handles the withdrawal result by wrapping the response's msg string in a WithDraw and passing it
 * to resultObject. A transport failure, invalid JSON or a missing msg all report
 * resultObject(null).
 */
package com.dratevik.server.result;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dratevik.entity.WithDraw;
import com.dratevik.server.DataResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现  提现结果
 *
 */
public class GetWithDrawObjectResult extends RequestCallBack<String> {

        private DataResult result;

        public GetWithDrawObjectResult(DataResult result) {
            this.result = result;
        }

        @Override
        public void onFailure(HttpException exception, String msg) {
            result.resultObject(null);
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            String res = responseInfo.result;

            System.out.println("提现" + res);
            try {
                JSONObject json = new JSONObject(res);

                // No status code is checked, so any body carrying msg, a server-side rejection
                // included, reaches the listener as a WithDraw.
                String msg = json.getString("msg");
                WithDraw object = new WithDraw(msg);
                result.resultObject(object);
            } catch (JSONException e) {
                e.printStackTrace();
                result.resultObject(null);
            }
        }

    }
