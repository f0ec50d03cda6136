// Stand-in for the Axon engine's LogUtils: writes to logcat under one tag.
package com.garneto.axonlib;

import android.util.Log;

public class LogUtils {

    public static final String TAG = "axon";

    // String.valueOf: callers pass exception messages, which may be null.
    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
