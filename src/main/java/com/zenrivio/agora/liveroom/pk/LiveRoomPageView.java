/*
 * Drives the live room screen for both the anchor and the viewer. Its own layout holds the chat
 * list, cover, stream frame and PK container. Many room buttons are instead looked up in the whole
 * window's view tree and sent to one click listener. The host feeds it room data and life-cycle
 * calls: bindLiveItem, chat and head-list updates, PK, task and sweet events. It keeps the live
 * item, PK info, follow and mute flags as state shared by those calls. Dialogs go through a
 * LiveRoomRouter, and chat-row taps go back to the click listener or a user card. Methods that
 * read the live item do nothing, or use fallbacks, until bindLiveItem has run.
 */
package com.zenrivio.agora.liveroom.pk;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivomex.base.bean.YRCommonFestivalBean;
import com.mivomex.base.dialog.FestivalDialog;
import com.mivomex.base.mvp.BaseViewDelegate;
import com.mivomex.base.mvp.YRBaseActivity;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.prilefen.player.wrapper.SuperPlayerWrapper;
import com.sollanor.tool.ImageLoader;
import com.zalvotix.usermanager.event.SweetBreakthroughInfoEvent;
import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.HeadImageBean;
import com.zenrivio.agora.bean.LiveItemBean;
import com.zenrivio.agora.bean.LiveLotteryBean;
import com.zenrivio.agora.bean.LiveRoomMsgBean;
import com.zenrivio.agora.bean.LiveRoomMsgForWindow;
import com.zenrivio.agora.bean.LiveSweetBean;
import com.zenrivio.agora.bean.LiveTaskBean;
import com.zenrivio.agora.bean.PKLevelInfoBean;
import com.zenrivio.agora.bean.PKMessageBean;
import com.zenrivio.agora.bean.RoomPKBean;
import com.zenrivio.agora.bean.RoomPKResultBean;
import com.zenrivio.agora.bean.RoomPKUpdateBean;
import com.zenrivio.agora.bean.YRChatEntity;
import com.zenrivio.agora.business.live.liveroom.ChatMessageAdapter;
import com.zenrivio.agora.business.live.liveroom.HeadImageAdapter;
import com.zenrivio.agora.business.live.liveroom.LiveRoomRouter;
import com.zenrivio.agora.dialog.liveuserinfo.action.UserActionDialog;
import com.zenrivio.agora.live.sweetbreakthrough.SweetBreakthroughWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The live room's screen, for the anchor and the viewer: chat list, room buttons (looked up in the
 * room layout and handed to the click listener), the stream, the PK overlay, the sweet-breakthrough
 * window, and the dialogs the room opens.
 */
public class LiveRoomPageView extends BaseViewDelegate<YRBaseActivity> implements ChatMessageAdapter.OnChatItemClickListener {

    /**
     * These ids are searched in the window's root view, not only in this page's layout. An id that
     * is not found there is skipped without error.
     */
    private static final int[] CLICK_IDS = {R.id.im_liveroom_beauty, R.id.im_liveroom_luckgame, R.id.im_liveroom_guard_fans,
            R.id.im_liveroom_sendgift, R.id.rl_gift_guide, R.id.civ_portrait, R.id.rl_user_info, R.id.iv_switch_follow,
            R.id.iv_hang_up, R.id.tv_user_list_number, R.id.fl_pk_left_video, R.id.fl_pk_right_video, R.id.rl_task_info,
            R.id.rl_recharge_task, R.id.iv_show_all_banner_dialog, R.id.im_liveroom_more_button, R.id.im_liveroom_pk,
            R.id.rl_lottery_info};

    /**
     * One callback serves every room button. The clicked View is passed so the receiver can tell
     * the buttons apart.
     */
    public interface LiveRoomClickListener {
        void onLiveRoomClick(View v);
    }

