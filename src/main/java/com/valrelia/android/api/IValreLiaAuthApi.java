/*
 * Lists the server calls the SDK makes. They cover config and country lists, captcha and phone
 * registration, login, logout and user info, account binding, switches, orders and payment checks,
 * coupons and notices, zone notice, image loading, token refresh and tourist login.
 */
package com.valrelia.android.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.valrelia.android.model.Coupon;
import com.valrelia.android.model.Notice;
import com.valrelia.android.model.OrdersResponse;

import java.io.IOException;

import org.apache.http.HttpException;

/**
 * Calls to the auth and payment server. Most throw ValreLiaExceptionCode when the server reports
 * an error; several also throw HttpException or IOException on transport failure.
 */
public interface IValreLiaAuthApi {
	/**
	 * Declares transport exceptions, so callers can tell an unreachable server from a server
	 * error.
	 */
	public void callGetConfig(Context context) throws ValreLiaExceptionCode, HttpException, IOException;
	
	public void callGetCountry(Context context) throws ValreLiaExceptionCode;
	
	/**
	 * Returns the captcha as a decoded image, not as raw bytes.
	 */
	public Bitmap callGetCaptcha(Context context) throws ValreLiaExceptionCode;
	
	public boolean callTelCheck(Context context, String tel, String type) throws ValreLiaExceptionCode;
	
	public void callPhoneCaptcha(Context context, String tel, String countryId, String captcha, String resetPwd) throws ValreLiaExceptionCode;
	
	/**
	 * The registration result is handed back as a single String.
	 */
	public String callPhoneRegister(Context context, String tel, String countryId, String nickname, String captcha, String pwd) throws ValreLiaExceptionCode;
	
	/**
	 * Login with username and password. The overload below takes a sessionId and isBok instead of
	 * the uid and access key.
	 */
	public ValreLiaAuth callLogin(Context context, String username, String password, String uid, String accessKey) throws ValreLiaExceptionCode, HttpException, IOException;
	
	public void callLogout(Context context, String accessKey) throws ValreLiaExceptionCode;
	
	/**
	 * Returns the account data as a ValreLiaAuth, like the login and info calls.
	 */
	public ValreLiaAuth callActivate(Context context, String accessKey, String activation) throws ValreLiaExceptionCode;
	
	public ValreLiaAuth callGetMyInfo(Context context, String accessKey) throws ValreLiaExceptionCode, HttpException, IOException;
	
	/**
	 * Full form of the user-info call, carrying the third-party login's codes, token and channel type,
	 * and the role id.
	 */
	public ValreLiaAuth callGetMyInfo(Context context, String uid, String accessKey, String googleCode, String refreshToken, int channelType, String appleCode, int appleType, String roleId) throws ValreLiaExceptionCode, HttpException, IOException;
	
	public ValreLiaAuth callLogin(Context context, String username, String password, String sessionId,String isBok, String type) throws ValreLiaExceptionCode, HttpException, IOException;
	
	/**
	 * CollectApiTask calls this, then CollectApi.activate, and retries up to three times when any
	 * of the three exceptions is thrown.
	 */
	public void callLogActivate(Context context) throws ValreLiaExceptionCode, HttpException, IOException;
	
	public void callCreateRole(Context context, String accessKey, String roleId) throws ValreLiaExceptionCode, HttpException, IOException;
	

	public void callGetPayConfig(Context context) throws ValreLiaExceptionCode, HttpException, IOException;
	
	/**
	 * Sends the file at localPath and returns the server's String result.
	 */
	public String callUpload(Context context, String localPath, String shotType) throws ValreLiaExceptionCode, HttpException, IOException;
	
	/**
	 * channelType selects the third-party channel, and tourAccessKey is passed with the account's
	 * own access key.
	 */
	public ValreLiaAuth callBindThirdAccount(Context context, String accessKey, int channelType, String refreshToken, String googleCode, String tourAccessKey) throws ValreLiaExceptionCode;
	
	public ValreLiaAuth callBindCalravikAccount(Context context, String username, String password, String accessKey, ValreLiaAuth auth) throws ValreLiaExceptionCode;
	
	/**
	 * bind_type is an int, while type is a String.
	 */
	public ValreLiaAuth callBindSession(Context context, String accessKey, String sessionId, String type, int bind_type)
			throws ValreLiaExceptionCode;

	/**
	 * The switches come back as a String array.
	 */
	public String[] callGetSwitch(Context context) throws ValreLiaExceptionCode;
	
	/**
	 * Order call for foreign payments, carrying the account, the game's order and the pay type.
	 */
	public String[] buildOrderForeign(Context context, String uid, String mid, String accessKey, String username, String role, String appId, String serverId, String channelId, String merchantId, String totalFee, String gameMoney, String outTradeNo, String subject, String itemDesc, String orderSign, String productId, String notifyUrl, String extensionInfo, String payType) throws ValreLiaExceptionCode;
	
	/**
	 * Returns a String array, as buildOrderForeign does.
	 */
	public String[] buildOrder(Context context, String accessKey, String product_id, String product_name,
                                      String product_price, String currency, String roleId, String serverId, String extra,
                                      String callbackUrl, String orderId, String sign) throws ValreLiaExceptionCode;
	
	/**
	 * Time range given by start and end, pageSize orders per page; pageToken asks for the next page.
	 */
	public OrdersResponse queryHistoryOrders(Context context,String accessKey,String platform, String refreshToken,String status,long start,long end,int pageSize,String pageToken) throws ValreLiaExceptionCode;
	
	public Notice callGetNotice(Context context) throws ValreLiaExceptionCode;
	
	/**
	 * The check of one order is returned as a boolean, and transport failures are thrown.
	 */
	public boolean googleVerify(Context context,String accessKey,String orderId) throws ValreLiaExceptionCode, IOException, HttpException;
	
	public boolean uploadGooglePayInfo(Context context,String accessKey, String purchaseData, String orderId, String signature)throws ValreLiaExceptionCode, IOException, HttpException;
	
	/**
	 * Declares no checked exception, unlike most calls here, so failures can't reach callers as
	 * ValreLiaExceptionCode.
	 */
	public Coupon getCoupon(Context context,String uid,String access_token,int dataType);
	
	/**
	 * Same as the four-argument form, with a requestdata string added.
	 */
	public Coupon getCoupon(Context context,String uid,String access_token,int dataType,String requestdata);
	
	public void verifyCoupon(Context context,String uid,String access_token) throws ValreLiaExceptionCode;
	
	public void notifyZone(Context context,String uid,String access_token,String serverid,String server_name,String role_id,String role_name) throws ValreLiaExceptionCode;
	
	public Bitmap callGetBitMap4Url(Context context,String url) throws ValreLiaExceptionCode;
	
	/**
	 * Three-argument form of the user-info call, taking the uid along with the access key.
	 */
	public ValreLiaAuth callGetMyInfo(Context context, String uid,String accessKey) throws ValreLiaExceptionCode, HttpException,IOException;
	
	/**
	 * Takes the current access key and returns the refreshed account data.
	 */
	public ValreLiaAuth callRefreshToken(Context context,String oldAccessKey)  throws ValreLiaExceptionCode, HttpException, IOException ;
	/********************************** 游客登录的api *******************************************/
	public ValreLiaAuth callTouristLogin(Context context, String captcha) throws ValreLiaExceptionCode;
	/**
	 * Binds the tourist account given by accessKey to a phone number and password, and reports the
	 * result as a boolean.
	 */
	public boolean callTouristBind(Context mContext, String tel, String countryId, String captcha, String accessKey, String pwd) throws ValreLiaExceptionCode ;
}
