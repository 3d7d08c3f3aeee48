/*
 * Screen where a newly logged-in user picks a gender, types a nickname and may replace the avatar
 * before entering the app. Nickname and avatar URL from the launching Intent prefill the form.
 * Tapping the avatar opens an action sheet that starts the camera or gallery picker, and the
 * picked image is previewed and uploaded through the presenter right away, apart from submission.
 * Submit asks for confirmation, then sends gender and nickname; the presenter's success callback
 * saves the returned gender and profile status, opens the main screen and closes this one.
 */
package com.brisatia.loginmodule.business.sexchoose;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mivomex.base.AppContext;
import com.mivomex.base.policy.LiveInvitePolicy;
import com.mivomex.base.ui.AppConfig;
import com.brisatia.loginmodule.BaseLoginActivity;
import com.brisatia.loginmodule.LoginNavigator;
import com.brisatia.loginmodule.bean.SelectLoginGenderRespBean;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureImageEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.mmff.ffmm.R;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.model.UserInfo;
import com.zalvotix.usermanager.constant.LoginGender;
import com.zalvotix.usermanager.constant.PerfectInfoStatus;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.dialog.ActionSheetDialog;
import com.valmedor.uikit.dialog.CommonDialog2;
import com.valmedor.uikit.shapeview.YRCircleImageView;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 选择性别界面
 */
public class SexChooseActivity extends BaseLoginActivity<SexChoosePresenter> implements SexChooseView, View.OnClickListener, LiveInvitePolicy, RadioGroup.OnCheckedChangeListener {
    /**
     * Intent extra keys read by readIntentExtras; callers must put the prefill values under these
     * same keys.
     */
    public static final String EXTRA_NICKNAME = com.cymenia.ConfigStrings.getString("");
    public static final String EXTRA_AVATAR = com.cymenia.ConfigStrings.getString("");
    private YRCircleImageView avatarView;
    private EditText nicknameEditText;
    /**
     * Starts at 1, the same value the boy radio button sets, so 1 is submitted if the radio group
     * is never touched.
     */
    private int gender = 1;
    private String nickname;
    private String avatarUrl;
    /**
     * Labels shown in the avatar action sheet; onItemClick matches the tapped label against the
     * same ConfigStrings lookups to pick camera or gallery, so labels and checks must stay in
     * step.
     */
    private String[] avatarSourceItems = {com.cymenia.ConfigStrings.getString(""), com.cymenia.ConfigStrings.getString("")};

    static {
        com.cymenia.ConfigStrings.getString("");
        com.cymenia.ConfigStrings.getString("");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.loginmodule_activity_sex_choose;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Must run before initView, which prefills the avatar and nickname from the fields set
        // here.
        readIntentExtras();
        initView();
    }

    private void initView() {
        avatarView = (YRCircleImageView) findViewById(R.id.iv_avatar);
        avatarView.setOnClickListener(this);
        nicknameEditText = (EditText) findViewById(R.id.et_nickname);
        findViewById(R.id.submit).setOnClickListener(this);
        ((RadioGroup) findViewById(R.id.rg_sex)).setOnCheckedChangeListener(this);

        // With no avatar extra the layout's own image stays in place.
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.loadImage(mContext, avatarUrl, avatarView);
        }
        if (!TextUtils.isEmpty(nickname)) {
            nicknameEditText.setText(nickname);
        }

