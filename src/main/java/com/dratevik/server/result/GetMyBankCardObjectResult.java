/*
 * Fetches the single bound bank card. On a ret_code of "0000" it builds one MyBankCard from the
 * first agreement_list entry plus the top-level user_id and passes it to resultObject. Every other
 * outcome reports resultObject(null): another code, a transport failure, a missing field or an
 * empty list. Unlike the list variant, it reports only through resultObject.
 */
package com.dratevik.server.result;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.dratevik.entity.MyBankCard;
import com.dratevik.server.DataResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取绑定银行卡信息
 *
 */
public class GetMyBankCardObjectResult extends RequestCallBack<String> {

        private DataResult result;

        public GetMyBankCardObjectResult(DataResult result) {
            this.result = result;
        }

        @Override
        public void onFailure(HttpException exception, String msg) {
            result.resultObject(null);
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            String res = responseInfo.result;

            System.out.println("我的银行卡:" + res);
            try {
                JSONObject json = new JSONObject(res);
                String ret_code = json.getString("ret_code");
                if (ret_code.equals("0000")) {
                    JSONArray jsonArray = json.getJSONArray("agreement_list");
                    // Only the first bound card is used; an empty agreement_list throws
                    // JSONException here, which reports null.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    String bank_name = jsonObject.getString("bank_name");
                    String card_no = jsonObject.getString("card_no");
                    String no_agree = jsonObject.getString("no_agree");
                    // user_id comes from the response root, not from the card entry.
                    String user_id = json.getString("user_id");

                    System.out.println("bank_name:" +bank_name + "crad_no:" +card_no);

                    result.resultObject(new MyBankCard(bank_name,card_no,no_agree,user_id));
                } else {
                    // A non-"0000" code yields the same null as a network failure, so the listener
                    // cannot tell them apart.
                    result.resultObject(null);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                result.resultObject(null);
            }
        }
    }
