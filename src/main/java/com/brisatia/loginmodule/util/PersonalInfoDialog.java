/*
 * Builds a modal privacy-consent dialog from a fixed layout. It shows guide text plus a sentence
 * with two tappable links, each opening a web page on the H5 server. The cancel and agree buttons
 * report to an optional listener and then close the dialog. Touching outside the dialog does not
 * close it.
 */
package com.brisatia.loginmodule.util;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.AppContext;
import com.mivomex.base.ui.AppConfig;
import com.mivomex.base.ui.UrlRouter;
import com.mmff.ffmm.R;

import org.jetbrains.annotations.NotNull;

public class PersonalInfoDialog extends Dialog {
    private static final String UserAgreement = ConfigStrings.getString("");
    private static final String UserPrivacy = ConfigStrings.getString("");

    public interface PersonalInfoDialogListener {
        void onCancel();
        void onAgree();
    }

    /**
     * May stay null. The buttons then only dismiss the dialog.
     */
    private PersonalInfoDialogListener listener;

    public PersonalInfoDialog(@NotNull Context context) {
        super(context, R.style.pop_base_dialog);


        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside taps are ignored, so the two buttons are the intended way to close it.
        setCanceledOnTouchOutside(false);

        // Must come before the findViewById calls below, which search this inflated layout.
        setContentView(R.layout.loginmodule_dialog_personal_info_protection);

        TextView tvInfo = findViewById(R.id.tv_info);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvAgree = findViewById(R.id.tv_agree);

        TextView tvContent = findViewById(R.id.tv_content);

        tvContent.setText(AppConfig.getInstance().getString2(R.string.login_personal_info_protection_guide));

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first and dismiss follows, so the dialog is still showing
                // while onCancel executes.
                if (listener != null) listener.onCancel();
                dismiss();
            }
        });

        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAgree();
                dismiss();
            }
        });

        // The sentence is assembled in order: title part 1, user-agreement link, the "and" text,
        // privacy link, title part 2.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(AppConfig.getInstance().getString2(R.string.login_personal_title_1));
        String s1 = context.getString(R.string.login_user_register_agree);
        SpannableString sp1 = new SpannableString(s1);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NotNull View widget) {
                // The target URL is the server's H5 base joined with the agreement path constant,
                // read at tap time so the current base is used.
                String url = AppContext.getInstance().getServerH5() + UserAgreement;
                UrlRouter.navigate(context, url);
            }

            @Override
            public void updateDrawState(@NotNull TextPaint ds) {
                super.updateDrawState(ds);
                // Colours the link text in the login theme colour and removes the default
                // underline and shadow.
                ds.setColor(context.getResources().getColor(R.color.login_main_color));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        // The span covers the whole agreement string, from 0 to its length, so every character of
        // it is tappable.
        sp1.setSpan(clickableSpan1, 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(sp1);

        spannableStringBuilder.append(context.getString(R.string.login_and));
        String s2 = context.getString(R.string.login_privacy_agree);
        SpannableString sp2 = new SpannableString(s2);
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NotNull View widget) {
                String url = AppContext.getInstance().getServerH5() + UserPrivacy;
                UrlRouter.navigate(context, url);
            }

            @Override
            public void updateDrawState(@NotNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.login_main_color));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        sp2.setSpan(clickableSpan2, 0, s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(sp2);
        spannableStringBuilder.append(AppContext.getInstance().getString(R.string.login_personal_title_2));
        // Without LinkMovementMethod, the TextView would not route taps to the ClickableSpans and
        // the links would do nothing.
        tvInfo.setMovementMethod(LinkMovementMethod.getInstance());
        tvInfo.setText(spannableStringBuilder);
    }

    public void setListener(PersonalInfoDialogListener listener) {
        this.listener = listener;
    }
}
