/*
 * Holds the nearby-user list and adapts each entry to the NearbyUserInfo interface. NearbyEntity
 * maps its fields onto the interface getters. Two of those getters derive their values from the
 * optional DynamicEntity: the sign text falls back to per_sign, and the image list is capped at
 * three.
 */
package com.dalronor.privatemodule.bean;

import android.text.TextUtils;

import com.dalronor.privatemodule.business.nearby.view.NearbyUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取附近数据
 */
public class GetNearbyListRespBean {

    private List<NearbyEntity> nearby_lists;

    public List<NearbyEntity> getNearby_lists() {
        return nearby_lists;
    }

    /**
     * Inner (non-static) class, so every entry is tied to an enclosing GetNearbyListRespBean
     * instance.
     */
    public class NearbyEntity implements NearbyUserInfo {

        private String nickname;
        private String yunxin_accid;
        private String uid;
        private String avatar;
        private String per_sign;
        private String online_status;
        private String area;
        private String gender;
        private String distance;
        private int age;
        private String anchor_grade;
        private DynamicEntity dynamic;
        
        /**
         * Has only getters. images, a single string, is kept apart from images_all, and images_all
         * is the list getDynamicImagePst reads.
         */
        public class DynamicEntity {
            private int dynamic_id;
            private String describe;

            public int getDynamic_id() {
                return dynamic_id;
            }

            public String getDescribe() {
                return describe;
            }

            public String getImages() {
                return images;
            }

            public List<String> getImages_all() {
                return images_all;
            }

            private String images;
            private List<String> images_all;
        }

        @Override
        public String GetGenderPst() {
            return gender;
        }

        @Override
        public String getAddressPst() {
            return area;
        }

        @Override
        public int getAgePst() {
            return age;
        }

        @Override
        public String getDistancePst() {
            return distance;
        }

        @Override
        public int getDynamicIdPst() {
            return dynamic.dynamic_id;
        }

        @Override
        public List<String> getDynamicImagePst() {
            // Returns null when there is no dynamic or its image list is null or empty. With more
            // than three images, a new list of the first three is built: five images give a new
            // list holding images 0 to 2. With one to three images, the dynamic's own list is
            // returned, not a copy.
            List<String> result = null;
            if (dynamic != null && dynamic.getImages_all() != null&&dynamic.getImages_all().size()>0) {
                if (dynamic.getImages_all().size() > 3) {
                    result = new ArrayList<>();
                    for (int i = 0; i < 3; i++) {
                        result.add(dynamic.getImages_all().get(i));
                    }

                } else {
                    result = dynamic.getImages_all();
                }
            }
            return result;
        }

        @Override
        public String getIUserAvatarPst() {
            return avatar;
        }

        @Override
        public String getIUserIdPst() {
            return uid;
        }

        @Override
        public String getIUserNamePst() {
            return nickname;
        }

        @Override
        public String getIUserSignPst() {
            // A non-empty dynamic description wins over per_sign. A null or empty one falls back
            // to per_sign, which may itself be null.
            if (dynamic != null && !TextUtils.isEmpty(dynamic.getDescribe())) {
                return dynamic.getDescribe();
            } else {
                return per_sign;
            }
        }

        @Override
        public String getLiveStatusPst() {
            return online_status;
        }

    }
}
