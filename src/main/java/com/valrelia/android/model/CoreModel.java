/*
 * Process-wide static store of app, SDK, device and session values that other code reads directly.
 * init copies the given ids and keys and reads the app version from the package manager. It also
 * reads the channel and ad extension from asset files, collects the device id, screen size, root
 * flag and ABIs, copies any current user into UserModel and records the screen orientation. Until
 * init or a setter replaces them, fields keep their declared defaults, such as channel "1", ad ids
 * "100" and dp "". The version, asset, screen and ABI steps catch their own failures and fall back
 * to a default.
 */
package com.valrelia.android.model;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.valrelia.android.ValreLiaLoader;
import com.valrelia.android.utils.GoogleAdIdClient;
import com.valrelia.android.utils.HwIdHelper;
import com.valrelia.android.utils.KeyUtils;
import com.valrelia.android.utils.LogUtils;
import com.valrelia.android.utils.Utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 系统信息
 */
public class CoreModel {

	public static String DEFAULT_HEAD_IMAGE = "https://static.sdk-assets.example/common/images/noface.png";
	public static String DEFAULT_NICK_NAME = "↖(^ω^)↗";

	public static String MLK_APP_ID_BILI = "11";
	public static String MLK_APP_ID_SJ = "28";
	/**
	 * 应用版本
	 */
	public static String app_ver;

	/**
	 * 应用版本code
	 */
	public static String app_ver_code;
	
	/**
	 * 商户ID
	 */
	public static String merchantId;
	
	/**
	 * 游戏ID
	 */
	public static String appId;
	/**
	 * 游戏服ID
	 */
	public static String serverId;
	public static String serverName;

	public static String appKey;
	
	public static String sdk_name;
	
	/**
	 * 接口验证码
	 */
	public static String key;
	
	/**
	 * API version
	 */
	public static String api_ver;
	
	/**
	 * SDK版本
	 */
	public static String sdk_ver;
	
	/**
	 * 设备ID
	 */
	public static String udid;
	
	/**
	 * 广告ID
	 */
	private static String adid;
	
	/**
	 * 当前终端设备类型，0=ipad；1=iphone * 3=android
	 */
	public static String type = "1";
	
	/**
	 * 渠道
	 */
	public static String channel = "1";
	
	/**
	 * 终端类型，1：iphone，2：ipad，3：Android
	 */
	public static String platform = "3";
	
	/**
	 * 1代表PC端，2代表手机端，3代表ipad端,
	 */
	public static String sdk_type ="1";
	
	public static String role;
	
	/**
	 * 设备分辨率
	 */
	public static String dp = "";
	
	public static String appsflyer_dev_key;
	
	/**
	 * init replaces ad_ext with the first line of assets/ext.txt, while ad_channel_id, ad_f and
	 * ad_location_id keep "100" unless other code assigns them.
	 */
	public static String ad_channel_id = "100";
	public static String ad_f = "100";
	public static String ad_ext = "";

	public static boolean isBiliSdk;

	/**
	 * init does not assign this field.
	 */
	public static Context context;

	public static int game_orientation;

	public static String role_id;

	public static String isRoot = "0";

	/**
	 * Comma-separated ABI list built by getSupportedAbis, or "unknown".
	 */
	public static String support_abis;
	
	/**
	 * Must run before any field is read. Until then most fields are null.
	 */
	public static void init(Context context, String merchantId, String appId, String serverId, String appKey, String name, String ver, boolean isBiliGame, String api_ver){
		CoreModel.merchantId = merchantId;
		CoreModel.appId = appId;
		CoreModel.serverId = serverId;
		isBiliSdk = isBiliGame;

		//版本和渠道初始化
		getAppVersion(context);
		sdk_name = name;
		sdk_ver = ver;
		CoreModel.api_ver = api_ver;
		CoreModel.appKey = appKey;
		// Reads the channel from assets/distributor.txt, or uses "1" if that file cannot be
		// opened or is empty.
		channel = getChannelCode(context);
		
		// The interface key comes from KeyUtils for this context.
		key = KeyUtils.getInstance(context).getKey();
		//==sdk 设备信息===
		udid = HwIdHelper.getUdid(context);
		// adid is private and written only through setAdid, so getAdid reflects a value only after
		// setAdid has been called.
		GoogleAdIdClient gClient = new GoogleAdIdClient();
		gClient.getAdvertisingId(context);
        // getDp casts the context to Activity, so init with a non-Activity context leaves dp as ""
        // instead of failing.
        dp = getDp(context);
        ad_ext = getAssetsExt(context);
		isRoot = Utils.isRoot();

		support_abis = getSupportedAbis();
		//user
		getUser(context);
		//横竖屏幕信息
		game_orientation = getGameOrientation(context);
	}


	
	/**
	 * Returns the Configuration orientation constant, read once during init.
	 */
	private static int getGameOrientation(Context mContext) {
		return mContext.getResources().getConfiguration().orientation;
	}

