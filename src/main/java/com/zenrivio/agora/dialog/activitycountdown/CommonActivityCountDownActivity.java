/*
 * Shows a full-screen promotional countdown configured by a JSON "data" intent extra, in strictly
 * chained phases. A notice layout shows first for the notice duration, then a timer swaps in the
 * countdown layout and swaps a digit image each second. When the countdown ends, the description
 * images optionally slide up, then the background, title and description fade out. After that, an
 * optional SVGA gift animation plays and the screen finishes. Each phase starts the next from its
 * timer or animator callback, and all phases read the shared countDownBean and view fields set up
 * in initEventAndData and initView.
 */
package com.zenrivio.agora.dialog.activitycountdown;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.CommonCountDownBean;
import com.mivomex.base.mvp.YRBaseActivity;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sollanor.tool.DeviceUtils;
import com.sollanor.tool.ImageLoader;

import java.net.MalformedURLException;
import java.net.URL;

public class CommonActivityCountDownActivity extends YRBaseActivity<CountDownPresenter> implements CountDownView {

    /**
     * The close button and the three "pre" images belong to the notice phase shown inside
     * preCountDownLayout.
     */
    private ImageView closeButton, preTitleImage, preDescImage, preBotImage;
    /**
     * These images belong to the countdown phase inside countDownLayout; descPreImage and
     * descCurrentImage are the pair that slideUpViews moves.
     */
    private ImageView botImage, titleImage, countDownTimeImage, descPreImage, descCurrentImage;
    /**
     * Created in initView and used only by loadSvgaAnimation to fetch and decode the gift
     * animation.
     */
    private SVGAParser svgaParser;
    private SVGAImageView giftImage;
    private RelativeLayout preCountDownLayout, countDownLayout;
    private LinearLayout descLayout;
    /**
     * Null when the intent has no parseable "data" extra; each later read checks for null first.
     */
    private CommonCountDownBean countDownBean;

