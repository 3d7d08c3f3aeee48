/*
 * A serializable holder for one image string, read through getCode_img.
 */
package com.cydalin.pay.bean;


public class ErCodeInfo implements java.io.Serializable {
    private String code_img;
    public String getCode_img() { return code_img; }
}
