// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.settings.SettingsServiceObserver (not served with this API): the observer service of settings; the app subscribes to none of its events.
package com.netease.nimlib.sdk.settings;

@com.netease.nimlib.j.d
public interface SettingsServiceObserver {
}
