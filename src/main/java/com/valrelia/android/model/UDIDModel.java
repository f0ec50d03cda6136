/*
 * Persists a device identifier in two places: the private device_info preferences under uuid, and
 * a file on external storage. getCachedUDID prefers the file, falls back to the preferences and
 * copies whatever it found into the other place, while saveUDID writes both. From Android 11
 * (VERSION_CODES.R, API level 30) on, the file side is skipped, so only the preferences are used.
 */
package com.valrelia.android.model;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;

import com.valrelia.android.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.Charset;

public class UDIDModel {
    private Context mContext;
    private SharedPreferences sharedPreferences;
    /**
     * Both paths are built when the object is created, so CoreModel.appId is read at that moment;
     * if it is still null the old path contains the text null. The old path nests the file under
     * the app id, and the new one sits directly under CALRAVIK.
     */
    private String sdCachedPathOld = Environment.getExternalStorageDirectory() + "/CALRAVIK/" + CoreModel.appId + "/uuid";
    private String sdCachedPath = Environment.getExternalStorageDirectory() + "/CALRAVIK/uuid";

    public UDIDModel(Context context) {
        mContext = context;
        sharedPreferences = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
    }

    public String getCachedUDID() {
        String cache = getFromSDCard();
        LogUtils.d("UDID", "read_from_sdcard_udid:" + cache);
        // A null or empty file result falls through to the preferences, whose default is the empty
        // string, so the method returns an empty string rather than null when neither copy exists.
        if (TextUtils.isEmpty(cache)) {
            cache = sharedPreferences.getString("uuid", "");
            LogUtils.d("UDID", "read_from_sp_udid:" + cache);
            if (!TextUtils.isEmpty(cache)) {
                saveUDIDToSDCard(cache);
            }
        } else {
            // A value read from the file, including one found at the old path, is copied only into
            // the preferences and is not rewritten to the new file path.
            saveUDIDToSP(cache);
        }
        return cache;
    }

    public void saveUDID(String udid) {
        saveUDIDToSP(udid);
        saveUDIDToSDCard(udid);
    }

    private void saveUDIDToSP(String udid) {
        sharedPreferences.edit().putString("uuid", udid).apply();
    }

    private void saveUDIDToSDCard(String udid) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return;
        }
        final int write = mContext.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Process.myPid(), Process.myUid());
        if (write != PackageManager.PERMISSION_GRANTED) {
            LogUtils.d("UDID", "saveUDID_no_write_sdcard_permission");
            return;
        }
        String mExternalStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(mExternalStorageState)) {
            File sdCacheFile = new File(this.sdCachedPath);
            if (!sdCacheFile.getParentFile().exists()) {
                sdCacheFile.getParentFile().mkdirs();
            }
            try (FileOutputStream fos = new FileOutputStream(sdCacheFile)) {
                fos.write(udid.getBytes(Charset.forName("UTF-8")));
                LogUtils.d("UDID", "save_udid_to_sdcard_succeed");
            } catch (Exception e) {
                LogUtils.printExceptionStackTrace(e);
            }
        }
    }

    /**
     * 从SD卡中读取UUID，新路径不存在时读取旧路径
     */
    private String getFromSDCard() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return null;
        }
        final int read = mContext.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Process.myPid(), Process.myUid());
        if (read != PackageManager.PERMISSION_GRANTED) {
            LogUtils.d("UDID", "getFromSDCard_no_read_sdcard_permission,return null");
            return null;
        }
        String internal = null;
        String mExternalStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(mExternalStorageState)) {
            File sdCacheFile = new File(this.sdCachedPath);
            File sdCacheOldFile = new File(this.sdCachedPathOld);
            // The new path wins; the old path is read only when the new file is missing, and null
            // is returned when neither exists.
            if (!sdCacheFile.exists()) {
                if (!sdCacheOldFile.exists()) {
                    return null;
                } else {
                    sdCacheFile = sdCacheOldFile;
                }
            }
            try (FileInputStream fin = new FileInputStream(sdCacheFile)) {
                // The whole file is read into a buffer sized by available() and decoded as UTF-8;
                // a read error is logged and leaves the result null.
                byte[] buffer = new byte[fin.available()];
                fin.read(buffer);
                internal = new String(buffer, "UTF-8");
            } catch (Exception e) {
                LogUtils.printExceptionStackTrace(e);
            }
        }
        return internal;
    }
}
