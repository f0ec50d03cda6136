package com.valrelia.android.api;

import com.valrelia.android.utils.CalravikSDKR;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * An error from the account server (mCode and its message) or from reading its answer. mCode -1
 * means no code: callers then show getMessage() instead of getErrorMessage(mCode).
 */
public class ValreLiaExceptionCode extends Exception {
	/** the login RSA key has run out (parseLoginRSATimeOut's answer without key or code) */
	public static final int E_CODE_PWD_TIMEOUT = -106;
	/** the account to bind to is already bound to another login */
	public static final int E_CALRAVIK_HAS_BEAN_BINDED = 500004;
	/** the guest or third-party login is already bound to an account */
	public static final int E_TOURIST_HAS_BEAN_BINDED = 500005;

	/**
	 * Code to string resource id. Only init() fills it, so before init every code falls through to
	 * a saved server message or the generic text.
	 */
	private static final Map<Integer, Integer> sErrorMessages = new HashMap<Integer, Integer>();
	/** last message seen with each code, for codes the SDK has no text of its own for */
	private static final Map<Integer, String> sServerMessages = new ConcurrentHashMap<Integer, String>();

	public int mCode;

	public ValreLiaExceptionCode(Exception e) {
		super(e.getMessage(), e);
		// -1 marks "no server code"; the message comes from the wrapped exception.
		mCode = -1;
	}

	public ValreLiaExceptionCode(int code) {
		// getErrorMessage runs before the object exists, so CalravikSDKR.resources must already be
		// set.
		this(code, getErrorMessage(code));
	}

	public ValreLiaExceptionCode(int code, String message) {
		super(message);
		mCode = code;
		// Server text is kept only for codes without SDK text. A later message with the same code
		// replaces the earlier one, and a null message stores nothing.
		if (message != null && !sErrorMessages.containsKey(code)) {
			sServerMessages.put(code, message);
		}
	}

	/**
	 * response is the server's whole answer that carried the code.
	 */
	public ValreLiaExceptionCode(int code, String message, JSONObject response) {
		// response is not stored; only code and message are kept.
		this(code, message);
	}

	/**
	 * Needs CalravikSDKR.init first; ValreLia.initialize calls it.
	 */
	public static void init() {
		sErrorMessages.put(-101, CalravikSDKR.string.valrelia_user_not_login_or_login_timeout);
		sErrorMessages.put(-105, CalravikSDKR.string.valrelia_please_input_verification_code);
		sErrorMessages.put(E_CODE_PWD_TIMEOUT, CalravikSDKR.string.valrelia_server_return_error);
		sErrorMessages.put(-10001, CalravikSDKR.string.valrelia_server_return_error);
		sErrorMessages.put(-10002, CalravikSDKR.string.valrelia_exception_null);
		sErrorMessages.put(-10011, CalravikSDKR.string.valrelia_server_return_error);
		sErrorMessages.put(-100099, CalravikSDKR.string.valrelia_server_return_error);
		sErrorMessages.put(3002, CalravikSDKR.string.valrelia_user_not_login_or_login_timeout);
		sErrorMessages.put(500003, CalravikSDKR.string.valrelia_bind_account_not_exists);
		sErrorMessages.put(E_CALRAVIK_HAS_BEAN_BINDED, CalravikSDKR.string.valrelia_bind_calravik_has_bean_bind);
		sErrorMessages.put(E_TOURIST_HAS_BEAN_BINDED, CalravikSDKR.string.valrelia_bind_tourist_has_bean_bind);
		sErrorMessages.put(900000, CalravikSDKR.string.valrelia_user_not_login_or_login_timeout);
	}

	/**
	 * The SDK's text for code; for other codes the server's last message with it, else a generic
	 * error text with the code.
	 */
	public static String getErrorMessage(int code) {
		Integer id = sErrorMessages.get(code);
		if (id != null) {
			return CalravikSDKR.resources.getString(id);
		}
		String message = sServerMessages.get(code);
		// For example, code 123 with nothing saved gives the valrelia_error text followed by "
		// 123".
		return message != null ? message : CalravikSDKR.resources.getString(CalravikSDKR.string.valrelia_error) + " " + code;
	}
}
