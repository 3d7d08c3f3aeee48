/*
 * Shows a full-screen dialog with three animated chests. Setup finds the three SVGA views and
 * starts a looping wait animation on each. Tapping a chest stops all three, requests a gift bag
 * from LiveRoomApi and plays a one-shot open animation on the tapped chest. A success builds a
 * RewardDialog and shows it after a 1.5 s delay; closing that dialog closes this page. A failure
 * closes the page at once. The opening flag ignores further taps between the first tap and the
 * reward being shown.
 */
package com.zenrivio.agora.ui.welfare;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;

import com.zenrivio.agora.R;
import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.bean.GiftBagBean;
import com.mivomex.base.mvp.BaseDialogFragment;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.net.rx.RxSchedulers;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

public class ChestDialog extends BaseDialogFragment implements View.OnClickListener {


    private SVGAImageView leftChest;
    private SVGAImageView centerChest;
    private SVGAImageView rightChest;
    private RewardDialog rewardDialog;
    private DismissListener dismissListener;
    /**
     * Set on the first chest tap and cleared only inside the delayed success runnable. After a
     * failed request it stays true, but the page is closed in that case anyway.
     */
    private boolean opening = false;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_news_welfare;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected float getLayoutWidth() {
        return 1;
    }

    @Override
    protected float getDimAmount() {
        return 0.5f;
    }

    @Override
    protected boolean getCanceledOnTouchOutside() {
        // Taps outside the dialog do not dismiss it, so the user must pick a chest.
        return false;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // The views must be looked up first; playSvga's callback skips a null view, so reversing
        // the order would leave the chests without animation.
        initView();
        playWaitAnimations();
    }

    private void initView() {
        leftChest = mRootView.findViewById(R.id.svga_left_chest);
        centerChest = mRootView.findViewById(R.id.svga_center_chest);
        rightChest = mRootView.findViewById(R.id.svga_right_chest);

        leftChest.setOnClickListener(this);
        centerChest.setOnClickListener(this);
        rightChest.setOnClickListener(this);
    }

    @SuppressLint("CheckResult")
    public void loadRewards() {
        // Both toast hooks return false, so no error is shown to the user; any failure just closes
        // the page through handleException.
        LiveRoomApi.getGiftBag(1)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new BaseObserver<GiftBagBean>(this, mCompositeDisposable) {
                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        closeCurrPage();
                    }

                    @Override
                    public void handleResult(GiftBagBean result) {
                        // A reward dialog that is still showing is dismissed before the field is
                        // replaced, so two reward dialogs never stack.
                        if (rewardDialog != null && rewardDialog.isShowing()) {
                            rewardDialog.dismiss();
                        }
                        rewardDialog = new RewardDialog(mActivity, result.getPrize_list());
                        rewardDialog.setCloseListener(new RewardDialog.CloseListener() {
                            @Override
                            public void onClose() {
                                closeCurrPage();
                            }
                        });
                        // The no-argument Handler binds to the calling thread's looper. That is
                        // the main thread here, because ioToMain delivers results on it.
                        Handler handler = new Handler();
                        // The 1500 ms delay gives the open animation time to run before the
                        // rewards appear.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                // The flag is cleared just before the reward dialog is shown,
                                // which makes the chests tappable again underneath it.
                                opening = false;
                                rewardDialog.show();
                            }
                        }, 1500);
                    }
                });
    }

    public void playWaitAnimations() {
        playSvga(leftChest, "aogra_dialog_new_chest_wait.svga", false);
        playSvga(centerChest, "aogra_dialog_new_chest_wait.svga", false);
        playSvga(rightChest, "aogra_dialog_new_chest_wait.svga", false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any tap while a chest is opening is ignored, so one open sequence cannot start a second
        // request.
        if (opening) {
            return;
        }
        if (R.id.svga_left_chest == id) {
            stopChestAnimations();
            // The request is asynchronous, so opening is already true before its result can
            // arrive.
            loadRewards();
            opening = true;
            playSvga(leftChest, "aogra_dialog_new_chest_open.svga", true);
        } else if (R.id.svga_center_chest == id) {
            stopChestAnimations();
            loadRewards();
            opening = true;
            playSvga(centerChest, "aogra_dialog_new_chest_open.svga", true);
        } else if (R.id.svga_right_chest == id) {
            stopChestAnimations();
            loadRewards();
            opening = true;
            playSvga(rightChest, "aogra_dialog_new_chest_open.svga", true);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This runs on every dismissal of the dialog, whether closeCurrPage or another path caused
        // it.
        if (dismissListener != null) {
            dismissListener.onDismissClick();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void stopChestAnimations() {
        leftChest.stopAnimation();
        centerChest.stopAnimation();
        rightChest.stopAnimation();
    }

    public void playSvga(SVGAImageView svgaImageView, String fileName, boolean flag) {
        // A new parser is made on each call. The asset is decoded asynchronously, and the view is
        // only updated in onComplete.
        SVGAParser parser = new SVGAParser(mActivity);
        parser.decodeFromAssets(fileName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                if (svgaImageView != null) {
                    svgaImageView.setVideoItem(videoItem);
                    // In SVGAPlayer, loops = 1 plays once (the open animation) and loops = 0
                    // repeats forever (the wait animation).
                    if (flag) {
                        svgaImageView.setLoops(1);
                    } else {
                        svgaImageView.setLoops(0);
                    }
                    // Jumping to frame 0 with play set to true restarts the animation from its
                    // first frame.
                    svgaImageView.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismissClick();
    }
}