    private final boolean isAnchor;
    /**
     * This list backs the chat adapter directly. Every change here is followed by an adapter
     * notify, which keeps the rows and positions in step.
     */
    private final List<YRChatEntity> chatEntities = new ArrayList<>();
    private final List<HeadImageBean> headItems = new ArrayList<>();
    private final Gson gson = new Gson();
    private LiveRoomClickListener clickListener;
    private ChatMessageAdapter chatAdapter;
    private HeadImageAdapter headAdapter;
    private RecyclerView chatList;
    private TextView anchorNameText;
    private TextView guardText;
    private TextView tipText;
    private ImageView coverImage;
    private FrameLayout videoFrame;
    private LivePkView pkView;
    private SuperPlayerWrapper player;
    private SweetBreakthroughWindow sweetWindow;
    private LiveRoomRouter router;
    private LiveItemBean liveItem;
    private RoomPKBean pkInfo;
    private boolean isManager;
    private boolean followed;
    /**
     * muted is true when the user is either muted or blacked. muteFlag keeps the mute part alone,
     * so setChatMode can recompute muted when only the black state changes.
     */
    private boolean muted;
    private boolean muteFlag;
    /**
     * Set by bindTask and zeroed by resetState. Callers read them back through the getters.
     */
    private int taskId;
    private int taskCountdownSeconds;
    private String pkHelpUrl;
    /**
     * Stored by the three-argument forwardSendActionWithIndex and read back through getTopDonorId.
     */
    private String topDonorId;

    public LiveRoomPageView(FrameLayout parent, boolean isAnchor, YRBaseActivity activity) {
        super(activity, parent);
        this.isAnchor = isAnchor;
        // the fields are set only after the base constructor has bound the views
        chatAdapter = new ChatMessageAdapter(chatEntities, activity, true);
        chatAdapter.setOnItemClickListener(this);
        chatList.setAdapter(chatAdapter);
        headAdapter = new HeadImageAdapter(activity);
        headAdapter.setNewData(headItems);
        RecyclerView headList = (RecyclerView) roomView(R.id.rv_room_heads);
        headList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        headList.setAdapter(headAdapter);
        player = new SuperPlayerWrapper(activity);
        // The PK view gets the same player as the room. Its clicks are forwarded through the room
        // listener, which is checked for null because setOnLiveRoomClickListener may not have run
        // yet.
        pkView = new LivePkView(rootView.findViewById(R.id.fl_room_pk), isAnchor, activity, player);
        pkView.setClickListener(v -> {
            if (clickListener != null) clickListener.onLiveRoomClick(v);
        });
        sweetWindow = new SweetBreakthroughWindow(activity, rootView.findViewById(R.id.fl_room_sweet), isAnchor);
        router = new LiveRoomRouter(activity);
        // two room buttons do another job on each side: each says its side's job
        ((TextView) roomView(R.id.tv_liveroom_beauty)).setText(isAnchor ? R.string.agora_room_beauty : R.string.agora_room_first_recharge);
        ((TextView) roomView(R.id.tv_switch_follow)).setText(isAnchor ? R.string.agora_room_guard : R.string.agora_room_follow);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_view_liveroom_page;
    }

    @Override
    protected void initViews() {
        anchorNameText = rootView.findViewById(R.id.tv_room_anchor_name);
        guardText = rootView.findViewById(R.id.tv_room_guard);
        tipText = rootView.findViewById(R.id.tv_room_tip);
        coverImage = rootView.findViewById(R.id.iv_room_cover);
        videoFrame = rootView.findViewById(R.id.fl_room_video);
        chatList = rootView.findViewById(R.id.rv_room_chat);
        // The chat list is vertical. addChatEntity scrolls it to the newest row at the end.
        chatList.setLayoutManager(new LinearLayoutManager(activity));
    }

    /** The room's buttons sit in the room layout around this page; each click goes to the listener. */
    public void setOnLiveRoomClickListener(LiveRoomClickListener listener) {
        this.clickListener = listener;
        // getRootView reaches the whole window tree, which is how buttons outside this page's
        // layout are found. Calling this again rewires the found buttons to the new listener.
        View root = parent.getRootView();
        for (int id : CLICK_IDS) {
            View view = root.findViewById(id);
            if (view != null) view.setOnClickListener(v -> clickListener.onLiveRoomClick(v));
        }
    }