        ((TextView) findViewById(R.id.tv_title)).setText(AppConfig.getInstance().getString2(R.string.login_select_sex_welcome_to_app));
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        nickname = intent.getStringExtra(EXTRA_NICKNAME);
        avatarUrl = intent.getStringExtra(EXTRA_AVATAR);
    }

    @Override
    @SuppressLint("CheckResult")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns no RESULT_OK and leaves the avatar untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code 1 is the one both picker branches pass to forResult.
                case 1:
                    // 图片、视频、音频选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null) {
                        // 根据所选媒体的状态选取文件路径
                        String cropAndCompressFilePath;
                        // Only the first pick is read, as single selection is requested;
                        // compress(true) normally yields a compressed path, else the original file
                        // path is used.
                        if (selectList.get(0).isCompressed()) {
                            cropAndCompressFilePath = selectList.get(0).getCompressPath();
                        } else {
                            cropAndCompressFilePath = selectList.get(0).getPath();
                        }

                        // The local preview is shown before the upload answers and stays whatever
                        // the upload outcome.
                        ImageLoader.loadImage(mContext, cropAndCompressFilePath, avatarView);
                        uploadAvatar(cropAndCompressFilePath);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // 提交
                showConfirmDialog();
                break;
            case R.id.iv_avatar:
                // 选择头像
                showAvatarPicker();
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void submitSexInfo() {
        // Gender is sent as the string "1" or "2"; the nickname is trimmed, so a field of only
        // spaces is sent as an empty string.
        mPresenter.submitSexInfo(String.valueOf(gender),
                nicknameEditText.getText().toString().trim());
    }

    private void uploadAvatar(String originFilePath) {
        File avatarFile = new File(originFilePath);
        mPresenter.uploadAvatar(avatarFile);
    }

    private void showAvatarPicker() {
        ActionSheetDialog.Builder builder = new ActionSheetDialog.Builder(mContext);
        builder.setItems(Arrays.asList(avatarSourceItems));
        builder.setOnItemClickListener(new ActionSheetDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String type) {
                // The camera branch comes first; a label matching neither lookup does nothing.
                if (com.cymenia.ConfigStrings.getString("").equals(type)) {
                    PictureSelectionModel pictureSelectionModel = PictureSelector
                            .create(SexChooseActivity.this)
                            .openCamera(PictureMimeType.ofImage()).imageEngine(PictureImageEngine.getInstance());
                    // Crop is forced to a 1:1 square and compressed, which is why onActivityResult
                    // checks isCompressed.
                    pictureSelectionModel.enableCrop(true);
                    pictureSelectionModel.withAspectRatio(1, 1);
                    pictureSelectionModel.compress(true);
                    pictureSelectionModel.selectionMode(1);
                    pictureSelectionModel.forResult(1);
                } else if (com.cymenia.ConfigStrings.getString("").equals(type)) {
                    // The gallery branch sets the same crop and compression as the camera branch,
                    // plus a four-column grid.
                    PictureSelectionModel pictureSelectionModel = PictureSelector
                            .create(SexChooseActivity.this)
                            .openGallery(PictureMimeType.ofImage()).imageEngine(PictureImageEngine.getInstance());
                    pictureSelectionModel.enableCrop(true);
                    pictureSelectionModel.withAspectRatio(1, 1);
                    pictureSelectionModel.compress(true);
                    pictureSelectionModel.setRequestedOrientation(1);
                    pictureSelectionModel.imageSpanCount(4);
                    pictureSelectionModel.selectionMode(1);
                    pictureSelectionModel.forResult(1);
                }
            }
        });
        builder.build().show();
    }

    private void showConfirmDialog() {
        CommonDialog2.CommonDialogBuilder builder = new CommonDialog2.CommonDialogBuilder(mContext);
        // Only the positive button submits; the negative listener does nothing, so cancelling
        // keeps the form as it is.
        builder.setMessage(mContext.getString(R.string.login_register_warm));
        builder.setMessageGravity(Gravity.CENTER);
        builder.setPositiveButton(mContext.getString(R.string.login_confirm));
        builder.setNegativeButton(mContext.getString(R.string.login_cancel));
        builder.setListener(new CommonDialog2.CommonDialogListener() {
            @Override
            public void onPosClick() {
                submitSexInfo();
            }

            @Override
            public void onNegClick() {

            }
        });
        builder.build().show();
    }

    @Override
    protected SexChoosePresenter initPresenter() {
        // The activity serves as both the Context and the view callback for the presenter.
        return new SexChoosePresenterImpl(this, this);
    }

    @Override
    public void onSelectGenderSuccess(SelectLoginGenderRespBean bean) {
        // The gender stored is the one the server returns, not the local gender field.
        int loginGender = bean.getLogin_gender();
        UserInfo userInfo = UserManager.getInstance(mContext).getUserInfo();
        // User info is updated and saved before navigating, so the main screen reads the new
        // profile status and gender.
        userInfo.setPerfectInfoStatus(PerfectInfoStatus.HaveSelectSex);
        userInfo.setLoginGender(LoginGender.getInstanceByType(loginGender));
        UserManager.getInstance(mContext).saveUserInfo(userInfo);

        LoginNavigator.openMain(mContext);
        AppContext.getInstance().setFlagB(true);
        finish();
    }

    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> entryInfo) {
        // Returns false for every entryInfo, whatever it holds.
        return false;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than the two buttons leave gender unchanged.
        switch (checkedId) {
            case R.id.rb_sex_boy:
                gender = 1;
                break;
            case R.id.rb_sex_girl:
                gender = 2;
                break;
        }
    }
}
