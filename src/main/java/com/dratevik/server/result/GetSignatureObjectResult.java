/*
 * Callback for the transfer-agreement signature request. On success it prints the returned body
 * and passes nothing on; a failure reports resultObject(null) to the DataResult.
 */
package com.dratevik.server.result;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dratevik.server.DataResult;

/**
 *
 * 获取债权转让协议签名结果    用来生成签名串
 */
public class GetSignatureObjectResult extends RequestCallBack<String> {
        private DataResult result;

        public GetSignatureObjectResult(DataResult result) {
            this.result = result;
        }

        @Override
        public void onFailure(HttpException exception, String msg) {
            result.resultObject(null);
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            String res = responseInfo.result;
            // The signature string is only logged; it is not parsed, stored or handed to the
            // listener.
            System.out.println("生成的签名串："+res);
        }
    }
