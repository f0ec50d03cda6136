/*
 * Compound view that inflates a checkbox and a button into itself and labels them from string
 * resources. Callers read the agreement state through isChecked and attach listeners through the
 * two setters, which store each listener and pass it straight to its view.
 */
package com.valrelia.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.valrelia.android.utils.CalravikSDKR;

public class CheckBoxAgreeLayout extends LinearLayout {
    private CheckBox mCheckBox;
    private Button mAgreementButton;
    /**
     * Works at any time after construction, since init has already found the checkbox; a later
     * call replaces the earlier listener.
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.mOnCheckedChangeListener = onCheckedChangeListener;
        mCheckBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }

    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;

    public void setButtonOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
        mAgreementButton.setOnClickListener(mOnClickListener);
    }

    private OnClickListener mOnClickListener;
    public CheckBoxAgreeLayout(Context context) {
        this(context,null);
    }

    public CheckBoxAgreeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
      // Inflating with this as root attaches the layout's views directly to this LinearLayout, so
      // the lookups below search within it.
      View layout = LayoutInflater.from(context).inflate(CalravikSDKR.layout.valrelia_custom_checkboxagree,this);
        mCheckBox = layout.findViewById(CalravikSDKR.id.valrelia_id_checkboxAgree_custom);
        mAgreementButton = layout.findViewById(CalravikSDKR.id.valrelia_id_buttonAgreement_custom);
        mCheckBox.setText(CalravikSDKR.string.valrelia_agree);
        mAgreementButton.setText(CalravikSDKR.string.valrelia_service);

    }

    public boolean isChecked(){
        return mCheckBox.isChecked();
    }

}
