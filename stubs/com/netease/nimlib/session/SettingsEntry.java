// Stand-in for the NIM IM SDK's own com.netease.nimlib.session.SettingsEntry (missing from the checkout): the name
// SettingsPrefs gives the stored push setting, session.PushConfig: quiet time on/off, start and stop (hour and minute,
// in NoDisturbConfig), the switch that hides the message text (secondary) and one further switch.
package com.netease.nimlib.session;

public class SettingsEntry extends PushConfig {
    private boolean extraEnabled;

    public boolean isSecondaryEnabled() {
        return isShowNoDetail();
    }

    public void setSecondaryEnabled(boolean secondaryEnabled) {
        setShowNoDetail(secondaryEnabled);
    }

    public boolean isExtraEnabled() {
        return extraEnabled;
    }

    public void setExtraEnabled(boolean extraEnabled) {
        this.extraEnabled = extraEnabled;
    }
}
