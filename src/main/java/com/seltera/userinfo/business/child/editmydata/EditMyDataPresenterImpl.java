/*
 * Presenter for the edit-profile screen. init fetches the editable data and hands it to the view's
 * showUserData, and each field setter sends its value in one request through save. A successful
 * save refreshes settings data through SettingRefreshHelper, while a successful avatar upload
 * calls init again so the view gets fresh data. All subscriptions join mCompositeDisposable and
 * every failure handler here is empty, so an error changes nothing on screen from this class.
 */
package com.seltera.userinfo.business.child.editmydata;

import android.content.Context;

import com.mivomex.base.mvp.BasePresenter2;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.seltera.userinfo.SettingRefreshHelper;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.EditUserData;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.BaseRespBean;

import java.io.File;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Edit-profile presenter: loads my editable data, and saves each field the screen hands over (the screen calls
 * these setters by their own mapping: see EditMyDataActivity.onActivityResult) through /v1/user/setting; the
 * avatar is uploaded to /v1/upload/avatar.
 */
public class EditMyDataPresenterImpl extends BasePresenter2<UserDataView> implements EditDataView {

    /**
     * The view receives showUserData and is also passed to each BaseObserver this presenter
     * creates.
     */
    public EditMyDataPresenterImpl(Context context, UserDataView view) {
        super(context, view);
    }

    @Override
    public void init() {
        UserInfoApi.getEditUserData().compose(RespTransformers.<EditUserData>unwrapNewResp())
                .subscribe(new BaseObserver<EditUserData>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(EditUserData data) {
                        mView.showUserData(data);
                    }

                    // A failed load leaves the view as it was; this handler shows no empty state
                    // or message.
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                    }
                });
    }

    /**
     * This is the shared path for the text fields. It unwraps the code response and, only on
     * success, refreshes settings data; the screen's own data is not reloaded.
     */
    private void save(Observable<BaseNewRespBean> call) {
        call.map(RespTransformers.unwrapCodeResp())
                .subscribe(new BaseObserver<BaseNewRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(BaseNewRespBean resp) {
                        SettingRefreshHelper.refreshSettingData();
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                    }
                });
    }

    @Override
    public void setNickname(String nickname) {
        // Each setter forwards its value unchanged to one UserInfoApi call and passes that call to
        // save.
        save(UserInfoApi.storeSetting(nickname));
    }

    @Override
    public void setGender(String gender) {
        save(UserInfoApi.applySetting(gender));
    }

    @Override
    public void setBirthday(String birthday) {
        save(UserInfoApi.storeSetting(birthday));
    }

    @Override
    public void setHeight(String height) {
        save(UserInfoApi.changeSetting(height));
    }

    @Override
    public void setWeight(String weight) {
        save(UserInfoApi.modifySetting(weight));
    }

    @Override
    public void setSignature(String signature) {
        save(UserInfoApi.putSetting(signature));
    }

    @Override
    public void setPhone(String phone) {
        save(UserInfoApi.saveSetting(phone));
    }

    @Override
    public void setWechat(String wechat) {
        save(UserInfoApi.setUserSetting(wechat));
    }

    /** Uploads the picked avatar file. */
    @Override
    public void setEmail(String path) {
        // The file at path is sent as a multipart part named "avatar", keeping the file's own
        // name, with an image media type.
        File file = new File(path);
        MultipartBody.Part part = MultipartBody.Part.createFormData("avatar", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
        UserInfoApi.uploadAvatar(part).map(RespTransformers.<BaseRespBean>unwrapBaseResp())
                .subscribe(new BaseObserver<BaseRespBean>(mView, mCompositeDisposable) {
                    @Override
                    public void handleResult(BaseRespBean resp) {
                        // Reloads the editable data after the upload, so the view receives the
                        // updated profile.
                        init();
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                    }
                });
    }
}
