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
	public void callGetConfig(Context context) throws ValreLiaExceptionCode, HttpException, IOException;
	
	public void callGetCountry(Context context) throws ValreLiaExceptionCode;
	
	public Bitmap callGetCaptcha(Context context) throws ValreLiaExceptionCode;
	
	public boolean callTelCheck(Context context, String tel, String type) throws ValreLiaExceptionCode;
	
	public void callPhoneCaptcha(Context context, String tel, String type, String nationCode, String captcha) throws ValreLiaExceptionCode;
	
	public String callPhoneRegister(Context context, String tel, String captcha, String pwd, String nationCode, String uname) throws ValreLiaExceptionCode;
	
	/**
	 * Login with username and password. The overload below takes a sessionId and isBok instead of
	 * a captcha.
	 */
	public ValreLiaAuth callLogin(Context context, String username, String password, String captcha, String type) throws ValreLiaExceptionCode, HttpException, IOException;
	
	public void callLogout(Context context, String accessKey) throws ValreLiaExceptionCode;
	
	public ValreLiaAuth callActivate(Context context, String appId, String isBok) throws ValreLiaExceptionCode;
	
	public ValreLiaAuth callGetMyInfo(Context context, String accessKey) throws ValreLiaExceptionCode, HttpException, IOException;
	
	/**
	 * Full form of the user-info call, carrying channel, login type, app version and role id.
	 */
	public ValreLiaAuth callGetMyInfo(Context context, String accessKey,String type, String isBok, String channel, int loginType, String versionName, int versionCode, String roleId) throws ValreLiaExceptionCode, HttpException, IOException;
	
	public ValreLiaAuth callLogin(Context context, String username, String password, String sessionId,String isBok, String type) throws ValreLiaExceptionCode, HttpException, IOException;
	
	public void callLogActivate(Context context) throws ValreLiaExceptionCode, HttpException, IOException;
	
	public void callCreateRole(Context context, String accessKey, String roleId) throws ValreLiaExceptionCode, HttpException, IOException;
	

	public void callGetPayConfig(Context context) throws ValreLiaExceptionCode, HttpException, IOException;
	
	public String callUpload(Context context, String accessKey,String localPath) throws ValreLiaExceptionCode, HttpException, IOException;
	
	public ValreLiaAuth callBindThirdAccount(Context context, String accessKey, int login_type, String user, String password, String captcha) throws ValreLiaExceptionCode;
	
	public ValreLiaAuth callBindCalravikAccount(Context context, String accessKey, String username, String password, ValreLiaAuth auth) throws ValreLiaExceptionCode;
	
	public ValreLiaAuth callBindSession(Context context, String accessKey, String sessionId, String type, int bind_type)
			throws ValreLiaExceptionCode;

	public String[] callGetSwitch(Context context) throws ValreLiaExceptionCode;
	
	/**
	 * Order call for foreign payments that also carries billing contact and address fields.
	 */
	public String[] buildOrderForeign(Context context,String accessKey, String product_id, String role_id, String serverId,String zoneId, String channel, String orderId, String type, String country, String currency,String price, String games_orderid, String email, String phone, String address, String city, String state, String zip, String notes) throws ValreLiaExceptionCode;
	
	public String[] buildOrder(Context context, String accessKey, String product_id, String product_name,
                                      String product_price, String currency, String roleId, String serverId, String extra,
                                      String callbackUrl, String orderId, String sign) throws ValreLiaExceptionCode;
	
	/**
	 * Time range given by start and end, pagina for the page; the meaning of l is defined by the
	 * implementation.
	 */
	public OrdersResponse queryHistoryOrders(Context context,String accessKey,String uid, String orderType,String status,long start,long end,int pagina,String l) throws ValreLiaExceptionCode;
	
	public Notice callGetNotice(Context context) throws ValreLiaExceptionCode;
	
	public boolean googleVerify(Context context,String accessKey,String orderId) throws ValreLiaExceptionCode, IOException, HttpException;
	
	public boolean uploadGooglePayInfo(Context context,String accessKey, String purchaseData, String orderId, String signature)throws ValreLiaExceptionCode, IOException, HttpException;
	
	/**
	 * Declares no checked exceptions, unlike the other server calls.
	 */
	public Coupon getCoupon(Context context,String uid,String access_token,int dataType);
	
	public Coupon getCoupon(Context context,String uid,String access_token,int dataType,String requestdata);
	
	public void verifyCoupon(Context context,String uid,String access_token) throws ValreLiaExceptionCode;
	
	public void notifyZone(Context context,String uid,String access_token,String serverid,String zone_id,String role_id,String rolelevel) throws ValreLiaExceptionCode;
	
	public Bitmap callGetBitMap4Url(Context context,String url) throws ValreLiaExceptionCode;
	
	public ValreLiaAuth callGetMyInfo(Context context, String uid,String accessKey) throws ValreLiaExceptionCode, HttpException,IOException;
	
	/**
	 * Exchanges oldAccessKey for a new auth result.
	 */
	public ValreLiaAuth callRefreshToken(Context context,String oldAccessKey)  throws ValreLiaExceptionCode, HttpException, IOException ;
	/********************************** 游客登录的api *******************************************/
	public ValreLiaAuth callTouristLogin(Context context, String bok) throws ValreLiaExceptionCode;
	public boolean callTouristBind(Context mContext, String appId, String accessKey, String user, String password, String captcha) throws ValreLiaExceptionCode ;
}
