/*
 * Each public report method builds one map from the fixed base fields plus its own fields, then
 * queues it on a single static executor, whose task calls load. load posts the map to "collect"
 * through ValreLiaAuthApi.send, and on a transport failure cache appends it to a serialized list
 * in a private file. The executor and cache are static, so reports from every instance go out one
 * at a time in the order they were queued, and cache writes never overlap. The caller's thread
 * never waits on the network.
 */
package com.valrelia.android.api;

import android.content.Context;

import com.valrelia.android.model.CollectDefine;
import com.valrelia.android.model.CoreModel;
import com.valrelia.android.model.ParamDefine;
import com.valrelia.android.model.UserModel;
import com.valrelia.android.utils.FileUtils;
import com.valrelia.android.utils.LogUtils;
import com.valrelia.android.utils.SerializeUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpException;

/**
 * Sends the SDK's reports to the account server ("collect") off the caller's thread. A report that
 * can't be sent is kept in "collectApi_params_cache" for CollectApiTask to replay through load.
 * Failures here are only logged with LogUtils.d, since LogUtils reports exceptions through this class.
 */
public class CollectApi {
	private static final String TAG = "CollectApi";
	private static final String CACHE = "collectApi_params_cache";
	/**
	 * One thread for all instances keeps reports in queue order and lets only one request run at a
	 * time.
	 */
	private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

	private final Context mContext;
	/**
	 * Filled once by the constructor and copied into every report by base().
	 */
	private final Map<String, Object> mBase = new HashMap<String, Object>();

	/** Reports for the stored account's uid. */
	public CollectApi(Context context) {
		// The stored account's uid is read once here, so a later login is not seen by this
		// instance.
		this(context, new UserModel(context).getUserinfo().uid);
	}

	public CollectApi(Context context, String uid) {
		// CoreModel's static values are read now; changes after construction don't reach this
		// instance.
		this(context, CoreModel.serverId, CoreModel.merchantId, CoreModel.appId, uid, CoreModel.type,
				CoreModel.app_ver, CoreModel.channel, CoreModel.platform);
	}

	public CollectApi(Context context, String serverId, String merchantId, String appId, String uid, String type,
			String ver, String channel, String platform) {
		// The application context is kept because queued tasks can outlive the activity that
		// created this instance.
		mContext = context.getApplicationContext();
		mBase.put(CollectDefine.SERVER_ID, serverId);
		mBase.put(CollectDefine.MERCHANT_ID, merchantId);
		mBase.put(CollectDefine.APP_ID, appId);
		mBase.put(CollectDefine.UID, uid);
		mBase.put(CollectDefine.TYPE, type);
		mBase.put(CollectDefine.VER, ver);
		mBase.put(CollectDefine.CHANNEL_ID, channel);
		mBase.put(CollectDefine.PLATFORM_TYPE, platform);
	}

	/** Reports the device's first start and marks it done in "collectApi_activate". */
	public void activate() {
		// The marker file is written on the caller's thread before the report is queued, so it
		// exists even if the report ends up cached.
		FileUtils.writeFileData(mContext, "collectApi_activate", String.valueOf(CalravikAuthApiConfig.getSystemTime()));
		report("activate");
	}

	public void login(int res, String username, int loginType, int code) {
		login(res, username, loginType, code, null);
	}

	/** actionName carries the token-expiry trail (CollectCode). */
	public void login(int res, String username, int loginType, int code, String actionName) {
		// A null actionName stays in the map but is left out of the form, since
		// ValreLiaAuthApi.send skips null values.
		report("login", CollectDefine.RES, res, CollectDefine.USERNAME, username, CollectDefine.LOGIN_TYPE, loginType,
				CollectDefine.CODE, code, CollectDefine.ACTIONNAME, actionName);
	}

	public void reg(int res, String username, int code) {
		report("reg", CollectDefine.RES, res, CollectDefine.USERNAME, username, CollectDefine.CODE, code);
	}

	public void bind(int res, String account, int bindType, int code) {
		report("bind", CollectDefine.RES, res, CollectDefine.ACCOUNT, account, CollectDefine.BIND_TYPE, bindType,
				CollectDefine.CODE, code);
	}

	public void check(String type, String localCheck, String serverCheck, String method, String actionName) {
		report("check", CollectDefine.TYPE, type, CollectDefine.LOCAL_CHECK, localCheck, CollectDefine.SERVER_CHECK, serverCheck,
				CollectDefine.METHOD, method, CollectDefine.ACTIONNAME, actionName);
	}

	/** type 0 is the config, 1 the pay config. */
	public void config(int res, int type, int code, String message) {
		report("config", CollectDefine.RES, res, CollectDefine.TYPE, type, CollectDefine.CODE, code, CollectDefine.MESSAGE, message);
	}

	public void pay(int res, String totalFee, String username, String role, String gameMoney, String outTradeNo,
			String bsTradeNo, String rechargeOrderNo, String subject, int code, String message, int originCode,
			String originMessage, String payType) {
		report("pay", CollectDefine.RES, res, CollectDefine.TOTAL_FEE, totalFee, CollectDefine.USERNAME, username,
				CollectDefine.ROLE, role, CollectDefine.GAME_MONEY, gameMoney, CollectDefine.OUT_TRADE_NO, outTradeNo,
				CollectDefine.BS_TRADE_NO, bsTradeNo, CollectDefine.RECHARGE_ORDER_NO, rechargeOrderNo,
				CollectDefine.SUBJECT, subject, CollectDefine.CODE, code, CollectDefine.MESSAGE, message,
				CollectDefine.ORIGIN_CODE, originCode, CollectDefine.ORIGIN_MESSAGE, originMessage, CollectDefine.PAY_TYPE, payType);
	}

