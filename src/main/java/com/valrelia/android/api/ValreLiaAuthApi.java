package com.valrelia.android.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.valrelia.android.model.CoreModel;
import com.valrelia.android.model.Coupon;
import com.valrelia.android.model.Notice;
import com.valrelia.android.model.OrdersResponse;
import com.valrelia.android.utils.KeyUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.http.HttpException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP client of the account server. Every call POSTs a form to {server}/api/{name} and hands the
 * JSON answer to the matching ValreLiaAuth parse method. The server's address is the manifest
 * meta-data "valrelia_server_url".
 */
public class ValreLiaAuthApi implements IValreLiaAuthApi {

	public static final String SERVER_URL = "valrelia_server_url";

	@Override
	public void callGetConfig(Context context) throws ValreLiaExceptionCode, HttpException, IOException {
		// checked throws before load. A refused or non-JSON answer leaves the switches unchanged
		// and isCompleteConfig unset.
		CalravikAuthApiConfig.sharedConfig().load(checked(send(context, "config")), false);
	}

	@Override
	public void callGetCountry(Context context) throws ValreLiaExceptionCode {
		// call turns transport failures into ValreLiaExceptionCode. send lets them through as
		// HttpException or IOException.
		new ValreLiaAuth().parseGetCountry(context, call(context, "country"));
	}

	@Override
	public Bitmap callGetCaptcha(Context context) throws ValreLiaExceptionCode {
		try {
			// Fetched by GET with the device key in the query, so it must be the same key that
			// send later adds to the form.
			return callGetBitMap4Url(context, server(context) + "/api/captcha?key=" + URLEncoder.encode(key(context), "UTF-8"));
		} catch (IOException e) {
			throw new ValreLiaExceptionCode(e);
		}
	}

	@Override
	public boolean callTelCheck(Context context, String tel, String type) throws ValreLiaExceptionCode {
		return ValreLiaAuth.parseBooleanResponse(call(context, "tel_check", "tel", tel, "type", type));
	}

	/** Callers pass tel, country id, the picture captcha and the reset-password flag. */
	@Override
	public void callPhoneCaptcha(Context context, String tel, String countryId, String captcha, String resetPwd) throws ValreLiaExceptionCode {
		ValreLiaAuth.parseVoidResponse(call(context, "phone_captcha", "tel", tel, "country_id", countryId,
				"captcha", captcha, "reset_pwd", resetPwd));
	}

	/** Callers pass tel, country id, nickname, the code sent to the phone and the password; returns the uid. */
	@Override
	public String callPhoneRegister(Context context, String tel, String countryId, String nickname, String captcha, String pwd) throws ValreLiaExceptionCode {
		try {
			// The password is enciphered first, which takes a separate rsa request.
			return new ValreLiaAuth().parseRegisterResponse(context, send(context, "register", "tel", tel, "country_id", countryId,
					"nickname", nickname, "captcha", captcha, "pwd", cipher(context, pwd)));
		} catch (HttpException | IOException e) {
			throw new ValreLiaExceptionCode(e);
		}
	}

	/** LoginTask passes the stored uid and access key besides the name and password. */
	@Override
	public ValreLiaAuth callLogin(Context context, String username, String password, String uid, String accessKey) throws ValreLiaExceptionCode, HttpException, IOException {
		ValreLiaAuth auth = new ValreLiaAuth();
		// Each password login costs two requests: rsa, then login.
		auth.parseLoginResponse(send(context, "login", "username", username, "pwd", cipher(context, password),
				"uid", uid, "access_key", accessKey), context);
		return auth;
	}

	@Override
	public void callLogout(Context context, String accessKey) throws ValreLiaExceptionCode {
		ValreLiaAuth.parseVoidResponse(call(context, "logout", "access_key", accessKey));
	}

	/** ActivateTask passes the access token and the activation code. */
	@Override
	public ValreLiaAuth callActivate(Context context, String accessKey, String activation) throws ValreLiaExceptionCode {
		ValreLiaAuth auth = new ValreLiaAuth();
		auth.parseActivateResponse(call(context, "activate", "access_key", accessKey, "activation", activation));
		return auth;
	}

	@Override
	public ValreLiaAuth callGetMyInfo(Context context, String accessKey) throws ValreLiaExceptionCode, HttpException, IOException {
		// This form sends an empty uid.
		return callGetMyInfo(context, "", accessKey);
	}

