/*
 * Shows and hides a single shared spinner ProgressDialog, and builds simple one-button alert
 * dialogs. The static dialog and mActivity fields hold the last progress dialog and the Activity
 * it was built for. A progress dialog is created only when a different context arrives; otherwise
 * the existing one is reconfigured and shown again. dismissDialog closes that shared dialog.
 */
package com.valrelia.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtil {
	private static ProgressDialog dialog;
	private static Activity mActivity;

	public static void showProgress(Context c, CharSequence msg) {
		showProgress(c, null, msg, false, false);
	}

	public static void showProgress(Context c,
			CharSequence title, CharSequence msg) {
		showProgress(c, title, msg, false, false);
	}

	public static void showProgress(Context c,
			CharSequence title, CharSequence msg, boolean indeterminate,
			boolean cancelable) {
		// The context is cast to Activity, so callers must pass an Activity. The same Activity
		// reuses the existing dialog.
		if (mActivity != c) {
			dialog = new ProgressDialog(c);
			mActivity = (Activity) c;
		}
		dialog.setTitle(title);
		dialog.setMessage(msg);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		// The cancelable flag controls both the back key and touches outside the dialog.
		dialog.setCanceledOnTouchOutside(cancelable);
		dialog.show();
	}

    public static void showProgress(Context c,
                                    CharSequence title, int msgId, boolean indeterminate,
                                    boolean cancelable) {
        if (mActivity != c) {
            // The valrelia_dialog style applies only when this call creates the dialog. A dialog
            // that the other overload already built for the same Activity is reused as it is.
            dialog = new ProgressDialog(c, CalravikSDKR.style.valrelia_dialog);
            mActivity = (Activity) c;
        }
        // The message text is resolved through the stored Activity's resources.
        String msg = mActivity.getResources().getString(msgId);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }

	public static void showDialog(Activity context, String title,
			String msg, int iconId) {
		if (context == null) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(iconId);
		builder.setTitle(title);
		builder.setMessage(msg);
		// A null listener means the OK button only closes the dialog.
		builder.setPositiveButton(android.R.string.ok, null);
		builder.show();
	}

	public static void dismissDialog() {
		try {
			// The dialog is dismissed only while it is showing and its Activity is not finishing.
			// Any exception goes to LogUtils.printExceptionStackTrace, which may report it over
			// the network.
			if (dialog != null && dialog.isShowing()) {
				if (mActivity != null && !mActivity.isFinishing()) {
					dialog.dismiss();
				}
			}
		} catch (Exception e) {
            LogUtils.printExceptionStackTrace(e);
		}
	}
}
