/*
 * Shows an announcement before the login screen. When launched with intent "notice", it copies app
 * settings from the extras into CoreModel's static fields, shows a progress dialog and fetches the
 * notice on the SDK's HTTP executor. A text or image notice is then displayed, while a response
 * with no notice goes straight to the back handling. A failed fetch opens the login screen through
 * mHandler. Back and the notice button both open login when login is enabled; otherwise error
 * 91001 is returned to the caller through resultMap and the pid's lock. isUserClose records that
 * the result path has been taken, and onDestroy reports a cancel (6001) if it has not.
 */
package com.valrelia.android.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrelia.android.ValreLia;
import com.valrelia.android.ValreLiaLoader;
import com.valrelia.android.api.ValreLiaExceptionCode;
import com.valrelia.android.helper.ValreLiaHelper;
import com.valrelia.android.model.CoreModel;
import com.valrelia.android.model.Notice;
import com.valrelia.android.utils.BitmapUtils;
import com.valrelia.android.utils.DialogUtil;
import com.valrelia.android.utils.CalravikSDKR;
import com.valrelia.android.utils.LogUtils;
import com.valrelia.android.utils.ToastUtil;
import com.valrelia.android.widget.RoundImageViewByXfermode;

import org.json.JSONObject;

/**
 * @Description: 公告
 */


public class NoticeActivity extends BaseActivity {

	private Bundle mBundle;
	/**
	 * Static, so it is shared by all instances; it keys resultMap and lockMap.
	 */
	private static int callingpid;
	private Context mContext;
	private View noticeLayout;
	private TextView textContent;
	private RoundImageViewByXfermode imgNotice;
	private Button btnNotice;
	private TextView title;
	/**
	 * Starts true, so pressing back before the notice arrives opens the login screen.
	 */
	private boolean isOpenLogin = true;
	private final int OPEN_LOGIN = 1;
	private final int NOT_OPEN_LOGIN = 0;
	/**
	 * Set on every path that has already handed control on; onDestroy reports a cancel only while
	 * it is false.
	 */
	private boolean isUserClose = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (ValreLia.getInstance() == null) {
			finish();
			return;
		}

		setContentView(CalravikSDKR.layout.valrelia_activity_notice);

		mContext = this;
		mBundle = getIntent().getExtras();
		// Nothing is fetched or shown unless the "intent" extra equals "notice".
		if (mBundle != null) {
			String intent = mBundle.getString("intent");
			if (intent.equals("notice")) {
				try {
					CoreModel.appId = mBundle.getString("appId");
					CoreModel.channel = mBundle.getString("channel");
					CoreModel.serverId = mBundle.getString("serverId");
					CoreModel.merchantId = mBundle.getString("merchantId");
					CoreModel.key = mBundle.getString("key");
					CoreModel.appKey = mBundle.getString("appKey");
					callingpid = Integer.valueOf(mBundle.getInt("CallingPid"));
				} catch (Exception e) {
					LogUtils.printExceptionStackTrace(e);
				}

				noticeLayout = findViewById(CalravikSDKR.id.valrelia_id_noticeLayout);
				textContent = (TextView) findViewById(CalravikSDKR.id.valrelia_id_notice_content);
				imgNotice = (RoundImageViewByXfermode) findViewById(CalravikSDKR.id.valrelia_id_notice_img);
				btnNotice = (Button) findViewById(CalravikSDKR.id.valrelia_id_notice_btn);

				title = (TextView) findViewById(CalravikSDKR.id.valrelia_title_content);
				btnNotice.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});

				title.setText(getResources().getString(CalravikSDKR.string.valrelia_notice));

