package com.seltera.userinfo.event;

/** Posted when the settings data changed elsewhere: the settings screen reloads my data. */
public class RefreshSettingDataEvent {
}