	/**
	 * The callers pass: channel user id (or the uid), access key, Google server auth code, the
	 * third-party token, channel type (0 = own account, 1 Google, 2 Facebook, 4 Apple), Apple
	 * auth code, Apple type and role id.
	 */
	@Override
	public ValreLiaAuth callGetMyInfo(Context context, String uid, String accessKey, String googleCode, String refreshToken,
			int channelType, String appleCode, int appleType, String roleId) throws ValreLiaExceptionCode, HttpException, IOException {
		ValreLiaAuth auth = new ValreLiaAuth();
		// int fields go out as decimal strings. A null roleId is left out of the form.
		auth.parseMyInfoResponse(send(context, "myinfo", "uid", uid, "access_key", accessKey, "google_code", googleCode,
				"refresh_token", refreshToken, "channel_type", String.valueOf(channelType), "apple_auth_code", appleCode,
				"apple_type", String.valueOf(appleType), "role_id", roleId));
		return auth;
	}

	/** Login that may carry a session (an earlier access key) instead of the password. */
	@Override
	public ValreLiaAuth callLogin(Context context, String username, String password, String sessionId, String isBok, String type) throws ValreLiaExceptionCode, HttpException, IOException {
		ValreLiaAuth auth = new ValreLiaAuth();
		// Uses the renew parse, unlike the other login.
		auth.parseRenewResponse(send(context, "login", "username", username, "pwd", cipher(context, password),
				"access_key", sessionId, "bok", isBok, "type", type), context);
		return auth;
	}

	@Override
	public void callLogActivate(Context context) throws ValreLiaExceptionCode, HttpException, IOException {
		ValreLiaAuth.parseVoidResponse(send(context, "log_activate"));
	}

	@Override
	public void callCreateRole(Context context, String accessKey, String roleId) throws ValreLiaExceptionCode, HttpException, IOException {
		ValreLiaAuth.parseVoidResponse(send(context, "create_role", "access_key", accessKey, "role_id", roleId));
	}

	@Override
	public void callGetPayConfig(Context context) throws ValreLiaExceptionCode, HttpException, IOException {
		// With pay true, only the pay key is read.
		CalravikAuthApiConfig.sharedConfig().load(checked(send(context, "pay_config")), true);
	}

	/** CustomServiceCenterActivity passes the picture's path and the shot type; returns the server's answer. */
	@Override
	public String callUpload(Context context, String localPath, String shotType) throws ValreLiaExceptionCode, HttpException, IOException {
		// The whole file is read into memory and sent Base64 in a form field, so about 4/3 of its
		// size is sent: 3 MB becomes 4 MB.
		byte[] file = FileUtils.readFileToByteArray(new File(localPath));
		String answer = send(context, "upload", "shottype", shotType, "file", Base64.encodeToString(file, Base64.NO_WRAP));
		ValreLiaAuth.parseVoidResponse(answer);
		// The raw answer is returned only after it has been checked not to be an error.
		return answer;
	}

	/** AuthBindTask passes the third-party token, channel type, refresh token, Google code and the guest's access key. */
	@Override
	public ValreLiaAuth callBindThirdAccount(Context context, String accessKey, int channelType, String refreshToken,
			String googleCode, String tourAccessKey) throws ValreLiaExceptionCode {
		ValreLiaAuth auth = new ValreLiaAuth();
		auth.parseMyInfoResponse(call(context, "third_bind", "access_key", accessKey, "channel_type", String.valueOf(channelType),
				"refresh_token", refreshToken, "google_code", googleCode, "tour_access_key", tourAccessKey));
		return auth;
	}

	/** Binds the guest of accessKey to the existing account username/password. */
	@Override
	public ValreLiaAuth callBindCalravikAccount(Context context, String username, String password, String accessKey, ValreLiaAuth auth) throws ValreLiaExceptionCode {
		// A caller may pass an auth to fill; otherwise a new one is used.
		if (auth == null) {
			auth = new ValreLiaAuth();
		}
		try {
			auth.parseLoginResponse(send(context, "tourist_bind", "username", username, "pwd", cipher(context, password),
					"access_key", accessKey), context);
		} catch (HttpException | IOException e) {
			throw new ValreLiaExceptionCode(e);
		}
		return auth;
	}

