package com.cydalin.pay.bean;


/**
 * A Parcelable carrier of level, endTime, avatar and nickname. It is built through the public
 * constructor and restored from a Parcel through CREATOR. writeToParcel and the Parcel constructor
 * must keep the same order, one int then three strings. A new field has to be appended at the same
 * position in both.
 */
public class MizuInfo implements android.os.Parcelable {
    private int level;
    private String endTime;
    private String avatar;
    private String nickname;
    public MizuInfo(int level, String endTime, String avatar, String nickname) {
        this.level = level;
        this.endTime = endTime;
        this.avatar = avatar;
        this.nickname = nickname;
    }

    /**
     * Reads in write order: level, endTime, avatar, nickname. Any mismatch would shift the strings
     * into the wrong fields.
     */
    protected MizuInfo(android.os.Parcel in) {
        level = in.readInt();
        endTime = in.readString();
        avatar = in.readString();
        nickname = in.readString();
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeInt(level);
        dest.writeString(endTime);
        dest.writeString(avatar);
        dest.writeString(nickname);
    }

    public static final Creator<MizuInfo> CREATOR = new Creator<MizuInfo>() {
        @Override
        public MizuInfo createFromParcel(android.os.Parcel in) { return new MizuInfo(in); }
        @Override
        public MizuInfo[] newArray(int size) { return new MizuInfo[size]; }
    };
    public int getLevel() { return level; }
    public String getEndTime() { return endTime; }
    public String getAvatar() { return avatar; }
    public String getNickname() { return nickname; }
}
