/*
 * Shows a small draggable card that plays a live video through SuperPlayerWrapper. playLive stores
 * the room URL and shows the card, but only when auto-play is enabled. A touch that stays within
 * the slop counts as a tap: it detaches the player, opens the live room and hides the card. A
 * longer move drags the card by changing its right and bottom margins. Player events either hide
 * the card on failure or resize it to the reported video width. The touch state and layoutParams
 * are static, so all instances share them.
 */
package com.cymenia.main.index.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.zenrivio.agora.AppNavigator;
import com.cymenia.ConfigStrings;
import com.cymenia.main.home.MainIndexView;
import com.cymenia.main.popup.sayhello.CloseTipDialog;
import com.mivomex.base.mvp.BaseWidgetView;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.ui.PrefsFlags;
import com.mivomex.base.ui.ShowOnceFlags;
import com.mmff.ffmm.R;
import com.prilefen.player.wrapper.SuperPlayerWrapper;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sollanor.tool.DeviceUtils;
import com.sollanor.tool.LogUtils;

public class FloatingWindowView extends BaseWidgetView<YRBaseActivity> {

    /**
     * Drag state shared by every instance; isDragging is also the value onTouch returns.
     */
    private static boolean isDragging = false;
    private static float lastRawX = 0;
    private static float lastRawY = 0;
    private static float downRawX = 0;
    private static float downRawY = 0;
    /**
     * Set in initViews to 2dp in pixels. Total movement below this, measured on both axes, counts
     * as a tap.
     */
    private static int touchSlop = 0;

    /**
     * Captured from floatingCard in initViews. Resizing and dragging both change this one object
     * and then reapply it to the card.
     */
    private static RelativeLayout.LayoutParams layoutParams = null;

    private CardView floatingCard;

    private ImageView closeButton;

    private SuperPlayerWrapper player;
    private RelativeLayout liveView;
    //默认宽度110，如果出现640的视频，则为240
    private float viewWidth = 110;

    /**
     * Stays empty until playLive runs; a tap opens the room only when this is non-empty.
     */
    private String liveUrl = "";

    private MainIndexView mainView;

    public FloatingWindowView(YRBaseActivity context, ViewGroup rootView) {
        super(context, rootView);
    }

    /**
     * Delegates to player, which exists only after initViews has run.
     */
    public void pausePlayer() {
        player.pause();
    }

    public void hideFloatingWindow() {
        player.resume();
        floatingCard.setVisibility(View.INVISIBLE);
        onHidden();
    }

    public void resumePlayer() {
        player.resume();
    }

