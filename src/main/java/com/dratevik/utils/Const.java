package com.dratevik.utils;

/**
 * 项目中公用常量
 */
public class Const {

	/**
	 * 公用
	 */
	public static final String BASE_URL = "http://www.finance-app.example/app/";
	// 充值成功接口
	public static final String URL_RECHARGESUCCESS = "http://203.0.113.60:7070/sp2p/app/AppBackgroundMerUrl.do";
	/**
	 * 登录界面
	 */
	// 登陆接口
	public static final String URL_LOGIN = BASE_URL + "NewAppLogin.do";

	/**
	 * 注册界面
	 */
	// 获取验证码接口
	public static final String URL_REGISTERGETCODE = BASE_URL + "SendSMSReg.do";
	// 注册接口
	public static final String URL_REGISTERNEXT = BASE_URL + "NewAppReg.do";
	
	/**
	 * 忘记密码界面
	 */
	// 忘记密码时获取验证码接口接口
	public static final String URL_FORGETPASSGETCODE = BASE_URL + "sendSMSFindPassword.do";
	// 修改新密码接口
	public static final String URL_FORGETPASSNEXT = BASE_URL + "NewAppChangePasswordByPhone.do";

	/**
	 * 首页
	 */
	// 已投金额
	public static final String URL_ASSETSFRAGMENT = BASE_URL + "NewAppFinance.do";
	// 待付款记录 接口
	public static final String URL_PAYMENT = BASE_URL + "AppBorrowRecycleList.do";
	// 已完结记录 接口
	public static final String URL_FINISHED = BASE_URL + "AppBorrowRecycledList.do";
	// 补充说明接口
	public static final String URL_PAYMENT_SHOW = BASE_URL + "AppMyAccountTips.do";
	// 签名接口
	public static final String URL_SIGNATURE = BASE_URL + "AppSign.do";

	/**
	 * 投资界面
	 */
	// 更多项目
	public static final String URL_BUY = BASE_URL + "AppQuery_newPro.do";
	
	/**
	 * 我要取现界面
	 */
	// 查询可取金额接口
	public static final String URL_GETMONEY = BASE_URL + "AppFinanceInvest_newPro.do";
	
	/**
	 * 投资界面
	 */
	// 我要取现接口
	public static final String URL_WITHDRAW = BASE_URL + "AppAddWithdraw.do";
	
	/**
	 * 我的界面
	 */
	// 我的银行卡接口
	public static final String URL_MYBANKCARD = BASE_URL + "AppQueryBankcardList.do";
	// 资金流水记录（资金记录）接口
	public static final String URL_MONEYRECORD = BASE_URL + "AppQueryFundrecordList.do";
	// 修改登录密码接口
	public static final String URL_NEWPASSWORD = BASE_URL + "AppUpdateLoginPass.do";
	// 我要取现此处银行卡取现已用
	public static final String URL_FINDBANKCARD = BASE_URL + "AppQueryWithdraw.do";
	// 增加银行卡返回初始化
	public static final String URL_MYBANKCARDDITALMSG = BASE_URL + "AppQueryCardBin.do";
	// 忘记支付密码,重置密码
	public static final String URL_NEWPASSPORDUPDATE = BASE_URL + "AppUpdatePassword.do";
	// 解绑银行卡
	public static final String URL_MYBANGKCARDUNBING = BASE_URL + "AppBankCardUnBind.do";
	
	/**
	 * 消息界面
	 */
	// 从server获取系统信息接口
	public static final String URL_MESSAGE = BASE_URL + "AppQuerySysMails.do";
	// 已读消息接口
	public static final String URL_MESSAGE_ZNX = BASE_URL + "AppUpdateMail.do";
	
	/**
	 * 帮助中心界面
	 */
	// 帮助中心初始化接口
	public static final String URL_HELPCENTER = BASE_URL + "AppCallCenterInit.do";
	/**
	 * 关于我们界面
	 */
	// 关于我们初始化接口
	public static final String URL_AOUBTUS = BASE_URL + "AboutUs.do";

	/**
	 * pdf
	 */
	// 中华人民共和国债权转让及受让协议信息查询
	public static final String URL_ZHAIQUAN = BASE_URL + "AppPreviewgrdyzqzrxy.do";
	// 定存宝信息查询
	public static final String URL_DINGCUNBAO = BASE_URL + "AppPreviewdcbxy.do"; 
	// 提前赎回
	public static final String URL_APPLYREDEMPTION = BASE_URL + "Apptiqianshuhui.do";
}
