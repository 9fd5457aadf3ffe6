/*
 * Backend replacement (the app's real server can't be had here): a small working server on the JDK's HTTP
 * server that answers the app's /app/<Name>.do calls with the fields the app's parsers and screens read.
 * State lives in memory, seeded from a data file (stubs/backend-data.txt); the session is the JSESSIONID
 * cookie. SMS codes go to this server's log, standing in for the SMS gateway. AppSign and
 * AppBackgroundMerUrl are billing: a plain stand-in that always answers unpaid.
 * Run: java -cp target/classes backend.BackendServer <port> <data file>
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class BackendServer {

	static class Account {
		int id;
		String phone, password, bank, cardNo, noAgree;
		double balance;
		List<Map<String, Object>> investments = new ArrayList<>(), finished = new ArrayList<>(),
				funds = new ArrayList<>(), mails = new ArrayList<>();
	}

	private final Map<String, Account> accounts = new LinkedHashMap<>();
	private final Map<String, String> sessions = new HashMap<>(); // JSESSIONID -> phone ("" when logged out)
	private final Map<String, String> resetPhones = new HashMap<>(); // JSESSIONID -> phone verified by SMS
	private final Map<String, String> smsCodes = new HashMap<>(); // phone -> last code sent
	private final List<Map<String, Object>> questions = new ArrayList<>();
	private final Random random = new Random();
	private final File dataDir;
	private String aboutUs1 = "", aboutUs2 = "", versionName = "", versionDesc = "", updateFile = "";
	private int copies, nextTid = 1, nextMail = 1;
	private HttpServer server;
	private LocalDate today = LocalDate.now();

	public BackendServer(File dataFile) throws IOException {
		dataDir = dataFile.getAbsoluteFile().getParentFile();
		for (String line : Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			Account a = accounts.get(f.length > 1 ? f[1] : "");
			switch (f[0]) {
			case "account":
				a = new Account();
				a.phone = f[1];
				a.password = f[2];
				a.balance = Double.parseDouble(f[3]);
				a.id = accounts.size() + 1;
				if (f.length > 4) {
					a.bank = f[4];
					a.cardNo = f[5];
					a.noAgree = f[6];
				}
				accounts.put(a.phone, a);
				break;
			case "invest":
				addInvestment(a, f[2], Integer.parseInt(f[3]), Integer.parseInt(f[4]), Integer.parseInt(f[5]));
				break;
			case "finished":
				a.finished.add(map("realRepayDate", f[2], "hasPrincipal", Double.parseDouble(f[3]),
						"hasInterest", Double.parseDouble(f[4])));
				break;
			case "fund":
				a.funds.add(0, map("fundMode", f[2], "rTime", f[3], "income", Double.parseDouble(f[4]),
						"spending", Double.parseDouble(f[5])));
				break;
			case "mail":
				a.mails.add(map("id", nextMail++, "sendTime", f[2], "mailTitle", f[3], "mailContent", f[4],
						"mailStatus", f[5]));
				break;
			case "help":
				questions.add(map("questionId", questions.size() + 1, "question", f[1], "anwer", f[2]));
				break;
			case "about":
				aboutUs1 = f[1];
				aboutUs2 = f[2];
				break;
			case "copies":
				copies = Integer.parseInt(f[1]);
				break;
			case "version":
				versionName = f[1];
				versionDesc = f[2];
				updateFile = f[3];
				break;
			default:
				throw new IOException("unknown line: " + line);
			}
		}
	}

	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	/** The server's date, which the redemption-day figure and new records follow. */
	public void setToday(LocalDate date) {
		today = date;
	}

	/** The last code the SMS gateway's stand-in sent to a phone, as its log shows it. */
	public synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = new BackendServer(new File(args[1])).start(Integer.parseInt(args[0]));
		System.out.println("backend listening on http://127.0.0.1:" + port);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> p = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		if (path.startsWith("/download/")) {
			File file = new File(dataDir, path.substring("/download/".length()));
			byte[] body = file.getName().equals(updateFile) ? Files.readAllBytes(file.toPath()) : new byte[0];
			send(ex, body.length == 0 ? 404 : 200, body);
			return;
		}
		String session = null;
		for (String header : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>())) {
			for (String cookie : header.split(";")) {
				String[] kv = cookie.trim().split("=", 2);
				if (session == null && kv[0].equals("JSESSIONID") && kv.length == 2 && sessions.containsKey(kv[1])) {
					session = kv[1];
				}
			}
		}
		if (session == null) {
			session = UUID.randomUUID().toString().replace("-", "");
			sessions.put(session, "");
			ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
		}
		String name = path.substring(path.lastIndexOf('/') + 1).replace(".do", "");
		Object answer = answer(name, p, session, ex.getRequestHeaders().getFirst("Host"));
		String body = answer instanceof String ? (String) answer : json(answer); // the agreement previews answer a page
		System.out.println("backend " + name + " " + p + " -> " + body);
		if (answer instanceof String) {
			ex.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
		}
		send(ex, answer == null ? 404 : 200, body.getBytes(StandardCharsets.UTF_8));
	}

	private Object answer(String name, Map<String, String> p, String session, String host) {
		Account me = accounts.get(sessions.get(session));
		switch (name) {
		case "NewAppLogin": {
			Account a = accounts.get(p.get("userName"));
			if (a == null || !a.password.equals(p.get("password"))) {
				return map("code", 0, "msg", "用户名或密码错误");
			}
			sessions.put(session, a.phone);
			return map("code", 1, "msg", "登录成功", "id", a.id, "username", a.phone);
		}
		case "SendSMSReg":
			return accounts.containsKey(p.get("phone")) ? map("msg", "该手机号已注册") : sendCode(p.get("phone"));
		case "sendSMSFindPassword":
		case "SendWithDrawalSMS":
			return accounts.containsKey(p.get("phone")) ? sendCode(p.get("phone")) : map("msg", "该手机号未注册");
		case "NewAppReg": {
			String phone = p.get("phone");
			if (accounts.containsKey(phone)) {
				return map("msg", "该手机号已注册");
			}
			if (!codeMatches(phone, p.get("phonePwd"))) {
				return map("msg", "验证码错误");
			}
			Account a = new Account();
			a.phone = phone;
			a.password = p.get("password");
			a.id = accounts.size() + 1;
			accounts.put(phone, a);
			sessions.put(session, phone);
			return map("msg", "注册并登录成功");
		}
		case "NewAppChangePasswordByPhone":
			if (!accounts.containsKey(p.get("phone")) || !codeMatches(p.get("phone"), p.get("code"))) {
				return map("msg", "验证码错误");
			}
			resetPhones.put(session, p.get("phone"));
			return map("msg", "通过手机找回密码成功");
		case "AppUpdatePassword": {
			String phone = resetPhones.remove(session);
			if (phone == null || !phone.equals(p.get("phone"))) {
				return map("msg", "请先通过手机验证");
			}
			accounts.get(phone).password = p.get("newPassword");
			return map("msg", "通过手机修改密码成功！");
		}
		case "AppCheckVersion":
			return map("versionname", versionName, "desc", versionDesc, "url", "http://" + host + "/download/" + updateFile);
		case "AppCallCenterInit":
			return map("qalist", questions);
		case "AboutUs":
			return map("msg1", aboutUs1, "msg2", aboutUs2);
		case "AppQuery_newPro":
			return map("myUsableAmount", me == null ? 0.0 : me.balance, "newshengyufenshu", copies);
		case "AppPreviewdcbxy":
		case "AppPreviewgrdyzqzrxy":
			return "<html><body><h3>" + (name.equals("AppPreviewdcbxy") ? "定存宝协议" : "债权转让协议") + "</h3><p>协议金额："
					+ p.get("amount") + " 份 x " + p.get("smallestFlowUnit") + " 元</p></body></html>";
		case "AppSign":
		case "AppBackgroundMerUrl":
			return map("ret_code", "1001", "ret_msg", "未支付");
		default:
			return me == null ? map("code", 0, "msg", "请先登录", "ret_code", "9999") : answerAccount(name, p, me);
		}
	}

	private Object answerAccount(String name, Map<String, String> p, Account me) {
		switch (name) {
		case "NewAppFinance": {
			double principal = 0, pending = 0, income = 0;
			for (Map<String, Object> inv : me.investments) {
				principal += (Integer) inv.get("recivedPrincipal");
				pending += (Integer) inv.get("lixi_zong_all") - (Integer) inv.get("recivedInterest");
				income += (Integer) inv.get("recivedInterest");
			}
			for (Map<String, Object> f : me.finished) {
				income += (Double) f.get("hasInterest");
			}
			int unread = 0;
			for (Map<String, Object> m : me.mails) {
				unread += "未读".equals(m.get("mailStatus")) ? 1 : 0;
			}
			return map("sumIncome", money(income), "sumMoney", money(me.balance + principal), "myUsableAmount",
					money(me.balance), "haveMoney", money(principal), "forPayInterest", money(pending), "total", unread);
		}
		case "AppBorrowRecycleList":
			return page(me.investments, p.get("curPage"));
		case "AppBorrowRecycledList":
			return page(me.finished, p.get("curPage"));
		case "AppQueryFundrecordList":
			return page(me.funds, p.get("curPage"));
		case "AppQuerySysMails":
			return page(me.mails, p.get("pageNum"));
		case "AppUpdateMail":
			for (Map<String, Object> m : me.mails) {
				if (String.valueOf(m.get("id")).equals(p.get("id"))) {
					m.put("mailStatus", "已读");
				}
			}
			return map("msg", "成功");
		case "AppMyAccountTips": {
			Map<String, Object> inv = investment(me, p.get("investid"));
			if (inv == null) {
				return map("msg", "投资记录不存在");
			}
			Map<String, Object> tips = new LinkedHashMap<>(inv);
			tips.put("nowDate", today.getDayOfMonth());
			tips.put("newpro", "1");
			tips.put("investId", String.valueOf(inv.get("tid")));
			return tips;
		}
		case "Apptiqianshuhui": {
			Map<String, Object> inv = investment(me, p.get("investId"));
			if (inv == null) {
				return map("ret_code", "9999", "msg", "投资记录不存在");
			}
			double principal = (Integer) inv.get("recivedPrincipal"), interest = Double.parseDouble(p.get("li"));
			me.investments.remove(inv);
			me.finished.add(0, map("realRepayDate", today.toString(), "hasPrincipal", principal, "hasInterest", interest));
			me.balance += principal + interest;
			fund(me, "赎回", principal + interest, 0);
			return map("ret_code", "0000", "msg", "赎回成功");
		}
		case "AppQueryWithdraw":
			if (me.cardNo == null) {
				return map("msg", "用户的个人信息未填写,无法申请提现");
			}
			return map("msg", "成功", "bindingPhone", me.phone, "usableSum", String.valueOf(me.balance),
					"bankList", list(map("cardNo", me.cardNo, "id", me.id)));
		case "AppAddWithdraw": {
			double amount = Double.parseDouble(p.get("money"));
			if (!codeMatches(me.phone, p.get("code"))) {
				return map("msg", "验证码错误");
			}
			if (me.cardNo == null || !String.valueOf(me.id).equals(p.get("bankId"))) {
				return map("msg", "提现银行卡不存在");
			}
			if (amount > me.balance) {
				return map("msg", "可用余额不足");
			}
			me.balance -= amount;
			fund(me, "提现", 0, amount);
			return map("msg", "提现成功");
		}
		case "AppUpdateLoginPass":
			if (!me.password.equals(p.get("oldPassword"))) {
				return map("msg", "旧密码输入错误");
			}
			me.password = p.get("newPassword");
			return map("msg", "新密码修改成功");
		case "AppFinanceInvest_newPro": {
			int n = Integer.parseInt(p.get("amount"));
			if (!"checked".equals(p.get("ifAgree"))) {
				return map("msg", "请先同意借款协议");
			}
			if (n <= 0 || n > copies) {
				return map("msg", "剩余可投份数不足");
			}
			if (n * 100 > me.balance) {
				return map("msg", "可用余额不足");
			}
			copies -= n;
			me.balance -= n * 100;
			addInvestment(me, today.toString(), n * 100, 6, 0);
			fund(me, "投资", 0, n * 100);
			return map("msg", "1");
		}
		case "AppQueryBankcardList":
			if (me.cardNo == null) {
				return map("ret_code", "8901", "ret_msg", "没有记录");
			}
			return map("ret_code", "0000", "ret_msg", "交易成功", "user_id", String.valueOf(me.id), "agreement_list",
					list(map("bank_name", me.bank, "card_no", me.cardNo.substring(me.cardNo.length() - 4), "no_agree", me.noAgree)));
		case "AppBankCardUnBind":
			if (me.noAgree == null || !me.noAgree.equals(p.get("noAgree"))) {
				return map("ret_code", "3001", "ret_msg", "协议号不存在");
			}
			me.bank = me.cardNo = me.noAgree = null;
			return map("ret_code", "0000", "ret_msg", "交易成功");
		default:
			return null;
		}
	}

	private void addInvestment(Account a, String investTime, int principal, int months, int received) {
		LocalDate start = LocalDate.parse(investTime);
		long held = ChronoUnit.MONTHS.between(start, today);
		a.investments.add(map("tid", nextTid++, "investTime", investTime, "repayDate", start.plusMonths(months).toString(),
				"recivedPrincipal", principal, "deadline", months, "recivedInterest", received,
				"lixi_zong_all", (int) Math.round(principal * 0.175 * months / 12),
				"lixi_zong", (int) Math.round(principal * 0.14 * held / 12),
				"lixi_zong_nowback", (int) Math.round(principal * 0.06 * held / 12),
				"isonemonth", held < 1 ? "1" : "0"));
	}

	private Map<String, Object> investment(Account a, String tid) {
		for (Map<String, Object> inv : a.investments) {
			if (String.valueOf(inv.get("tid")).equals(tid)) {
				return inv;
			}
		}
		return null;
	}

	private void fund(Account a, String mode, double income, double spending) {
		a.funds.add(0, map("fundMode", mode, "rTime", today.toString(), "income", income, "spending", spending));
	}

	private Object sendCode(String phone) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		smsCodes.put(phone, code);
		System.out.println("SMS to " + phone + ": " + code);
		return map("msg", "验证码已发送");
	}

	private boolean codeMatches(String phone, String code) {
		return code != null && code.equals(smsCodes.get(phone));
	}

	private static Object page(List<Map<String, Object>> rows, String pageNumber) {
		int from = (Integer.parseInt(pageNumber) - 1) * 10;
		return map("total", rows.size(), "msg", rows.subList(Math.min(from, rows.size()), Math.min(from + 10, rows.size())));
	}

	private static String money(double value) {
		return String.format("%.2f", value);
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static List<Object> list(Object... items) {
		List<Object> l = new ArrayList<>();
		for (Object item : items) {
			l.add(item);
		}
		return l;
	}

	static String json(Object v) {
		if (v instanceof Map) {
			StringBuilder sb = new StringBuilder("{");
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				sb.append(sb.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
			}
			return sb.append('}').toString();
		}
		if (v instanceof List) {
			StringBuilder sb = new StringBuilder("[");
			for (Object item : (List<?>) v) {
				sb.append(sb.length() > 1 ? "," : "").append(json(item));
			}
			return sb.append(']').toString();
		}
		if (v instanceof Number || v == null) {
			return String.valueOf(v);
		}
		return "\"" + v.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
	}

	private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.getResponseHeaders().putIfAbsent("Content-Type", List.of("application/json; charset=UTF-8"));
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
