package com.zalvotix.usermanager.model;

import java.io.Serializable;

/**
 * A child tab appended by the server: the list it shows ({@code id}), its title and display style.
 */
public class AppTabAppendBean implements Serializable {
    private String id;
    private String title;
    private int show_style;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getShow_style() {
        return show_style;
    }
}
