/*
 * Constants only: the key names for collected data about the app, channel, user, role, device,
 * ads, recharge orders, payment checks and errors, plus a few values that go with those keys.
 * Callers refer to the fields statically, so changing a key's string changes the key used by every
 * caller, while renaming a Java field does not. CoreModel.getUser, for example, writes an empty
 * value under UID, and CoreModel holds matching device values such as isRoot, which defaults to
 * "0".
 */
package com.valrelia.android.model;

/**
 * 收集的数据Key值
 */
public class CollectDefine {

	/**
	 * 联运平台ID
	 */
	public static final String APP_ID = "app_id";
	
	/**
	 * 渠道ID
	 */
	public static final String CHANNEL_ID = "channel_id";
	
	/**
	 * Komoe用户ID (uuid)
	 */
	public static final String UID = "uid";
	
	/**
	 * Komoe用户CODE
	 */
	public static final String CODE = "code";
	
	/**
	 * 用户所在服ID
	 */
	public static final String SERVER_ID = "server_id";
	
	/**
	 * 用户角色名
	 */
	public static final String ROLE = "role";
	
	/**
	 * 用户角色ID
	 */
	public static final String ROLE_ID = "role_id";
	
	public static final String GAME_MONEY = "game_money";
	/**
	 * 用户账号名
	 */
	public static final String ACCOUNT = "account";
	/**
	 * 登录类型
	 */
	public static final String LOGIN_TYPE = "login_type";
	public static final String OPERATORS = "operators";
	public static final String NET = "net";
	public static final String RES = "res";
	public static final String ERROR_LOG = "error_log";
	/**
	 * 广告id
	 */
	public static final String AD_F = "ad_f";
	/**
	 * 广告id2
	 */
	public static final String AD_CHANNEL_ID = "ad_channel_id";
	/**
	 * 广告id3
	 */
	public static final String AD_LOCATION_ID = "ad_location_id";
	/**
	 * 扩展id
	 */
	public static final String AD_EXT = "ad_ext";

	public static final String USERNAME = "username";

	public static final String EMAIL = "email";

	/**
	 * setting: content
	 */
	public static final String CONTENT = "content";

	/**
	 * setting: bind type
	 */
	public static final String BIND_TYPE = "bind_type";

	/**
	 * action name
	 */
	public static final String ACTIONNAME = "actionname";

	/**
	 * Recharge begin: total fee
	 */
	public static final String TOTAL_FEE ="total_fee";

	/**
	 * Recharge begin: recharge order no
	 */
	public static final String RECHARGE_ORDER_NO = "recharge_order_no";

	/**
	 * bs returned order no
	 */
	public static final String BS_TRADE_NO = "bs_trade_no";

	/**
	 * merchant
	 */
	public static final String MERCHANT_ID = "merchant_id";

	/**
	 * pay type, mycard|google|unkown
	 */
	public static final String PAY_TYPE = "pay_type";

	/**
	 * Allowed values for PAY_TYPE. Code should compare against these constants, because the
	 * unknown value's text is exactly the string written here.
	 */
	public static final String PAY_TYPE_MYCARD = "mycard";

	public static final String PAY_TYPE_GOOGLE = "google";

	public static final String PAY_TYPE_UNKNOWN = "unkown";

	/**
	 * google pay out trade no
	 */
	public static final String OUT_TRADE_NO = "out_trade_no";

	/**
	 * code source
	 */
	public static final String TYPE = "type";

	/**
	 * error code
	 */
	public static final String ORIGIN_CODE = "origin_code";

	/**
	 * An int value kept beside the ORIGIN_CODE key rather than a key name itself.
	 */
	public static final int ORIGIN_CODE_NONE = -9999;

	/**
	 * error message
	 */
	public static final String ORIGIN_MESSAGE = "origin_message";

	/**
	 * error message show to user
	 */
	public static final String MESSAGE = "message";

	public static final String SUBJECT ="subject";

	public static final String METHOD = "method";

	/**
	 * sdk version
	 */
	public static final String SDK_VER = "sdk_ver";

	/**
	 * version
	 */
	public static final String VER = "ver";

	/**
	 * version code
	 */
	public static final String VER_CODE = "ver_code";

	/**
	 * PF版本
	 */
	public static final String PF_VER = "pf_ver";

	/**
	 * 设备id
	 */
	public static final String UDID = "udid";

	/**
	 * 设备型号
	 */
	public static final String MODEL = "model";

	public static final String PLATFORM_TYPE = "platform_type";

	/**
	 * 渠道支付流水号
	 */
	public static final String GOOGLE_ORDER_NO = "google_order_no";

	/**
	 * Keys for the price, currency, purchase state and purchase time of a store purchase, grouped
	 * with GOOGLE_ORDER_NO.
	 */
	public static final String GOOGLE_PRICE = "google_price";
	public static final String GOOGLE_PRICE_CURRENCY = "google_price_currency";
	public static final String GOOGLE_PURCHASE_STATE = "google_purchase_state";
	public static final String GOOGLE_PURCHASE_TIME = "google_purchase_time";

	/**
	 * 是否本地支付校验
	 */
	public static final String LOCAL_CHECK = "local_check";

	/**
	 * Counterpart key to LOCAL_CHECK.
	 */
	public static final String SERVER_CHECK = "server_check";

	public static final String SDK_LOG_TYPE = "sdk_log_type";

	/**
	 * 1: root 0: unroot
	 */
	public static final String IS_ROOT = "isRoot";

	/**
	 * 设备分辨率
	 */
	public static final String DP = "dp";
}
