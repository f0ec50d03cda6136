/*
 * Compound view that inflates a password field and an image button into itself and fills the field
 * with text from the edit_text attribute.
 */
package com.valrelia.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.valrelia.android.utils.CalravikSDKR;

public class PasswordLayout extends RelativeLayout {

    private EditText mEditText;
    private ImageButton mImageButton;

    public PasswordLayout(Context context) {
        this(context, null);
    }

    public PasswordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
       View layout =  LayoutInflater.from(context).inflate(CalravikSDKR.layout.valrelia_custom_pwd,this);

       mEditText = layout.findViewById(CalravikSDKR.id.valrelia_edit_password_login);
       mImageButton = layout.findViewById(CalravikSDKR.id.valrelia_login_pwdDel);

       // getString returns null when the attribute is absent, including with the one-argument
       // constructor's null attrs; setText then shows an empty field.
       String text = context.obtainStyledAttributes(attrs, new int[]{CalravikSDKR.attr.edit_text}).getString(0);

       mEditText.setText(text);


    }

    public void setText(String text){
        // Does nothing if the inflated layout had no field with that id.
        if (mEditText != null) {
            mEditText.setText(text);
        }
    }
}
