package com.seltera.userinfo.bean;

import java.util.List;

/** Response data of the user API (field names as the server sends them). */
public class GetCallListsItemResp {

    public static class CallListsItem {
        private String user_id;
        private String nickname;
        private String avatar;
        private String create_time;

        public String getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
