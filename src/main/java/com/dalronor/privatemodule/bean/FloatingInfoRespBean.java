package com.dalronor.privatemodule.bean;

/**
 * The private page's floating window: its picture (none for a user who should not see it).
 */
public class FloatingInfoRespBean {

    public static class DataBean {
        private String cover;

        public String getCover() {
            return cover;
        }
    }
}
