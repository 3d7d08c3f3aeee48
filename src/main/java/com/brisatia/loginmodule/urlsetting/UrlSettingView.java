/*
 * View contract for the URL settings screen: receives the available server configs and the current
 * address.
 */
package com.brisatia.loginmodule.urlsetting;

import com.mivomex.base.mvp.BaseView;
import com.mivomex.base.config.ServerConfig;

import java.util.List;

public interface UrlSettingView extends BaseView {
    void setUrlList(List<ServerConfig> list);

    void setCurrentUrl(String url);
}
