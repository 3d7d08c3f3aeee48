/*
 * Wires custom chat behaviour into the IM SDK and its UI kit, then opens chat screens. init has to
 * run before sessions open. It registers the custom attachment parser, a view holder per
 * attachment type, avatar-click routing, forward and revoke filters, a revoke observer and an
 * incoming-message filter, then installs the shared P2P and team customizations. The P2P
 * customization is built lazily and cached in a static field. Its greeting request stores the
 * server reply in the static msayhellow, which getQuickSayHellow later reads, and each outgoing
 * P2P message passes through checkLocalAntiSpam before sending.
 */
package com.raldalio.messagecenter.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.raldalio.messagecenter.api.MsgApi;
import com.raldalio.messagecenter.bean.SayHellow;
import com.raldalio.messagecenter.event.RefreshMsgCenterMsgListEvent;
import com.raldalio.messagecenter.session.action.AVChatAction;
import com.raldalio.messagecenter.session.action.ImageAction;
import com.raldalio.messagecenter.session.action.InfoSendFailAction;
import com.raldalio.messagecenter.session.action.NewCallAVChatAction;
import com.raldalio.messagecenter.session.action.ReceiveGiftAction;
import com.raldalio.messagecenter.session.action.VideoAction;
import com.raldalio.messagecenter.session.attachment.AuthenAttachment;
import com.raldalio.messagecenter.session.attachment.BoySendGiftAttachment;
import com.raldalio.messagecenter.session.attachment.CustomAttachParser;
import com.raldalio.messagecenter.session.attachment.DefaultCustomAttachment;
import com.raldalio.messagecenter.session.attachment.GoddessInvitationAttachment;
import com.raldalio.messagecenter.session.attachment.MiAvChatRefuseAttachment;
import com.raldalio.messagecenter.session.attachment.MizuTipsAttachment;
import com.raldalio.messagecenter.session.attachment.OverTalkAttachment;
import com.raldalio.messagecenter.session.attachment.ReceiveGiftAttachment;
import com.raldalio.messagecenter.session.attachment.StickerAttachment;
import com.raldalio.messagecenter.session.attachment.SystemMizuTipsAttachment;
import com.raldalio.messagecenter.session.attachment.SystemTreatyAttachment;
import com.raldalio.messagecenter.session.attachment.tipmsg.MsgViewHolderTip;
import com.raldalio.messagecenter.session.viewholder.MsgSystemMiZuVipInfoChat;
import com.raldalio.messagecenter.session.viewholder.MsgSystemTreatyInfoChat;
import com.raldalio.messagecenter.session.viewholder.MsgViewHolderAuthen;
import com.raldalio.messagecenter.session.viewholder.MsgViewHolderBoySendGift;
import com.raldalio.messagecenter.session.viewholder.MsgViewHolderDefCustom;
import com.raldalio.messagecenter.session.viewholder.MsgViewHolderFile;
import com.raldalio.messagecenter.session.viewholder.MsgViewHolderGoddessInvitedAVChat;
import com.raldalio.messagecenter.session.viewholder.MsgViewHolderMiAVChatRefuse;
import com.raldalio.messagecenter.session.viewholder.MsgViewHolderMiZuTips;
import com.raldalio.messagecenter.session.viewholder.MsgViewHolderOverTalk;
import com.raldalio.messagecenter.session.viewholder.MsgViewHolderPicture;
import com.raldalio.messagecenter.session.viewholder.MsgViewHolderReceiveGift;
import com.raldalio.messagecenter.session.viewholder.MsgViewHolderVideo;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.api.wrapper.NimMessageRevokeObserver;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.MsgForwardFilter;
import com.netease.nim.uikit.business.session.module.MsgRevokeFilter;
import com.netease.nim.uikit.common.ui.popupmenu.PopupMenuItem;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Static-only helper: the cached customizations and greeting data are shared by every caller for
 * the life of the process.
 */
public class SessionHelper {

    private static final int ACTION_HISTORY_QUERY = 0;
    private static final int ACTION_SEARCH_MESSAGE = 1;
    private static final int ACTION_CLEAR_MESSAGE = 2;
    private static final int ACTION_ANCHOR_INFO = 3;

