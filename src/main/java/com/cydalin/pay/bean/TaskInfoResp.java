/*
 * Holds a single int scene, which is 0 when not provided.
 */
package com.cydalin.pay.bean;


public class TaskInfoResp implements java.io.Serializable {
    private int scene;
    public int getScene() { return scene; }
}
