/*
 * Fills the URL setting view from shared state and persists the user's choice. init pushes the
 * domain list from AppContext and the stored URL from PreferenceStore to the view; changeUrl saves
 * first, then updates the view and toasts.
 */
package com.brisatia.loginmodule.urlsetting;

import android.content.Context;

import com.mivomex.base.AppContext;
import com.mivomex.base.mvp.BaseMvpPresenter;
import com.mivomex.base.config.PreferenceStore;
import com.mivomex.base.config.ServerConfig;
import com.mmff.ffmm.R;

import java.util.List;

public class UrlSettingPresenterImpl extends BaseMvpPresenter<UrlSettingView> implements UrlSettingPresenter {


    public UrlSettingPresenterImpl(Context context, UrlSettingView view) {
        super(context, view);
    }


    @Override
    public void init() {
        // 初始化域名列表
        List<ServerConfig> list = AppContext.getInstance().getDomainList();
        mView.setUrlList(list);
        // 读取上次保存的链接地址
        String url = PreferenceStore.readValue(mContext);
        mView.setCurrentUrl(url);
    }

    /**
     * 切换链接地址
     */
    @Override
    public void changeUrl(String url) {
        // 改变链接地址
        PreferenceStore.saveValue(mContext, url);

        // Saving comes before the view update, so the shown URL matches what init would read back
        // later.
        mView.setCurrentUrl(url);

        mView.toastMessage(mContext.getString(R.string.login_change_url_need_reboot_app));
    }


}
