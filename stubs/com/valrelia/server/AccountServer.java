// Stand-in for the game's account server (the ValreLia SDK's server), which can't be had here: a
// plain in-memory HTTP server that answers every call of ValreLiaAuthApi, each answer computed from
// the request and from what earlier requests left (accounts, tokens, guests, orders, reports).
// Tests start it in-process; alone: see main.
package com.valrelia.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;

import fi.iki.elonen.NanoHTTPD;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountServer extends NanoHTTPD {
	/** phone codes and guest logins a device key gets before the picture captcha is asked for */
	private static final int FREE_TRIES = 5;
	/** how long a password hash from "rsa" stays good */
	private static final long HASH_LIFE = 5 * 60 * 1000L;
	private static final int[] COUNTRY_IDS = {3, 5, 2, 11, 12, 7};
	private static final int[] DIAL_CODES = {886, 852, 853, 65, 60, 81};
	private static final String[] COUNTRY_NAMES = {"台灣", "香港", "澳門", "新加坡", "马来西亚", "日本"};

	public long tokenLife = 2 * 3600 * 1000L;
	public long longTokenLife = 30L * 24 * 3600 * 1000;
	/** the switches the config gives (openLogin: the notice's) */
	public boolean touristRegister = true, nameRegister = true, appleLogin, reportRevenue, openLogin = true;
	/** while not empty, new accounts start not activated and each code activates one */
	public final Set<String> activationCodes = new HashSet<String>();
	public String noticeTitle = "Welcome", noticeContent = "The account server stand-in is running.";
	/** the collect reports received, in order */
	public final List<Map<String, String>> reports = new CopyOnWriteArrayList<Map<String, String>>();

	private final KeyPair keys;
	private final SecureRandom random = new SecureRandom();
	private final long started = System.currentTimeMillis();
	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Map<String, Token> tokens = new HashMap<String, Token>();
	private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	private final Map<String, Long> hashes = new HashMap<String, Long>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Map<String, String> captchas = new HashMap<String, String>();
	private final Map<String, Integer> tries = new HashMap<String, Integer>();
	private int lastUid = 100000, lastOrder, uploads;

	private static class Account {
		String uid, name, password, nickname, guestKey, third, thirdToken, boundTo, boundGuest, coupon;
		int platform;
		boolean guest, activated, couponUsed;
		final List<String> roles = new ArrayList<String>();
	}

	private static class Token {
		String uid;
		long expires, longExpires;
	}

	private static class Order {
		String orderNo, rechargeNo, uid, outTradeNo, productId, fee, googleOrderNo, price, currency;
		long time;
	}

	private static class Refusal extends RuntimeException {
		final int code;

		Refusal(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** Port 0 takes a free one; getListeningPort() tells it once started. */
	public AccountServer(int port) throws GeneralSecurityException {
		super("127.0.0.1", port);
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		keys = generator.generateKeyPair();
	}

	/** Runs the stand-in alone on the given port (default 8480) until stopped. */
	public static void main(String[] args) throws Exception {
		AccountServer server = new AccountServer(args.length > 0 ? Integer.parseInt(args[0]) : 8480);
		server.start(SOCKET_READ_TIMEOUT, false);
		System.out.println("Account server stand-in on http://127.0.0.1:" + server.getListeningPort());
	}

	/** The code last sent to this phone (a real server would text it). */
	public synchronized String smsCode(String tel) {
		return smsCodes.get(tel);
	}

	/** The text of the picture captcha last shown to this device key. */
	public synchronized String captcha(String key) {
		return captchas.get(key);
	}

	/** The roles reported for this account: "server/role id/name" by notify_zone, the role id by create_role. */
	public synchronized List<String> roles(String uid) {
		return new ArrayList<String>(accounts.get(uid).roles);
	}

	@Override
	public Response serve(IHTTPSession session) {
		try {
			if (session.getMethod() == Method.POST) {
				session.parseBody(new HashMap<String, String>());
			}
			Map<String, String> p = session.getParms();
			String uri = session.getUri();
			String base = "http://" + session.getHeaders().get("host");
			if (uri.equals("/api/captcha")) {
				String text = String.valueOf(1000 + random.nextInt(9000));
				synchronized (this) {
					captchas.put(p.get("key"), text);
				}
				return png(text);
			}
			if (uri.startsWith("/image/")) {
				return png(uri);
			}
			if (!uri.startsWith("/api/")) {
				return newFixedLengthResponse(Response.Status.OK, "text/html", "<html><body><h3>" + uri.substring(1)
						+ "</h3><p>Page of the account server stand-in.</p></body></html>");
			}
			JSONObject answer;
			try {
				synchronized (this) {
					answer = answer(uri.substring(5), p, base);
				}
			} catch (Refusal r) {
				answer = new JSONObject().put("code", r.code).put("message", r.getMessage());
			}
			if (answer == null) {
				return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "no such call: " + uri);
			}
			return newFixedLengthResponse(Response.Status.OK, "application/json", answer.toString());
		} catch (IOException | ResponseException | JSONException | GeneralSecurityException | RuntimeException e) {
			return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", e.toString());
		}
	}

	private JSONObject answer(String api, Map<String, String> p, String base) throws JSONException, GeneralSecurityException {
		long now = System.currentTimeMillis();
		String key = p.get("key"), tel = p.get("tel");
		JSONObject ok = new JSONObject().put("code", 0);
		Account a;
		switch (api) {
		case "config":
			return ok.put("server_time", now).put("tourist_register", bit(touristRegister)).put("name_register", bit(nameRegister))
					.put("apple_login", bit(appleLogin)).put("report_revenue", bit(reportRevenue));
		case "pay_config":
			return ok.put("pay_key", publicKey());
		case "switch":
			return ok.put("find_password_state", "1").put("find_password_url", base + "/reset").put("user_agreement_state", "1")
					.put("user_agreement_url", base + "/agreement").put("customer_service_center_url", base + "/service");
		case "notice":
			return ok.put("open_login", bit(openLogin)).put("has_notice", bit(!empty(noticeTitle))).put("title", noticeTitle).put("type", 1)
					.put("image_url", base + "/image/notice.png").put("content", noticeContent).put("start_time", started).put("end_time", 0);
		case "country": {
			JSONArray list = new JSONArray();
			for (int i = 0; i < COUNTRY_IDS.length; i++) {
				list.put(new JSONObject().put("id", COUNTRY_IDS[i]).put("cname", COUNTRY_NAMES[i]).put("country_id", DIAL_CODES[i]));
			}
			return ok.put("countryList", new JSONObject().put("list", list).toString());
		}
		case "log_activate":
			return ok;
		case "collect":
			reports.add(new HashMap<String, String>(p));
			return ok;
		case "rsa": {
			String hash = hex(8);
			hashes.put(hash, now);
			return ok.put("rsa_key", "-----BEGIN PUBLIC KEY-----\n" + publicKey() + "\n-----END PUBLIC KEY-----")
					.put("hash", hash).put("timestamp", now / 1000);
		}
		case "tel_check":
			free(tel);
			return ok;
		case "phone_captcha": {
			captcha(key, p.get("captcha"));
			country(p.get("country_id"));
			if (empty(p.get("reset_pwd"))) {
				free(tel);
			} else if (byName(tel) == null) {
				throw new Refusal(500003, "No account has this phone number");
			}
			String code = String.valueOf(100000 + random.nextInt(900000));
			smsCodes.put(tel, code);
			System.out.println("Account server stand-in: code for " + tel + " is " + code);
			return ok;
		}
		case "register": {
			country(p.get("country_id"));
			sms(tel, p.get("captcha"));
			free(tel);
			a = newAccount();
			a.name = tel;
			a.password = required(password(p));
			a.nickname = empty(p.get("nickname")) ? tel : p.get("nickname");
			return ok.put("uid", a.uid);
		}
		case "login": {
			a = byName(p.get("username"));
			String pwd = password(p);
			Token t = tokens.get(p.get("access_key"));
			boolean byToken = pwd == null && t != null && a != null && t.uid.equals(a.uid) && now < t.longExpires;
			if (a == null || !(byToken || (pwd != null && pwd.equals(a.password)))) {
				throw new Refusal(500002, "Wrong account or password");
			}
			return login(a, ok);
		}
		case "logout":
			if (tokens.remove(p.get("access_key")) == null) {
				throw expired();
			}
			return ok;
		case "refresh": {
			Token t = tokens.remove(p.get("access_key"));
			if (t == null || now > t.longExpires) {
				throw expired();
			}
			return session(accounts.get(t.uid), ok);
		}
		case "activate":
			a = account(p.get("access_key"));
			if (!activationCodes.remove(p.get("activation"))) {
				throw new Refusal(500008, "Wrong activation code");
			}
			a.activated = true;
			return ok;
		case "myinfo": {
			int platform = num(p.get("channel_type"));
			if (platform == 0) {
				return info(account(p.get("access_key")), ok.put("access_key", p.get("access_key")), base);
			}
			// a known login comes back with the third-party token given earlier, a new one with its id;
			// a guest's bind kept the Google code or Facebook token instead, which the login sends too
			String third = p.get("refresh_token"), id = first(p.get("uid"), p.get("google_code"), p.get("apple_auth_code"));
			a = empty(third) ? byThird(platform, id) : null;
			a = a == null && empty(third) ? byThird(platform, first(p.get("google_code"), p.get("access_key"))) : a;
			for (Account x : accounts.values()) {
				a = third != null && third.equals(x.thirdToken) && x.platform == platform ? x : a;
			}
			if (a == null && (!empty(third) || id == null)) {
				throw new Refusal(900000, "The third-party login has expired, please log in again");
			}
			if (a == null) {
				a = newAccount();
				a.platform = platform;
				a.third = id;
				a.thirdToken = hex(16);
				a.nickname = "Player" + a.uid;
			}
			return info(a, session(a, ok), base);
		}
		case "tourist_login":
			captcha(key, p.get("captcha"));
			a = null;
			for (Account x : accounts.values()) {
				a = x.guest && x.boundTo == null && key != null && key.equals(x.guestKey) ? x : a;
			}
			if (a == null) {
				a = newAccount();
				a.guest = true;
				a.guestKey = key;
				a.nickname = "Guest" + a.uid;
			}
			return login(a, ok);
		case "tourist_bind": {
			Account guest = guest(p.get("access_key"));
			a = byName(p.get("username"));
			if (a == null) {
				throw new Refusal(500003, "No such account");
			}
			if (!a.password.equals(password(p))) {
				throw new Refusal(500002, "Wrong account or password");
			}
			if (a.boundGuest != null) {
				throw new Refusal(500004, "This account is already bound to a guest");
			}
			a.boundGuest = guest.uid;
			guest.boundTo = a.uid;
			return login(a, ok);
		}
		case "tourist_upgrade":
			a = guest(p.get("access_key"));
			country(p.get("country_id"));
			sms(tel, p.get("captcha"));
			free(tel);
			a.password = required(password(p));
			a.name = tel;
			a.guest = false;
			return ok;
		case "third_bind": {
			a = guest(p.get("tour_access_key"));
			int platform = num(p.get("channel_type"));
			String id = first(p.get("google_code"), p.get("access_key"));
			if (id == null) {
				throw new Refusal(900000, "The third-party login has expired, please log in again");
			}
			if (byThird(platform, id) != null) {
				throw new Refusal(500004, "This login already has an account");
			}
			a.guest = false;
			a.platform = platform;
			a.third = id;
			a.thirdToken = hex(16);
			return info(a, session(a, ok), base);
		}
		case "create_role":
			account(p.get("access_key")).roles.add(p.get("role_id"));
			return ok;
		case "notify_zone":
			a = account(p.get("access_key"));
			if (!a.uid.equals(p.get("uid"))) {
				throw expired();
			}
			a.roles.add(p.get("server_id") + "/" + p.get("role_id") + "/" + p.get("role_name"));
			return ok;
		case "order":
		case "order_foreign": {
			a = account(p.get("access_key"));
			if (a.guest) {
				throw new Refusal(-15, "Please bind the guest to an account before paying");
			}
			Order o = new Order();
			o.uid = a.uid;
			o.time = now;
			o.orderNo = "BS" + now + (++lastOrder);
			o.rechargeNo = "R" + now + lastOrder;
			o.outTradeNo = p.get("out_trade_no");
			o.productId = p.get("product_id");
			o.fee = first(p.get("total_fee"), p.get("product_price"));
			orders.put(o.rechargeNo, o);
			return ok.put("order_no", o.orderNo).put("recharge_order_no", o.rechargeNo).put("obfuscated_account_id", a.uid)
					.put("obfuscated_profile_id", o.rechargeNo).put("cashier_url", base + "/cashier/" + o.orderNo);
		}
		case "google_verify": {
			Order o = order(p.get("recharge_order_no"));
			String google = required(p.get("google_order_no"));
			if (o.googleOrderNo != null && !o.googleOrderNo.equals(google)) {
				throw new Refusal(8005, "This order is already paid");
			}
			o.googleOrderNo = google;
			return ok.put("check_result", "0");
		}
		case "google_pay_info": {
			Order o = order(p.get("recharge_order_no"));
			o.price = p.get("price");
			o.currency = p.get("currency");
			return ok;
		}
		case "history_orders": {
			a = account(p.get("access_key"));
			long start = Long.parseLong(first(p.get("start_time"), "0")), end = Long.parseLong(first(p.get("end_time"), "0"));
			int from = num(p.get("page_token")), size = num(p.get("page_size")) > 0 ? num(p.get("page_size")) : 20;
			List<Order> found = new ArrayList<Order>();
			for (Order o : orders.values()) {
				String status = o.googleOrderNo == null ? "unpaid" : "paid";
				long us = o.time * 1000; // the SDK gives the range in microseconds
				if (o.uid.equals(a.uid) && us >= start && (end <= 0 || us <= end) && (empty(p.get("status")) || p.get("status").equals(status))) {
					found.add(o);
				}
			}
			JSONArray page = new JSONArray();
			for (int i = from; i < Math.min(from + size, found.size()); i++) {
				Order o = found.get(i);
				page.put(new JSONObject().put("order_no", o.orderNo).put("recharge_order_no", o.rechargeNo).put("out_trade_no", o.outTradeNo)
						.put("product_id", o.productId).put("total_fee", o.fee).put("price", o.price).put("currency", o.currency)
						.put("google_order_no", o.googleOrderNo).put("status", o.googleOrderNo == null ? "unpaid" : "paid").put("create_time", o.time));
			}
			String data = page.toString();
			Signature signer = Signature.getInstance("SHA256WithRSA");
			signer.initSign(keys.getPrivate());
			signer.update(data.getBytes(StandardCharsets.UTF_8));
			return ok.put("data", data).put("data_sign", Base64.getEncoder().encodeToString(signer.sign()))
					.put("next_page_token", from + size < found.size() ? String.valueOf(from + size) : "").put("request_id", hex(8));
		}
		case "coupon":
			a = account(p.get("access_key"));
			a.coupon = "CP" + a.uid;
			return ok.put("has_coupon", bit(!a.couponUsed)).put("coupon_no", a.coupon).put("title", "Welcome coupon")
					.put("item_name", "Starter pack").put("item_desc", "A gift for new players").put("coupon_status", 0)
					.put("used_begin_time", String.valueOf(now)).put("used_end_time", String.valueOf(now + longTokenLife));
		case "verify_coupon":
			a = accounts.get(p.get("uid"));
			if (a == null || a.couponUsed || a.coupon == null || !a.coupon.equals(p.get("coupon_no"))) {
				throw new Refusal(8004, "This coupon can't be used");
			}
			a.couponUsed = true;
			return ok;
		case "upload":
			uploads++;
			return ok.put("responseStatus", "success").put("size", Base64.getDecoder().decode(required(p.get("file"))).length)
					.put("url", base + "/image/upload" + uploads + ".png");
		default:
			return null;
		}
	}

	private Account newAccount() {
		Account a = new Account();
		a.uid = String.valueOf(++lastUid);
		a.activated = activationCodes.isEmpty();
		accounts.put(a.uid, a);
		return a;
	}

	private Account byName(String name) {
		for (Account a : accounts.values()) {
			if (name != null && name.equals(a.name)) {
				return a;
			}
		}
		return null;
	}

	private Account byThird(int platform, String id) {
		for (Account a : accounts.values()) {
			if (id != null && a.platform == platform && id.equals(a.third)) {
				return a;
			}
		}
		return null;
	}

	/** The account whose unexpired access key this is. */
	private Account account(String token) {
		Token t = token == null ? null : tokens.get(token);
		if (t == null || System.currentTimeMillis() > t.expires) {
			throw expired();
		}
		return accounts.get(t.uid);
	}

	private Account guest(String token) {
		Account a = account(token);
		if (!a.guest || a.boundTo != null) {
			throw new Refusal(500005, "This guest is already bound to an account");
		}
		return a;
	}

	private Order order(String rechargeNo) {
		Order o = rechargeNo == null ? null : orders.get(rechargeNo);
		if (o == null) {
			throw new Refusal(8003, "No such order");
		}
		return o;
	}

	/** A new access key for a: good until expires, refreshable until its long expiry. */
	private JSONObject session(Account a, JSONObject out) throws JSONException {
		Token t = new Token();
		t.uid = a.uid;
		t.expires = System.currentTimeMillis() + tokenLife;
		t.longExpires = System.currentTimeMillis() + longTokenLife;
		String token = hex(16);
		tokens.put(token, t);
		return out.put("uid", a.uid).put("access_key", token).put("expires", t.expires);
	}

	private JSONObject login(Account a, JSONObject out) throws JSONException {
		session(a, out);
		return a.activated ? out : out.put("code", 500001).put("message", "This account is not activated yet");
	}

	private JSONObject info(Account a, JSONObject out, String base) throws JSONException {
		return out.put("uid", a.uid).put("uname", a.nickname).put("face", base + "/image/face" + a.uid + ".png")
				.put("s_face", base + "/image/face" + a.uid + "_s.png").put("refresh_token", a.thirdToken == null ? "" : a.thirdToken)
				.put("is_bind", bit(a.activated));
	}

	/** The password sent as RSA(hash + password), the hash being a fresh one-time hash of "rsa". */
	private String password(Map<String, String> p) throws GeneralSecurityException {
		if (empty(p.get("pwd"))) {
			return null;
		}
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
		String text = new String(rsa.doFinal(Base64.getDecoder().decode(p.get("pwd"))), StandardCharsets.UTF_8);
		Long issued = text.length() < 16 ? null : hashes.remove(text.substring(0, 16));
		if (issued == null || System.currentTimeMillis() - issued > HASH_LIFE) {
			throw new Refusal(-106, "The password key has run out, please try again");
		}
		return text.substring(16);
	}

	/** After FREE_TRIES requests, a device must send the picture captcha last shown to it. */
	private void captcha(String key, String given) {
		Integer n = tries.get(key);
		tries.put(key, n == null ? 1 : n + 1);
		if (n != null && n >= FREE_TRIES && (empty(given) || !given.equals(captchas.remove(key)))) {
			throw new Refusal(-105, "Please enter the picture captcha");
		}
	}

	private void sms(String tel, String code) {
		if (empty(code) || !code.equals(smsCodes.get(tel))) {
			throw new Refusal(500007, "Wrong verification code");
		}
		smsCodes.remove(tel);
	}

	private void free(String tel) {
		if (empty(tel) || byName(tel) != null) {
			throw new Refusal(500006, "This phone number is already registered");
		}
	}

	private void country(String id) {
		for (int known : COUNTRY_IDS) {
			if (String.valueOf(known).equals(id)) {
				return;
			}
		}
		throw new Refusal(500009, "Unknown country");
	}

	private static String required(String value) {
		if (empty(value)) {
			throw new Refusal(400, "A field is missing");
		}
		return value;
	}

	private static Refusal expired() {
		return new Refusal(-101, "Login has expired, please log in again");
	}

	private String publicKey() {
		return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
	}

	private String hex(int bytes) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < bytes; i++) {
			out.append(String.format("%02x", random.nextInt(256)));
		}
		return out.toString();
	}

	private static String first(String... values) {
		for (String value : values) {
			if (!empty(value)) {
				return value;
			}
		}
		return null;
	}

	private static int num(String value) {
		return empty(value) ? 0 : Integer.parseInt(value);
	}

	private static int bit(boolean on) {
		return on ? 1 : 0;
	}

	private static boolean empty(String value) {
		return value == null || value.isEmpty();
	}

	/**
	 * A grey PNG; the digits of text drawn as seven-segment figures (the captcha), other pictures
	 * a plain block whose shade comes from the name.
	 */
	private static Response png(String text) throws IOException {
		int w = 120, h = 48;
		byte[] pixels = new byte[w * h];
		java.util.Arrays.fill(pixels, (byte) (text.matches("\\d+") ? 235 : 96 + (text.hashCode() & 127)));
		// segments a..g of each digit, as bits, and their rectangles {x, y, width, height}
		int[] digits = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};
		int[][] rects = {{2, 0, 14, 3}, {15, 1, 3, 14}, {15, 16, 3, 14}, {2, 29, 14, 3}, {0, 16, 3, 14}, {0, 1, 3, 14}, {2, 14, 14, 3}};
		for (int i = 0; text.matches("\\d+") && i < text.length(); i++) {
			for (int s = 0; s < 7; s++) {
				if ((digits[text.charAt(i) - '0'] >> s & 1) == 1) {
					for (int y = 0; y < rects[s][3]; y++) {
						for (int x = 0; x < rects[s][2]; x++) {
							pixels[(8 + rects[s][1] + y) * w + 10 + i * 26 + rects[s][0] + x] = 20;
						}
					}
				}
			}
		}
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		DeflaterOutputStream deflate = new DeflaterOutputStream(raw);
		for (int y = 0; y < h; y++) {
			deflate.write(0);
			deflate.write(pixels, y * w, w);
		}
		deflate.close();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 0, 0, 0, 0});
		chunk(png, "IDAT", raw.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return newFixedLengthResponse(Response.Status.OK, "image/png", new ByteArrayInputStream(png.toByteArray()), png.size());
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
		DataOutputStream out = new DataOutputStream(png);
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(data);
		out.writeInt(data.length);
		out.writeBytes(type);
		out.write(data);
		out.writeInt((int) crc.getValue());
	}
}
