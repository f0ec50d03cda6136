/*
 * Shows a prompt screen with a confirm button. When launched with intent "point", it copies app
 * settings from the extras into CoreModel's static fields and records the caller's pid. Confirm
 * and back both store {"result":"1"} in resultMap for that pid, wake the thread waiting on the
 * pid's lock and close the activity.
 */
package com.valrelia.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrelia.android.ValreLia;
import com.valrelia.android.helper.ValreLiaHelper;
import com.valrelia.android.model.CoreModel;
import com.valrelia.android.utils.CalravikSDKR;
import com.valrelia.android.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class PointActivity extends BaseActivity {
	private Bundle mBundle;
	private Button btn_point_determine;
	private TextView title;
	private int callingpid;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (ValreLia.getInstance() == null) {
			finish();
			return;
		}

		setContentView(CalravikSDKR.layout.valrelia_activity_point);
		mBundle = getIntent().getExtras();
		if (mBundle != null) {
			String action = mBundle.getString("intent");
			if (action.equals("point")) {
				CoreModel.appId = mBundle.getString("appId");
				CoreModel.channel = mBundle.getString("channel");
				CoreModel.serverId = mBundle.getString("serverId");
				CoreModel.merchantId = mBundle.getString("merchantId");
				CoreModel.key = mBundle.getString("key");
				CoreModel.appKey = mBundle.getString("appKey");
				// Defaults to 0 when absent; it keys resultMap and lockMap in finishing().
				callingpid = Integer.valueOf(mBundle.getInt("CallingPid"));

				title = (TextView) findViewById(CalravikSDKR.id.valrelia_title_content);
				title.setText(CalravikSDKR.string.valrelia_prompt);
				btn_point_determine = (Button) findViewById(CalravikSDKR.id.valrelia_id_point_determine);
				btn_point_determine.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
			}
		}
	}

	/**
	 * Stores the answer before notifyAll so the woken caller finds it; finish() runs even if
	 * notifying fails.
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
		finish();
	}

	/**
	 * Back always counts as success, so the caller never gets an error from this screen.
	 */
	@Override
	public void onBackPressed() {
		JSONObject json = new JSONObject();
		try {
			json.put("result", "1");
		} catch (JSONException e) {
			LogUtils.printExceptionStackTrace(e);
		}
		finishing(json);
	}
}
