/*
 * Describes one avatar entry (image address, uid, anchor flag and grade), all fixed at
 * construction because only getters exist.
 */
package com.zenrivio.agora.bean;

import java.util.Objects;

public class HeadImageBean implements java.io.Serializable {//头像类
    private String avatar;//头像
    private String uid;//id
    private int is_anchor;//是否是主播 0 不是 1是
    private int grade;//等级

    public int getGrade() {
        return grade;
    }

    public int getIs_anchor() {
        return is_anchor;
    }

    public String getUid() {
        return uid;
    }

    public HeadImageBean(String avatar, String uid, int is_anchor, int grade) {
        this.avatar=avatar;
        this.uid=uid;
        this.is_anchor=is_anchor;
        this.grade=grade;
    }

    /**
     * Identity is uid alone: two entries with equal uid, including both null, are equal even if
     * avatar, anchor flag or grade differ. A subclass instance never matches, because the classes
     * must be identical.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || HeadImageBean.class != obj.getClass()) {
            return false;
        }
        HeadImageBean other = (HeadImageBean) obj;
        return Objects.equals(uid, other.uid);
    }

    /**
     * Hashes only uid, matching equals, so hash sets and maps collapse entries that share a uid.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(uid);
    }

    public String getAvatar() {
        return avatar;
    }
}
