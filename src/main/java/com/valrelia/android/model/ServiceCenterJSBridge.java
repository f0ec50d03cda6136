/*
 * Exposes methods to JavaScript running in a WebView hosted by the given Activity. finish and
 * goBackNative close the Activity with result code JSBRIDGE_FINISH and a type_js extra of 1 or 0,
 * which the launching Activity receives in onActivityResult. closeWeb closes it without setting a
 * result here, addImage opens an image chooser whose result returns under
 * CustomServiceCenterActivity.CHOOSE_IMAGE, and loadPageFailed forwards to an optional listener.
 */
package com.valrelia.android.model;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.webkit.JavascriptInterface;

import com.valrelia.android.activity.CustomServiceCenterActivity;
import com.valrelia.android.utils.CalravikSDKR;
import com.valrelia.android.utils.ToastUtil;

public class ServiceCenterJSBridge {
    private Activity mActivity;
    public static final int JSBRIDGE_FINISH = 3002;
    public static final String TYPE_JS = "type_js";
    public static final String TYPE_BACK = "0";
    public static final String TYPE_FINISH = "1";

    public ServiceCenterJSBridge(Activity activity) {
        mActivity = activity;
    }

    @JavascriptInterface
    public void finish() {
        finish(mActivity, TYPE_FINISH);
    }

    @JavascriptInterface
    public void goBackNative() {
        finish(mActivity, TYPE_BACK);
    }

    /**
     * The result is set before finish because an Activity's result is delivered when it finishes.
     */
    private void finish(Activity activity, String type) {
        Intent intent = new Intent();
        intent.putExtra(TYPE_JS, type);
        activity.setResult(JSBRIDGE_FINISH, intent);
        activity.finish();
    }

    private WebLoadFailedListener listener;

    public interface WebLoadFailedListener {
        void onPageFailed();
    }

    public void setWebLoadFailedListener(WebLoadFailedListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void closeWeb() {
        mActivity.finish();
    }

    @JavascriptInterface
    public void addImage() {
        // Without write-external-storage permission it only shows a toast and returns; the
        // permission is checked, never requested.
        int write = mActivity.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Process.myPid(), Process.myUid());
        if (write != PackageManager.PERMISSION_GRANTED) {
            ToastUtil.showCustomToast(mActivity, mActivity.getString(CalravikSDKR.string.file_upload_no_read_permission));
            return;
        }
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType("image/*");
        mActivity.startActivityForResult(Intent.createChooser(galleryIntent, "Image Chooser"), CustomServiceCenterActivity.CHOOSE_IMAGE);
    }

    @JavascriptInterface
    public void loadPageFailed() {
        // With no listener registered, the failure report is dropped.
        if (listener != null) {
            listener.onPageFailed();
        }
    }
}
