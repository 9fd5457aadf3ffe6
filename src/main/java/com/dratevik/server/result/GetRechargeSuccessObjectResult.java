/*
 * Callback for the recharge confirmation request. On success it only prints the response body; the
 * DataResult hears from it just on failure, as resultObject(null).
 */
package com.dratevik.server.result;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dratevik.server.DataResult;

/**
 * 充值确认接口
 *
 */
public class GetRechargeSuccessObjectResult extends RequestCallBack<String> {
    /**
     * Read only by onFailure.
     */
    private DataResult result;

    public GetRechargeSuccessObjectResult(DataResult result) {
        this.result = result;
    }

    @Override
    public void onFailure(HttpException exception, String msg) {
        result.resultObject(null);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String res = responseInfo.result;

        // The body is logged but not parsed, and the listener is not called here.
        System.out.println("充值成功"  + res);
        System.out.println("00000");
    }

}
