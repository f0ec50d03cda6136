/*
 * Shows a brief top-of-screen welcome with the stored user's name and avatar, then reports the
 * login to the calling app. FinishThread triggers onBackPressed after three seconds. If logged in,
 * that builds a JSON result and hands it to the pid-keyed resultMap and lock through finishing. If
 * logged out, it opens the login/register screen for the same caller instead. The switch-account
 * link logs out and does the same. isReturn makes sure only one of these paths acts.
 */
package com.valrelia.android.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrelia.android.ValreLia;
import com.valrelia.android.ValreLiaLoader;
import com.valrelia.android.helper.ValreLiaHelper;
import com.valrelia.android.model.CoreModel;
import com.valrelia.android.model.UserModel;
import com.valrelia.android.model.UserParcelable;
import com.valrelia.android.utils.CalravikSDKR;
import com.valrelia.android.utils.LogUtils;

import org.json.JSONObject;

/**
 * 自动登录页面
 */
public class WelcomeActivity extends BaseActivity {
	
	//欢迎页面
 	private UserParcelable mUser;//用户信息
	private UserModel mUserModel;
	
 	private TextView mChange;//切换账号
 	private TextView mWelcomeName;//用户名称
 	private ImageView mWelcomeAvatar;//用户头像
 	
 	private Context mContext = this;
 	private Bundle mBundle;
 	private int callingpid;
 	/**
 	 * Set once this screen has finished or handed off. It stops a later onBackPressed, such as the
 	 * timed one from FinishThread, from reporting again.
 	 */
 	private boolean isReturn=false;
	
 	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			//销毁检查
			if(ValreLia.getInstance()==null){
				finish();
				return;
			}
			setContentView(CalravikSDKR.layout.valrelia_activity_welcome);
			WindowManager.LayoutParams params =  getWindow().getAttributes();  
			// Moves the window to the top edge of the screen instead of the default position.
			params.gravity = Gravity.TOP;  
			getWindow().setAttributes(params);  
			mUserModel = new UserModel(mContext);
 			//获取启动参数
			mBundle = getIntent().getExtras();
			mChange = (TextView) findViewById(CalravikSDKR.id.valrelia_id_welcome_change);
			mWelcomeName = (TextView) findViewById(CalravikSDKR.id.valrelia_id_welcome_name);
			mWelcomeAvatar = (ImageView) findViewById(CalravikSDKR.id.valrelia_id_welcome_avatar);
			if (mBundle != null) {
				// getString("intent") must be present when extras exist, or equals throws.
				if(mBundle.getString("intent").equals("welcome")){
					try {
						CoreModel.appId=mBundle.getString("appId");
						CoreModel.channel=mBundle.getString("channel");
						CoreModel.serverId=mBundle.getString("serverId");
						CoreModel.merchantId=mBundle.getString("merchantId");
						CoreModel.key=mBundle.getString("key");
						CoreModel.appKey=mBundle.getString("appKey");
						callingpid =Integer.valueOf(mBundle.getInt("CallingPid"));
					} catch (Exception e) {
						LogUtils.printExceptionStackTrace(e);
					}
					
					UserParcelable user = mUserModel.getUserinfo();
					String mWelcome_name = "";
					// Display name order is nickname, then username, then uid. For example, with
					// both names empty and uid 42, the text is "42".
					if(!TextUtils.isEmpty(user.nickname)){
						//昵称  用户名 userId <--->uid
						mWelcome_name = user.nickname;
					}else if(!TextUtils.isEmpty(user.username)){
						mWelcome_name = user.username;
					}else{
						mWelcome_name = user.uid+"";
					}
					mWelcomeName.setText(mWelcome_name);
					
					mUser = mUserModel.getUserinfo();
					// Loads the avatar URL into the image view, passing the default head drawable
					// to doGetImage4Url.
					doGetImage4Url(mWelcomeAvatar,mUser.avatar,CalravikSDKR.drawable.valrelia_default_head);
				}
				mChange.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Logs out, opens login/register with flag true, and marks isReturn so the
						// pending timed callback does nothing.
						ValreLiaLoader.utils.loginout(mContext);
						//跳到登陆页面。
						new ValreLiaHelper((Activity)mContext).intentLogReg4Welcome(callingpid,true);
						isReturn=true;
						finish();
					}
				});
			}
			// Started whether or not extras were present, so the timed result path always runs.
			FinishThread ft=new FinishThread(this);
			ft.start();
		
	}
	
	
	/**
	 * Same hand-off as RegisterActivity.finishing: stores the JSON under callingpid, notifies that
	 * pid's lock, and finishes. It also sets isReturn so later back presses are ignored.
	 */
	protected void finishing(JSONObject json) {
		if(json!=null){
			ValreLiaHelper.resultMap.put(callingpid,json.toString());
		}
		Integer lock=ValreLiaHelper.lockMap.get(callingpid);
		try {
			synchronized(lock) {
				lock.notifyAll();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		isReturn=true;
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back presses, including the one from FinishThread, report a result only once and only
		// while logged in. When logged out, the login screen takes over the waiting caller.
		if(!isReturn){
			boolean isLogined = ValreLiaLoader.utils.checkIsLogined(mContext);
			JSONObject json=new JSONObject();
			if(isLogined){
	    		mUser = mUserModel.getUserinfo();
	    		// uid always fills userId. nickname falls back to the uid, and username falls back
	    		// to that nickname, so none of the three is empty.
	    		String userId = ""+mUser.uid;
	    		String nickname = userId;
	    		if(!TextUtils.isEmpty(mUser.nickname)){
	    			nickname = mUser.nickname;
	    		}
	    		String usernameString = nickname;
	    		
	    		if(!TextUtils.isEmpty(mUser.username)){
	    			usernameString = mUser.username;
	    		}
				try {
					json.put("result", "1");
					json.put("uid", userId);
					json.put("username", usernameString);
					json.put("nickname", nickname);
					json.put("access_token", mUser.access_token);
					json.put("expire_times", mUser.expire_in);
					String refresh_token="";
					// Platform 0 returns the stored refresh_token. Any other platform returns
					// third_accessKey in the same field.
					if(mUser.platform==0){
						refresh_token=mUser.refresh_token;
					}else{
						refresh_token=mUser.third_accessKey;
					}
					json.put("refresh_token",refresh_token);
					finishing(json);
				} catch (Exception e) {
					LogUtils.printExceptionStackTrace(e);
				}
			}else{
				// When logged out, no result is written here. The login/register screen gets
				// callingpid and flag false, and this screen closes.
				new ValreLiaHelper((Activity)mContext).intentLogReg4Welcome(callingpid,false);
				isReturn=true;
				finish();
			}
	    	
		}
		
	}
	
	//3s后自动返回结果
	static class FinishThread extends Thread{
		/**
		 * Holds the activity strongly for the three-second wait. onBackPressed is invoked on the
		 * UI thread through runOnUiThread.
		 */
		private Activity mActivity;
		public FinishThread(Activity activity){
			mActivity=activity;
		}
		@Override
		public void run() {
			try {
				// After 3000 ms, onBackPressed is posted to the UI thread. It can run after the
				// activity is finished, and isReturn then suppresses it.
				sleep(3000);
				if(mActivity!=null){
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mActivity.onBackPressed();
						}
					});
				}
			} catch(InterruptedException e) {
				LogUtils.printExceptionStackTrace(e);
			}
			
		}
	}
}
