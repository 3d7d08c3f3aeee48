/*
 * A FrameLayout holding an agreement checkbox and two tappable labels. The labels open the privacy
 * and user agreement pages on the H5 server, and callers read or set consent through the checkbox.
 */
package com.brisatia.loginmodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.cymenia.ConfigStrings;
import com.mivomex.base.AppContext;
import com.mivomex.base.ui.UrlRouter;
import com.mmff.ffmm.R;

public class AgreementView extends FrameLayout {
    private static final String UserAgreement = ConfigStrings.getString("");
    private static final String UserPrivacy = ConfigStrings.getString("");
    private CheckBox checkBox;

    public AgreementView(Context context) {
        super(context);

        // Each of the four constructors calls initView, so checkBox is set before any public
        // method can use it.
        initView(context);
    }

    private void initView(final Context context) {
        // Inflating with this as root attaches the layout's children directly to this FrameLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.loginmodule_layout_agreement_view, this);
        checkBox = view.findViewById(R.id.cb_login_agree);
        final View privacy = view.findViewById(R.id.tv_userprivacy_agreement);

        privacy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is built on each tap from the current H5 base plus the privacy path
                // constant.
                String url = AppContext.getInstance().getServerH5() + UserPrivacy;
                UrlRouter.navigate(context, url);
            }
        });
        final View userlogin = view.findViewById(R.id.tv_userlogin_agreement);

        userlogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = AppContext.getInstance().getServerH5() + UserAgreement;
                UrlRouter.navigate(context, url);
            }
        });
    }

    /**
     * Changes only the checkbox state. No listener or stored preference is updated.
     */
    public void setIfAgreeUserAgreement(boolean ifAgreeUserAgreement) {
        checkBox.setChecked(ifAgreeUserAgreement);
    }

    public AgreementView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public AgreementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /**
     * Consent is read live from the checkbox each time and is not cached.
     */
    public boolean isAgreed() {
        return checkBox.isChecked();
    }

    public AgreementView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView(context);
    }
}