    @Override
    protected void initViews() {
        floatingCard = (CardView) rootView.findViewById(R.id.card_floating_bg);
        liveView = (RelativeLayout) rootView.findViewById(R.id.rl_live_view);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
        player = new SuperPlayerWrapper(context);
        // This cast requires the card's parent to be a RelativeLayout, because the drag code uses
        // its right and bottom margins.
        layoutParams = (RelativeLayout.LayoutParams) floatingCard.getLayoutParams();
        touchSlop = DensityUtil.dp2px(2f);
        player.setRenderMode(0);
        player.setPlayEventListener(new SuperPlayerWrapper.PlayEventListener() {
            @Override
            public void onPlayEvent(int event, Bundle bundle) {
                switch (event) {
                    // playback failed: stop and hide the window
                    case -2301:
                        LogUtils.logInfo(ConfigStrings.getString(""));
                        if (player != null) {
                            player.detach();
                        }
                        hideFloatingWindow();
                        break;
                    // video size reported: resize the window to match
                    case 2009:
                        int height = bundle.getInt(ConfigStrings.getString(""));
                        int width = bundle.getInt(ConfigStrings.getString(""));
                        LogUtils.logInfo(ConfigStrings.getString("") + height + ConfigStrings.getString("") + width);
                        // A width of 640 gives a 240dp by 190dp card, and any other width (for
                        // example 360) gives 110dp by 190dp. viewWidth records the card width in
                        // dp so the drag bounds can use it.
                        if (width == 640) {
                            layoutParams.width = DensityUtil.dp2px(240f);
                            layoutParams.height = DensityUtil.dp2px(190f);
                            viewWidth = 240;
                        } else {
                            layoutParams.width = DensityUtil.dp2px(110f);
                            layoutParams.height = DensityUtil.dp2px(190f);
                            viewWidth = 110;
                        }
                        floatingCard.setLayoutParams(layoutParams);
                        break;
                }
            }
        });
        // onTouch returns false on ACTION_DOWN, so the view's own handling decides whether the
        // rest of the gesture arrives. Being clickable makes the view accept the down event, so
        // MOVE and UP still reach this listener.
        liveView.setClickable(true);
        liveView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The last position advances with each accepted step, while the down
                        // position stays fixed for the tap test on release.
                        isDragging = false;
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Any move marks dragging, even a tiny one; ACTION_UP makes the final
                        // tap-or-drag decision.
                        isDragging = true;
                        float x = event.getRawX();
                        float y = event.getRawY();
                        // Margins count from the right and bottom edges, so moving the finger
                        // right shrinks rightMargin. For example, a rightMargin of 50 with x going
                        // from 300 to 320 gives 30, which is accepted. A step is applied only if
                        // both new margins stay strictly inside the bounds: above 0, below the
                        // screen width minus the card width, and below the screen height minus
                        // 200dp. A rejected step leaves lastRawX and lastRawY unchanged, so the
                        // next move is measured from the last accepted point.
                        if (layoutParams.rightMargin - (int) (x - lastRawX) > 0 &&
                                layoutParams.rightMargin - (int) (x - lastRawX) < (DeviceUtils.getScreenWidth(context) - DeviceUtils.dpToPx(context, viewWidth)) &&
                                layoutParams.bottomMargin - (int) (y - lastRawY) > 0 &&
                                layoutParams.bottomMargin - (int) (y - lastRawY) < (DeviceUtils.getScreenHeight(context) - DeviceUtils.dpToPx(context, 200))
                        ) {
                            layoutParams.rightMargin += -(int) (x - lastRawX);
                            layoutParams.bottomMargin += -(int) (y - lastRawY);
                            if (floatingCard != null) {
                                floatingCard.setLayoutParams(layoutParams);
                            }
                            lastRawX = x;
                            lastRawY = y;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        float currentUpX = event.getRawX();
                        float currentUpY = event.getRawY();
                        //当从点击到弹起都没有滑动过，我们就把它当成点击事件
                        if (Math.abs(currentUpX - downRawX) < touchSlop
                                && Math.abs(currentUpY - downRawY) < touchSlop) {
                            isDragging = false;
                            if (player != null) {
                                player.detach();
                            }
                            if (!TextUtils.isEmpty(liveUrl)) {
                                AppNavigator.openLiveRoomFloat(context, liveUrl);
                            }
                            if (player != null) {
                                player.detach();
                            }
                            hideFloatingWindow();
                        } else {
                            isDragging = true;
                        }
                        break;

                }
                // Returning true consumes the event, which happens once a move or an over-slop
                // release has marked a drag.
                return isDragging;
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    player.detach();
                }
                hideFloatingWindow();
                // The tip dialog appears only when consumeOnceFlag returns true.
                if (ShowOnceFlags.consumeOnceFlag(context)) {
                    CloseTipDialog closeTipDialog = new CloseTipDialog(context);
                    closeTipDialog.show();
                }
            }
        });
    }

    public void playLive(String videoPath, String liveUrl) {
        // With auto-play off, the card stays hidden and the stored liveUrl is left unchanged.
        if (!PrefsFlags.isAutoPlayEnabled(context)) {
            return;
        }
        onShown();
        this.liveUrl = liveUrl;
        player.showVideo(liveView, videoPath);
        floatingCard.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_layout_floating_window_view;
    }
}
