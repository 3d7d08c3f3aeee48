/*
 * Shows a bottom-anchored profile card for one user inside a live room and offers actions on that
 * user. The arguments or saved state supply the user, record and room ids, then the views are
 * bound, and one network request fills userInfo, which updateView renders. Every click handler
 * reads userInfo, so onClick refuses to act until that request has succeeded. Moderation actions
 * (admin, mute, block) go through an action sheet whose items depend on whether the viewer is the
 * room's anchor, a manager or neither. Most actions end by closing the dialog.
 */
package com.zenrivio.agora.dialog.liveuserinfo;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenrivio.agora.AppNavigator;
import com.zenrivio.agora.R;
import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.bean.EmptyBean;
import com.zenrivio.agora.bean.LiveRoomUserInfo;
import com.zenrivio.agora.bean.MedalInfoResult;
import com.zenrivio.agora.event.ChatRoomATMessageEvent;
import com.zenrivio.agora.event.RoomFollowChangeEvent;
import com.zenrivio.agora.ui.medal.GiftWallDialog;
import com.mivomex.base.mvp.BaseDialog;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.bumptech.glide.request.RequestOptions;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.sollanor.tool.ImageLoader;
import com.sollanor.tool.LogUtils;
import com.valmedor.uikit.dialog.ActionSheetDialog;
import com.valmedor.uikit.shapeview.YRCircleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class LiveRoomUserInfoDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Target user's id as a decimal string; muteUser parses it as an int, so it must hold a value
     * that fits in int range.
     */
    private String userId;
    /**
     * Id of the live record the dialog was opened from; an empty value makes updateView hide the
     * bottom action bar even when the user is live.
     */
    private String recordId;
    /**
     * Room id string; setAdmin parses it with Long.parseLong, so it must be numeric whenever the
     * admin items can be chosen.
     */
    private String roomId;
    /**
     * Whether the viewer manages this room; it only matters when the viewer is not the room's
     * anchor, where it adds the mute toggle to the action sheet.
     */
    private boolean isManager;
    /**
     * Stays null until initData's request succeeds; onClick checks this before any other branch.
     */
    private LiveRoomUserInfo userInfo;

    private View mediaWall;
    private View atButton2;
    private TextView receiveNumText;
    private ImageView mediaIcon3;
    private ImageView mediaIcon2;
    private ImageView mediaIcon1;
    private FrameLayout userCard;
    private TextView userScoreText;
    private RelativeLayout userGradeBgFront;
    private RelativeLayout userGradeBgBack;
    private TextView anchorScoreText;
    private FrameLayout anchorCard;
    private RelativeLayout anchorGradeBgFront;
    private RelativeLayout anchorGradeBgBack;
    private YRCircleImageView portrait;
    private TextView userIdText;
    private TextView addressText;
    private TextView usernameText;
    private TextView userGradeText;
    private TextView anchorGradeText;
    private TextView followNumText;
    private TextView fansNumText;
    private TextView sendNumText;
    private TextView needNumText;
    private ImageView actionSheetButton;
    private TextView goToRoomButton;
    private TextView goodNumberText;
    private LinearLayout bottomLayout;
    private LinearLayout idBg;
    private LinearLayout goodNumberBg;

    private TextView followText;
    private TextView medalNumText;
    private RelativeLayout userInfoDialogBg;
    private ImageView chatFrame;
    /**
     * When true, a successful follow also posts RoomFollowChangeEvent; only the five-argument
     * newInstance sets it, so the four-argument factory leaves it false.
     */
    private boolean needSend = false;

    /**
     * Loads the profile once, with the three ids taken from arguments or saved state. A success
     * stores the result and renders it. A failure logs the message and closes the dialog, so the
     * user never sees an empty card.
     */
    private void initData() {
        LiveRoomApi.getUserInfo(recordId, userId, roomId)
                .compose(RespTransformers.<LiveRoomUserInfo>unwrapNewResp())
                .subscribe(new BaseObserver<LiveRoomUserInfo>(this, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable throwable, String errCode, String errMsg) {
                        LogUtils.logInfo(errMsg);
                        closeCurrPage();
                    }

                    @Override
                    public void handleResult(LiveRoomUserInfo result) {
                        userInfo = result;

                        updateView();
                    }
                });
    }

    /**
     * Derived from live_status in updateView; it controls the gift wall row and the bottom action
     * bar.
     */
    private boolean isLive;
    /**
     * Per-card flip state, so each card remembers which face is showing between taps even though
     * both cards share the same animator fields.
     */
    private boolean isUserCardFlipped;
    private boolean isAnchorCardFlipped;

    /**
     * Binds every view and routes all tappable views to onClick. It has to run before initData,
     * because the load callback calls updateView, which writes to these fields.
     */
    private void initView() {
        mediaWall = mRootView.findViewById(R.id.rl_btn_media_wall);
        atButton2 = mRootView.findViewById(R.id.tv_live_room_at2);
        receiveNumText = mRootView.findViewById(R.id.tv_receive_num);
        mediaIcon1 = mRootView.findViewById(R.id.iv_media_01);
        mediaIcon2 = mRootView.findViewById(R.id.iv_media_02);
        mediaIcon3 = mRootView.findViewById(R.id.iv_media_03);
        userScoreText = mRootView.findViewById(R.id.tv_user_score);
        anchorScoreText = mRootView.findViewById(R.id.tv_anchor_score);
        userCard = mRootView.findViewById(R.id.fl_user_card);
        userGradeBgFront = mRootView.findViewById(R.id.rl_dialog_user_grade_bg_front);
        userGradeBgBack = mRootView.findViewById(R.id.rl_dialog_user_grade_bg_back);
        anchorCard = mRootView.findViewById(R.id.fl_anchor_card);
        anchorGradeBgFront = mRootView.findViewById(R.id.rl_dialog_anchor_grade_bg_front);
        anchorGradeBgBack = mRootView.findViewById(R.id.rl_dialog_anchor_grade_bg_back);
        portrait = mRootView.findViewById(R.id.civ_portrait);
        userIdText = mRootView.findViewById(R.id.tv_dialog_userid);
        addressText = mRootView.findViewById(R.id.tv_dialog_address);
        usernameText = mRootView.findViewById(R.id.tv_dialog_username);
        userGradeText = mRootView.findViewById(R.id.tv_dialog_user_grade);
        anchorGradeText = mRootView.findViewById(R.id.tv_dialog_anchor_grade);
        followNumText = mRootView.findViewById(R.id.tv_dialog_follow_num);
        fansNumText = mRootView.findViewById(R.id.tv_dialog_fans_num);
        sendNumText = mRootView.findViewById(R.id.tv_dialog_send_num);
        needNumText = mRootView.findViewById(R.id.tv_dialog_need_num);
        actionSheetButton = mRootView.findViewById(R.id.im_action_sheet_button);
        goToRoomButton = mRootView.findViewById(R.id.itv_live_goto_room);
        chatFrame = mRootView.findViewById(R.id.iv_chat_frame);
        actionSheetButton.setOnClickListener(this::onClick);
        followText = mRootView.findViewById(R.id.tv_live_room_follow);
        medalNumText = mRootView.findViewById(R.id.tv_medal_number);
        userInfoDialogBg = mRootView.findViewById(R.id.rl_user_info_dialog_bg);
        followText.setOnClickListener(this::onClick);
        mRootView.findViewById(R.id.tv_live_room_message).setOnClickListener(this::onClick);
        mRootView.findViewById(R.id.tv_live_room_center).setOnClickListener(this::onClick);
        mRootView.findViewById(R.id.tv_live_room_at).setOnClickListener(this::onClick);
        mRootView.findViewById(R.id.tv_live_room_at2).setOnClickListener(this::onClick);
        mRootView.findViewById(R.id.civ_portrait).setOnClickListener(this::onClick);
        mRootView.findViewById(R.id.rl_medal).setOnClickListener(this::onClick);
        mRootView.findViewById(R.id.fl_user_card).setOnClickListener(this::onClick);
        mRootView.findViewById(R.id.fl_anchor_card).setOnClickListener(this::onClick);
        mRootView.findViewById(R.id.iv_copy).setOnClickListener(this::onClick);
        mRootView.findViewById(R.id.rl_btn_media_wall).setOnClickListener(this::onClick);
        bottomLayout = mRootView.findViewById(R.id.ll_bottom);
        idBg = mRootView.findViewById(R.id.ll_id_bg);
        goodNumberBg = mRootView.findViewById(R.id.ll_good_number_bg);
        goodNumberText = mRootView.findViewById(R.id.tv_good_number);

    }

    /**
     * Turns a count into display text. Negative values become "0" and values under 10000 are
     * printed unchanged. Larger values are divided by 10000, truncated (not rounded) to two
     * decimals and suffixed with "w". For example, 123456 gives 12.3456, which truncates to 12.34
     * and yields "12.34w". Exactly 10000 gives 1.00, whose double prints as "1.0w".
     */
    public static String formatCount(int count) {
        if (count < 0) {
            return "0";
        } else if (count < 10000) {
            return count + "";
        } else if (count >= 10000) {
            BigDecimal bd = new BigDecimal(count / 10000.0);
            double num = bd.setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
            return num + "w";
        } else {
            return "0";
        }
    }

    /**
     * Mirrors the follow button's state; the follow click only calls followUser while this is
     * false, so this dialog never unfollows.
     */
    private boolean isFollowed = false;

    /**
     * Status 1 blocks the user and any other value (2 from the action sheet) unblocks them. The
     * toast picks its wording from the same status, and a failure is only logged.
     */
    private void blockUser(int status) {
        LiveRoomApi.blockUser(userId, status)
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<EmptyBean>(this, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable throwable, String errCode, String errMsg) {
                        LogUtils.logInfo(errMsg);
                    }

                    @Override
                    public void handleResult(EmptyBean result) {
                        if (status == 1) {
                            toastMessage("已经拉黑成功");
                        } else {
                            toastMessage("已经取消拉黑");
                        }
                    }
                });
    }

    /**
     * Status 1 mutes and 2 unmutes, scoped to the current recordId. Integer.parseInt on userId
     * throws if the id is not a plain int.
     */
    private void muteUser(int status) {
        LiveRoomApi.muteUser(recordId, Integer.parseInt(userId), status)
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<EmptyBean>(this, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable throwable, String errCode, String errMsg) {
                        LogUtils.logInfo(errMsg);
                    }

                    @Override
                    public void handleResult(EmptyBean result) {
                        if (status == 1) {
                            toastMessage("禁言成功");
                        } else {
                            toastMessage("取消禁言成功");
                        }
                    }
                });
    }

    /**
     * Type "1" grants room admin and "2" (from the action sheet) revokes it. The room id is sent
     * as a long, and the result toast chooses its text by comparing type with "1".
     */
    private void setAdmin(String type) {
        LiveRoomApi.setAdmin(Long.parseLong(roomId), userId, type)
                .compose(RespTransformers.<Void>unwrapNewResp())
                .subscribe(new BaseObserver<Void>(this, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable throwable, String errCode, String errMsg) {
                        LogUtils.logInfo(errMsg);
                    }

                    @Override
                    public void handleResult(Void result) {
                        if (type.equals("1")) {
                            toastMessage("设置管理员成功");
                        } else {
                            toastMessage("取消管理员成功");
                        }
                    }
                });
    }

    /**
     * Renders userInfo into the card. Live status decides the layout: a live user with a known
     * recordId gets the bottom action bar and loses the second at button, while a user who is not
     * live, or live with no recordId, gets only the second at button. The gift wall row appears
     * only when the user is live.
     */
    private void updateView() {
        // 直播状态 1直播中
        isLive = userInfo.getLive_status() == 1;
        if (isLive) {
            mediaWall.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(recordId)) {
                bottomLayout.setVisibility(View.VISIBLE);
                atButton2.setVisibility(View.GONE);
            } else {
                atButton2.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
            }
        } else {
            atButton2.setVisibility(View.VISIBLE);
            mediaWall.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }
        if (isLive) {
            // Shows up to the first three gift icons in order. With 2 entries only icons 1 and 2
            // are made visible, and with 1 entry only icon 1. Icons without an entry keep whatever
            // visibility the layout gives them.
            if (userInfo.getGift_wall() != null) {
                receiveNumText.setText("共点亮" + userInfo.getGift_wall().getReceived_num() + "个礼物");
                List<MedalInfoResult.MedalInfo> medallist = userInfo.getGift_wall().getList();
                if (medallist != null && medallist.size() > 0) {
                    MedalInfoResult.MedalInfo medalInfo = medallist.get(0);
                    if (medallist.size() > 2) {
                        MedalInfoResult.MedalInfo medalInfo2 = medallist.get(1);
                        MedalInfoResult.MedalInfo medalInfo3 = medallist.get(2);
                        mediaIcon3.setVisibility(View.VISIBLE);
                        mediaIcon2.setVisibility(View.VISIBLE);
                        mediaIcon1.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(this, medalInfo.getGift_icon(), mediaIcon1);
                        ImageLoader.loadImage(this, medalInfo2.getGift_icon(), mediaIcon2);
                        ImageLoader.loadImage(this, medalInfo3.getGift_icon(), mediaIcon3);
                    } else if (medallist.size() > 1) {
                        MedalInfoResult.MedalInfo medalInfo2 = medallist.get(1);
                        mediaIcon1.setVisibility(View.VISIBLE);
                        mediaIcon2.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(this, medalInfo.getGift_icon(), mediaIcon1);
                        ImageLoader.loadImage(this, medalInfo2.getGift_icon(), mediaIcon2);
                    } else {
                        mediaIcon1.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(this, medalInfo.getGift_icon(), mediaIcon1);
                    }
                }
            }
        }

        ImageLoader.loadImage(this, userInfo.getAvatar(), portrait);
        ImageLoader.loadImageWithOptions(this, userInfo.getAvatar_frame(), chatFrame, new RequestOptions());
        usernameText.setText(userInfo.getNickname());
        userIdText.setText(userInfo.getUid() + "");
        // fid_status 2 and 3 both replace the plain id with the special number box, differing only
        // in background image. Every other status shows the plain uid box and hides the special
        // one.
        if (userInfo.getFid_status() == 2) {
            goodNumberText.setBackgroundResource(R.mipmap.uikit_ic_good_mobile_bg);
            goodNumberText.setText(userInfo.getFid() + "");
            idBg.setVisibility(View.GONE);
            goodNumberBg.setVisibility(View.VISIBLE);
        } else if (userInfo.getFid_status() == 3) {
            goodNumberText.setBackgroundResource(R.mipmap.uikit_ic_good_mobile_bg_unused);
            goodNumberText.setText(userInfo.getFid() + "");
            idBg.setVisibility(View.GONE);
            goodNumberBg.setVisibility(View.VISIBLE);
        } else {
            idBg.setVisibility(View.VISIBLE);
            goodNumberBg.setVisibility(View.GONE);
        }
        userScoreText.setText(userInfo.getUser_next_experience() + "");
        anchorScoreText.setText(userInfo.getAnchor_next_experience() + "");
        addressText.setText(userInfo.getAddress());
        userGradeText.setText(userInfo.getUser_grade() + "");
        anchorGradeText.setText(userInfo.getAnchor_grade() + "");
        // Counts go through formatCount, so values of 10000 or more show with the "w" suffix, e.g.
        // 25000 fans display as "2.5w".
        followNumText.setText(Html.fromHtml(formatCount(userInfo.getFollow_num())));
        fansNumText.setText(Html.fromHtml(formatCount(userInfo.getFans_num())));
        sendNumText.setText(Html.fromHtml(formatCount(userInfo.getSend_num())));
        needNumText.setText(Html.fromHtml(formatCount(userInfo.getNeed_num())));
        medalNumText.setText(userInfo.getMedal_num() + "");
        // follow_status 1 means the viewer already follows this user; this also seeds isFollowed,
        // which the follow click checks.
        updateFollowButton(userInfo.getFollow_status() == 1);

        // The card background stays hidden until data arrives and then slides in from the bottom,
        // so the dialog shows nothing while loading.
        userInfoDialogBg.setVisibility(View.VISIBLE);
        Animation animator = AnimationUtils.loadAnimation(mActivity, R.anim.push_bottom_in);
        userInfoDialogBg.startAnimation(animator);

        // check if user is in live stream, show go to room button
        if (userInfo.getRecord_id() == 0 || userInfo.getRoom_id() == 0) {
            // A zero record or room id means the user has no live session to join, so the button
            // is hidden and keeps no click handler set here.
            goToRoomButton.setVisibility(View.GONE);
        } else {
            goToRoomButton.setVisibility(View.VISIBLE);
            goToRoomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares the user's current record with the one this dialog came from. If
                    // they match, the viewer is already in that room and the dialog only closes.
                    // Otherwise the other room is opened as a floating view before closing.
                    if (userInfo == null) return;
                    // 在当前直播间
                    if (recordId.equals(String.valueOf(userInfo.getRecord_id()))) {
                        closeCurrPage();
                    } else {
                        // 不在当前直播间
                        AppNavigator.openLiveRoomFloat(mActivity, String.valueOf(userInfo.getRecord_id()));
                        closeCurrPage();
                    }
                }
            });
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            userId = arguments.getString("live_room_user_id");
            recordId = arguments.getString("live_room_record_id");
            roomId = arguments.getString("live_room_id");
            isManager = arguments.getBoolean("live_room_is_manager");
            needSend = arguments.getBoolean("live_room_is_need_send");
        }

        if (savedInstanceState != null) {
            userId = savedInstanceState.getString("live_room_user_id");
            recordId = savedInstanceState.getString("live_room_record_id");
            roomId = savedInstanceState.getString("live_room_id");
            isManager = savedInstanceState.getBoolean("live_room_is_manager");
            needSend = savedInstanceState.getBoolean("live_room_is_need_send");
        }

        // View binding must come before the load, because the load's success path touches the
        // views.
        initView();
        initData();
    }

    /**
     * A single in/out animator pair shared by both cards. setupFlipAnimators rebuilds it on every
     * card tap, so its listeners always refer to the card that was just tapped.
     */
    private AnimatorSet flipInAnim;
    private AnimatorSet flipOutAnim;

    /**
     * Rotates the anchor grade card. The first tap sends the front face out and brings the back
     * face in, and the next tap reverses the targets. The out and in animators start together so
     * both faces turn at once.
     */
    public void flipAnchorCard() {
        if (!isAnchorCardFlipped) {
            flipOutAnim.setTarget(anchorGradeBgFront);
            flipInAnim.setTarget(anchorGradeBgBack);
            flipOutAnim.start();
            flipInAnim.start();
            isAnchorCardFlipped = true;
        } else {
            flipOutAnim.setTarget(anchorGradeBgBack);
            flipInAnim.setTarget(anchorGradeBgFront);
            flipOutAnim.start();
            flipInAnim.start();
            isAnchorCardFlipped = false;
        }
    }

    /**
     * Same flip sequence as flipAnchorCard, applied to the user grade faces and tracked by
     * isUserCardFlipped.
     */
    public void flipUserCard() {
        if (!isUserCardFlipped) {
            flipOutAnim.setTarget(userGradeBgFront);
            flipInAnim.setTarget(userGradeBgBack);
            flipOutAnim.start();
            flipInAnim.start();
            isUserCardFlipped = true;
        } else {
            flipOutAnim.setTarget(userGradeBgBack);
            flipInAnim.setTarget(userGradeBgFront);
            flipOutAnim.start();
            flipInAnim.start();
            isUserCardFlipped = false;
        }
    }

    /**
     * Sends the follow request without the unwrapping transformer, so success is judged only by a
     * response code of exactly 200. Errors, and any other code, leave the button and isFollowed
     * unchanged.
     */
    public void followUser(int userId) {
        LiveRoomApi.followUser(userId).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
                // Adding the subscription to the dialog's composite disposable ties the request to
                // that container.
                mCompositeDisposable.add(d);
            }

            @Override
            public void onNext(@NotNull BaseRespBean baseRespBean) {
                // On success the button switches to its followed state, and the room is told about
                // the change only when the opener asked for it through needSend.
                if (baseRespBean.getCode() == 200) {
                    if (needSend) {
                        EventBus.getDefault().post(new RoomFollowChangeEvent(true));
                    }
                    updateFollowButton(true);
                }
            }

            @Override
            public void onError(@NotNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // 没有初始化数据
        if (userInfo == null) {
            toastMessage("请稍后再试");
            return;
        }
        if (R.id.iv_copy == id) {
            ClipboardManager clipboardManager = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the uid, not the special number, even when the special-number box is the one
            // being shown.
            ClipData clipDate = ClipData.newPlainText(null, String.valueOf(userInfo.getUid()));
            clipboardManager.setPrimaryClip(clipDate);
            toastMessage("复制成功");
        } else if (R.id.fl_user_card == id) {
            // Animators and camera distance are set up on each tap before flipping, because both
            // cards share the animator fields and the last tapped card owns them.
            setupFlipAnimators(mActivity, userCard);
            setCardCameraDistance(mActivity, userGradeBgFront, userGradeBgBack);
            flipUserCard();
        } else if (R.id.rl_btn_media_wall == id) {
            // Opens the gift dialog for this user and record, then closes this card so the two
            // dialogs do not stack.
            LiveRoomGiftDialog.newInstance(userId, recordId)
                    .show(((FragmentActivity) mActivity).getSupportFragmentManager(), LiveRoomGiftDialog.class.getSimpleName());
            closeCurrPage();
        } else if (R.id.fl_anchor_card == id) {
            setupFlipAnimators(mActivity, anchorCard);
            setCardCameraDistance(mActivity, anchorGradeBgFront, anchorGradeBgBack);
            flipAnchorCard();
        } else if (R.id.rl_medal == id) { // 勋章墙
            GiftWallDialog.getInstance(this.userId)
                    .show(((FragmentActivity) mActivity).getSupportFragmentManager(), LiveRoomUserInfoDialog.class.getSimpleName());
        } else if (UserManager.getInstance(mActivity).getUserId().equals(userId)) {
            toastMessage("不能对自己进行操作");
        } else if (R.id.im_action_sheet_button == id) {
            List<String> itemList = new ArrayList<>();
            // The viewer counts as the room's anchor when their id equals current_anchor_id. The
            // anchor gets admin, mute and block toggles plus report, a manager gets the mute
            // toggle plus report, and everyone else gets report only.
            if (UserManager.getInstance(mActivity).getUserId().equals(userInfo.getCurrent_anchor_id() + "")) {
                if (userInfo.getIs_manager() == 1) {
                    itemList.add("取消管理员");
                } else {
                    itemList.add("设置为管理员");
                }
                if (userInfo.getIs_muted() == 0) {
                    itemList.add("禁言（24h)");
                } else {
                    itemList.add("取消禁言");
                }
                if (userInfo.getIs_black() == 1) {
                    itemList.add("取消拉黑");
                } else {
                    itemList.add("拉黑");
                }
                itemList.add("举报");
            } else if (isManager) {
                if (userInfo.getIs_muted() == 0) {
                    itemList.add("禁言（24h)");
                } else {
                    itemList.add("取消禁言");
                }
                itemList.add("举报");
            } else {
                itemList.add("举报");
            }
            ActionSheetDialog.Builder builder = new ActionSheetDialog.Builder(mActivity);
            builder.setItems(itemList);
            // Actions are chosen by the item's label, so the labels here must match the ones added
            // above character for character, including the mixed-width brackets in the mute label.
            // After any item the dialog closes, even while the request it started is still
            // running.
            builder.setOnItemClickListener(new ActionSheetDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int position, String item) {
                    if ("禁言（24h)".equals(item)) {
                        muteUser(1);
                    } else if ("举报".equals(item)) {
                        AppNavigator.openReport(mActivity, userInfo.getUid());
                    } else if ("设置为管理员".equals(item)) {
                        setAdmin("1");
                    } else if ("取消管理员".equals(item)) {
                        setAdmin("2");
                    } else if ("取消禁言".equals(item)) {
                        muteUser(2);
                    } else if ("拉黑".equals(item)) {
                        blockUser(1);
                    } else if ("取消拉黑".equals(item)) {
                        blockUser(2);
                    }
                    closeCurrPage();
                }
            });
            builder.build().show();
        } else if (R.id.tv_live_room_follow == id) { // 关注
            // A viewer flagged as goddess cannot follow or message a target whose goddess_status
            // is 1; the toast explains why and nothing else happens.
            if (UserManager.getInstance(mActivity).isGoddess() && userInfo.getGoddess_status() == 1) {
                toastMessage("不能对女神进行操作");
                return;
            }
            if (!isFollowed) {
                // uid is parsed as an int for the follow call, so a non-numeric uid would throw
                // here.
                followUser(Integer.parseInt(userInfo.getUid()));
            }
        } else if (R.id.tv_live_room_message == id) { // 发消息
            if (UserManager.getInstance(mActivity).isGoddess() && userInfo.getGoddess_status() == 1) {
                toastMessage("不能对女神进行操作");
                return;
            }
            // Private chat is keyed by the user's yunxin_accid rather than their uid.
            AppNavigator.openP2pChat(mActivity, userInfo.getYunxin_accid());
            closeCurrPage();
        } else if (R.id.tv_live_room_center == id || R.id.civ_portrait == id) {// 个人中心
            AppNavigator.openPersonalCenter(mActivity, userInfo.getUid());
            closeCurrPage();
        } else if (R.id.tv_live_room_at == id || R.id.tv_live_room_at2 == id) {// at
            // Posts the user's uid and nickname so the chat room can insert an @ mention, then
            // closes the card.
            EventBus.getDefault().post(new ChatRoomATMessageEvent(userInfo.getUid(), userInfo.getNickname()));
            closeCurrPage();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("live_room_user_id", userId);
        outState.putString("live_room_record_id", recordId);
        outState.putString("live_room_id", roomId);
        outState.putBoolean("live_room_is_manager", isManager);
        outState.putBoolean("live_room_is_need_send", needSend);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_liveroom_userinfo;
    }

    @Override
    protected float getDimAmount() {
        // Zero dim amount leaves the room behind the card fully visible.
        return 0f;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected float getLayoutWidth() {
        return 1;
    }

    /**
     * The parameter is the followed state itself, not a request to follow. It updates isFollowed
     * and the label together so the click guard and the text stay in agreement.
     */
    private void updateFollowButton(boolean toFollow) {
        isFollowed = toFollow;
        if (isFollowed) {
            followText.setText("已关注");
        } else {
            followText.setText("+关注");
        }
    }

    /**
     * Omits the send flag, so needSend reads back as false and follow changes are not broadcast.
     */
    public static LiveRoomUserInfoDialog newInstance(String userId, String recordId, String roomId, boolean isManager) {
        Bundle bundle = new Bundle();
        bundle.putString("live_room_user_id", userId);
        bundle.putString("live_room_record_id", recordId);
        bundle.putString("live_room_id", roomId);
        bundle.putBoolean("live_room_is_manager", isManager);
        LiveRoomUserInfoDialog dialog = new LiveRoomUserInfoDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    public static LiveRoomUserInfoDialog newInstance(String userId, String recordId, String roomId, boolean isManager, boolean isNeedSend) {
        Bundle bundle = new Bundle();
        bundle.putString("live_room_user_id", userId);
        bundle.putString("live_room_record_id", recordId);
        bundle.putString("live_room_id", roomId);
        bundle.putBoolean("live_room_is_manager", isManager);
        bundle.putBoolean("live_room_is_need_send", isNeedSend);
        LiveRoomUserInfoDialog dialog = new LiveRoomUserInfoDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Inflates a fresh in/out animator pair for one card. The out animator's start disables clicks
     * on the card and the in animator's end re-enables them, so a second tap during the rotation
     * is ignored instead of restarting the flip.
     */
    public void setupFlipAnimators(Context context, final FrameLayout cardLayout) {
        flipInAnim = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.agora_anim_in);
        flipOutAnim = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.agora_anim_out);

        flipOutAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                cardLayout.setClickable(false);
            }
        });

        flipInAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                cardLayout.setClickable(true);
            }
        });
    }

    /**
     * Pushes the camera far back so the 3D flip does not distort the faces. The distance is scaled
     * by screen density, so on a density of 3.0 each face gets 16000 × 3.0 = 48000.
     */
    public void setCardCameraDistance(Context context, RelativeLayout cardFront, RelativeLayout cardBack) {
        int distance = 16000;
        float scale = context.getResources().getDisplayMetrics().density * distance;
        cardFront.setCameraDistance(scale);
        cardBack.setCameraDistance(scale);
    }
}
