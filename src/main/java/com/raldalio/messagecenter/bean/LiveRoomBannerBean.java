/*
 * Banner data with the same image, jump, title and scale fields as AvchatGitBannerData, plus a
 * list of rank entries and a separately stored rank entry currently shown. Only scale, rank_lists
 * and the current item have setters.
 */
package com.raldalio.messagecenter.bean;

import java.util.List;

public class LiveRoomBannerBean {

    private String images;
    private String images_small;
    private int type;
    private int jump_type;
    private int jump_id;
    private String url;
    private int is_festival;
    private String title;
    private String scale;
    /**
     * Set on its own through setCurrentShowRankItem. Nothing here keeps it in step with
     * rank_lists, so it may refer to an entry that is no longer in the list, or be null while the
     * list is not.
     */
    private Rank_listsEntity currentShowRankItem;
    private List<Rank_listsEntity> rank_lists;

    public Rank_listsEntity getCurrentShowRankItem() {
        return currentShowRankItem;
    }

    public String getImages() {
        return images;
    }

    public String getImages_small() {
        return images_small;
    }

    public int getIs_festival() {
        return is_festival;
    }

    public int getJump_id() {
        return jump_id;
    }

    public int getJump_type() {
        return jump_type;
    }

    public List<Rank_listsEntity> getRank_lists() {
        return rank_lists;
    }

    public String getScale() {
        return scale;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setCurrentShowRankItem(Rank_listsEntity currentShowRankItem) {
        this.currentShowRankItem = currentShowRankItem;
    }

    /**
     * Stores the list reference as given; getRank_lists returns that same list.
     */
    public void setRank_lists(List<Rank_listsEntity> rank_lists) {
        this.rank_lists = rank_lists;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    /**
     * Inner (non-static) class, so each rank entry needs an enclosing LiveRoomBannerBean instance.
     * It has getters only, so its values keep 0 or null unless written directly.
     */
    public class Rank_listsEntity {

        /**
         * current_credit and next_credit are stored side by side as ints; no method here derives
         * the gap or progress between them.
         */
        private int current_credit;
        private int next_credit;
        private int no;
        private String rank_name;
        private String unit;

        public int getCurrent_credit() {
            return current_credit;
        }

        public int getNext_credit() {
            return next_credit;
        }

        public int getNo() {
            return no;
        }

        public String getRank_name() {
            return rank_name;
        }

        public String getUnit() {
            return unit;
        }

    }
}
