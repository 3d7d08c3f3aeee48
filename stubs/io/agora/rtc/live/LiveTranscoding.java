// Stand-in for the Agora RTC SDK's io.agora.rtc.live.LiveTranscoding: the layout of an RTMP push
// (size, bitrate, frame rate and where each user's video goes).
package io.agora.rtc.live;

import java.util.ArrayList;
import java.util.List;

public class LiveTranscoding {
    public int width;
    public int height;
    public int videoBitrate;
    public int videoFramerate;
    public int videoGop;
    public boolean lowLatency;
    public int userCount;
    private final List<TranscodingUser> users = new ArrayList<>();

    public int addUser(TranscodingUser user) {
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).uid == user.uid) {
                users.set(i, user);
                return 0;
            }
        }
        users.add(user);
        return 0;
    }

    public List<TranscodingUser> getUsers() {
        return users;
    }

    public static class TranscodingUser {
        public int uid;
        public int x;
        public int y;
        public int width;
        public int height;
    }
}
