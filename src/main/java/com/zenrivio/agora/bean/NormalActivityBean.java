package com.zenrivio.agora.bean;

import java.util.List;

/**
 * An activity notice in a room's chat (an award, a rank change): its text with {{name}} places for the
 * users it names, and its look and button (icon, colour, button text and what the button opens).
 */
public class NormalActivityBean {
    private String text;
    private List<ParamsEntity> params;
    private ExtEntity ext;

    public String getText() {
        return text;
    }

    public List<ParamsEntity> getParams() {
        return params;
    }

    public ExtEntity getExt() {
        return ext;
    }

    public static class ParamsEntity {
        private String uid;
        private String nickname;
        private String vname;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getVname() {
            return vname;
        }
    }

    public static class ExtEntity {
        private String icon;
        private String color;
        private String text;
        private int type;
        private String url;
        private String scale;
        private String live_record_id;

        public String getIcon() {
            return icon;
        }

        public String getColor() {
            return color;
        }

        public String getText() {
            return text;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getScale() {
            return scale;
        }

        public String getLive_record_id() {
            return live_record_id;
        }
    }
}
