/*
 * Draws the image into an offscreen layer, then draws a circle or a rounded rectangle over it with
 * a DST_IN paint. That keeps only the image pixels that lie under the shape.
 */
package com.valrelia.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.valrelia.android.utils.CalravikSDKR;
import com.valrelia.android.utils.Utils;

/**
 * An ImageView drawn with rounded corners (type 1, radius borderRadius, 10dp by default) or as a
 * circle (type 0): the picture is masked with DST_IN.
 */
public class RoundImageViewByXfermode extends ImageView {
	private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mType = 1;
	private float mBorderRadius;

	public RoundImageViewByXfermode(Context context) {
		this(context, null);
	}

	public RoundImageViewByXfermode(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 10dp converted to pixels for this screen is the radius used when the borderRadius
		// attribute is absent.
		mBorderRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		TypedArray ta = Utils.getDynamicTA(context, attrs, CalravikSDKR.attr.borderRadius);
		mBorderRadius = ta.getDimension(0, mBorderRadius);
		ta.recycle();
		ta = Utils.getDynamicTA(context, attrs, CalravikSDKR.attr.type);
		// Any value other than 0 takes the rounded-rectangle path in onDraw.
		mType = ta.getInt(0, mType);
		ta.recycle();
		mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		// Masking inside its own layer keeps DST_IN from cutting into what was already drawn on
		// the canvas.
		int layer = canvas.saveLayer(0, 0, w, h, null);
		super.onDraw(canvas);
		if (mType == 0) {
			// A 200 by 100 view gives a circle of radius 50 centred at (100, 50).
			canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, mMaskPaint);
		} else {
			canvas.drawRoundRect(0, 0, w, h, mBorderRadius, mBorderRadius, mMaskPaint);
		}
		canvas.restoreToCount(layer);
	}
}
