package com.zenrivio.agora.bean;

/**
 * Reply data of a LiveApi call (the fields its readers use).
 */
public class PKSettingBean {
    private int pk_assign_status;
    private int pk_rand_status;
    private int pk_rank_status;

    public int getPk_assign_status() {
        return pk_assign_status;
    }

    public int getPk_rand_status() {
        return pk_rand_status;
    }

    public int getPk_rank_status() {
        return pk_rank_status;
    }
}
