/*
 * Shows the user's progress through several verification steps and lets them open the screen for
 * each step or submit the whole application. On every start, requestData fetches the status record
 * from UserInfoApi, stores it in authenInfo and passes it to bindAuthenInfo, which sets a check
 * icon or status text per row. onClick reads that stored record, so clicks do nothing until a
 * fetch has succeeded. Each row opens its screen only for certain combinations of the overall
 * status and that row's own status. The commit button sends the application only when the record
 * meets the same completion test that bindAuthenInfo uses to style the button.
 */
package com.seltera.userinfo.business.authentication;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.seltera.userinfo.Navigator;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.GetAuthenInfoRespBean;
import com.seltera.userinfo.business.authentication.dialog.AuthResultDialog;
import com.seltera.userinfo.business.authentication.dialog.AuthSubmitDialog;

/**
 * No presenter is used; the activity calls UserInfoApi itself and keeps the last fetched record as
 * its only shared state.
 */
public class AuthenticationActivity extends YRBaseActivity implements View.OnClickListener {
    private ImageView baseOkIcon,
            typeOkIcon,
            imagesIcon,
            coverOkIcon,
            talentIcon,
            mouthIcon;

    private TextView baseAuthText,
            typeText,
            coverText,
            imagesText,
            talentText,
            mouthText,
            commitButton;

    private RelativeLayout bottomLayout;

    private TextView authenTitleText,
            authenContentText;

    /**
     * Null until the first successful fetch, and replaced after each later one; a failed fetch
     * leaves the earlier value in place.
     */
    private GetAuthenInfoRespBean authenInfo;

