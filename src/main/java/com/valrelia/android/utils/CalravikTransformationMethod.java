package com.valrelia.android.utils;

import android.text.method.SingleLineTransformationMethod;

/**
 * Shows a field's text as typed (unmasked) on one line; set on the account and code fields.
 */
public class CalravikTransformationMethod extends SingleLineTransformationMethod {
}
