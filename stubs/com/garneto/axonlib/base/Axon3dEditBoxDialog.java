// Stand-in for the Axon engine's full-screen edit box: a text field and an OK button. OK sends
// the text to the handler as 0x0004 (AxonSystemHelper hands it to native code) and closes.
package com.garneto.axonlib.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class Axon3dEditBoxDialog extends Dialog {

    private final EditText mEdit;
    private Handler mHandler;

    public Axon3dEditBoxDialog(Context ctx, String content, int inputMode, int inputFlag, int returnType, int maxLength, int editType) {
        super(ctx);
        mEdit = new EditText(ctx);
        if (maxLength > 0) {
            mEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        mEdit.setText(content);
        Button ok = new Button(ctx);
        ok.setText("OK");
        ok.setOnClickListener(v -> {
            if (mHandler != null) {
                mHandler.sendMessage(mHandler.obtainMessage(0x0004, mEdit.getText().toString()));
            }
            dismiss();
        });
        LinearLayout layout = new LinearLayout(ctx);
        layout.addView(mEdit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(ok);
        setContentView(layout);
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    // The engine's input mode, flag and return-key codes are not modelled by the stand-in.
    public void setInputMode(int inputMode) {
    }

    public void setInputFlag(int inputFlag) {
    }

    public void setReturnType(int returnType) {
    }

    public void setMessage(String content) {
        mEdit.setText(content);
        mEdit.setSelection(mEdit.getText().length());
    }

    public void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
    }
}
