/*
 * Each instance opens two SecurePreferences stores: a primary one named by the subclass's action
 * string and keyed with the process-wide CoreModel.key, and a backup one keyed with this class's
 * package name. The plain put, get, remove and clear calls reach only the primary store, and the
 * TouristBackup calls reach only the backup store, so clearing one leaves the other untouched.
 */
package com.valrelia.android.model;

import android.content.Context;
import android.text.TextUtils;

import com.valrelia.android.utils.KeyUtils;
import com.valrelia.android.utils.SecurePreferences;

/**
 * Base class for the SDK's encrypted preference stores. Each subclass picks its own file through
 * action, and every instance also opens a shared backup file under CALRAVIK_ACCESS_TOKEN.
 */
public abstract class Model {
    /**
     * sdk的最大依赖包名
     **/
    private String token_secure_key;

    private SecurePreferences preferences;
    private SecurePreferences token_preferences;

    public static final String CALRAVIK_ACCESS_TOKEN = "calravik_access_token";

    public Model(Context context, String action, boolean encryptKeys) {
        // Using the application context keeps the stores from holding a reference to a short-lived
        // caller such as an Activity.
        Context tempContext = context.getApplicationContext();
        if (TextUtils.isEmpty(token_secure_key)) {
            /**sdk的最大依赖包名**/
            token_secure_key = Model.class.getPackage().getName();
        }
        try {
            // CoreModel.key is static, so the first construction that finds it empty fetches it
            // from KeyUtils, and every later store of any subclass reuses that same value.
            if (TextUtils.isEmpty(CoreModel.key)) {
                CoreModel.key = KeyUtils.getInstance(tempContext).getKey();
            }
            preferences = new SecurePreferences(tempContext, action, CoreModel.key, encryptKeys);
            if (token_preferences == null) {
                token_preferences = new SecurePreferences(tempContext, CALRAVIK_ACCESS_TOKEN, token_secure_key, true);
            }
        } catch (Exception e) {
        }
    }

    public void put(String key, String value) {
        preferences.put(key, value);
    }

    public String get(String key) {
        return preferences.getString(key);
    }

    public void remove(String key) {
        preferences.removeValue(key);
    }

    public void clear() {
        preferences.clear();
    }

    /**
     * 备份数据(备份到token文件中)
     **/
    public void putTouristBackup(String key, String value) {
        token_preferences.put(key, value);
    }

    /**
     * 取出备份数据（备份到token文件中）
     **/
    public String getTouristBackup(String key) {
        return token_preferences.getString(key);
    }

    /**
     * 清空备份文件
     **/
    public void clearTouristBackupData() {
        token_preferences.clear();
    }

}
