/*
 * Supplies a persistent per-install key. getKey resolves it lazily from, in order, the in-memory
 * field, SharedPreferences, ANDROID_ID, and finally a random UUID. Values found in the last two
 * places are written back to SharedPreferences. getInstance shares one instance per process.
 */
package com.valrelia.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class KeyUtils {

    public SharedPreferences key_preferences;
    private String KEY = "";
    private static KeyUtils sInstance = null;
    public final static String SECURE_KEY = "secure_key";
    private Context mContext;
    public final static String KEY_STORE = "";

    /**
     * Instances made with this constructor have no context or preferences, and every key method
     * needs them.
     */
    public KeyUtils() {
    }

    public KeyUtils(Context context) {
        super();
        // The application context is kept so that the shared instance does not hold on to an
        // Activity.
        mContext = context.getApplicationContext();
        key_preferences = mContext.getSharedPreferences((new String(android.util.Base64.decode(KEY_STORE, android.util.Base64.DEFAULT))), Context.MODE_PRIVATE);
    }

    /**
     * Only the context from the first call is used; contexts passed later are ignored.
     */
    public static KeyUtils getInstance(Context context) {
        if (sInstance == null) {
            synchronized (KeyUtils.class) {
                if (sInstance == null) {
                    sInstance = new KeyUtils(context);
                }
            }
        }
        return sInstance;
    }

    public String getKey() {
        if (!TextUtils.isEmpty(KEY)) {
            return KEY;
        }
        KEY = getKeyFromSP();
        if (!TextUtils.isEmpty(KEY)) {
            return KEY;
        }
        // A null ANDROID_ID, or a failure reading it, falls through to the UUID branch.
        KEY = getAndroidId();
        if (!TextUtils.isEmpty(KEY)) {
            reSaveKey(KEY);
            return KEY;
        }
        // UUID.toString() always returns 36 characters, so this branch returns and the final null
        // is never reached.
        KEY = UUID.randomUUID().toString();
        if (!TextUtils.isEmpty(KEY)) {
            reSaveKey(KEY);
            return KEY;
        }
        return null;
    }

    /**
     * 从SP中获取Key
     *
     * @return
     */
    public String getKeyFromSP() {
        return key_preferences.getString(SECURE_KEY, "");
    }

    /**
     * 获取AndroidId
     *
     * @return
     */
    public String getAndroidId() {
        try {
            return Settings.System.getString(mContext.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }

    // 重写Key
    public void reSaveKey(String key) {
        // commit writes synchronously, so the key is on disk before getKey returns.
        key_preferences.edit().putString(SECURE_KEY, key).commit();
    }

    // 移除Key值
    public void removeKey() {
        // The in-memory copy is cleared too, so the next getKey resolves the key again from
        // ANDROID_ID or a new UUID.
        KEY = "";
        key_preferences.edit().remove(SECURE_KEY).commit();
    }
}
