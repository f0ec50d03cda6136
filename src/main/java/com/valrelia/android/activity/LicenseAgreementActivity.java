/*
 * Shows the license tip with one tappable highlighted phrase and a confirm button, and reports the
 * user's choice as an activity result. Confirm records agreement through
 * Utils.completeAgreeLicense, passing the entrance value from the launching intent. It returns
 * 1202 when that call gives true, otherwise 1203. The close button and back both return 1201, and
 * tapping the phrase calls showAgreement.
 */
package com.valrelia.android.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valrelia.android.ValreLia;
import com.valrelia.android.utils.CalravikSDKR;
import com.valrelia.android.utils.Utils;

public class LicenseAgreementActivity extends BaseActivity {

    private View titleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ValreLia.getInstance() == null) {
            finish();
            return;
        }
        setContentView(CalravikSDKR.layout.valrelia_activity_license_agreement);

        // Entrance falls back to 2214 when the intent has no "bundle_name_type_to_license" extra.
        // Here it is only passed on to completeAgreeLicense.
        int entrance = getIntent().getIntExtra("bundle_name_type_to_license", 2214);
        viewInit(entrance);
    }

    public void viewInit(final int entrance){
        TextView tip = (TextView) findViewById(CalravikSDKR.id.valrelia_license_tip);
        Button confirm = (Button) findViewById(CalravikSDKR.id.valrelia_license_btn_confirm);

        ImageButton closeAgree = (ImageButton) findViewById(CalravikSDKR.id.valrelia_agreement_title_close);
        closeAgree.setVisibility(View.VISIBLE);
        closeAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeAgreement();
            }
        });

        tipStyleHandle(tip);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isFirst = Utils.completeAgreeLicense(mContext, entrance);
                // completeAgreeLicense returning true gives result 1202; false gives 1203.
                setResult((isFirst? 1202 : 1203));
                finish();
            }
        });
    }

    /**
     * Assumes the tip string begins with the front text, followed at once by the highlight text.
     * The highlight spans cover front.length to front.length + highlight.length, so a 5-char front
     * and a 9-char highlight give 5 to 14. If front plus highlight is longer than the tip, setSpan
     * throws.
     */
    public void tipStyleHandle(TextView tip) {
        String tipStr = getString(CalravikSDKR.string.valrelia_license_tip);
        String front = getString(CalravikSDKR.string.valrelia_license_tip_front);
        String highlight = getString(CalravikSDKR.string.valrelia_license_tip_highlight);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(tipStr);
        spannableString.setSpan(new TypefaceSpan("monospace"), 0, tipStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The true flag makes 14 a size in dp rather than pixels.
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, tipStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(
                CalravikSDKR.color.valrelia_text_info_color));
        spannableString.setSpan(foregroundColorSpan, 0, tipStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan span = new StyleSpan(Typeface.NORMAL);
        // Unlike the other whole-string spans, this one stops one character short of the end.
        spannableString.setSpan(span, 0, tipStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan styleSpan = new ForegroundColorSpan(getResources().getColor(
                CalravikSDKR.color.valrelia_text_name_color));
        spannableString.setSpan(styleSpan, front.length(), front.length() + highlight.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // /改变字体颜色
        // tip设置超文本点击

        ClickableSpan clickableSpan = new ClickableSpan() {
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link is drawn in the highlight color with no underline, replacing
                // ClickableSpan's default link look.
                ds.setColor(mContext.getResources().getColor(CalravikSDKR.color.valrelia_text_name_color));
                // 取消下划线
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                LicenseAgreementActivity.this.skipToWebViewAgreement();
            }
        };
        spannableString.setSpan(clickableSpan, front.length(), front.length() + highlight.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tip.setText(spannableString);
        tip.setFocusable(true);
        tip.setClickable(true);
        // LinkMovementMethod is what lets taps reach the ClickableSpan; without it the phrase only
        // looks highlighted.
        tip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void skipToWebViewAgreement(){
        showAgreement();
    }

    @Override
    public void onBackPressed() {
        closeAgreement();
    }

    /**
     * Back and the close button both end here with result 1201.
     */
    public void closeAgreement(){
        setResult(1201);
        finish();
    }

}
