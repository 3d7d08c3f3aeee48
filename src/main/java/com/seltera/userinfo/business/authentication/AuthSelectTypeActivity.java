/*
 * Screen where the user picks one of two authentication routes, the rl_live row or the rl_friend
 * row, and passes the source type from its launch intent on to the chosen screen through
 * Navigator. Taps on the agreement icon flip a flag that decides whether either route opens.
 * Tapping the agreement text opens a page under the server's H5 base address. If no source type
 * arrives, a hint dialog is shown and the screen closes once it is dismissed.
 */
package com.seltera.userinfo.business.authentication;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.AppContext;
import com.mivomex.base.dialog.HintDialog;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.ui.UrlRouter;
import com.seltera.userinfo.Navigator;
import com.seltera.userinfo.R;

/**
 * 选择认证类型
 */
public class AuthSelectTypeActivity extends YRBaseActivity implements View.OnClickListener {
    private RelativeLayout liveLayout;
    private RelativeLayout friendLayout;
    private ImageView agreementIcon;
    private TextView agreementText;
    /**
     * Read once from the launch intent and passed unchanged to whichever route is opened; when it
     * is null or empty the screen closes after the hint dialog.
     */
    private String sourceType;
    /**
     * Starts false and changes only when the agreement icon is tapped; onClick opens a route only
     * while it is false and otherwise shows a toast.
     */
    private boolean agreed;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_auth_select_type;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        sourceType = getIntent().getStringExtra(ConfigStrings.getString(""));
        liveLayout = (RelativeLayout) findViewById(R.id.rl_live);
        friendLayout = (RelativeLayout) findViewById(R.id.rl_friend);
        agreementIcon = (ImageView) findViewById(R.id.iv_agreement);
        agreementText = (TextView) findViewById(R.id.tv_agreement);
        liveLayout.setOnClickListener(this);
        friendLayout.setOnClickListener(this);
        agreementIcon.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        // Sets the starting icon for agreed being false; onClick swaps the icon each time the flag
        // flips.
        agreementIcon.setBackgroundResource(R.mipmap.userinfo_auth_icon_check_y);

        // The listeners are already attached, but with no source type there is nothing to route
        // with, so dismissing the hint in any way finishes the activity.
        if (TextUtils.isEmpty(sourceType)) {
            HintDialog hintDialog = new HintDialog(this);
            hintDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            hintDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_friend) {
            if (!agreed) {
                Navigator.openAuthentication(mContext, sourceType);
            } else {
                toastMessage(ConfigStrings.getString(""));
            }
        } else if (id == R.id.rl_live) {
            if (!agreed) {
                Navigator.openAuthLive(mContext, sourceType);
            } else {
                toastMessage(ConfigStrings.getString(""));
            }
        } else if (id == R.id.iv_agreement) {
            // Toggling keeps the icon in step with the flag: true shows check_n and false shows
            // check_y.
            agreed = !agreed;
            if (agreed) {
                agreementIcon.setBackgroundResource(R.mipmap.userinfo_auth_icon_check_n);
            } else {
                agreementIcon.setBackgroundResource(R.mipmap.userinfo_auth_icon_check_y);
            }
        } else if (id == R.id.tv_agreement) {
            // The page address is built on each tap from the server H5 base plus a configured
            // suffix, and UrlRouter handles the navigation.
            String agreementUrl = AppContext.getInstance().getServerH5() + ConfigStrings.getString("");
            UrlRouter.navigate(mContext, agreementUrl);
        }
    }
}
