/*
 * Plays sliding banners over a live room in two independent channels: join banners in one
 * container, HTML banners in another. onLiveRoomMessage sends each message by type either into a
 * grade-sorted join list or into one of two FIFO queues, then asks that channel to show its next
 * item. A channel shows at most one view at a time, guarded by joinView or htmlView being
 * non-null. When a banner's animation ends, its listener clears the view and pulls the next item,
 * so each channel drains itself. initViews supplies the containers and screen width, so it must
 * run before messages arrive.
 */
package com.zenrivio.agora.liveroom.pk;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.LiveRoomMsgBean;
import com.zenrivio.agora.dialog.liveuserinfo.LiveRoomUserInfoDialog;
import com.mivomex.base.mvp.BaseDialogFragment;
import com.mivomex.base.mvp.BaseViewDelegate;
import com.raldalio.messagecenter.msgreceive.view.windview.WindScreenDataBean;
import com.raldalio.messagecenter.msgreceive.view.windview.view.WindScreenHtmlView;
import com.raldalio.messagecenter.msgreceive.view.windview.view.WindScreenLiveRoomJoinView;
import com.netease.nim.uikit.dict.CustomerNotificationMsgType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class WindScreenManager extends BaseViewDelegate<Activity> {
    /**
     * Holds HTML messages whose scene is 1. showNextTrumpet empties it before touching
     * trumpetQueue, so these messages go first.
     */
    private Queue<LiveRoomMsgBean> joinQueue;
    /**
     * Holds HTML messages whose scene is 2; they are shown only when the scene-1 queue is empty.
     */
    private Queue<LiveRoomMsgBean> trumpetQueue;
    /**
     * Pending join messages, kept sorted highest user grade first; showNextJoin always takes index
     * 0.
     */
    private List<LiveRoomMsgBean> joinList;
    private AnimatorSet joinAnimator;
    private AnimatorSet trumpetAnimator;
    /**
     * Non-null while a join banner is on screen, and it blocks showNextJoin from starting a second
     * one. The animation listeners reset it to null.
     */
    private WindScreenLiveRoomJoinView joinView;
    /**
     * Non-null while an HTML banner is on screen, and it blocks showNextTrumpet the same way
     * joinView blocks join banners.
     */
    private WindScreenHtmlView htmlView;
    private FrameLayout joinContainer;
    private FrameLayout trumpetContainer;
    private String roomId;
    private String anchorId;
    /**
     * Screen width in pixels; the animations measure their off-screen start and end points from
     * it.
     */
    private float screenWidth;

    @Override
    public void release() {
        super.release();
        // Queues are emptied before the animators are cancelled. Cancelling a running AnimatorSet
        // also delivers onAnimationEnd, which calls the next show, and with nothing queued that
        // call returns without starting a banner.
        joinQueue.clear();
        trumpetQueue.clear();
        joinList.clear();
        if (joinAnimator != null) {
            joinAnimator.cancel();
        }
        if (trumpetAnimator != null) {
            trumpetAnimator.cancel();
        }
        joinView = null;
        htmlView = null;
        joinContainer.removeAllViews();
        trumpetContainer.removeAllViews();
    }

    /** Drops every queued and shown banner; the panel stays in its container. */
    public void clearAll() {
        release();
        attachToParent();
    }

    public WindScreenManager(Activity activity, ViewGroup container, boolean showRootImmediately, String roomId, String anchorId) {
        super(activity, container);
        // The collections are created here, before any message or release call can reach them.
        joinQueue = new LinkedList<>();
        trumpetQueue = new LinkedList<>();
        joinList = new ArrayList<>();
        this.roomId = roomId;
        this.anchorId = anchorId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_layout_live_room_wind_screen;
    }

    @Override
    protected void initViews() {
        joinContainer = rootView.findViewById(R.id.fl_wind_screen_live_join);
        trumpetContainer = rootView.findViewById(R.id.fl_wind_screen_trumpet);
        // Read once and reused by every later animation as the travel distance.
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
    }

    public void onLiveRoomMessage(LiveRoomMsgBean message) {
        super.reset();
        // Message types that do not resolve come back null and the message is dropped.
        CustomerNotificationMsgType chatMsgType = CustomerNotificationMsgType.getInstance(message.getMsg_type());
        if (chatMsgType == null) {
            return;
        }
        if (CustomerNotificationMsgType.LIVE_JOIN == chatMsgType) {
            joinList.add(message);
            // Re-sorting on every arrival lets a higher-grade user who joins later go ahead of
            // lower-grade users still waiting. With grades 3 and 7 waiting, a 5 arriving gives 7,
            // 5, 3. The sort is stable, so equal grades keep their arrival order.
            Collections.sort(joinList, new Comparator<LiveRoomMsgBean>() {
                @Override
                public int compare(LiveRoomMsgBean o1, LiveRoomMsgBean o2) {
                    return o2.getUser_grade() - o1.getUser_grade();
                }
            });
            showNextJoin();
        } else if (CustomerNotificationMsgType.ROOM_TOAST_TRUMPET_HTML == chatMsgType) {
            // Scenes 1 and 2 choose a queue; any other scene value is not queued, though
            // showNextTrumpet still runs.
            int isTrumpet = message.getScene();
            if (1 == isTrumpet) {
                joinQueue.offer(message);
            } else if (2 == isTrumpet) {
                trumpetQueue.offer(message);
            }
            showNextTrumpet();
        }
    }

    /**
     * 显示进场消息
     *
     */
    private void showNextJoin() {
        // Returns while a banner is showing; the end listener calls back in once it has cleared
        // joinView.
        if (joinView != null) return;
        if (joinList.size() == 0) return;
        LiveRoomMsgBean message = joinList.remove(0);
        if (message == null) return;
        if (joinContainer != null) {
            joinContainer.removeAllViews();
        }
        WindScreenDataBean data = new WindScreenDataBean();
        data.setSendAvatarUrl(message.getUser_avatar());
        data.setSenderId(message.getUser_id() + "");
        // For users whose goddess status is 1, the level badge uses the anchor grade instead of
        // the user grade.
        if (message.getUser_goddess_status() == 1) {
            data.setVipLevel(message.getAnchor_grade());
        } else {
            data.setVipLevel(message.getUser_grade());
        }
        data.setContent(message.getMsg());
        data.setAvatar_frame(message.getAvatar_frame());
        data.setUser_guardian(message.getUser_guardian());
        data.setIs_new(message.getIs_new());

        joinView = new WindScreenLiveRoomJoinView(activity);
        joinView.setOnClick(new WindScreenLiveRoomJoinView.OnClickListener() {
            @Override
            public void onClick(String userId) {
                BaseDialogFragment dialog = LiveRoomUserInfoDialog.newInstance(userId, roomId, anchorId, false);
                if (activity instanceof FragmentActivity) {
                    dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), LiveRoomUserInfoDialog.class.getSimpleName());
                }
            }
        });
        joinView.show(data);

        // Timeline: slide in from 60% of the width to 0 over 1 s, then hold for 3 s. Then slide
        // out to -60% while fading to 0 over 1 s, about 5 s in all. On a 1080 px screen the banner
        // enters at 648 px.
        ObjectAnimator animator0 = ObjectAnimator.ofFloat(joinView, View.TRANSLATION_X, screenWidth * 0.6f, 0);
        animator0.setDuration(1000);

        // Animating alpha from 1 to 1 changes nothing visible; it only serves as the 3 s pause
        // between sliding in and sliding out.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(joinView, View.ALPHA, 1, 1);
        animator1.setDuration(3000);

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(joinView, View.TRANSLATION_X, 0, -screenWidth * 0.6f);
        animator2.setDuration(1000);

        ObjectAnimator animator3 = ObjectAnimator.ofFloat(joinView, View.ALPHA, 1, 0);
        animator3.setDuration(1000);

        joinAnimator = new AnimatorSet();
        joinAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The view is added to the container only when the set starts, so it appears
                // together with the slide-in.
                if (joinContainer != null && joinView != null) {
                    joinContainer.addView(joinView);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (joinContainer != null) {
                    joinContainer.removeAllViews();
                }
                joinView = null;
                // Chains straight to the next queued join, so the list drains one banner at a time
                // without further messages.
                showNextJoin();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (joinContainer != null) {
                    joinContainer.removeAllViews();
                }
                // No chaining here; a cancel is followed by onAnimationEnd, which is where the
                // next show is attempted.
                joinView = null;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // animator1 waits for animator0, and animator2 and animator3 both wait for animator1, so
        // the slide-out and the fade run together.
        joinAnimator.play(animator1).after(animator0).before(animator2).before(animator3);
        joinAnimator.start();
    }

    /**
     * 显示HTML消息
     */
    private void showNextTrumpet() {
        if (htmlView != null) return;
        // The scene-1 queue is fully drained before any scene-2 message is taken.
        LiveRoomMsgBean message = joinQueue.poll();
        if (message == null) {
            message = trumpetQueue.poll();
            if (message == null) return;
        }
        if (trumpetContainer != null) {
            trumpetContainer.removeAllViews();
        }
        CustomerNotificationMsgType chatMsgType = CustomerNotificationMsgType.getInstance(message.getMsg_type());
        // A message whose type does not resolve is skipped, and the next queued one is tried
        // through a recursive call.
        if (chatMsgType == null) {
            showNextTrumpet();
            return;
        }
        htmlView = new WindScreenHtmlView(activity);
        WindScreenDataBean data = new WindScreenDataBean();
        data.setContent(message.getMessage());
        htmlView.show(data);

        // Full-width variant: it enters from the right edge over 1 s and holds 4 s. It then exits
        // past the left edge while fading over 1 s, about 6 s in all.
        ObjectAnimator animator0 = ObjectAnimator.ofFloat(htmlView, View.TRANSLATION_X, screenWidth, 0);
        animator0.setDuration(1000);

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(htmlView, View.ALPHA, 1, 1);
        animator1.setDuration(4000);

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(htmlView, View.TRANSLATION_X, 0, -screenWidth);
        animator2.setDuration(1000);

        ObjectAnimator animator3 = ObjectAnimator.ofFloat(htmlView, View.ALPHA, 1, 0);
        animator3.setDuration(1000);

        trumpetAnimator = new AnimatorSet();
        trumpetAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (trumpetContainer != null && htmlView != null) {
                    trumpetContainer.addView(htmlView);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (trumpetContainer != null) {
                    trumpetContainer.removeAllViews();
                }
                htmlView = null;
                // Pulls the next HTML message, taking scene-1 messages first again, so later
                // priority items can overtake waiting scene-2 ones.
                showNextTrumpet();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (trumpetContainer != null) {
                    trumpetContainer.removeAllViews();
                }
                htmlView = null;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Same ordering as the join banner: hold after the slide-in, then the slide-out and fade
        // start together.
        trumpetAnimator.play(animator1).after(animator0).before(animator2).before(animator3);
        trumpetAnimator.start();
    }
}
