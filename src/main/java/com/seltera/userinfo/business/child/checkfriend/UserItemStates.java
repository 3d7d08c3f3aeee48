package com.seltera.userinfo.business.child.checkfriend;

/** The words the user lists show for a user's online_status (1 online, 2 busy, 3 offline, 4 live). */
final class UserItemStates {
    private UserItemStates() {
    }

    static String onlineText(int status) {
        switch (status) {
            case 1:
                return "Online";
            case 2:
                return "Busy";
            case 4:
                return "Live";
            default:
                return "Offline";
        }
    }
}
