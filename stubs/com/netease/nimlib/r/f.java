// Stand-in for the NIM IM SDK's obfuscated per-account flag record com.netease.nimlib.r.f (only in NetEase's AAR), as
// nimlib.r.c reads and writes it: account (a), two on/off flags (b, c; set with a(int) and b(int)) and two times
// (d, e; set with a(long) and b(long)).
package com.netease.nimlib.r;

public class f {
    private String account;
    private int flag1;
    private int flag2;
    private long time1;
    private long time2;

    public f() {
    }

    public f(String account, int flag1, int flag2, long time1, long time2) {
        this.account = account;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.time1 = time1;
        this.time2 = time2;
    }

    public String a() {
        return account;
    }

    public void a(String account) {
        this.account = account;
    }

    public boolean b() {
        return flag1 == 1;
    }

    public void a(int flag) {
        this.flag1 = flag;
    }

    public boolean c() {
        return flag2 == 1;
    }

    public void b(int flag) {
        this.flag2 = flag;
    }

    public long d() {
        return time1;
    }

    public void a(long time) {
        this.time1 = time;
    }

    public long e() {
        return time2;
    }

    public void b(long time) {
        this.time2 = time;
    }
}
