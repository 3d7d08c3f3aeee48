// Stand-in for the NIM IM SDK's obfuscated user-info record com.netease.nimlib.r.b (only in NetEase's AAR), as
// nimlib.r.e reads and writes it: the profile fields (set with a..h), the gender (a()) and update time (b()).
package com.netease.nimlib.r;

import com.netease.nimlib.session.impl.UserRecord;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.Map;

/**
 * Holds one user's profile fields, set through the overloaded one-letter setters and read through
 * the NimUserInfo getters; a() gives 0 when no gender was set, and b() gives the stored update
 * time.
 */
public class b implements NimUserInfo {
    private String account;
    private String name;
    private String avatar;
    private String signature;
    private Integer gender;
    private String email;
    private String birthday;
    private String mobile;
    private String extension;
    private long updateTime;

    public void a(String account) {
        this.account = account;
    }

    public void b(String name) {
        this.name = name;
    }

    public void c(String avatar) {
        this.avatar = avatar;
    }

    public void d(String signature) {
        this.signature = signature;
    }

    public void a(Integer gender) {
        this.gender = gender;
    }

    public void e(String email) {
        this.email = email;
    }

    public void f(String birthday) {
        this.birthday = birthday;
    }

    public void g(String mobile) {
        this.mobile = mobile;
    }

    public void h(String extension) {
        this.extension = extension;
    }

    public void a(long updateTime) {
        this.updateTime = updateTime;
    }

    public int a() {
        return gender == null ? 0 : gender;
    }

    public long b() {
        return updateTime;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public String getSignature() {
        return signature;
    }

    public String getEmail() {
        return email;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getMobile() {
        return mobile;
    }

    @Override
    public String getExtension() {
        return extension;
    }

    @Override
    public Map<String, Object> getExtensionMap() {
        return new UserRecord(account, name, avatar, extension).getExtensionMap();
    }
}
