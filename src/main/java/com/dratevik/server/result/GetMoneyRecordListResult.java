/*
 * Parses a fund-record list response into MoneyRecord objects and hands them to a DataResult
 * listener. As an xUtils RequestCallBack, the HTTP layer calls onSuccess or onFailure for each
 * request. A good body needs an integer total and, when total is non-zero, a msg array whose
 * entries each hold fundMode, rTime, income and spending. A transport failure or malformed JSON
 * both report resultList(null).
 */
package com.dratevik.server.result;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dratevik.entity.MoneyRecord;
import com.dratevik.server.DataResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取 资金记录列表
 *
 */
public class GetMoneyRecordListResult extends RequestCallBack<String> {

        /**
         * Listener for every outcome, set once by the constructor.
         */
        private DataResult result;
        public static int id;
        public static String incomeAndSpending;

        public GetMoneyRecordListResult(DataResult result) {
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

            System.out.println(res);

            try {
                JSONObject json = new JSONObject(res);
                int total = json.getInt("total");
                // A zero total takes the else branch and reports through resultObject(null), not
                // resultList, so the listener must handle both callbacks.
                if (total != 0) {
                    JSONArray jsonArray = json.getJSONArray("msg");
                    List<Object> list = new ArrayList<Object>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String fundMode = jsonObject.getString("fundMode");
                        String rTime = jsonObject.getString("rTime");
                        //以json格式从接口收到的数据为string,double,double格式
                        double income = jsonObject.getDouble("income");
                        double spending = jsonObject.getDouble("spending");


                        // The constructor takes income, spending, rTime, fundMode, which is not
                        // the order the fields are read in.
                        list.add(new MoneyRecord(income,spending, rTime, fundMode));
                    }

                    result.resultList(list);
                } else {
                    result.resultObject(null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A missing key or wrong type in any single entry discards the whole list, not
                // just that record.
                result.resultList(null);
            }
        }


    }
