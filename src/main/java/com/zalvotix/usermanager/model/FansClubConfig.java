/*
 * Holds two int switches with getters only; without setters both stay 0 unless set through
 * reflection.
 */
package com.zalvotix.usermanager.model;

import java.io.Serializable;

public class FansClubConfig implements Serializable {

    private int open_guard;
    private int open_fans;

    public int getOpen_fans() {
        return open_fans;
    }

    public int getOpen_guard() {
        return open_guard;
    }
}
