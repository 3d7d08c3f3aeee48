package com.seltera.userinfo.bean;

import java.util.List;

/** Response data of the user API (field names as the server sends them). */
public class GetCommentTagListRespBean {

    public static class TagBean {
        private String title;
        private int num;

        public String getTitle() {
            return title;
        }

        public int getNum() {
            return num;
        }
    }
}