    /**
     * Set on the first call to getP2pCustomization and reused afterwards, so its actions, sticker
     * flag and buttons are configured only once.
     */
    private static SessionCustomization p2pCustomization;
    /**
     * Handed out unchanged by getTeamCustomization for every team id.
     */
    private static SessionCustomization normalTeamCustomization;
    private static List<PopupMenuItem> menuItemList;
    private static IMMessage mImMessage;

    /**
     * Greeting lists from the last successful fastSayHello reply, written from the observer
     * callback; stays null until a request succeeds.
     */
    public static SayHellow msayhellow;

    /**
     * Compile-time switch read by isAllowSendMessage; while it is true, every outgoing P2P message
     * is checked by checkLocalAntiSpam.
     */
    public static final boolean USE_LOCAL_ANTISPAM = true;

    /**
     * ************************************* 会话窗口初始化 *******************************************
     */
    public static void init(final Context mContext) {
        // 注册自定义消息附件解析器
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());


        // 注册各种扩展消息类型的显示ViewHolder
        registerViewHolders();

        setSessionListener();


        registerMsgForwardFilter();

        registerMsgRevokeFilter();

        registerMsgRevokeObserver();

        registerIMMessageFilter(mContext);

        // The first call to getP2pCustomization builds and caches the P2P customization here, so
        // its action list is fixed from init onward.
        NimUIKit.setCommonP2PSessionCustomization(getP2pCustomization());
        // getTeamCustomization ignores its argument and returns the shared team field, so passing
        // null changes nothing.
        NimUIKit.setCommonTeamSessionCustomization(getTeamCustomization(null));
    }

    /**
     * A true result from shouldIgnore tells the SDK to ignore the message. Two cases return true:
     * finished call records, and treaty system messages sent from the logged-in user's own
     * account. The captured context is used to look up the current user on each call.
     */
    private static void registerIMMessageFilter(final Context mContext) {
        NIMClient.getService(MsgService.class).registerIMMessageFilter(new IMMessageFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                // Only call records in the Success state are ignored; calls in any other state
                // fall through and stay in the chat.
                if (message.getAttachment() instanceof AVChatAttachment &&
                        ((AVChatAttachment) message.getAttachment()).getState() == AVChatRecordState.Success) {
                    return true;
                }

                if (message.getAttachment() instanceof SystemTreatyAttachment) {
                    // The account id is read for every message rather than cached, so it follows
                    // whichever user is logged in when the message arrives.
                    String accid = UserManager.getInstance(mContext).getUser().getYunxinAccid();
                    if (message.getFromAccount().equals(accid)) {
                        return true;
                    }
                }

                return false;
            }
        });
    }

    /**
     * Returns false for every message, so no message type is excluded from forwarding.
     */
    private static void registerMsgForwardFilter() {
        NimUIKit.setMsgForwardFilter(new MsgForwardFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                return false;
            }
        });
    }

    private static void registerMsgRevokeFilter() {
        NimUIKit.setMsgRevokeFilter(new MsgRevokeFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                // Only call-record messages are blocked from revoking; messages with no attachment
                // or any other attachment can be revoked.
                return message.getAttachment() != null && message.getAttachment() instanceof AVChatAttachment;
            }
        });
    }

    private static void registerMsgRevokeObserver() {
        // Passing true registers the observer; the SDK's observe methods take false to unregister.
        NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(new NimMessageRevokeObserver(), true);
    }

    /**
     * Each attachment class maps to the holder that draws it in the message list. The SDK call
     * attachment and MiAvChatRefuseAttachment share MsgViewHolderMiAVChatRefuse, and all tip
     * messages use one holder.
     */
    private static void registerViewHolders() {
        NimUIKit.registerMsgItemViewHolder(FileAttachment.class, MsgViewHolderFile.class);
        NimUIKit.registerMsgItemViewHolder(AVChatAttachment.class, MsgViewHolderMiAVChatRefuse.class);
        NimUIKit.registerMsgItemViewHolder(DefaultCustomAttachment.class, MsgViewHolderDefCustom.class);
        NimUIKit.registerMsgItemViewHolder(ImageAttachment.class, MsgViewHolderPicture.class);
        NimUIKit.registerMsgItemViewHolder(GoddessInvitationAttachment.class, MsgViewHolderGoddessInvitedAVChat.class);
        NimUIKit.registerMsgItemViewHolder(VideoAttachment.class, MsgViewHolderVideo.class);
        NimUIKit.registerMsgItemViewHolder(ReceiveGiftAttachment.class, MsgViewHolderReceiveGift.class);
        NimUIKit.registerMsgItemViewHolder(BoySendGiftAttachment.class, MsgViewHolderBoySendGift.class);
        NimUIKit.registerMsgItemViewHolder(AuthenAttachment.class, MsgViewHolderAuthen.class);
        NimUIKit.registerMsgItemViewHolder(MiAvChatRefuseAttachment.class, MsgViewHolderMiAVChatRefuse.class);
        NimUIKit.registerMsgItemViewHolder(OverTalkAttachment.class, MsgViewHolderOverTalk.class);
        NimUIKit.registerMsgItemViewHolder(MizuTipsAttachment.class, MsgViewHolderMiZuTips.class);
        NimUIKit.registerMsgItemViewHolder(SystemMizuTipsAttachment.class, MsgSystemMiZuVipInfoChat.class);
        NimUIKit.registerMsgItemViewHolder(SystemTreatyAttachment.class, MsgSystemTreatyInfoChat.class);
        NimUIKit.registerTipMsgViewHolder(MsgViewHolderTip.class);
    }

    private static void setSessionListener() {
        SessionEventListener listener = new SessionEventListener() {
            @Override
            public void onAvatarClicked(Context context, IMMessage message) {
                // An avatar tap opens the sender's page. The cached user info is fetched, a user
                // id is taken from its extension map, and the router navigates with that id as a
                // string extra.
                String fromAccount = message.getFromAccount();
                // Avatars from this configured account open nothing.
                if (fromAccount.equals(ConfigStrings.getString(""))) {
                    return;
                }

                // 从云信用户扩展信息中取出用户id，跳转到对应页面
                NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(fromAccount);
                // Returns quietly when no user info is cached yet or when the extension map lacks
                // the id key.
                if (userInfo == null) return;
                if (userInfo.getExtensionMap().get(ConfigStrings.getString("")) == null) return;
                // The extension value must be stored as an Integer for this cast to succeed.
                int fromUserId = (Integer) userInfo.getExtensionMap().get(ConfigStrings.getString(""));
                RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
                // The id travels as text: 1024 becomes "1024".
                routeBuilder.withString(ConfigStrings.getString(""), "" + fromUserId);
                routeBuilder.navigate(context);
            }

            @Override
            public void onAvatarLongClicked(Context context, IMMessage message) {
            }

            @Override
            public void onAckMsgClicked(Context context, IMMessage message) {
            }
        };
        NimUIKit.setSessionListener(listener);
    }


    /**
     * ********************************** 启动聊天 **********************************
     */

    public static void startP2PSession(Context context, String account) {
        // Delegates with a null anchor message.
        startP2PSession(context, account, null);
    }

    public static void startTeamSession(Context context, String tid) {
        // Delegates with a null anchor message.
        startTeamSession(context, tid, null);
    }

    /**
     * The refresh event is posted before any check, so the message list refreshes even when no
     * chat opens.
     */
    public static void startP2PSession(Context context, String account, IMMessage anchor) {

        // 通知消息中心刷新会话列表
        EventBus.getDefault().post(new RefreshMsgCenterMsgListEvent());

        UserManager manager = UserManager.getInstance(context);
        String accid = manager.getUser().getYunxinAccid();
        // A chat opens only when the logged-in user has a non-empty account id that differs from
        // the target. For example, an accid of "a1" opening "a1" does nothing, and an empty accid
        // before login does nothing. Robot accounts go through startChatting with no
        // customization; all other accounts use the kit's P2P entry.
        if (!TextUtils.isEmpty(accid) && !accid.equals(account)) {
            if (NimUIKit.getRobotInfoProvider().getRobotByAccount(account) != null) {
                NimUIKit.startChatting(context, account, SessionTypeEnum.P2P, null, anchor);
            } else {
                NimUIKit.startP2PSession(context, account, anchor);
            }
        }
    }

    public static void startTeamSession(Context context, String tid, IMMessage anchor) {
        // Passes getTeamCustomization(tid), which is the shared team field whatever the tid.
        NimUIKit.startTeamSession(context, tid, getTeamCustomization(tid), anchor);
    }

    public static void startTeamSession(Context context, String tid, Class<? extends Activity> backToClass, IMMessage anchor) {
        // Same as the shorter overload, but also names the activity to return to when the chat
        // closes.
        NimUIKit.startChatting(context, tid, SessionTypeEnum.Team, getTeamCustomization(tid), backToClass, anchor);
    }


    /**
     * Lazy builder: the anonymous customization, its action list and its flags are created only
     * while the field is still null.
     */
    private static SessionCustomization getP2pCustomization() {
        if (p2pCustomization == null) {
            p2pCustomization = new SessionCustomization() {

                @Override
                public void SayHellow() {
                    // Fires the greeting request and returns at once. The reply lands in
                    // msayhellow asynchronously, and errors are ignored, so any earlier value
                    // stays.
                    MsgApi.fastSayHello().compose(RespTransformers.<SayHellow>unwrapNewResp()).subscribe(new BaseObserver<SayHellow>(null) {
                        @Override
                        public void handleResult(SayHellow sayHellow) {
                            msayhellow = sayHellow;
                        }

                        @Override
                        public void handleException(Throwable e, String code, String msg) {

                        }
                    });
                }

                @Override
                public MsgAttachment createStickerAttachment(String category, String item) {
                    return new StickerAttachment(category, item);
                }

                @Override
                public ArrayList<String> getQuickSayHellow(Context mContext) {
                    // Picks the goddess list or the user list by the current user's flag, and
                    // returns null until a greeting reply has arrived.
                    if (msayhellow != null) {
                        if (UserManager.getInstance(mContext).getUser().isGoddess()) {
                            return msayhellow.getGoddess();
                        } else {
                            return msayhellow.getUser();
                        }
                    } else {
                        return null;
                    }
                }

                @Override
                public boolean isAllowSendMessage(IMMessage message) {
                    boolean sendAble;
                    // Because USE_LOCAL_ANTISPAM is a true constant, the else branch never runs
                    // and the local check always decides.
                    if (USE_LOCAL_ANTISPAM) {
                        sendAble = checkLocalAntiSpam(message);
                    } else {
                        sendAble = true;
                    }
                    return sendAble;
                }

                @Override
                public void getMessagePirce(String sessionId, boolean mshowLoading) {
                }

                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                    super.onActivityResult(activity, requestCode, resultCode, data);
                }
            };

            // 定制+号面板中的操作项
            ArrayList<BaseAction> actions = new ArrayList<>();
            // Audio and video calls each get an AVChatAction, and a separate NewCallAVChatAction
            // is added for video.
            actions.add(new ImageAction());
            actions.add(new VideoAction());
            actions.add(new ReceiveGiftAction());
            actions.add(new AVChatAction(AVChatType.AUDIO));
            actions.add(new AVChatAction(AVChatType.VIDEO));
            actions.add(new InfoSendFailAction());
            actions.add(new NewCallAVChatAction(AVChatType.VIDEO));
            p2pCustomization.actions = actions;

            // 启用贴图，不添加额外的选项按钮
            p2pCustomization.withSticker = true;
            // An empty list means the chat shows no extra option buttons.
            ArrayList<SessionCustomization.OptionsButton> buttonList = new ArrayList<>();
            p2pCustomization.buttons = buttonList;


        }
        return p2pCustomization;
    }



    /**
     * The tid is unused, so every team session receives the same shared customization.
     */
    private static SessionCustomization getTeamCustomization(final String tid) {
        return normalTeamCustomization;
    }

    /**
     * 检查本地反垃圾，如果被反，既不发送消息，也不上屏
     *
     * @return true表示允许发送，false表示不允许发送
     */
    private static boolean checkLocalAntiSpam(final IMMessage message) {
        // Runs the message text through the SDK's local word check, passing a configured
        // replacement string.
        LocalAntiSpamResult result = NIMClient.getService(MsgService.class).checkLocalAntiSpam(message.getContent(), ConfigStrings.getString(""));
        // A null result counts as operator 0, which matches no case, reaches the final return and
        // allows sending.
        int operator = (result == null) ? 0 : result.getOperator();
        switch (operator) {
            // The SDK's cleaned text replaces the message content before sending.
            case 1:
                // 替换为处理后的内容
                message.setContent(result.getContent());
                return true;
            // A false return keeps the message from being sent or shown.
            case 2:
                // 禁止发送
                return false;
            // The message is sent unchanged but flagged as a client-side anti-spam hit.
            case 3:
                // 标记为命中客户端反垃圾后照常发送
                message.setClientAntiSpam(true);
                return true;

        }
        // Any other operator, including 0, lets the message go out untouched.
        return true;
    }



}
