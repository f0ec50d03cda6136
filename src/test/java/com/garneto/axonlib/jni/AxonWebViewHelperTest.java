/*
 * Checks under Robolectric that the web view helper starts the web view activity for a URL and
 * that the close call finishes it. It also checks that an empty or null URL starts nothing. setUp
 * gives every test a resumed base activity, and started intents are read back through that
 * activity's shadow.
 */
package com.garneto.axonlib.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.Intent;
import android.os.Bundle;

import com.garneto.axonlib.base.AxonBaseActivity;
import com.garneto.axonlib.webview.AxonWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AxonWebViewHelperTest {

    private AxonBaseActivity act;

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so it is in front when the
        // helper is called.
        act = Robolectric.buildActivity(AxonBaseActivity.class).setup().get();
    }

    @Test
    public void urlOpensWebViewWithButtonsAndCloseBroadcastClosesIt() {
        AxonWebViewHelper.showWebView("https://example.com/notice");
        Intent i = shadowOf(act).getNextStartedActivity();
        assertEquals(AxonWebViewActivity.class.getName(), i.getComponent().getClassName());
        // The launch arguments travel in a nested Bundle under the "bundle" extra, not as
        // top-level extras.
        Bundle b = i.getBundleExtra("bundle");
        assertEquals("https://example.com/notice", b.getString("url"));
        assertTrue(b.getBoolean("showBtns"));

        // The web view activity is built from the captured intent, so the close call has a live
        // instance with the same arguments to finish.
        AxonWebViewActivity web = Robolectric.buildActivity(AxonWebViewActivity.class, i).setup().get();
        AxonWebViewHelper.closeWebView();
        // Finishing is only observed after the main looper runs its queued work.
        shadowMainLooper().idle();
        assertTrue(web.isFinishing());
    }

    @Test
    public void emptyUrlOpensNothing() {
        AxonWebViewHelper.showWebView("");
        AxonWebViewHelper.showWebView(null);
        // Both the empty and the null call come before this single check, so neither of them may
        // start an activity.
        assertNull(shadowOf(act).getNextStartedActivity());
    }
}