	@Override
	public ValreLiaAuth callBindSession(Context context, String accessKey, String sessionId, String type, int bindType) throws ValreLiaExceptionCode {
		ValreLiaAuth auth = new ValreLiaAuth();
		// Here tour_access_key carries the guest's key and access_key carries the session.
		auth.parseRenewResponse(call(context, "third_bind", "tour_access_key", accessKey, "access_key", sessionId,
				"type", type, "channel_type", String.valueOf(bindType)), context);
		return auth;
	}

	@Override
	public String[] callGetSwitch(Context context) throws ValreLiaExceptionCode {
		return new ValreLiaAuth().parseSwitchResponse(call(context, "switch"));
	}

	/**
	 * ForeignPayActivity passes: uid, mid, access key, username, role, app id, server id, channel
	 * id, merchant id, total fee, game money, out trade no, subject, item description, order sign,
	 * product id, notify url, extension info and pay type.
	 */
	@Override
	public String[] buildOrderForeign(Context context, String uid, String mid, String accessKey, String username, String role,
			String appId, String serverId, String channelId, String merchantId, String totalFee, String gameMoney,
			String outTradeNo, String subject, String itemDesc, String orderSign, String productId, String notifyUrl,
			String extensionInfo, String payType) throws ValreLiaExceptionCode {
		return new ValreLiaAuth().parseBuildForeignOrderResponse(call(context, "order_foreign", "uid", uid, "mid", mid,
				"access_key", accessKey, "username", username, "role", role, "app_id", appId, "server_id", serverId,
				"channel_id", channelId, "merchant_id", merchantId, "total_fee", totalFee, "game_money", gameMoney,
				"out_trade_no", outTradeNo, "subject", subject, "item_desc", itemDesc, "order_sign", orderSign,
				"product_id", productId, "notify_url", notifyUrl, "extension_info", extensionInfo, "pay_type", payType));
	}

	@Override
	public String[] buildOrder(Context context, String accessKey, String productId, String productName, String productPrice,
			String currency, String roleId, String serverId, String extra, String callbackUrl, String orderId, String sign) throws ValreLiaExceptionCode {
		return new ValreLiaAuth().parseBuildOrderResponse(call(context, "order", "access_key", accessKey, "product_id", productId,
				"product_name", productName, "product_price", productPrice, "currency", currency, "role_id", roleId,
				"server_id", serverId, "extra", extra, "callback_url", callbackUrl, "out_trade_no", orderId, "order_sign", sign));
	}

	/**
	 * QueryHistoryOrdersTask passes the access token, platform, refresh token, status, the time
	 * range, the page size and the page token. The answer's data is checked with the pay key.
	 */
	@Override
	public OrdersResponse queryHistoryOrders(Context context, String accessKey, String platform, String refreshToken, String status,
			long start, long end, int pageSize, String pageToken) throws ValreLiaExceptionCode {
		// payKey is null until the pay config has been loaded.
		return ValreLiaAuth.parseGetOrdersResponse(CalravikAuthApiConfig.sharedConfig().payKey(),
				call(context, "history_orders", "access_key", accessKey, "platform", platform, "refresh_token", refreshToken,
						"status", status, "start_time", String.valueOf(start), "end_time", String.valueOf(end),
						"page_size", String.valueOf(pageSize), "page_token", pageToken));
	}

	@Override
	public Notice callGetNotice(Context context) throws ValreLiaExceptionCode {
		return ValreLiaAuth.parseGetNoticeResponse(context, call(context, "notice"));
	}

	/**
	 * Has the server check a Google purchase: the SDK's recharge order no (the purchase's
	 * obfuscated profile id, PurchasePendding.getDeveloperPayload()) and Google's order id.
	 */
	@Override
	public boolean googleVerify(Context context, String rechargeOrderNo, String googleOrderId) throws ValreLiaExceptionCode, IOException, HttpException {
		return new ValreLiaAuth().parseVerifyForeignOrderResponse(send(context, "google_verify", "recharge_order_no", rechargeOrderNo,
				"google_order_no", googleOrderId));
	}