	public void googlePay(String rechargeOrderNo, String googleOrderNo, String purchaseToken, int code, String message,
			int originCode, String originMessage, String payType) {
		report("google_pay", CollectDefine.RECHARGE_ORDER_NO, rechargeOrderNo, CollectDefine.GOOGLE_ORDER_NO, googleOrderNo,
				ParamDefine.TOKEN, purchaseToken, CollectDefine.CODE, code, CollectDefine.MESSAGE, message,
				CollectDefine.ORIGIN_CODE, originCode, CollectDefine.ORIGIN_MESSAGE, originMessage, CollectDefine.PAY_TYPE, payType);
	}

	public void googlePayUpload(String rechargeOrderNo, String price, String currency, String code) {
		report("google_pay_upload", CollectDefine.RECHARGE_ORDER_NO, rechargeOrderNo, CollectDefine.GOOGLE_PRICE, price,
				CollectDefine.GOOGLE_PRICE_CURRENCY, currency, CollectDefine.CODE, code);
	}

	public void queryOrders(int res, int code, int platform, String message, long start, long end, int pageSize, String pageToken) {
		// The platform goes under the LOGIN_TYPE key; the time range and paging use plain string
		// keys.
		report("query_orders", CollectDefine.RES, res, CollectDefine.CODE, code, CollectDefine.LOGIN_TYPE, platform,
				CollectDefine.MESSAGE, message, "start_time", start, "end_time", end, "page_size", pageSize, "page_token", pageToken);
	}

	public void trackEvent(String eventName, Map<String, Object> values) {
		Map<String, Object> map = base("track_event");
		map.put(CollectDefine.ACTIONNAME, eventName);
		// Each value goes through String.valueOf, so null becomes "null"; a key equal to a base
		// field replaces that field.
		for (Map.Entry<String, Object> value : values.entrySet()) {
			map.put(value.getKey(), String.valueOf(value.getValue()));
		}
		send(map);
	}

	public void errorLog(String error) {
		report("error_log", CollectDefine.ERROR_LOG, error);
	}

	/** Keeps the error in the cache only; it goes out with the next replay. */
	public void errorLocalLog(String error) {
		// Caching runs on the executor as well, so it stays in order with queued sends and never
		// blocks the caller.
		final Map<String, Object> map = base("error_log");
		map.put(CollectDefine.ERROR_LOG, error);
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				cache(mContext, map);
			}
		});
	}

	/** Sends one report now, on the calling thread; if it can't be sent it is cached again. */
	public void load(Context context, Map<String, Object> map) {
		try {
			// parseVoidResponse throws ValreLiaExceptionCode when the server refuses the report.
			ValreLiaAuth.parseVoidResponse(ValreLiaAuthApi.send(context, "collect", map));
		} catch (HttpException | IOException e) {
			LogUtils.d(TAG, "report kept for later: " + e);
			// Only transport failures are cached, so a replay that fails again simply re-caches
			// the report for the next try.
			cache(context, map);
		} catch (ValreLiaExceptionCode e) {
			// A refused report is dropped rather than cached, so the same refusal is never
			// replayed.
			LogUtils.d(TAG, "report refused: " + e.getMessage());
		}
	}

	private Map<String, Object> base(String logType) {
		// A copy is taken so that adding report fields never touches mBase.
		Map<String, Object> map = new HashMap<String, Object>(mBase);
		map.put(CollectDefine.SDK_LOG_TYPE, logType);
		// The time is taken when the report is built, so a cached report keeps its original time
		// when replayed.
		map.put(ParamDefine.TIMESTAMP, CalravikAuthApiConfig.getSystemTime());
		return map;
	}

	private void report(String logType, Object... fields) {
		Map<String, Object> map = base(logType);
		// Fields come in key/value pairs: an odd count throws ArrayIndexOutOfBoundsException, and
		// a key that is not a String throws ClassCastException.
		for (int i = 0; i < fields.length; i += 2) {
			map.put((String) fields[i], fields[i + 1]);
		}
		send(map);
	}

	private void send(final Map<String, Object> map) {
		sExecutor.execute(new Runnable() {
			@Override
			public void run() {
				load(mContext, map);
			}
		});
	}

	@SuppressWarnings("unchecked")
	private static synchronized void cache(Context context, Map<String, Object> map) {
		LinkedList<Map<String, Object>> list = (LinkedList<Map<String, Object>>) SerializeUtils.deSerialization(
				FileUtils.readFileData(context, CACHE));
		// Nothing could be read back, so a new list is started holding only this report.
		if (list == null) {
			list = new LinkedList<Map<String, Object>>();
		}
		list.add(map);
		String data = SerializeUtils.serialize(list);
		// If storage is short, the updated list is not written: this report is lost and the
		// earlier cache stays as it was.
		if (FileUtils.isEnoughToStore(context, data)) {
			FileUtils.writeFileData(context, CACHE, data);
		}
	}
}
