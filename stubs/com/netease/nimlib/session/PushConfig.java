// Stand-in for the NIM IM SDK's own com.netease.nimlib.session.PushConfig (missing from the checkout; not the
// checkout's mixpush.model.PushConfig): the stored push setting of the login: the quiet time (NoDisturbConfig; on
// while it is open) and whether pushes hide the message text. SettingsPrefs stores it under the name SettingsEntry.
package com.netease.nimlib.session;

import com.netease.nimlib.sdk.settings.model.NoDisturbConfig;

public class PushConfig extends NoDisturbConfig {
    private boolean showNoDetail;

    public boolean isEnabled() {
        return isOpen();
    }

    public boolean isShowNoDetail() {
        return showNoDetail;
    }

    public void setShowNoDetail(boolean showNoDetail) {
        this.showNoDetail = showNoDetail;
    }
}
