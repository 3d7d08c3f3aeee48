/*
 * Carries an id, a boolean flag and a text message between processes. It is written to a Parcel as
 * int, byte and string, and it is also Serializable. The flag is stored as the byte 1 or 0, and
 * isFlag treats only 1 as true.
 */
package com.netease.nimlib.ipc.packet;

import android.os.Parcel;
import android.os.Parcelable;

import com.cymenia.ConfigStrings;

import java.io.Serializable;

public class IpcMessage implements Parcelable, Serializable {
    private int id;
    /**
     * Kept as a byte so writeToParcel and the Parcel constructor can move it with writeByte and
     * readByte.
     */
    private byte flag;
    private String message;

    public IpcMessage(int id, boolean flag, String message) {
        this.id = id;
        this.flag = flag ? (byte) 1 : 0;
        this.message = message;
    }

    public int getId() {
        return id;
    }

    public boolean isFlag() {
        return flag == 1;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(ConfigStrings.getString(""));
        sb.append(id);
        sb.append(ConfigStrings.getString(""));
        // Appends the raw byte, so toString shows 1 or 0 rather than true or false.
        sb.append(flag);
        sb.append(ConfigStrings.getString(""));
        sb.append(message);
        sb.append("");

        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor, which reads an int, a byte and a string in
        // the same sequence.
        dest.writeInt(id);
        dest.writeByte(flag);
        dest.writeString(message);
    }

    public static final Parcelable.Creator<IpcMessage> CREATOR = new Parcelable.Creator<IpcMessage>() {
        @Override
        public IpcMessage createFromParcel(Parcel source) {
            return new IpcMessage(source);
        }

        @Override
        public IpcMessage[] newArray(int size) {
            return new IpcMessage[size];
        }
    };

    /**
     * A flag byte read here is kept as it is, so any value other than 1 makes isFlag return false.
     */
    public IpcMessage(Parcel source) {
        id = source.readInt();
        flag = source.readByte();
        message = source.readString();
    }

}
