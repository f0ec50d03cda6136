/*
 * Hosts the guest ("tourist") account screens: a welcome page, a bind-to-existing-account page, a
 * phone-captcha upgrade page, a pay prompt and an upgrade-success page, all child views of one
 * content layout and switched by changing their visibility. `currLayout` records the page on
 * screen and `entrance` the page the flow started from (welcome or pay). The show methods,
 * `onBackPressed` and the success callbacks branch on these two fields, so each page switch must
 * keep them current. Network work goes through `ValreLiaLoader.apiHelper` callbacks or an
 * `AsyncTask` on the shared HTTP executor. The outcome is handed back by `finishing`, which stores
 * a JSON string in `ValreLiaHelper.resultMap` under the caller's pid and then wakes whatever waits
 * on that pid's monitor in `lockMap`.
 */
package com.valrelia.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrelia.android.ValreLia;
import com.valrelia.android.ValreLiaLoader;
import com.valrelia.android.api.CollectApi;
import com.valrelia.android.api.ValreLiaAuth;
import com.valrelia.android.api.ValreLiaExceptionCode;
import com.valrelia.android.callbacklistener.SimpleTaskCallBackListener;
import com.valrelia.android.helper.ValreLiaHelper;
import com.valrelia.android.helper.PayHelper;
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
import com.valrelia.android.utils.LogUtils;
import com.valrelia.android.utils.PopLayoutHelper;
import com.valrelia.android.utils.PopLayoutHelper.DismissCallBack;
import com.valrelia.android.utils.PopLayoutHelper.PopLayoutAdapter;
import com.valrelia.android.utils.PopLayoutHelper.SelectCallBack;
import com.valrelia.android.utils.ShowPopupWindowUtils;
import com.valrelia.android.utils.ToastUtil;
import com.valrelia.android.widget.CheckBoxAgreeLayout;
import com.valrelia.android.widget.ConfirmDialog;
import com.valrelia.android.widget.SwitchImg;
import com.valrelia.android.widget.UserAutoViewAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class TouristActivity extends BaseActivity{  	
	
	
	private Context mContext;
	
	private View touristMainLayout;
	
	//trourist wel
	private View titleLayout;
	private ImageButton login_close;
	private ImageButton login_back;
	private TextView title;
	
	private View touristWelLayout;
	private TextView textTouriSwitch;
	private TextView textNameTourist;
	private TextView textTouriEnter;
	private Button btn_tourist_wel_up;
	private TouristUserModel mTouristUserModel;
	/**
	 * Guest session loaded from `mTouristUserModel`; its `access_token` authorises the bind and
	 * upgrade requests, and its uid or nickname is shown as the guest's name.
	 */
	private TouristUserParceable mTouristUser;
	/**
	 * Saved username/password pairs, used to fill the bind form from the drop-down list and edited
	 * when an entry is deleted there.
	 */
	private UsernameListModel mUsernameListModel;
	/**
	 * Page identifiers shared by `currLayout` and `entrance`. Together with 101–104 below they
	 * must stay distinct, because `onBackPressed` compares them in one chain.
	 */
	private final int ENTRANCE_FROM_TOURIST_WEL = 0;
	private final int ENTRANCE_FROM_TOURIST_UPGRADE = 1;
	private final int ENTRANCE_FROM_TOURIST_PAY = 2;
	/**
	 * `onBackPressed` refuses to leave while `entrance` holds this value and shows an "authorise
	 * first" toast instead.
	 */
	private final int ENTRANCE_FROM_AUTHENTICATION = 3;
	private final int ENTRANCE_FROM_TOURIST_BIND = 4;
	
	//upgrade 
	private View touristUpgradeLayout; 
	private ImageButton upgrade_usernameDel;
	private ImageButton upgrade_captchaDel;
	private EditText edit_username_upgrade;
	private EditText edit_captcha_upgrade;
	private EditText edit_password_upgrade;
	private CheckBoxAgreeLayout checkBoxAgreeLayout_tourist_upgrade;
	private Button upgrade_obtain;
	private Button submit_upgrade;
	/**
	 * Countdown bound to the "obtain code" button. It is created once when the upgrade page is
	 * first built, started after a code is sent for the upgrade field, and cancelled in
	 * `onDestroy`.
	 */
	private CheckUtils.EditCountDownTimer edit_obtain_countDownTimer;
	
	//tourist bind
	private View touristBindLayout;
	private EditText edit_username_bind;
	private EditText edit_password_bind;
	private ImageButton bind_usernameDel;
	private TextView textview_bind_toursitUpgrade;
	private Button submit_bind;
	private TextView textview_bind_forgetPwd;
	
	//tourist captcha
	private View touristCaptchaLayout;
	private EditText editCaptcha;
	private Button btnCaptcha;
	private ImageView imgCaptcha;
	/**
	 * `what` codes posted to `mHandler` from the captcha background task.
	 */
	private final static int SHOW_CAPTCHA = 1001;
	private final static int SHOW_TOURIST_UPGRADE = 1002;
	/**
	 * Sub-page identifiers that `onBackPressed` maps back to the upgrade page, or to `onFinishing`
	 * for the pay variant.
	 */
	private final int ENTRANCE_FROM_CAPTCHA_FROM_UPGRADE = 101;
	
	//tourist pay
	private View touristPayLayout;
	private TextView touristPayName;
	private Button touristPayUp;
	private final int ENTRANCE_FROM_UPGRADE_FROM_PAY = 102;
	private final int ENTRANCE_FROM_UPGRADE_FROM_PAY_FROM_CAPTCHA = 103;
	
	private View pointLayout;
	/**
	 * While `currLayout` holds this value the success page is shown and the back key is ignored.
	 */
	private final int ENTRANCE_FROM_POINT_FROM_UPGRADE = 104;
	
	/**
	 * Page the flow started on. After a successful bind it decides between returning a login
	 * result (welcome) and reopening payment (pay).
	 */
	private int entrance;
	/**
	 * Page currently on screen. Show methods read it to pick the slide animation before
	 * overwriting it.
	 */
	private int currLayout;
	private Animation anim_to_left;
	private Animation anim_from_right;
	/**
	 * Set to true before every flow-driven `finish()`. `onDestroy` posts a cancel result only
	 * while it is false, so the outcome already stored is not overwritten.
	 */
	private boolean isUserClose;
	
	//security
	private int callingpid;
	/**
	 * Recreated for each report so that it carries the uid or member id that fits that outcome.
	 */
	private CollectApi collectApi ;
	
	//authenticate
	private View authLayout;
	/**
	 * Launch extras, kept so the pay branch can pass them unchanged to `PayHelper` when payment is
	 * reopened.
	 */
	private Bundle mBundle;
	
	//region select
	private TextView telCode;
	private View telCodeLayout;
	
	private ThirdpartyLogin thirdpartyLoginManager;
	
	private SwitchImg switchImg_username_more;
	private UserAutoViewAdapter mUserAutoViewAdapter;
	private ShowPopupWindowUtils mShowPopupWindowUtils;
	private Map<String, String> mUserMap;
	private List<String> mUserList;
	
	/**
	 * Last submitted credentials from the bind or upgrade form. They are kept in fields because
	 * the async callbacks and the success page's hand-off read them later.
	 */
	private String tel;
	private String pwd;
	
	/**
	 * Assigns `mContext` at construction so that anonymous listeners and models created later can
	 * use it as both Context and Activity.
	 */
	public TouristActivity(){
		super();
		mContext = this;
	}
	/**
	 * A no-argument Handler binds to the Looper of the thread that constructs the activity.
	 * Messages sent from `doInBackground` therefore run `showTouristUpgrade` on the UI thread.
	 * Only `SHOW_TOURIST_UPGRADE` triggers an action here.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg){
			if(msg.what == SHOW_TOURIST_UPGRADE){
				showTouristUpgrade();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without an SDK instance the activity closes before any layout is set. `isUserClose` is
		// still false, so `onDestroy` posts a cancel result for the caller.
		if(null == ValreLia.getInstance()){
			finish();
			return;
		}
		
		setContentView(CalravikSDKR.layout.valrelia_activity_tourist);
		
		// Root view, passed to the username pop-up as the layout it is shown over.
		touristMainLayout = findViewById(CalravikSDKR.id.valrelia_touristMainLayout);
		
		mTouristUserModel = new TouristUserModel(mContext);
		mUsernameListModel = new UsernameListModel(mContext);
		
		titleLayout = findViewById(CalravikSDKR.id.valrelia_titleLayout);
		touristWelLayout = findViewById(CalravikSDKR.id.valrelia_touristWelLayout);;
		touristUpgradeLayout = findViewById(CalravikSDKR.id.valrelia_touristUpgradeLayout);
		touristBindLayout = findViewById(CalravikSDKR.id.valrelia_touristBindLayout);
		touristCaptchaLayout = findViewById(CalravikSDKR.id.valrelia_touristCaptchaLayout);
		touristPayLayout = findViewById(CalravikSDKR.id.valrelia_touristPayLayout);
		authLayout = findViewById(CalravikSDKR.id.valrelia_touristAuthLayout);
		
		// Tapping the prefix area opens the country-code list. The picked value goes back into
		// `telCode`.
		telCodeLayout = findViewById(CalravikSDKR.id.valrelia_tel_code_layout);
		telCodeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showTelCode();
			}
		});
		telCode = (TextView) findViewById(CalravikSDKR.id.valrelia_tel_code);
		
		login_close = (ImageButton)findViewById(CalravikSDKR.id.valrelia_title_close);
		login_back = (ImageButton)findViewById(CalravikSDKR.id.valrelia_title_back);
		title = (TextView) findViewById(CalravikSDKR.id.valrelia_title_content);
		// The title bar starts hidden; each show method sets its own title, width and back/close
		// buttons.
		login_close.setVisibility(View.GONE);
		titleLayout.setVisibility(View.GONE);
		
		// The "intent" extra selects the first page: "tourist" opens the welcome page and
		// "touristpay" opens the pay prompt. With no extras, no page is chosen and the title
		// buttons get no listeners.
		mBundle = getIntent().getExtras();
		if(null != mBundle){
			if(mBundle.getString("intent").equals("tourist")){
				// The welcome page's views are bound here only, unlike the other pages, which bind
				// lazily on first show.
				textTouriSwitch = (TextView) findViewById(CalravikSDKR.id.valrelia_id_tourist_switch);
				textNameTourist = (TextView) findViewById(CalravikSDKR.id.valrelia_tourist_name);
				textTouriEnter = (TextView) findViewById(CalravikSDKR.id.valrelia_id_tourist_enter);
				btn_tourist_wel_up = (Button) findViewById(CalravikSDKR.id.valrelia_id_tourist_wel_up);

				mTouristUser = mTouristUserModel.getTouristUserinfo();
				// Shows the nickname, or the uid when the nickname is empty. For example, an empty
				// nickname with uid 1234 shows "1234".
				if(null != mTouristUser ){
					String name = "";
					if (!TextUtils.isEmpty(mTouristUser.nickname)) {
						name = mTouristUser.nickname;
					}
					else {
						name = mTouristUser.uid + "";
					}
					textNameTourist.setText(name);
				}
				
				// Switching accounts logs the guest out, opens the login/register screen for the
				// same caller pid, and finishes without posting a result here.
				textTouriSwitch.setOnClickListener(new OnClickListener() {			
					@Override
					public void onClick(View v) {
						ValreLiaLoader.utils.loginout(mContext);
						ValreLiaHelper helper = new ValreLiaHelper((Activity)mContext);
						helper.intentLogReg4Tourist(callingpid);
						isUserClose = true;
						finish();
					}
				});

				// On the welcome page `onBackPressed` falls through to its last branch, so "enter"
				// returns the stored guest session to the caller.
				textTouriEnter.setOnClickListener(new OnClickListener() {			
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
				
				// The upgrade button on the welcome page opens the bind page first. The captcha
				// upgrade page is reached from a link there.
				btn_tourist_wel_up.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showTouristBind();
					}
				});
				
				showTouristWel();
			}else if(mBundle.getString("intent").equals("touristpay")){
				showTouristPay();
			}
			
			// Copies launch configuration into `CoreModel` statics read by later API and report
			// calls. An exception stops the remaining assignments, and it is only logged.
			try{
				CoreModel.appId = mBundle.getString("appId");
				CoreModel.channel = mBundle.getString("channel");
				CoreModel.serverId = mBundle.getString("serverId");
				CoreModel.merchantId = mBundle.getString("merchantId");
				CoreModel.key = mBundle.getString("key");
				CoreModel.appKey = mBundle.getString("appKey");
				this.callingpid = mBundle.getInt("CallingPid");
			}catch(Exception e){
				LogUtils.printExceptionStackTrace(e);
			}
			
			login_back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

			// The close button leads to `onFinishing`, which produces a result only on the pay
			// pages.
			login_close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onFinishing();
				}
			});
		}
		
		// Third-party sign-in is used here to bind the guest. A successful login continues as a
		// bind with the returned auth.
		thirdpartyLoginManager = new ThirdpartyLogin(this, new ThirdpartyLogin.PendIntentInterface() {
			@Override
			public void doBeforeLogin() {
			}
			@Override
			public void doAfterLoginSuccess(Bundle bundle, int type) {
				ValreLiaAuth auth = bundle.getParcelable("auth");
				onBindSuccessWithForeignAuth(auth, type);
			}
			@Override
			public void doAfterLoginFail(Bundle bundle, int type) {
				// Missing codes default to -1. The failure is reported under the guest uid (empty
				// if there is no guest session), and the provider is signed out so the next
				// attempt starts fresh.
				int e_code = bundle.getInt("e_code", -1);
				String message = bundle.getString("message");
				
				collectApi = new CollectApi(mContext, mTouristUser != null ? String.valueOf(mTouristUser.uid) : "");
				collectApi.bind(1,"" , type,e_code);
				
				thirdpartyLoginManager.signOut(type);
				
				// Same mapping as the form bind failure: code 500003 takes the local "account does
				// not exist" text. The three listed codes show a modal dialog, and anything else
				// shows a toast.
				if(e_code == 500003){
					message = getString(CalravikSDKR.string.valrelia_bind_account_not_exists);
				}
				
				if(e_code == 500003
						|| e_code == ValreLiaExceptionCode.E_TOURIST_HAS_BEAN_BINDED
						|| e_code == ValreLiaExceptionCode.E_CALRAVIK_HAS_BEAN_BINDED){
					ConfirmDialog dialog = new ConfirmDialog(TouristActivity.this, false);
					dialog.show();
					dialog.setMessage(message);
				}else{
					ToastUtil.showCustomToast(mContext,message);
				}
			}
		});
		
		// Each button is registered with a provider type (1 and 0). The type comes back in the
		// callbacks and is passed to reports and to `saveUserInfo`.
		View googleLogin = findViewById(CalravikSDKR.id.valrelia_google_buttonLogin);
		boolean isShowToastWhenDataError = true;
		thirdpartyLoginManager.bindLogin(isShowToastWhenDataError, 1, googleLogin);
		
		View facebookLogin = findViewById(CalravikSDKR.id.valrelia_facebook_buttonLogin);
		thirdpartyLoginManager.bindLogin(isShowToastWhenDataError, 0, facebookLogin);
	}
	
	/**
	 * Builds one "+id" entry per country in `AreaDefault.mCountries`; for example, id 44 becomes
	 * "+44". The adapter receives the current `telCode` text so that the matching row is
	 * highlighted.
	 */
	private void showTelCode(){
		PopLayoutHelper popLayoutHelper = new PopLayoutHelper(this);
		
		List<String> telCodeList = new ArrayList<String>();
		for (Country c : AreaDefault.mCountries) {
			telCodeList.add("+"+c.getCountry_id());
		}
		
		popLayoutHelper.setData(new SimpleAdapter(telCodeList,this, telCode.getText().toString()), new PopLayoutHelper.SelectCallBack() {
			@Override
			public void onCallBack(Object data, int position) {
				telCode.setText((String)data);
			}
		});
		popLayoutHelper.showPopLayout(findViewById(CalravikSDKR.id.valrelia_tel_code_root_layout), null);
	}
	/**
	 * Fields are bound once, guarded by `touristPayName`. This page sets both `currLayout` and
	 * `entrance`, so a bind started from here ends by reopening payment.
	 */
	private void showTouristPay() {
		if(null == touristPayName){
			touristPayName = (TextView) findViewById(CalravikSDKR.id.valrelia_tourist_pay_name);
			touristPayUp = (Button) findViewById(CalravikSDKR.id.valrelia_id_tourist_pay_up);
			mTouristUser = mTouristUserModel.getTouristUserinfo();
			String name = "";
			if (!TextUtils.isEmpty(mTouristUser.nickname)) {
				name = mTouristUser.nickname;
			}else {
				name = String.valueOf(mTouristUser.uid);
			}
			touristPayName.setText(name);
			touristPayUp.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showTouristBind();
				}
			});
		}

		touristPayLayout.setVisibility(View.VISIBLE);
		currLayout = ENTRANCE_FROM_TOURIST_PAY;
		entrance = ENTRANCE_FROM_TOURIST_PAY;
		
		// The pay page uses a narrower 220dp title bar with no title and no back button. Close is
		// the on-screen exit, and it leads to a pay-cancel result.
		title.setVisibility(View.GONE);
		login_back.setVisibility(View.GONE);
		login_close.setVisibility(View.VISIBLE);
		titleLayout.setVisibility(View.VISIBLE);
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(ValreLiaLoader.utils.dip2px(mContext, 220F), ViewGroup.LayoutParams.MATCH_PARENT));
		
		touristCaptchaLayout.setVisibility(View.GONE);
		touristUpgradeLayout.setVisibility(View.GONE);
		touristWelLayout.setVisibility(View.GONE);
		touristBindLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Widgets and listeners are bound on the first call only, guarded by `edit_username_upgrade`.
	 * Later calls just switch the page and reset fields.
	 */
	private void showTouristUpgrade(){	
		touristUpgradeLayout.setVisibility(View.VISIBLE);
		
		if(null == edit_username_upgrade){
			edit_username_upgrade = (EditText) findViewById(CalravikSDKR.id.valrelia_edit_username_upgrade);
			edit_captcha_upgrade = (EditText) findViewById(CalravikSDKR.id.valrelia_edit_captcha_upgrade);
			edit_password_upgrade = (EditText) findViewById(CalravikSDKR.id.valrelia_edit_password_upgrade);
			upgrade_usernameDel = (ImageButton) findViewById(CalravikSDKR.id.valrelia_upgrade_usernameDel);
			upgrade_captchaDel = (ImageButton) findViewById(CalravikSDKR.id.valrelia_upgrade_captchaDel);
			checkBoxAgreeLayout_tourist_upgrade = (CheckBoxAgreeLayout) findViewById(CalravikSDKR.id.valrelia_id_checkboxAgreeLayout_tourist_upgrade);
			submit_upgrade = (Button) findViewById(CalravikSDKR.id.valrelia_Submit_upgrade);
			upgrade_obtain = (Button) findViewById(CalravikSDKR.id.valrelia_id_upgrade_obtain);
			
			edit_username_upgrade.setOnTouchListener(new EditDel_OnTouchListener(edit_username_upgrade, upgrade_usernameDel));
			edit_username_upgrade.setOnFocusChangeListener(new EditDel_OnFocusChangeListener(upgrade_usernameDel));
			edit_username_upgrade.addTextChangedListener(new Edit_TextWatcher(upgrade_usernameDel));
			edit_captcha_upgrade.setOnTouchListener(new EditDel_OnTouchListener(edit_captcha_upgrade,upgrade_captchaDel));
			edit_captcha_upgrade.setOnFocusChangeListener(new EditDel_OnFocusChangeListener(upgrade_captchaDel));
			edit_captcha_upgrade.addTextChangedListener(new Edit_TextWatcher(upgrade_captchaDel));
			
			upgrade_usernameDel.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View v) {
					edit_username_upgrade.setText("");
				}
			});
			
			upgrade_captchaDel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					edit_captcha_upgrade.setText("");
				}
			});
			
		    checkBoxAgreeLayout_tourist_upgrade.setButtonOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showAgreement();
				}
			});
			
			submit_upgrade.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(CheckUtils.checkFormTouristUpgrade(mContext, edit_username_upgrade, 
							edit_captcha_upgrade, edit_password_upgrade, 
							checkBoxAgreeLayout_tourist_upgrade.isChecked())){
						doTouristUpgrade();
					}
				}
			});
			
			edit_obtain_countDownTimer = new CheckUtils.EditCountDownTimer(upgrade_obtain);
			
			// The button stays unclickable while the request runs; the captcha task's
			// `onPostExecute` re-enables it whatever the outcome.
			upgrade_obtain.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(CheckUtils.checkFormTel(mContext, edit_username_upgrade)){
						// Empty captcha and reset flag are passed through unchanged to the
						// phone-captcha API.
						doGetPhoneCaptcha(edit_username_upgrade,"",""); 
						upgrade_obtain.setClickable(false);
					}
				}
			});
		}
		// Only the bind-to-upgrade transition animates and records the upgrade page. A re-entry
		// from the handler after a code is sent finds `currLayout` unchanged and skips this block.
		if(currLayout == ENTRANCE_FROM_TOURIST_BIND){
			anim_to_left = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_to_left);
			anim_from_right = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_from_right);
			touristBindLayout.setAnimation(anim_to_left);
			touristUpgradeLayout.setAnimation(anim_from_right);
			anim_to_left.start();
			anim_from_right.start();
			
			login_close.setVisibility(View.GONE);
			login_back.setVisibility(View.VISIBLE);
			currLayout = ENTRANCE_FROM_TOURIST_UPGRADE;
		}

		title.setVisibility(View.VISIBLE);
		title.setText(CalravikSDKR.string.valrelia_upgrade);
		titleLayout.setVisibility(View.VISIBLE);
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(ValreLiaLoader.utils.dip2px(mContext, 280F), ViewGroup.LayoutParams.MATCH_PARENT));
		touristWelLayout.setVisibility(View.GONE);
		touristCaptchaLayout.setVisibility(View.GONE);
		touristPayLayout.setVisibility(View.GONE);
		touristBindLayout.setVisibility(View.GONE);
		
		// Captcha and password are cleared on every show, including the re-entry that follows a
		// successful code send.
		edit_captcha_upgrade.setText("");
		edit_password_upgrade.setText("");
	}
	
	/**
	 * Widgets are bound on the first call only. The animation then depends on the page being left:
	 * welcome, pay or upgrade each slide out left as bind slides in from the right.
	 */
	private void showTouristBind(){
		touristBindLayout.setVisibility(View.VISIBLE);
		
		if(null == edit_username_bind){
			edit_username_bind = (EditText) findViewById(CalravikSDKR.id.valrelia_edit_username_bind);
			edit_password_bind = (EditText) findViewById(CalravikSDKR.id.valrelia_edit_password_bind);
			bind_usernameDel = (ImageButton) findViewById(CalravikSDKR.id.valrelia_bind_usernameDel);
			textview_bind_toursitUpgrade = (TextView) findViewById(CalravikSDKR.id.valrelia_textview_bind_toursitUpgrade);
			submit_bind = (Button) findViewById(CalravikSDKR.id.valrelia_submit_bind);
			textview_bind_forgetPwd = (TextView) findViewById(CalravikSDKR.id.valrelia_textview_bind_forgetPwd); 

			edit_username_bind.setOnTouchListener(new EditDel_OnTouchListener(edit_username_bind, bind_usernameDel));
			edit_username_bind.setOnFocusChangeListener(new EditDel_OnFocusChangeListener(bind_usernameDel));
			edit_username_bind.addTextChangedListener(new Edit_TextWatcher(bind_usernameDel));
			
			switchImg_username_more = (SwitchImg) findViewById(CalravikSDKR.id.valrelia_id_more_user);
			// Opening the arrow shows the saved-accounts list; the list's dismiss callback flips
			// the arrow back.
			switchImg_username_more.setOnStatusChangeListener(new SwitchImg.OnStatusChangeListener() {
				@Override
				public void OnStatusChange(View view, int status) {
					if(status == SwitchImg.SHOW){
						showUserPopupWindowOptimized();
					}
				}
			});

			bind_usernameDel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					edit_username_bind.setText("");
				}
			});
			
			textview_bind_toursitUpgrade.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showTouristUpgrade();
				}
			});
			
			textview_bind_forgetPwd.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showResetPwd();
				}
			});
			
			submit_bind.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A valid form first shows a confirm dialog warning that binding overwrites
					// data. Only a confirm starts the request; cancel does nothing.
					if(CheckUtils.checkFormTouristBind(mContext, edit_username_bind, edit_password_bind)){
						ConfirmDialog dialog = new ConfirmDialog(TouristActivity.this, true);
						dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
							@Override
							public void onConfirm() {
								doTouristBindCalravik();
							}
							
							@Override
							public void onCancel() {
							}
						});
						dialog.show();
						dialog.setMessage(getString(CalravikSDKR.string.valrelia_bind_cover_confirm));
					}
				}
			});
		}
		
		if(currLayout == ENTRANCE_FROM_TOURIST_WEL){
			anim_to_left = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_to_left);
			anim_from_right = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_from_right);
			touristWelLayout.setAnimation(anim_to_left);
			touristBindLayout.setAnimation(anim_from_right);
			anim_to_left.start();
			anim_from_right.start();
			
			login_close.setVisibility(View.GONE);
			login_back.setVisibility(View.VISIBLE);
		}else if(currLayout == ENTRANCE_FROM_TOURIST_PAY){
			anim_to_left = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_to_left);
			anim_from_right = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_from_right);
			touristPayLayout.setAnimation(anim_to_left);
			touristBindLayout.setAnimation(anim_from_right);
			anim_to_left.start();
			anim_from_right.start();
			
			login_close.setVisibility(View.GONE);
			login_back.setVisibility(View.VISIBLE);
		}else if(currLayout == ENTRANCE_FROM_TOURIST_UPGRADE){
			anim_to_left = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_to_left);
			anim_from_right = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_from_right);
			touristUpgradeLayout.setAnimation(anim_to_left);
			touristBindLayout.setAnimation(anim_from_right);
			anim_to_left.start();
			anim_from_right.start();
			
			login_close.setVisibility(View.GONE);
			login_back.setVisibility(View.VISIBLE);
		}
		
		// Set after the animation choice above, which needs the previous page.
		currLayout = ENTRANCE_FROM_TOURIST_BIND;
		title.setVisibility(View.VISIBLE);
		title.setText(CalravikSDKR.string.valrelia_bind_account);
		titleLayout.setVisibility(View.VISIBLE);
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(ValreLiaLoader.utils.dip2px(mContext, 280F), ViewGroup.LayoutParams.MATCH_PARENT));
		touristWelLayout.setVisibility(View.GONE);
		touristCaptchaLayout.setVisibility(View.GONE);
		touristPayLayout.setVisibility(View.GONE);
		touristUpgradeLayout.setVisibility(View.GONE);
		// The password is cleared each time the bind page is shown; the username is kept.
		edit_password_bind.setText("");
	}
	
	
	/**
	 * Opens the reset-password screen for the same caller pid. This activity stays alive
	 * underneath, so the user returns to the bind page.
	 */
	private void showResetPwd(){
		ValreLiaHelper helper = new ValreLiaHelper(TouristActivity.this);
		helper.intentH5Reset4LogReg(callingpid,null,null,false);
		
		// Called after the start request so the slide pair applies to that transition.
		overridePendingTransition(CalravikSDKR.anim.valrelia_from_right, CalravikSDKR.anim.valrelia_to_left);

	}
	
	/**
	 * Reverse slides (from left / to right) are used when returning from upgrade or bind. Both
	 * page fields are reset to welcome, so a later bind returns a login result.
	 */
	private void showTouristWel(){
		touristWelLayout.setVisibility(View.VISIBLE);
		
		if(currLayout == ENTRANCE_FROM_TOURIST_UPGRADE){
			anim_to_left = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_from_left);
			anim_from_right = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_to_right);
			touristWelLayout.setAnimation(anim_to_left);
			touristUpgradeLayout.setAnimation(anim_from_right);
			anim_to_left.start();
			anim_from_right.start();
		}else if(currLayout == ENTRANCE_FROM_TOURIST_BIND){
			anim_to_left = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_from_left);
			anim_from_right = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_to_right);
			touristWelLayout.setAnimation(anim_to_left);
			touristBindLayout.setAnimation(anim_from_right);
			anim_to_left.start();
			anim_from_right.start();
		}
		
		titleLayout.setVisibility(View.GONE);
		touristUpgradeLayout.setVisibility(View.GONE);
		touristBindLayout.setVisibility(View.GONE);
		touristCaptchaLayout.setVisibility(View.GONE);
		touristPayLayout.setVisibility(View.GONE);
		login_close.setVisibility(View.GONE);
		login_back.setVisibility(View.VISIBLE);
		
		entrance = ENTRANCE_FROM_TOURIST_WEL;
		currLayout = ENTRANCE_FROM_TOURIST_WEL;
	}
	
	
	/**
	 * A new adapter is built on each opening from the keys of the stored username/password map, so
	 * the list always reflects the saved state.
	 */
	private void showUserPopupWindowOptimized(){
		final PopLayoutHelper popLayout = new PopLayoutHelper(this);
		
		mUserAutoViewAdapter = new UserAutoViewAdapter(mContext);
		mUserAutoViewAdapter.setDelOnClickListener(new UserAutoViewAdapter.DelOnClickListener() {
			@Override
			public void delOnClick(View view, int position) {
				// Deleting removes the name from the persisted map and from the adapter, then
				// resizes the pop-up. The same map is re-read on selection, so a deleted entry
				// cannot be picked.
				String username = mUserAutoViewAdapter.mList.get(position);

				UNamePwdMap unamemap = mUsernameListModel.getUNameList();
				unamemap.mUNamepwdMap.remove(username);
				mUsernameListModel.putUNamePwdMap(unamemap);
				mUserAutoViewAdapter.mList.remove(username);
				mUserAutoViewAdapter.notifyDataSetChanged();
				popLayout.update();
			}
		});
		
		mUserList = new ArrayList<String>();
		UNamePwdMap uNamePwdMap = mUsernameListModel.getUNameList();

		mUserMap = uNamePwdMap.mUNamepwdMap;
		Set<String> keys = mUserMap.keySet();
		Iterator<String> iterator = keys.iterator();
		while (iterator.hasNext()) {
			mUserList.add(iterator.next());
		}
		mUserAutoViewAdapter.mList.addAll(mUserList);
		
		popLayout.setData(mUserAutoViewAdapter, new SelectCallBack() {
			@Override
			public void onCallBack(Object data, int position) {
				// Choosing a name fills the username field and looks its password up in a fresh
				// read of the stored map.
				String username = mUserAutoViewAdapter.mList.get(position);
				edit_username_bind.setText(""+username);
			
				UNamePwdMap uNamePwdMap = mUsernameListModel.getUNameList();
				String password = uNamePwdMap.mUNamepwdMap.get(username);
				edit_password_bind.setText(""+password);
			}
		});
		popLayout.showPopLayout(findViewById(CalravikSDKR.id.valrelia_id_usernameLayout), touristMainLayout, new DismissCallBack() {
			@Override
			public void onDismiss() {
				switchImg_username_more.setStatus(SwitchImg.HIDE);
			}
		});
	}
	
	/**
	 * Shows the upgrade-success notice. Setting `currLayout` to the point page makes the back key
	 * a no-op, so "determine" is the way out.
	 */
	private void showTouristConfirm(){
		pointLayout = findViewById(CalravikSDKR.id.valrelia_touristPointLayout);
		TextView upgrade_success = (TextView) findViewById(CalravikSDKR.id.valrelia_login_point_upgrade_success);
		TextView reg_success = (TextView) findViewById(CalravikSDKR.id.valrelia_login_point_reg_success);
		Button determine = (Button) findViewById(CalravikSDKR.id.valrelia_login_point_determine);
		
		upgrade_success.setVisibility(View.VISIBLE);
		reg_success.setVisibility(View.GONE);
		determine.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Hands the new phone number and password to the login/register screen for the
				// same pid, then finishes as a user-driven close.
				ValreLiaHelper helper = new ValreLiaHelper((Activity)mContext);
				helper.intentLogReg4BindSuccess(callingpid,tel,pwd);
				
				isUserClose = true;
				finish();
			}
		});

		currLayout = ENTRANCE_FROM_POINT_FROM_UPGRADE;
		pointLayout.setVisibility(View.VISIBLE);
		anim_to_left = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_to_left);
		anim_from_right = AnimationUtils.loadAnimation(this, CalravikSDKR.anim.valrelia_from_right);
		pointLayout.setAnimation(anim_from_right);
		touristUpgradeLayout.setAnimation(anim_to_left);
		anim_to_left.start();
		anim_from_right.start();

		title.setText(CalravikSDKR.string.valrelia_prompt);
		login_close.setVisibility(View.GONE);
		login_back.setVisibility(View.GONE);
		
		touristUpgradeLayout.setVisibility(View.GONE);
	}

	/**
	 * The country id comes from the prefix text: "+44" becomes the int 44, which
	 * `AreaDefault.getId` maps to the id sent. The request runs on
	 * `ValreLiaLoader.httpExecutorService`, and UI work is routed back through `publishProgress`
	 * and `mHandler`.
	 */
	protected void doGetPhoneCaptcha(final TextView edit, final String captcha, final String reset_pwd) {
		final String tel = edit.getText().toString().trim();
		final String country_id = String.valueOf (AreaDefault.getId(Integer.parseInt(telCode.getText().toString().replace("+", ""))));
		AsyncTask<String, String, String> asyncTask = new AsyncTask<String, String,String>() {
			@Override
			protected String doInBackground(String... params) {
				try {
					ValreLiaLoader.authApi.callPhoneCaptcha(mContext, tel,country_id, captcha,reset_pwd);
					// On success a toast is queued, the upgrade page is requested through the
					// handler, and the resend countdown starts only when the field is the upgrade
					// username.
					publishProgress(getResources().getString(CalravikSDKR.string.valrelia_already_send_verification_code));
					
					Message msg = new Message();
					msg.what = SHOW_TOURIST_UPGRADE;
					mHandler.sendMessage(msg);
					
					if(edit == edit_username_upgrade && edit_obtain_countDownTimer != null){
						edit_obtain_countDownTimer.start();
					}
					
					return null;
				} catch (ValreLiaExceptionCode exception) {
					// Code -105 posts `SHOW_CAPTCHA` instead of a toast. For other codes the text
					// is the exception message when the code is -1, otherwise the mapped error
					// text, appended to the "get code failed" prefix.
					if(exception.mCode == -105){
						Message msg = new Message();
						msg.what = SHOW_CAPTCHA;
						mHandler.sendMessage(msg);
					}else{
						int e_code = exception.mCode;
						String msgStr = exception.getMessage();
						if(exception.mCode != -1){
							msgStr = ValreLiaExceptionCode.getErrorMessage(e_code);
						}
						publishProgress(getResources().getString(CalravikSDKR.string.valrelia_get_captcha_failed)+msgStr);
					}
					return null;
				}
			}

			@Override
			protected void onProgressUpdate(String... values) {
				// Shows the first published string as a long toast.
				if(null == values) return;
				ToastUtil.showCustomToastLong(mContext, values[0]);
			}
			@Override
			protected void onPostExecute(String result) {
				// Runs after both outcomes, because both branches of `doInBackground` return null
				// normally.
				DialogUtil.dismissDialog();
				upgrade_obtain.setClickable(true);
			}
		};
		asyncTask.executeOnExecutor(ValreLiaLoader.httpExecutorService);
	}
	
	/**
	 * Stores the typed credentials in fields because the callbacks save and report them. The guest
	 * uid is captured before the call for the failure report.
	 */
	private void doTouristBindCalravik(){
		
		tel = edit_username_bind.getText().toString().trim();
        pwd = edit_password_bind.getText().toString().trim();
		String access_token = mTouristUser.access_token;
		final String tourist_uid = mTouristUser != null ? String.valueOf(mTouristUser.uid):"";
		
		ValreLiaLoader.apiHelper.doTouristBindCalravik(tel,pwd,access_token, new SimpleTaskCallBackListener(mContext) {
			@Override
			public void onSuccess(Bundle bundle) {
				// Guest data is cleared before the auth check, so a success without an auth still
				// leaves no guest session.
				ValreLiaLoader.userDAO.clearAllTouristInfo();
				mTouristUserModel.clearTouristBackupData();
				
				ValreLiaAuth auth = bundle.getParcelable("auth");
				if(null == auth) return;
				
				collectApi = new CollectApi(mContext, auth.mMid);
				collectApi.bind(0,tel,0,0);
				// The auth and the typed credentials are saved twice: once as the current user and
				// once as a cached username entry.
				ValreLiaLoader.userDAO.saveUserInfo(auth,tel,pwd);
				
				UserParcelable user = new UserParcelable();
				user.username = tel ; 
				user.password = pwd ;
				ValreLiaLoader.userDAO.saveUserCacheWithUname(user, auth);
				
				// The result is built from the saved user record. The nickname falls back to the
				// uid, and the username falls back to the nickname; for example, uid 77 with both
				// names empty gives "77" for both.
				UserModel usermodel = new UserModel(mContext);
				UserParcelable parcelable = usermodel.getUserinfo();
				String uid = String.valueOf(parcelable.uid+"");
				String nickname = "";
				if (!TextUtils.isEmpty(parcelable.nickname)) {
					nickname = parcelable.nickname;
				}else {
					nickname = uid;
				}
				String username = nickname;
				if (!TextUtils.isEmpty(parcelable.username)) {
					username = parcelable.username;
				}
				
				String success = getResources().getString(CalravikSDKR.string.valrelia_bind_success);
				ToastUtil.showCustomToastLong(mContext,success);

				// A welcome start returns the bound account as result 1; a pay start reopens
				// payment with the original extras. Any other `entrance` value only shows the
				// toast.
				if(entrance == ENTRANCE_FROM_TOURIST_WEL){
					JSONObject object = new JSONObject();
					try{
						object.put("result", "1");
						object.put("uid", uid);
						object.put("username", username);
						object.put("nickname", nickname);
						object.put("access_token", parcelable.access_token);
						object.put("expire_times", parcelable.expire_in);
						object.put("refresh_token", parcelable.refresh_token);
					}catch(Exception ex){
						LogUtils.printExceptionStackTrace(ex);
					}

					finishing(object);
				}else if(entrance == ENTRANCE_FROM_TOURIST_PAY){
					PayHelper.intentPayment4Tourist(TouristActivity.this,mBundle);
					isUserClose = true;
					finish();
				}
			}

			@Override
			public void onFailed(Bundle bundle) {

				// Failures are reported under the guest uid. The code-to-message mapping matches
				// the third-party failure handler.
				int e_code = bundle.getInt("e_code", -1);
				String message = bundle.getString("message");

				collectApi =  new CollectApi(mContext, tourist_uid);
				collectApi.bind(1, tel, 0, e_code);
				
				if(e_code == 500003){
					message = getString(CalravikSDKR.string.valrelia_bind_account_not_exists);
				}
				
				if(e_code == 500003
						|| e_code == ValreLiaExceptionCode.E_TOURIST_HAS_BEAN_BINDED
						|| e_code == ValreLiaExceptionCode.E_CALRAVIK_HAS_BEAN_BINDED){
					ConfirmDialog dialog = new ConfirmDialog(TouristActivity.this, false);
					dialog.show();
					dialog.setMessage(message);
				}else{
					ToastUtil.showCustomToast(mContext,message);
				}
			}
		});
	}

	/**
	 * Unlike the form bind, this also clears all stored user info before saving the third-party
	 * auth with its provider type.
	 */
	private void onBindSuccessWithForeignAuth(ValreLiaAuth auth,int type){
		if(auth == null){
			return;
		}
		
		ValreLiaLoader.userDAO.clearAllTouristInfo();
		mTouristUserModel.clearTouristBackupData();
		
		ValreLiaLoader.userDAO.clearAllUserinfo();
		
		ValreLiaLoader.userDAO.saveUserInfo(auth,type);
		
		collectApi = new CollectApi(mContext, auth.mMid);
		collectApi.bind(0,auth.mUName,type,0);

		JSONObject object = new JSONObject();
		UserModel usermodel = new UserModel(mContext);
		UserParcelable parcelable = usermodel.getUserinfo();
		String nickname = "";
		if (!TextUtils.isEmpty(parcelable.nickname)) {
			nickname = parcelable.nickname;
		}else {
			// Here `uid` is assigned directly to a String; the username falls back to the nickname
			// as in the form bind.
			nickname = parcelable.uid;
		}
		String username = nickname;
		if (!TextUtils.isEmpty(parcelable.username)) {
			username = parcelable.username;
		}

		String success = getResources().getString(CalravikSDKR.string.valrelia_bind_success);
		ToastUtil.showCustomToastLong(mContext,success);

		if(entrance == ENTRANCE_FROM_TOURIST_WEL){
			try{
				object.put("result", "1");
				object.put("uid", parcelable.uid);
				object.put("username", username);
				object.put("nickname", nickname);
				object.put("access_token", parcelable.access_token);
				object.put("expire_times", parcelable.expire_in);
				// The `refresh_token` key carries the third-party access key from the saved
				// record.
				object.put("refresh_token", parcelable.third_accessKey);
			}catch(Exception ex){
				LogUtils.printExceptionStackTrace(ex);
			}
			finishing(object);
		}else if(entrance == ENTRANCE_FROM_TOURIST_PAY){
			PayHelper.intentPayment4Tourist(TouristActivity.this,mBundle);
			isUserClose = true;
			finish();
		}
	}
	
	/**
	 * Reads the form into fields, parses the prefix as in `doGetPhoneCaptcha`, and sends the
	 * phone, captcha, password and guest token in one bind request.
	 */
	private void doTouristUpgrade() {		
		tel = edit_username_upgrade.getText().toString().trim();
		String country_id = String.valueOf( AreaDefault.getId(Integer.parseInt(telCode.getText().toString().replace("+", ""))));
		String captcha = edit_captcha_upgrade.getText().toString().trim();
		String access_token = mTouristUser.access_token;
		pwd = edit_password_upgrade.getText().toString().trim();
		
		ValreLiaLoader.apiHelper.doTouristBind(tel, country_id,captcha,access_token,pwd,new SimpleTaskCallBackListener(mContext) {
			@Override
			public void onSuccess(Bundle bundle) {
				ValreLiaLoader.userDAO.clearAllTouristInfo();
				mTouristUserModel.clearTouristBackupData();
				
				// Both success paths need the upgrade page still on screen. A welcome start
				// records a registration and shows the success page; a pay start logs in with the
				// new credentials first.
				if(currLayout == ENTRANCE_FROM_TOURIST_UPGRADE && entrance == ENTRANCE_FROM_TOURIST_WEL){
					collectApi = new CollectApi(mContext);
					collectApi.reg(0, tel, 0);
					
					showTouristConfirm();
				}else if(currLayout == ENTRANCE_FROM_TOURIST_UPGRADE && entrance == ENTRANCE_FROM_TOURIST_PAY){
					// Logging in with the credentials just registered lets payment reopen as the
					// new account rather than the guest.
					ValreLiaLoader.apiHelper.doLogin(tel, pwd,"","",new SimpleTaskCallBackListener(mContext) {
						@Override
						public void onSuccess(Bundle bundle) {

							ValreLiaAuth auth = bundle.getParcelable("auth");
							if(null == auth) return;
							
							ValreLiaLoader.userDAO.saveUserInfo(auth,tel,pwd);
							
							UserParcelable user = new UserParcelable();
							user.username = tel ; 
							user.password = pwd ;
							ValreLiaLoader.userDAO.saveUserCacheWithUname(user, auth);
							
							PayHelper.intentPayment4Tourist(TouristActivity.this,mBundle);
							isUserClose = true;
							finish();
						}

						@Override
						public void onFailed(Bundle bundle) {
							int e_code = bundle.getInt("e_code", -1);
							String message = bundle.getString("message");
							String loginFailed = getResources().getString(CalravikSDKR.string.valrelia_exit_game_login_again);
							// The failure code is appended directly to the "log in again" text;
							// for example, code 42 shows that text followed by "42".
							ToastUtil.showCustomToast(mContext,loginFailed+e_code);
							collectApi = new CollectApi(mContext,CoreModel.serverId, CoreModel.merchantId, CoreModel.appId, "", CoreModel.type,CoreModel.app_ver, CoreModel.channel,CoreModel.platform);
							collectApi.login(1,tel,0,e_code);
							onFinishing();
						}
					});
				}
			}

			@Override
			public void onFailed(Bundle bundle) {
				// The server message is shown as is, and the failure is recorded as a registration
				// failure with its code.
				int e_code = bundle.getInt("e_code", -1);
				String message = bundle.getString("message");
				ToastUtil.showCustomToast(mContext,message);
				
				collectApi = new CollectApi(mContext);
				collectApi.reg(1, tel, e_code);
			}
		});
	}
	
	/**
	 * Forwards activity results to the third-party login manager, which delivers them to the
	 * callbacks registered in `onCreate`.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(thirdpartyLoginManager.handleResult(requestCode, resultCode, data, false)){
			
		}
	}
	
	@Override
	public void onBackPressed() {
		// The success page and the authentication entrance both block the back key; the latter
		// also shows a toast.
		if(currLayout == ENTRANCE_FROM_POINT_FROM_UPGRADE){
			return;
		}else if(entrance == ENTRANCE_FROM_AUTHENTICATION){
			ToastUtil.showCustomToast(mContext,CalravikSDKR.string.valrelia_pelase_authorization_first);
			return ;
		}
		// Page-by-page back navigation. Bind returns to whichever page it came from, the captcha
		// sub-pages return to upgrade, and upgrade returns to bind.
		if(currLayout == ENTRANCE_FROM_TOURIST_BIND && entrance == ENTRANCE_FROM_TOURIST_PAY){
			showTouristPay();
		}else if(currLayout == ENTRANCE_FROM_TOURIST_BIND && entrance == ENTRANCE_FROM_TOURIST_WEL){
			showTouristWel();
		}else if(currLayout == ENTRANCE_FROM_CAPTCHA_FROM_UPGRADE){
			showTouristUpgrade();
		}else if(currLayout == ENTRANCE_FROM_UPGRADE_FROM_PAY_FROM_CAPTCHA){
			showTouristUpgrade();
		}else if(currLayout == ENTRANCE_FROM_UPGRADE_FROM_PAY){
			onFinishing();
		}else if(currLayout == ENTRANCE_FROM_TOURIST_UPGRADE){
			// Any other page, including welcome and pay, falls into the last branch and returns
			// the stored guest session as result 1.
			showTouristBind();
		}else{
			mTouristUser = mTouristUserModel.getTouristUserinfo();
			
			JSONObject object = new JSONObject();
			String uid = String.valueOf(mTouristUser.uid+"");
			String access_token = mTouristUser.access_token;
			String expire_times = String.valueOf(mTouristUser.expire_in);
			// The `refresh_token` field is filled from the guest's `access_token`; there is no
			// separate refresh value in this result.
			String refresh_token = mTouristUser.access_token;
			String nickname = "";
			if (!TextUtils.isEmpty(mTouristUser.nickname)) {
				nickname = mTouristUser.nickname;
			}else {
				nickname = mTouristUser.uid+"";
			}
			String username = nickname;
			
			try {
				object.put("result", "1");
				object.put("uid", uid);
				object.put("username", username);
				object.put("nickname", nickname);
				object.put("access_token", access_token);
				object.put("expire_times", expire_times);
				object.put("refresh_token", refresh_token);
			} catch (JSONException e) {
				LogUtils.printExceptionStackTrace(e);
			}

			finishing(object);
		}
	}
	
	/**
	 * Produces a result only on the pay pages: result -1, error code 6001 and the pay-cancel text.
	 * On other pages it returns without doing anything.
	 */
	private void onFinishing(){
		if(currLayout == ENTRANCE_FROM_UPGRADE_FROM_PAY || currLayout == ENTRANCE_FROM_TOURIST_PAY){
			JSONObject object = new JSONObject();
			try {
				object.put("result", -1);
				object.put("error_msg", getResources().getString(CalravikSDKR.string.valrelia_user_pay_cancel));
				object.put("error_code", 6001);
			} catch (Exception e) {
				LogUtils.printExceptionStackTrace(e);
			}
			finishing(object);
		}
	}
	
	/**
	 * The result is stored before the monitor is notified, so a thread woken on `lockMap`'s entry
	 * for this pid finds it in `resultMap`. With a null object the waiter is still woken but
	 * nothing is stored.
	 */
	protected void finishing(JSONObject object){
		if(object != null){
			ValreLiaHelper.resultMap.put(callingpid, object.toString());
		}
		
		Integer monitor = ValreLiaHelper.lockMap.get(callingpid);
		try {
			synchronized (monitor) {
				monitor.notifyAll();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Marks the close as handled so that `onDestroy` does not post a second, cancel result.
		isUserClose = true;
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// Pending handler messages are dropped so that a late captcha reply cannot rebuild a page
		// on a destroyed activity.
		DialogUtil.dismissDialog();
		if(mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
		}
		
		if(edit_obtain_countDownTimer != null){
			edit_obtain_countDownTimer.cancel();
			edit_obtain_countDownTimer = null;
		}
		// Closing by any other means posts result -1, error code 6001 and the generic cancel text.
		// This code matches the pay-cancel code but carries a different message.
		if(!isUserClose){
			JSONObject object = new JSONObject();
			try {
				object.put("result", -1);
				object.put("error_msg", getResources().getString(CalravikSDKR.string.valrelia_cancel));
				object.put("error_code", 6001);
			} catch (Exception e) {
				LogUtils.printExceptionStackTrace(e);
			}
			finishing(object);
		}
		super.onDestroy();
	}

	/**
	 * Static adapter for the country-code pop-up. Each row is inflated anew on every call without
	 * reusing `convertView`, and a row is highlighted when its text equals the code shown when the
	 * list opened, such as "+44".
	 */
	static  class SimpleAdapter extends PopLayoutAdapter{
		private List<String> dataList = new ArrayList<String>();
		private Context mContext ;
		private String selectedCode;
		
		public SimpleAdapter(List<String> mList,Context context , String selectedCode){
			super();
			dataList = mList;
			mContext = context;
			this.selectedCode = selectedCode;
		}
		
		@Override
		public int getCount() {
			return dataList.size();
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(mContext, CalravikSDKR.layout.valrelia_pop_tel_code_item, null);
			TextView content = (TextView) view.findViewById(CalravikSDKR.id.valrelia_pop_tel_code_item_content);
			
			content.setText(dataList.get(position));
			
			if(null!=dataList.get(position) && dataList.get(position).equals(selectedCode)){
				content.setSelected(true);
			}

			return view;
		}
		
		/**
		 * Backing list exposed to `PopLayoutHelper`, which passes the chosen string to the select
		 * callback that writes it into `telCode`.
		 */
		@Override
		protected List<String> getDataList() {
			return dataList;
		}
	}
	
}
