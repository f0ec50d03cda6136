/*
 * Shows toast messages in the app's style. show() posts a plain short toast to the main thread.
 * showToast and showToastLong centre a system toast and give it a custom background. The
 * showCustomToast variants inflate a custom layout holding text, and optionally an image, through
 * the caller's Activity. The String variants return without showing anything for null or empty
 * text. The int variants pass a string resource id.
 */
package com.valrelia.android.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Covers the deprecated setBackgroundDrawable call used to clear the image background further
 * down.
 */
@SuppressWarnings("deprecation")
public class ToastUtil {

	/**
	 * Shows info as a short toast from any thread (through CalravikSDKR.toast()).
	 */
	public void show(final String info) {
		// Posting to the main looper lets callers use show() from any thread, and the application
		// context means no Activity is needed.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(Utils.getApplicationContext(), info, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 显示短时间的系统级的Toast
	 * 
	 * @param context
	 *            上下文
	 * 
	 * @param info
	 *            提示信息
	 */
	public static void showToast(Context context, String info) {
		Toast toast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
		// The default toast view is reused and only its background is replaced before the toast is
		// centred.
		View v = toast.getView();
		//修改背景图片
		v.setBackgroundResource(CalravikSDKR.drawable.valrelia_toast_back);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setView(v);
		toast.show();
	}

	/**
	 * 显示长时间的系统级的Toast
	 * 
	 * @param context
	 *            上下文
	 * 
	 * @param info
	 *            提示信息
	 */
	public static void showToastLong(Context context, String info) {

		Toast toast = Toast.makeText(context, info, Toast.LENGTH_LONG);
		View v = toast.getView();
		v.setBackgroundResource(CalravikSDKR.drawable.valrelia_toast_back);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setView(v);
		toast.show();
	}

	public static void showCustomToast(Context context, String textStr) {
		if (null == textStr || textStr.equals("")) {
			return;
		}

		// The context must be an Activity; any other Context fails this cast with a
		// ClassCastException.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View toastView = inflater.inflate(
				CalravikSDKR.layout.valrelia_layout_toast_custom,
				null);

		TextView textTw = (TextView) toastView
				.findViewById(CalravikSDKR.id.valrelia_id_toastText);

		textTw.setText(textStr);


		// The text given to makeText is not what appears, because setView replaces the default
		// view; the visible text comes from textTw. The toast itself is created with the
		// application context.
		Toast toast = Toast.makeText(context.getApplicationContext(),textStr, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		//设置toast显示的时长
		toast.setDuration(500);
		toast.setView(toastView);
		toast.show();
	}

	/**
	 * Unlike the String overload, there is no empty check; setText(int) resolves sourceid as a
	 * string resource, so it must be a valid string id.
	 */
	public static void showCustomToast(Context context, int sourceid) {
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View toastView = inflater.inflate(
				CalravikSDKR.layout.valrelia_layout_toast_custom,
				null);

		TextView textTw = (TextView) toastView
				.findViewById(CalravikSDKR.id.valrelia_id_toastText);

		textTw.setText(sourceid);


		Toast toast = Toast.makeText(context.getApplicationContext(),sourceid, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		//设置toast显示的时长
		toast.setDuration(500);
		toast.setView(toastView);
		toast.show();
	}


	/**
	 * Same flow as the short String version, but the duration is set to LENGTH_LONG.
	 */
	public static void showCustomToastLong(Context context, String
			textStr) {
		if (null == textStr || textStr.equals("")) {
			return;
		}

		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View toastView = inflater.inflate(
				CalravikSDKR.layout.valrelia_layout_toast_custom,
				null);

		TextView textTw = (TextView) toastView
				.findViewById(CalravikSDKR.id.valrelia_id_toastText);

		textTw.setText(textStr);


		Toast toast = Toast.makeText(context.getApplicationContext(), textStr, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		//设置toast显示的时长
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(toastView);
		toast.show();
	}

	public static void showCustomToastLong(Context context, int sourceid) {
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View toastView = inflater.inflate(
				CalravikSDKR.layout.valrelia_layout_toast_custom,
				null);

		TextView textTw = (TextView) toastView
				.findViewById(CalravikSDKR.id.valrelia_id_toastText);

		textTw.setText(sourceid);


		Toast toast = Toast.makeText(context.getApplicationContext(), sourceid, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		//设置toast显示的时长
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(toastView);
		toast.show();
	}

	/**
	 * Same flow as the String version, but with imgsrc shown in the layout's image view.
	 */
	public static void showCustomToast(Context context, String textStr,
									   int imgsrc) {
		if (null == textStr || textStr.equals("")) {
			return;
		}

		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View toastView = inflater.inflate(
				CalravikSDKR.layout.valrelia_layout_toast_custom,
				null);

		TextView textTw = (TextView) toastView
				.findViewById(CalravikSDKR.id.valrelia_id_toastText);

		textTw.setText(textStr);

		ImageView img = (ImageView) toastView
				.findViewById(CalravikSDKR.id.valrelia_id_toastImg);

		// Clearing the background leaves only the given image resource visible; imgsrc must be a
		// drawable resource id.
		img.setBackgroundDrawable(null);
		img.setImageResource(imgsrc);

		Toast toast = Toast.makeText(context.getApplicationContext(), textStr, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		//设置toast显示的时长
		toast.setDuration(500);
		toast.setView(toastView);
		toast.show();
	}
}
