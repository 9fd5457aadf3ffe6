/*
 * Parses the list of unsettled investments into Payment objects for a DataResult listener. When
 * total is non-zero, each msg entry supplies investTime, repayDate, recivedPrincipal, deadline,
 * recivedInterest and tid. A zero total reports resultObject(null), while a transport failure or a
 * JSON error reports resultList(null). Parsing also writes the static recivedPrincipal, which
 * every instance shares.
 */
package com.dratevik.server.result;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dratevik.entity.Payment;
import com.dratevik.server.DataResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 我的投资里 	未还清
 */
public class GetPaymentFragmentListResult extends RequestCallBack<String> {

        private DataResult result;

        /**
         * Overwritten for each parsed record, so after a successful parse it holds the last
         * record's principal. It keeps its old value when total is zero or parsing fails before
         * the first entry.
         */
        public static int recivedPrincipal;
        public static int tid;
        public GetPaymentFragmentListResult(DataResult result) {
            this.result = result;
        }

        @Override
        public void onFailure(HttpException exception, String msg) {
            result.resultList(null);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            String res = responseInfo.result;

            System.out.println("我的投资   还款中" + res);
            try {
                JSONObject json = new JSONObject(res);
                int total = json.getInt("total");
                if (total != 0) {
                    JSONArray jsonArray = json.getJSONArray("msg");
                    List<Object> list = new ArrayList<Object>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String investTime = jsonObject.getString("investTime");
                        String repayDate = jsonObject.getString("repayDate");
                        // Assigns the static field, not a local; the same value also goes into the
                        // Payment.
                        recivedPrincipal = jsonObject.getInt("recivedPrincipal");
                        int deadline = jsonObject.getInt("deadline");
                        double recivedInterest = jsonObject.getDouble("recivedInterest");
                        // This local shadows the static tid, which this method leaves unchanged.
                        int tid = jsonObject.getInt("tid");

                        list.add(new Payment(investTime,repayDate,recivedPrincipal,deadline,recivedInterest,tid));
                    }

                    result.resultList(list);
                } else {
                    // A zero total goes to resultObject, not resultList.
                    result.resultObject(null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                result.resultList(null);
            }
        }
    }
