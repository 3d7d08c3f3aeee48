/*
 * Holds four server-sent groups, the launch info and three image groups whose images are plain
 * strings; each is read through a getter and stays null when the answer leaves it out. There are
 * no setters, so nothing here changes the values.
 */
package com.zalvotix.usermanager.model;

import java.io.Serializable;

/**
 * Server-configured images and launch settings: the login/launch info, and the images of the
 * make-friend ({@code jy}), private ({@code sf}) and recharge pages.
 */
public class AppImageInfoBean implements Serializable {
    private LaunchInfoRespBeanNew login;
    private JyImages jy;
    private SfImages sf;
    private RechargeImages recharge;

    public LaunchInfoRespBeanNew getLogin() {
        return login;
    }

    public JyImages getJy() {
        return jy;
    }

    public SfImages getSf() {
        return sf;
    }

    public RechargeImages getRecharge() {
        return recharge;
    }

    /**
     * The nested groups are Serializable so the whole bean can go through Java serialization,
     * which fails on any member that is not.
     */
    public static class JyImages implements Serializable {
        private String yjdzh;

        public String getYjdzh() {
            return yjdzh;
        }
    }

    public static class SfImages implements Serializable {
        private String jctj;

        public String getJctj() {
            return jctj;
        }
    }

    public static class RechargeImages implements Serializable {
        private String hycz;
        private String mbcz;
        private String mzcz;

        public String getHycz() {
            return hycz;
        }

        public String getMbcz() {
            return mbcz;
        }

        public String getMzcz() {
            return mzcz;
        }
    }
}
