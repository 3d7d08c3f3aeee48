/*
 * Holds three text settings for an entry effect, with plain getters and setters and no validation;
 * any value that is never set stays null.
 */
package com.zenrivio.agora.bean;

/**
 * 进场类
 */
public class EnterExt {
    private String name;//配置的名字
    private String images_bg;//动画背景图片
    private String animation;//类型

    public String getAnimation() {
        return animation;
    }

    public String getImages_bg() {
        return images_bg;
    }

    public String getName() {
        return name;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public void setImages_bg(String images_bg) {
        this.images_bg = images_bg;
    }

    public void setName(String name) {
        this.name = name;
    }
}
