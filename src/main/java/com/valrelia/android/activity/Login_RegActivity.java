/*
 * Runs one activity through login, phone registration, image captcha, activation and a
 * post-registration notice by switching which sub-layouts of a single content view are visible.
 * currLayout records the screen now shown and entrance records the screen the activity started on;
 * the show* methods, the animations and onBackPressed all decide by these two values. Network work
 * goes through ValreLiaLoader.apiHelper callbacks or through AsyncTasks on
 * ValreLiaLoader.httpExecutorService, and results that need a different screen are posted to
 * mHandler, which calls the matching show* method. Most exits call finishing, which stores a JSON
 * result under the caller's pid and wakes whoever waits on that pid's lock. Exits that open
 * another screen set isUserClose and call finish directly; onDestroy reports a cancel only when
 * isUserClose is still false.
 */
package com.valrelia.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrelia.android.ValreLia;
import com.valrelia.android.ValreLiaLoader;
import com.valrelia.android.api.CheckedThread;
import com.valrelia.android.api.CollectApi;
import com.valrelia.android.api.CalravikAuthApiConfig;
import com.valrelia.android.api.ValreLiaAuth;
import com.valrelia.android.api.ValreLiaExceptionCode;
import com.valrelia.android.api.OneLoginCheckedThread;
import com.valrelia.android.api.TouristLoginCheckedThread;
import com.valrelia.android.callbacklistener.SimpleTaskCallBackListener;
import com.valrelia.android.helper.ValreLiaHelper;
import com.valrelia.android.login.ThirdpartyLogin;
import com.valrelia.android.model.CoreModel;
import com.valrelia.android.model.Country;
import com.valrelia.android.model.TouristUserModel;
import com.valrelia.android.model.TouristUserParceable;
import com.valrelia.android.model.UNamePwdMap;
import com.valrelia.android.model.UserModel;
import com.valrelia.android.model.UserParcelable;
import com.valrelia.android.model.UsernameListModel;
import com.valrelia.android.utils.AreaDefault;
import com.valrelia.android.utils.CheckUtils;
import com.valrelia.android.utils.CheckUtils.EditDel_OnFocusChangeListener;
import com.valrelia.android.utils.CheckUtils.EditDel_OnTouchListener;
import com.valrelia.android.utils.CheckUtils.Edit_TextWatcher;
import com.valrelia.android.utils.DialogUtil;
import com.valrelia.android.utils.CalravikSDKR;
import com.valrelia.android.utils.CalravikTransformationMethod;
import com.valrelia.android.utils.LogUtils;
import com.valrelia.android.utils.PopLayoutHelper;
import com.valrelia.android.utils.ShowPopupWindowUtils;
import com.valrelia.android.utils.ToastUtil;
import com.valrelia.android.utils.Utils;
import com.valrelia.android.widget.APScrollView;
import com.valrelia.android.widget.CheckBoxAgreeLayout;
import com.valrelia.android.widget.SwitchImg;
import com.valrelia.android.widget.UserAutoViewAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate needs an extras Bundle holding an int CallingPid and a non-null "intent" string
 * ("login", "register" or "tourist_bind"), plus appId, channel, serverId, merchantId, key and
 * appKey, which are copied into CoreModel.
 */
public class Login_RegActivity extends BaseActivity {

	/**
	 * Screen codes stored in both currLayout and entrance. The 0-10 values name top-level screens,
	 * 101-105 name the captcha screen tagged with the step that opened it, and 106 is the notice
	 * screen, so back handling can return to the right step.
	 */
	private final int ENTRANCE_FROM_LOGIN = 0;
	private final int ENTRANCE_FROM_REG = 1;
	/**
	 * Besides being a screen code, this value is the mHandler message that opens the activation
	 * screen, so it must stay distinct from every SHOW_* code (1001-1006).
	 */
	private final static int ENTRANCE_FROM_ACTIVATE = 3;
	private final int ENTRANCE_FROM_REG_SUBMIT = 2;
	private final int ENTRANCE_FROM_ONECLICK = 4;
	private final int ENTRANCE_FROM_COUPON = 5;
	private final int ENTRANCE_FROM_REG_UNAME = 6;
	private final int ENTRANCE_FROM_LOGIN_TOURIST = 8;
	private final int ENTRANCE_FROM_AUTO_LOGIN_TOURIST = 9;
	private final int ENTRANCE_FROM_AUTHENTICATION = 10;
	private final int ENTRANCE_FROM_CAPTCHA_FROM_TOURIST = 101;
	private final int ENTRANCE_FROM_CAPTCHA_FROM_REG_UNAME = 102;
	private final int ENTRANCE_FROM_CAPTCHA_FROM_RESET_PWD = 103;
	private final int ENTRANCE_FROM_CAPTCHA_FROM_REG_SUBMIT = 104;
	private final int ENTRANCE_FROM_CAPTCHA_FROM_REG = 105;
	private final int ENTRANCE_FROM_POINT = 106;
	private final int SHOW_AUTH = 1006;
	/**
	 * Passed to doActivateSubmit to choose what runs once the activation code is accepted: account
	 * login, a fresh tourist login, or a tourist auto-login.
	 */
	private final static int ACTIVATE_STATUS_LOGIN = 2001;
	private final static int ACTIVATE_STATUS_TOURIST = 2002;
	private final static int ACTIVATE_STATUS_AUTO_TOURIST = 2003;

	/**
	 * mHandler message codes; network callbacks and doInBackground post these so that screen
	 * changes run on the thread that owns mHandler.
	 */
	private final static int SHOW_CAPTCHA = 1001;
	private final static int SHOW_RESET_PWD = 1002;
	private final static int SHOW_REG = 1003;
	private final static int SHOW_REG_SUBMIT = 1004;//手机注册获得验证码后显示
	private final static int SHOW_LOGIN = 1005;
	private final static int REQUEST_CODE_APPLE_LOGIN = 1000;//申请苹果登录的请求码

	/**
	 * Sibling sub-screens inside the one content view; each show* method makes its own screen
	 * visible and hides the others by name.
	 */
	private View loginMainLayout, loginLayout, registerLayout, activateLayout, oneClickLayout, couponLayout,
			captchaLayout, titleLayout, areaLayout, register_submitLayout,
			unameRegisterLayout, register_get_captchaLayout,
			resetPwdLayout, authenticationLayout, pointLayout;
	/**
	 * edit_captcha holds the SMS code on the registration form and is separate from editCaptcha,
	 * the image-captcha field.
	 */
	private EditText edit_captcha, edit_username_login, edit_username_reg, edit_passwd_login, edit_passwd_reg,
			edit_activate, edit_nicename_reg;
	private Button btnLogin, btnReg, btnCaptcha, btnCoupon, btnActivate, btnSubmit,
			btnOneClick, btn_point_determine, reg_btn_next;
	private RelativeLayout valrelia_id_reg_area_rl;
	private TextView valrelia_id_reg_area_name, text_login_switchUser, tel_code_tv, txt_tel_reg, text_forgetPwd, text_other_reg;
	private ImageButton delBtn_login, delBtn_reg_username, delBtn_reg_captcha;
	private ImageView imgCaptcha;
	private TextView text_coupon_title, text_coupon_time, text_coupon_item, text_toursitLogin, registerCode, title, telCode;
	private ImageButton login_close;
	private ImageButton login_back;
	private CheckBoxAgreeLayout
			checkBoxAgreeLayout_register_submit
			;
	private CheckBox checkBoxLogin;
	private APScrollView scrollViewLogin, scrollViewReg;
	/**
	 * username and password hold whatever was last read from a form, the bundle or the saved
	 * record; callbacks and the notice screen's confirm button use them after the request returns.
	 */
	private String captcha, username, password;
	private boolean agree = false;
	/**
	 * Auth from the latest login, refresh or tourist call. doActivateSubmit reads its access key,
	 * so it must be set before the activation button is used.
	 */
	private ValreLiaAuth mBLAuth;
	private UserModel model;
	private TouristUserModel mTouristUserModel;
	private UsernameListModel mUsernameListModel;
	private CollectApi collectApi;
	/**
	 * On the "login" path onCreate replaces this with the stored record; the login and
	 * registration code overwrites its username and password before each request.
	 */
	private UserParcelable mUser;
	private TouristUserParceable mTouristUser;
	/**
	 * Both flags are read from CalravikAuthApiConfig in onCreate and control whether the
	 * name-registration link and the tourist-login link are shown.
	 */
	private boolean isOpenNameReg = true;
	private boolean isOpenTouristLogin = true;
	/**
	 * True when the caller asked for a user switch; onCreate then clears the prefilled login
	 * fields and signs out third-party sessions.
	 */
	private boolean isSwitchUser = false;
	private Animation anim_to_left, anim_from_right;
	/**
	 * Example: back on the registration screen (currLayout REG) cancels the whole activity only
	 * when entrance is also REG; with entrance LOGIN it returns to the login form.
	 */
	private int currLayout, entrance;
	/**
	 * Server country id built from the dial-code text; it stays empty until doGetPhoneCaptcha or
	 * doRegTelSubmit fills it, and keeps its old value when the dial-code text is empty.
	 */
	private String country_id = "";
	/**
	 * Set by onTouristLoginSuccessWithAuth; onBackPressed hands it to finishing on the coupon
	 * screen.
	 */
	private JSONObject resultJson;
	/**
	 * Key into ValreLiaHelper.resultMap and lockMap; finishing uses it to pass the result to the
	 * caller waiting on this pid.
	 */
	private int callingpid;
	private Bundle bundle;
	private ThirdpartyLogin thirdpartyLoginManager;

	private Context mContext;
	private SwitchImg switchImg_username_more;
	/**
	 * Must be set before any deliberate finish; while it is false, onDestroy writes an extra
	 * cancel result through finishing.
	 */
	private boolean isUserClose = false;

	private Button btn_obtain_reg;
	/**
	 * Locks the obtain button for the length of the countdown; it is started only after a captcha
	 * send succeeds, and onDestroy cancels it and clears the field.
	 */
	private CheckUtils.AbsCountDownTimer btn_obtain_reg_countDownTimer;
	private CountDownTimer reset_pwd_obtain_countDownTimer;

