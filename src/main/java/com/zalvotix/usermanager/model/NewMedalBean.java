/*
 * Holds img2 and aspect_type, set once by the constructor, which accepts nulls, and never changed
 * because there are no setters.
 */
package com.zalvotix.usermanager.model;

public class NewMedalBean {
    private String img2;
    private String aspect_type;

    public NewMedalBean(String img2, String aspect_type) {
        this.img2 = img2;
        this.aspect_type = aspect_type;
    }

    public String getAspect_type() {
        return aspect_type;
    }

    public String getImg2() {
        return img2;
    }
}
