/*
 * Builds a dialog from a fixed layout and wires its confirm, close and cancel views to one click
 * handler. That handler closes the dialog, then tells the listener which answer was given.
 */
package com.valrelia.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valrelia.android.utils.CalravikSDKR;

/**
 * A message box. With a cancel button it asks for confirmation (ConfirmListener hears the
 * answer); without, it only shows the message until closed.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

	private final TextView mMessage;
	private ConfirmListener mConfirmListener;

	public ConfirmDialog(Context context, boolean showCancel) {
		super(context, CalravikSDKR.style.valrelia_customDialog);
		setContentView(CalravikSDKR.layout.valrelia_dialog_confirm);
		mMessage = findViewById(CalravikSDKR.id.valrelia_dialog_message);
		findViewById(CalravikSDKR.id.valrelia_bind_confirm).setOnClickListener(this);
		findViewById(CalravikSDKR.id.valrelia_dialog_close).setOnClickListener(this);
		View cancel = findViewById(CalravikSDKR.id.valrelia_bind_cancel);
		cancel.setOnClickListener(this);
		// The cancel view is wired even when hidden, so one constructor serves both uses.
		cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
	}

	public void setMessage(String message) {
		mMessage.setText(message);
	}

	public void setConfirmListener(ConfirmListener listener) {
		mConfirmListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Dismissing first closes the dialog whether or not a listener is set. The close view and
		// the cancel view both end in onCancel.
		dismiss();
		if (mConfirmListener == null) {
			return;
		}
		if (v.getId() == CalravikSDKR.id.valrelia_bind_confirm) {
			mConfirmListener.onConfirm();
		} else {
			mConfirmListener.onCancel();
		}
	}

	public interface ConfirmListener {
		void onConfirm();

		void onCancel();
	}
}
