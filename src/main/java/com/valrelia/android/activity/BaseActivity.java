/*
 * Base activity for SDK screens. It uses the activity itself as its Context and opens the
 * agreement screen. It also swallows touch-down events that land outside the window and loads a
 * captcha or a remote image into an ImageView off the main thread. Both image loaders call
 * ValreLiaLoader.authApi inside an AsyncTask run on ValreLiaLoader.httpExecutorService, so
 * ValreLiaLoader.loadClasses must have run first. Each task receives the ImageView as its only
 * parameter, fetches the bitmap in the background and sets it on the main thread.
 */
package com.valrelia.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.valrelia.android.ValreLiaLoader;
import com.valrelia.android.api.ValreLiaExceptionCode;
import com.valrelia.android.utils.BitmapUtils;
import com.valrelia.android.utils.CalravikSDKR;
import com.valrelia.android.utils.LogUtils;
import com.valrelia.android.utils.ToastUtil;

public class BaseActivity extends FragmentActivity {
	
	public Context mContext;
	
	public Animation anim_from_right;
	public Animation anim_to_left;
	
	public final String STATUS_RESET_PWD = "1";
	public final String STATUS_NO_RESET_PWD = "";
	
	public BaseActivity(){
		// The reference is stored so the anonymous tasks below can use the activity as a Context.
		mContext = this;
	}
	
	public void showAgreement(){
		Intent intent = new Intent(mContext, ValreLiaAgreementActivity.class);
		startActivity(intent);
	}

	
	// disabled by user touch dialog around
	public boolean onTouchEvent(MotionEvent event){
		// Activity.onTouchEvent can close a dialog-style window when it is touched outside;
		// consuming the down event first keeps the window open.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (isOutOfBounds(this, event)) {
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
	
	private boolean isOutOfBounds(Activity context, MotionEvent event) {
	    final int x = (int) event.getX();
	    final int y = (int) event.getY();
	    // A slop margin around the window counts as inside, e.g. with width 600 and slop 8, x =
	    // 605 is inside, while x = 609 or x = -9 is outside.
	    final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
	    final View decorView = context.getWindow().getDecorView();
	    return (x < -slop) || (y < -slop) || (x > (decorView.getWidth()+slop)) || (y > (decorView.getHeight()+slop));
	}
	
	/** 取得图片验证码 */
	public void doGetCaptcha(ImageView imgView) {
		AsyncTask<View, String, Bitmap> task = new AsyncTask<View, String, Bitmap>() {
			
			private ImageView mImageView;

			@Override
			protected Bitmap doInBackground(View... params) {
				// The view is kept in a field so onPostExecute, which runs on the main thread, can
				// set the bitmap on it.
				mImageView = (ImageView) params[0];
				try {
					return ValreLiaLoader.authApi.callGetCaptcha(mContext);
				} catch (ValreLiaExceptionCode e) {
					LogUtils.printExceptionStackTrace(e);
					int code = e.mCode;
					String errorMsg = e.getMessage();
					// A code of -1 keeps the exception's own message, and any other code is
					// replaced by the mapped error text.
					if(code != -1) {
						errorMsg = ValreLiaExceptionCode.getErrorMessage(code);
					}
					// publishProgress hands the message to onProgressUpdate, so the toast is shown
					// on the main thread and not on the worker.
					publishProgress(getString(CalravikSDKR.string.valrelia_load_failed) + errorMsg);
				}
				return null;
			}
			
			@Override
			protected void onProgressUpdate(String... values) {
				if (values == null){
					return;
				}
				ToastUtil.showCustomToastLong(mContext, values[0]);
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				// result is null when the request failed; it is passed to BitmapUtils as is.
				BitmapUtils.setImageBitmap(mImageView, result);
			}
		};
		
		// Runs on the shared pool and not the default serial executor, so this task does not wait
		// behind unrelated AsyncTasks.
		task.executeOnExecutor(ValreLiaLoader.httpExecutorService, new View[] { imgView });
	}
	
	/**
	 * 根据URL从网上下载图片
	 * @param imgView
	 * @param url
	 */
	protected void doGetImage4Url(ImageView imgView, final String url, final int defImage) {
		
		AsyncTask<View, String, Bitmap> task = new AsyncTask<View, String, Bitmap>() {
			
			private ImageView mImageView;

			@Override
			protected Bitmap doInBackground(View... params) {
				mImageView = (ImageView) params[0];
				try {
					// Failures here are only logged and no toast is shown; the task then returns
					// null.
					return ValreLiaLoader.authApi.callGetBitMap4Url(mContext, url);
				} catch (ValreLiaExceptionCode e) {
					int code = e.mCode;
					String errorMsg = e.getMessage();
					if(code != -1) {
						errorMsg = ValreLiaExceptionCode.getErrorMessage(code);
					}
					LogUtils.printExceptionStackTrace(e);
				}
				return null;
			}
			
			@Override
			protected void onProgressUpdate(String... values) {
				if (values == null){
					return;
				}
				ToastUtil.showCustomToastLong(mContext, values[0]);
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				// On failure, a non-zero defImage is shown in place of the picture, and 0 leaves
				// the view unchanged.
				if(result == null){
					if(defImage != 0)
						mImageView.setImageResource(defImage);
				}else{
					BitmapUtils.setImageBitmap(mImageView, result);
				}
			}
		};
		
		task.executeOnExecutor(ValreLiaLoader.httpExecutorService, new View[] { imgView });
	}
}
