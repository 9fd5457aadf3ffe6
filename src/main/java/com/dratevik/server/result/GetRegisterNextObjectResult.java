/*
 * Handles the reply to a registration step by wrapping the response's msg string in a Register and
 * passing it to resultObject. A body that is not JSON or lacks msg reports resultObject(null). A
 * transport failure does not reach the DataResult at all.
 */
package com.dratevik.server.result;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dratevik.entity.Register;
import com.dratevik.server.DataResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册完第一阶段 及前两阶段  保存第二阶段数据
 *
 */
public class GetRegisterNextObjectResult extends RequestCallBack<String> {
        private DataResult result;

        public GetRegisterNextObjectResult(DataResult result) {
            this.result = result;
        }

        /**
         * Empty body: on a network error the caller gets no callback of either kind.
         */
        @Override
        public void onFailure(HttpException exception, String msg) {
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            String res = responseInfo.result;

            try {
                JSONObject json = new JSONObject(res);

                // No status field is checked, so any body with a msg key becomes a Register.
                String msg = json.getString("msg");
                System.out.println(json);
                Register object = new Register(msg);
                result.resultObject(object);
            } catch (JSONException e) {
                e.printStackTrace();
                result.resultObject(null);
            }
        }

    }
