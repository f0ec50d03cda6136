package com.valrelia.android.api;

import android.content.Context;

import com.valrelia.android.utils.LogUtils;

import java.io.IOException;

import org.apache.http.HttpException;

/**
 * Sends again, every RETRY_TIME, what a Google purchase still owes the server, while the server
 * can't be reached or retries() lets its refusal be tried again. What is stored for it leaves the
 * store once the server accepts it, and stays there for the next start otherwise.
 */
abstract class GoogleRetryThread extends Thread {
	/**
	 * 60 * 1000 ms, so one try per minute.
	 */
	private static final long RETRY_TIME = 60 * 1000;

	protected final Context mContext;

	GoogleRetryThread(Context context) {
		// The application context, because the thread can outlive the activity that started it.
		mContext = context.getApplicationContext();
	}

	/** One try: drops the stored copy once the server accepts it. */
	protected abstract void send() throws ValreLiaExceptionCode, HttpException, IOException;

	/** Whether this refusal is tried again; none is, unless a subclass says so. */
	protected boolean retries(ValreLiaExceptionCode e) {
		return false;
	}

	@Override
	public void run() {
		while (true) {
			try {
				send();
				// Any normal return ends the thread, whether or not the server accepted.
				return;
			} catch (ValreLiaExceptionCode e) {
				LogUtils.printExceptionStackTrace(e);
				if (!retries(e)) {
					return;
				}
			} catch (IOException | HttpException e) {
				// not reached: try again later
			}
			try {
				Thread.sleep(RETRY_TIME);
			} catch (InterruptedException e) {
				// An interrupt is the only way to stop the loop while the server stays
				// unreachable.
				return;
			}
		}
	}
}
