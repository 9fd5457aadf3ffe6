/*
 * Declares one server call per app action; each takes its form values plus a
 * RequestCallBack<String>. Every method returns void, so the caller gets the server's response
 * text only through that callback. ServerUtils implements each declaration as a single HTTP
 * request whose parameter names must match the server exactly.
 */
package com.dratevik.server;

import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Paged calls take a page number that the implementation sends as a query parameter, for example
 * page 2 becomes curPage=2. getMessage sends it as pageNum instead.
 */
public interface ServerInterface {
	/**
	 * 登录
	 * 
	 * @param phone
	 * @param passWord
	 * @param callback
	 */
	public void getLogin(String phone, String passWord,
			RequestCallBack<String> callback);

	/**
	 * 用户注册-获取验证码
	 * 
	 * @param phone
	 * @param callback
	 */
	public void getRegisterPhoneCode(String phone, RequestCallBack<String> callback);

	/**
	 * 用户注册-下一步
	 * 
	 * @param phone
	 * @param code
	 * @param pass
	 * @param recommendPhone
	 * @param callback
	 */
	public void getRegisterNext(String phone, String code, String pass,
			String recommendPhone, RequestCallBack<String> callback);

	/* 忘记密码-获取验证码 */
	public void getForgetPasswordGetcode(String phone,
			RequestCallBack<String> callback);

	/* 忘记密码-下一步 */
	public void getForgetPasswordNext(String phone, String code,
			RequestCallBack<String> callback);

	/* 更新新密码 */
	public void getNewPasswordUpdate(String newPassword,
			RequestCallBack<String> callback);

	/* 获取资产信息 */
	public void getAssetsFragmentAssets(RequestCallBack<String> callback);

	/* 获得投资记录-收款中 */
	public void getPaymentFragmentPayment(int page,
			RequestCallBack<String> callback);

	/* 获得投资记录-已完结 */
	public void getPaymentFragmentFinished(int page,
			RequestCallBack<String> callback);

	/* 获得投资记录-请求投资信息 */
	public void getPaymentFragmentPaymentShow(int id,
			RequestCallBack<String> callback);

	/* 获得投资记录-提前赎回确认 */
	public void getApplyRedemptionOk(int id, String ben, String li,
			RequestCallBack<String> callback);

	/* 获取资金记录 */
	public void getMoneyRecord(int page, RequestCallBack<String> callback);

	/* 获取资金提现 */
	public void getWithDraw(String money, String code, int bankId,
			RequestCallBack<String> callback);

	/* 点击充值-充值成功进行的操作 */
	public void getRechagegeSuccess(RequestCallBack<String> callback);

	/**
	 * The three string arguments are sent unchanged as the money, name_goods and card_no
	 * parameters of a signed request. The response arrives in requestCallBack.
	 */
	public void getSignature(String money, String name_goods, String card_no,
			RequestCallBack<String> requestCallBack);

	/* 修改密码 */
	public void GetChangePassword(String oldPassword, String newPassword,
			RequestCallBack<String> callback);

	/* 点击帮助中心 */
	public void GetHelpCenter(RequestCallBack<String> callback);

	/* 点击原始股票第一页显示 */
	public void GetBuy(RequestCallBack<String> callback);

	/* 点击原始股票账单页显示 */
	public void GetZhaiQuan(String amount, String smallestFlowUnit,
			RequestCallBack<String> callback);

	/* 订存宝选择界面，确定后的显示 */
	public void GetDingCunBao(String amount, String smallestFlowUnit,
			RequestCallBack<String> callback);

	/* 原始股票确定购买，处理后台信息 */
	public void GetMoney(String amount, int shengyufenshu, String ifAgree,
			RequestCallBack<String> callback);

	/* 我的银行卡设置 */
	public void GetMyBankCard(RequestCallBack<String> callback);

	/* 关于我们 */
	public void getAboutUs(RequestCallBack<String> callback);

	/* 我的消息 */
	public void getMessage(int i, RequestCallBack<String> callback);

	/* 版本信息获取 */
	public void getVersinInfo(RequestCallBack<String> callback);

}
