/*
 * Runs the phone-number registration flow: it copies caller credentials from the launch extras
 * into CoreModel, shows the phone-number step, and requests an SMS code through
 * ValreLiaLoader.authApi on an AsyncTask. The background task steers the UI by posting
 * SHOW_CAPTCHA or SHOW_REG_SUBMIT to mHandler. On the main thread these open the image-captcha
 * page or the submit step. currLayout is the shared state: each transition sets it, and the task
 * reads it to decide which step opens next. On back press, a cancel result is written to
 * ValreLiaHelper.resultMap under the caller's pid, and the thread waiting on that pid's lock is
 * woken.
 */
package com.valrelia.android.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrelia.android.ValreLia;
import com.valrelia.android.ValreLiaLoader;
import com.valrelia.android.api.ValreLiaExceptionCode;
import com.valrelia.android.helper.ValreLiaHelper;
import com.valrelia.android.model.CoreModel;
import com.valrelia.android.utils.AreaDefault;
import com.valrelia.android.utils.CheckUtils;
import com.valrelia.android.utils.DialogUtil;
import com.valrelia.android.utils.CalravikSDKR;
import com.valrelia.android.utils.CalravikTransformationMethod;
import com.valrelia.android.utils.LogUtils;
import com.valrelia.android.utils.ShowPopupWindowUtils;
import com.valrelia.android.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 注册
 */

public class RegisterActivity extends BaseActivity{

	private View registerLayout;
	private View unameRegisterLayout;
	private View titleLayout;//标题页面
	private View areaLayout;//区域选择
	private View activity_registerLayout;//注册根布局
	private View captchaLayout;//验证码页面
	private View authenticationLayout;
	private View register_get_captchaLayout;
	private View register_submitLayout;
	
	
	///注册页面模块
	private ImageButton login_back;
	private ImageButton login_close;
	private EditText edit_username_reg;//手机号码
	private EditText edit_nicename_reg;//昵称
	private EditText edit_password_reg;//密码
	private Button submit_reg;//提交注册
	
	private TextView reg_other_reg;//亲，其他方式注册
	
	private Button reg_btn_next;
	private TextView title; //标题
	private Button register_obtain;//获取验证码
	private EditText edit_captcha_reg;//验证码
	private TextView txt_tel_reg;//手机号码
	
	
	//选择区域
	private TextView valrelia_id_reg_area_name;
	private RelativeLayout valrelia_id_reg_area_rl;
	private ShowPopupWindowUtils mShowPopupWindowUtils;

	//验证码
	private EditText editCaptcha;
	private ImageView imgCaptcha;
	private Button btnCaptcha;
	
	private ImageButton register_usernameDel;//清除手机号码
	private ImageButton register_captchaDel;//清除验证码

	private Context mContext;
	/**
	 * Holds one of the ENTRANCE_FROM_* constants. It starts at ENTRANCE_FROM_REG_GET_CAPTCHA and
	 * moves to a 10x value once the image-captcha page has been shown from that step.
	 */
	private int currLayout;//当前显示页面
	private Bundle mBundle;
	/**
	 * Process id of the app that launched this screen. It is the key into ValreLiaHelper.resultMap
	 * and lockMap when the result is returned.
	 */
	private int callingpid;
	private int entrance;
	//入口标记
    private final int ENTRANCE_FROM_REG = 1;//点击注册按钮
    private final int ENTRANCE_FROM_REG_SUBMIT = 2;//注册提交
    private final int ENTRANCE_FROM_REG_GET_CAPTCHA = 3;//注册获取的验证码
    private final int ENTRANCE_FROM_CAPTCHA_FROM_REG_SUBMIT = 101;//从注册提交进入的验证码页面
    private final int ENTRANCE_FROM_CAPTCHA_FROM_REG_GET_CAPTCHA = 102;//从获取验证码进入的验证码页面

	//发送信息
    private final int SHOW_CAPTCHA = 1001;//显示图形验证码页面
    private final int SHOW_REG_SUBMIT = 1002;//显示注册提交页面
    private final int SHOW_REG_GET_CAPTCHA = 1003;//显示获取验证码页面
    
