package thirdparty.config.login;

/**
 * Third-party app ids (WeChat login, QQ login, WeChat pay, Yidun one-tap business id). The launch
 * screen fills them from the server's launch config; the login presenters and the WeChat entry
 * activities read them.
 */
public class AppConfig {
    public static String loginWechatAppId;
    public static String loginQqAppId;
    public static String payWechatAppId;
    public static String loginYidunBusinessId;
}