	/**
	 * Does nothing when the loader has no current user. Otherwise it saves that user into
	 * UserModel and stores an empty UID value next to it.
	 */
	public static void getUser(Context mContext){
		UserModel model = null;
		UserParcelable userinfo = ValreLiaLoader.utils.getUserParcelable(mContext);
		if(userinfo==null){
			return;
		}
		model= new UserModel(mContext);
		model.putUserinfo(userinfo);
		model.put(CollectDefine.UID, "");
	}

	// get assets channel name
	public static String getChannelCode(Context context){
		String assetsChannel = getAssetsChannel(context);
		// A whitespace-only first line is returned as it is, because TextUtils.isEmpty rejects
		// only null and "".
		if (!TextUtils.isEmpty(assetsChannel)) {
			return assetsChannel;
		}
		return "1";
	}
	
	/**
	 * On NameNotFoundException both version fields keep their previous values, which are null
	 * before the first successful call. versionCode becomes a decimal string, so 42 becomes "42".
	 */
	private static void getAppVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            app_ver = pi.versionName;
            app_ver_code = String.valueOf(pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
        	LogUtils.printExceptionStackTrace(e);
        }
    }
	
	public static String getAdid() {
		return adid;
	}

	public static void setAdid(String adid) {
		CoreModel.adid = adid;
	}
	
	public static String ad_location_id = "100";

	/**
	 * Both asset readers go through getAssets, so each yields "" when its file is missing or
	 * empty.
	 */
	private static String getAssetsChannel(Context context){
		return getAssets(context,"distributor.txt");
	}
	private static String getAssetsExt(Context context){
		return getAssets(context,"ext.txt");
	}
	/**
	 * Returns the first line of the asset. It returns "" if the file is empty or can't be opened.
	 */
	private static String getAssets(Context context,String fileName){
		String result = null;
		InputStreamReader inputReader=null	;
		try {
			// result is set to "" before the open, so every failure path below returns "" rather
			// than null.
			result = "";
			inputReader = new InputStreamReader( context.getResources().getAssets().open(fileName) );

		}catch (Exception e){
			// If the asset manager cannot open the file, the context's class loader is asked for
			// assets/fileName. A null stream makes the InputStreamReader constructor throw; that
			// exception is swallowed and inputReader stays null.
			try {
				ClassLoader loader = context.getClass().getClassLoader();
				inputReader = new InputStreamReader(loader.getResourceAsStream("assets/"+fileName));
			}catch (Exception e1){

			}
		}
		try {
			if(inputReader==null){
				return result;
			}
			// Only the first line is read and later lines are ignored. An exception while reading
			// still returns whatever result held.
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line="";
			line = bufReader.readLine();

			if(line != null){
				result = line;
			}
			inputReader.close();
		} catch (Exception e) { }

		return result;
	}
	
	/**
	 * Uses the default display's pixel size, so the result is width*height in pixels, for example
	 * "1080*1920" on a portrait phone. Any exception, including a failed cast to Activity, returns
	 * "".
	 */
	private static String getDp(Context context){
		int dpiWidth = 0,dpiHeight = 0;
		try {
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
			dpiWidth = dm.widthPixels;//DP-W
			dpiHeight = dm.heightPixels;//DP-H
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
			return "";
		}
		
		return dpiWidth+"*"+dpiHeight;
	}

	/**
	 * supported ABIs of the device, comma separated
	 * e.g. armeabi-v7a,arm64-v8a,armeabi
	 */

	private static String getSupportedAbis() {
		try {
			String[] abis;
			// API 21 and above use Build.SUPPORTED_ABIS; older versions use the two legacy fields.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				abis = Build.SUPPORTED_ABIS;
			} else {
				abis = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
			}
			StringBuilder sb = new StringBuilder();
			// Empty entries and "unknown" are skipped and each kept ABI gets a trailing comma. For
			// example, {arm64-v8a, armeabi-v7a} builds "arm64-v8a,armeabi-v7a," and the last comma
			// is then deleted.
			for (String abi : abis) {
				if (!TextUtils.isEmpty(abi) && !TextUtils.equals(abi, "unknown")) {
					sb.append(abi);
					sb.append(',');
				}
			}
			//delete last comma
			sb.deleteCharAt(sb.length() - 1);
			return sb.toString();
		} catch (Exception e) {
			// If every entry was filtered out, deleting at index -1 throws, so the method returns
			// "unknown" from here.
			LogUtils.printExceptionStackTrace(e);
			return "unknown";
		}
	}

}
