// Stand-in for the NIM IM SDK's own com.netease.nimlib.session.request.settings.SetNoDisturbTask (missing from the
// checkout): asks the server to take the push setting (quiet time on/off, start, stop; hide the message text); once
// the server takes it, it is the stored one (SettingsPrefs).
package com.netease.nimlib.session.request.settings;

import com.netease.nimlib.push.packet.pack.Packer;
import com.netease.nimlib.session.PushConfig;
import com.netease.nimlib.session.SettingsEntry;
import com.netease.nimlib.session.SettingsPrefs;
import com.netease.nimlib.session.request.Request;
import com.netease.nimlib.session.response.Response;

public class SetNoDisturbTask extends Request {
    private final PushConfig config;

    public SetNoDisturbTask(PushConfig config) {
        super(3, 8);
        this.config = config;
    }

    @Override
    public Packer toPacket() {
        Packer packer = new Packer();
        packer.put(config.isOpen());
        packer.put(config.getStartTime());
        packer.put(config.getStopTime());
        packer.put(config.isShowNoDetail());
        return packer;
    }

    @Override
    public void onAnswer(Response response) {
        if (response.isSuccess() && config instanceof SettingsEntry) {
            SettingsPrefs.saveConfig((SettingsEntry) config);
        }
    }
}
