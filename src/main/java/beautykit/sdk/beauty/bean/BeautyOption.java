package beautykit.sdk.beauty.bean;

/**
 * The beauty options a camera can be tuned with; the type is the renderer's parameter number.
 */
public enum BeautyOption {
    SMOOTH(1, "磨皮"),
    WHITEN(2, "美白"),
    RUDDY(3, "红润"),
    THIN_FACE(4, "瘦脸"),
    BIG_EYE(5, "大眼");

    private final int type;
    private final String title;

    BeautyOption(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