    /**
     * Built by a field initializer on the thread that creates the activity, which is the main
     * thread, so messages sent from doInBackground are handled where views may be touched.
     * SHOW_REG_GET_CAPTCHA has no case here and would be ignored.
     */
    private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what){
			case SHOW_CAPTCHA:
				showCaptcha();
				break;
			case SHOW_REG_SUBMIT:
				showRegister_submit();
				break;
			}
		}
    };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//销毁检查
		if(ValreLia.getInstance()==null){
			finish();
			return;
		}
		setContentView(CalravikSDKR.layout.valrelia_activity_register);
		registerLayout = findViewById(CalravikSDKR.id.valrelia_registerLayout);
		titleLayout = findViewById(CalravikSDKR.id.valrelia_titleLayout);
		areaLayout= findViewById(CalravikSDKR.id.valrelia_areaLayout);
		activity_registerLayout= findViewById(CalravikSDKR.id.valrelia_activity_registerLayout);
		captchaLayout= findViewById(CalravikSDKR.id.valrelia_captchaLayout);
		authenticationLayout= findViewById(CalravikSDKR.id.valrelia_authenticationLayout);
		register_get_captchaLayout= findViewById(CalravikSDKR.id.valrelia_register_get_captchaLayout);
		register_submitLayout= findViewById(CalravikSDKR.id.valrelia_register_submitLayout);
		
		title = (TextView) findViewById(CalravikSDKR.id.valrelia_title_content);
		login_back = (ImageButton) findViewById(CalravikSDKR.id.valrelia_title_back);
		login_close = (ImageButton) findViewById(CalravikSDKR.id.valrelia_title_close);

		mContext = this;
		// Expects extras to be present. getInt yields 0 when CallingPid is absent, and
		// getString("intent") must be non-null or equals throws.
		mBundle = getIntent().getExtras();
		callingpid =Integer.valueOf(mBundle.getInt("CallingPid"));
		// Only the "register" intent wires up the views and listeners. Any other value leaves the
		// inflated layout without handlers.
		if(mBundle.getString("intent").equals("register")){
			
			CoreModel.appId=mBundle.getString("appId");
			CoreModel.channel=mBundle.getString("channel");
			CoreModel.serverId=mBundle.getString("serverId");
			CoreModel.merchantId=mBundle.getString("merchantId");
			CoreModel.key=mBundle.getString("key");
			CoreModel.appKey=mBundle.getString("appKey");
				
				
				// Drops any earlier result for this pid so a waiting caller cannot read a stale
				// value before this screen reports.
				ValreLiaHelper.resultMap.remove(callingpid);
				titleLayout.setVisibility(View.VISIBLE);
				registerLayout.setVisibility(View.VISIBLE);
				areaLayout.setVisibility(View.VISIBLE);
				register_get_captchaLayout.setVisibility(View.VISIBLE);
				register_submitLayout.setVisibility(View.GONE);
				currLayout = ENTRANCE_FROM_REG_GET_CAPTCHA;
				
				title.setText(CalravikSDKR.string.valrelia_tel_register);
				valrelia_id_reg_area_rl= (RelativeLayout) findViewById(CalravikSDKR.id.valrelia_id_reg_area_rl);
				valrelia_id_reg_area_name = (TextView) findViewById(CalravikSDKR.id.valrelia_id_reg_area_name);
				// Shows the country at AreaDefault.index. doGetPhoneCaptcha reads the id from the
				// same list and index when it sends the request.
				valrelia_id_reg_area_name.setText(AreaDefault.mCountries.get(AreaDefault.index).getCname());
				mShowPopupWindowUtils = new ShowPopupWindowUtils(mContext,valrelia_id_reg_area_name,titleLayout,activity_registerLayout,titleLayout);
				valrelia_id_reg_area_rl.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mShowPopupWindowUtils.showAreaPopupWindowOptimized();
					}
				});
				
				edit_username_reg = (EditText) findViewById(CalravikSDKR.id.valrelia_edit_username_reg);
				reg_btn_next = (Button) findViewById(CalravikSDKR.id.valrelia_id_reg_btn_next);
				reg_other_reg = (TextView) findViewById(CalravikSDKR.id.valrelia_id_other_reg);
				register_usernameDel = (ImageButton) findViewById(CalravikSDKR.id.valrelia_register_usernameDel);
				edit_nicename_reg = (EditText) findViewById(CalravikSDKR.id.valrelia_edit_nicename_reg);
				edit_captcha_reg = (EditText) findViewById(CalravikSDKR.id.valrelia_edit_captcha);
				edit_password_reg = (EditText) findViewById(CalravikSDKR.id.valrelia_edit_password_reg);
				register_obtain = (Button) findViewById(CalravikSDKR.id.valrelia_id_register_obtain);
				txt_tel_reg = (TextView) findViewById(CalravikSDKR.id.valrelia_id_txt_tel_reg);
				register_captchaDel = (ImageButton) findViewById(CalravikSDKR.id.valrelia_register_captchaDel);
				submit_reg = (Button) findViewById(CalravikSDKR.id.valrelia_Submit_reg);
				

				/**
				 * 手机号验证码删除功能
				 */
				edit_captcha_reg.addTextChangedListener(new CheckUtils.Edit_TextWatcher(register_captchaDel));
				edit_captcha_reg.setOnFocusChangeListener(new CheckUtils.EditDel_OnFocusChangeListener(register_captchaDel));
				edit_captcha_reg.setOnTouchListener(new CheckUtils.EditDel_OnTouchListener(edit_captcha_reg, register_captchaDel));
				
				/**
				 * 手机号删除功能
				 */
				edit_username_reg.addTextChangedListener(new CheckUtils.Edit_TextWatcher(register_usernameDel));
				edit_username_reg.setOnTouchListener(new CheckUtils.EditDel_OnTouchListener(edit_username_reg, register_usernameDel));
				edit_username_reg.setOnFocusChangeListener(new CheckUtils.EditDel_OnFocusChangeListener(register_usernameDel));
				// When the password field loses focus, both clear buttons are hidden, because
				// moving focus to the password field leaves them showing.
				edit_password_reg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if(!hasFocus){
							register_usernameDel.setVisibility(View.GONE);
							register_captchaDel.setVisibility(View.GONE);
						}
					}
				});
				//手机号码
				register_usernameDel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						edit_username_reg.setText("");
					}
				});
				//验证码
				register_captchaDel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						edit_captcha_reg.setText("");
					}
				});
				
				
				/**
				 *  按钮点击获取手机验证码
				 */
				register_obtain.setOnClickListener(new BtnObtain_OnClickListener(edit_username_reg,"",""));
				reg_btn_next.setOnClickListener(new BtnObtain_OnClickListener(edit_username_reg,"",""));
				
				// One transformation instance is shared by the three input fields.
				CalravikTransformationMethod mTransformationMethod =new CalravikTransformationMethod();
				edit_username_reg.setTransformationMethod(mTransformationMethod);
				edit_captcha_reg.setTransformationMethod(mTransformationMethod);
				edit_password_reg.setTransformationMethod(mTransformationMethod);
				submit_reg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// If the nickname, code or password check fails, the handler returns
						// before the progress dialog is shown.
						if(!CheckUtils.checkFormTelReg(mContext, edit_nicename_reg,edit_captcha_reg,edit_password_reg,true)){
							return;
						}
						DialogUtil.showProgress(mContext,null, CalravikSDKR.string.valrelia_loading, true, false);
					}
				});
			}
	}
	
	/**
	 * Makes the phone-number step visible again. It hides the submit layout only when the current
	 * state is ENTRANCE_FROM_CAPTCHA_FROM_REG_SUBMIT.
	 */
	private void showRegister_get_captcha(){
		registerLayout.setVisibility(View.VISIBLE);
		register_get_captchaLayout.setVisibility(View.VISIBLE);
		if(currLayout == ENTRANCE_FROM_CAPTCHA_FROM_REG_SUBMIT){
			register_get_captchaLayout.setVisibility(View.VISIBLE);
			register_submitLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取短信验证码显示
	 */
	private void showRegister_submit(){
		registerLayout.setVisibility(View.VISIBLE);
		if(currLayout == ENTRANCE_FROM_CAPTCHA_FROM_REG_GET_CAPTCHA ){
			register_get_captchaLayout.setVisibility(View.GONE);
			register_submitLayout.setVisibility(View.VISIBLE);
		}
		if(currLayout == ENTRANCE_FROM_REG_GET_CAPTCHA){
			register_get_captchaLayout.setVisibility(View.GONE);
			register_submitLayout.setVisibility(View.VISIBLE);
			
		}
	}
	/**
	 * 验证码显示
	 */
	private void showCaptcha(){
		captchaLayout.setVisibility(View.VISIBLE);
		if(editCaptcha == null){
			editCaptcha = (EditText) findViewById(CalravikSDKR.id.valrelia_captcha_edit);
			imgCaptcha = (ImageView) findViewById(CalravikSDKR.id.valrelia_captcha_img);
			btnCaptcha = (Button) findViewById(CalravikSDKR.id.valrelia_captcha_login);
		}
		doGetCaptcha(imgCaptcha);//获取验证码
		//判断提交 或者获取验证码
		if(currLayout == ENTRANCE_FROM_REG_GET_CAPTCHA){
			//显示获取验证码
			anim_to_left = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_to_left);
			anim_from_right = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_from_right);
			registerLayout.setAnimation(anim_to_left);
			captchaLayout.setAnimation(anim_from_right);
			anim_to_left.start();
			anim_from_right.start();
			
			title.setText(CalravikSDKR.string.valrelia_verification);
			registerLayout.setVisibility(View.GONE);
			areaLayout.setVisibility(View.GONE);
			
			login_close.setVisibility(View.GONE);
			login_back.setVisibility(View.VISIBLE);
		
			// This new state lets doGetPhoneCaptcha's success path still open the submit step
			// after the image code is accepted.
			currLayout = ENTRANCE_FROM_CAPTCHA_FROM_REG_GET_CAPTCHA;
			btnCaptcha.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// An empty image code is rejected with a toast, and no request or dialog is
					// started.
					String captchaStr = editCaptcha.getText().toString();
					if(TextUtils.isEmpty(captchaStr)){
						ToastUtil.showCustomToast(mContext,CalravikSDKR.string.valrelia_please_input_verification_code);
						return;
					}
					//验证码输入大写
					captchaStr = captchaStr.toUpperCase();
					LogUtils.d("captcha",captchaStr);
					// doGetPhoneCaptcha closes this dialog when the request succeeds or fails.
					DialogUtil.showProgress(mContext,null, CalravikSDKR.string.valrelia_loading, true, false);
					doGetPhoneCaptcha(edit_username_reg, captchaStr, "");
				}
			});
		}else if(currLayout == ENTRANCE_FROM_REG_SUBMIT){
			anim_to_left = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_to_left);
			anim_from_right = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_from_right);
			registerLayout.setAnimation(anim_to_left);
			captchaLayout.setAnimation(anim_from_right);
			anim_to_left.start();
			anim_from_right.start();
			title.setText(CalravikSDKR.string.valrelia_verification);
			registerLayout.setVisibility(View.GONE);
			areaLayout.setVisibility(View.GONE);
			login_close.setVisibility(View.GONE);
			login_back.setVisibility(View.VISIBLE);
			
			// After this state change, a successful request opens the submit step through the
			// SHOW_REG_SUBMIT branch for state 101.
			currLayout = ENTRANCE_FROM_CAPTCHA_FROM_REG_SUBMIT;
			btnCaptcha.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String captchaStr = editCaptcha.getText().toString();
					if(TextUtils.isEmpty(captchaStr)){
						ToastUtil.showCustomToast(mContext,CalravikSDKR.string.valrelia_please_input_verification_code);
						return;
					}
					//验证码输出大写
					captchaStr = captchaStr.toUpperCase();
					LogUtils.d("captcha",captchaStr);
					DialogUtil.showProgress(mContext,null, CalravikSDKR.string.valrelia_loading, true, false);
					doGetPhoneCaptcha(edit_username_reg, captchaStr, "");
				}
			});
		}		
	}
	
	/**
	 * 获取手机验证码
	 * @param usernameText 输入的手机号码
	 */
	protected void doGetPhoneCaptcha(final TextView usernameText ,final String captcha,final String reset_pwd){
		final String tel = usernameText.getText().toString().trim();
		final String country_id = String.valueOf(AreaDefault.mCountries.get(AreaDefault.index).getId());
		new AsyncTask<String,String,String>(){
			@Override
			protected String doInBackground(String... params) {
				try {
					// Throws ValreLiaExceptionCode on failure, so the success toast and step
					// change below are skipped.
					ValreLiaLoader.authApi.callPhoneCaptcha(mContext,tel,country_id, captcha, reset_pwd);
					this.publishProgress(getResources().getString(CalravikSDKR.string.valrelia_already_send_verification_code));
					// The submit step opens after a code is requested from the phone-number step or
					// from an image-captcha page.
					if(currLayout == ENTRANCE_FROM_CAPTCHA_FROM_REG_SUBMIT){
						DialogUtil.dismissDialog();//关闭加载框
						Message msg_submit = new Message();
						msg_submit.what = SHOW_REG_SUBMIT;
						mHandler.sendMessage(msg_submit);
					}
					if(currLayout == ENTRANCE_FROM_CAPTCHA_FROM_REG_GET_CAPTCHA || currLayout == ENTRANCE_FROM_REG_GET_CAPTCHA){
						DialogUtil.dismissDialog();//关闭加载框
						Message msg_submit = new Message();
						msg_submit.what = SHOW_REG_SUBMIT;
						mHandler.sendMessage(msg_submit);
					}
					
				} catch (ValreLiaExceptionCode e) {
					DialogUtil.dismissDialog();
					//需要先输入图形验证码
					if(e.mCode == -105){
						Message msg = new Message();
						msg.what = SHOW_CAPTCHA;
						mHandler.sendMessage(msg);
						return null;
					}
					String content = "";
					int mCode = e.mCode;
					content = e.getMessage();
					// Code -1 keeps the exception's own message. Any other code, for example -2,
					// is replaced by getErrorMessage(-2). The failure prefix string is then
					// prepended.
					if(e.mCode != -1){
						content = ValreLiaExceptionCode.getErrorMessage(mCode);
					}
					content = getResources().getString(CalravikSDKR.string.valrelia_get_captcha_failed)+content;
					this.publishProgress(content);
				}
				return null;
			}
			
			@Override
			protected void onProgressUpdate(String... values) {
				// Runs on the main thread, so the toast is safe here. Each publishProgress call
				// above passes exactly one string, read as values[0].
				if(values == null){
					return;
				}
				ToastUtil.showCustomToastLong(mContext,values[0]);
			}
			
		}.execute();
	}
	
	/**
	 * 获取验证码按钮监听事件
	 */
	class BtnObtain_OnClickListener implements View.OnClickListener{
		
		private TextView edit;
		
		private String captcha;
		private String reset_pwd;
		
		public BtnObtain_OnClickListener(TextView edit,String captcha,String reset_pwd) {
			this.edit = edit;
			this.captcha = captcha;
			this.reset_pwd = reset_pwd;
		}
		
		@Override
		public void onClick(View v) {
			if(!CheckUtils.checkFormTel(mContext,edit)){
				return;
			}
			doGetPhoneCaptcha(edit, captcha, reset_pwd);
		}
	}
	/**
	 * 点击返回
	 */
	@Override
	public void onBackPressed() {
		// Reports cancellation to the caller as result -1 with error_code 6001 and the localized
		// cancel message.
		JSONObject json=new JSONObject();
		try {
			json.put("result", -1);
			json.put("error_msg", getResources().getString(CalravikSDKR.string.valrelia_user_register_cancel));
			json.put("error_code", 6001);
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
		}
		finishing(json);
	}
	
	/**
	 * 回调到调用者应用
	 * @param json 返回结果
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
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// Closes any progress dialog still open so it does not outlive this activity's window.
		DialogUtil.dismissDialog();
		super.onDestroy();
	}
	
	
}
