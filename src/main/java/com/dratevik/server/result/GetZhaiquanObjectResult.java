/*
 * Callback for the transfer-agreement request: success only prints the response body, and the
 * DataResult is called only on failure, with resultObject(null).
 */
package com.dratevik.server.result;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dratevik.server.DataResult;

public class GetZhaiquanObjectResult extends RequestCallBack<String> {
    private DataResult result;

    public GetZhaiquanObjectResult(DataResult result) {
        this.result = result;
    }

    @Override
    public void onFailure(HttpException exception, String msg) {
        result.resultObject(null);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String res = responseInfo.result;
        System.out.println("app债权转让协议"+res);
    }

}
