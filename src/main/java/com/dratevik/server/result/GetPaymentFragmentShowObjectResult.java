/*
 * Reads the interest totals shown in the repayment detail view and passes them to a DataResult
 * listener inside a Payment. isonemonth, lixi_zong and lixi_zong_nowback are also published
 * through static fields. Those fields keep their last values when a later request fails. A missing
 * key, a non-numeric total or a transport failure reports resultObject(null).
 */
package com.dratevik.server.result;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dratevik.entity.Payment;
import com.dratevik.server.DataResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 我的投资里未还款中  在详情中显示的  页面数据
 */
public class GetPaymentFragmentShowObjectResult extends RequestCallBack<String> {

        private DataResult result;

        /**
         * Static, so shared by all instances and set only by onSuccess; null until the first
         * successful parse.
         */
        public static String isonemonth;
        public static int lixi_zong_nowback;
        public static int lixi_zong;


        public GetPaymentFragmentShowObjectResult(DataResult result) {
            this.result = result;
        }

        @Override
        public void onFailure(HttpException exception, String msg) {
            result.resultObject(null);
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            String res = responseInfo.result;

            System.out.println("我的投资  还款中    显示与隐藏" + res);
            try {
                JSONObject json = new JSONObject(res);

                 // The reads run in order, so if a later key is missing, isonemonth is already
                 // updated while the later statics keep their old values.
                 isonemonth = json.getString("isonemonth");
                // getInt truncates a fractional number toward zero, so 12.9 becomes 12. This total
                // stays local and goes only into the Payment.
                int lixi_zong_all = json.getInt("lixi_zong_all");
                 lixi_zong = json.getInt("lixi_zong");
                 lixi_zong_nowback = json.getInt("lixi_zong_nowback");

                // 占位值，只有利息汇总字段来自接口
                String investTime = "11111";
                String repayDate = "22222";
                int recivedPrincipal = 45;
                int deadline = 24;
                int recivedInterest = 4;
                int tid = 1;

                Payment payment =  new Payment(investTime,repayDate,recivedPrincipal,
                        deadline,recivedInterest,tid,lixi_zong_all,lixi_zong,lixi_zong_nowback);
                System.out.println(payment);
                result.resultObject(payment);

            } catch (JSONException e) {
                e.printStackTrace();
                result.resultObject(null);
            }
        }

    }
