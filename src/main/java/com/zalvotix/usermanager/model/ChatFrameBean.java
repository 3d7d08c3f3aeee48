package com.zalvotix.usermanager.model;

import java.io.Serializable;

/**
 * The chat frame (bubble background) the user wears: its image.
 */
public class ChatFrameBean implements Serializable {
    private String image;

    public String getImage() {
        return image;
    }
}