	/** GooglePay passes the recharge order no, uid, price in micros and currency. */
	@Override
	public boolean uploadGooglePayInfo(Context context, String rechargeOrderNo, String uid, String price, String currency) throws ValreLiaExceptionCode, IOException, HttpException {
		return new ValreLiaAuth().parseUploadGooglePayInfoResponse(send(context, "google_pay_info", "recharge_order_no", rechargeOrderNo,
				"uid", uid, "price", price, "currency", currency));
	}

	@Override
	public Coupon getCoupon(Context context, String uid, String accessToken, int dataType) {
		return getCoupon(context, uid, accessToken, dataType, null);
	}

	@Override
	public Coupon getCoupon(Context context, String uid, String accessToken, int dataType, String requestData) {
		try {
			return ValreLiaAuth.parseGetCouponResponse(context, call(context, "coupon", "uid", uid, "access_key", accessToken,
					"data_type", String.valueOf(dataType), "request_data", requestData));
		} catch (ValreLiaExceptionCode e) {
			// Every failure, transport included, becomes null.
			return null;
		}
	}

	/** AcceptCouponTask passes the uid and the coupon number. */
	@Override
	public void verifyCoupon(Context context, String uid, String couponNo) throws ValreLiaExceptionCode {
		ValreLiaAuth.parseVerifyCouponResponse(context, call(context, "verify_coupon", "uid", uid, "coupon_no", couponNo));
	}

	/** ValreLia.notifyZone passes uid, access token, server id, server name, role id and role name. */
	@Override
	public void notifyZone(Context context, String uid, String accessToken, String serverId, String serverName, String roleId, String roleName) throws ValreLiaExceptionCode {
		ValreLiaAuth.parseVoidResponse(call(context, "notify_zone", "uid", uid, "access_key", accessToken, "server_id", serverId,
				"server_name", serverName, "role_id", roleId, "role_name", roleName));
	}

