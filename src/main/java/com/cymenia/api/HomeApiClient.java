package com.cymenia.api;

import com.cymenia.ConfigStrings;
import com.cymenia.main.bean.HelloGoddessRespBean;
import com.cymenia.main.bean.MainIndexBottomTabSettingBean;
import com.cymenia.main.bean.WonderfulRecommendBean;
import com.eldania.network.ServiceManager;
import com.zalvotix.usermanager.model.AppImageInfoBean;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.zalvotix.usermanager.model.UserInfoIndexData;

import java.util.List;

import mmmfffmfmmffm.mffmfmf.mmffffffmfmfm;
import mmmfffmfmmffm.mffmfmf.mmmmmmfmmfmff_2;
import mmmfffmfmmffm.mffmfmf.mfmmffmffmmmm.mffmfmfmfffff_2;
import mmmfffmfmmffm.mffmfmf.mfmmmmmmfmff.mffmfmfmfffff.mffmfmf_2;

/**
 *    <pre>
 *    desc   : 主页api接口
 * </pre>
 */
public class HomeApiClient {

    /**
     * 修改用户设置
     */
    public static mmffffffmfmfm<BaseNewRespBean> setUserSetting(int status) {
        return createService().setUserSetting(status+"", ConfigStrings.getString("")).mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff()).mffmfmf(mffmfmf_2.mffmfmf());
    }

    /**
     * 获取启动页图片
     */
    public static mmffffffmfmfm<BaseNewRespBean<AppImageInfoBean>> getStartImage() {
        return createService().getStartImage().mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff()).mffmfmf(mffmfmf_2.mffmfmf());
    }

    /**
     * 打招呼女神页面
     */
    public static mmffffffmfmfm<BaseNewRespBean<HelloGoddessRespBean>> getHelloGoddess() {
        return createService().getHelloGoddess().mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff()).mffmfmf(mffmfmf_2.mffmfmf());
    }

    /**
     * 打招呼
     */
    public static mmffffffmfmfm<BaseRespBean> sayHelloGoddess(String id) {
        return createService().sayHelloGoddess(id).mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff()).mffmfmf(mffmfmf_2.mffmfmf());
    }

    /**
     * 获取主页底部tab设置
     */
    public static mmffffffmfmfm<BaseNewRespBean<MainIndexBottomTabSettingBean>> getBottomTabSetting() {
        return createService().getInitIndex().mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff()).mffmfmf(mffmfmf_2.mffmfmf());
    }

    /**
     * 刷新tab接口
     */
    public static mmffffffmfmfm<BaseNewRespBean<MainIndexBottomTabSettingBean>> refreshBottomTabSetting() {
        return createService().refreshInit().mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff()).mffmfmf(mffmfmf_2.mffmfmf());
    }

    /**
     * 首页--获取用户信息
     */
    public static mmffffffmfmfm<BaseNewRespBean<UserInfoIndexData>> getUserInfo() {
        return createService().getUserInfo().mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff()).mffmfmf(mffmfmf_2.mffmfmf());
    }

    private static HomeApiService createService() {
        return ServiceManager.getInstance().getDefaultService(HomeApiService.class);
    }

    /**
     * 获取焦点图数据
     */
    public static mmffffffmfmfm<BaseNewRespBean<List<WonderfulRecommendBean>>> getFocusList() {
        return createService().getFocusList(1).mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff()).mffmfmf(mffmfmf_2.mffmfmf());
    }

    /**
     * 更新当前位置
     */
    public static mmmmmmfmmfmff_2<String> updateCurLocation(String loc) {
        return createService().updateCurLocation(loc).mffmfmfmfffff(mffmfmfmfffff_2.mffmfmfmfffff()).mffmfmf(mffmfmf_2.mffmfmf());
    }

}
