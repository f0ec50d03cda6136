/*
 * Replays stored collect requests in the background and sends the one-time activation. One static
 * thread wakes every TIME, reads the list of parameter maps cached in "collectApi_params_cache",
 * and empties that cache. It then passes each map to a new CollectApi's load. Each init call also
 * starts a short-lived thread that waits for the config, then sends activation unless
 * "collectApi_activate" already holds data. Both threads use the static mContext set by the first
 * init.
 */
package com.valrelia.android.api;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.valrelia.android.ValreLiaLoader;
import com.valrelia.android.utils.FileUtils;
import com.valrelia.android.utils.LogUtils;
import com.valrelia.android.utils.SerializeUtils;

import java.io.IOException;
import java.util.LinkedList;
import java.util.Map;

import org.apache.http.HttpException;

public class CollectApiTask {

    /**
     * 1000 * 60 * 10 ms, that is, ten minutes between replays.
     */
    private static final long TIME = 1000 * 60 * 10;

    private static CollectApiTask collectApiTask;
    /**
     * Holds the application context, so this static field keeps no activity alive.
     */
    private static Context mContext;

    private static Thread mThread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (true) {
                try {
                    Thread.sleep(TIME);
                } catch (InterruptedException e) {
                    // An interrupt is only logged, and the loop goes on to replay.
                    LogUtils.printExceptionStackTrace(e);
                }
                LinkedList<Map<String, Object>> list = (LinkedList<Map<String, Object>>) SerializeUtils.deSerialization(
                        FileUtils.readFileData(mContext, "collectApi_params_cache"));

                // The do/while(false) block lets the break below skip sending when nothing was
                // cached or the cache was unreadable.
                do {
                    if (list == null || list.size() < 1) {
                        break;
                    }
                    LinkedList<Map<String, Object>> arrLinkedList = new LinkedList<Map<String, Object>>();

                    // The cache is overwritten with an empty list before sending, so the maps read
                    // this round are not replayed again next round.
                    String data = SerializeUtils.serialize(arrLinkedList);
                    FileUtils.writeFileData(mContext, "collectApi_params_cache", data);
                    for (int i = 0; i < list.size(); i++) {
                        LogUtils.d("-----------------------------", list.get(i).toString());
                        Map<String, Object> map = list.get(i);
                        new CollectApi(mContext).load(mContext, map);
                    }
                } while (false);
            }
        }
    });

    private CollectApiTask(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * mThread can only be started once, so only the first init call starts it.
     */
    public static void init(Context context) {
        // The thread is started only by the first call, since a Thread can be started once.
        if (null == collectApiTask) {
            collectApiTask = new CollectApiTask(context);
            mThread.start();
        }
        // This activation thread is started on every init call, not only the first.
        new Thread() {
            @Override
            public void run() {
                // Polls every 500 ms with no timeout until the config is complete.
                while (!CalravikAuthApiConfig.isCompleteConfig) {
                    SystemClock.sleep(500);
                }
                // Up to three tries. Each exception is logged and retried, and success or an
                // existing marker ends the loop.
                for (int i = 0; i < 3; i++) {
                    try {
                        String activate = FileUtils.readFileData(mContext,
                                "collectApi_activate");
                        if (!TextUtils.isEmpty(activate)) {
                            break;// 已激活,跳出循环
                        }
                        // 只有未激活时,才会执行以下代码
                        ValreLiaLoader.authApi.callLogActivate(mContext);
                        new CollectApi(mContext).activate();
                        break;
                    } catch (ValreLiaExceptionCode e) {
                        LogUtils.printExceptionStackTrace(e);
                    } catch (HttpException e) {
                        LogUtils.printExceptionStackTrace(e);
                    } catch (IOException e) {
                        LogUtils.printExceptionStackTrace(e);
                    }
                }
            }
        }.start();
    }
}
