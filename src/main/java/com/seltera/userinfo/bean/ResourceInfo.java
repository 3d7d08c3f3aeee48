/*
 * One resource entry: an id, an int content type, the content itself, a file name and a price. It
 * is Serializable so it can travel inside a serialized TrickInfo, which holds a list of these.
 */
package com.seltera.userinfo.bean;

import java.util.List;

/** Response data of the user API (field names as the server sends them). */
public class ResourceInfo implements java.io.Serializable {
    private int id;
    private int content_type;
    private String content;
    private String filename;
    /**
     * Kept as a string, so any numeric use needs parsing by the caller.
     */
    private String price;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getContent_type() {
        return content_type;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Unlike the other fields, the file name has no setter and only keeps the value it was built
     * with.
     */
    public String getFilename() {
        return filename;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
