package com.valrelia.android.api;

import org.json.JSONObject;

/**
 * The switches and the clock that the account server's config gives, and the pay key of its pay
 * config. Until the config is loaded the switches keep their defaults and the clock is the device's.
 */
public class CalravikAuthApiConfig {

	/** Set once callGetConfig has loaded the config; CollectApiTask waits for it. */
	public static volatile boolean isCompleteConfig = false;

	/**
	 * There is one shared instance, so every reader sees the switches from the last load.
	 */
	private static final CalravikAuthApiConfig sConfig = new CalravikAuthApiConfig();
	/** Server time minus device time, in ms. */
	private static volatile long sTimeOffset = 0;

	private volatile boolean touristRegister = true;
	private volatile boolean nameRegister = true;
	private volatile boolean appleLogin = false;
	private volatile boolean reportRevenue = false;
	private volatile String payKey;

	public static CalravikAuthApiConfig sharedConfig() {
		return sConfig;
	}

	/** The server's time in ms, as the device's clock plus the offset the config brought. */
	public static long getSystemTime() {
		// For example, a server 1000 ms ahead gives an offset of +1000. Until an answer carries
		// server_time, the offset is 0 and this is the device clock.
		return System.currentTimeMillis() + sTimeOffset;
	}

	public boolean ToggleTouristRegister() {
		return touristRegister;
	}

	public boolean ToggleNameRegister() {
		return nameRegister;
	}

	public boolean enableAppleLogin() {
		return appleLogin;
	}

	public boolean enableReportRevenue() {
		return reportRevenue;
	}

	/** The public key that signs history orders, from the pay config. */
	public String payKey() {
		return payKey;
	}

	/** Takes a checked answer of the config call, or of the pay config call when pay is true. */
	void load(JSONObject json, boolean pay) {
		if (pay) {
			// The pay answer sets only the key. Without pay_key it becomes null, and payKey()
			// returns null.
			payKey = json.optString("pay_key", null);
			return;
		}
		// An answer without server_time keeps the earlier offset.
		if (json.has("server_time")) {
			// Taken when the answer is read, so the network delay is counted as part of the
			// server's time.
			sTimeOffset = json.optLong("server_time") - System.currentTimeMillis();
		}
		// Missing switches default to: guest and name registration on, Apple login and revenue
		// reporting off. Any value other than 1 turns a switch off.
		touristRegister = json.optInt("tourist_register", 1) == 1;
		nameRegister = json.optInt("name_register", 1) == 1;
		appleLogin = json.optInt("apple_login", 0) == 1;
		reportRevenue = json.optInt("report_revenue", 0) == 1;
		// Set last so that a thread that sees the volatile flag also sees the switches above.
		isCompleteConfig = true;
	}
}
