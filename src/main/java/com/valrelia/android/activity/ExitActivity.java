/*
 * Shows an exit confirmation screen for one calling pid and hands the user's choice back through
 * the shared maps in ValreLiaHelper. onCreate reads the CallingPid extra and wires the exit button
 * only when the "intent" extra equals "gameout". Both that button and the back key build a
 * result-1 JSON and pass it to finishing. finishing stores the JSON in resultMap under the pid,
 * then calls notifyAll on the Integer lock that lockMap holds for that pid, so a thread waiting on
 * that lock can read the result.
 */
package com.valrelia.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrelia.android.ValreLia;
import com.valrelia.android.helper.ValreLiaHelper;
import com.valrelia.android.utils.CalravikSDKR;
import com.valrelia.android.utils.LogUtils;
import com.valrelia.android.widget.RoundImageViewByXfermode;

import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends BaseActivity {

	private Context mContext;
	private View titleLayout;
	private TextView title;
	private Bundle mBundle;
	private int callingpid;

	private RoundImageViewByXfermode gameout_img;
	private Button gameout_out;
	private Button gameout_forum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a ValreLia instance the screen closes at once, before any layout is set or any
		// result is written.
		if (ValreLia.getInstance() == null) {
			finish();
			return;
		}
		setContentView(CalravikSDKR.layout.valrelia_activity_exit);
		mContext = this;
		titleLayout = findViewById(CalravikSDKR.layout.valrelia_title);
		title = (TextView) findViewById(CalravikSDKR.id.valrelia_title_content);
		mBundle = getIntent().getExtras();
		if(mBundle != null){
			try{
				// getInt returns 0 when the extra is absent, so callingpid then stays 0 and the
				// result is keyed under pid 0.
				callingpid = Integer.valueOf(mBundle.getInt("CallingPid"));
			} catch (Exception e) {
				LogUtils.printExceptionStackTrace(e);
			}
			String intent = mBundle.getString("intent");
			if(intent.equals("gameout")){
				title.setText(CalravikSDKR.string.valrelia_exit_game);
				gameout_img = (RoundImageViewByXfermode) findViewById(CalravikSDKR.id.valrelia_id_gameout_img);
				gameout_out = (Button) findViewById(CalravikSDKR.id.valrelia_id_gameout_out);
				gameout_forum = (Button) findViewById(CalravikSDKR.id.valrelia_id_gameout_forum);
				gameout_out.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						JSONObject json = new JSONObject();
						try {
							json.put("result", 1);
							json.put("message", "用戶退出遊戲");
						} catch (JSONException e) {
							LogUtils.printExceptionStackTrace(e);
						}
						finishing(json);
					}
				});
				gameout_forum.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				});
			}
			
		}
	}

	@Override
	public void onBackPressed() {
		JSONObject json = new JSONObject();
		try {
			json.put("result", 1);
			json.put("message", "用戶退出遊戲");
		} catch (JSONException e) {
			LogUtils.printExceptionStackTrace(e);
		}
		finishing(json);
	}

	protected void finishing(JSONObject json) {
		if (json != null) {
			// The result is stored before the notify, so a waiter that wakes up already finds its
			// entry in resultMap.
			ValreLiaHelper.resultMap.put(callingpid, json.toString());
		}
		// wake up the caller waiting on this pid's lock
		Integer lock = ValreLiaHelper.lockMap.get(callingpid);
		try {
			// notifyAll needs the lock's monitor, hence the synchronized block; if lockMap has no
			// entry, the exception is caught so finish still runs.
			synchronized (lock){
				lock.notifyAll();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.finish();
	}
}
