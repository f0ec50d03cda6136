/*
 * Gathers the string names used as request parameters and as keys in the SDK's preference stores,
 * so every caller spells a key the same way; the class holds only constants. The Model subclasses
 * store their serialized objects under RESET_PW_SWITCH_INFO, USER, USERINFO_CACHE, UNAME_PWD_MAP
 * and TOURIST_USER, so renaming one of those values leaves data already saved under the old name
 * unreachable.
 */
package com.valrelia.android.model;

/**
 * 参数定义类
 */
public final class ParamDefine {

    public static final String UID = "uid";
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String NICKNAME = "nickname";
    public static final String AVATAR = "avatar";
    /**
     * The value is s_avatar, matching the UserParcelable field rather than the constant's own
     * name.
     */
    public static final String BIG_AVATAR = "s_avatar";
    /**
     * Not the same as Model.CALRAVIK_ACCESS_TOKEN, which names the backup preference file rather
     * than a key.
     */
    public static final String ACCESS_TOKEN = "access_token";
    public static final String PHONE_NUM = "phone_num";
    public static final String VERIFY_CODE = "verify_code";
    public static final String NEW_PASSWORD = "new_password";
    public static final String ORIGINAL_PASSWORD = "original_password";
    public static final String UNION_ID = "union_id";
    public static final String SDK = "sdk";

    // 应用层操作
    public static final String DEVICE = "device";
    public static final String ROLE = "role";
    public static final String ZONE_ID = "zone_id";
    public static final String GAME_ID = "game_id";
    public static final String CHANNEL_ID = "channel_id";

    public static final String MERCHANT_ID = "merchant_id";
    public static final String EXTENSION_INFO = "extension_info";

    // 订单
    public static final String ORDER_NO = "order_no";
    public static final String OUT_TRADE_NO = "out_trade_no";
    public static final String ITEM_NAME = "item_name";
    public static final String ITEM_DESC = "item_desc";
    public static final String PAYMENT = "payment";

    // 会话
    public static final String SID = "sid";
    public static final String KEY = "key";

    // 令牌
    public static final String EXPIRE_IN = "expire_in";
    public static final String EXPIRE_TIMES = "expire_times";
    public static final String MONEY = "money";
    public static final String GAME_MONEY = "game_money";
    public static final String REFRESH_TOKEN = "refresh_token";

    // 登陆/注册
    public static final String USER = "user";
    public static final String RESULT = "result";
    public static final String LOGIN = "login";
    public static final String REGISTER = "register";
    public static final String FAST_REGISTER = "fast_register";
    public static final String FAST_LOGIN = "fast_login";
    /**
     * TOKEN and ACCESS_TOKEN are distinct keys with different values.
     */
    public static final String TOKEN = "token";
    public static final String TIMESTAMP = "timestamp";

    // 错误号
    public static final String ERROR_CODE = "error_code";
    public static final String ERROR_MSG = "error_msg";

    // SDK基础函数规定数据
    public static final String split = "&";

    public static final String sign_type = "sign_type";
    /**
     * sign and SIGN hold the same value, so either constant produces the same key; changing one
     * leaves the other as it was.
     */
    public static final String sign = "sign";
    public static final String SIGN = "sign";
    /**
     * Unlike the lower-case values around it, this value is upper case, and Java string comparison
     * is case-sensitive.
     */
    public static final String URL = "URL";
    public static final String partner = "partner";
    public static final String action = "action";
    public static final String charset = "charset";
    public static final String data = "data";
    public static final String platform = "platform";
    public static final String MODEL = "model";
    /**
     * The result flags are the strings 1 and 0, so they match only through string comparison; an
     * integer 1 would not equal them.
     */
    public static final String RESULT_SUCCESS = "1";
    public static final String RESULT_FAILED = "0";

    public static final String VERSION = "version";
    public static final String actionUpdate = "update";

    public static final String USER_AGENT = "user_agent";

    public static final String REMEMBER_PASSWORD = "remember_password";

    // 是否是快速登陆
    public static final String IS_FAST_REG = "is_fast_reg";
    // 缓存用户登陆信息，多账号登录
    public static final String USERINFO_CACHE = "userinfo_cache";

    public static final String HAVE_CHANGE_DEFAULT_USERNAME = "have_change_default_username";
    public static final String HAVE_CHANGE_DEFAULT_PASSWORD = "have_change_default_password";

    public static final String IS_TOURIST_LOGIN = "is_tourist_login";
    /**
     * Shares its value with the UserParcelable field last_login_time.
     */
    public static final String LAST_LOGIN_TIME= "last_login_time";

    /**
     * ResetPwSwitchPreference keeps its serialized switch settings under this key in its
     * reset_password store.
     */
    public static final String RESET_PW_SWITCH_INFO= "reset_pw_switch_info";
    /**
     * The value, reset_finish_to_login, differs from the constant's name.
     */
    public static final String RESET_PWD_FINISH_TO_LOGIN = "reset_finish_to_login";

    public static final String IMEI = "imei";
    public static final String IMEIMD5 = "imei_md5";
    public static final String UUID = "uuid";
    public static final String IMSI = "imsi";


    /**
     * NEW_ACCOUNT maps to new_username, and OLD_PASSWORD is a separate key from ORIGINAL_PASSWORD
     * above.
     */
    public static final String NEW_ACCOUNT = "new_username";
    public static final String OLD_PASSWORD = "old_password";

    /** 上报key **/
    public static final String APPSFLYER_PURCHASE_INFO = "appsflyer_purchase_info";
    public static final String GOOGLE_PURCHASE = "google_purchase";
    public static final String GOOGLE_UPLOAD_INFO = "google_upload_info";

    /** 用户名密码映射 **/
    public static final String UNAME_PWD_MAP = "uname_pwd_map";
    /** 游客用户信息键值 **/
    public static final String TOURIST_USER = "tourist_user";
}