	@Override
	public Bitmap callGetBitMap4Url(Context context, String url) throws ValreLiaExceptionCode {
		try {
			byte[] data = IOUtils.toByteArray(new URL(url));
			// BitmapFactory returns null for data that is not a picture.
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap == null) {
				// not a picture: an error answer throws with the server's code
				ValreLiaAuth.parseVoidResponse(new String(data, "UTF-8"));
			}
			// When the error parse does not throw, null is returned.
			return bitmap;
		} catch (IOException e) {
			throw new ValreLiaExceptionCode(e);
		}
	}

	@Override
	public ValreLiaAuth callGetMyInfo(Context context, String uid, String accessKey) throws ValreLiaExceptionCode, HttpException, IOException {
		// appleType is 0 here, while OneLoginCheckedThread passes 2.
		return callGetMyInfo(context, uid, accessKey, "", "", 0, "", 0, null);
	}

	@Override
	public ValreLiaAuth callRefreshToken(Context context, String oldAccessKey) throws ValreLiaExceptionCode, HttpException, IOException {
		ValreLiaAuth auth = new ValreLiaAuth();
		auth.parseRefreshTokenResponse(send(context, "refresh", "access_key", oldAccessKey), context);
		return auth;
	}

	/** Login_RegActivity passes the picture captcha, asked for after code -105. */
	@Override
	public ValreLiaAuth callTouristLogin(Context context, String captcha) throws ValreLiaExceptionCode {
		ValreLiaAuth auth = new ValreLiaAuth();
		// A null captcha, as on a first try, is left out of the form.
		auth.parseTouristLoginResponse(call(context, "tourist_login", "captcha", captcha), context);
		return auth;
	}

	/** TouristUpgradeTask passes tel, country id, the phone code, the guest's access key and the new password. */
	@Override
	public boolean callTouristBind(Context context, String tel, String countryId, String captcha, String accessKey, String pwd) throws ValreLiaExceptionCode {
		try {
			return ValreLiaAuth.parseBooleanResponse(send(context, "tourist_upgrade", "tel", tel, "country_id", countryId,
					"captcha", captcha, "access_key", accessKey, "pwd", cipher(context, pwd)));
		} catch (HttpException | IOException e) {
			throw new ValreLiaExceptionCode(e);
		}
	}

	/** Encrypts the server's one-time hash and the password with the server's RSA key. */
	private String cipher(Context context, String password) throws ValreLiaExceptionCode, HttpException, IOException {
		// A null or empty password is sent as it is, with no rsa request.
		if (TextUtils.isEmpty(password)) {
			return password;
		}
		ValreLiaAuth auth = new ValreLiaAuth();
		// A fresh rsa answer is fetched for every encryption, so each cipher text carries a new
		// hash.
		auth.parseRSAResponse(send(context, "rsa"));
		try {
			// PKCS#1 v1.5 padding limits the input to the key size minus 11 bytes. With a 2048-bit
			// key, hash plus password may be at most 245 bytes of UTF-8.
			Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(auth.mRsa.rsa_key, Base64.DEFAULT))));
			// The hash comes first, then the password.
			return Base64.encodeToString(rsa.doFinal((auth.mRsa.hash + password).getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new ValreLiaExceptionCode(e);
		}
	}

	private static JSONObject checked(String answer) throws ValreLiaExceptionCode {
		try {
			// Throws on an answer that is not JSON, and on one carrying an error code.
			JSONObject json = ValreLiaAuth.checkIsJSONObject(answer);
			ValreLiaAuth.checkJSONResponse(json);
			return json;
		} catch (JSONException e) {
			throw new ValreLiaExceptionCode(e);
		}
	}

	/** send() for the calls that report a transport failure as ValreLiaExceptionCode. */
	private static String call(Context context, String path, String... fields) throws ValreLiaExceptionCode {
		try {
			return send(context, path, fields);
		} catch (HttpException | IOException e) {
			throw new ValreLiaExceptionCode(e);
		}
	}

	private static String send(Context context, String path, String... fields) throws HttpException, IOException {
		Map<String, Object> form = new LinkedHashMap<String, Object>();
		// Pairs of key then value; an odd count throws.
		for (int i = 0; i < fields.length; i += 2) {
			form.put(fields[i], fields[i + 1]);
		}
		return send(context, path, form);
	}

	/** POSTs the device and app fields and then the given ones (nulls left out); returns the answer. */
	static String send(Context context, String path, Map<String, Object> fields) throws HttpException, IOException {
		// Insertion order is body order, so the device and app fields come first.
		Map<String, Object> form = new LinkedHashMap<String, Object>();
		form.put("app_id", CoreModel.appId);
		form.put("merchant_id", CoreModel.merchantId);
		form.put("server_id", CoreModel.serverId);
		form.put("channel_id", CoreModel.channel);
		form.put("platform", CoreModel.platform);
		form.put("sdk_ver", CoreModel.sdk_ver);
		form.put("ver", CoreModel.app_ver);
		form.put("udid", CoreModel.udid);
		form.put("key", key(context));
		// A given field with the same key as a base field replaces its value but keeps its
		// position.
		form.putAll(fields);
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, Object> field : form.entrySet()) {
			// A null is left out entirely. An empty string is still sent, as "key=".
			if (field.getValue() != null) {
				// Form encoding turns a space into "+" and escapes "&" and "=".
				body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(server(context) + "/api/" + path).openConnection();
		try {
			// 10 s to connect and 20 s to read. A timeout throws an IOException, which callers
			// treat as an unreachable server.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any final status other than 200 becomes an HttpException, and its body is not read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new HttpException("HTTP " + conn.getResponseCode() + " for " + path);
			}
			return IOUtils.toString(conn.getInputStream(), "UTF-8");
		} finally {
			// Runs on every path, the exceptions included.
			conn.disconnect();
		}
	}

	/** The server's address, from the manifest meta-data SERVER_URL. */
	private static String server(Context context) throws IOException {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String url = info.metaData == null ? null : info.metaData.getString(SERVER_URL);
			// Missing meta-data counts as an IOException. CollectApi then caches the report, and
			// the retry threads keep trying.
			if (TextUtils.isEmpty(url)) {
				throw new IOException("no " + SERVER_URL + " meta-data");
			}
			return url;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IOException(e);
		}
	}

	/** The device key (CoreModel.key, from KeyUtils), which the server keeps captchas and guests under. */
	private static String key(Context context) {
		// Fetched once and kept in CoreModel.key. An empty value is fetched again on the next
		// call.
		if (TextUtils.isEmpty(CoreModel.key)) {
			CoreModel.key = KeyUtils.getInstance(context).getKey();
		}
		return CoreModel.key;
	}
}
