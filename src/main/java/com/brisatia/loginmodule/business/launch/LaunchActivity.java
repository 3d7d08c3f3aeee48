/*
 * Entry screen that decides whether to stop, show a privacy dialog, or move on. On start it
 * finishes at once if three or more tracked activities exist. Otherwise, in debug mode without a
 * recorded privacy agreement, it waits on the dialog; in every other case it goes straight to
 * continueLaunch. continueLaunch posts an init event, sets up Umeng with the resolved channel,
 * checks one permission, and hands off to LaunchPresenterImpl.jumpToNextAfterDelay, which later
 * navigates and closes this page.
 */
package com.brisatia.loginmodule.business.launch;

import android.os.Bundle;

import com.cymenia.ConfigStrings;
import com.mivomex.base.AppContext;
import com.mivomex.base.bean.AppInitEvent;
import com.mivomex.base.mvp.ActivityTracker;
import com.mivomex.base.ui.PrefsFlags;
import com.mivomex.base.rx.permission.PermissionRequester;
import com.brisatia.loginmodule.BaseLoginActivity;
import com.brisatia.loginmodule.util.LoginPrefs;
import com.brisatia.loginmodule.util.PersonalInfoDialog;
import com.mmff.ffmm.R;
import com.sollanor.tool.DeviceUtils;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * Launch screen
 *
 */
public class LaunchActivity extends BaseLoginActivity<LaunchPresenter> implements LaunchView {


    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        // With three or more activities in ActivityTracker the screen closes at once, skipping the
        // dialog, the init event and navigation.
        if (ActivityTracker.getActivities().size() >= 3) {
            finish();
        } else {
            if (AppContext.getInstance().isDebugMode() && !LoginPrefs.isPrivacyAgreed(mContext)) {
                showPrivacyDialog();
            } else {
                continueLaunch();
            }
        }
    }


    /**
     * Left empty so the back key does nothing while the launch screen is showing.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Shows the privacy policy dialog
     */
    public void showPrivacyDialog() {
        final PersonalInfoDialog privacyPolicyDialog = new PersonalInfoDialog(mContext);
        privacyPolicyDialog.setListener(new PersonalInfoDialog.PersonalInfoDialogListener() {
            @Override
            public void onCancel() {
                // Refusal is reported to UMConfigure as false and the screen closes, so
                // continueLaunch does not run on this path.
                UMConfigure.submitPolicyGrantResult(getApplicationContext(),false);
                finish();
            }

            @Override
            public void onAgree() {
                // Agreement is stored before continuing, which then follows the same path as the
                // branch without a dialog.
                LoginPrefs.markPrivacyAgreed(mContext);
                continueLaunch();
            }
        });
        privacyPolicyDialog.show();
    }

    /**
     * Continues the launch process, including channel setup and the permission check.
     */
    private void continueLaunch() {
        // Posts the app init event only once.
        if (!PrefsFlags.isRedPointDisabled(mContext)) {
            EventBus.getDefault().post(new AppInitEvent());
            PrefsFlags.setTipEnabled(mContext, true);
        }

        String channel = DeviceUtils.resolveChannel(this, AppContext.getInstance().getRequestToken());
        AppContext.getInstance().initUmeng(channel);

        PermissionRequester permissionHelper = new PermissionRequester(mContext);
        // Both branches reach the presenter: 1000 when the permission is already held, or 200
        // after a request, whatever Boolean the request emits.
        if (permissionHelper.hasPermission(ConfigStrings.getString(""))) {
            // permission granted
            mPresenter.jumpToNextAfterDelay(1000);
        } else {
            permissionHelper.request(new String[]{ConfigStrings.getString("")})
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            mPresenter.jumpToNextAfterDelay(200);
                        }
                    });
        }

        // Finish if this activity is not the root of its task.
        if (!isTaskRoot()) {
            finish();
        }
    }

    @Override
    protected LaunchPresenter initPresenter() {
        return new LaunchPresenterImpl(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.loginmodule_activity_launch;
    }
}
