/*
 * Holds a room's draw state (status, message type, message text, open time and anchor id) with
 * plain getters and setters.
 */
package com.zenrivio.agora.bean;

/**
 * Serializable matters because LiveItemBean, itself Serializable, holds one in draw_data; a
 * non-serializable value there would make serializing the room fail.
 */
public class LiveLotteryBean implements java.io.Serializable {

    private int status;
    private int msg_type;
    private String msg;
    /**
     * open_time is an int and is stored as given, with no unit conversion in this class.
     */
    private int open_time;
    private int anchor_id;

    public int getStatus() {
        return status;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public String getMsg() {
        return msg;
    }

    public int getAnchor_id() {
        return anchor_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOpen_time(int open_time) {
        this.open_time = open_time;
    }

    public void setAnchor_id(int anchor_id) {
        this.anchor_id = anchor_id;
    }

    public int getOpen_time() {
        return open_time;
    }
}
