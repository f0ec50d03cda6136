/*
 * Collects the SDK's account, input-check and device helpers behind IUtils, plus static helpers
 * for consent and service settings. Instance methods load the stored account from UserModel or
 * TouristUserModel. They judge login state by comparing CalravikAuthApiConfig.getSystemTime() with
 * the stored expiry fields, and logout writes a cleared record back. Each input check compiles one
 * of the regex constants per call and requires the whole string to match. Static helpers keep
 * consent flags, the agreement switch and URL, and the customer-service URL in SharedPreferences,
 * falling back to built-in defaults when nothing valid is stored.
 */
package com.valrelia.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.valrelia.android.activity.LicenseAgreementActivity;
import com.valrelia.android.api.CalravikAuthApiConfig;
import com.valrelia.android.dynamic.IUtils;
import com.valrelia.android.model.TouristUserModel;
import com.valrelia.android.model.TouristUserParceable;
import com.valrelia.android.model.UserModel;
import com.valrelia.android.model.UserParcelable;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils implements IUtils{


	/**有奇墨账号，token未过期**/
	public static int IS_IN_EXPIRE=1001;
	/**有奇墨账号，超过访问有效期(过期，未失效)，还未到失效期，去刷新token**/
	public static int IS_EXPIRE_TO_LONGEXPIRE=1002;
	/**有奇墨账号，刷新token失效期，重新登录**/
	public static int IS_OUT_LONGEXPIRE=1003;
	/**没有奇墨账号信息**/
	public static int IS_NO_ACCESSKEY=1004;
	
	/****账号的正则表达式*****/
	public static final String CalravikUserRegEx = ".{3,20}";
	
	/****密码的正则表达式*****/
	public static final String passwordRegEx = ".{6,31}";
	/******QQ帐号的正则表达式*********/
	public static final String QQRegEx = "^\\d{8,11}$";
	/******邮箱的正则表达式*********/
	public static final String emailRegEx = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
	/**
	 * Eleven digits in all: a three-digit mobile prefix from the listed ranges followed by eight
	 * more digits.
	 */
	public static final String phoneRegEx = "^((1[3,5,8][0-9])|(14[5,7]))\\d{8}";
	/**
	 * Used by checkPhone: eight to eleven digits, and since matches() needs the whole input to
	 * fit, 12345678 passes while seven digits or any letter fails.
	 */
	public static final String phoneEx = "\\d{8,11}$";
	
	/**
	 * Used by checkCaptcha: any four to eight characters other than line terminators.
	 */
	public static final String captchaEx = ".{4,8}$";
	
	
	/**
	 * Set only by initApplicationContext, so getApplicationContext returns null until that has
	 * been called.
	 */
	private static Context mContext;
	public static void initApplicationContext(Context mContext) {
		// Stores the application context rather than the one passed in, so an Activity handed here
		// is not held by this static field.
		Utils.mContext = mContext.getApplicationContext();
	}
	
	public static Context getApplicationContext(){
		return mContext;
	}
	/**
	 * Returns null when uid or nickname is empty, or when any read or parse throws. For example, a
	 * missing last_login_time makes Long.valueOf throw NumberFormatException, which the catch
	 * turns into null.
	 */
	@Override
	public UserParcelable getUserParcelable(Context context){
		UserParcelable tmpPacelable = new UserParcelable();
		UserModel userModel = new UserModel(context);
		try {
			String uid = userModel.get("uid");
			String nickname = userModel.get("nickname");
			if (uid == null || uid.equals("") || TextUtils.isEmpty(nickname)) {
				return null;
			}

			tmpPacelable.uid = uid;
			tmpPacelable.username = userModel.get("username");
			tmpPacelable.nickname = userModel.get("nickname");
			tmpPacelable.last_login_time = Long.valueOf(userModel
					.get("last_login_time"));
			// expire_in is filled from the stored key expire_times, not from a key of the same
			// name.
			tmpPacelable.expire_in = Long.valueOf(userModel
					.get("expire_times"));
			tmpPacelable.avatar = userModel.get("avatar");
			tmpPacelable.s_avatar = userModel.get("s_avatar");
			tmpPacelable.original_password = userModel
					.get("original_password");
			tmpPacelable.password = userModel.get("password");
			tmpPacelable.access_token = userModel.get("access_token");
			tmpPacelable.refresh_token = userModel.get("refresh_token");
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
			return null;
		}

		return tmpPacelable;
	}
	
	/**
	 * The caller's pid always travels under CallingPid, because a null bundle is replaced by an
	 * empty one before the pid is added.
	 */
	public void startActivity(Context context,Class<?> activityClz,int pid,Bundle bundle){
		Intent intent = new Intent(context, activityClz);
		if(bundle==null){
			bundle=new Bundle();
		}
    	bundle.putInt("CallingPid", pid);
    	intent.putExtras(bundle);
    	context.startActivity(intent);
	}


	/**
     * 检测网络是否可用
     */
	@Override
	public boolean isConnectingToInternet(Context context) {

		// Returns true at the first network whose state is CONNECTED; a missing service or a null
		// list gives false.
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo info[] = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}

			}
		}
		return false;
	}
	
	/**
	 * Any three to twenty characters; matches() anchors the whole string, so 21 characters fail,
	 * and a null account throws from matcher().
	 */
	@Override
	public boolean checkAccount4Calravik(String account){
		Pattern pattern = Pattern.compile(CalravikUserRegEx);
		Matcher matcher = pattern.matcher(account);
		return matcher.matches();
	}

	/**
	 * Eight to eleven digits only, e.g. 12345678 passes and 1234567 fails.
	 */
	@Override
	public boolean checkAccountQQ(String account){
		Pattern pattern = Pattern.compile(QQRegEx);
		Matcher matcher = pattern.matcher(account);
		return matcher.matches();
	}
	
	/**
	 * Six to thirty-one characters of any kind.
	 */
	@Override
	public boolean checkPassword(String password){
		Pattern pattern = Pattern.compile(passwordRegEx);
		Matcher matcher = pattern.matcher(password);
		return matcher.matches();
	}
	
	@Override
	public boolean checkPhone(String phone) {
		Pattern pattern = Pattern.compile(phoneEx);
		Matcher matcher = pattern.matcher(phone);
		return matcher.matches();
	}
    /**
     * Only the length is tested, so any string of eleven or fewer characters passes, an empty one
     * included.
     */
    @Override
	public boolean checkForeignPhone(String phone) {
		return phone.length()<=11;
	}
	/**
	 * Logged in requires a record, a uid other than the string 0 and a non-null token. Platform 0
	 * also needs the current time strictly below expire_in, so time 1000 with expire_in 1000 gives
	 * false.
	 */
	@Override
	public boolean checkIsLogined(UserParcelable userParcelable) {

		if (userParcelable== null) {
			return false;
		}
        if(TextUtils.equals("0", userParcelable.uid)){
            return  false;
        }
		LogUtils.d("cur:"+CalravikAuthApiConfig.getSystemTime()+" last:"+userParcelable.last_login_time+" exp:"+userParcelable.expire_in);
		
		if (userParcelable.access_token != null) {
			// 外部登录只要access_token不为空就是可以登录
			if (userParcelable.platform != 0) {
				return true;
			} else {
				// 奇墨登录access_token因为过期问题所以还有判断
				if (CalravikAuthApiConfig.getSystemTime() < userParcelable.expire_in) {

					LogUtils.d("current:" + CalravikAuthApiConfig.getSystemTime() + "expire_times"
							+ userParcelable.expire_in);
					return true;

				} else {
					return false;
				}
			}
		} else {
			return false;
		}
	}
	
	/**
	 * Loads the stored account and delegates; any exception while loading counts as logged out.
	 */
	@Override
	public boolean checkIsLogined(Context context){
		UserParcelable userParcelable;
		try {
			userParcelable = new UserModel(context).getUserinfo();
			return checkIsLogined(userParcelable);
		} catch (Exception e) {
			return false;
		} 
	}
	/**
	 * Same shape for the guest account: load, delegate, and treat an exception as false.
	 */
	@Override
	public boolean checkIsTouristLogined(Context context) {
		TouristUserParceable touristUserParceable;
		try {
			touristUserParceable = new TouristUserModel(context).getTouristUserinfo();
			return checkIsTouristLogined(touristUserParceable);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * A guest counts only with a non-empty token and the is_login flag that loginTourist sets;
	 * then the uid and expiry test of checkIsTouristReToken decides.
	 */
	@Override
	public boolean checkIsTouristLogined(TouristUserParceable touristUserParceable) {
		if (touristUserParceable == null) {
			return false;
		}

		if (TextUtils.isEmpty(touristUserParceable.access_token) || TextUtils.isEmpty(String.valueOf(touristUserParceable.uid))) {
			return false;
		}

		if(!touristUserParceable.is_login){
			return false;
		}

		return checkIsTouristReToken(touristUserParceable);
	}


	/**
	 * Loads the guest record and delegates; an exception is logged and gives false.
	 */
	@Override
	public boolean checkIsTouristReToken(Context context) {
		TouristUserParceable touristUserParceable;
		try {
			touristUserParceable = new TouristUserModel(context).getTouristUserinfo();
			return checkIsTouristReToken(touristUserParceable);
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
			return false;
		}
	}

	/**
	 * True only for a nonzero uid, a non-null token and a current time below expire_in. It ignores
	 * is_login, so a logged-out guest whose token is still live passes here.
	 */
	@Override
	public boolean checkIsTouristReToken(TouristUserParceable touristUserParceable) {
		if (touristUserParceable== null) {
			return false;
		}
		if(touristUserParceable.uid==0){
			return false;
		}

		if (touristUserParceable.access_token != null) {
			if (CalravikAuthApiConfig.getSystemTime() < touristUserParceable.expire_in) {
				LogUtils.d("current:" + CalravikAuthApiConfig.getSystemTime() + "expire_times"
						+ touristUserParceable.expire_in);
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 需要刷新包含奇墨 过期 和  过期刷新
	 */
    @Override
	public int checkLoginedStatus(Context context){
		// A nonzero platform returns IS_IN_EXPIRE at once; an empty token or uid 0 gives
		// IS_NO_ACCESSKEY. Otherwise the time is ranked against the two bounds: below expire_in,
		// between expire_in and long_expire_in, or above long_expire_in.
		UserParcelable userParcelable =  new UserModel(context).getUserinfo();
		int refreshMark=0;
		// 外部登录无token过期刷新
		if(userParcelable.platform!=0){
			refreshMark=IS_IN_EXPIRE;
			return refreshMark;
		}
        if(userParcelable==null  || TextUtils.isEmpty(userParcelable.access_token) || TextUtils.equals("0", userParcelable.uid)){
            refreshMark=IS_NO_ACCESSKEY;
            return refreshMark;
        }
		if (CalravikAuthApiConfig.getSystemTime() < userParcelable.expire_in) {

			refreshMark=IS_IN_EXPIRE;

		}else if((CalravikAuthApiConfig.getSystemTime() < userParcelable.long_expire_in) && CalravikAuthApiConfig.getSystemTime() > userParcelable.expire_in){

			refreshMark=IS_EXPIRE_TO_LONGEXPIRE;
		}else if(CalravikAuthApiConfig.getSystemTime() > userParcelable.long_expire_in){
			refreshMark=IS_OUT_LONGEXPIRE;
			
		}else{
			// Because every comparison above is strict, this branch is reached only when the time
			// equals one of the bounds. For example, with expire_in 100 and long_expire_in 200,
			// time 100 lands here.
			refreshMark=IS_NO_ACCESSKEY;
		}
		
		return refreshMark;
	}

	/**
	 * 需要刷新包含奇墨 过期 和  过期刷新
	 */
	@Override
	public int checkTouristLoginedStatus(Context context){
		// Same ranking for the guest record without a platform shortcut; a null record, an empty
		// token or uid 0 returns IS_NO_ACCESSKEY directly.
		int refreshMark=0;
		TouristUserParceable touristUserParceable=  new TouristUserModel(context).getTouristUserinfo();
		if(touristUserParceable!=null && !TextUtils.isEmpty(touristUserParceable.access_token) && touristUserParceable.uid!=0){
			if (CalravikAuthApiConfig.getSystemTime() < touristUserParceable.expire_in) {

				refreshMark=IS_IN_EXPIRE;

			}else if((CalravikAuthApiConfig.getSystemTime() < touristUserParceable.long_expire_in) && CalravikAuthApiConfig.getSystemTime() > touristUserParceable.expire_in){

				refreshMark=IS_EXPIRE_TO_LONGEXPIRE;

			}else if(CalravikAuthApiConfig.getSystemTime() > touristUserParceable.long_expire_in){
				refreshMark=IS_OUT_LONGEXPIRE;

			}else{
				// As in checkLoginedStatus, this branch is reached only when the current time
				// equals one of the two bounds.
				refreshMark=IS_NO_ACCESSKEY;
			}
		}else{
		    return IS_NO_ACCESSKEY;
         }
		return refreshMark;
	}
	
	/**
	 * 退出奇墨sdk全部用户 
	 */
	@Override
	public void loginout(Context context){
		// Clears the account record first, then marks the guest record logged out; the guest
		// record itself is kept.
		loginoutUser(context);
		loginoutTourist(context);
	}
	/**
	 * Replaces the stored account with a fresh UserParcelable, dropping uid, tokens and expiry.
	 * For platform 0, username, password and the remember flag are carried over, and on every path
	 * the platform value is preserved.
	 */
	@Override
	public void loginoutUser(Context context){
		UserParcelable userParcelable=new UserModel(context).getUserinfo();
		int platform =userParcelable.platform;//保存纯渠道登录状态
		String username=null;
		UserParcelable newUserParcelable;
		if(userParcelable.platform==0){
			username=userParcelable.username;
			String mUid = String.valueOf(userParcelable.uid);
			boolean remember_passwrod =Boolean.parseBoolean(userParcelable.remember_passwrod);
			String password = userParcelable.password;
			
			newUserParcelable=new UserParcelable();
			newUserParcelable.original_password=String.valueOf(remember_passwrod);
			newUserParcelable.original_password=password;
			newUserParcelable.password=password;
			newUserParcelable.remember_passwrod=String.valueOf(remember_passwrod);
			// An empty username is left unset on the new record.
			if(username!=null && !username.equals("")){
				newUserParcelable.username=username;
			}
		}else{
			newUserParcelable=new UserParcelable();
		}
		newUserParcelable.platform=platform;
		new UserModel(context).putUserinfo(newUserParcelable);
	}

	@Override
	public void loginoutTourist(Context context) {
		// Reads, edits and writes back the whole guest record, so only is_login and
		// last_login_time change and the token stays stored.
		TouristUserModel touristUserModel = new TouristUserModel(context);

		TouristUserParceable mTouristUserParceable = touristUserModel.getTouristUserinfo();
		mTouristUserParceable.last_login_time = CalravikAuthApiConfig.getSystemTime();
		mTouristUserParceable.is_login = false;
		touristUserModel.putTouristUserinfo(mTouristUserParceable);
	}

	/**
	 * Sets the is_login flag that checkIsTouristLogined requires and stamps the login time on the
	 * stored guest record.
	 */
	@Override
	public void loginTourist(Context context) {
		TouristUserModel touristUserModel = new TouristUserModel(context);

		TouristUserParceable mTouristUserParceable = touristUserModel.getTouristUserinfo();
		mTouristUserParceable.last_login_time = CalravikAuthApiConfig.getSystemTime();
		mTouristUserParceable.is_login = true;
		touristUserModel.putTouristUserinfo(mTouristUserParceable);
	}

	@Override
	public boolean checkCaptcha(String captcha) {
		Pattern pattern = Pattern.compile(captchaEx);
		Matcher matcher = pattern.matcher(captcha);
		return matcher.matches();
	}

	@Override
	public boolean checkEmail(String email) {
		Pattern pattern = Pattern.compile(emailRegEx);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}
    /**
     * Scales by display density and adds 0.5 before truncating, which rounds positive values to
     * nearest; 10dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    @Override
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * Inverse of dip2px with the same rounding; 28px at density 2.75 gives about 10.18 + 0.5,
     * truncated to 10.
     */
    @Override
    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Converts value from the given TypedValue unit to pixels, using the system resources' metrics
     * when context is null.
     */
    @Override
    public float getRawSize(Context context, int unit, float value) {
        Resources res;
        if (context == null) {
            res = Resources.getSystem();
        } else {
            res = context.getResources();
        }

        return TypedValue.applyDimension(unit, value, res.getDisplayMetrics());
    }
    
    /**
     * Returns the string 1 when su exists in either system directory and isExecutable reports its
     * flag; any exception, like no match, yields the string 0.
     */
    public static String isRoot() {
		try {
			File file1 = new File("/system/bin/su");
			if (file1.exists() && Utils.isExecutable("/system/bin/su")) {
				return "1";
			}
			File file2 = new File("/system/xbin/su");
			if (file2.exists() && Utils.isExecutable("/system/xbin/su")) {
				return "1";
			}
		} catch (Exception e) {
		}
		return "0";
	}

	/**
	 * Reads the first line of ls -l output, where index 3 is the owner's execute slot, e.g.
	 * -rwsr-xr-x gives s. The finally block destroys the process on every path.
	 */
	public static boolean isExecutable(String path) {
		Process process = null;
		try {
			process = Runtime.getRuntime().exec("ls -l " + path);
			BufferedReader in = new BufferedReader(new InputStreamReader(
					process.getInputStream()));
			String str = in.readLine();
			if (null != str && str.length() >= 4) {
				char flag = str.charAt(3);
				if (flag == 's' || flag == 'x')
					// 普通用户拥有系统级别的权限标识
					return true;
			}
		} catch (IOException e) {
			return false;
		} finally {
			if (null != process) {
				process.destroy();
			}
		}
		return false;
	}
	
	/**
	 * 用户是否同意协议
	 * 
	 */
	public static boolean checkAgreeLicense(Context context, int type){
		// Returns true only when the flag for the given type is stored as 1. Four type codes each
		// map to their own key, and any other type leaves result at 0 and gives false.
		SharedPreferences sharedPreferences = context.getSharedPreferences("valrelia_state_agree_license", Context.MODE_PRIVATE);
			int result = 0;
			if(type == 2211){
				result = sharedPreferences.getInt("valrelia_tourist_state_agree_license", 0);
			}else if(type == 2213){
				result = sharedPreferences.getInt("valrelia_facebook_state_agree_license", 0);
			}else if(type == 2212){
				result = sharedPreferences.getInt("valrelia_google_state_agree_license", 0);
			}else if(type == 2215){
				result = sharedPreferences.getInt("valrelia_apple_state_agree_license", 0);
			}
			
			if(result == 1){
				return true;
			}else{
				return false;
			}
	}
	
	/**
	 * 跳转到同意协议界面
	 * 
	 */
	public static void skip2LicenseActivity(Activity activity, int type){
		// The type is sent both as an extra and as the request code, so the result delivered to
		// onActivityResult carries the same type.
		Intent intent = new Intent(activity, LicenseAgreementActivity.class);
		intent.putExtra("bundle_name_type_to_license", type);
		activity.startActivityForResult(intent, type);
	}

	/**
	 * 已经同意协议
	 * 
	 */
	public static boolean completeAgreeLicense(Context context, int type){
		//同意协议脏标志
		SharedPreferences.Editor editor = context.getSharedPreferences("valrelia_state_agree_license", Context.MODE_PRIVATE).edit();
		//游客同意标志
		if(type == 2211){
			// Each recognised type writes 1 to its own key with a synchronous commit. Type 2214
			// writes nothing and returns false; any other unlisted type also writes nothing but
			// returns true.
			editor.putInt("valrelia_tourist_state_agree_license", 1).commit();
		//facebook同意标志	
		}else if(type == 2213){
			editor.putInt("valrelia_facebook_state_agree_license", 1).commit();
		//google同意标志	
		}else if(type == 2212){
			editor.putInt("valrelia_google_state_agree_license", 1).commit();
		//apple同意标志	
		}else if(type == 2215){
			editor.putInt("valrelia_apple_state_agree_license", 1).commit();
		}else if(type == 2214){
			return false;
		}
		return true;
	}
	
	/**
	 * 更新协议开关及协议地址
	 */
	public static boolean updateSwitchOfAgreement(Context context, int switchValue, String url){
		// Only 0 or 1 is accepted and the URL must be non-empty; otherwise nothing is stored and
		// false is returned.
		if(switchValue!=1&& switchValue!=0){
			return false;
		}
		
		if(TextUtils.isEmpty(url)){
			return false;
		}
		
		// Switch and URL go into one editor and one commit, so both are written together.
		context.getSharedPreferences("valrelia_state_agree_license", Context.MODE_PRIVATE)
		.edit()
		.putInt("valrelia_switch_of_agreement", switchValue)
		.putString("valrelia_switch_of_agreement_url", url)
		.commit();
		
		return true;
	}
	
	/**
	 * 协议开关
	 */
	public static int getSwitchOfAgreement(Context context){
		// Defaults to 1 when never stored, and any stored value other than 0 or 1 is also reported
		// as 1.
		int switchOfAgreement = context.getSharedPreferences("valrelia_state_agree_license", Context.MODE_PRIVATE)
		.getInt("valrelia_switch_of_agreement", 1);
		
		if(switchOfAgreement==1 || switchOfAgreement==0){
			return switchOfAgreement;
		}else{
			return 1;
		}
	}
	
	/**
	 * 协议地址
	 */
	public static String getSwitchOfAgreementUrl(Context context){
		// Falls back to the built-in policy address both when the key is absent and when an empty
		// string was stored.
		String url = context.getSharedPreferences("valrelia_state_agree_license", Context.MODE_PRIVATE)
		.getString("valrelia_switch_of_agreement_url", "https://www.gamesdk.example/sdk/privacypolicy/");
		
		return !TextUtils.isEmpty(url)?url:"https://www.gamesdk.example/sdk/privacypolicy/";
	}
	
	/**
	 * 客服地址
	 */
	public static String getUrlOfCustomService(Context context){
		// Read from a separate preferences file, switch_url, with the same fallback for an absent
		// or empty value.
		String url = context.getSharedPreferences("switch_url", Context.MODE_PRIVATE)
		.getString("valrelia_custom_service_url", "https://www.gamesdk.example/help/");
		
		return !TextUtils.isEmpty(url)?url:"https://www.gamesdk.example/help/";
	}
	
	/**
	 * 更新客服地址
	 */
	public static void updateCustomServiceUrl(Context context, String url){
		// An empty URL is ignored, leaving the stored or default address; the write uses apply,
		// which returns before the disk write completes.
		if(TextUtils.isEmpty(url)){
			return;
		}
		
		context.getSharedPreferences("switch_url", Context.MODE_PRIVATE)
		.edit()
		.putString("valrelia_custom_service_url", url)
		.apply();
	}

	/**
	 * Requests a single attribute, so index 0 of the returned array holds res.
	 */
	public static TypedArray getDynamicTA(Context context,  AttributeSet attrs, int res){
		return context.obtainStyledAttributes(attrs, new int[]{res});
	}

	/**
	 * Returns defIndex when the attribute has no resource or when the lookup throws; the exception
	 * is only logged.
	 */
	public static int getResourceId(TypedArray ta, int index, int defIndex){
		int value = defIndex;
		try {
			 value = ta.getResourceId(index, defIndex);
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
		}
		return value;
	}

}