    /**
     * The seven click targets all route to onClick. tv_commit is both a click target and the
     * commitButton field, so the submit test and the button styling act on one view.
     */
    private void initViews() {
        findViewById(R.id.ll_base_auth).setOnClickListener(this);
        findViewById(R.id.ll_talent_rz).setOnClickListener(this);
        findViewById(R.id.ll_cover_rz).setOnClickListener(this);
        findViewById(R.id.ll_mouth_rz).setOnClickListener(this);
        findViewById(R.id.ll_images_rz).setOnClickListener(this);
        findViewById(R.id.ll_type_rz).setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);
        baseOkIcon = (ImageView) findViewById(R.id.iv_base_ok);
        typeOkIcon = (ImageView) findViewById(R.id.iv_type_ok);
        imagesIcon = (ImageView) findViewById(R.id.iv_images_rz);
        coverOkIcon = (ImageView) findViewById(R.id.iv_cover_ok);
        talentIcon = (ImageView) findViewById(R.id.iv_talent_rz);
        mouthIcon = (ImageView) findViewById(R.id.iv_mouth_rz);
        baseAuthText = (TextView) findViewById(R.id.tv_base_authentication);
        typeText = (TextView) findViewById(R.id.tv_type_rz);
        coverText = (TextView) findViewById(R.id.tv_cover);
        imagesText = (TextView) findViewById(R.id.tv_images_rz);
        talentText = (TextView) findViewById(R.id.tv_talent_rz);
        mouthText = (TextView) findViewById(R.id.tv_mouth_rz);
        commitButton = (TextView) findViewById(R.id.tv_commit);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
        authenTitleText = (TextView) findViewById(R.id.tv_authen_title);
        authenContentText = (TextView) findViewById(R.id.tv_authen_content);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_authentication;
    }

    @Override
    protected void initEventAndData(Bundle bundle) {
        // Only wires up views here; data is loaded in onStart, and bindAuthenInfo needs these
        // fields set before it runs.
        initViews();
    }

    @Override
    public void onClick(View view) {
        // 认证信息尚未加载成功
        if (authenInfo == null) {
            // Prevents null dereferences when a row is tapped before the first fetch succeeds or
            // after it has failed.
            return;
        }
        int viewId = view.getId();
        if (R.id.ll_base_auth == viewId) { // 基础认证
            // Only real-name statuses 2 and 4 open the ID screen; status 1, 3 or any other value
            // makes the tap do nothing.
            if (authenInfo.getRealname_status() == 2 || authenInfo.getRealname_status() == 4) {
                startActivity(new Intent(AuthenticationActivity.this, BaseSettingIDActivity.class));
            }

        } else if (R.id.ll_talent_rz == viewId) { // 才艺认证
            if (authenInfo.getGoddess_status() == 1) {
                // With overall status 1, video statuses -1, 0 and 2 route to the remark string.
                // With status 2 only -1 and 2 do, so a row at 0 under status 2 ignores the tap.
                if (authenInfo.getGoddess_auth_video_status() == -1 || authenInfo.getGoddess_auth_video_status() == 0|| authenInfo.getGoddess_auth_video_status() == 2) {
                    Navigator.routeWithString(mContext, authenInfo.getGoddess_auth_video_remark());
                }
            } else if (authenInfo.getGoddess_status() == 2) {
                if (authenInfo.getGoddess_auth_video_status() == -1 || authenInfo.getGoddess_auth_video_status() == 2) {
                    Navigator.routeWithString(mContext, authenInfo.getGoddess_auth_video_remark());
                }
            }
        } else if (R.id.ll_cover_rz == viewId) { // 封面认证
            if (authenInfo.getGoddess_status() == 1) {
                // Under overall status 1, cover status 1 can still be reopened; under status 2 it
                // cannot. The 1 passed to openAuthUpdate is the value this row sends, while the
                // mouth row sends 2 to the same method.
                if (authenInfo.getCall_image_status() == 1 || authenInfo.getCall_image_status() == -1 || authenInfo.getCall_image_status() == 2) {
                    Navigator.openAuthUpdate(mContext, 1, authenInfo.getCall_image_remark());
                }

            } else if (authenInfo.getGoddess_status() == 2) {
                if (authenInfo.getCall_image_status() == -1 || authenInfo.getCall_image_status() == 2) {
                    Navigator.openAuthUpdate(mContext, 1, authenInfo.getCall_image_remark());
                }
            }

        } else if (R.id.ll_mouth_rz == viewId) { // 出音认证
            int goddessStatus = authenInfo.getGoddess_status();

            if (goddessStatus == 1) {
                if (authenInfo.getCall_video_status() == -1 || authenInfo.getCall_video_status() == 1 || authenInfo.getCall_video_status() == 2) {
                    Navigator.openAuthUpdate(mContext, 2, authenInfo.getCall_video_remark());
                }

            } else if (goddessStatus == 2 || goddessStatus == 4) {
                if (authenInfo.getCall_video_status() == -1 || authenInfo.getCall_video_status() == 2) {
                    Navigator.openAuthUpdate(mContext, 2, authenInfo.getCall_video_remark());
                }
            }


        } else if (R.id.ll_images_rz == viewId) { // 露点认证
            if (authenInfo.getGoddess_status() == 1) {
                // Image statuses 0, -1 and 2 open the live screen under overall status 1; under
                // status 2, 0 is left out.
                if (authenInfo.getGoddess_auth_image_status() == 0 || authenInfo.getGoddess_auth_image_status() == -1 || authenInfo.getGoddess_auth_image_status() == 2) {
                    Navigator.openAuthLive(mContext, authenInfo.getGoddess_auth_image_remark());
                }

            } else if (authenInfo.getGoddess_status() == 2) {
                if (authenInfo.getGoddess_auth_image_status() == -1 || authenInfo.getGoddess_auth_image_status() == 2) {
                    Navigator.openAuthLive(mContext, authenInfo.getGoddess_auth_image_remark());
                }

            }
        } else if (R.id.ll_type_rz == viewId) { // 身份认证
            // Only a negative join status opens the screen; 0 and positive values leave the tap
            // ignored.
            if (authenInfo.getJoin_status() < 0) {
                Navigator.openAccountUnRegDetail(mContext);
            }
        } else if (R.id.tv_commit == viewId) {
            // This five-part test must match the one in bindAuthenInfo, or the button would look
            // enabled without submitting, or the reverse. Call video status is not part of it.
            // Example: realname 1, cover 1, video 0, image 0, join 3 passes; join 0 fails.
            if (authenInfo.getRealname_status() == 1 && authenInfo.getCall_image_status() == 1 && authenInfo.getGoddess_auth_video_status() == 0 && authenInfo.getGoddess_auth_image_status() == 0 && authenInfo.getJoin_status() > 0) {
                //通知后台，用户已经完成所有操作
                UserInfoApi.applyGoddessAuth()
                        .compose(RespTransformers.<Void>unwrapNewResp())
                        .subscribe(new BaseObserver<Void>(this, mCompositeDisposable) {

                            @Override
                            public void handleException(Throwable t, String c, String m) {
                                AuthenticationActivity.this.hideLoadingView();
                                AuthenticationActivity.this.toastMessage(m);
                            }

                            @Override
                            public void handleResult(Void rep) {
                                AuthenticationActivity.this.hideLoadingView();
                                // The dialog's two texts come from ConfigStrings, like the other
                                // labels on this screen.
                                Dialog resultDialog = new AuthResultDialog(AuthenticationActivity.this.mContext, ConfigStrings.getString(""), ConfigStrings.getString(""));
                                resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // Closing the result dialog in any way ends the activity,
                                        // so the user never returns to a stale status screen after
                                        // submitting.
                                        AuthenticationActivity.this.finish();
                                    }
                                });
                                resultDialog.show();
                            }
                        });
            }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Running in onStart rather than once at creation refreshes the rows whenever the user
        // comes back from one of the step screens opened by onClick.
        requestData();

    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    public void requestData() {
        showLoadingView();
        UserInfoApi.getAuthenInfo()
                .compose(RespTransformers.<GetAuthenInfoRespBean>unwrapNewResp())
                .subscribe(new BaseObserver<GetAuthenInfoRespBean>(this, mCompositeDisposable) {

                    @Override
                    public void handleException(Throwable t, String c, String m) {
                        // On failure only the loading view is hidden; the rows keep whatever an
                        // earlier bind set, and authenInfo is unchanged.
                        AuthenticationActivity.this.hideLoadingView();
                    }

                    @Override
                    public void handleResult(GetAuthenInfoRespBean rep) {
                        AuthenticationActivity.this.hideLoadingView();
                        // Stored before binding so onClick sees the same record the rows were
                        // drawn from.
                        authenInfo = rep;
                        bindAuthenInfo(authenInfo);
                    }
                });
    }

    /**
     * Each switch below sets only some properties per case. For example, cover status 2 changes
     * just the text, so icon and text visibility set by an earlier bind in this activity stay as
     * they were.
     */
    public void bindAuthenInfo(GetAuthenInfoRespBean authenInfo) {
        //基础认证
        int realnameStatus = authenInfo.getRealname_status();
        switch (realnameStatus) {
            case 1:
                // INVISIBLE rather than GONE keeps the text's space, so the row layout does not
                // shift when the icon appears.
                baseOkIcon.setVisibility(View.VISIBLE);
                baseAuthText.setVisibility(View.INVISIBLE);
                break;
            case 3:
                baseAuthText.setText(ConfigStrings.getString(""));
                break;
            case 4:
                baseAuthText.setText(ConfigStrings.getString(""));
                break;
            default:
                baseAuthText.setText(ConfigStrings.getString(""));
                break;
        }
        //身份认证
        if (authenInfo.getJoin_status() > 0) {
            typeOkIcon.setVisibility(View.VISIBLE);
            typeText.setVisibility(View.INVISIBLE);
        }
        //封面认证
        int callImageStatus = authenInfo.getCall_image_status();
        switch (callImageStatus) {
            case 1:
                coverOkIcon.setVisibility(View.VISIBLE);
                coverText.setVisibility(View.INVISIBLE);
                break;
            case 2:
                coverText.setText(ConfigStrings.getString(""));
                break;
            // Only case 0 explicitly hides the icon and shows the text again, undoing a previous
            // status-1 bind.
            case 0:
                coverText.setText(ConfigStrings.getString(""));
                coverOkIcon.setVisibility(View.GONE);
                coverText.setVisibility(View.VISIBLE);
                break;
            default:
                coverText.setText(ConfigStrings.getString(""));
                break;
        }

        //露点认证
        int goddessAuthImageStatus = authenInfo.getGoddess_auth_image_status();
        switch (goddessAuthImageStatus) {
            // For this row and the talent row, the icon shows at status 0, whereas the real-name,
            // cover and mouth rows show it at status 1.
            case 0:
                imagesIcon.setVisibility(View.VISIBLE);
                imagesText.setVisibility(View.INVISIBLE);
                break;
            case 1:
                imagesIcon.setVisibility(View.GONE);
                imagesText.setVisibility(View.VISIBLE);
                imagesText.setText(ConfigStrings.getString(""));
                break;
            case 2:
                imagesText.setText(ConfigStrings.getString(""));
                break;
            default:
                imagesText.setText(ConfigStrings.getString(""));
                break;
        }

        //才艺认证
        int goddessAuthVideoStatus = authenInfo.getGoddess_auth_video_status();
        switch (goddessAuthVideoStatus) {
            case 0:
                talentIcon.setVisibility(View.VISIBLE);
                talentText.setVisibility(View.INVISIBLE);
                break;
            case 1:
                talentIcon.setVisibility(View.GONE);
                talentText.setVisibility(View.VISIBLE);
                talentText.setText(ConfigStrings.getString(""));
                break;
            case 2:
                talentText.setText(ConfigStrings.getString(""));
                break;
            default:
                talentText.setText(ConfigStrings.getString(""));
                break;
        }

        //出音认证
        int callVideoStatus = authenInfo.getCall_video_status();
        switch (callVideoStatus) {
            case 0:
                // Here status 0 is the explicit reset case and 1 shows the icon, the reverse of
                // the images and talent rows.
                mouthIcon.setVisibility(View.GONE);
                mouthText.setVisibility(View.VISIBLE);
                mouthText.setText(ConfigStrings.getString(""));
                break;
            case 1:
                mouthIcon.setVisibility(View.VISIBLE);
                mouthText.setVisibility(View.INVISIBLE);
                break;
            case 2:
                mouthText.setText(ConfigStrings.getString(""));
                break;
            default:
                mouthText.setText(ConfigStrings.getString(""));
                break;
        }

        //总状态
        int goddessStatus = authenInfo.getGoddess_status();
        switch (goddessStatus) {
            case 1:
                // Overall status 1 hides the whole bottom area, commit button included, and fills
                // the header texts instead.
                bottomLayout.setVisibility(View.GONE);
                authenTitleText.setText(ConfigStrings.getString(""));
                authenContentText.setText(ConfigStrings.getString(""));
                break;
            case 3:
                commitButton.setText(ConfigStrings.getString(""));
                break;
            case 4:
                // A new dialog is created and shown on every bind, so with overall status 4 it
                // appears each time the activity starts.
                Dialog authSubmitDialog = new AuthSubmitDialog(mContext, ConfigStrings.getString(""), ConfigStrings.getString(""));
                authSubmitDialog.show();
                break;
            default:
                commitButton.setText(ConfigStrings.getString(""));
                break;

        }
        //提交审核
        if (authenInfo.getRealname_status() == 1 && authenInfo.getCall_image_status() == 1 && authenInfo.getGoddess_auth_video_status() == 0 && authenInfo.getGoddess_auth_image_status() == 0 && authenInfo.getJoin_status() > 0) {
            commitButton.setBackgroundResource(R.drawable.userinfo_authentication_submit_success);
            // The color is applied only when the configured string is non-empty; Color.parseColor
            // throws IllegalArgumentException for a string it cannot parse.
            if (!TextUtils.isEmpty(ConfigStrings.getString(""))) commitButton.setTextColor(Color.parseColor(ConfigStrings.getString("")));
        }
    }
}
