/*
 * Runs a three-card magic card game page: the presenter loads and draws card sets and reports back
 * through the view callbacks here, which show either a single bouncing card to draw or a dealt row
 * of left, center and right cards. Clicks go to presenter calls (drawCard, giftCard, redeemCard,
 * buyCard) carrying the live scene and anchor id read from the launching intent, plus a card index
 * of 1, 2, 3 for left, center and right, or 0 for all. showCardsUpdated plays a one-shot deal
 * animation, and the dealing flag blocks several buttons until it ends. showCards fills in prices
 * and card faces, and showCardFlip animates reveals, tracked by three revealed flags that only
 * showCardsUpdated clears. An expiry countdown calls drawCard when it runs out, and a prize ticker
 * rotates winner texts every two seconds until the page is destroyed.
 */
package com.zenrivio.agora.business.p2p.game.MagicCard;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrivio.agora.AppNavigator;
import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.MagicCardBean;
import com.zenrivio.agora.bean.MagicCardMainResp;
import com.zenrivio.agora.business.p2p.game.GameTreasure.GameTreasureBoxActivity;
import com.zenrivio.agora.utils.ThankArticleCache;
import com.zenrivio.agora.utils.TimeUtils;
import com.mivomex.base.policy.CallPolicy;
import com.mivomex.base.policy.FeatureGate;
import com.mivomex.base.policy.LiveInvitePolicy;
import com.mivomex.base.policy.MsgNotificationPolicy;
import com.mivomex.base.ui.AppConfig;
import com.mivomex.base.mvp.YRBaseActivity;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.loading.LoadingView;
import com.zalvotix.usermanager.constant.OriginType;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

/**
 * Also implements the four policy interfaces with fixed answers (see the end of the class) and
 * acts as the single click listener for every tappable view.
 */