    /**
     * Both timers are held in fields so onDestroy can cancel them before their onFinish touches
     * views of a destroyed activity.
     */
    private CountDownTimer noticeTimer;
    private CountDownTimer countDownTimer;
    /**
     * Milliseconds; replaced by notice_duration seconds times 1000 when that value is present and
     * non-zero.
     */
    private int noticeDuration = 3000;
    /**
     * Milliseconds; 11000 is the 10-second default plus the one extra second that count_down
     * values also get.
     */
    private int countDownDuration = 11000;
    /**
     * Loaded once and restarted on the digit view at every countdown tick.
     */
    private Animation numAnimation;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_common_activity_count_down;
    }

    @Override
    protected CountDownPresenter initPresenter() {
        // No presenter is created; the activity drives every phase itself.
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        countDownBean = com.alibaba.fastjson.JSON.parseObject(getIntent().getStringExtra("data"), CommonCountDownBean.class);
        if (countDownBean != null) {
            // An empty string or "0" keeps the default, while a non-numeric string makes
            // Integer.parseInt throw out of this method.
            if (!TextUtils.isEmpty(countDownBean.getNotice_duration())) {
                int duration = Integer.parseInt(countDownBean.getNotice_duration());
                if (duration != 0) {
                    noticeDuration = duration * 1000;
                }
            }
            if (!TextUtils.isEmpty(countDownBean.getCount_down())) {
                int duration = Integer.parseInt(countDownBean.getCount_down());
                if (duration != 0) {
                    // The extra second makes the first tick show the "more than 9" image for a
                    // value of 10: "10" gives 11000 ms, and the first tick then reads 10 seconds.
                    countDownDuration = (duration + 1) * 1000;
                }
            }
        }
        numAnimation = AnimationUtils.loadAnimation(mContext, R.anim.agora_animation_common_activity_num_count_down);
        initView();
    }

    private void initView() {
        closeButton = findViewById(R.id.iv_close);
        preTitleImage = findViewById(R.id.iv_pre_title);
        preDescImage = findViewById(R.id.iv_pre_desc);
        preBotImage = findViewById(R.id.iv_pre_bot);
        botImage = findViewById(R.id.iv_bot);
        titleImage = findViewById(R.id.iv_title);
        countDownTimeImage = findViewById(R.id.iv_count_down_time);
        descPreImage = findViewById(R.id.iv_desc_pre);
        descCurrentImage = findViewById(R.id.iv_desc_current);
        preCountDownLayout = findViewById(R.id.rl_pre_count_down);
        countDownLayout = findViewById(R.id.rl_count_down);
        giftImage = findViewById(R.id.svga_gift_image);
        descLayout = findViewById(R.id.ll_desc);
        // INVISIBLE rather than GONE keeps the gift view's space in the layout until
        // loadSvgaAnimation reveals it.
        giftImage.setVisibility(View.INVISIBLE);
        preCountDownLayout.setVisibility(View.VISIBLE);
        countDownLayout.setVisibility(View.GONE);
        // The sizes must be set right after the views are found, before any image is loaded into
        // them.
        adjustLayoutSizes();
        svgaParser = new SVGAParser(mContext);
        // Back presses are ignored, so this button is one of the few ways to leave early.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (countDownBean != null) {
            loadImage(preTitleImage, countDownBean.getNotice_title_image());
            loadImage(preDescImage, countDownBean.getNotice_title_image2());
            loadImage(preBotImage, countDownBean.getNotice_background());
            loadImage(titleImage, countDownBean.getCount_down_title_image());
            loadImage(botImage, countDownBean.getCount_down_background());
            loadImage(descPreImage, countDownBean.getCount_down_switch_image());
            loadImage(descCurrentImage, countDownBean.getCount_down_switch_image2());
            // The alpha goes 0, 1, 0, 1 over 1.5 s, so the second notice image blinks once before
            // it stays visible.
            if (!TextUtils.isEmpty(countDownBean.getNotice_title_image2())) {
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(preDescImage, "alpha", 0f, 1f, 0f, 1f);
                alphaAnimator.setDuration(1500);
                alphaAnimator.start();
            }
        }
        // Starts the first phase; every later phase is started from the previous one's completion
        // callback.
        startNoticeTimer();
    }

    /**
     * Empty URLs hide the view with INVISIBLE, so it still occupies its layout slot and the other
     * images do not shift.
     */
    private void loadImage(ImageView imageView, String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(mContext, imageUrl, imageView);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    // Scales the background and title images to the screen width, keeping their design aspect ratios
    private void adjustLayoutSizes() {
        RelativeLayout.LayoutParams preBotImageLayoutParams = (RelativeLayout.LayoutParams) preBotImage.getLayoutParams();
        int screenWidth = DeviceUtils.getScreenWidth(mContext);
        // Example: a 1080 px wide screen gives 1080*393/375 = 1131 px of height after integer
        // division.
        int screenHeight = screenWidth * 393 / 375;
        preBotImageLayoutParams.width = screenWidth;
        preBotImageLayoutParams.height = screenHeight;
        preBotImage.setLayoutParams(preBotImageLayoutParams);
        RelativeLayout.LayoutParams botImageLayoutParams = (RelativeLayout.LayoutParams) botImage.getLayoutParams();
        // With 1080 px this gives 1080*316/375 = 910 px.
        screenHeight = screenWidth * 316 / 375;
        botImageLayoutParams.width = screenWidth;
        botImageLayoutParams.height = screenHeight;
        botImage.setLayoutParams(botImageLayoutParams);
        RelativeLayout.LayoutParams titleImageLayoutParams = (RelativeLayout.LayoutParams) titleImage.getLayoutParams();
        // Example: if 18dp is 54 px, the title width is 1026 px and its height is 1026*417/1070 =
        // 399 px.
        screenWidth = screenWidth - DeviceUtils.dpToPx(mContext, 18.0F);
        screenHeight = screenWidth * 417 / 1070;
        titleImageLayoutParams.width = screenWidth;
        titleImageLayoutParams.height = screenHeight;
        titleImage.setLayoutParams(titleImageLayoutParams);
    }

    private void startNoticeTimer() {
        // The ticks do nothing; only onFinish matters, which swaps the layouts and starts the
        // countdown.
        noticeTimer = new CountDownTimer(noticeDuration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                preCountDownLayout.setVisibility(View.GONE);
                countDownLayout.setVisibility(View.VISIBLE);
                startCountDown();
            }
        };
        noticeTimer.start();
    }

    // Digit images 0-9; the last entry is shown while more than 9 seconds remain
    int[] countDownImages = new int[]{
            R.mipmap.agora_common_activity_count_down_00,
            R.mipmap.agora_common_activity_count_down_01,
            R.mipmap.agora_common_activity_count_down_02,
            R.mipmap.agora_common_activity_count_down_03,
            R.mipmap.agora_common_activity_count_down_04,
            R.mipmap.agora_common_activity_count_down_05,
            R.mipmap.agora_common_activity_count_down_06,
            R.mipmap.agora_common_activity_count_down_07,
            R.mipmap.agora_common_activity_count_down_08,
            R.mipmap.agora_common_activity_count_down_09,
            R.mipmap.agora_common_activity_count_down_10
    };

    private void startCountDown() {
        countDownTimer = new CountDownTimer(countDownDuration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The cast binds before the division, so for example 10999 ms gives 10 and 9500 ms
                // gives 9.
                int secondsRemaining = (int) millisUntilFinished / 1000;
                if (secondsRemaining > 9) {
                    countDownTimeImage.setImageResource(countDownImages[10]);
                } else {
                    // Here secondsRemaining is already 0 to 9, so the modulo leaves it unchanged
                    // and picks the matching digit image.
                    countDownTimeImage.setImageResource(countDownImages[secondsRemaining % 10]);
                }
                // Restarting the same Animation object each tick replays the number effect on
                // every new digit.
                countDownTimeImage.startAnimation(numAnimation);
            }

            @Override
            public void onFinish() {
                // The slide-up step only runs when a second switch image exists to slide into
                // view; otherwise the screen goes straight to the fade.
                if (countDownBean != null && !TextUtils.isEmpty(countDownBean.getCount_down_switch_image2())) {
                    slideUpViews();
                } else {
                    fadeOutViews();
                }
            }
        };
        countDownTimer.start();
    }

    private void slideUpViews() {
        // The animation starts from the current translation, so any offset the view already has is
        // kept and 70dp is subtracted from it.
        float currentTop = descPreImage.getTranslationY();
        float nextTop = descCurrentImage.getTranslationY();
        ObjectAnimator slideUpAnimator1 = ObjectAnimator.ofFloat(descPreImage, "translationY", currentTop, currentTop - DeviceUtils.dpToPx(mContext, 70.0F));
        ObjectAnimator slideUpAnimator2 = ObjectAnimator.ofFloat(descCurrentImage, "translationY", nextTop, nextTop - DeviceUtils.dpToPx(mContext, 70.0F));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(slideUpAnimator1).with(slideUpAnimator2);
        animatorSet.setDuration(500);
        animatorSet.start();
        // The listener is added after start(), but end callbacks arrive later on the main thread,
        // so fadeOutViews still runs once the 500 ms slide is done.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                fadeOutViews();
            }
        });
    }

    private void fadeOutViews() {
        // All three fades run together for 500 ms. The countdown digit and close button are not
        // faded.
        ObjectAnimator fadeOutBotImage = ObjectAnimator.ofFloat(botImage, "alpha", 1f, 0f);
        ObjectAnimator fadeOutTitleImage = ObjectAnimator.ofFloat(titleImage, "alpha", 1f, 0f);
        ObjectAnimator fadeOutDescLayout = ObjectAnimator.ofFloat(descLayout, "alpha", 1f, 0f);
        AnimatorSet fadeOutSet = new AnimatorSet();
        fadeOutSet.play(fadeOutBotImage).with(fadeOutTitleImage).with(fadeOutDescLayout);
        fadeOutSet.setDuration(500);
        fadeOutSet.start();
        fadeOutSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Alpha is already 0 at this point; INVISIBLE also stops the faded views from
                // taking touches, while keeping their layout space.
                botImage.setVisibility(View.INVISIBLE);
                titleImage.setVisibility(View.INVISIBLE);
                descLayout.setVisibility(View.INVISIBLE);
                loadSvgaAnimation();
            }
        });
    }

    private void loadSvgaAnimation() {
        // The digit stays visible through the gift animation unless count_down_hide is exactly
        // "1".
        if (countDownBean != null && "1".equals(countDownBean.getCount_down_hide())) {
            countDownTimeImage.setVisibility(View.INVISIBLE);
        }
        // Without an animation URL nothing further happens, and the screen stays open until the
        // close button is tapped.
        if (countDownBean != null && !TextUtils.isEmpty(countDownBean.getAnimation())) {
            giftImage.setVisibility(View.VISIBLE);
            try {
                svgaParser.parse(new URL(countDownBean.getAnimation()), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        giftImage.setImageDrawable(drawable);
                        // Without animation_times, the view's own loop setting is used. A
                        // non-numeric value throws inside this parse callback.
                        if (!TextUtils.isEmpty(countDownBean.getAnimation_times())) {
                            int times = Integer.parseInt(countDownBean.getAnimation_times());
                            giftImage.setLoops(times);
                        }
                        giftImage.startAnimation();
                        // The callback is attached right after startAnimation, and only onFinished
                        // acts: it closes the screen once all loops are played.
                        giftImage.setCallback(new SVGACallback() {

                            @Override
                            public void onPause() {

                            }

                            @Override
                            public void onRepeat() {

                            }

                            @Override
                            public void onStep(int frame, double percentage) {

                            }

                            @Override
                            public void onFinished() {
                                giftImage.setVisibility(View.INVISIBLE);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onError() {
                        giftImage.setVisibility(View.INVISIBLE);
                        finish();
                    }
                });

            } catch (MalformedURLException e) {
                giftImage.setVisibility(View.INVISIBLE);
                finish();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a pending onFinish from starting the next phase after the activity
        // is gone.
        if (noticeTimer != null) {
            noticeTimer.cancel();
            noticeTimer = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
