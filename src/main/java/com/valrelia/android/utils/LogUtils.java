package com.valrelia.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.valrelia.android.api.CollectApi;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogUtils {

    public static boolean DEBUG = false;
    private static final String TAG = "ValreLia";
    private static final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    private static final String PACKAGE = "";

    /**
     * Send a VERBOSE log message.
     *
     * @param msg
     *            to be print
     */
    public static void v(String msg) {
        v(TAG, msg);
    }

    /**
     * Send a VERBOSE log message.
     *
     * @param tag
     *            Used to identify the source of a log message. It usually
     *            identifies the class or activity where the log call occurs.
     * @param msg
     *            The message you would like logged.
     */
    public static void v(String tag, String msg) {
        if (DEBUG) {
            Log.v(tag, msg);
        }
    }

    /**
     * Send a DEBUG log message.
     *
     * @param msg
     *            to be print
     */
    public static void d(String msg) {
        d(TAG, msg);
    }

    /**
     * Send a DEBUG log message.
     *
     * @param tag
     *            Used to identify the source of a log message. It usually
     *            identifies the class or activity where the log call occurs.
     * @param msg
     *            The message you would like logged.
     */
    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    /**
     * Send a WARN log message.
     *
     * @param msg
     *            to be print
     */
    public static void w(String msg) {
        w(TAG, msg);
    }

    /**
     * Send a WARN log message.
     *
     * @param tag
     *            Used to identify the source of a log message. It usually
     *            identifies the class or activity where the log call occurs.
     * @param msg
     *            to be print
     */
    public static void w(String tag, String msg) {
        if (DEBUG) {
            Log.w(tag, msg);
        }
    }

    /**
     * Send an INFO log message.
     *
     * @param msg
     *            The message you would like logged.
     */
    public static void i(String msg) {
        i(TAG, msg);
    }

    /**
     * Send an INFO log message.
     *
     * @param tag
     *            Used to identify the source of a log message. It usually
     *            identifies the class or activity where the log call occurs.
     * @param msg
     *            The message you would like logged.
     */
    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }

    /**
     * Send an ERROR log message.
     *
     * @param msg
     *            to be print
     */
    public static void e(String msg) {
        e(TAG, msg);
    }

    /**
     * Send an ERROR log message.
     *
     * @param tag
     *            Used to identify the source of a log message. It usually
     *            identifies the class or activity where the log call occurs.
     * @param msg
     *            to be print
     */
    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }

    public static void printExceptionStackTrace(final Exception e) {
        //程序错误直接收集日志
        if (e == null) {
            return;
        }
        if (DEBUG) {
            e.printStackTrace();
        }
        try {
            final Context context = Utils.getApplicationContext();
            if (context == null) {
                return;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();//获取是否连接网络
            if (networkInfo == null) {
                //网络没有链接则不收集
                return;
            }
            if (!networkInfo.isAvailable()) {
                return;
            }
            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    String className;
                    String methodName;
                    StackTraceElement[] stackTraceElements = e.getStackTrace();
                    StringBuilder error = new StringBuilder();
                    error.append(e.toString());
                    error.append(';');
                    if (e.getCause() != null) {
                        error.append(e.getCause().toString());
                        error.append(';');
                    }
                    for (StackTraceElement stackElement : stackTraceElements) {
                        className = stackElement.getClassName();
                        if (className.startsWith(PACKAGE)) {
                            methodName = stackElement.getMethodName();
                            error.append(className.replace(PACKAGE, ""));
                            error.append('.');
                            error.append(methodName);
                            error.append(';');
                        }
                    }
                    //log日志收集
                    new CollectApi(context).errorLog(error.toString());
                }
            });
        } catch (Exception ex) {

        }
    }

    public static void printThrowableStackTrace(final Throwable e) {
        printThrowableStackTrace(e, true);
    }

    public static void printThrowableStackTrace(final Throwable e, final boolean upload) {
        //程序错误直接收集日志
        if (e == null) {
            return;
        }
        if (DEBUG) {
            e.printStackTrace();
        }
        try {
            final Context context = Utils.getApplicationContext();
            if (context == null) {
                return;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();//获取是否连接网络
            if (networkInfo == null) {
                //网络没有链接则不收集
                return;
            }
            if (!networkInfo.isAvailable()) {
                return;
            }
            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    String className;
                    String methodName;
                    StackTraceElement[] stackTraceElements = e.getStackTrace();
                    StringBuilder error = new StringBuilder();
                    error.append(e.toString());
                    error.append(';');
                    if (e.getCause() != null) {
                        error.append(e.getCause().toString());
                        error.append(';');
                    }
                    for (StackTraceElement stackElement : stackTraceElements) {
                        className = stackElement.getClassName();
                        if (className.startsWith(PACKAGE)) {
                            methodName = stackElement.getMethodName();
                            error.append(className.replace(PACKAGE, ""));
                            error.append('.');
                            error.append(methodName);
                            error.append(';');
                        }
                    }
                    //log日志收集
                    if (upload) {
                        new CollectApi(context).errorLog(error.toString());
                    } else {
                        new CollectApi(context).errorLocalLog(error.toString());
                    }
                }
            });
        } catch (Exception ex) {

        }
    }
}
