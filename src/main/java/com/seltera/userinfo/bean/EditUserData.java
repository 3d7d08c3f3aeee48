/*
 * Holds a user's editable profile as the server sends it and lets an edit screen change nickname,
 * gender, age, signature, profession tags and personal tags on the object. Avatar, height, weight,
 * contact ids, tips, modify status and album have only getters. Album entries use the nested
 * JsonAlbum, which has a String id and one image, unlike the top-level JsonAlbum class in this
 * package.
 */
package com.seltera.userinfo.bean;

import java.util.List;

/** Response data of the user API (field names as the server sends them). */
public class EditUserData {
    private String user_id;
    private String avatar;
    private String nickname;
    private int gender;
    private int age;
    private String per_sign;
    /**
     * Height and weight stay strings, so any unit or formatting is whatever the server sent.
     */
    private String height;
    private String weight;
    /**
     * A single string, while my_tags below is a list of separate tags.
     */
    private String profession_tags;
    private List<String> my_tags;
    private String wechat;
    private String qq;
    private String tips;
    private int modify_status;
    private List<JsonAlbum> album;

    public String getUser_id() {
        return user_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getPer_sign() {
        return per_sign;
    }

    public void setPer_sign(String per_sign) {
        this.per_sign = per_sign;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getProfession_tags() {
        return profession_tags;
    }

    public void setProfession_tags(String profession_tags) {
        this.profession_tags = profession_tags;
    }

    public List<String> getMy_tags() {
        return my_tags;
    }

    public void setMy_tags(List<String> my_tags) {
        // Stores the given list itself, so later changes to that list show through this object.
        this.my_tags = my_tags;
    }

    public String getWechat() {
        return wechat;
    }

    public String getQq() {
        return qq;
    }

    public String getTips() {
        return tips;
    }

    public int getModify_status() {
        return modify_status;
    }

    public List<JsonAlbum> getAlbum() {
        return album;
    }

    /**
     * Inside EditUserData the name JsonAlbum resolves to this nested class, so getAlbum returns
     * these entries and not the package-level JsonAlbum.
     */
    public static class JsonAlbum {
        private String id;
        private String images;

        public String getId() {
            return id;
        }

        public String getImages() {
            return images;
        }
    }
}
