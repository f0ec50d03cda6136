/*
 * Manages one non-cancelable progress dialog for an Activity; every show and dismiss is posted
 * with runOnUiThread, so callers may use any thread.
 */
package com.valrelia.android.widget;

import android.app.Activity;
import android.app.ProgressDialog;

public class ValreLiaLoading {
  private Activity mContext;
  private ProgressDialog mProgress;

  public ValreLiaLoading(Activity context) {
    mContext = context;
  }

  public boolean isShowing() {
    return mProgress != null && mProgress.isShowing();
  }

  public void show() {
    show("加載中");
  }

  public void show(final int messageId) {
    show(mContext.getText(messageId));
  }

  private void show(final CharSequence message) {
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        // An open dialog just gets the new message; otherwise any old one is dismissed and a fresh
        // dialog is created.
        if (mProgress != null && mProgress.isShowing()) {
          mProgress.setMessage(message);
        } else {
          dismiss();
          mProgress = new ProgressDialog(mContext);
          mProgress.setCancelable(false);
          mProgress.setMessage(message);
          mProgress.show();
        }
      }
    };

    mContext.runOnUiThread(runnable);

  }

  public void dismiss() {
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        // Exceptions while dismissing are ignored, and mProgress is cleared only after a dialog
        // that was showing has been dismissed.
        try {
          if (isShowing()) {
            mProgress.dismiss();
            mProgress = null;
          }
        } catch (Exception e) {

        }
      }
    };

    mContext.runOnUiThread(runnable);

  }
}
