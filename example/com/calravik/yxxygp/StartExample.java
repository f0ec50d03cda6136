package com.calravik.yxxygp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.valrelia.android.SdkTestBase;
import com.valrelia.android.activity.LicenseAgreementActivity;
import com.valrelia.android.activity.Login_RegActivity;
import com.valrelia.android.activity.NoticeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

// The start: the account server stand-in on 127.0.0.1 (the setting pointed at it), the example game
// activity started, and the screens the SDK starts driven as a user would: the notice's OK, the
// login screen's one-click guest login, the licence's confirm. Prints what the game's listener gets
// and saves the login screen as target/start-login.png.
// mvn -B test-compile exec:java -Dexec.args=com.calravik.yxxygp.StartExample
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample extends SdkTestBase {

    @Test
    public void run() throws Exception {
        // The server's port is chosen when it starts, so it is printed for anyone following the
        // run.
        System.out.println("account server stand-in on http://127.0.0.1:" + server.getListeningPort());
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();

        // Each nextActivity waits for the screen the previous step started. The order is notice,
        // then login, then licence.
        NoticeActivity notice = nextActivity(NoticeActivity.class);
        TextView text = view(notice, "valrelia_id_notice_content");
        // The notice text is read only once its view is shown.
        waitFor(text::isShown);
        System.out.println("notice: " + text.getText());
        click(view(notice, "valrelia_id_notice_btn"));

        Login_RegActivity login = nextActivity(Login_RegActivity.class);
        // Saved before the guest click, while the login screen is still in its first state.
        save(login.getWindow().getDecorView(), new File("target/start-login.png"));
        click(view(login, "valrelia_textview_login_toursitLogin"));
        LicenseAgreementActivity license = nextActivity(LicenseAgreementActivity.class);
        click(view(license, "valrelia_license_btn_confirm"));
        // The guest login completes only once the licence's result has been handed back to the
        // login screen.
        returnResult(license, login);
        // Ends the run as soon as the game's listener has been called, whichever of its three
        // methods it was.
        waitFor(() -> game.result != null);
    }

    private static void save(View root, File out) throws Exception {
        // createBitmap throws when width or height is 0, so the view must already be laid out.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // mkdirs creates "target" when it does not exist yet.
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("login screen saved: " + out);
    }
}
