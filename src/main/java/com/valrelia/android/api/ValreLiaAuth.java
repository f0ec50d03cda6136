/*
 * Turns JSON text from the account and payment server into login state, order data, coupons,
 * notices and settings, and carries the login state between Android components as a Parcelable.
 * Every method that takes a response string first passes it through checkIsJSONObject, and most
 * then call checkJSONResponse so that any code other than 0 becomes a ValreLiaExceptionCode. The
 * login, tourist, renew and refresh parsers fill mMid, mAccessKey and mExpires, and parseExpires
 * also sets mLongExpires. The static merge methods build instances from cached user records, and
 * writeToParcel must write fields in the same order the Parcel constructor reads them.
 */
package com.valrelia.android.api;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valrelia.android.model.CoreModel;
import com.valrelia.android.model.Country;
import com.valrelia.android.model.Coupon;
import com.valrelia.android.model.Notice;
import com.valrelia.android.model.OrdersResponse;
import com.valrelia.android.model.RSAModel;
import com.valrelia.android.model.TouristUserParceable;
import com.valrelia.android.model.UserModel;
import com.valrelia.android.model.UserParcelable;
import com.valrelia.android.utils.AreaDefault;
import com.valrelia.android.utils.LogUtils;
import com.valrelia.android.utils.Rsa;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ValreLiaAuth implements Parcelable {

    public String mMid;
    /**
     * Token sent with authenticated requests; parseRefreshTokenResponse stores "" when the
     * response omits it.
     */
    public String mAccessKey;
    /**
     * Renewal time produced by parseExpires, two thirds of the way from now to the server expiry,
     * kept as a millisecond string.
     */
    public String mExpires;
    public String mUName;
    public String mAvatar;
    public String mBig_Avatar;
    /**
     * Filled from the "refresh_token" field in parseMyInfoResponse.
     */
    public String third_accessKey;
    /**
     * False only when a login, tourist or renew response carries code 500001, or when a cached
     * activation string is not "true".
     */
    public boolean mActivate;
    public RSAModel mRsa;
    public Coupon mCoupon;
    public Notice mNotice;
    /**
     * Full server expiry string as received, or the 30-day default, so callers can compare it with
     * the earlier renewal time in mExpires.
     */
    public String mLongExpires;

    public ValreLiaAuth() {
    }

    /**
     * Gives nothing back on success; a non-zero code or unparsable text reaches the caller as
     * ValreLiaExceptionCode.
     */
    public static void parseVoidResponse(String responseJsonString) throws ValreLiaExceptionCode {
        try {
            JSONObject result = ValreLiaAuth.checkIsJSONObject(responseJsonString);
            ValreLiaAuth.checkJSONResponse(result);
        } catch (JSONException e) {
            throw new ValreLiaExceptionCode(e);
        }
    }

    /**
     * Either returns true or throws, so callers only learn of failure through the exception.
     */
    public static boolean parseBooleanResponse(String responseJsonString) throws ValreLiaExceptionCode {
        try {
            JSONObject result = ValreLiaAuth.checkIsJSONObject(responseJsonString);
            ValreLiaAuth.checkJSONResponse(result);
            return true;
        } catch (JSONException e) {
            throw new ValreLiaExceptionCode(e);
        }
    }

    /**
     * Skips checkJSONResponse because code 500001 is a success here. Fields are assigned before
     * the code is checked, so a rejected response still overwrites mMid, mAccessKey and mExpires.
     * A non-numeric "expires" makes parseExpires throw NumberFormatException, which this catch
     * does not handle.
     */
    public void parseLoginResponse(String responseJsonString, Context context) throws ValreLiaExceptionCode {
        try {
            JSONObject result = ValreLiaAuth.checkIsJSONObject(responseJsonString);
            mMid = result.optString("uid");
            mAccessKey = result.optString("access_key");
            mExpires = parseExpires(result, context);
            int code = result.optInt("code", -1);
            if (code == 0 || code == 500001) {
                // Code 0 gives mActivate true and 500001 gives false; a missing code reads as -1
                // and goes to the error branch.
                mActivate = code != 500001;
            } else {
                String errorDescription = result.optString("message", "invalid response");
                throw new ValreLiaExceptionCode(code, errorDescription, result);
            }
        } catch (JSONException e) {
            throw new ValreLiaExceptionCode(e);
        }
    }

    /**
     * Success is decided by the presence of rsa_key, not by the code, so a response with a
     * non-zero code but a key still succeeds. With no key, the response's own code is used,
     * falling back to E_CODE_PWD_TIMEOUT when none is given.
     */
    public void parseLoginRSATimeOut(String responseJsonString) throws ValreLiaExceptionCode {
        try {
            JSONObject result = ValreLiaAuth.checkIsJSONObject(responseJsonString);
            String rsaKey = result.optString("rsa_key");
            if (TextUtils.isEmpty(rsaKey)) {
                int code = result.optInt("code", ValreLiaExceptionCode.E_CODE_PWD_TIMEOUT);
                String errorDescription = result.optString("message", "invalid response");
                throw new ValreLiaExceptionCode(code, errorDescription, result);
            }

            RSAModel rsa = new RSAModel();
            // trim only removes the outer whitespace, so line breaks inside the key body stay.
            rsa.rsa_key = rsaKey.replace("-----BEGIN PUBLIC KEY-----", "")
                    .replace("-----END PUBLIC KEY-----", "").trim(); // 把-----开头和结尾删除，去掉头尾空格（有换行）
            rsa.hash = result.optString("hash");
            // optInt yields 0 when the timestamp is absent.
            rsa.timestamp = result.optInt("timestamp");
            mRsa = rsa;
        } catch (JSONException e) {
            throw new ValreLiaExceptionCode(e);
        }
    }

    /**
     * Same rules as parseLoginResponse: fields are set first, then codes other than 0 and 500001
     * throw.
     */
    public void parseTouristLoginResponse(String responseJsonString, Context context) throws ValreLiaExceptionCode {
        try {
            JSONObject result = ValreLiaAuth.checkIsJSONObject(responseJsonString);
            mMid = result.optString("uid");
            mAccessKey = result.optString("access_key");
            mExpires = parseExpires(result, context);
            // 默认激活，未激活code，返回500001
            int code = result.optInt("code", -1);
            if (code == 0 || code == 500001) {
                mActivate = code != 500001;
            } else {
                String errorDescription = result.optString("message", "invalid response");
                throw new ValreLiaExceptionCode(code, errorDescription, result);
            }
        } catch (JSONException e) {
            throw new ValreLiaExceptionCode(e);
        }
    }

    /**
     * Example: curTime 1,000,000 and expires 4,000,000 give renewTime 2 × 3,000,000 / 3 +
     * 1,000,000 = 3,000,000. With no "expires" field, the default is now plus 2,592,000,000 ms (30
     * days), which gives renewal after 20 days. mLongExpires takes the raw string either way.
     */
    public String parseExpires(JSONObject json, Context context) {
        long curTime = CalravikAuthApiConfig.getSystemTime();
        // 有效期设为1个月
        long defaultExpiresTime = curTime + 2592000000L;
        // expires为毫秒时间戳
        String expiresTimeStr = json.optString("expires",
                String.valueOf(defaultExpiresTime));
        // 转换时间戳
        long lon = Long.valueOf(expiresTimeStr);
        // 新建存储的失效时间，取总有效时长2/3
        long renewTime = 2 * (lon - curTime) / 3 + curTime;
        mLongExpires = expiresTimeStr;
        // A negative result, for example from expires −3,000,000 with curTime 1,000,000 (giving
        // −1,666,666), is reported through CollectApi with the tag expires_91001 and still
        // returned unchanged.
        if (renewTime < 0) {
            new CollectApi(context).check("1", "" + System.currentTimeMillis(), expiresTimeStr, "",
                    "expires_91001");
        }
        return String.valueOf(renewTime);
    }

    /**
     * Unlike parseLoginRSATimeOut, this requires code 0 first. A missing rsa_key therefore throws
     * with code 0, because checkJSONResponse has already passed.
     */
    public void parseRSAResponse(String responseJsonString) throws ValreLiaExceptionCode {
        try {
            JSONObject result = ValreLiaAuth.checkIsJSONObject(responseJsonString);
            ValreLiaAuth.checkJSONResponse(result);
            String rsaKey = result.optString("rsa_key");
            if (TextUtils.isEmpty(rsaKey)) {
                int code = result.optInt("code", -1);
                String errorDescription = result.optString("message", "invalid response");
                throw new ValreLiaExceptionCode(code, errorDescription, result);
            }

            RSAModel rsa = new RSAModel();
            rsa.rsa_key = rsaKey.replace("-----BEGIN PUBLIC KEY-----", "")
                    .replace("-----END PUBLIC KEY-----", "").trim(); // 把-----开头和结尾删除，去掉头尾空格（有换行）
            rsa.hash = result.optString("hash");
            rsa.timestamp = result.optInt("timestamp");
            mRsa = rsa;
        } catch (JSONException e) {
            throw new ValreLiaExceptionCode(e);
        }
    }

    /**
     * Requires code 0, then replaces the profile fields, using defaults where the response is
     * silent.
     */
    public void parseMyInfoResponse(String responseJsonString) throws ValreLiaExceptionCode {
        try {
            JSONObject result = ValreLiaAuth.checkIsJSONObject(responseJsonString);
            ValreLiaAuth.checkJSONResponse(result);
            mMid = result.optString("uid");
            // mMid must be assigned first, because a missing "uname" falls back to the uid just
            // read.
            mUName = result.optString("uname", mMid);
            mAvatar = result.optString("face", CoreModel.DEFAULT_HEAD_IMAGE);
            mBig_Avatar = result.optString("s_face", CoreModel.DEFAULT_HEAD_IMAGE);
            third_accessKey = result.optString("refresh_token", "");
            mAccessKey= result.optString("access_key");
            // A missing is_bind counts as 1, so the user is treated as activated.
            mActivate = (result.optInt("is_bind", 1) == 1);
        } catch (JSONException e) {
            throw new ValreLiaExceptionCode(e);
        }
    }

    /**
     * Any response that passes checkJSONResponse marks the user activated; no field is read.
     */
    public void parseActivateResponse(String responseJsonString) throws ValreLiaExceptionCode {
        try {
            JSONObject result = ValreLiaAuth.checkIsJSONObject(responseJsonString);
            ValreLiaAuth.checkJSONResponse(result);
            // 返回成功,即已激活
            mActivate = true;
        } catch (JSONException e) {
            throw new ValreLiaExceptionCode(e);
        }
    }

    /**
     * Returns {cashier_url, order_no}; missing fields come back as "" rather than null.
     */
    public String[] parseBuildOrderResponse(final String responseJsonString) throws ValreLiaExceptionCode {
        try {
            JSONObject result = ValreLiaAuth.checkIsJSONObject(responseJsonString);
            ValreLiaAuth.checkJSONResponse(result);
            return new String[]{
                    result.optString("cashier_url"),
                    result.optString("order_no")};
        } catch (JSONException e) {
            throw new ValreLiaExceptionCode(e);
        }
    }

    public String[] parseBuildForeignOrderResponse(final String responseJsonString) throws ValreLiaExceptionCode {
        try {
            JSONObject result = ValreLiaAuth.checkIsJSONObject(responseJsonString);
            ValreLiaAuth.checkJSONResponse(result);
            return new String[]{
                    result.optString("order_no"),
                    result.optString("recharge_order_no"),
                    result.optString("obfuscated_account_id"),
                    result.optString("obfuscated_profile_id")};
        } catch (JSONException e) {
            throw new ValreLiaExceptionCode(e);
        }
    }

    /**
     * True only when check_result is "0"; a numeric 0 also matches because optString converts it
     * to "0". Malformed JSON maps to code -100099 instead of wrapping the JSONException.
     */
    public boolean parseVerifyForeignOrderResponse(final String responseJsonString) throws ValreLiaExceptionCode {
        try {
            JSONObject result = ValreLiaAuth.checkIsJSONObject(responseJsonString);
            ValreLiaAuth.checkJSONResponse(result);
            String result_s = result.optString("check_result");
            return (!TextUtils.isEmpty(result_s))&&(result_s.equals("0"));
        } catch (JSONException e) {
            throw new ValreLiaExceptionCode(-100099);
        }
    }

    /**
     * checkJSONResponse has already required code 0, so a failing upload shows up as an exception
     * and not as a false return. JSON errors map to -100099.
     */
    public boolean parseUploadGooglePayInfoResponse(final String responseJsonString) throws ValreLiaExceptionCode {
        try {
            JSONObject result = ValreLiaAuth.checkIsJSONObject(responseJsonString);
            ValreLiaAuth.checkJSONResponse(result);
            String result_s = result.optString("code");
            return (!TextUtils.isEmpty(result_s))&&(result_s.equals("0"));
        } catch (JSONException e) {
            throw new ValreLiaExceptionCode(-100099);
        }
    }

    /**
     * Only the token and expiry change; mMid and mActivate keep their previous values.
     */
    public void parseRefreshTokenResponse(String responseJsonString, Context context) throws ValreLiaExceptionCode {
        try {
            JSONObject result = ValreLiaAuth.checkIsJSONObject(responseJsonString);
            ValreLiaAuth.checkJSONResponse(result);
            mAccessKey = result.optString("access_key", "");
            mExpires = parseExpires(result, context);
        } catch (JSONException e) {
            throw new ValreLiaExceptionCode(e);
        }
    }

    /**
     * Unlike parseLoginResponse, the code is checked before any field is written, so a rejected
     * renewal leaves this object unchanged.
     */
    public void parseRenewResponse(String responseJsonString, Context context) throws ValreLiaExceptionCode {
        try {
            JSONObject result = ValreLiaAuth.checkIsJSONObject(responseJsonString);
            // 默认激活，未激活code，返回500001
            int code = result.optInt("code", -1);
            if (code == 0 || code == 500001) {
                mActivate = code != 500001;
            } else {
                String errorDescription = result.optString("message", "invalid response");
                throw new ValreLiaExceptionCode(code, errorDescription, result);
            }
            mMid = result.optString("uid");
            mAccessKey = result.optString("access_key");
            mExpires = parseExpires(result, context);
        } catch (JSONException e) {
            throw new ValreLiaExceptionCode(e);
        }
    }

    /**
     * getString throws when "uid" is missing, which becomes ValreLiaExceptionCode. On success the
     * cached user record is read, given the new uid and written back, and the uid is returned.
     */
    public String parseRegisterResponse(Context context, String jsonString) throws ValreLiaExceptionCode {
        try {
            JSONObject result = ValreLiaAuth.checkIsJSONObject(jsonString);
            ValreLiaAuth.checkJSONResponse(result);
            String uid = result.getString("uid");
            UserParcelable user = new UserModel(context).getUserinfo();
            user.uid = uid;
            new UserModel(context).putUserinfo(user);
            return uid;
        } catch (JSONException e) {
            throw new ValreLiaExceptionCode(e);
        }
    }

    /**
     * Each entry must have id, cname and country_id. One bad entry aborts the parse before the
     * shared AreaDefault.mCountries list is touched.
     */
    public void parseGetCountry(Context context, String jsonString) throws ValreLiaExceptionCode {
        try {
            JSONObject result = ValreLiaAuth.checkIsJSONObject(jsonString);
            ValreLiaAuth.checkJSONResponse(result);
            String countryList = result.getString("countryList");
            // countryList is read as a string and parsed again, so it works whether the server
            // sends nested JSON text or an object.
            JSONObject jsonO = new JSONObject(countryList);
            JSONArray array = jsonO.getJSONArray("list");

            List<Country> cs = new ArrayList<Country>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                int id = object.getInt("id");
                String cname = object.getString("cname");
                int country_id = object.getInt("country_id");

                Country c = new Country(id, cname, country_id);
                cs.add(c);
            }
            // An empty list keeps the countries already loaded instead of clearing them.
            if (cs.size() > 0) {
                AreaDefault.mCountries.clear();
                AreaDefault.mCountries.addAll(cs);
            }
        } catch (JSONException e) {
            throw new ValreLiaExceptionCode(e);
        }
    }

    /**
     * Returns null when has_coupon is not 1, coupon_no is empty, or any field is missing, because
     * the JSONException is swallowed. A non-zero response code or unparsable text still throws.
     */
    public static Coupon parseGetCouponResponse(Context context, String jsonString) throws ValreLiaExceptionCode {
        try {
            JSONObject result = ValreLiaAuth.checkIsJSONObject(jsonString);
            ValreLiaAuth.checkJSONResponse(result);
            int has_coupon = result.getInt("has_coupon");
            String coupon_no = result.getString("coupon_no");
            if(has_coupon == 1 && !TextUtils.isEmpty(coupon_no)) {
                String title = result.getString("title");
                String item_name = result.getString("item_name");
                String item_desc = result.getString("item_desc");
                int coupon_status = result.getInt("coupon_status");
                String used_begin_time = result.getString("used_begin_time");
                String used_end_time = result.getString("used_end_time");
                return new Coupon(coupon_no, title, item_name, item_desc, coupon_status, used_begin_time, used_end_time);
            }
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * The raw "data" string is verified against "data_sign" with the caller's public key before
     * anything is copied. A mismatch throws -10011, and the data is stored unparsed in the result.
     */
    public static OrdersResponse parseGetOrdersResponse(String current_pay_key, String jsonString) throws ValreLiaExceptionCode {
        try {
            JSONObject result = ValreLiaAuth.checkIsJSONObject(jsonString);
            ValreLiaAuth.checkJSONResponse(result);

            String jsonData = result.optString("data");
            String data_sign = result.optString("data_sign");

            boolean signCorrect = Rsa.doCheck(jsonData, data_sign,  current_pay_key);
            if(!signCorrect) {
                throw new ValreLiaExceptionCode(-10011, "data_sign error", result);
            }

            OrdersResponse response = new OrdersResponse();
            response.setCode(result.optInt("code"));
            response.setMessage(result.optString("message"));
            response.setNext_page_token(result.optString("next_page_token"));
            response.setRequest_id(result.optString("request_id"));
            response.setJsonData(jsonData);
            return response;
        } catch (JSONException e) {
            throw new ValreLiaExceptionCode(e);
        }
    }

    /**
     * Only checks that the response code is 0; a bad coupon surfaces as the exception.
     */
    public static void parseVerifyCouponResponse(Context context, String jsonString) throws ValreLiaExceptionCode {
        // 如果err码错误,电劵优惠码无效
        try {
            JSONObject result = ValreLiaAuth.checkIsJSONObject(jsonString);
            ValreLiaAuth.checkJSONResponse(result);
        } catch (JSONException e) {
            throw new ValreLiaExceptionCode(e);
        }
    }

    /**
     * open_login defaults to 1 when absent, while the other numbers default to 0 and the strings
     * to "".
     */
    public static Notice parseGetNoticeResponse(Context context, String jsonString) throws ValreLiaExceptionCode {
        try {
            JSONObject result = ValreLiaAuth.checkIsJSONObject(jsonString);
            ValreLiaAuth.checkJSONResponse(result);

            int code = result.optInt("code");
            String message = result.optString("message");
            int open_login = result.optInt("open_login", 1);
            int has_notice = result.optInt("has_notice");
            String title = result.optString("title");
            int type = result.optInt("type");
            String image_url = result.optString("image_url");
            String content = result.optString("content");
            long start_time = result.optLong("start_time");
            long end_time = result.optLong("end_time");
            return new Notice(code, message, open_login, has_notice, title, type, image_url, content, start_time, end_time);
        } catch (JSONException e) {
            LogUtils.printExceptionStackTrace(e);
            throw new ValreLiaExceptionCode(e);
        }
    }

    /**
     * Display fields are reset to defaults before the null check, so a null or partial user still
     * leaves default name and avatars. The token, third-party key and uid are overwritten only by
     * non-empty values and are never reset.
     */
    public void mergeMyInfo(ValreLiaAuth user) {
        mUName = CoreModel.DEFAULT_NICK_NAME;
        mAvatar = CoreModel.DEFAULT_HEAD_IMAGE;
        mBig_Avatar = CoreModel.DEFAULT_HEAD_IMAGE;
        if (null == user) {
            return;
        }
        if (!TextUtils.isEmpty(user.mUName)) {
            mUName = user.mUName;
        }
        if (!TextUtils.isEmpty(user.mAvatar)) {
            mAvatar = user.mAvatar;
        }
        if (!TextUtils.isEmpty(user.mBig_Avatar)) {
            mBig_Avatar = user.mBig_Avatar;
        }
        if(!TextUtils.isEmpty(user.mAccessKey)) {
            mAccessKey = user.mAccessKey;
        }
        if(!TextUtils.isEmpty(user.third_accessKey)) {
            third_accessKey = user.third_accessKey;
        }
        if(!TextUtils.isEmpty(user.mMid)) {
            mMid = user.mMid;
        }
    }

    /**
     * 将存放在本地的UserParcelable用户信息转换为KomoeSdkAuth对象。
     *
     * @param userInfo 用户的本地信息。
     * @return 返回用户的授权信息。
     */
    public static ValreLiaAuth mergeMyUserinfoCache(UserParcelable userInfo) {
        // Sets userInfo.activation to "true" when it is null, which changes the caller's cached
        // object. Boolean.valueOf accepts only "true", in any case, so any other text means not
        // activated.
        ValreLiaAuth user = new ValreLiaAuth();
        user.mMid = String.valueOf(userInfo.uid);
        user.mAccessKey = userInfo.access_token;
        user.mExpires = String.valueOf(userInfo.expire_in);
        user.mLongExpires = String.valueOf(userInfo.long_expire_in);
        user.mUName = userInfo.nickname;
        user.mAvatar = userInfo.avatar;
        user.mBig_Avatar = userInfo.s_avatar;
        user.third_accessKey = userInfo.third_accessKey;
        if(userInfo.activation == null) {
            userInfo.activation = "true";
        }
        user.mActivate = Boolean.valueOf(userInfo.activation);
        return user;
    }

    /**
     * Differs from mergeMyUserinfoCache by taking the name from username instead of nickname and
     * by leaving third_accessKey unset.
     */
    public static ValreLiaAuth mergeMyUserinfoCacheWithUser(UserParcelable userInfo) {
        ValreLiaAuth user = new ValreLiaAuth();
        user.mMid = String.valueOf(userInfo.uid);
        user.mAccessKey = userInfo.access_token;
        user.mExpires = String.valueOf(userInfo.expire_in);
        user.mLongExpires = String.valueOf(userInfo.long_expire_in);
        user.mUName = userInfo.username;
        user.mAvatar = userInfo.avatar;
        user.mBig_Avatar = userInfo.s_avatar;
        if(userInfo.activation == null) {
            userInfo.activation = "true";
        }
        user.mActivate = Boolean.valueOf(userInfo.activation);
        return user;
    }

    /**
     * Tourist counterpart: takes the nickname and, like the username variant, copies no
     * third-party key; a null activation also becomes "true".
     */
    public static ValreLiaAuth mergeTouristUserinfoCacheWithUser(TouristUserParceable userInfo) {
        ValreLiaAuth user = new ValreLiaAuth();
        user.mMid = String.valueOf(userInfo.uid);
        user.mAccessKey = userInfo.access_token;
        user.mExpires = String.valueOf(userInfo.expire_in);
        user.mLongExpires = String.valueOf(userInfo.long_expire_in);
        user.mUName = userInfo.nickname;
        user.mAvatar = userInfo.avatar;
        user.mBig_Avatar = userInfo.s_avatar;
        if(userInfo.activation == null) {
            userInfo.activation = "true";
        }
        user.mActivate = Boolean.valueOf(userInfo.activation);
        return user;
    }

    /**
     * Returns five strings in fixed positions: password-recovery state and URL, user-agreement
     * state and URL, and customer-service URL, each "" when missing.
     */
    public String[] parseSwitchResponse(String responseJsonString) throws ValreLiaExceptionCode {
        try {
            JSONObject result = ValreLiaAuth.checkIsJSONObject(responseJsonString);
            ValreLiaAuth.checkJSONResponse(result);
            return new String[]{
                    result.optString("find_password_state", ""),
                    result.optString("find_password_url", ""),
                    result.optString("user_agreement_state", ""),
                    result.optString("user_agreement_url", ""),
                    result.optString("customer_service_center_url", "")};
        } catch (JSONException e) {
            throw new ValreLiaExceptionCode(e);
        }
    }

    public int parseGetSwitchOfAgreementResponse(String responseJsonString) throws ValreLiaExceptionCode {
        try {
            JSONObject result = ValreLiaAuth.checkIsJSONObject(responseJsonString);
            ValreLiaAuth.checkJSONResponse(result);
            // A missing "state" reads as 1.
            return result.optInt("state", 1);
        } catch (JSONException e) {
            throw new ValreLiaExceptionCode(e);
        }
    }
    /**
     * 检查请求的返回码并处理异常
     *
     * @param jsonObject
     * @throws ValreLiaExceptionCode
     */
    public static void checkJSONResponse(JSONObject jsonObject) throws ValreLiaExceptionCode {
        // A missing code counts as -1, so a response without "code" is treated as failure with the
        // message or "invalid response".
        int code = jsonObject.optInt("code", -1);
        if (code != 0) {
            String errorDescription = jsonObject.optString("message", "invalid response");
            throw new ValreLiaExceptionCode(code, errorDescription, jsonObject);
        }
    }

    /**
     * Returns the "key" field, or "" when it is absent.
     */
    public static String parseResponse4Water(String jsonString) throws ValreLiaExceptionCode {
        try {
            JSONObject result = ValreLiaAuth.checkIsJSONObject(jsonString);
            ValreLiaAuth.checkJSONResponse(result);
            return result.optString("key");
        } catch (JSONException e) {
            throw new ValreLiaExceptionCode(e);
        }
    }

    /**
     * 检查response可以JSON转换.
     *
     * @param responseString 响应字符串
     * @return JSONObject对象
     * @throws JSONException          JSON错误
     * @throws ValreLiaExceptionCode 自定义统一异常
     */
    public static JSONObject checkIsJSONObject(String responseString) throws JSONException, ValreLiaExceptionCode {
        // Null and "" both fail with -10002 before any parsing.
        if (TextUtils.isEmpty(responseString)) {
            throw new ValreLiaExceptionCode(-10002);
        }
        JSONTokener parser = new JSONTokener(responseString);
        // nextValue reads only the first JSON value; malformed text throws JSONException, which
        // each caller wraps.
        Object json = parser.nextValue();
        if (null != json && json instanceof JSONObject) {
            return (JSONObject) json;
        }
        // Arrays, strings and numbers are rejected with -10001, and the raw response is added to
        // the message.
        throw new ValreLiaExceptionCode(-10001,
                ValreLiaExceptionCode.getErrorMessage(-10001) + responseString);
    }

    @Override
    public String toString() {
        // mLongExpires is not included in this text.
        return "ValreLiaAuth [mMid=" + mMid + ", mAccessKey=" + mAccessKey
                + ", mExpires=" + mExpires + ", mUName=" + mUName
                + ", mAvatar=" + mAvatar + ", mBig_Avatar=" + mBig_Avatar
                + ", third_accessKey=" + third_accessKey + ", mActivate="
                + mActivate + ", mRsa=" + mRsa + ", mCoupon=" + mCoupon
                + ", mNotice=" + mNotice + "]";
    }

    /**
     * Reads in exactly the order writeToParcel writes; adding or reordering a field on one side
     * without the other corrupts every later field.
     */
    protected ValreLiaAuth(Parcel in) {
        mMid = in.readString();
        mAccessKey = in.readString();
        mExpires = in.readString();
        mLongExpires = in.readString();
        mUName = in.readString();
        mAvatar = in.readString();
        mBig_Avatar = in.readString();
        third_accessKey = in.readString();
        // Stored as one byte, 1 for true and 0 for false.
        mActivate = in.readByte() != 0;
        mRsa = in.readParcelable(RSAModel.class.getClassLoader());
        mCoupon = in.readParcelable(Coupon.class.getClassLoader());
        mNotice = in.readParcelable(Notice.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mMid);
        dest.writeString(mAccessKey);


        dest.writeString(mExpires);
        dest.writeString(mLongExpires);
        dest.writeString(mUName);
        dest.writeString(mAvatar);
        dest.writeString(mBig_Avatar);

        dest.writeString(third_accessKey);

        // Written as a byte because this API has no boolean writer; the constructor treats any
        // non-zero byte as true.
        dest.writeByte((byte) (mActivate ? 1 : 0));
        dest.writeParcelable(mRsa, flags);
        dest.writeParcelable(mCoupon, flags);
        dest.writeParcelable(mNotice,flags);
    }

    /**
     * Android uses this to rebuild instances and arrays when the object arrives in an Intent or
     * Bundle.
     */
    public static final Creator<ValreLiaAuth> CREATOR = new Creator<ValreLiaAuth>() {
        @Override
        public ValreLiaAuth createFromParcel(Parcel in) {
            return new ValreLiaAuth(in);
        }

        @Override
        public ValreLiaAuth[] newArray(int size) {
            return new ValreLiaAuth[size];
        }
    };
}