	/**
	 * Refuses to start before the SDK is ready. It then branches on the "intent" extra to choose
	 * the first screen or start a silent login, copies the caller's settings into CoreModel, and
	 * wires the registration, notice, one-click and third-party controls. This wiring runs in
	 * every branch, so those fields exist whichever screen shows first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Closing before setContentView means no view field is assigned; onDestroy still runs and
		// sends a cancel result because isUserClose is false.
		if (ValreLia.getInstance() == null) {
			//SDK没有初始化完则关闭所有页面

			finish();

			return;

		}
		setContentView(CalravikSDKR.layout.valrelia_login_main);
		// The tourist-login and name-registration toggles are read before initLogin, which shows
		// or hides the tourist link based on isOpenTouristLogin.
		isOpenTouristLogin = CalravikAuthApiConfig.sharedConfig().ToggleTouristRegister();
		isOpenNameReg = CalravikAuthApiConfig.sharedConfig().ToggleNameRegister();

		mContext = this;
		// Model objects give access to saved account data, tourist data and the list of remembered
		// usernames; the auto-login and success paths read and write through them.
		model = new UserModel(mContext);
		mUser = new UserParcelable();
		mTouristUserModel = new TouristUserModel(mContext);
		mUsernameListModel = new UsernameListModel(mContext);

		// Each layout is looked up once; the LinearLayout casts require those ids to be
		// LinearLayouts in the layout file.
		loginMainLayout = findViewById(CalravikSDKR.id.valrelia_login_main);
		loginLayout = findViewById(CalravikSDKR.id.valrelia_loginLayout);
		registerLayout = (LinearLayout) findViewById(CalravikSDKR.id.valrelia_registerLayout);
		activateLayout = (LinearLayout) findViewById(CalravikSDKR.id.valrelia_activateLayout);
		oneClickLayout = (LinearLayout) findViewById(CalravikSDKR.id.valrelia_oneClickLoginLayout);
		couponLayout = (LinearLayout) findViewById(CalravikSDKR.id.valrelia_couponLayout);
		captchaLayout = (LinearLayout) findViewById(CalravikSDKR.id.valrelia_captchaLayout);

		titleLayout = findViewById(CalravikSDKR.id.valrelia_titleLayout);
		areaLayout = findViewById(CalravikSDKR.id.valrelia_areaLayout);
		unameRegisterLayout = findViewById(CalravikSDKR.id.valrelia_unameRegisterLayout);
		resetPwdLayout = findViewById(CalravikSDKR.id.valrelia_resetPwdLayout);
		authenticationLayout = findViewById(CalravikSDKR.id.valrelia_authenticationLayout);
		pointLayout = findViewById(CalravikSDKR.id.valrelia_pointLayout);
		register_submitLayout= findViewById(CalravikSDKR.id.valrelia_register_submitLayout);
		register_get_captchaLayout = findViewById(CalravikSDKR.id.valrelia_register_get_captchaLayout);

		login_close = (ImageButton) findViewById(CalravikSDKR.id.valrelia_title_close);
		login_back = (ImageButton) findViewById(CalravikSDKR.id.valrelia_title_back);
		title = (TextView) findViewById(CalravikSDKR.id.valrelia_title_content);
		login_close.setVisibility(View.VISIBLE);

		// getExtras() and the "intent" string must both be non-null; each branch below calls
		// equals on that string.
		bundle = getIntent().getExtras();
		callingpid = bundle.getInt("CallingPid");
		LogUtils.d("callingpid:" + callingpid);
		// Binding-from-tourist entry: the bundle credentials are written into the saved user
		// record, including original_password. initForm inside initLogin then fills the form,
		// preferring the bundle values over the record.
		if (bundle.getString("intent").equals(("tourist_bind"))) {
			loginLayout.setVisibility(View.VISIBLE);

			try {
				username = bundle.getString("username");
				password = bundle.getString("password");
			} catch (Exception e) {
				LogUtils.printExceptionStackTrace(e);
				username = "";
				password = "";
			}

			UserParcelable userinfo = new UserParcelable();
			userinfo.username = username;
			userinfo.password = password;
			userinfo.original_password = password;
			model.putUserinfo(userinfo);
			initLogin();
		}
		// Login entry picks one of three starts. A saved account token starts userAutoLogin;
		// otherwise a logged-in tourist record with a token starts autoTouristUserinfo; otherwise
		// the form is shown. In the two silent cases the main layout is hidden, so only the
		// progress dialog shows until a result arrives.
		if (bundle.getString("intent").equals("login")) {
			mUser = new UserModel(mContext).getUserinfo();
			mTouristUser = new TouristUserModel(mContext)
					.getTouristUserinfo();
			LogUtils.e(mUser.toString());

			if (mUser != null && !TextUtils.isEmpty(mUser.access_token)) {
				DialogUtil.showProgress(mContext, null, CalravikSDKR.string.valrelia_loading, true, false);
				loginMainLayout.setVisibility(View.GONE);
				userAutoLogin();
			} else if (mTouristUser != null
					&& !TextUtils.isEmpty(mTouristUser.access_token)
					&& !TextUtils.isEmpty("" + mTouristUser.uid)
					&& mTouristUser.is_login) {
				DialogUtil.showProgress(mContext, null, CalravikSDKR.string.valrelia_loading, true, false);
				loginMainLayout.setVisibility(View.GONE);
				// 游客自动获取用户信息
				autoTouristUserinfo();
			} else {
				loginLayout.setVisibility(View.VISIBLE);
			}

			// Runs in all three login cases so the login widgets are bound even when a silent
			// login later falls back to showLogin.
			initLogin();

			// 获取切换用户的标识，true是切换用户进入的界面
			isSwitchUser = bundle.getBoolean("isSwitchUser");
			// initForm has just filled in the saved credentials; a user switch clears them, so
			// this check must come after initLogin.
			if (isSwitchUser) {
				// 是要切换用户
				edit_username_login.setText("");
				edit_passwd_login.setText("");

			}
		} else if (bundle.getString("intent").equals("register")) {

			// Registration entry; both currLayout and entrance become ENTRANCE_FROM_REG, so back
			// and close report a register-cancel rather than going to login.
			initTelReg();

		}

		// These static fields are read when CollectApi instances are built in callbacks, which run
		// after this point.
		CoreModel.appId = bundle.getString("appId");
		CoreModel.channel = bundle.getString("channel");
		CoreModel.serverId = bundle.getString("serverId");
		CoreModel.merchantId = bundle.getString("merchantId");
		CoreModel.key = bundle.getString("key");
		CoreModel.appKey = bundle.getString("appKey");

		/**
		 * 去除同一个进程的数据，相互之间影响。
		 */
		ValreLiaHelper.resultMap.remove(callingpid);

		/*  手机注册  */
		edit_nicename_reg = (EditText) findViewById(CalravikSDKR.id.valrelia_edit_nicename_reg);

		reg_btn_next = (Button) findViewById(CalravikSDKR.id.valrelia_id_reg_btn_next);
		txt_tel_reg = (TextView) findViewById(CalravikSDKR.id.valrelia_id_txt_tel_reg);

		// The callbacks ignore the result; the dial-code picker reads AreaDefault.mCountries
		// instead.
		doGetCountryList();

		edit_passwd_reg = (EditText) findViewById(CalravikSDKR.id.valrelia_edit_password_reg);
		edit_username_reg = (EditText) findViewById(CalravikSDKR.id.valrelia_edit_username_reg);
		edit_captcha = (EditText) findViewById(CalravikSDKR.id.valrelia_edit_captcha);
		btn_obtain_reg = (Button) findViewById(CalravikSDKR.id.valrelia_id_register_obtain);

		// The button shows the remaining whole seconds and stays unclickable while the timer
		// ticks. For example, 59,400 ms left gives 59400 / 1000 = 59, so the label reads "59".
		// onFinish restores the clickable state and the obtain label.
		btn_obtain_reg_countDownTimer = new CheckUtils.AbsCountDownTimer() {

			@Override
			public void onTick(long millisUntilFinished) {
				if (btn_obtain_reg != null) {
					btn_obtain_reg.setText((millisUntilFinished / 1000) + "");
					btn_obtain_reg.setClickable(false);
				}

			}

			@Override
			public void onFinish() {
				if (btn_obtain_reg != null) {
					btn_obtain_reg.setClickable(true);
					btn_obtain_reg.setText(CalravikSDKR.string.valrelia_obtain);
				}

			}

		};

		// Both buttons send the phone captcha for edit_username_reg. The obtain button's listener
		// disables both buttons while the request runs; the next button's listener disables only
		// itself. doGetPhoneCaptcha's onFinish re-enables both.
		btn_obtain_reg.setOnClickListener(new Log_Reg_BtnObtain_OnClickListener(edit_username_reg, "", "", btn_obtain_reg_countDownTimer, btn_obtain_reg
				, reg_btn_next
		));
		reg_btn_next.setOnClickListener(new Log_Reg_BtnObtain_OnClickListener(edit_username_reg, "", "", btn_obtain_reg_countDownTimer, reg_btn_next
		));
		btnSubmit = (Button) findViewById(CalravikSDKR.id.valrelia_Submit_reg);
		delBtn_reg_username = (ImageButton) findViewById(CalravikSDKR.id.valrelia_register_usernameDel);
		delBtn_reg_captcha = (ImageButton) findViewById(CalravikSDKR.id.valrelia_register_captchaDel);
		scrollViewReg = (APScrollView) findViewById(CalravikSDKR.id.valrelia_register_ScrollView);
		checkBoxAgreeLayout_register_submit = (CheckBoxAgreeLayout) findViewById(
				CalravikSDKR.id.valrelia_id_checkboxAgreeLayout_register_submit);

		// The clear button for each field follows its text, focus and touch, through the
		// CheckUtils helper listeners.
		edit_captcha.addTextChangedListener(
				new Edit_TextWatcher(delBtn_reg_captcha));
		edit_captcha.setOnFocusChangeListener(
				new EditDel_OnFocusChangeListener(delBtn_reg_captcha));
		edit_captcha.setOnTouchListener(
				new EditDel_OnTouchListener(edit_captcha, delBtn_reg_captcha));


		edit_username_reg.addTextChangedListener(
				new Edit_TextWatcher(delBtn_reg_username));
		edit_username_reg.setOnTouchListener(
				new EditDel_OnTouchListener(edit_username_reg, delBtn_reg_username));
		edit_username_reg.setOnFocusChangeListener(
				new EditDel_OnFocusChangeListener(delBtn_reg_username));

