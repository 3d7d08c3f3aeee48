/*
 * Settings screen that shows the app version, cache size and account-related switches, and sends
 * each tap to navigation, a presenter call or a local preference. initEventAndData binds the views
 * in initView, then asks the presenter to load user data; the presenter answers through
 * showUserData, which stores userData and sets the switches and labels. userData stays null until
 * that callback, and the contact, WeChat and QQ handlers read it directly, so those taps rely on
 * the load having finished. onContactStatusChanged is the presenter's reply to changeContactStatus
 * and keeps userData and the switch in step.
 */
package com.seltera.userinfo.business.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.util.ContextHelper;
import com.cymenia.ConfigStrings;
import com.mivomex.base.AppContext;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.ui.PrefsFlags;
import com.netease.nimlib.sdk.NIMClient;
import com.eldania.network.ServiceManager;
import com.sollanor.tool.VersionUtils;
import com.valmedor.uikit.dialog.CommonDialog2;
import com.valmedor.uikit.dialog.InputDialog;
import com.seltera.userinfo.Navigator;
import com.seltera.userinfo.R;
import com.seltera.userinfo.bean.UserDataBean;
import com.seltera.userinfo.utils.UserInfoPrefs;

public class SettingActivity extends YRBaseActivity<SettingPresenter> implements
        SettingView, View.OnClickListener {

    LinearLayout contactLayout;
    /**
     * Contact-status toggle; its selected state mirrors userData's contact status.
     */
    private ImageView switchImage;
    /**
     * Notification toggle, saved in UserInfoPrefs and applied to NIMClient.
     */
    private ImageView shockSwitch;
    /**
     * Last bean delivered by showUserData; null before the first load completes.
     */
    private UserDataBean userData;
    TextView qqBindState;
    TextView weiBindState;
    TextView crashDisplay;
    TextView versionText;
    TextView mobileText;
    LinearLayout newVersionLayout;
    /**
     * Auto-play toggle backed by PrefsFlags.
     */
    private ImageView imWindowSwitch;
    LinearLayout managerUrlLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_setting;
    }

    private void initView() {
        switchImage = (ImageView)findViewById(R.id.switch_im);
        shockSwitch = (ImageView)findViewById(R.id.shock_switch_im);
        versionText = (TextView)findViewById(R.id.version_text);
        contactLayout = (LinearLayout)findViewById(R.id.contact_layout);
        weiBindState = (TextView)findViewById(R.id.wei_bind_state);
        qqBindState = (TextView)findViewById(R.id.qq_bind_state);
        mobileText = (TextView) findViewById(R.id.mobile_text);
        crashDisplay = (TextView)findViewById(R.id.crash_display);
        newVersionLayout = (LinearLayout)findViewById(R.id.ll_new_version);
        imWindowSwitch = (ImageView)findViewById(R.id.im_window_switch);
        managerUrlLayout = (LinearLayout)findViewById(R.id.manager_url_setting);
        switchImage.setOnClickListener(this);
        shockSwitch.setOnClickListener(this);
        imWindowSwitch.setOnClickListener(this);
        findViewById(R.id.setting_password).setOnClickListener(this);
        findViewById(R.id.setting_crash).setOnClickListener(this);
        findViewById(R.id.setting_about).setOnClickListener(this);
        findViewById(R.id.check_version).setOnClickListener(this);
        findViewById(R.id.setting_exit_current).setOnClickListener(this);
        findViewById(R.id.youngmodule_ll).setOnClickListener(this);
        findViewById(R.id.qq_number_bind).setOnClickListener(this);
        findViewById(R.id.wei_number_bind).setOnClickListener(this);
        findViewById(R.id.blacklist_ll).setOnClickListener(this);
        findViewById(R.id.manager_url_setting).setOnClickListener(this);
        findViewById(R.id.tv_change_account).setOnClickListener(this);
        String version = VersionUtils.getVersionName(this);
        versionText.setText(version);
        // If measuring the cache throws, the label shows an empty string.
        String cacheSize = "";
        try {
            cacheSize = CacheUtils.getCacheSize(SettingActivity.this);
        } catch(Exception e) {
            e.printStackTrace();
        }
        crashDisplay.setText(cacheSize);
        // When an update is pending, the new-version row replaces the plain version text.
        if (AppContext.getInstance().isNeedUpdate()) {
            newVersionLayout.setVisibility(View.VISIBLE);
            versionText.setVisibility(View.GONE);
        }
        boolean autoPlay = PrefsFlags.isAutoPlayEnabled(mContext);
        imWindowSwitch.setSelected(autoPlay);
        // The server URL row appears only in debug mode.
        if (AppContext.getInstance().isDebugMode()){
            managerUrlLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initView();
        // Runs after initView because showUserData writes into the views bound there.
        mPresenter.loadUserData();
    }

    @Override
    public void onContactStatusChanged(boolean status) {
        // true maps to 1 and false to 2; showUserData treats only 1 as on.
        int contact = status?1:2;
        userData.setContact_status(contact);
        switchImage.setSelected(status);
    }



    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.setting_password) {
            String mobileStr = "";
            String wei = "";
            String qq = "";
            // Without loaded data, the account-safety screen gets empty strings; a bound account
            // (status 1) is passed as a configured label.
            if (null != userData) {
                mobileStr = userData.getMobile();
                if (userData.getWechat_bind_status() == 1) {
                    wei = ConfigStrings.getString("");
                }
                if (userData.getQq_bind_status() == 1) {
                    qq = ConfigStrings.getString("");
                }
            }
            Navigator.openAccountSafe(mContext, mobileStr,wei,qq);
        } else if (view.getId() == R.id.switch_im) {
            // The current state is read from userData, not from the view, and the opposite is
            // requested; the switch only changes when the presenter calls onContactStatusChanged.
            boolean status = 1 == userData.getContact_status() ? true : false;
            mPresenter.changeContactStatus(!status);
        } else if (view.getId() == R.id.wei_number_bind) {
            // The last argument is 1 for WeChat and 2 for QQ.
            Navigator.openInputWXOrQQ(mContext,userData.getWechat(),1);
        } else if (view.getId() == R.id.qq_number_bind) {
            Navigator.openInputWXOrQQ(mContext,userData.getQq(),2);
        } else if (view.getId() == R.id.shock_switch_im) {
            // NIM notifications, the switch and the saved flag are changed together, so
            // showUserData restores the same state later.
            if (shockSwitch.isSelected()) {
                NIMClient.toggleNotification(false);
                shockSwitch.setSelected(false);
                UserInfoPrefs.setShockEnabled(mContext,false);
            } else {
                NIMClient.toggleNotification(true);
                shockSwitch.setSelected(true);
                UserInfoPrefs.setShockEnabled(mContext, true);
            }
        } else if (view.getId() == R.id.im_window_switch) {
            // The flag is saved so initView can read it back on the next launch.
            if (imWindowSwitch.isSelected()) {
                imWindowSwitch.setSelected(false);
                PrefsFlags.setAutoPlayEnabled(mContext, false);
            } else {
                imWindowSwitch.setSelected(true);
                PrefsFlags.setAutoPlayEnabled(mContext, true);
            }
        } else if (view.getId() == R.id.youngmodule_ll) {
            Navigator.openYoungPeople(mContext);
        } else if (view.getId() == R.id.blacklist_ll) {
            Navigator.openIdBlacklist(mContext);
        } else if (view.getId() == R.id.check_version) {
            mPresenter.checkVersion();
        } else if (view.getId() == R.id.setting_crash) {
            // Confirmation dialog; only the positive button clears the cache, resets the size
            // label to a configured string and calls ContextHelper.handle, while the negative
            // button does nothing.
            CommonDialog2.CommonDialogBuilder dialog = new CommonDialog2.CommonDialogBuilder(mContext);
            dialog.setTitle(ConfigStrings.getString(""));
            dialog.setGravity(Gravity.CENTER);
            dialog.setMessage(ConfigStrings.getString(""));
            dialog.setPosButton(ConfigStrings.getString(""));
            dialog.setListener(new CommonDialog2.CommonDialogListener() {
                @Override
                public void onPosClick() {
                    CacheUtils.clearCache(SettingActivity.this);
                    crashDisplay.setText(ConfigStrings.getString(""));
                   ContextHelper.handle(SettingActivity.this.mContext,"");
                }

                @Override
                public void onNegClick() {

                }
            });
            dialog.create().show();
        } else if (view.getId() == R.id.setting_about) {
            Navigator.openAbout(mContext);
        } else if (view.getId() == R.id.setting_exit_current) {
            mPresenter.logout();
        } else if(view.getId() == R.id.manager_url_setting) {
            // Debug-only dialog; the text the user confirms is handed to
            // ServiceManager.updateSettings along with a configured second argument.
            final InputDialog.InputDialogBuilder inputDialog = new InputDialog.InputDialogBuilder(mContext);
            inputDialog.setTitle(ConfigStrings.getString(""));
            inputDialog.setHint(ConfigStrings.getString(""));
            inputDialog.setEditable(true);
            inputDialog.setSingleLine(true);
            inputDialog.setDefaultText(ConfigStrings.getString(""));
            inputDialog.setListener(new InputDialog.InputDialogListener() {
                @Override
                public void OnLeftClickListener() {

                }

                @Override
                public void onConfirm(String url) {
                    ServiceManager.getInstance().updateSettings(url,ConfigStrings.getString(""));
                }
            });
            inputDialog.create().show();
        } else if(view.getId() == R.id.tv_change_account) {
            Navigator.routeWithoutExtras(mContext);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter is told after the base activity has finished its own resume work.
        mPresenter.onResume();
    }

    @Override
    protected SettingPresenter initPresenter() {
        // The concrete presenter receives this activity for both of its constructor arguments.
        return new SettingPresenter2(this,this);
    }

    @Override
    public void showUserData(UserDataBean userDataBean) {
        userData = userDataBean;
        // The notification switch follows the locally saved flag, not the loaded bean.
        if(UserInfoPrefs.isShockEnabled(mContext)){
            shockSwitch.setSelected(true);
        } else {
            shockSwitch.setSelected(false);
        }
        // Only gender 2 shows the contact section with its switch and WeChat/QQ bind states; any
        // other value hides it.
        if (userDataBean.getGender() == 2) {
            contactLayout.setVisibility(View.VISIBLE);
            if (userDataBean.getContact_status() == 1) {
                switchImage.setSelected(true);
            } else {
                switchImage.setSelected(false);
            }
            // An empty WeChat value shows a configured label with the view unselected; a non-empty
            // value shows another configured label with it selected.
            if (TextUtils.isEmpty(userDataBean.getWechat())) {
                weiBindState.setText(ConfigStrings.getString(""));
                weiBindState.setSelected(false);
            } else {
                weiBindState.setText(ConfigStrings.getString(""));
                weiBindState.setSelected(true);
            }
            // QQ follows the same empty/non-empty rule as WeChat.
            if (TextUtils.isEmpty(userDataBean.getQq())) {
                qqBindState.setText(ConfigStrings.getString(""));
                qqBindState.setSelected(false);
            } else {
                qqBindState.setText(ConfigStrings.getString(""));
                qqBindState.setSelected(true);
            }
        } else {
            contactLayout.setVisibility(View.GONE);
        }

        // A stored mobile number is shown as-is and selected; otherwise a configured placeholder
        // is shown unselected.
        if (TextUtils.isEmpty(userDataBean.getMobile())) {
            mobileText.setText(ConfigStrings.getString(""));
            mobileText.setSelected(false);
        } else {
            mobileText.setText(userDataBean.getMobile());
            mobileText.setSelected(true);
        }
    }
}