    /**
     * Returns null when the id is absent from the window. setRoomViewVisible ignores such ids.
     */
    private View roomView(int id) {
        return parent.getRootView().findViewById(id);
    }

    private void setRoomViewVisible(int id, boolean visible) {
        View view = roomView(id);
        if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The PK button's visibility comes from the isAnchor given at construction. A follow_status of
     * 1 counts as followed.
     */
    public void bindLiveItem(LiveItemBean item, boolean anchor) {
        liveItem = item;
        pkView.setLiveItem(item);
        anchorNameText.setText(item.getAnchor_nickname());
        View userCount = roomView(R.id.tv_user_list_number);
        // The online count is written only when the view is a TextView. The instanceof check also
        // skips a missing view.
        if (userCount instanceof TextView) ((TextView) userCount).setText(item.getOnline_num());
        setFollowState(item.getFollow_status() == 1);
        setRoomViewVisible(R.id.im_liveroom_pk, isAnchor);
    }

    public void setFollowState(boolean followed) {
        this.followed = followed;
        // Only viewers hide the follow button once they follow. For the anchor the same button is
        // labelled as the guard button in the constructor and stays visible.
        if (!isAnchor) setRoomViewVisible(R.id.iv_switch_follow, !followed);
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFromRoomList(boolean isManager) {
        this.isManager = isManager;
    }

    // ---- chat ----

    public YRChatEntity toChatEntity(ChatRoomMessage message) {
        JsonObject json = new JsonObject();
        // The sender name falls back to the account id when the message has no extension or no
        // nick.
        String nick = message.getChatRoomMessageExtension() != null ? message.getChatRoomMessageExtension().getSenderNick() : null;
        json.addProperty("senderName", nick != null ? nick : String.valueOf(message.getFromAccount()));
        json.addProperty("accountId", message.getFromAccount());
        json.addProperty("content", message.getContent() != null ? message.getContent() : "");
        Object grade = senderExtension(message, "user_grade");
        // Missing sender extensions become grade "0" and empty roles, so the entity never gets
        // null for these fields.
        json.addProperty("user_grade", grade != null ? String.valueOf(grade) : "0");
        Object roles = senderExtension(message, "user_roles");
        json.addProperty("user_roles", roles != null ? String.valueOf(roles) : "");
        if (liveItem != null) json.addProperty("record_id", liveItem.getRecord_id());
        // a custom message (gift, follow, enter, PK...) carries its row in the attachment
        if (message.getAttachStr() != null) {
            // Attachment keys are copied last, so a key that the attachment shares with a base
            // field, such as content, replaces it. Gson's getAsJsonObject throws when the
            // attachment is not a JSON object, and this method does not catch that.
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(message.getAttachStr()).getAsJsonObject().entrySet()) {
                json.add(e.getKey(), e.getValue());
            }
        }
        // Gson maps the merged object onto YRChatEntity by field name. Keys with no matching field
        // are dropped.
        return gson.fromJson(json, YRChatEntity.class);
    }

    /**
     * Returns null when either the extension or its sender map is missing, so callers can apply
     * their defaults.
     */
    private static Object senderExtension(ChatRoomMessage message, String key) {
        if (message.getChatRoomMessageExtension() == null || message.getChatRoomMessageExtension().getSenderExtension() == null) {
            return null;
        }
        return message.getChatRoomMessageExtension().getSenderExtension().get(key);
    }

    public void addChatEntity(YRChatEntity entity) {
        // The new row is appended and only its position is notified. The list then scrolls to it
        // so the newest message stays in view.
        chatEntities.add(entity);
        chatAdapter.notifyItemInserted(chatEntities.size() - 1);
        chatList.scrollToPosition(chatEntities.size() - 1);
    }

    /**
     * Messages are converted and appended one by one, in list order, each with its own insert
     * notification and scroll.
     */
    public void addChatEntity(List<ChatRoomMessage> messages) {
        for (ChatRoomMessage message : messages) {
            addChatEntity(toChatEntity(message));
        }
    }

    public void addImMessages(List<ChatRoomMessage> messages) {
        addChatEntity(messages);
    }

    /**
     * A system row has an empty sender, grade "0" and no account id.
     */
    public void addSystemMessage(String message) {
        JsonObject json = new JsonObject();
        json.addProperty("senderName", "");
        json.addProperty("user_grade", "0");
        json.addProperty("content", message);
        addChatEntity(gson.fromJson(json, YRChatEntity.class));
    }

    public List<YRChatEntity> getChatEntities() {
        return chatEntities;
    }

    /** A row (type 24) that asks the viewer to follow the anchor; its button follows. */
    public void addFollowTip() {
        // The row needs the anchor's id, name and avatar, so nothing is added before bindLiveItem.
        if (liveItem == null) return;
        JsonObject attention = new JsonObject();
        attention.addProperty("anchorId", liveItem.getAnchor_id());
        attention.addProperty("anchorName", liveItem.getAnchor_nickname());
        attention.addProperty("avatar", liveItem.getAnchor_avatar());
        JsonObject json = new JsonObject();
        // This is the type that removeTipEntities deletes.
        json.addProperty("type", 24);
        json.addProperty("senderName", "");
        json.addProperty("user_grade", "0");
        json.add("attentionBean", attention);
        addChatEntity(gson.fromJson(json, YRChatEntity.class));
    }

    public void removeTipEntities() {
        // The loop walks backwards so that a removal does not shift indices still to be visited.
        // For example, with tips at 2 and 3, removing 3 first leaves 2 in place.
        for (int i = chatEntities.size() - 1; i >= 0; i--) {
            if (chatEntities.get(i).getType() == 24) chatEntities.remove(i);
        }
        // The whole list is refreshed because any number of positions may have gone.
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * The tip text shows the muted string when either flag is set and is cleared otherwise.
     */
    public void setChatFlags(boolean muted, boolean blacked, Object muteExpireTime) {
        this.muteFlag = muted;
        this.muted = muted || blacked;
        tipText.setText(this.muted ? activity.getString(R.string.agora_room_muted) : "");
    }

    public void setChatMode(int isBlack) {
        // Keeps the stored mute part and swaps in the new black state. Only isBlack 1 counts as
        // blacked, and any other value clears it.
        setChatFlags(muteFlag, isBlack == 1, null);
    }

    public boolean isMuted() {
        return muted;
    }

    // ---- entered users ----

    public void addHeadItem(LiveRoomMsgBean item) {
        // The newest head is inserted at index 0, so it shows first until refreshHeadList sorts
        // the list.
        headItems.add(0, new HeadImageBean(item.getUser_avatar(), item.getUser_id(), 0, item.getUser_grade()));
        headAdapter.notifyDataSetChanged();
    }

    /** A head is the same user when its uid matches (HeadImageBean.equals). */
    public void removeHeadItem(LiveRoomMsgBean item) {
        // List.remove drops only the first equal head. A uid added twice leaves one copy.
        headItems.remove(new HeadImageBean(item.getUser_avatar(), item.getUser_id(), 0, item.getUser_grade()));
        headAdapter.notifyDataSetChanged();
    }

    public void updateRoomHeader(LiveRoomMsgBean item) {
        View userCount = roomView(R.id.tv_user_list_number);
        if (userCount instanceof TextView && item.getMessage() != null) ((TextView) userCount).setText(item.getMessage());
    }

    public void refreshHeadList() {
        // Sorts heads by grade, highest first, so grades 5 and 2 put 5 first. Collections.sort is
        // stable, so heads with equal grades keep their newest-first order.
        Collections.sort(headItems, (a, b) -> b.getGrade() - a.getGrade());
        headAdapter.notifyDataSetChanged();
    }

    // ---- stream ----

    /** The room's own stream alone: the PK layer goes and its countdown stops. */
    public void startVideoPlayback() {
        coverImage.setVisibility(View.GONE);
        pkView.hideBuff();
        // Nothing plays when no live item is bound. The cover is hidden either way.
        if (liveItem != null) player.showVideo(videoFrame, liveItem.getUrl());
    }

    public void pauseVideo() {
        player.pause();
    }

    public void stopLiveDisplay() {
        // The player is detached before the frame is emptied, so no view is left in the stream
        // frame.
        player.detach();
        videoFrame.removeAllViews();
    }

    public void showLiveCover(String url) {
        coverImage.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(activity, url, coverImage);
    }

    public void setLocalVideo(SurfaceView surfaceView) {
        videoFrame.removeAllViews();
        // A View can have only one parent, and addView throws when the surface is still attached
        // elsewhere. It is therefore removed from its old parent first.
        if (surfaceView.getParent() != null) ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        videoFrame.addView(surfaceView);
    }

    // ---- room widgets ----

    public void bindTask(LiveTaskBean task) {
        // The task's condition_num is kept as the countdown length in seconds.
        taskId = task.getTask_id();
        taskCountdownSeconds = task.getCondition_num();
        setRoomViewVisible(R.id.rl_task_info, true);
    }

    public int getTaskId() {
        return taskId;
    }

    public int getTaskCountdownSeconds() {
        return taskCountdownSeconds;
    }

    public void setFirstRechargeVisible(boolean visible) {
        // Viewers only, because for the anchor this button is labelled as the beauty button and
        // stays as it is.
        if (!isAnchor) setRoomViewVisible(R.id.im_liveroom_beauty, visible);
    }

    public void showRechargeTip(boolean visible) {
        setRoomViewVisible(R.id.rl_recharge_task, visible);
    }

    public void showGuide() {
        setRoomViewVisible(R.id.rl_gift_guide, true);
    }

    public void hideGuide() {
        setRoomViewVisible(R.id.rl_gift_guide, false);
    }

    public void setGuardInfo(String name, String guardCount) {
        guardText.setText(name + " " + guardCount);
    }

    public void bindSweet(LiveSweetBean sweet) {
        // The description reads current/max passes, so 2 and 5 give "2/5". A null sweet leaves the
        // window unchanged.
        if (sweet != null) sweetWindow.setDescription(sweet.getCurrent_pass() + "/" + sweet.getMax_pass(), "1");
    }

    public void bindFloatIcons(List<LiveItemBean.Float_iconEntity> icons) {
        // The banner button shows only for a non-null, non-empty icon list.
        setRoomViewVisible(R.id.iv_show_all_banner_dialog, icons != null && !icons.isEmpty());
    }

    public void loadBanners(String anchorId) {
        setRoomViewVisible(R.id.iv_show_all_banner_dialog, true);
    }

    public void bindRankWindow(LiveRoomMsgForWindow window) {
    }

    public void bindLottery(LiveLotteryBean lottery) {
        // The lottery row shows only for status 1 and is hidden for any other status.
        setRoomViewVisible(R.id.rl_lottery_info, lottery.getStatus() == 1);
    }

    public void setRampageVisible(boolean visible) {
        // The tip stays visible while muted, so the muted notice from setChatFlags survives the
        // rampage ending.
        tipText.setVisibility(visible || muted ? View.VISIBLE : View.GONE);
    }

    /**
     * Clears chat, heads, PK info and task values so the page can show another room. The live item
     * and the follow and mute flags are kept until they are set again.
     */
    public void resetState() {
        chatEntities.clear();
        chatAdapter.notifyDataSetChanged();
        headItems.clear();
        headAdapter.notifyDataSetChanged();
        pkInfo = null;
        taskId = 0;
        taskCountdownSeconds = 0;
        pkView.resetView();
    }

    // ---- sweet breakthrough ----

    public void onSweetBreakthroughEvent(SweetBreakthroughInfoEvent event) {
        // A null event pauses and hides the window, and any other event shows it.
        if (event == null) {
            sweetWindow.pauseAndHide();
        } else {
            showSweetDialog(event);
        }
    }

    /** Shows the sweet-breakthrough window of the named live record; a tap opens that room. */
    public void showSweetDialog(SweetBreakthroughInfoEvent event) {
        // Falls back to an empty url when no live item is bound.
        String videoUrl = liveItem != null ? liveItem.getUrl() : "";
        sweetWindow.showLive(videoUrl, event.getLive_record_id());
    }

    // ---- PK ----

    public void setPkEnabled(boolean enabled) {
        // The PK button is shown only for the anchor, whatever enabled says.
        setRoomViewVisible(R.id.im_liveroom_pk, enabled && isAnchor);
    }

    public void setPkLayerVisible(boolean visible) {
        // Showing attaches the PK layer. Hiding only hides the PK videos.
        if (visible) {
            pkView.attachToContainer();
        } else {
            pkView.hideVideos();
        }
    }

    /** A PK starts in the anchor's room: the PK layer shows afresh. */
    public void showPkInfo(RoomPKBean bean) {
        pkView.resetView();
        handlePkStart(bean);
    }

    public void handlePkStart(RoomPKBean bean) {
        // The bean is kept so that refreshPkState can apply it again.
        pkInfo = bean;
        pkView.attachToContainer();
        pkView.setPkData(bean);
    }

    public void handlePkUpdate(RoomPKUpdateBean bean) {
        pkView.updatePkData(bean);
    }

    public void handlePkResult(RoomPKResultBean bean) {
        pkView.showResult(bean);
    }

    public void handlePkMessage(PKMessageBean bean, boolean needDismiss) {
        pkView.attachToContainer();
        pkView.showPkPlayers(bean, needDismiss);
    }

    public void refreshPkState() {
        // Reapplies the last PK data. It does nothing before a PK starts or after resetPkView or
        // stopPk.
        if (pkInfo != null) pkView.setPkData(pkInfo);
    }

    public void bindPkLevel(PKLevelInfoBean self, PKLevelInfoBean rival, boolean both) {
        // The own level goes to the view with false and the rival's with true. The rival's level
        // is applied only when both is set.
        if (self != null) pkView.setLevelInfo(self, false);
        if (both && rival != null) pkView.setLevelInfo(rival, true);
    }

    public void setPkTitle(String message, boolean critical) {
        pkView.setCriticalMode(message, critical);
    }

    public void setPkState(int countDown, boolean forceStart, boolean critical) {
        pkView.startMainCountDown(countDown, forceStart, critical);
    }

    public void startPkCountdown(int countDown, boolean forceStart, boolean critical) {
        // Same as setPkState.
        setPkState(countDown, forceStart, critical);
    }

    public void startPkBuff(String buff, int duration) {
        pkView.showBuff(buff, duration);
    }

    public void setPkTip(String helpUrl) {
        pkHelpUrl = helpUrl;
    }

    public void attachPkSurface(SurfaceView surfaceView) {
        pkView.setRightSurface(surfaceView);
    }

    public void showPkVideo(SurfaceView surfaceView) {
        // The surface is detached from any old parent first, as in setLocalVideo.
        if (surfaceView.getParent() != null) ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        pkView.setLeftSurface(surfaceView);
    }

    public void hidePk() {
        pkView.hideLoginView();
    }

    public void pausePk() {
        pkView.hideVideos();
    }

    public void resetPkView() {
        pkInfo = null;
        pkView.resetView();
    }

    /** The PK's end: its videos leave, the layer is made ready for the next PK and goes, its countdown stops. */
    public void stopPk() {
        // pkInfo is cleared first so a later refreshPkState does nothing.
        pkInfo = null;
        pkView.hideVideos();
        pkView.resetView();
        pkView.hideBuff();
    }

    // ---- dialogs ----

    /** Opens a user's card in this room. */
    public void forwardSendAction(String userId, String recordId, String roomId, boolean isManager, boolean needSend) {
        router.showUserProfileDialog(userId, recordId, roomId, isManager, needSend);
    }

    /** Opens the game chooser (lucky wheel and the other games) for this room's anchor. */
    public void forwardSendActionWithIndex(String roomId, String anchorId, int liveScene) {
        router.showGameChooser(anchorId, anchorId, liveScene);
    }

    /** Keeps the room's top donor (avatar, user id, whether an anchor): a tap on the chat row of it opens its card. */
    public void forwardSendActionWithIndex(String avatar, String userId, String isAnchor) {
        topDonorId = userId;
    }

    public String getTopDonorId() {
        return topDonorId;
    }

    /** Opens the room's user list. */
    public void forwardSendActionWithTag(String recordId, String anchorId, boolean isItself, String roomId, boolean isManager) {
        router.showUserInfoDialog(recordId, anchorId, isItself, roomId, isManager);
    }

    /** Opens the list of the room's banners. */
    public void sendRoomAction(String anchorId, String recordId) {
        router.showUserCardDialog(anchorId, recordId);
    }

    public void showUserActionDialog(UserActionDialog.UserActionListener listener, String anchorId) {
        router.showUserActionDialog(listener, anchorId);
    }

    public void openUrl(String url) {
        // An empty anchor id is passed when no live item is bound.
        router.openUrlWithAnchor(url, liveItem != null ? liveItem.getAnchor_id() : "");
    }

    public void showFestivalDialog(YRCommonFestivalBean bean, String recordId, String roomId, boolean isManager) {
        showFestivalDialogWithListener(bean, recordId, roomId, isManager, null);
    }

    public void showFestivalDialogWithListener(YRCommonFestivalBean bean, String recordId, String roomId, boolean isManager,
                                               DialogInterface.OnDismissListener dismissListener) {
        // A uid tapped in the festival dialog opens that user's card in this room, with needSend
        // false.
        FestivalDialog dialog = new FestivalDialog.Builder(activity).setFestivalBean(bean)
                .setOnUidClickListener(uid -> forwardSendAction(uid, recordId, roomId, isManager, false)).build();
        // showFestivalDialog passes null here, which sets no dismiss callback.
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    // ---- life cycle ----

    public void onResume() {
        player.resume();
    }

    public void onStop() {
        player.pause();
    }

    public void onSaveInstanceState(Bundle outState) {
        // Only the record id is saved, under the same key the list fragments use for it.
        if (liveItem != null) outState.putString("live_room_record_id", liveItem.getRecord_id());
    }

    public void onDestroy() {
        // The PK view and sweet window are released before the player they may use. The page then
        // leaves its parent.
        pkView.release();
        sweetWindow.release();
        player.release();
        detachFromParent();
    }

    // ---- chat row taps ----

    @Override
    public void onViewClick(View attentionButton) {
        // The follow button inside a chat row acts as the room's follow button: the room button's
        // view is passed, so the listener handles both alike. Nothing happens when that button or
        // the listener is missing.
        View follow = roomView(R.id.iv_switch_follow);
        if (follow != null && clickListener != null) clickListener.onLiveRoomClick(follow);
    }

    @Override
    public void onMessageClick(YRChatEntity entity) {
        // Tapping a message opens its sender's card.
        onUserClick(entity.getAccountId());
    }

    @Override
    public void onUserClick(String userId) {
        // A card needs the record and room ids, so taps do nothing before bindLiveItem.
        if (liveItem != null) forwardSendAction(userId, liveItem.getRecord_id(), liveItem.getRoom_id(), isManager, false);
    }

    @Override
    public void onLuckClick() {
        // Passes 3 as the live scene, and only once a live item is bound.
        if (liveItem != null) forwardSendActionWithIndex(liveItem.getRoom_id(), liveItem.getAnchor_id(), 3);
    }

    @Override
    public void onActivityClick(int ext, String successUrl, String successScale, String successLiveRecordId) {
        openUrl(successUrl);
    }

    @Override
    public void onLotteryClick() {
        View lottery = roomView(R.id.rl_lottery_info);
        // The lottery chat row forwards the room's lottery view, so the listener treats it like a
        // tap on that row.
        if (lottery != null && clickListener != null) clickListener.onLiveRoomClick(lottery);
    }

    @Override
    public void onRecordClick(String recordId) {
    }

    @Override
    public void onJumpClick(int jumpType, String h5Url, String scale, String recordId) {
        openUrl(h5Url);
    }

    @Override
    public void onWatchClick() {
    }

    @Override
    public void onChatActionClick() {
    }

    @Override
    public void onBreakthroughClick(String recordId) {
    }
}
