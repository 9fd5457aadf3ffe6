/*
 * Turns a bank-card agreement response into a list of MyBankCard entries for a DataResult
 * listener. onSuccess accepts the body only when ret_code is the string "0000". Any other code, a
 * transport failure or a JSON error reports resultList(null). Each agreement_list entry supplies
 * bank_name, card_no and no_agree.
 */
package com.dratevik.server.result;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dratevik.entity.MyBankCard;
import com.dratevik.server.DataResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取银行卡列表
 *
 */
public class GetMyBankCardListResult extends RequestCallBack<String> {

        private DataResult result;

        public GetMyBankCardListResult(DataResult result) {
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

            System.out.println("我的银行卡列表:" + res);
            try {
                JSONObject json = new JSONObject(res);
                String ret_code = json.getString("ret_code");
                // The code must match "0000" exactly; an empty agreement_list still counts as
                // success and yields an empty list.
                if (ret_code.equals("0000")) {
                    JSONArray jsonArray = json.getJSONArray("agreement_list");
                    List<Object> list = new ArrayList<Object>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String bank_name = jsonObject.getString("bank_name");
                        String card_no = jsonObject.getString("card_no");
                        String no_agree = jsonObject.getString("no_agree");
                        // user_id is read from the top-level object, not the entry, so every card
                        // in the list carries the same value. A missing top-level user_id fails
                        // the whole parse.
                        String user_id = json.getString("user_id");

                        list.add(new MyBankCard(bank_name,card_no,no_agree,user_id));
                    }

                    result.resultList(list);
                } else {
                    result.resultList(null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                result.resultList(null);
            }
        }


    }