public class GameMagicCardActivity extends YRBaseActivity<MagicCardPresenter> implements MagicCardView, CallPolicy,
        MsgNotificationPolicy, FeatureGate, LiveInvitePolicy, View.OnClickListener {


    private RelativeLayout guideView;
    private RelativeLayout mainCardView;

    private FrameLayout centerCardBg; // 中间卡牌
    private RelativeLayout centerCardBack;  // 卡牌背面
    private RelativeLayout centerCardFront;  // 卡牌正面图片
    private ImageView centerGiftIcon;
    private TextView centerGiftName;
    private TextView centerCardPrice;
    /**
     * Second price label, made visible only for cards in status "5" in showCards, while the front
     * price label is hidden; showCardsUpdated and showCards hide it again.
     */
    private TextView centerCardPriceBack;

    private FrameLayout leftCardBg;  //左侧卡牌
    private RelativeLayout leftCardBack;  // 卡牌背面
    private RelativeLayout leftCardFront;  // 卡牌正面图片
    private ImageView leftGiftIcon;
    private TextView leftGiftName;
    private TextView leftCardPrice;
    private TextView leftCardPriceBack;

    private FrameLayout rightCardBg; //右侧卡牌
    private RelativeLayout rightCardBack;  // 卡牌背面
    private RelativeLayout rightCardFront;  // 卡牌正面图片
    private ImageView rightGiftIcon;
    private TextView rightGiftName;
    private TextView rightCardPrice;
    private TextView rightCardPriceBack;

    private TextView tipsTitle;

    private RelativeLayout openCardBg;  //待开启
    private RelativeLayout openCardButton; // 开启按钮
    private LinearLayout expireTimeLayout;  // 到期时间
    private TextView moneyText;
    private TextView openAllMoney;   //全开的价格
    private TextView refreshPriceText; // 刷新价格
    private TextView perspectivePrice; // 透视价格
    private TextView expireTimeText; // 到期时间

    private SVGAImageView dealSvga;  //动画
    private LoadingView loadingView; // 加载动画


    /**
     * Up-and-down loop on the center card, built once in showAllCollected and afterwards only
     * paused (showCards, showCardsUpdated) or resumed, so one animator serves the whole page life;
     * cancelled in onDestroy.
     */
    ObjectAnimator bounceAnimator;

    /**
     * Latest card set from the presenter; null until showCardList or showCards runs, and the card
     * click handlers return early while it is null. List positions 0, 1 and 2 are the left, center
     * and right cards.
     */
    private MagicCardMainResp cardData;


    /**
     * Overwritten on each playFlipAnimation call, so during a flip-all they hold only the last
     * card's animators, while each card still runs its own sets.
     */
    private AnimatorSet flipOutAnim;
    private AnimatorSet flipInAnim;
    private AnimatorSet priceOutAnim;
    /**
     * Only one expiry timer runs at a time: startExpireCountdown cancels the previous one before
     * replacing it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Handle of the prize-text rotation from showMainInfo, set in onSubscribe and disposed by
     * cancelSubscription.
     */
    private Disposable subscription;
    /**
     * Position in the prize record list currently shown in tipsTitle; wraps back to 0 after the
     * last record.
     */
    private int prizeIndex;
    /**
     * Read from the intent in initView and passed to every presenter call and to the treasure box
     * page.
     */
    private String anchorId;
    /**
     * Defaults to 1 when the launching intent has no live_scene extra.
     */
    private int liveScene = 1;
    /**
     * Set once a card's flip has been played and cleared only by showCardsUpdated; a revealed card
     * ignores taps and is not flipped again by showCardFlip.
     */
    private boolean centerRevealed = false;
    private boolean leftRevealed = false;
    private boolean rightRevealed = false;
    /**
     * Set in playDealAnimation and cleared when the deal animation finishes or fails to parse;
     * while it is true, the redeem, perspective and open-all buttons do nothing.
     */
    private boolean dealing = false;  //正在创建卡牌动画正在播放

    /**
     * The only place the view fields are bound, so it must run before anything touches them;
     * initEventAndData calls it first.
     */
    private void initView() {

        anchorId = getIntent().getStringExtra("anchor_id");
        liveScene = getIntent().getIntExtra("live_scene", 1);
        guideView = findViewById(R.id.rl_guide_view);

        mainCardView = findViewById(R.id.rl_main_card_view);

        centerCardBg = findViewById(R.id.fl_center_card_bg);
        centerCardBack = findViewById(R.id.rl_center_card_back);
        centerCardFront = findViewById(R.id.rl_center_card_front);
        centerGiftIcon = findViewById(R.id.iv_center_gift_icon);
        centerGiftName = findViewById(R.id.tv_center_gift_name);
        centerCardPrice = findViewById(R.id.tv_center_card_price);
        centerCardPriceBack = findViewById(R.id.tv_center_card_price_back);

        leftCardBg = findViewById(R.id.fl_left_card_bg);
        leftCardBack = findViewById(R.id.rl_left_card_back);
        leftCardFront = findViewById(R.id.rl_left_card_front);
        leftGiftIcon = findViewById(R.id.iv_left_gift_icon);
        leftGiftName = findViewById(R.id.tv_left_gift_name);
        leftCardPrice = findViewById(R.id.tv_left_card_price);
        leftCardPriceBack = findViewById(R.id.tv_left_card_price_back);

        rightCardBg = findViewById(R.id.fl_right_card_bg);
        rightCardBack = findViewById(R.id.rl_right_card_back);
        rightCardFront = findViewById(R.id.rl_right_card_front);
        rightGiftIcon = findViewById(R.id.iv_right_gift_icon);
        rightGiftName = findViewById(R.id.tv_right_gift_name);
        rightCardPrice = findViewById(R.id.tv_right_card_price);
        rightCardPriceBack =  findViewById(R.id.tv_right_card_price_back);

        openCardBg = findViewById(R.id.rl_open_card_bg);
        openCardButton = findViewById(R.id.rl_open_card_button);
        expireTimeLayout = findViewById(R.id.ll_expire_time);
        moneyText = findViewById(R.id.tv_money);
        openAllMoney = findViewById(R.id.tv_open_all_money);

        dealSvga = findViewById(R.id.svga_magic_card_deal);
        refreshPriceText = findViewById(R.id.tv_refresh_price);
        perspectivePrice = findViewById(R.id.tv_perspective_price);
        expireTimeText = findViewById(R.id.tv_expire_time);

        tipsTitle = findViewById(R.id.tv_tips_title);

        loadingView = findViewById(R.id.loading_init);

        // Every clickable view shares this activity as its listener, and onClick branches on the
        // view id.
        openCardBg.setOnClickListener(this);

        centerCardBg.setOnClickListener(this);
        leftCardBg.setOnClickListener(this);
        rightCardBg.setOnClickListener(this);
        guideView.setOnClickListener(this);

        findViewById(R.id.rl_open_select_number).setOnClickListener(this);
        findViewById(R.id.rl_perspective_magic_card).setOnClickListener(this);
        findViewById(R.id.tv_open_all_card).setOnClickListener(this);
        findViewById(R.id.iv_goto_recharge).setOnClickListener(this);
        findViewById(R.id.iv_treasure_box_game).setOnClickListener(this);

        findViewById(R.id.iv_protocol).setOnClickListener(this);  // 查看魔术卡规则
        findViewById(R.id.view_close_bg).setOnClickListener(this);  //关闭页面

        // Registered once, but fires after each playDealAnimation run, because that method plays
        // the animation for a single loop.
        dealSvga.setCallback(new SVGACallback() {
            // 发牌动画结束后淡入显示卡牌
            @Override
            public void onFinished() {
                mainCardView.setVisibility(View.VISIBLE);

                // Starting from full transparency makes the 500 ms alpha animation fade the cards
                // in rather than show them abruptly.
                mainCardView.setAlpha(0f);
                mainCardView.animate().alpha(1f).setDuration(500).setListener(null);
                // Clearing the flag here re-enables the buttons that check dealing.
                dealing = false;
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onRepeat() {

            }
        });

    }

    private void showGuideView() {

        guideView.setVisibility(View.VISIBLE);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_avitivty_magic_card_game;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initView();
        // Starts in the single-card draw state with the bounce running, before any data has
        // arrived.
        showAllCollected();

        mPresenter.loadCardList();

        // The guide overlay appears only on the first visit: the flag is stored right away, so
        // later visits skip it even if the user never tapped it away.
        if (!ThankArticleCache.isMagicCardGuideOpened(mContext)) {
            showGuideView();
            ThankArticleCache.setMagicCardGuideOpened(mContext, true);
        }

    }


    /**
     * expireTimeStamp is in epoch seconds and is compared with the current time in seconds; the
     * remaining span becomes the timer length in milliseconds, with a tick each second. Example:
     * an expiry 90 seconds ahead gives a 90000 ms timer whose first tick shows 90 seconds and then
     * counts down. If the expiry has already passed, leftTime is zero or negative, and
     * CountDownTimer calls onFinish at once, so drawCard is called straight away.
     */
    public void startExpireCountdown(int expireTimeStamp) {
        if (countDownTimer != null) countDownTimer.cancel();

        long currentTime = System.currentTimeMillis() / 1000;
        long leftTime = expireTimeStamp - currentTime;
        countDownTimer = new CountDownTimer(leftTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the partial second; for example, 89600 ms shows as 89.
                long seconds = millisUntilFinished / 1000;

                expireTimeText.setText(TimeUtils.formatDuration(seconds));
            }

            @Override
            public void onFinish() {
                countDownTimer.cancel();
                // On expiry the page asks the presenter to draw again with the same scene and
                // anchor.
                mPresenter.drawCard(liveScene, anchorId);
            }
        };
        countDownTimer.start();

    }

    /**
     * Does nothing when no rotation was started or it is already disposed; called from the
     * observer's own completion and error paths and from onDestroy.
     */
    public void cancelSubscription() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }


    // 显示待开启状态
    @Override
    public void showAllCollected() {

        // Restores the center card's front and price to full opacity, because showCards may have
        // left them at 0 or 0.3 alpha.
        centerCardFront.setAlpha(1f);
        centerCardPrice.setAlpha(1f);

        // Only the center card and the draw area stay visible; the open button and the expiry row
        // belong to the dealt state.
        leftCardBg.setVisibility(View.GONE);
        rightCardBg.setVisibility(View.GONE);
        centerCardBg.setVisibility(View.VISIBLE);
        openCardBg.setVisibility(View.VISIBLE);
        openCardButton.setVisibility(View.GONE);
        expireTimeLayout.setVisibility(View.GONE);

        //呼吸动画
        if (bounceAnimator == null) {
            bounceAnimator = ObjectAnimator.ofFloat(centerCardBg, "translationY", 0, 20, 0, -20, 0); // 使用translationY属性来实现上下跳动的效果
            bounceAnimator.setDuration(2000); // 动画持续时间设置为2秒
            bounceAnimator.setRepeatCount(ValueAnimator.INFINITE); // 动画无限循环
            bounceAnimator.setInterpolator(new LinearInterpolator()); // 使用线性插值器
            bounceAnimator.start(); // 启动动画
        } else {
            bounceAnimator.resume(); // 恢复动画
        }


    }

    //更新卡牌
    @Override
    public void showCardsUpdated() {
        // A new set starts unrevealed, so taps and showCardFlip work on all three cards again.
        centerRevealed = false;
        leftRevealed = false;
        rightRevealed = false;

        // Undoes the 0 or 0.3 alpha that showCards gives to opened or status "5" cards.
        centerCardFront.setAlpha(1f);
        leftCardFront.setAlpha(1f);
        rightCardFront.setAlpha(1f);

        centerCardPrice.setAlpha(1f);
        leftCardPrice.setAlpha(1f);
        rightCardPrice.setAlpha(1f);

        leftCardPriceBack.setVisibility(View.GONE);
        centerCardPriceBack.setVisibility(View.GONE);
        rightCardPriceBack.setVisibility(View.GONE);

        // The cards stay hidden while the deal animation plays; the SVGA callback in initView
        // shows them and fades them in when it ends.
        mainCardView.setVisibility(View.GONE);
        playDealAnimation(dealSvga, "agora_magic_card_deal.svga");

        if (bounceAnimator != null) bounceAnimator.pause(); // 暂停动画

    }

    @Override
    public void onClick(View v) {

        if (R.id.rl_open_card_bg == v.getId()) { //创建卡牌
            mPresenter.drawCard(liveScene, anchorId);
        } else if (R.id.fl_left_card_bg == v.getId()) {
            // Taps are ignored before data arrives, on a card already flipped, or on a card in
            // status "2"; the last giftCard argument tells the presenter which card it is, 1 for
            // left.
            if (cardData == null || leftRevealed) return;
            if("2".equals(cardData.getCard_list().get(0).getStatus()))return;
            mPresenter.giftCard(liveScene, anchorId, cardData.getCard_list().get(0).getCard_id(), 1);

        } else if (R.id.fl_center_card_bg == v.getId()) {
            if (cardData == null || cardData.getCard_list().size() < 2 || centerRevealed) return;
            if("2".equals(cardData.getCard_list().get(1).getStatus()))return;
            // Index 2 marks the center card, matching showCardFlip's numbering.
            mPresenter.giftCard(liveScene, anchorId, cardData.getCard_list().get(1).getCard_id(), 2);

        } else if (R.id.fl_right_card_bg == v.getId()) {
            if (cardData == null || rightRevealed) return;
            if("2".equals(cardData.getCard_list().get(2).getStatus()))return;
            mPresenter.giftCard(liveScene, anchorId, cardData.getCard_list().get(2).getCard_id(), 3);

        } else if (R.id.rl_open_select_number == v.getId()) {
            // Redeem is blocked while the deal animation is playing.
            if (dealing) return;
            mPresenter.redeemCard(liveScene, anchorId);

        } else if (R.id.rl_perspective_magic_card == v.getId()) {  // 透视
            // Perspective is bought only when no card is already in status "5"; any card in that
            // status ends the tap without a call.
            if (dealing || cardData == null) return;
            for (int i = 0; i < cardData.getCard_list().size(); i++) {
                MagicCardBean item = cardData.getCard_list().get(i);
                if ("5".equals(item.getStatus())) return;
            }
            mPresenter.buyCard(liveScene, anchorId);

        } else if (R.id.tv_open_all_card == v.getId()) {
            if (cardData == null || dealing) return;

            // Collects the ids of cards in status "1" or "5" into a comma-separated list and sends
            // it with index 0, the value showCardFlip uses to flip all three cards. Example:
            // statuses "1", "2", "5" with ids a, b, c give "a,c"; if no card qualifies, nothing is
            // sent.
            String melCards = "";
            for (int i = 0; i < cardData.getCard_list().size(); i++) {
                MagicCardBean item = cardData.getCard_list().get(i);
                if ("1".equals(item.getStatus()) || "5".equals(item.getStatus())) {
                    if (TextUtils.isEmpty(melCards)) {
                        melCards = item.getCard_id();
                    } else {
                        melCards += "," + item.getCard_id();
                    }
                }
            }
            if (!TextUtils.isEmpty(melCards)) {
                mPresenter.giftCard(liveScene, anchorId, melCards, 0);

            }


        } else if (R.id.iv_goto_recharge == v.getId()) {
            AppNavigator.openRecharge(mContext, OriginType.ORIGIN_BY_LiveList.getType(), 0);

        } else if (R.id.iv_treasure_box_game == v.getId()) {// 去开宝箱游戏
            // Passes the same anchor and scene to the treasure box page, then calls closeCurrPage
            // for this one.
            Intent intent = new Intent(mContext, GameTreasureBoxActivity.class);
            intent.putExtra("anchor_id", anchorId);
            intent.putExtra("live_scene", liveScene);

            mContext.startActivity(intent);
            closeCurrPage();

        } else if (R.id.iv_protocol == v.getId()) {
            // Needs loaded data, because the rules link comes from the card data's assist info.
            if (cardData == null) return;
            AppNavigator.openLiveRoomWeb(mContext, cardData.getAssistInfo().getRuler_url());

        } else if (R.id.rl_guide_view == v.getId()) {

            guideView.setVisibility(View.GONE);

        } else if (R.id.view_close_bg == v.getId()) {   //关闭页面
            closeCurrPage();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // This stops the rotation, the countdown and the bounce animation so none touches the views
        // or the presenter after the page is gone.
        cancelSubscription();
        if (countDownTimer != null) countDownTimer.cancel();
        if (bounceAnimator != null) bounceAnimator.cancel();

    }

    @Override
    protected MagicCardPresenter initPresenter() {
        return new MagicCardPresenterImpl(this, this);
    }


    @Override
    public void showCardList(MagicCardMainResp data) {
        // Only stores the data; unlike showCards, it changes no view, so the card clicks and
        // buttons use it on their next tap.
        cardData = data;

    }

    // 翻转动画
    @Override
    public void showCardFlip(int index) {

        // The index follows the giftCard numbering: 0 flips every card not yet revealed, and 1, 2
        // and 3 flip the left, center and right card. The flag is set after the check, so a
        // repeated callback for the same card plays no second flip; other values change nothing.
        switch (index) {
            case 0:
                if (!leftRevealed) playFlipAnimation(leftCardBg, leftCardFront, leftCardBack, leftCardPrice);
                if (!centerRevealed) playFlipAnimation(centerCardBg, centerCardFront, centerCardBack, centerCardPrice);
                if (!rightRevealed) playFlipAnimation(rightCardBg, rightCardFront, rightCardBack, rightCardPrice);

                leftRevealed = true;
                centerRevealed = true;
                rightRevealed = true;
                break;

            case 1:
                if (!leftRevealed) playFlipAnimation(leftCardBg, leftCardFront, leftCardBack, leftCardPrice);
                leftRevealed = true;
                break;

            case 2:
                if (!centerRevealed)
                    playFlipAnimation(centerCardBg, centerCardFront, centerCardBack, centerCardPrice);

                centerRevealed = true;
                break;

            case 3:
                if (!rightRevealed) playFlipAnimation(rightCardBg, rightCardFront, rightCardBack, rightCardPrice);
                rightRevealed = true;
                break;
        }

    }


    @Override
    public void showError(String content) {
        // Brings the loading view forward in its retry state, showing the given message.
        loadingView.setVisibility(View.VISIBLE);

        loadingView.showRetry(content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    // -------------------- 首页显示 -------------------------------------
    @Override
    public void showMainInfo(MagicCardMainResp data) {
        //如果有中奖信息，就轮播，间隔2秒
        List<MagicCardMainResp.Last_prize_recordEntity> prizeRecords = data.getLast_prize_record();
        // With no prize records, nothing changes and no rotation starts.
        if (!isEmptyList(prizeRecords)) {

            // The first record shows at once; the interval then advances one record every 2
            // seconds on the main thread. Example with 3 records: record 0 now, then 1, 2, 0 and 1
            // at 2, 4, 6 and 8 seconds.
            prizeIndex = 0;
            MagicCardMainResp.Last_prize_recordEntity bean = prizeRecords.get(prizeIndex);

            // Record text is parsed as HTML, so its markup is rendered as styled text.
            tipsTitle.setText(Html.fromHtml(bean.getText()));
            Observable.interval(2L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {

                        @Override
                        public void onNext(@NotNull Long aLong) {
                            prizeIndex += 1;
                            // Wraps back to the first record after the last.
                            if (prizeIndex >= (prizeRecords.size())) {
                                prizeIndex = 0;
                            }
                            tipsTitle.setText(Html.fromHtml(prizeRecords.get(prizeIndex).getText()));

                        }

                        @Override
                        public void onComplete() {
                            cancelSubscription();
                        }

                        @Override
                        public void onError(@NotNull Throwable throwable) {
                            throwable.printStackTrace();
                            cancelSubscription();
                        }

                        @Override
                        public void onSubscribe(@NotNull Disposable disposable) {
                            // Keeping the disposable lets onDestroy stop the interval, which never
                            // completes on its own.
                            subscription = disposable;
                        }
                    });
        }


    }

    @Override
    public void showCards(MagicCardMainResp data, int index) {


        // The bounce belongs to the single-card state; it is paused rather than cancelled, so
        // showAllCollected can resume it.
        if (bounceAnimator != null) bounceAnimator.pause(); // 暂停动画

        this.cardData = data;
        leftCardBg.setVisibility(View.VISIBLE);
        rightCardBg.setVisibility(View.VISIBLE);
        openCardBg.setVisibility(View.GONE);
        openCardButton.setVisibility(View.VISIBLE);
        expireTimeLayout.setVisibility(View.VISIBLE);

        // Restarts the expiry timer from this set's expire time every time cards are shown.
        startExpireCountdown(data.getAssistInfo().getExpire_time());

        // Concatenating with an empty string turns the number into display text.
        moneyText.setText(data.getAssistInfo().getBalance() + "");

        openAllMoney.setText(data.getAssistInfo().getAll_flip().getPrice() + "");
        refreshPriceText.setText(data.getAssistInfo().getRefresh().getPrice() + AppConfig.getInstance().getUserUnit());
        perspectivePrice.setText(data.getAssistInfo().getPerspective().getPrice() + AppConfig.getInstance().getUserUnit());


        // Reads list positions 0, 1 and 2 directly, so a set is expected to hold three cards.
        leftCardPrice.setText(data.getCard_list().get(0).getPrice() + AppConfig.getInstance().getUserUnit());
        centerCardPrice.setText(data.getCard_list().get(1).getPrice() + AppConfig.getInstance().getUserUnit());
        rightCardPrice.setText(data.getCard_list().get(2).getPrice() + AppConfig.getInstance().getUserUnit());

        // Resets every card to the plain front price first; the status checks below switch a card
        // over to the back price label.
        leftCardPriceBack.setVisibility(View.GONE);
        centerCardPriceBack.setVisibility(View.GONE);
        rightCardPriceBack.setVisibility(View.GONE);

        leftCardPrice.setVisibility(View.VISIBLE);
        centerCardPrice.setVisibility(View.VISIBLE);
        rightCardPrice.setVisibility(View.VISIBLE);


        // 左侧礼物翻开
        if ("2".equals(data.getCard_list().get(0).getStatus()) || "5".equals(data.getCard_list().get(0).getStatus())) { //左侧礼物已经翻开

            // Both statuses fill in the gift name and picture; they differ in what happens below.
            MagicCardBean item = data.getCard_list().get(0);
            leftGiftName.setText(item.getTitle());
            ImageLoader.loadImage(mContext, item.getImage(), leftGiftIcon);

            //透视已经购买
            if ("5".equals(data.getCard_list().get(0).getStatus())) {
                // A status "5" card keeps its front at 0.3 alpha, so the front stays in place but
                // partly see-through, and its price moves to the back label.
                leftCardFront.setAlpha(0.3f);
                leftCardPriceBack.setVisibility(View.VISIBLE);
                leftCardPrice.setVisibility(View.GONE);

                leftCardPriceBack.setText(data.getCard_list().get(0).getPrice() + AppConfig.getInstance().getUserUnit());

            } else {
                // For a status "2" card, the front is hidden at once unless index is 1 (this card)
                // or 0 (all), the cases that showCardFlip handles with a flip animation for the
                // same number. Example: after a tap on the center card (index 2), an already
                // opened left card gets alpha 0 here, while the center front is left for its flip.
                if (index != 1 && index != 0) {
                    leftCardFront.setAlpha(0f);
                }
            }

        }


        // 中间礼物翻开
        if ("2".equals(data.getCard_list().get(1).getStatus()) || "5".equals(data.getCard_list().get(1).getStatus())) { //中间礼物已经翻开

            MagicCardBean item = data.getCard_list().get(1);
            centerGiftName.setText(item.getTitle());
            ImageLoader.loadImage(mContext, item.getImage(), centerGiftIcon);

            //透视已经购买
            if ("5".equals(data.getCard_list().get(1).getStatus())) {
                centerCardFront.setAlpha(0.3f);
                centerCardPrice.setVisibility(View.GONE);
                centerCardPriceBack.setVisibility(View.VISIBLE);
                centerCardPriceBack.setText(data.getCard_list().get(1).getPrice() + AppConfig.getInstance().getUserUnit());

            } else {
                // Same rule as for the left card, with 2 as this card's index.
                if (index != 2 && index != 0) {
                    centerCardFront.setAlpha(0f);
                }
            }
        }

        // 右侧礼物翻开
        if ("2".equals(data.getCard_list().get(2).getStatus()) || "5".equals(data.getCard_list().get(2).getStatus())) { //右侧礼物已经翻开

            MagicCardBean item = data.getCard_list().get(2);
            rightGiftName.setText(item.getTitle());
            ImageLoader.loadImage(mContext, item.getImage(), rightGiftIcon);

            //透视已经购买
            if ("5".equals(data.getCard_list().get(2).getStatus())) {
                rightCardFront.setAlpha(0.3f);
                rightCardPrice.setVisibility(View.GONE);
                rightCardPriceBack.setVisibility(View.VISIBLE);
                rightCardPriceBack.setText(data.getCard_list().get(2).getPrice() + AppConfig.getInstance().getUserUnit());

            } else {
                // Same rule as for the left card, with 3 as this card's index.
                if (index != 3 && index != 0) {
                    rightCardFront.setAlpha(0f);
                }
            }

        }


    }


    /**
     * 翻转动画
     *
     * @param cardBg         卡牌容器
     * @param frontLayout    开启前的东东
     * @param backLayout     开启后的东东
     * @param priceFrontView 价格显示
     */
    public void playFlipAnimation(FrameLayout cardBg, RelativeLayout frontLayout, RelativeLayout backLayout, TextView priceFrontView) {

        // Fresh animator sets are inflated on every call, so a flip-all can run three cards at
        // once without sharing a set.
        flipInAnim = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.agora_anim_in);
        flipOutAnim = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.agora_anim_out);
        // The price label uses the same out animator as the front, so it leaves in step with the
        // card face.
        priceOutAnim = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.agora_anim_out);

        flipOutAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The card ignores taps from the start of the flip-out until the flip-in ends, so
                // taps during the flip send no giftCard.
                cardBg.setClickable(false);
            }
        });

        flipInAnim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                cardBg.setClickable(true);
            }

        });

        // The camera distance scales with screen density so the perspective matches in
        // density-independent terms; for example, density 3 gives 48000. A large distance keeps a
        // view rotated in 3D from being stretched or clipped toward the viewer.
        final float scale = mContext.getResources().getDisplayMetrics().density * 16000;
        frontLayout.setCameraDistance(scale);
        backLayout.setCameraDistance(scale);

        flipOutAnim.setTarget(frontLayout);
        flipInAnim.setTarget(backLayout);
        priceOutAnim.setTarget(priceFrontView);


        // All three animations start together, so the two faces turn and the price fades at the
        // same time.
        flipOutAnim.start();
        flipInAnim.start();
        priceOutAnim.start();

    }

    /**
     * 播放动画
     *
     * @param svga       播放动画的控件
     * @param assetsName 动画文件名
     */
    public void playDealAnimation(SVGAImageView svga, String assetsName) {

        // Set before parsing, so the guarded buttons are also blocked while the asset loads;
        // cleared by the SVGA onFinished callback or by onError here.
        dealing = true;

        SVGAParser parser = new SVGAParser(mContext);
        parser.decodeFromAssets(assetsName, new SVGAParser.ParseCompletion() {

            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                if (svga != null) {
                    svga.setVideoItem(videoItem);
                    // A single loop makes playback end, which fires the onFinished callback in
                    // initView; stepToFrame(0, true) starts playing from the first frame.
                    svga.setLoops(1);
                    svga.stepToFrame(0, true);

                }

            }


            @Override
            public void onError() {
                dealing = false;
            }
        });

    }


    /**
     * The three isAllow checks return false and isEnabled returns true for any map; none of them
     * reads the map.
     */
    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> hashMap) {
        return false;
    }

    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> hashMap) {
        return false;
    }

    @Override
    public boolean isAllowShowMsgNotification(HashMap<String, String> hashMap) {
        return false;
    }

    @Override
    public boolean isEnabled(HashMap<String, String> hashMap) {
        return true;
    }
}
