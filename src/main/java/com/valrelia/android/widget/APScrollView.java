package com.valrelia.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view around the login and register forms, scrolled to the field being typed in.
 */
public class APScrollView extends ScrollView {

	public APScrollView(Context context) {
		super(context);
	}

	/**
	 * Layout inflation uses this constructor.
	 */
	public APScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
