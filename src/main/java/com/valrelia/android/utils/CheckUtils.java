/*
 * Validates the SDK's form fields and supplies the listeners those fields use. Each public check
 * runs its rules in a fixed order and stops at the first rule that fails, so one submit shows at
 * most one message. Text is trimmed before every rule, and format rules come from
 * ValreLiaLoader.utils. The nested classes drop double taps, run the countdown after a code
 * request, and show or hide the delete buttons of text fields.
 */
package com.valrelia.android.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valrelia.android.ValreLiaLoader;

/**
 * Form checks of the login, register and tourist screens, and the small listeners their fields
 * share. A check that fails shows the screen's message, focuses the field and returns false.
 */
public class CheckUtils {

	/** 手机号或邮箱：发送验证码前的检查 */
	public static boolean checkFormTel(Context context, TextView edit) {
		String tel = edit.getText().toString().trim();
		if (tel.length() == 0) {
			return fail(context, edit, CalravikSDKR.string.valrelia_please_input_tel);
		}
		// Text containing "@" is checked as an email and anything else as a phone number, so "a@b"
		// goes to checkEmail and "13800000000" goes to checkPhone.
		boolean valid = tel.contains("@") ? ValreLiaLoader.utils.checkEmail(tel) : ValreLiaLoader.utils.checkPhone(tel);
		if (!valid) {
			return fail(context, edit, CalravikSDKR.string.valrelia_tel_format_error_please_input_correct);
		}
		return true;
	}

	/** 手机注册提交：昵称、验证码、密码、同意协议 */
	public static boolean checkFormTelReg(Context context, TextView nickname, TextView captcha, TextView password, boolean agree) {
		if (nickname.getText().toString().trim().length() == 0) {
			return fail(context, nickname, CalravikSDKR.string.valrelia_please_input_nickname);
		}
		return checkCaptchaPassword(context, captcha, password, agree);
	}

	/** 游客升级：手机号、验证码、密码、同意协议 */
	public static boolean checkFormTouristUpgrade(Context context, TextView tel, TextView captcha, TextView password, boolean agree) {
		// The && short-circuits, so when the phone number is bad the captcha and password are
		// never checked and only one toast appears.
		return checkFormTel(context, tel) && checkCaptchaPassword(context, captcha, password, agree);
	}

	/** 游客绑定已有账号：与登录相同的规则 */
	public static boolean checkFormTouristBind(Context context, TextView username, TextView password) {
		if (username.getText().toString().trim().length() == 0) {
			return fail(context, username, CalravikSDKR.string.valrelia_please_input_username);
		}
		return checkPassword(context, password);
	}

	/**
	 * Checks run in this order: empty captcha, captcha format, password, then agreement. An
	 * agreement failure only shows a toast and moves no focus, because the agreement comes in as a
	 * boolean and has no field.
	 */
	private static boolean checkCaptchaPassword(Context context, TextView captcha, TextView password, boolean agree) {
		String code = captcha.getText().toString().trim();
		if (code.length() == 0) {
			return fail(context, captcha, CalravikSDKR.string.valrelia_please_input_verification_code);
		}
		if (!ValreLiaLoader.utils.checkCaptcha(code)) {
			return fail(context, captcha, CalravikSDKR.string.valrelia_captcha_format_error_please_input_correct);
		}
		if (!checkPassword(context, password)) {
			return false;
		}
		if (!agree) {
			ToastUtil.showCustomToast(context, CalravikSDKR.string.valrelia_not_agree_agreement);
			return false;
		}
		return true;
	}

	/**
	 * An empty field gets its own message before the format rule runs, so it never shows the
	 * format error.
	 */
	private static boolean checkPassword(Context context, TextView password) {
		String pwd = password.getText().toString().trim();
		if (pwd.length() == 0) {
			return fail(context, password, CalravikSDKR.string.valrelia_please_input_password);
		}
		if (!ValreLiaLoader.utils.checkPassword(pwd)) {
			return fail(context, password, CalravikSDKR.string.valrelia_password_format_error_please_input_again);
		}
		return true;
	}

	/**
	 * Returns false so that callers can write return fail(...) as a single step.
	 */
	private static boolean fail(Context context, View field, int msgId) {
		ToastUtil.showCustomToast(context, msgId);
		field.requestFocus();
		return false;
	}

	/** Ignores a second click within a second, so one tap sends one request. */
	public static abstract class NoDoubleClick implements View.OnClickListener {
		private long lastClick;

		@Override
		public void onClick(View v) {
			long now = SystemClock.elapsedRealtime();
			// Uses elapsedRealtime instead of wall-clock time, so changing the device clock does
			// not shift the window. lastClick starts at 0, so the first click passes once the
			// device has been up for more than a second.
			if (now - lastClick < 1000) {
				return;
			}
			// Only accepted clicks update lastClick, so taps at t, t+600 and t+1200 ms run click
			// at t and at t+1200.
			lastClick = now;
			click(v);
		}

		public abstract void click(View v);
	}

	/** 获取验证码后的 60 秒倒计时 */
	public static abstract class AbsCountDownTimer extends CountDownTimer {
		public AbsCountDownTimer() {
			super(60000, 1000);
		}
	}

	/** Counts down on the obtain button and makes it clickable again at the end. */
	public static class EditCountDownTimer extends AbsCountDownTimer {
		private final Button btn;

		public EditCountDownTimer(Button btn) {
			this.btn = btn;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division shows whole seconds left, so 45999 ms shows as 45.
			btn.setText((millisUntilFinished / 1000) + "");
			btn.setClickable(false);
		}

		@Override
		public void onFinish() {
			btn.setClickable(true);
			btn.setText(CalravikSDKR.string.valrelia_obtain);
		}
	}

	/** Shows the field's delete button while it holds text. */
	public static class Edit_TextWatcher implements TextWatcher {
		private final View delBtn;

		public Edit_TextWatcher(View delBtn) {
			this.delBtn = delBtn;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs after every edit, so clearing the field also hides the button.
			delBtn.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
		}
	}

	/** Shows the delete button only while the field has focus and text. */
	public static class EditDel_OnFocusChangeListener implements View.OnFocusChangeListener {
		private final View delBtn;

		public EditDel_OnFocusChangeListener(View delBtn) {
			this.delBtn = delBtn;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// The cast to TextView means this listener must only be set on text fields. Losing
			// focus hides the button even when the field still holds text.
			boolean show = hasFocus && ((TextView) v).getText().length() > 0;
			delBtn.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	/** A touch on a field that holds text shows its delete button; the touch goes on as usual. */
	public static class EditDel_OnTouchListener implements View.OnTouchListener {
		private final TextView edit;
		private final View delBtn;

		public EditDel_OnTouchListener(TextView edit, View delBtn) {
			this.edit = edit;
			this.delBtn = delBtn;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN && edit.getText().length() > 0) {
				delBtn.setVisibility(View.VISIBLE);
			}
			// Returning false leaves the event unconsumed, so the field still handles focus and
			// cursor placement itself.
			return false;
		}
	}
}
