/*
 * Runs the withdrawal screen. On creation it posts a query for the user's withdrawal data, which
 * fills the static phone number, balance, card number and card id; those values then feed the
 * SMS-code request and the final withdrawal call. Requesting a code starts a background countdown
 * thread whose per-second messages go through the handler to relabel and later re-enable the code
 * button. A confirmed withdrawal goes to ServerUtils with a GetWithDrawObjectResult built from
 * this activity as its DataResult, and resultObject shows the outcome. Leaving by the back arrow
 * or the success dialog returns result code 601 when the launching intent's "key" extra is 601.
 */
package com.dratevik.activity.assets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dratevik.activity.R;
import com.dratevik.entity.WithDraw;
import com.dratevik.server.DataResult;
import com.dratevik.server.ServerUtils;
import com.dratevik.server.result.GetWithDrawObjectResult;
import com.dratevik.utils.MyCookieStore;
import com.dratevik.utils.SysApplication;
import com.dratevik.utils.Tools;

import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawActivity extends Activity implements View.OnClickListener,
        DataResult {
    /**
     * Message code that the handler checks to tell countdown updates from other messages; it only
     * has to match between the countdown thread and the handler.
     */
    private static final int UPDATE = 5; // 提现验证码更新
    // header
    private ImageView ivHeaderLeft;
    private TextView tvTitle;
    private TextView tvUsefulMoney; // 可用余额
    private TextView tvBank; // 提现银行
    private EditText etInputMoney; // 输入提现金额
    private EditText etCode; // 输入验证码
    private Button btnGetCode; // 获取验证码
    private Button btnOk; // 提现按钮
    /**
     * Stays 0 until the withdrawal query succeeds, so until then every amount of 100 or more is
     * refused as exceeding the balance.
     */
    private double userMoney; // 可用余额
    private double inputMoney; // 输入的提现金额
    /**
     * Static fields outlive this activity instance and are overwritten by each successful
     * withdrawal query; phoneNum is sent with the SMS-code request and id with the withdrawal
     * itself.
     */
    private static String phoneNum; // 绑定手机号
    public static String usableSum; // 可用余额
    public static String cardNo; // 银行卡号
    /**
     * Id of the first entry in bankList; if the list is empty it keeps its previous value, which
     * is 0 before any card has been loaded.
     */
    public static int id; // 银行卡id
    private String msgStr; // 提现银行卡信息状态
    private WithDraw withDraw; // 提现对象
    /**
     * Filled with the JSESSIONID cookie value after a successful SMS-code request.
     */
    String sessionId=null;

    private BitmapUtils bitmapUtils = null;
    /** 更新UI的handler */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Shows the countdown number carried in the bundle; once it reaches "0" the original
            // label returns and the button becomes clickable again.
            if (msg.what == UPDATE) {
                Bundle b = msg.getData();
                btnGetCode.setText(b.getString("num"));
                if (btnGetCode.getText().toString().trim().equals("0")) {
                    btnGetCode.setText("获取验证码");
                    btnGetCode.setClickable(true);
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen in the app-wide SysApplication activity list before anything else
        // is set up.
        SysApplication.getInstance().addActivity(this);
        this.setContentView(R.layout.activity_withdraw);
        initHeader();
        // Header first, then init, which ends by sending the bank query; its callback writes to
        // tvUsefulMoney and tvBank, so those views must already be bound.
        init();
    }

    private void initHeader() {
        ivHeaderLeft = (ImageView) findViewById(R.id.header_left_back);
        ivHeaderLeft.setVisibility(View.VISIBLE);
        ivHeaderLeft.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.header_middle_tv);
        tvTitle.setText("提现");
    }

    private void init() {
        LinearLayout root=(LinearLayout) findViewById(R.id.withdraw_root);
        bitmapUtils = new BitmapUtils(this);
        // Loads the background image from the app's assets into the root layout.
        bitmapUtils.display(root, "assets/withdraw_icon_bg.png");
        tvUsefulMoney = (TextView) findViewById(R.id.withdraw_tv_usefulmoney);
        tvBank = (TextView) findViewById(R.id.withdraw_tv_bank);
        etInputMoney = (EditText) findViewById(R.id.withdraw_et_inputmoney);
        etCode = (EditText) findViewById(R.id.withdraw_et_code);
        btnGetCode = (Button) findViewById(R.id.withdraw_btn_get_code);
        btnGetCode.setOnClickListener(this);
        etInputMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Keeps at most two decimal places: for "12.345" the dot is at index 2 and 6-1-2 =
                // 3 digits follow, so the text is cut to "12.34" and the cursor moved to its end.
                // The setText call runs this watcher again on the shorter text, which then passes
                // unchanged.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        etInputMoney.setText(s);
                        etInputMoney.setSelection(s.length());
                    }
                }
                // 第一位不为"."
                if (s.toString().trim().substring(0).equals(".")) {
                    // Only a text that is exactly "." matches, since substring(0) returns the
                    // whole string; it becomes "0." with the cursor placed after the dot.
                    s = "0" + s;
                    etInputMoney.setText(s);
                    etInputMoney.setSelection(2);
                }
                // 第一位为"0",第二位不为"."
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // A leading zero may only be followed by a dot: "05" is cut back to "0", while
                    // "0.5" is kept.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etInputMoney.setText(s.subSequence(0, 1));
                        etInputMoney.setSelection(1);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        btnOk = (Button) findViewById(R.id.withdraw_btn_ok);
        btnOk.setOnClickListener(this);
        initRearchBankMessage();
    }

    /** 提现银行卡信息获取及显示 */
    private void initRearchBankMessage() {
        // Uses the shared MyCookieStore store and also adds the session id from Tools.getCookie as
        // an explicit Cookie header; the reply is handled asynchronously in the callbacks below.
        HttpUtils http = new HttpUtils();
        http.configCookieStore(MyCookieStore.cookieStore);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("auth", Tools.getAuth());
        params.addQueryStringParameter("info", "sampleapp");
        params.addHeader("Cookie", "JSESSIONID=" + Tools.getCookie(this));
        http.send(HttpRequest.HttpMethod.POST,
                "http://www.wealth-platform.example/app/AppQueryWithdraw.do",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        Toast.makeText(WithdrawActivity.this, "获取数据失败！",
                                Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String res = arg0.result;
                        System.out.println("提现：" + res);
                        // Only a msg equal to the success text fills the fields; userMoney is
                        // parsed from usableSum here, and that value is what later caps the
                        // withdrawal amount.
                        try {
                            JSONObject root = new JSONObject(res);
                            msgStr = root.getString("msg");
                            System.out.println(msgStr);
                            if (msgStr.equals("成功")) {
                                phoneNum = root.getString("bindingPhone");
                                usableSum = root.getString("usableSum");
                                userMoney = Double.valueOf(usableSum);
                                System.out.println("usableSum" + usableSum);
                                tvUsefulMoney.setText("￥"
                                        + usableSum.toString().trim());
                                JSONArray bankList = root
                                        .getJSONArray("bankList");
                                // Only the first bound card is used; with no card the bank label
                                // says none is bound, and cardNo and id keep their previous
                                // values.
                                if (bankList.length() > 0) {
                                    JSONObject bankCard = bankList.getJSONObject(0);
                                    cardNo = bankCard.getString("cardNo");
                                    System.out.println("cardNo:" + cardNo);
                                    id = bankCard.getInt("id");
                                    System.out.println("id:" + id);
                                    // 银行卡号后四位
                                    String bankNo = cardNo.toString().trim();
                                    System.out.println("银行卡长度："
                                            + bankNo.length());
                                    // Shows only the last four characters: a 16-digit number
                                    // ending in 1234 appears as "**** **** **** 1234".
                                    String bankNoSub = bankNo.substring(
                                            bankNo.length() - 4,
                                            bankNo.length());
                                    System.out.println("银行卡后四位："+ bankNoSub);
                                    tvBank.setText("**** **** **** "+bankNoSub);
                                } else {
                                    tvBank.setText("您还没有绑定提现银行卡");
                                }
                            }
                            // This msg means the user's personal information is missing; the
                            // screen hands over to MyBankCardActivity and closes itself.
                            if (msgStr.equals("用户的个人信息未填写,无法申请提现")) {
                                startActivity(new Intent(WithdrawActivity.this,
                                        MyBankCardActivity.class));
                                finish();
                                Toast.makeText(WithdrawActivity.this, "未绑定银行卡",
                                        Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.withdraw_btn_get_code:// 获取验证码
                // Sends phoneNum from the last withdrawal query; the button is disabled and the
                // countdown started right after send returns, without waiting for the reply.
                HttpUtils http = new HttpUtils();
                http.configCookieStore(MyCookieStore.cookieStore);
                RequestParams params =new RequestParams();
                params.addQueryStringParameter("auth", Tools.getAuth());
                params.addQueryStringParameter("info", "sampleapp");
                params.addQueryStringParameter("phone", phoneNum);   // 绑定手机号
                http.send(HttpRequest.HttpMethod.POST,"http://www.wealth-platform.example/app/SendWithDrawalSMS.do",params, new RequestCallBack<String>()
		        {
                	@Override
		            public void onFailure(HttpException arg0, String arg1)
		            {
		            	Toast.makeText(WithdrawActivity.this, "请检查网络设置！", Toast.LENGTH_LONG).show();
		            }
                	@Override
		            public void onSuccess(ResponseInfo<String> arg0)
		            {
                		// On success the client's own cookie store replaces the shared
                		// MyCookieStore.cookieStore, so later requests configured with it carry
                		// this session, and the JSESSIONID value is copied into sessionId.
                		DefaultHttpClient dh=(DefaultHttpClient) http.getHttpClient();
                	    MyCookieStore.cookieStore=dh.getCookieStore();
                	  //取出cookies
                	    List<Cookie> cks = dh.getCookieStore().getCookies();
                	    for(int i=0;i<cks.size();i++){
                	      Cookie c = cks.get(i);
                	     if("JSESSIONID".equals(c.getName())){
                	       sessionId=c.getValue();
                	       break;
                	      }
                	    }
		            }
		        });
                btnGetCode.setClickable(false); // 设置不可点击
                btnGetCode.setText("120秒后重试");
                // Counts i from 120 down to 0, sleeping one second before each message, so the
                // button shows 120, 119 and so on and reaches 0 about 121 seconds after the tap.
                // Updates go through the handler because the button may only be changed on the UI
                // thread.
                new Thread() {
                    public void run() {
                        for (int i = 120; i >= 0; i--) {
                            try {
                                Thread.sleep(1000); // 休眠一秒钟
                                Message msg = new Message();
                                msg.what = UPDATE;
                                Bundle b = new Bundle();
                                b.putString("num", i + "");
                                msg.setData(b);
                                handler.sendMessage(msg);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }.start();
                break;
            case R.id.withdraw_btn_ok:// 确定提现按钮
                // Checks run in order: empty text, then the minimum of 100, then the loaded
                // balance. For example, "150" against a balance of 120 passes the minimum but is
                // refused as over the balance.
                String money = etInputMoney.getText().toString();
                if (money == null || money.length() == 0) {
                    Toast.makeText(this, "提现金额不能为空", Toast.LENGTH_LONG).show();
                } else if (Double.valueOf(money) < 100) {
                    Toast.makeText(this, "提现金额小于最低提现金额", Toast.LENGTH_LONG)
                            .show();
                } else {
                    inputMoney = Double.valueOf(money);
                    if (inputMoney > userMoney) {
                        Toast.makeText(this, "您输入的金额超出了可用余额",
                                Toast.LENGTH_LONG).show();
                    } else {
                        String code = etCode.getText().toString().trim();
                        System.out.println(code);
                        // The raw text is sent rather than inputMoney, together with the entered
                        // code and the card id from the query; the GetWithDrawObjectResult is
                        // built with this activity as its DataResult.
                        new ServerUtils(this).getWithDraw(
                                money, code,
                                id, new GetWithDrawObjectResult(this));
                    }
                }
                break;
            case R.id.header_left_back:
                // The launching intent must carry "key" as a numeric string, since Integer.valueOf
                // parses it; only 601 sets a result code, and any other value just finishes.
                String flag = getIntent().getStringExtra("key");
                switch (Integer.valueOf(flag)) {
                    case 601:
                        setResult(601);
                        break;
                }
                finish();
                break;
        }
    }

    @Override
    public void resultList(List<Object> data) {
    }

    @Override
    public void resultObject(Object object) {
        // A null object is treated as a network failure; only content equal to the success text
        // opens the dialog, and any other content leaves the screen as it is.
        withDraw = (WithDraw) object;
        if (withDraw == null) {
            Toast.makeText(this, "请检查网络设置！", Toast.LENGTH_LONG).show();
        } else if (withDraw.getContent().equals("提现成功")) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage("提现成功！")
                    .setPositiveButton("我知道了",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialogInterface,
                                        int which) {
                                    // Same exit as the back arrow, so the caller also receives 601
                                    // after a successful withdrawal.
                                    String flag = getIntent().getStringExtra(
                                            "key");
                                    switch (Integer.valueOf(flag)) {
                                        case 601:
                                            setResult(601);
                                            break;
                                    }
                                    finish();
                                }
                            }).create();
            dialog.show();
        }
    }
}
