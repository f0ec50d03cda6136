/*
 * Holds up to three checker threads in public static fields, so any caller can stop them all at
 * once with threadDismiss.
 */
package com.valrelia.android.task;

import com.valrelia.android.api.CheckedThread;

public class ThreadManager {

    public static Thread mOneLoginCheckedThread;
    public static Thread mLoginCheckedThread;
    public  static Thread mTouristLoginCheckedThread;

    /**
     * Each non-null field must hold a CheckedThread, or the cast throws ClassCastException; the
     * fields are not cleared afterward.
     */
    public static void threadDismiss() {
        if (mOneLoginCheckedThread != null) {
            ((CheckedThread) mOneLoginCheckedThread).dismiss();
        }
        if (mLoginCheckedThread != null) {
            ((CheckedThread) mLoginCheckedThread).dismiss();
        }
        if(mTouristLoginCheckedThread != null){
            ((CheckedThread)mTouristLoginCheckedThread).dismiss();
        }
    }

}
