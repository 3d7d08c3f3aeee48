/*
 * Posts a new RefreshSettingDataEvent on the default EventBus, delivering it to each subscriber
 * currently registered for that event type.
 */
package com.seltera.userinfo;

import com.seltera.userinfo.event.RefreshSettingDataEvent;

import org.greenrobot.eventbus.EventBus;

public class SettingRefreshHelper {
    //设置刷新
    public static void refreshSettingData(){
        EventBus.getDefault().post(new RefreshSettingDataEvent());
    }
}
