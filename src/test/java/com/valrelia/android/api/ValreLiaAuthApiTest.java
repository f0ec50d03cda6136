package com.valrelia.android.api;

import static org.junit.Assert.assertEquals;

import com.valrelia.android.ServerTestBase;
import com.valrelia.android.utils.FileUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.util.Map;

/** A collect report that can't reach the account server is cached and replayed later. */
public class ValreLiaAuthApiTest extends ServerTestBase {

    @Test
    public void aReportThatCantBeSentIsCachedAndReplayed() throws Exception {
        ShadowStatFs.registerStats(activity.getFilesDir(), 1000, 1000, 1000); // room for the cache
        // Nothing listens on loopback port 1, so the send fails and the report goes to the cache.
        pointAt("http://127.0.0.1:1");
        new CollectApi(activity, "7").login(0, "someone", 0, 0);
        waitFor(() -> !FileUtils.readFileData(activity, "collectApi_params_cache").isEmpty());

        pointAt(server);
        // CollectApiTask's pass runs every ten minutes, or at once when its wait is interrupted
        Field thread = CollectApiTask.class.getDeclaredField("mThread");
        Field context = CollectApiTask.class.getDeclaredField("mContext");
        thread.setAccessible(true);
        context.setAccessible(true);
        // mThread is static and may still be alive from an earlier test; init is called only when
        // it is not.
        if (!((Thread) thread.get(null)).isAlive()) {
            CollectApiTask.init(activity);
        }
        // The static mContext may still hold an earlier test's context, so it is set to this
        // test's application.
        context.set(null, activity.getApplicationContext());
        ((Thread) thread.get(null)).interrupt();
        // Matching on uid 7 skips reports that other senders posted to the same server.
        waitFor(() -> server.reports.stream().anyMatch(r -> "7".equals(r.get("uid"))));
        Map<String, String> report = server.reports.stream().filter(r -> "7".equals(r.get("uid"))).findFirst().get();
        assertEquals("login", report.get("sdk_log_type"));
        assertEquals("someone", report.get("username"));
    }
}