		// Scrolls the registration form to y=200 when the password field gains focus.
		edit_passwd_reg.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					scrollViewReg.smoothScrollTo(0, 200);
				}
			}
		});

		// 隐私协议弹框
		checkBoxAgreeLayout_register_submit.setButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAgreement();
			}
		});

		delBtn_reg_username.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				edit_username_reg.setText("");
			}
		});

		delBtn_reg_captcha.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				edit_captcha.setText("");
			}
		});

		// The phone field uses the SDK's transformation method, while the registration password
		// uses the platform's masking.
		CalravikTransformationMethod pwdCalravikTransformationMethod = new CalravikTransformationMethod();
		edit_username_reg.setTransformationMethod(pwdCalravikTransformationMethod);
		edit_passwd_reg
				.setTransformationMethod(PasswordTransformationMethod.getInstance());

		// checkFormTelReg is given the nickname, SMS code, password and checkbox state; the
		// registration request is sent only when it returns true.
		btnSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (CheckUtils.checkFormTelReg(mContext, edit_nicename_reg,
						edit_captcha, edit_passwd_reg,
						checkBoxAgreeLayout_register_submit.isChecked())) {
					doRegTelSubmit();
				}
			}
		});
		text_other_reg = (TextView) findViewById(CalravikSDKR.id.valrelia_id_other_reg);
		// With name registration off, the link stays hidden. When it is on, the link calls
		// showRegister, which runs the same transitions as the login screen's register button.
		if (isOpenNameReg) {
			text_other_reg.setVisibility(View.VISIBLE);
			text_other_reg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showRegister();

				}
			});
		} else {
			text_other_reg.setVisibility(View.GONE);
		}

		// The title bar's back arrow goes through onBackPressed, so both use the same navigation
		// table.
		login_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		btn_point_determine = (Button) findViewById(CalravikSDKR.id.valrelia_login_point_determine);
		// Confirm on the notice screen. If the flow began at login, the stored username and
		// password are put back into the login form and it is shown again; otherwise
		// endFromRegister reports success and closes.
		btn_point_determine.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (entrance == ENTRANCE_FROM_LOGIN) {
					edit_username_login.setText(username);
					edit_passwd_login.setText(password);
					showLogin();
				} else {
					endFromRegister();
				}
			}
		});
		btnActivate = (Button) findViewById(CalravikSDKR.id.valrelia_button_activate);
		edit_activate = (EditText) findViewById(CalravikSDKR.id.valrelia_edit_activate);

		text_login_switchUser = (TextView) findViewById(CalravikSDKR.id.valrelia_textview_oneClickLogin_switchUser);
		// Leaves the one-click screen for the normal login form.
		text_login_switchUser.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				oneClickLayout.setVisibility(View.GONE);
				loginLayout.setVisibility(View.VISIBLE);
				showLogin();
			}
		});

		/*第三方登录*/
		thirdpartyLoginManager = new ThirdpartyLogin(this,
				new ThirdpartyLogin.PendIntentInterface() {

					@Override
					public void doBeforeLogin() {

					}

					@Override
					public void doAfterLoginSuccess(Bundle msg, int platform) {
						// A successful third-party login gives an auth parcel under "auth"
						// together with the platform code; both are handled by
						// onLoginSuccessWithForeignAuth.
						ValreLiaAuth valreLiaAuth = (ValreLiaAuth) msg
								.getParcelable("auth");
						onLoginSuccessWithForeignAuth(
								valreLiaAuth, platform);

					}

					@Override
					public void doAfterLoginFail(Bundle msg, int platform) {
						// e_code falls back to -1 when the bundle lacks it. The failure is toasted
						// and reported under the current username with that platform code, and
						// then that platform is signed out.
						int e_code = msg.getInt("e_code", -1);
						String message = msg.getString("message");

						ToastUtil.showCustomToast(mContext, message);
						collectApi = new CollectApi(mContext,
								CoreModel.serverId, CoreModel.merchantId,
								CoreModel.appId, "", CoreModel.type,
								CoreModel.app_ver, CoreModel.channel,
								CoreModel.platform);
						collectApi.login(1, username,
								platform, e_code);
						thirdpartyLoginManager.signOut(platform);
					}
				});
		// The three third-party buttons are bound with platform codes 1, 0 and 2, and false as the
		// first argument.
		View googleView = findViewById(CalravikSDKR.id.valrelia_google_buttonLogin);
		thirdpartyLoginManager.bindLogin(false, 1, googleView);

		View fbView = findViewById(CalravikSDKR.id.valrelia_facebook_buttonLogin);
		thirdpartyLoginManager.bindLogin(false, 0, fbView);

		View appleView = findViewById(CalravikSDKR.id.valrelia_apple_buttonLogin);
		// The third button is always bound but is visible only when the config enables it.
		if (CalravikAuthApiConfig.sharedConfig().enableAppleLogin()) {
			appleView.setVisibility(View.VISIBLE);
		} else {
			appleView.setVisibility(View.GONE);
		}
		thirdpartyLoginManager.bindLogin(false, 2, appleView);

		// Third-party sessions are signed out for a user switch, or when the saved record has a
		// non-zero platform but an empty uid.
		if (isSwitchUser || (mUser.platform != 0
				&& TextUtils.isEmpty(mUser.uid))) {

			thirdpartyLoginManager.signOut(this);

		}

	}

	/**
	 * 初始化登录界面
	 */
	private void initLogin() {
		// Sets both markers to login, binds and wires every login-form control, and ends with
		// initForm to fill in saved values. The close button here reports a login-cancel with
		// error_code 6002, while back presses use 6001.
		entrance = ENTRANCE_FROM_LOGIN;
		currLayout = ENTRANCE_FROM_LOGIN;
		title.setText(CalravikSDKR.string.valrelia_login);
		edit_username_login = (EditText) findViewById(CalravikSDKR.id.valrelia_edit_username_login);
		edit_passwd_login = (EditText) findViewById(CalravikSDKR.id.valrelia_edit_password_login);
		checkBoxLogin = (CheckBox) findViewById(CalravikSDKR.id.valrelia_checkBoxRemeberPassword);
		btnLogin = (Button) findViewById(CalravikSDKR.id.valrelia_buttonLogin);
		btnReg = (Button) findViewById(CalravikSDKR.id.valrelia_buttonReg);
		delBtn_login = (ImageButton) findViewById(CalravikSDKR.id.valrelia_login_usernameDel);
		scrollViewLogin = (APScrollView) findViewById(CalravikSDKR.id.valrelia_login_ScrollView);
		text_toursitLogin = (TextView) findViewById(CalravikSDKR.id.valrelia_textview_login_toursitLogin);
		text_forgetPwd = (TextView) findViewById(CalravikSDKR.id.valrelia_textview_login_forgetPwd);
		switchImg_username_more = (SwitchImg) findViewById(CalravikSDKR.id.valrelia_id_more_user);
		// The arrow switch opens the remembered-user popup when it reaches SHOW; the popup's
		// dismiss callback sets it back to HIDE.
		switchImg_username_more.setOnStatusChangeListener(new SwitchImg.OnStatusChangeListener() {
			@Override
			public void OnStatusChange(View view, int status) {

				if (status == SwitchImg.SHOW) {
					//show
					showUserPopupWindowOptimized();

				} else {
					//hide
					dismissUserPopupWindow();

				}
			}

		});
		edit_username_login.addTextChangedListener(
				new Edit_TextWatcher(delBtn_login));

		edit_username_login
				.setOnTouchListener(new EditDel_OnTouchListener(edit_username_login,
						delBtn_login));
		edit_username_login.setOnFocusChangeListener(
				new EditDel_OnFocusChangeListener(delBtn_login));

		login_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				JSONObject result = new JSONObject();
				try {
					result.put("result", -1);
					result.put("error_msg",
							getResources().getString(CalravikSDKR.string.valrelia_user_login_cancel));
					result.put("error_code", 6002);
				} catch (Exception e) {
					LogUtils.printExceptionStackTrace(e);
				}
				finishing(result);
			}
		});

		delBtn_login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				edit_username_login.setText("");
			}
		});

		// One transformation instance is shared by both login fields; initForm later replaces the
		// password field's method with PasswordTransformationMethod.
		CalravikTransformationMethod calravikTransformationMethod = new CalravikTransformationMethod();
		edit_username_login.setTransformationMethod(calravikTransformationMethod);
		edit_passwd_login.setTransformationMethod(calravikTransformationMethod);

		btnLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// checkFormLogin fills username and password and shows its own toasts, so the
				// submit runs only when every check passes.
				if (checkFormLogin()) {
					doLoginSubmit();
				}
			}
		});

		btnReg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showRegister();
			}
		});
		// With tourist login on, the link goes through the agreement gate before any tourist
		// request.
		if (isOpenTouristLogin) {
			text_toursitLogin.setVisibility(View.VISIBLE);
			text_toursitLogin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					goAgreementOrNot();
				}
			});


		} else {
			text_toursitLogin.setVisibility(View.GONE);
		}
		text_forgetPwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showResetPwd();
			}
		});

		initForm();

	}

	/**
	 * Agreement switch 0 starts tourist login at once; 1 requires the license check first. Any
	 * other value does nothing.
	 */
	private void goAgreementOrNot() {
		int switchOfAgreement = Utils.getSwitchOfAgreement(Login_RegActivity.this);
		if (switchOfAgreement == 0) {
			doTouristSubmit("");
		} else if (switchOfAgreement == 1) {
			checkTouristToAgreeLicense(2211);
		}
	}

	/**
	 * If the license is already accepted, the tourist login runs now. Otherwise the license screen
	 * opens with requestCode, and onActivityResult continues the login when request 2211 returns
	 * 1202.
	 */
	public void checkTouristToAgreeLicense(int requestCode) {
		boolean agreedLicense = Utils.checkAgreeLicense(this, requestCode);
		if (agreedLicense) {
			doTouristSubmit("");
		} else {
			Utils.skip2LicenseActivity(this, requestCode);
		}
	}

	/**
	 * Shows the phone-registration screen with its get-captcha half. The back arrow is hidden
	 * because there is no earlier step, and the close button reports a register-cancel with
	 * error_code 6001.
	 */
	private void initTelReg() {
		registerLayout.setVisibility(View.VISIBLE);
		areaLayout.setVisibility(View.GONE);
		register_get_captchaLayout.setVisibility(View.VISIBLE);

		/*区号*/

		registerCode = tel_code_tv = (TextView) findViewById(CalravikSDKR.id.valrelia_register_code);

		// Tapping the dial-code area opens the picker anchored at the phone-number row and writes
		// the chosen code into registerCode.
		LinearLayout valrelia_register_tel_code_layout = (LinearLayout) findViewById(CalravikSDKR.id.valrelia_register_tel_code_layout);
		valrelia_register_tel_code_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTelCode(registerCode, CalravikSDKR.id.valrelia_register_usernameLayout);
			}
		});

		title.setText(CalravikSDKR.string.valrelia_tel_register);

		login_back.setVisibility(View.GONE);

		login_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				JSONObject result = new JSONObject();
				try {
					result.put("result", -1);
					result.put("error_msg",
							getResources().getString(CalravikSDKR.string.valrelia_user_register_cancel));
					result.put("error_code", 6001);
				} catch (Exception e) {
					LogUtils.printExceptionStackTrace(e);
				}
				finishing(result);
			}
		});

		currLayout = ENTRANCE_FROM_REG;
		entrance = ENTRANCE_FROM_REG;
	}

	/**
	 * Password reset is handed to another screen through ValreLiaHelper, together with the current
	 * login-form values. isUserClose is set first so onDestroy does not add a cancel result. It is
	 * reached from the forgot link and from the SHOW_RESET_PWD message.
	 */
	protected void showResetPwd() {

		ValreLiaHelper helper = new ValreLiaHelper(Login_RegActivity.this);
		helper.intentH5Reset4LogReg(callingpid, edit_username_login.getText().toString(), edit_passwd_login.getText().toString(), true);
		isUserClose = true;
		finish();
		overridePendingTransition(CalravikSDKR.anim.valrelia_from_right, CalravikSDKR.anim.valrelia_to_left);
	}


	/**
	 * Builds the list as "+" followed by each country id, so id 7 becomes "+7", and writes the
	 * chosen entry back into telCode. doGetPhoneCaptcha and doRegTelSubmit later strip the "+" and
	 * parse the number.
	 */
	private void showTelCode(TextView telCode, int viewId) {

		PopLayoutHelper popLayoutHelper = new PopLayoutHelper(this);
		List<String> countries = new ArrayList<>();


		for (Country mCountry : AreaDefault.mCountries) {
			countries.add("+" + mCountry.getCountry_id());
		}


		popLayoutHelper.setData(new TouristActivity.SimpleAdapter(countries, this, telCode.getText().toString()), new PopLayoutHelper.SelectCallBack() {
			@Override
			public void onCallBack(Object object, int position) {
				telCode.setText((String) object);
			}
		});

		popLayoutHelper.showPopLayout(findViewById(viewId), null);
	}

	/**
	 * Null until showCaptcha first runs; the null check there makes the widgets bind only once.
	 */
	private EditText editCaptcha;

	/**
	 * Binds the captcha widgets on first use, then either refreshes the image or slides the
	 * captcha screen in. The confirm button's listener depends on the step that led here: from
	 * phone registration it resends the phone captcha with the typed image code, and from login it
	 * retries tourist login with it.
	 */
	protected void showCaptcha() {

		if (editCaptcha == null) {
			editCaptcha = (EditText) findViewById(CalravikSDKR.id.valrelia_captcha_edit);
			imgCaptcha = (ImageView) findViewById(CalravikSDKR.id.valrelia_captcha_img);
			btnCaptcha = (Button) findViewById(CalravikSDKR.id.valrelia_captcha_login);

			// The image is the refresh control; NoDoubleClick wraps the click so each tap reloads
			// through doGetCaptcha.
			imgCaptcha.setOnClickListener(new CheckUtils.NoDoubleClick() {
				@Override
				public void click(View v) {
					doGetCaptcha(imgCaptcha);

				}
			});

		}

		/**
		 * 从认证处获取完验证码重新返回输入验证码
		 */
		editCaptcha.setText("");

		// If the screen is already up (for example the server asked again after a wrong code),
		// only the image reloads. Otherwise the old picture is blanked to white, and performClick
		// triggers the first load through the image's listener.
		if(captchaLayout.getVisibility() == View.VISIBLE){
			doGetCaptcha(imgCaptcha);
		}else{
			imgCaptcha.setImageDrawable(new ColorDrawable(Color.WHITE));
			captchaLayout.setVisibility(View.VISIBLE);
			imgCaptcha.performClick();
			btnCaptcha.setText(CalravikSDKR.string.valrelia_sure);
			if (currLayout == ENTRANCE_FROM_REG_SUBMIT) {
				anim_to_left = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_to_left);
				anim_from_right = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_from_right);
				registerLayout.setAnimation(anim_to_left);
				captchaLayout.setAnimation(anim_from_right);
				currLayout = ENTRANCE_FROM_CAPTCHA_FROM_REG_SUBMIT;
			} else if (currLayout == ENTRANCE_FROM_REG) {
				anim_to_left = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_to_left);
				anim_from_right = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_from_right);
				registerLayout.setAnimation(anim_to_left);
				captchaLayout.setAnimation(anim_from_right);
				currLayout = ENTRANCE_FROM_CAPTCHA_FROM_REG;
				btnCaptcha.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						final String captcha = editCaptcha.getText().toString();

						if (TextUtils.isEmpty(captcha)) {
							ToastUtil.showCustomToast(mContext, CalravikSDKR.string.valrelia_please_input_verification_code);
							return;
						}
						// The image code is upper-cased with the default locale before sending, so
						// "ab3x" goes out as "AB3X".
						final String captcha_img = captcha.toUpperCase(Locale.getDefault());
						LogUtils.d("captcha", "" + captcha_img);
						doGetPhoneCaptcha(edit_username_reg, captcha_img, "");
					}
				});
			} else if (currLayout == ENTRANCE_FROM_LOGIN) {
				anim_to_left = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_to_left);
				anim_from_right = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_from_right);
				loginLayout.setAnimation(anim_to_left);
				captchaLayout.setAnimation(anim_from_right);
				currLayout = ENTRANCE_FROM_CAPTCHA_FROM_TOURIST;
				btnCaptcha.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						final String captcha = editCaptcha.getText().toString();

						if (TextUtils.isEmpty(captcha)) {
							ToastUtil.showCustomToast(mContext, CalravikSDKR.string.valrelia_please_input_verification_code);
							return;
						}
						final String captcha_img = captcha.toUpperCase(Locale.getDefault());
						LogUtils.d("captcha", "" + captcha_img);
						doTouristSubmit(captcha_img);
					}
				});

			}
			anim_to_left.start();
			anim_from_right.start();

			title.setText(CalravikSDKR.string.valrelia_verification);

			// Only the screens the captcha can be opened from are hidden; close gives way to back,
			// which onBackPressed routes by the captcha's currLayout tag.
			loginLayout.setVisibility(View.GONE);
			areaLayout.setVisibility(View.GONE);
			resetPwdLayout.setVisibility(View.GONE);
			unameRegisterLayout.setVisibility(View.GONE);
			registerLayout.setVisibility(View.GONE);
			login_close.setVisibility(View.GONE);
			login_back.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 显示登录界面
	 */
	private void showLogin() {
		// Returns to the login form from any screen. It picks the slide pair by the screen being
		// left, hides every other sub-screen, and resets both markers to login. Both animations
		// default to slide-back (from left, to right); the one-click case reloads them as forward
		// slides.
		loginMainLayout.setVisibility(View.VISIBLE);
		loginLayout.setVisibility(View.VISIBLE);
		anim_to_left = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_from_left);
		anim_from_right = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_to_right);
		if (currLayout == ENTRANCE_FROM_REG) {
			loginLayout.setAnimation(anim_to_left);
			registerLayout.setAnimation(anim_from_right);
		} else if (currLayout == ENTRANCE_FROM_ACTIVATE) {
			loginLayout.setAnimation(anim_to_left);
			activateLayout.setAnimation(anim_from_right);
		} else if (currLayout == ENTRANCE_FROM_ONECLICK) {
			anim_to_left = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_to_left);
			anim_from_right = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_from_right);
			oneClickLayout.setAnimation(anim_to_left);
			loginLayout.setAnimation(anim_from_right);
		} else if (currLayout == ENTRANCE_FROM_AUTHENTICATION) {
			authenticationLayout.setAnimation(anim_from_right);
			loginLayout.setAnimation(anim_to_left);
		} else if (currLayout == ENTRANCE_FROM_POINT) {
			pointLayout.setAnimation(anim_from_right);
			loginLayout.setAnimation(anim_to_left);
		} else if (currLayout == ENTRANCE_FROM_REG_UNAME) {
			unameRegisterLayout.setAnimation(anim_from_right);
			loginLayout.setAnimation(anim_to_left);
		}
		anim_to_left.start();
		anim_from_right.start();

		title.setText(CalravikSDKR.string.valrelia_login);

		registerLayout.setVisibility(View.GONE);
		activateLayout.setVisibility(View.GONE);
		oneClickLayout.setVisibility(View.GONE);
		captchaLayout.setVisibility(View.GONE);
		pointLayout.setVisibility(View.GONE);
		areaLayout.setVisibility(View.GONE);
		unameRegisterLayout.setVisibility(View.GONE);
		resetPwdLayout.setVisibility(View.GONE);
		authenticationLayout.setVisibility(View.GONE);
		login_close.setVisibility(View.VISIBLE);
		login_back.setVisibility(View.GONE);
		entrance = ENTRANCE_FROM_LOGIN;
		currLayout = ENTRANCE_FROM_LOGIN;

	}

	/**
	 * 显示一键登录界面
	 */
	private void showOneClick() {
		// Acts only when leaving the activation screen; from any other screen it returns without
		// changing anything.
		if (currLayout != ENTRANCE_FROM_ACTIVATE) {
			return;
		} else {
			oneClickLayout.setVisibility(View.VISIBLE);
			anim_to_left = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_from_left);
			anim_from_right = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_to_right);
			oneClickLayout.setAnimation(anim_to_left);
			activateLayout.setAnimation(anim_from_right);
			anim_to_left.start();
			anim_from_right.start();
			title.setText(CalravikSDKR.string.valrelia_login);
			registerLayout.setVisibility(View.GONE);
			activateLayout.setVisibility(View.GONE);
			loginLayout.setVisibility(View.GONE);
			captchaLayout.setVisibility(View.GONE);
			areaLayout.setVisibility(View.GONE);
			login_close.setVisibility(View.VISIBLE);
			login_back.setVisibility(View.GONE);
			currLayout = ENTRANCE_FROM_ONECLICK;
		}
	}

	/**
	 * 显示注册界面
	 */
	private void showRegister() {


		// Opens the phone-registration step from login, name registration, the registration
		// captcha or the submit step, and picks the slide direction from currLayout. The dial-code
		// listener is bound again on each call, and currLayout ends at ENTRANCE_FROM_REG.
		registerLayout.setVisibility(View.VISIBLE);
		areaLayout.setVisibility(View.GONE);
		register_get_captchaLayout.setVisibility(View.VISIBLE);

		/*区号*/
		registerCode = tel_code_tv = (TextView) findViewById(CalravikSDKR.id.valrelia_register_code);

		LinearLayout valrelia_register_tel_code_layout = (LinearLayout) findViewById(CalravikSDKR.id.valrelia_register_tel_code_layout);
		valrelia_register_tel_code_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTelCode(registerCode, CalravikSDKR.id.valrelia_register_usernameLayout);
			}
		});

		if (currLayout == ENTRANCE_FROM_REG_UNAME) {
			anim_to_left = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_to_left);
			anim_from_right = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_from_right);
			unameRegisterLayout.setAnimation(anim_to_left);
			registerLayout.setAnimation(anim_from_right);
		} else if (currLayout == ENTRANCE_FROM_LOGIN) {
			anim_to_left = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_to_left);
			anim_from_right = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_from_right);
			loginLayout.setAnimation(anim_to_left);
			registerLayout.setAnimation(anim_from_right);
		} else if (currLayout == ENTRANCE_FROM_CAPTCHA_FROM_REG) {
			anim_to_left = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_from_left);
			anim_from_right = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_to_right);
			registerLayout.setAnimation(anim_to_left);
			captchaLayout.setAnimation(anim_from_right);
		} else if (currLayout == ENTRANCE_FROM_REG_SUBMIT) {
			anim_to_left = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_from_left);
			anim_from_right = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_to_right);
			register_get_captchaLayout.setAnimation(anim_to_left);
			register_submitLayout.setAnimation(anim_from_right);
		}
		anim_to_left.start();
		anim_from_right.start();
		title.setText(CalravikSDKR.string.valrelia_tel_register);

		loginLayout.setVisibility(View.GONE);
		unameRegisterLayout.setVisibility(View.GONE);
		captchaLayout.setVisibility(View.GONE);
		register_submitLayout.setVisibility(View.GONE);
		login_close.setVisibility(View.GONE);
		login_back.setVisibility(View.VISIBLE);
		currLayout = ENTRANCE_FROM_REG;

		// When registration was the entry screen, back must cancel rather than go to login, so the
		// arrow is hidden again after being shown above.
		if (entrance == ENTRANCE_FROM_REG) {
			login_back.setVisibility(View.GONE);
		}

	}

	/*点击注册提交后显示*/
	private void showSubmitRegister() {
		// Second registration step, shown after the SMS code is sent. The typed phone number is
		// copied into txt_tel_reg for display, and the get-captcha half is hidden.
		registerLayout.setVisibility(View.VISIBLE);
		register_submitLayout.setVisibility(View.VISIBLE);

		txt_tel_reg.setText(edit_username_reg.getText().toString());

		if (currLayout == ENTRANCE_FROM_REG) {
			anim_to_left = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_from_left);
			anim_from_right = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_to_right);
			register_get_captchaLayout.setAnimation(anim_to_left);
			register_submitLayout.setAnimation(anim_from_right);
		} else if (currLayout == ENTRANCE_FROM_CAPTCHA_FROM_REG_SUBMIT) {
			anim_to_left = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_from_left);
			anim_from_right = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_to_right);
			captchaLayout.setAnimation(anim_to_left);
			registerLayout.setAnimation(anim_from_right);
		}

		anim_to_left.start();
		anim_from_right.start();

		title.setText(CalravikSDKR.string.valrelia_tel_register);
		loginLayout.setVisibility(View.GONE);
		unameRegisterLayout.setVisibility(View.GONE);
		captchaLayout.setVisibility(View.GONE);
		register_get_captchaLayout.setVisibility(View.GONE);
		login_close.setVisibility(View.GONE);
		login_back.setVisibility(View.VISIBLE);
		currLayout = ENTRANCE_FROM_REG_SUBMIT;



		// The code, nickname and password fields are cleared, so each visit to this step starts
		// empty.
		edit_captcha.setText("");
		edit_nicename_reg.setText("");
		edit_passwd_reg.setText("");

	}

	/**
	 * 显示激活界面
	 */
	private void showActivate() {

		// Activation screen for logins the server reports as not activated. The activate button's
		// listener is chosen from currLayout at entry: tourist login and tourist auto-login get
		// their own status codes, while login and any other screen use ACTIVATE_STATUS_LOGIN.
		// Callers must set currLayout before posting the message, as doTouristSubmit and
		// autoTouristUserinfo do.
		if (loginMainLayout.getVisibility() == View.GONE) {

			// The silent-login paths hid the main layout, so it is shown again before the form
			// appears.
			loginMainLayout.setVisibility(View.VISIBLE);
		}

		activateLayout.setVisibility(View.VISIBLE);
		anim_to_left = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_to_left);
		anim_from_right = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_from_right);
		if (currLayout == ENTRANCE_FROM_LOGIN) {
			loginLayout.setAnimation(anim_to_left);
			btnActivate.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (checkFormActivate()) {
						doActivateSubmit(ACTIVATE_STATUS_LOGIN);
					}
				}
			});
		} else if (currLayout == ENTRANCE_FROM_LOGIN_TOURIST) {
			loginLayout.setAnimation(anim_to_left);
			btnActivate.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (checkFormActivate()) {
						doActivateSubmit(ACTIVATE_STATUS_TOURIST);
					}
				}
			});
		} else if (currLayout == ENTRANCE_FROM_AUTO_LOGIN_TOURIST) {
			loginLayout.setAnimation(anim_to_left);
			btnActivate.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (checkFormActivate()) {
						doActivateSubmit(ACTIVATE_STATUS_AUTO_TOURIST);
					}
				}
			});
		} else {
			oneClickLayout.setAnimation(anim_to_left);
			btnActivate.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (checkFormActivate()) {
						doActivateSubmit(ACTIVATE_STATUS_LOGIN);
					}
				}
			});
		}
		activateLayout.setAnimation(anim_from_right);

		anim_to_left.start();
		anim_from_right.start();
		title.setText(CalravikSDKR.string.valrelia_active);
		loginLayout.setVisibility(View.GONE);
		oneClickLayout.setVisibility(View.GONE);
		areaLayout.setVisibility(View.GONE);
		captchaLayout.setVisibility(View.GONE);
		login_close.setVisibility(View.GONE);
		login_back.setVisibility(View.VISIBLE);
		currLayout = ENTRANCE_FROM_ACTIVATE;
	}

	/**
	 * 弹出软键盘
	 */
	private void showInput() {
		// Every caller passes edit_username_login as the target view, and SHOW_FORCED asks for the
		// keyboard whether or not it was requested implicitly.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(edit_username_login, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * 登录界面显示用户名编辑框时的获取焦点操作
	 */
	private void usernameOnFocusLogin() {
		edit_passwd_login.clearFocus();
		edit_username_login.requestFocus();
		showInput();
	}

	/**
	 * 登录界面显示密码编辑框时的获取焦点操作
	 */
	private void passwordOnFocusLogin() {
		edit_username_login.clearFocus();
		edit_passwd_login.requestFocus();
		showInput();
	}

	/**
	 * 验证登录时输入的用户名和密码
	 *
	 * @return
	 */
	private boolean checkFormLogin() {
		// Removes newlines and trims whitespace into the username and password fields, so " bob\n"
		// becomes "bob". The checks run in order: empty username, empty password, then password
		// format. The first failure toasts, focuses that field and returns false.
		username = edit_username_login.getText().toString().replace("\n", "").trim();
		password = edit_passwd_login.getText().toString().replace("\n", "").trim();
		if (username.length() == 0) {
			ToastUtil.showCustomToast(mContext, CalravikSDKR.string.valrelia_please_input_username);
			usernameOnFocusLogin();
			return false;
		} else if (password.length() == 0) {
			ToastUtil.showCustomToast(mContext, CalravikSDKR.string.valrelia_please_input_password);
			passwordOnFocusLogin();
			return false;
		} else if (!ValreLiaLoader.utils.checkPassword(password)) {
			ToastUtil.showCustomToast(mContext,
					CalravikSDKR.string.valrelia_password_format_error_please_input_again);
			passwordOnFocusLogin();
			return false;
		}
		return true;
	}

	/**
	 * 验证激活码的格式
	 *
	 * @return
	 */
	private boolean checkFormActivate() {
		// Only checks that the activation field is non-empty; the code's format is left to the
		// server.
		if (edit_activate.getText().toString().length() == 0) {
			ToastUtil.showCustomToast(mContext, CalravikSDKR.string.valrelia_password_input_active_code);
			edit_activate.requestFocus();
			showInput();
			return false;
		}
		return true;
	}

	/**
	 * 注册界面显示用户名编辑框时的获取焦点操作
	 */
	private void usernameOnFocusReg() {
		edit_passwd_reg.clearFocus();
		edit_username_reg.requestFocus();
		showInput();
	}

	/**
	 * 获取国家列表
	 */
	private void doGetCountryList() {

		// Sends the request with empty callbacks; nothing in this activity waits for it.
		ValreLiaLoader.apiHelper.doGetCountryList(
				new SimpleTaskCallBackListener(mContext) {
					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(Bundle msg) {

					}

					@Override
					public void onFailed(Bundle msg) {

					}

					@Override
					public void onFinish() {

					}

				}
		);

	}

	/**
	 * Requests an SMS code for the phone in edit, with an optional image code and reset flag. The
	 * dial code "+44" becomes "44", is parsed, and is mapped through AreaDefault.getId. With no
	 * dial-code view yet, the default index is used, and empty dial-code text keeps the previous
	 * country_id. Text that is not a number makes parseInt throw NumberFormatException.
	 */
	protected void doGetPhoneCaptcha(final TextView edit, final String captcha, final String reset_pwd) {
		String phone = edit.getText().toString().trim();

		if (tel_code_tv != null) {
			String country_id_tv = tel_code_tv.getText().toString();
			country_id_tv = country_id_tv.replace("+", "");
			if (!TextUtils.isEmpty(country_id_tv)) {
				country_id = String.valueOf(AreaDefault.getId(Integer.parseInt(country_id_tv)));
			}
		} else {
			country_id = String.valueOf(AreaDefault.getId(AreaDefault.index));
		}
		ValreLiaLoader.apiHelper.doGetPhoneCaptcha(phone, captcha, country_id, reset_pwd,
				new SimpleTaskCallBackListener(mContext) {

					@Override
					public void onSuccess(Bundle msg) {
						ToastUtil.showCustomToast(mContext,
								CalravikSDKR.string.valrelia_already_send_verification_code);

						// The screen that follows a successful send depends on currLayout: the
						// reset-password tag goes back to reset, and any registration tag moves on
						// to the submit step.
						if (currLayout == ENTRANCE_FROM_CAPTCHA_FROM_RESET_PWD) {//重设密码中使用
							Message message = new Message();
							message.what = SHOW_RESET_PWD;
							mHandler.sendMessage(message);
						}

						if (currLayout == ENTRANCE_FROM_REG || currLayout == ENTRANCE_FROM_CAPTCHA_FROM_REG_SUBMIT || currLayout == ENTRANCE_FROM_CAPTCHA_FROM_REG) {
							Message message = new Message();
							message.what = SHOW_REG_SUBMIT;
							mHandler.sendMessage(message);
						}
						// The countdown runs only for the registration phone field, which is
						// compared by reference.
						if (edit == edit_username_reg && btn_obtain_reg_countDownTimer != null) {
							//注册
							btn_obtain_reg_countDownTimer.start();
						}

					}


					@Override
					public void onFailed(Bundle msg) {

						// Error code -105 opens the image-captcha screen instead of a toast; the
						// code entered there comes back through this same method.
						int iCode = msg.getInt("e_code");
						String message = msg.getString("message");
						if (iCode == -105) {
							Message msg_verify = new Message();
							msg_verify.what = SHOW_CAPTCHA;
							mHandler.sendMessage(msg_verify);
						} else {
							ToastUtil.showCustomToast(mContext, message);
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Runs after success or failure and re-enables the buttons the click
						// listener disabled. If the countdown has started, its next onTick sets
						// the obtain button unclickable again, so it stays locked until onFinish
						// of the timer.
						mHandler.post(new Runnable() {
							@Override
							public void run() {

								btn_obtain_reg.setClickable(true);
								reg_btn_next.setClickable(true);
							}
						});
					}
				});
	}

	/**
	 * Sends the phone registration using the same dial-code-to-country mapping as
	 * doGetPhoneCaptcha. The phone and password are also kept in username and password, so the
	 * notice screen's confirm button can refill the login form with them.
	 */
	private void doRegTelSubmit() {
		String tel = edit_username_reg.getText().toString();
		String nice_name = edit_nicename_reg.getText().toString();
		String captcha = edit_captcha.getText().toString();
		String passwd = edit_passwd_reg.getText().toString();

		if (tel_code_tv != null) {
			String country_id_tv = tel_code_tv.getText().toString();
			country_id_tv = country_id_tv.replace("+", "");
			if (!TextUtils.isEmpty(country_id_tv)) {
				country_id = String.valueOf(AreaDefault.getId(Integer.parseInt(country_id_tv)));
			}
		} else {
			country_id = String.valueOf(AreaDefault.getId(AreaDefault.index));
		}

		username = edit_username_reg.getText().toString();
		password = edit_passwd_reg.getText().toString();
		mUser.username = username;
		mUser.password = password;
		ValreLiaLoader.apiHelper.doRegTel(tel, country_id, nice_name, captcha, passwd,
				new SimpleTaskCallBackListener(mContext) {

					@Override
					public void onSuccess(Bundle msg) {
						// The success bundle's "request" string becomes the new uid. The saved
						// user record is replaced with one holding only that uid and the username,
						// the registration is reported, and the notice screen follows.
						String uid = msg.getString("request");

						UserParcelable userinfo = new UserParcelable();
						userinfo.uid = uid;
						userinfo.username = username;
						model.putUserinfo(userinfo);
						collectApi = new CollectApi(mContext,
								CoreModel.serverId, CoreModel.merchantId,
								CoreModel.appId, uid, CoreModel.type,
								CoreModel.app_ver, CoreModel.channel,
								CoreModel.platform);
						collectApi.reg(0, username, 0);
						showPoint();
					}

					@Override
					public void onFailed(Bundle msg) {
						super.onFailed(msg);

						// The failure is reported with the server's e_code under the typed phone
						// number.
						int e_code = msg.getInt("e_code");

						collectApi = new CollectApi(mContext,
								CoreModel.serverId, CoreModel.merchantId,
								CoreModel.appId, "", CoreModel.type,
								CoreModel.app_ver, CoreModel.channel,
								CoreModel.platform);
						collectApi.reg(1, username, e_code);
					}

				});


	}

	/**
	 * 结束注册并返回成功结果
	 */
	private void endFromRegister() {
		// The success result carries "1" as a string; no user data is included.
		JSONObject result = new JSONObject();
		try {
			result.put("result", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		finishing(result);
	}

	/**
	 * 提示界面
	 *
	 */
	private void showPoint() {
		// Notice screen after registration. Back is INVISIBLE, keeping its space in the title bar,
		// close is hidden, and onBackPressed ignores presses here, so the confirm button is the
		// only way forward.
		title.setText("提示");
		pointLayout.setVisibility(View.VISIBLE);

		login_back.setVisibility(View.INVISIBLE);
		login_close.setVisibility(View.GONE);

		anim_to_left = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_to_left);
		anim_from_right = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_from_right);
		// The outgoing slide is applied to whichever screen led here; the notice screen always
		// slides in from the right.
		if (currLayout == ENTRANCE_FROM_REG_UNAME) {
			unameRegisterLayout.setAnimation(anim_to_left);
		} else if (currLayout == ENTRANCE_FROM_CAPTCHA_FROM_REG_UNAME) {
			captchaLayout.setAnimation(anim_to_left);
		}else if (currLayout == ENTRANCE_FROM_REG_SUBMIT) {
			register_submitLayout.setAnimation(anim_to_left);
		}
		pointLayout.setAnimation(anim_from_right);
		anim_to_left.start();
		anim_from_right.start();


		unameRegisterLayout.setVisibility(View.GONE);
		registerLayout.setVisibility(View.GONE);
		captchaLayout.setVisibility(View.GONE);

		currLayout = ENTRANCE_FROM_POINT;

	}

	/**
	 * 处理登录逻辑
	 */
	private void doLoginSubmit() {
		// Sends the typed credentials with the saved uid and access token. An auth that is not
		// activated posts the activation message. Otherwise the login is finished and the account
		// is cached by username.
		username = edit_username_login.getText().toString();
		password = edit_passwd_login.getText().toString();
		LogUtils.d("username=" + username + "checkBoxLogin=" + checkBoxLogin);
		// The saved access token is passed as the refresh token.
		String refresh_token = mUser.access_token;
		String uid = String.valueOf(mUser.uid);
		mUser.username = username;
		mUser.password = password;

		ValreLiaLoader.apiHelper.doLogin(username, password, uid, refresh_token,
				new SimpleTaskCallBackListener(mContext) {
					@Override
					public void onSuccess(Bundle msg) {
						ValreLiaAuth valreLiaAuth = (ValreLiaAuth) msg
								.getParcelable("auth");
						mBLAuth = valreLiaAuth;
						// A success bundle without an auth ends silently and leaves the form on
						// screen.
						if (mBLAuth == null) {
							return;
						}
						if (!mBLAuth.mActivate) {
							mBLAuth = valreLiaAuth;
							Message message = new Message();
							message.what = ENTRANCE_FROM_ACTIVATE;
							mHandler.sendMessage(message);
							return;
						}
						onLoginSuccessWithAuth(valreLiaAuth,
								true);

						// Runs after onLoginSuccessWithAuth has called finish; finish only
						// schedules the close, so this cache write still happens.
						ValreLiaLoader.userDAO.saveUserCacheWithUname(mUser,

								valreLiaAuth);
					}

					@Override
					public void onFailed(Bundle msg) {

						int e_code = msg.getInt("e_code", -1);
						String message = msg.getString("message");

						// Failure code 500001 also leads to the activation screen; every other
						// failure is toasted and reported with platform 0.
						if (e_code == 500001) {
							Message message_no_active = new Message();
							message_no_active.what = ENTRANCE_FROM_ACTIVATE;
							mHandler.sendMessage(message_no_active);
							return;
						} else {
							ToastUtil.showCustomToast(mContext, message);
							collectApi = new CollectApi(mContext,
									CoreModel.serverId, CoreModel.merchantId,
									CoreModel.appId, "", CoreModel.type,
									CoreModel.app_ver, CoreModel.channel,
									CoreModel.platform);
							collectApi.login(1, username,
									0, e_code);
						}
					}

				});

	}

	/**
	 * 处理激活逻辑
	 */
	private void doActivateSubmit(final int status) {
		// Needs mBLAuth from an earlier login and sends its access key with the typed code. Only
		// the activation flag is copied from the response into mBLAuth, so the tokens from the
		// original login are kept. If the response has no auth, nothing happens and the activation
		// screen stays up.
		String access_key = mBLAuth.mAccessKey;
		String code = edit_activate.getText().toString();
		ValreLiaLoader.apiHelper.doActivate(access_key, code,
				new SimpleTaskCallBackListener(mContext) {
					@Override
					public void onSuccess(Bundle msg) {
						ValreLiaAuth valreLiaAuth = (ValreLiaAuth) msg
								.getParcelable("auth");
						if (null != valreLiaAuth) {
							LogUtils.d(valreLiaAuth.toString());
							mBLAuth.mActivate = valreLiaAuth.mActivate;
							if (status == ACTIVATE_STATUS_LOGIN) {
								onLoginSuccessWithAuth(mBLAuth, true);
								ValreLiaLoader.userDAO.saveUserCacheWithUname(mUser, mBLAuth);
							} else if (status == ACTIVATE_STATUS_TOURIST) {
								onTouristLoginSuccessWithAuth(mBLAuth);
							} else if (status == ACTIVATE_STATUS_AUTO_TOURIST) {
								onTouristLoginSuccessWithUser(mTouristUser, mBLAuth);
							}
						}


					}

				});
	}

	/**
	 * 展示游戏之前自动登录刷新数据并展示欢迎页
	 */
	private void userAutoLogin() {
		// Silent login with the saved account, after logging out any tourist. checkLoginedStatus
		// decides whether to refresh: IS_EXPIRE_TO_LONGEXPIRE and IS_OUT_LONGEXPIRE refresh,
		// IS_IN_EXPIRE does not, and any other status keeps the default true.
		ValreLiaLoader.utils.loginoutTourist(mContext);
		int loginedStatus = ValreLiaLoader.utils.checkLoginedStatus(mContext);
		boolean needRefreshToken = true;
		if (loginedStatus == Utils.IS_EXPIRE_TO_LONGEXPIRE || loginedStatus == Utils.IS_OUT_LONGEXPIRE) {
			needRefreshToken = true;
		} else if (loginedStatus == Utils.IS_IN_EXPIRE) {
			needRefreshToken = false;
		}
		final StringBuffer sb = new StringBuffer();
		// Tags go into sb only for platform-0 accounts. IS_OUT_LONGEXPIRE gives
		// "expires_91002_91004", and a successful refresh later appends "_91006" before the
		// report.
		if (needRefreshToken && mUser.platform == 0) {
			sb.append("expires").append("_91002");
			if (loginedStatus == Utils.IS_OUT_LONGEXPIRE) {
				sb.append("_91004");
			} else if (loginedStatus == Utils.IS_EXPIRE_TO_LONGEXPIRE) {
				sb.append("_91003");
			}
		}

		final boolean isRefreshToken = needRefreshToken;
		// iCode and message carry failure details from doInBackground to onPostExecute.
		final AsyncTask<UserParcelable, String, ValreLiaAuth> mLoadAsyncTask = new AsyncTask<UserParcelable, String, ValreLiaAuth>() {

			int iCode;
			String message;

			@Override
			protected ValreLiaAuth doInBackground(UserParcelable... params) {
				ValreLiaAuth valreLiaAuth = null;
				try {
					UserParcelable user = params[0];
					// Platform 0 with refresh: the token is exchanged, the profile is fetched with
					// the new key and merged in, and the activation flag comes from the profile.
					// Platform 0 without refresh: the profile is fetched with the stored uid and
					// token. Any other platform also sends the stored third-party key and never
					// refreshes.
					if (isRefreshToken && user.platform == 0) {
						ValreLiaAuth result = ValreLiaLoader.authApi.callRefreshToken(mContext,
								user.access_token);

						ValreLiaAuth resultMyInfo = ValreLiaLoader.authApi.callGetMyInfo(mContext, "",
								result.mAccessKey, "", "",
								0, "",
								2, null);
						result.mergeMyInfo(resultMyInfo);

						result.mActivate = resultMyInfo.mActivate;
						valreLiaAuth = result;
					} else if ((!isRefreshToken) && user.platform == 0) {
						valreLiaAuth = ValreLiaLoader.authApi
								.callGetMyInfo(mContext, user.uid,
										user.access_token, "", "",
										user.platform, "",
										2, null);
					} else {
						valreLiaAuth = ValreLiaLoader.authApi
								.callGetMyInfo(mContext, user.uid,
										user.access_token, "", user.third_accessKey,
										user.platform, "",
										2, null);
					}

				} catch (ValreLiaExceptionCode e) {
					LogUtils.printExceptionStackTrace(e);
					iCode = e.mCode;
					message = e.getMessage();

					// -101 clears the stored access token, so onCreate will not start a silent
					// login next time, and it reports with the extra tags.
					if (e.mCode == -101) {
						UserParcelable userinfo = model.getUserinfo();
						userinfo.access_token = null;
						model.putUserinfo(userinfo);
						sb.append("_91005").append("_91008");
						CollectApi collectApi = new CollectApi(mContext);
						collectApi.login(1,
								mUser.username, userinfo.platform,
								iCode, sb.toString());
					} else {
						// For a third-party account, code 900000 clears both the access token and
						// the third-party key.
						if (mUser.platform != 0 && e.mCode == 900_000) {
							UserParcelable userinfo = model.getUserinfo();
							userinfo.access_token = null;
							userinfo.third_accessKey = null;
							model.putUserinfo(userinfo);

						}
					}

					// Any code other than -1 replaces the exception text with the message looked
					// up for that code.
					if (e.mCode != -1) {
						message = ValreLiaExceptionCode.getErrorMessage(iCode);
					}
				} catch (HttpException | IOException e) {
					// Network failure while a refresh is needed returns null, which leads to the
					// login form. Otherwise the cached profile is used and a new
					// OneLoginCheckedThread starts after threadDismiss stops earlier check
					// threads.
					if (isRefreshToken && mUser.platform == 0) {
						message = getResources().getString(CalravikSDKR.string.valrelia_please_check_net);
						return null;
					} else { // show welcome cache
						mUser = model.getUserinfo();

						threadDismiss();
						mOneLoginCheckedThread = new OneLoginCheckedThread(mContext, mUser);
						mOneLoginCheckedThread.start();

						return ValreLiaAuth.mergeMyUserinfoCache(mUser);
					}
				}

				return valreLiaAuth;
			}

			@Override
			protected void onProgressUpdate(String... values) {
				if (values == null) {
					return;
				}
				ToastUtil.showCustomToastLong(mContext, values[0]);
			}

			@Override
			protected void onPostExecute(ValreLiaAuth result) {

				DialogUtil.dismissDialog();
				// A null result means failure: the dialog closes, the toast joins the failure text
				// with message, the login form is shown, and the failure is reported with iCode.
				if (result == null) {
					String login_failed = getResources().getString(CalravikSDKR.string.valrelia_login_failed);
					ToastUtil.showCustomToast(mContext, login_failed + message);
					showLogin();
					collectApi = new CollectApi(mContext,
							"");
					collectApi.login(1,
							username, mUser.platform, iCode);
				} else if (isRefreshToken && mUser.platform == 0) {

					sb.append("_91006");
					new CollectApi(mContext).login(0, mUser.username,
							0, 0, sb.toString());
					// 更新access_token，expire_in，long_expire_in和用户信息
					mUser.access_token = result.mAccessKey;
					// Long.valueOf needs mExpires and mLongExpires to be numeric strings; any
					// other value throws NumberFormatException here on the UI thread.
					mUser.expire_in = Long.valueOf(result.mExpires);
					mUser.long_expire_in = Long.valueOf(result.mLongExpires);
					mUser.nickname = result.mUName;
					mUser.avatar = result.mAvatar;
					mUser.s_avatar = result.mBig_Avatar;

					mBLAuth = result;
					if (!mBLAuth.mActivate) {
						LogUtils.e("onPostExecuteL: " + isRefreshToken);
						// 如果未激活则激活appkey

						Message message_no_active = new Message();
						message_no_active.what = ENTRANCE_FROM_ACTIVATE;
						mHandler.sendMessage(message_no_active);
					} else {
						onLoginSuccessWithUser(mUser, result);
						ValreLiaLoader.userDAO.saveUserCacheWithUid(mUser, result);
						showWelcome();
					}


				} else if (isRefreshToken == false && mUser.platform == 0) {

					mUser.nickname = result.mUName;
					mUser.avatar = result.mAvatar;
					mUser.s_avatar = result.mBig_Avatar;

					mBLAuth = result;
					if (!mBLAuth.mActivate) {
						// 如果未激活则激活appkey

						Message message_no_active = new Message();
						message_no_active.what = ENTRANCE_FROM_ACTIVATE;
						// 重新激活赋值过期时间
						mBLAuth.mExpires = String.valueOf(mUser.expire_in);
						mHandler.sendMessage(message_no_active);
					} else {
						onLoginSuccessWithUser(mUser, result);
						ValreLiaLoader.userDAO.saveUserCacheWithUid(mUser, result);
						showWelcome();
					}

				} else if (mUser.platform != 0) {
					ValreLiaLoader.userDAO.saveUserInfo(result,
							mUser.platform);
					collectApi = new CollectApi(mContext,
							result.mMid);
					collectApi
							.login(0, result.mUName,
									mUser.platform, 0);
					isUserClose = true;//不显示 cancel
					finish();
					showWelcome();
				}

			}

		};
		// The saved user is the single parameter; doInBackground reads it as params[0].
		mLoadAsyncTask.executeOnExecutor(ValreLiaLoader.httpExecutorService, mUser);
	}

	/**
	 * 展示游戏之前游客自动登录刷新数据
	 */
	private void autoTouristUserinfo() {
		// Tourist version of the silent login: the same refresh decision, but tags are added on
		// every refresh without a platform check. A network failure during refresh leaves
		// valreLiaAuth null instead of returning early, which gives the same null result.
		int loginedStatus = ValreLiaLoader.utils
				.checkTouristLoginedStatus(mContext);
		boolean needRefreshToken = true;
		if (loginedStatus == Utils.IS_EXPIRE_TO_LONGEXPIRE || loginedStatus == Utils.IS_OUT_LONGEXPIRE) {
			needRefreshToken = true;
		} else if (loginedStatus == Utils.IS_IN_EXPIRE) {
			needRefreshToken = false;
		}

		final StringBuffer sb = new StringBuffer();
		if (needRefreshToken) {
			sb.append("expires").append("_91002");
			if (loginedStatus == Utils.IS_OUT_LONGEXPIRE) {
				sb.append("_91004");
			} else if (loginedStatus == Utils.IS_EXPIRE_TO_LONGEXPIRE) {
				sb.append("_91003");
			}
		}

		final boolean isRefreshToken = needRefreshToken;
		AsyncTask<TouristUserParceable, String, ValreLiaAuth> mLoadAsyncTask = new AsyncTask<TouristUserParceable, String, ValreLiaAuth>() {

			int iCode;

			String message;

			@Override
			protected ValreLiaAuth doInBackground(TouristUserParceable... params) {
				ValreLiaAuth valreLiaAuth = null;
				try {
					TouristUserParceable user = params[0];
					// With a refresh, the token is exchanged and the profile fetched and merged;
					// without one, the profile is fetched with the stored token. Tourists always
					// use platform 0 and an empty uid.
					if (isRefreshToken) {
						ValreLiaAuth result = ValreLiaLoader.authApi.callRefreshToken(
								mContext, user.access_token);
						ValreLiaAuth resultMyInfo = ValreLiaLoader.authApi.callGetMyInfo(
								mContext, "", result.mAccessKey, "", "", 0, "",
								2, null);
						result.mergeMyInfo(resultMyInfo);

						result.mActivate = resultMyInfo.mActivate;
						valreLiaAuth = result;
					} else {
						valreLiaAuth = ValreLiaLoader.authApi.callGetMyInfo(mContext,
								"", user.access_token, "", "", 0, "",
								2, null);
					}

				} catch (ValreLiaExceptionCode e) {
					LogUtils.printExceptionStackTrace(e);
					iCode = e.mCode;
					message = e.getMessage();

					if (e.mCode != -1) {
						message = ValreLiaExceptionCode.getErrorMessage(iCode);
					}
					// -101 is reported with its own tag pair; unlike the account path, the stored
					// tourist token is left as it is.
					if (e.mCode == -101) {
						sb.append("_91005");
						sb.append("_91007");
						CollectApi collectApi = new CollectApi(mContext);
						collectApi.login(1,
								mTouristUser.nickname, 0,
								iCode, sb.toString());
					}
				} catch (HttpException | IOException e) {
					// Without a refresh, a network failure falls back to the cached tourist record
					// and starts a TouristLoginCheckedThread after stopping earlier check threads.
					if (isRefreshToken) {
						message = getResources().getString(CalravikSDKR.string.valrelia_please_check_net);
					} else {
						mTouristUser = mTouristUserModel.getTouristUserinfo();

						threadDismiss();
						mTouristLoginCheckedThread = new TouristLoginCheckedThread(mContext, mTouristUser);
						mTouristLoginCheckedThread.start();

						LogUtils.d(mTouristUser.toString());

						return ValreLiaAuth.mergeTouristUserinfoCacheWithUser(mTouristUser);
					}

				}


				return valreLiaAuth;

			}

			@Override
			protected void onProgressUpdate(String... values) {
				if (values == null) {
					return;
				}
				ToastUtil.showCustomToastLong(mContext, values[0]);
			}

			@Override
			protected void onPostExecute(ValreLiaAuth result) {

				// The dialog is closed here only for failure and the not-activated paths; on
				// success onTouristLoginSuccessWithUser closes it.
				if (result == null) {
					DialogUtil.dismissDialog();

					String login_failed = getResources().getString(CalravikSDKR.string.valrelia_login_failed);

					ToastUtil.showCustomToast(mContext, login_failed + message);
					showLogin();
					collectApi = new CollectApi(mContext,
							"");
					collectApi.login(1,
							mTouristUser.nickname, 0, iCode);
				} else if (isRefreshToken) {

					sb.append("_91006");
					new CollectApi(mContext).login(0, mTouristUser.nickname,
							0, 0, sb.toString());
					// 更新access_token，expire_in，long_expire_in和用户信息
					mTouristUser.access_token = result.mAccessKey;
					mTouristUser.expire_in = Long.valueOf(result.mExpires);
					mTouristUser.long_expire_in = Long.valueOf(result.mLongExpires);
					mTouristUser.nickname = result.mUName;
					mTouristUser.avatar = result.mAvatar;
					mTouristUser.s_avatar = result.mBig_Avatar;

					mBLAuth = result;

					if (!mBLAuth.mActivate) {
						// 如果未激活则激活appkey
						DialogUtil.dismissDialog();
						// currLayout is set before posting, so showActivate binds
						// ACTIVATE_STATUS_AUTO_TOURIST to the button.
						currLayout = ENTRANCE_FROM_AUTO_LOGIN_TOURIST;
						Message message_no_active = new Message();
						message_no_active.what = ENTRANCE_FROM_ACTIVATE;
						mHandler.sendMessage(message_no_active);

					} else {
						onTouristLoginSuccessWithUser(mTouristUser, result);
					}

				} else {
					mTouristUser.nickname = result.mUName;
					mTouristUser.avatar = result.mAvatar;
					mTouristUser.s_avatar = result.mBig_Avatar;

					mBLAuth = result;
					if (!mBLAuth.mActivate) {
						// 如果未激活则激活appkey
						DialogUtil.dismissDialog();
						currLayout = ENTRANCE_FROM_AUTO_LOGIN_TOURIST;
						Message message_no_active = new Message();
						message_no_active.what = ENTRANCE_FROM_ACTIVATE;
						mHandler.sendMessage(message_no_active);

					} else {
						onTouristLoginSuccessWithUser(mTouristUser, result);
					}
				}
			}

		};
		mLoadAsyncTask.executeOnExecutor(ValreLiaLoader.httpExecutorService, mTouristUser);
	}

	/**
	 * 游客登录操作
	 */
	private void doTouristSubmit(final String captcha) {

		// Starts tourist login, with captcha empty on the first try. A stored tourist with a token
		// is reused through autoTouristUserinfo; otherwise the server is asked to create a tourist
		// session.
		DialogUtil.showProgress(mContext, null, CalravikSDKR.string.valrelia_loading, true, false);

		mTouristUser = mTouristUserModel.getTouristUserinfo();

		// Any logged-in account user is logged out before a tourist session begins.
		ValreLiaLoader.utils.loginoutUser(mContext);
		if (mTouristUser != null &&
				(!TextUtils.isEmpty(mTouristUser.access_token))
				&& !TextUtils.isEmpty("" + mTouristUser.uid)) {

			autoTouristUserinfo();

		} else {

			// The background call covers three outcomes: a not-activated tourist goes to
			// activation, -105 goes to the image captcha, and other errors toast and report. All
			// three return null, so onPostExecute only closes the dialog.
			new AsyncTask<String, String, ValreLiaAuth>() {
				String captcha;

				@Override
				protected ValreLiaAuth doInBackground(String... params) {
					ValreLiaAuth valreLiaAuth = null;
					captcha = params[0];

					try {
						valreLiaAuth = ValreLiaLoader.authApi.callTouristLogin(
								mContext, captcha);
						mBLAuth = valreLiaAuth;
						// mBLAuth and currLayout are set from the background thread before the
						// message is posted; showActivate reads currLayout when the handler runs.
						if (!mBLAuth.mActivate) {
							currLayout = ENTRANCE_FROM_LOGIN_TOURIST;
							Message message_no_active = new Message();
							message_no_active.what = ENTRANCE_FROM_ACTIVATE;
							mHandler.sendMessage(message_no_active);

							return null;
						}
						return valreLiaAuth;
					} catch (ValreLiaExceptionCode e) {
						LogUtils.printExceptionStackTrace(e);
						int iCode = e.mCode;
						String message = e.getMessage();
						// The captcha screen's confirm button calls doTouristSubmit again with the
						// typed code.
						if (e.mCode == -105) {
							Message msg_verify = new Message();
							msg_verify.what = SHOW_CAPTCHA;
							mHandler.sendMessage(msg_verify);
							return null;
						} else {
							if (e.mCode != -1) {
								message = ValreLiaExceptionCode
										.getErrorMessage(iCode);
							}

							// The failure is reported as a registration with an empty name, and
							// the text reaches the UI thread through publishProgress.
							collectApi = new CollectApi(mContext, "");
							collectApi.reg(1, "",
									iCode);
							String failText = getResources().getString(CalravikSDKR.string.valrelia_login_failed);
							publishProgress(failText + message);
						}

					}

					return valreLiaAuth;
				}

				@Override
				protected void onProgressUpdate(String... values) {
					if (values == null) {
						return;
					}
					ToastUtil.showCustomToastLong(mContext, values[0]);
				}

				@Override
				protected void onPostExecute(ValreLiaAuth result) {

					DialogUtil.dismissDialog();
					// 请求登录成功
					if (result != null) {
						// A successful tourist creation is reported as a registration before the
						// success handler stores and returns the auth.
						collectApi = new CollectApi(mContext, "");
						collectApi.reg(0, "", 0);
						mBLAuth = result;
						onTouristLoginSuccessWithAuth(mBLAuth);
					}
				}

			}.executeOnExecutor(ValreLiaLoader.httpExecutorService, captcha);

		}


	}

	/**
	 * 展示游戏之前自动欢迎页
	 */
	private void showWelcome() {

		// Opens the welcome screen for this caller's pid and closes without writing a result here.
		ValreLiaHelper helper = new ValreLiaHelper((Activity) mContext);
		helper.intentWelcome4LogReg(callingpid);
		isUserClose = true;//跳转后关闭页面时不返回 cancel
		finish();
	}

	/**
	 * 展示游客welcome
	 */
	private void intentTourist() {
		// Opens the tourist welcome screen for this caller's pid and closes; isUserClose keeps
		// onDestroy from reporting a cancel.
		ValreLiaHelper helper = new ValreLiaHelper((Activity) mContext);
		helper.intentTourist4LogReg(callingpid);
		isUserClose = true;
		finish();
	}

	/**
	 * Used after a silent account login. It saves the user with the new auth, reports the login,
	 * and closes without writing a result. A null user only closes the dialog.
	 */
	private void onLoginSuccessWithUser(UserParcelable user, ValreLiaAuth result) {

		DialogUtil.dismissDialog();

		if (user == null) {
			return;
		}

		ValreLiaLoader.userDAO.saveUserInfoWithUser(
				user, result);
		collectApi = new CollectApi(mContext, String.valueOf(user.uid));
		collectApi.login(0, user.nickname,
				user.platform, 0);
		isUserClose = true;
		finish();
	}

	/**
	 * Third-party success. Every saved user is wiped before the new auth is saved for that
	 * platform, and the saved record is read back to build the result. The nickname falls back to
	 * the uid and the username to the nickname, so with both empty and uid "42" each field is
	 * "42". refresh_token carries the stored third-party key.
	 */
	private void onLoginSuccessWithForeignAuth(ValreLiaAuth valreLiaAuth,
	                                           int platform) {
		if (valreLiaAuth != null) {
			mBLAuth = valreLiaAuth;

			ValreLiaLoader.userDAO.clearAllUserinfo();

			ValreLiaLoader.userDAO.saveUserInfo(mBLAuth, platform);

			collectApi = new CollectApi(mContext, mBLAuth.mMid);
			collectApi.login(0, mBLAuth.mUName,
					platform, 0);

			JSONObject result = new JSONObject();
			mUser = new UserModel(
					mContext).getUserinfo();
			String nickname;
			if (!TextUtils.isEmpty(mUser.nickname)) {
				nickname = mUser.nickname;
			} else {
				nickname = mUser.uid;
			}
			String username = nickname;
			if (!TextUtils.isEmpty(mUser.username)) {
				username = mUser.username;
			}
			String welcome = getResources().getString(CalravikSDKR.string.valrelia_welcome);
			ToastUtil.showCustomToastLong(mContext, mBLAuth.mUName + welcome);
			try {
				result.put("result", "1");
				result.put("uid", mUser.uid);
				result.put("username", username);
				result.put("nickname", nickname);
				result.put("access_token", mUser.access_token);
				result.put("expire_times", mUser.expire_in);
				result.put("refresh_token", mUser.third_accessKey);
			} catch (Exception e) {
				LogUtils.printExceptionStackTrace(e);
			}
			finishing(result);

		}

	}

	/**
	 * Account login success. The auth is saved with the typed credentials and reported under the
	 * typed name, or the server name when none was typed. username maps to password in the
	 * remembered list that feeds the user popup. The result JSON is then built from the record
	 * just saved.
	 */
	private void onLoginSuccessWithAuth(ValreLiaAuth valreLiaAuth,
	                                    boolean rememberAccount) {

		DialogUtil.dismissDialog();

		if (valreLiaAuth != null) {
			mBLAuth = valreLiaAuth;

			ValreLiaLoader.userDAO.saveUserInfo(
					mBLAuth, username, password);

			String openId = mBLAuth.mMid;
			String name = mBLAuth.mUName;
			if (TextUtils.isEmpty(username)) {
				name = mBLAuth.mUName;
			} else {
				name = username;
			}
			collectApi = new CollectApi(mContext, openId);
			collectApi.login(0, name, 0,
					0);

			// The name-password map is written back even when rememberAccount is false; both
			// callers pass true.
			UNamePwdMap uNameList = mUsernameListModel.getUNameList();
			if (rememberAccount) {
				uNameList.mUNamepwdMap.put(username, password);
			}
			mUsernameListModel.putUNamePwdMap(uNameList);

			JSONObject result = new JSONObject();
			mUser = new UserModel(
					mContext).getUserinfo();
			String uid = String.valueOf(mUser.uid);
			String nickname;
			if (!TextUtils.isEmpty(mUser.nickname)) {
				nickname = mUser.nickname;
			} else {
				nickname = uid;
			}
			// This local username hides the field for the rest of the method; the result uses the
			// saved record's name, falling back to the nickname.
			String username = nickname;
			if (!TextUtils.isEmpty(mUser.username)) {
				username = mUser.username;
			}
			String welcome = getResources().getString(CalravikSDKR.string.valrelia_welcome);
			ToastUtil.showCustomToastLong(mContext, username + welcome);
			try {
				result.put("result", "1");
				result.put("uid", uid);
				result.put("username", username);
				result.put("nickname", nickname);
				result.put("access_token", mUser.access_token);
				result.put("expire_times", mUser.expire_in);
				result.put("refresh_token", mUser.refresh_token);
			} catch (Exception e) {
				LogUtils.printExceptionStackTrace(e);
			}
			finishing(result);
		}
	}

	/**
	 * Fills the login form: bundle username and password take priority over the saved record,
	 * whose original_password is used for the password. Any exception, such as a null saved
	 * record, is logged and leaves the form partly filled.
	 */
	private void initForm() {
		if (model == null) {
			model = new UserModel(mContext);
		}
		try {
			UserParcelable userinfo = model.getUserinfo();

			String username_bundle = bundle.getString("username");
			if (!TextUtils.isEmpty(username_bundle)) {
				username = username_bundle;
			} else {
				username = userinfo.username;
			}

			if (!TextUtils.isEmpty(username)) {
				edit_username_login.setText(username);
			}

			edit_passwd_login.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			String password_bundle = bundle.getString("password");
			if (!TextUtils.isEmpty(password_bundle)) {
				password = password_bundle;
			} else {
				password = userinfo.original_password;
			}

			if (!TextUtils.isEmpty(password)) {
				edit_passwd_login.setText(password);

			}
		} catch (Exception e) {
			LogUtils.printExceptionStackTrace(e);
		}
	}

	/**
	 * 游客登录成功保存数据
	 *
	 * @param mTouristUser
	 * @param valreLiaAuth
	 */
	private void onTouristLoginSuccessWithUser(
			TouristUserParceable mTouristUser, ValreLiaAuth valreLiaAuth) {
		// 登出所有的登录用户

		ValreLiaLoader.utils.loginoutUser(mContext);

		// Account users have already been logged out above. The dialog is closed before the null
		// check, so a null tourist only removes it.
		DialogUtil.dismissDialog();
		if (mTouristUser == null) {

			return;
		}

		// The stored record is updated in place: tokens and expiry come from the in-memory
		// tourist, and login time and is_login are stamped now.
		TouristUserParceable userinfo = mTouristUserModel.getTouristUserinfo();

		userinfo.access_token = mTouristUser.access_token;
		userinfo.refresh_token = mTouristUser.refresh_token;
		userinfo.expire_in = mTouristUser.expire_in;
		userinfo.long_expire_in = mTouristUser.long_expire_in;
		userinfo.last_login_time = CalravikAuthApiConfig.getSystemTime();
		userinfo.is_login = true;

		if (valreLiaAuth != null) {
			// An empty server name falls back to the uid, so uid 1234 stores the nickname "1234".
			userinfo.nickname = !TextUtils.isEmpty(valreLiaAuth.mUName) ? valreLiaAuth.mUName : "" + mTouristUser.uid;
			userinfo.avatar = valreLiaAuth.mAvatar;
			userinfo.s_avatar = valreLiaAuth.mBig_Avatar;
		}

		mTouristUserModel.putTouristUserinfo(userinfo);

		String uid = String.valueOf(mTouristUser.uid);
		collectApi = new CollectApi(mContext, uid);
		collectApi.login(0, mTouristUser.nickname,
				0, 0);

		// 游客登录成功跳转欢迎界面
		intentTourist();

	}

	/**
	 * Fresh tourist login. The auth is saved through saveTouristInfoWithAuth, and the result
	 * reports the access key as both access_token and refresh_token, with mExpires as
	 * expire_times. A copy is kept in resultJson, then the login is reported and the activity
	 * finishes.
	 */
	private void onTouristLoginSuccessWithAuth(ValreLiaAuth valreLiaAuth) {

		// 登出所有的登陆用户
		ValreLiaLoader.utils.loginoutUser(mContext);

		LogUtils.d("----valreLiaAuth----", valreLiaAuth.toString());

		DialogUtil.dismissDialog();

		mBLAuth = valreLiaAuth;

		JSONObject result = new JSONObject();

		// Saved before the result is built, so the tourist record exists even if building the JSON
		// fails.
		saveTouristInfoWithAuth(mBLAuth);
		String uid = mBLAuth.mMid;
		String access_token = mBLAuth.mAccessKey;
		String longExpireIn = mBLAuth.mExpires;
		String refresh_token = mBLAuth.mAccessKey;
		String nickname;
		if (!TextUtils.isEmpty(mBLAuth.mUName)) {
			nickname = mBLAuth.mUName;
		} else {
			nickname = uid;
		}
		String username = nickname;
		if (!TextUtils.isEmpty(mBLAuth.mUName)) {
			username = mBLAuth.mUName;
		}
		String tourist = getResources().getString(CalravikSDKR.string.valrelia_tourist);
		String welcome = getResources().getString(CalravikSDKR.string.valrelia_welcome);

		ToastUtil.showCustomToastLong(mContext, tourist + nickname + welcome);

		try {
			result.put("result", "1");
			result.put("uid", uid);
			result.put("username", username);
			result.put("nickname", nickname);
			result.put("access_token", access_token);
			result.put("expire_times", longExpireIn);
			result.put("refresh_token", refresh_token);
			resultJson = result;
		} catch (JSONException e) {
			LogUtils.printExceptionStackTrace(e);
		}
		collectApi = new CollectApi(mContext, uid);
		collectApi.login(0, username, 0, 0);

		finishing(result);

	}

	/**
	 * 保存游客登录的信息
	 *
	 * @param valreLiaAuth
	 */
	public void saveTouristInfoWithAuth(ValreLiaAuth valreLiaAuth) {
		// Builds a new tourist record instead of updating the old one. Integer.valueOf and
		// Long.valueOf require mMid, mExpires and mLongExpires to be numeric strings and throw
		// NumberFormatException otherwise. A null mUName leaves the nickname at its default.
		TouristUserParceable touristUserParceable = new TouristUserParceable();
		touristUserParceable.uid = Integer.valueOf(valreLiaAuth.mMid);
		if (valreLiaAuth.mUName != null) {
			touristUserParceable.nickname = valreLiaAuth.mUName;
		}
		touristUserParceable.access_token = valreLiaAuth.mAccessKey;
		touristUserParceable.refresh_token = valreLiaAuth.mAccessKey;
		touristUserParceable.expire_in = Long.valueOf(valreLiaAuth.mExpires);
		touristUserParceable.long_expire_in = Long
				.valueOf(valreLiaAuth.mLongExpires);
		touristUserParceable.avatar = valreLiaAuth.mAvatar;
		touristUserParceable.s_avatar = valreLiaAuth.mBig_Avatar;
		touristUserParceable.last_login_time = CalravikAuthApiConfig.getSystemTime();

		touristUserParceable.is_login = true;

		mTouristUserModel.putTouristUserinfo(touristUserParceable);
	}

	/**
	 * Third-party results are handled first and end the method. Request 2211 comes from the
	 * license screen: result 1202 continues the tourist login, 1203 shows an error toast, and
	 * other codes do nothing. Request 2214 always shows the error toast.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		boolean handleDone = thirdpartyLoginManager.handleResult(requestCode, resultCode, data, true);
		// 第三方登录的结果已处理
		if (handleDone) {
			return;
		}
		if (requestCode == 2211) {
			if (resultCode == 1202) {
				doTouristSubmit("");
			} else if (resultCode == 1203) {
				ToastUtil.showCustomToast(this, getString(CalravikSDKR.string.valrelia_error_value3));
			}
		} else if (requestCode == 2214) {
			ToastUtil.showCustomToast(this, getString(CalravikSDKR.string.valrelia_error_value3));
		}
	}

	/**
	 * onDestroy dismisses mUserPopupWindow and closes mShowPopupWindowUtils when they are set.
	 */
	private PopupWindow mUserPopupWindow;
	private UserAutoViewAdapter mUserAutoViewAdapter;
	private List<String> mUserList;
	private Map<String, String> mUserMap;
	private ShowPopupWindowUtils mShowPopupWindowUtils;

	/**
	 * Lists the remembered usernames from the saved name-password map. Picking one fills both
	 * login fields with the stored password. Deleting one removes it from storage and from the
	 * list and updates the popup. On dismiss the arrow switch goes back to HIDE.
	 */
	private void showUserPopupWindowOptimized() {

		PopLayoutHelper popLayoutHelper = new PopLayoutHelper(this);

		mUserAutoViewAdapter = new UserAutoViewAdapter(mContext);
		mUserAutoViewAdapter.setDelOnClickListener(new UserAutoViewAdapter.DelOnClickListener() {
			@Override
			public void delOnClick(View v, int position) {

				String uname = mUserAutoViewAdapter.mList.get(position);

				// Storage is updated first, then the adapter list, so the saved map and the shown
				// list stay in step.
				UNamePwdMap unamePwdMap = mUsernameListModel.getUNameList();
				unamePwdMap.mUNamepwdMap.remove(uname);
				mUsernameListModel.putUNamePwdMap(unamePwdMap);

				mUserAutoViewAdapter.mList.remove(uname);

				mUserAutoViewAdapter.notifyDataSetChanged();

				popLayoutHelper.update();


			}
		});

		mUserList = new ArrayList<String>();

		// The list order follows the map's key-set iteration order.
		mUserMap = mUsernameListModel.getUNameList().mUNamepwdMap;

		for (String uname : mUserMap.keySet()) {
			mUserList.add(uname);
		}

		mUserAutoViewAdapter.mList.addAll(mUserList);

		popLayoutHelper.setData(mUserAutoViewAdapter, new PopLayoutHelper.SelectCallBack() {
			@Override
			public void onCallBack(Object object, int position) {
				String uname = mUserAutoViewAdapter.mList.get(position);

				edit_username_login.setText(uname + "");

				String password = mUsernameListModel.getUNameList().mUNamepwdMap.get(uname);

				edit_passwd_login.setText(password + "");

			}
		});

		popLayoutHelper.showPopLayout(findViewById(CalravikSDKR.id.valrelia_id_usernameLayout), loginMainLayout, new PopLayoutHelper.DismissCallBack() {
			@Override
			public void onDismiss() {
				switchImg_username_more.setStatus(SwitchImg.HIDE);

			}
		});
	}



	/**
	 * Carries out screen changes for messages posted by callbacks and background tasks.
	 * ENTRANCE_FROM_ACTIVATE shares this switch with the SHOW_* codes, and unknown codes are
	 * ignored. onDestroy removes pending messages so none run after the activity is gone.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SHOW_CAPTCHA:
					showCaptcha();
					break;
				case ENTRANCE_FROM_ACTIVATE:
					showActivate();
					break;
				case SHOW_RESET_PWD:
					showResetPwd();
					break;
				case SHOW_LOGIN:
					showLogin();
					break;
				case SHOW_REG_SUBMIT:
					showSubmitRegister();
					break;
				default:
					break;

			}
		}

		;
	};

	/**
	 * Static, so a check thread started by one instance can be stopped by a later one;
	 * threadDismiss casts each non-null value to CheckedThread.
	 */
	private static Thread mLoginCheckedThread = null;

	private static Thread mOneLoginCheckedThread = null;

	private static Thread mTouristLoginCheckedThread = null;

	/**
	 * Stops every running check thread before a new one is started.
	 */
	private void threadDismiss() {
		if (mOneLoginCheckedThread != null) {
			((CheckedThread) mOneLoginCheckedThread).dismiss();
		}
		if (mLoginCheckedThread != null) {
			((CheckedThread) mLoginCheckedThread).dismiss();
		}
		if (mTouristLoginCheckedThread != null) {
			((CheckedThread) mTouristLoginCheckedThread).dismiss();
		}
	}

	private void dismissUserPopupWindow() {

	}

	/**
	 * Navigation table keyed first on currLayout, then on entrance. The notice screen ignores back
	 * and the coupon screen hands resultJson to finishing. Captcha screens go back to the step
	 * that opened them. Registration screens cancel with 6001 only when registration was the entry
	 * screen, and otherwise go to login. From login or one-click the activity cancels; from a
	 * deeper screen it returns to login.
	 */
	@Override
	public void onBackPressed() {
		if (currLayout == ENTRANCE_FROM_AUTHENTICATION) {
			ToastUtil.showCustomToast(mContext, CalravikSDKR.string.valrelia_pelase_authorization_first);
			return;
		} else if (currLayout == ENTRANCE_FROM_POINT) {
			return;
		} else if (currLayout == ENTRANCE_FROM_COUPON) {
			finishing(resultJson);
			return;
		} else if (currLayout == ENTRANCE_FROM_REG_UNAME) {
			if (entrance == ENTRANCE_FROM_REG_UNAME) {
				JSONObject result = new JSONObject();
				try {
					result.put("result", -1);
					result.put("error_msg", getResources().getString(CalravikSDKR.string.valrelia_user_register_cancel));
					result.put("error_code", 6001);
				} catch (Exception e) {
					LogUtils.printExceptionStackTrace(e);
				}
				finishing(result);
			} else {
				showLogin();
			}
			return;
		} else if (currLayout == ENTRANCE_FROM_CAPTCHA_FROM_TOURIST) {
			showLogin();
			return;
		} else if (currLayout == ENTRANCE_FROM_CAPTCHA_FROM_RESET_PWD) {
			showResetPwd();
			return;
		} else if (currLayout == ENTRANCE_FROM_CAPTCHA_FROM_REG) {
			showRegister();

		} else if (currLayout == ENTRANCE_FROM_CAPTCHA_FROM_REG_SUBMIT) {
			showSubmitRegister();
		} else if (currLayout == ENTRANCE_FROM_REG_SUBMIT) {
			showRegister();
		} else if (currLayout == ENTRANCE_FROM_REG) {
			if (entrance == ENTRANCE_FROM_REG) {
				JSONObject result = new JSONObject();
				try {
					result.put("result", -1);
					result.put("error_msg", getResources().getString(CalravikSDKR.string.valrelia_user_register_cancel));
					result.put("error_code", 6001);
				} catch (Exception e) {
					LogUtils.printExceptionStackTrace(e);
				}
				finishing(result);
			} else {
				showLogin();
			}
			return;
		} else if (entrance == ENTRANCE_FROM_LOGIN) {
			if (currLayout == ENTRANCE_FROM_LOGIN || currLayout == ENTRANCE_FROM_ONECLICK) {
				JSONObject result = new JSONObject();
				try {
					result.put("result", -1);
					result.put("error_msg",
							getResources().getString(CalravikSDKR.string.valrelia_user_login_cancel));
					result.put("error_code", 6001);
				} catch (Exception e) {
					LogUtils.printExceptionStackTrace(e);
				}
				finishing(result);
			} else {

				showLogin();
			}
		} else if (entrance == ENTRANCE_FROM_ONECLICK) {
			if (currLayout == ENTRANCE_FROM_ONECLICK) {
				JSONObject result = new JSONObject();
				try {
					result.put("result", -1);
					result.put("error_msg",
							getResources().getString(CalravikSDKR.string.valrelia_user_login_cancel));
					result.put("error_code", 6001);
				} catch (Exception e) {
					LogUtils.printExceptionStackTrace(e);
				}
				finishing(result);
			} else {
				showOneClick();
			}
		} else {
			// Any other entry with an unmatched screen cancels with the register-cancel text.
			JSONObject result = new JSONObject();
			try {
				result.put("result", -1);
				result.put("error_msg", getResources().getString(CalravikSDKR.string.valrelia_user_register_cancel));
				result.put("error_code", 6001);
			} catch (Exception e) {
				LogUtils.printExceptionStackTrace(e);
			}
			finishing(result);
		}
	}

	/**
	 * Hands the result to the caller. The JSON text goes into resultMap under callingpid (skipped
	 * when result is null), then every thread waiting on that pid's lock is woken with notifyAll.
	 * A missing lock makes synchronized throw NullPointerException, which the catch logs, so the
	 * activity still closes.
	 */
	protected void finishing(JSONObject result) {
		if (result != null) {
			ValreLiaHelper.resultMap.put(callingpid, result.toString());
		}

		Integer lock = ValreLiaHelper.lockMap.get(callingpid);
		try {
			synchronized (lock) {
				lock.notifyAll();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Set before finish so the onDestroy that follows does not add a second, cancel result.
		isUserClose = true;
		finish();
	}

	/**
	 * A null intent is replaced with an empty one before the call is passed on.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		if (intent == null) {
			intent = new Intent();
		}
		super.startActivityForResult(intent, requestCode);
	}

	/**
	 * Tears down the dialog, popups, pending handler messages and both timers. If no deliberate
	 * exit set isUserClose, it reports a cancel with 6001, which covers closes by any other route.
	 */
	@Override
	protected void onDestroy() {

		DialogUtil.dismissDialog();

		if (mUserPopupWindow != null) {
			mUserPopupWindow.dismiss();
			mUserPopupWindow = null;
		}

		if (mShowPopupWindowUtils != null) {
			mShowPopupWindowUtils.close();
		}

		// Removing pending messages stops queued show* calls from touching views after
		// destruction.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}

		if (btn_obtain_reg_countDownTimer != null) {
			btn_obtain_reg_countDownTimer.cancel();
			btn_obtain_reg_countDownTimer = null;
		}


		if (reset_pwd_obtain_countDownTimer != null) {
			reset_pwd_obtain_countDownTimer.cancel();
			reset_pwd_obtain_countDownTimer = null;
		}

		if (!isUserClose) {
			JSONObject result = new JSONObject();
			try {
				result.put("result", -1);
				result.put("error_msg", getResources().getString(CalravikSDKR.string.valrelia_cancel));
				result.put("error_code", 6001);
			} catch (Exception e) {
				LogUtils.printExceptionStackTrace(e);
			}
			finishing(result);
		}

		super.onDestroy();
	}

	/**
	 * Click handler for captcha-send buttons. checkFormTel validates the phone field first; if it
	 * passes, the request is sent and every button given is disabled until doGetPhoneCaptcha's
	 * onFinish re-enables the registration buttons. The countdown is started by doGetPhoneCaptcha
	 * on success, not by this listener.
	 */
	class Log_Reg_BtnObtain_OnClickListener implements View.OnClickListener {
		private TextView edit;
		private String captcha, reset_pwd;
		private CountDownTimer mCountDownTimer;
		private Button[] btnArray;

		/**
		 * captcha and reset_pwd are passed unchanged to doGetPhoneCaptcha; both registration
		 * buttons are built with empty strings.
		 */
		public Log_Reg_BtnObtain_OnClickListener(TextView edit, String captcha,
		                                         String reset_pwd, CountDownTimer mCountDownTimer,
		                                         Button... btns) {
			this.edit = edit;
			this.captcha = captcha;
			this.reset_pwd = reset_pwd;
			this.mCountDownTimer = mCountDownTimer;
			this.btnArray = btns;
		}

		@Override
		public void onClick(View v) {
			if (CheckUtils.checkFormTel(mContext, edit)) {
				doGetPhoneCaptcha(edit, captcha, reset_pwd);
				for (Button btn : btnArray) {
					btn.setClickable(false);
				}
			}
		}
	}
}
