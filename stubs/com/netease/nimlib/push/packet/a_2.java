// Stand-in for the NIM SDK's link packet header com.netease.nimlib.push.packet.a (renamed a_2; missing from the
// checkout): service id i(), command id j(), serial, result code and the chat room it belongs to.
package com.netease.nimlib.push.packet;

public class a_2 {
    private final byte sid;
    private final byte cid;
    private int serial;
    private short resCode = 200;
    private String roomId;
    private byte status;
    private int session;

    public a_2() {
        this(0, 0);
    }

    public a_2(int sid, int cid) {
        this.sid = (byte) sid;
        this.cid = (byte) cid;
    }

    public byte i() {
        return sid;
    }

    public byte j() {
        return cid;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    public void setSerialId(int serial) {
        this.serial = serial;
    }

    public int getSerial() {
        return serial;
    }

    public void b(short code) {
        resCode = code;
    }

    public short getResCode() {
        return resCode;
    }

    public void a(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getSerialId() {
        return serial;
    }

    public byte getServiceId() {
        return sid;
    }

    public byte getCommandId() {
        return cid;
    }

    /** The packet's delivery state (2: the server got it on its first try). */
    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    /** The link session the packet is sent in. */
    public void setSession(int session) {
        this.session = session;
    }

    public int getSession() {
        return session;
    }
}
