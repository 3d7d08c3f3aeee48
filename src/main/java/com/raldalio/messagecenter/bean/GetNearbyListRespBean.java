/*
 * Holds a nearby-users list whose entries are exposed through the NearbyUserItem interface. Each
 * NearbyEntity maps its own fields onto that interface. It may also carry a DynamicEntity whose
 * data takes priority: a non-empty description replaces the profile signature, and at most three
 * of its images are exposed as a preview.
 */
package com.raldalio.messagecenter.bean;

import android.text.TextUtils;

import com.raldalio.messagecenter.business.nearby.view.NearbyUserItem;

import java.util.ArrayList;
import java.util.List;

public class GetNearbyListRespBean {

    private List<NearbyEntity> nearby_lists;

    /**
     * The raw cast returns the same list object viewed as List<NearbyUserItem>, without copying
     * it. This holds because every NearbyEntity implements NearbyUserItem, and the result is null
     * when nearby_lists was never filled.
     */
    public List<NearbyUserItem> getNearby_lists() {
        return (List) nearby_lists;
    }

    /**
     * Inner (non-static) class whose overrides rename fields for the interface: area is returned
     * by getAddress, online_status by getLiveStatus and uid by getIUserId.
     */
    public class NearbyEntity implements NearbyUserItem {
        private int age;
        private String anchor_grade;
        private String area;
        private String avatar;
        private String distance;
        private String gender;
        private String nickname;
        private String online_status;
        private String per_sign;
        private String uid;
        private String yunxin_accid;
        private DynamicEntity dynamic;

        @Override
        public String GetGender() {
            return gender;
        }

        @Override
        public int getDynamicId() {
            return dynamic.dynamic_id;
        }

        @Override
        public String getAddress() {
            return area;
        }

        @Override
        public int getAge() {
            return age;
        }

        @Override
        public String getDistance() {
            return distance;
        }

        @Override
        public List<String> getDynamicImage() {
            // Returns null when there is no dynamic, no image list or an empty one. With more than
            // three images it returns a new list of the first three; for example, 5 images give
            // items 0, 1 and 2. With 1 to 3 images it returns the entity's own list.
            if( dynamic != null && dynamic.getImages_all() != null && dynamic.getImages_all().size()>0) {
                if (dynamic.getImages_all().size() > 3) {
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < 3; i++) {
                        list.add(dynamic.getImages_all().get(i));
                    }
                    return list;
                } else {
                    return dynamic.getImages_all();
                }
            }else {
                return null;
            }
        }

        @Override
        public String getIUserAvatar() {
            return avatar;
        }

        @Override
        public String getIUserId() {
            return uid;
        }

        @Override
        public String getIUserName() {
            return nickname;
        }

        @Override
        public String getIUserSign() {
            // A null or empty describe, or no dynamic at all, falls back to per_sign, which may
            // itself be null.
            if( dynamic != null &&  !TextUtils.isEmpty(dynamic.getDescribe()) ){
                return dynamic.getDescribe();
            }
            return per_sign;
        }

        @Override
        public String getLiveStatus() {
            return online_status;
        }

        /**
         * Nested inside NearbyEntity, so each instance is tied to an enclosing entity. getImages
         * returns the single images string, separate from the images_all list used by
         * getDynamicImage.
         */
        public class DynamicEntity {
            public String getDescribe() {
                return describe;
            }

            public int getDynamic_id() {
                return dynamic_id;
            }
            public String getImages() {
                return images;
            }
            public List<String> getImages_all() {
                return images_all;
            }

            private String describe;
            private int dynamic_id;
            private String images;
            private List<String> images_all;
        }
    }
}