				// Stays hidden until the text or image is ready, so a blank card is never shown.
				noticeLayout.setVisibility(View.GONE);
				DialogUtil.showProgress(mContext, null, CalravikSDKR.string.valrelia_loading, true, false);
				doGetNotice();
			}
		}

	}

	/**
	 * 获取公告详情
	 */
	private void doGetNotice() {
		// Runs on ValreLiaLoader.httpExecutorService instead of AsyncTask's default executor.
		new AsyncTask<Void, String, Notice>() {

			@Override
			protected Notice doInBackground(Void... params) {
				try {
					Notice notice = ValreLiaLoader.authApi.callGetNotice(mContext);
					LogUtils.d("notice", notice.toString());
					return notice;
				} catch (ValreLiaExceptionCode e) {
					LogUtils.printExceptionStackTrace(e);
					int code = e.mCode;
					String msg = e.getMessage();
					LogUtils.d(e.mCode == -1 ? msg : ValreLiaExceptionCode.getErrorMessage(code));

					// Sends an empty message to the main-thread handler, which opens login. The
					// task then returns null, so onPostExecute only dismisses the dialog.
					mHandler.sendMessage(new Message());
				}
				return null;
			}

			@Override
			protected void onProgressUpdate(String... values) {
				if (values == null) {
					return;
				}

				ToastUtil.showCustomToastLong(mContext, values[0]);
			}

			@Override
			protected void onPostExecute(Notice noticeEntity) {
				DialogUtil.dismissDialog();
				if (noticeEntity != null) {
					int hasNotice = noticeEntity.getHas_notice();
					int openLogin = noticeEntity.getOpen_login();
					// Any value other than 1 disables login, which changes what back does.
					if (openLogin == 1) {//开启登录
						isOpenLogin = true;
					} else {
						isOpenLogin = false;
					}
					// A notice type other than 1 or 2 leaves the layout hidden with no further
					// action.
					if (hasNotice == 1) {
						int type = noticeEntity.getType();
						if (type == 1) {//请求公告文本字符串
							String text = noticeEntity.getContent();
							textContent.setText(text);
							noticeLayout.setVisibility(View.VISIBLE);
							textContent.setVisibility(View.VISIBLE);
						} else if (type == 2) {//请求公告图片
							String imgUrl = noticeEntity.getImage_url();
							doGetNoticeImg(imgNotice, imgUrl);
							noticeLayout.setVisibility(View.VISIBLE);
							imgNotice.setVisibility(View.VISIBLE);
						}
					} else {
						// No notice is handled the same as the user pressing back.
						onBackPressed();
					}
				}
			}

		}.executeOnExecutor(ValreLiaLoader.httpExecutorService);

	}

	/**
	 * Loads the notice image from url on the HTTP executor; the view is passed as the task
	 * parameter. On failure, a toast shows the load-failed text followed by the error message, and
	 * null is handed to BitmapUtils.setImageBitmap.
	 */
	private void doGetNoticeImg(View view, final String url) {
		new AsyncTask<View, String, Bitmap>() {
			private ImageView mImageView;

			@Override
			protected Bitmap doInBackground(View... params) {
				mImageView = (ImageView) params[0];
				try {
					return ValreLiaLoader.authApi.callGetBitMap4Url(mContext, url);
				} catch (ValreLiaExceptionCode e) {
					LogUtils.printExceptionStackTrace(e);
					int code = e.mCode;
					String msg = e.getMessage();
					String errorMsg = e.mCode == -1 ? msg : ValreLiaExceptionCode.getErrorMessage(code);

					publishProgress(getResources().getString(CalravikSDKR.string.valrelia_load_failed) + errorMsg);
				}
				return null;
			}

			@Override

			protected void onProgressUpdate(String... values) {
				if (values == null) {
					return;
				}
				ToastUtil.showCustomToastLong(mContext, values[0]);
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				BitmapUtils.setImageBitmap(mImageView, result);
			}

		}.executeOnExecutor(ValreLiaLoader.httpExecutorService, view);
	}

	/**
	 * Stores the answer (when given) before notifying the waiting caller. It sets isUserClose so
	 * onDestroy does not report a second time.
	 */
	protected void finishing(JSONObject json) {
		if (json != null) {
			ValreLiaHelper.resultMap.put(callingpid, json.toString());
		}

		Integer lock = ValreLiaHelper.lockMap.get(callingpid);// 取出同步锁来进行同步
		try {
			synchronized (lock) {
				lock.notifyAll();// 返回当前的调用，否则会一直卡在锁上
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		isUserClose = true;
		finish();
	}

	/**
	 * Created on the main thread when the activity is constructed, so handleMessage runs on the UI
	 * thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// 公告获取失败时直接进入登录页面
			new ValreLiaHelper(NoticeActivity.this).intentLogReg4Welcome(callingpid, false);
			isUserClose = true;
			finish();
		};
	};

	@Override
	protected void onDestroy() {
		if (mHandler != null) {
			// Drops pending messages so a late fetch failure cannot open login after this activity
			// is gone.
			mHandler.removeCallbacksAndMessages(null);
		}
		DialogUtil.dismissDialog();
		// Reached when the activity ends by any route that did not set isUserClose, and reported
		// as a login cancel.
		if (!isUserClose) {
			errorCallback(6001, getResources().getString(CalravikSDKR.string.valrelia_user_login_cancel));
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// If opening the login screen throws, the caller receives a 6001 cancel instead.
		if (isOpenLogin) {
			try {
				new ValreLiaHelper((Activity) mContext)
						.intentLogReg4Welcome(callingpid, false);
				isUserClose = true;
				finish();
			} catch (Throwable e) {
				errorCallback(6001, getResources().getString(CalravikSDKR.string.valrelia_user_login_cancel));
			}
		} else {
			//不开启登录
			errorCallback(91001, getResources().getString(CalravikSDKR.string.valrelia_close_login));
		}
	}

	/**
	 * Builds {"result":-1,"error_code":...,"error_msg":...} and finishes through finishing().
	 */
	private void errorCallback(int errorCode, String errorMsg) {
		JSONObject object = new JSONObject();
		try {
			object.put("result", -1);
			object.put("error_code", errorCode);
			object.put("error_msg", errorMsg);
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
		}
		finishing(object);
	}
}
