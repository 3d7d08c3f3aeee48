/*
 * Shows and feeds a pet tied to an anchor: either the anchor's pet or the viewer's own, chosen by
 * isAnchorMode. It renders balance, level, experience bar, streak countdown and animations, and
 * animates gift bubbles in four fixed slots. initEventAndData reads anchor_id, binds the views and
 * asks the presenter for the main info. The response comes back through showPetsMainInfo, which
 * caches petsMainInfo, picks currentPet and renders it with showPetInfo. Feeding goes to
 * presenter.sendFood, and the view callbacks enqueueFeeds and playPrizeSvg drive the bubble queue
 * and the prize animation. A LiveRoomPetStatusBean on the EventBus triggers a full reload.
 */
package com.zenrivio.agora.business.pet;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrivio.agora.AppNavigator;
import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.LiveRoomPetStatusBean;
import com.zenrivio.agora.business.pet.bean.FeedFoodBean;
import com.zenrivio.agora.business.pet.bean.PetsInfoBean;
import com.zenrivio.agora.business.pet.bean.PetsMainInfoResp;
import com.zenrivio.agora.business.pet.popup.SelectFoodPopup;
import com.zenrivio.agora.business.pet.popup.SelectNumberPopup;
import com.zenrivio.agora.utils.ThankArticleCache;
import com.zenrivio.agora.utils.TimeFormatUtils;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.policy.CallPolicy;
import com.mivomex.base.policy.LiveInvitePolicy;
import com.mivomex.base.policy.MsgNotificationPolicy;
import com.bumptech.glide.request.RequestOptions;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.zalvotix.usermanager.constant.OriginType;
import com.sollanor.tool.DeviceUtils;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.handler.WeakHandler;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KeepingPetsActivity extends YRBaseActivity<KeepingPetsPresenter> implements CallPolicy, LiveInvitePolicy, MsgNotificationPolicy, IKeepingPetsView, View.OnClickListener {
    /**
     * Its handleMessage is empty, so it is used only for the delayed runnable that hides the
     * message tip; pending callbacks are cleared in showPetInfo before reposting and in onDestroy.
     */
    private WeakHandler<KeepingPetsActivity> handler;

    //连冲倒计时器
    private CountDownTimer rampageTimer;
    //当前宠物信息
    private PetsInfoBean currentPet;

    //宠物主页信息，包含连冲信息
    private PetsMainInfoResp petsMainInfo;

    /**
     * Passed as updateFood on the first response only, so later reloads keep the food and quantity
     * the user picked instead of resetting them to the first list entries.
     */
    private boolean isFirstLoad = true;
    /**
     * One parser serves every loadSvgAnimation call: the pet, the streak effect and the prize tip.
     */
    private SVGAParser svgaParser;

    //是否为主播宠物视角
    private boolean isAnchorMode = true;//默认主播模式

    /**
     * The event payload is not read; any status event just reloads the main info for the same
     * anchor, and MAIN delivery keeps the resulting view updates on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ReStartTimerEvent(LiveRoomPetStatusBean liveRoomPetStatusBean){
        mPresenter.loadPetsMainInfo(anchorId);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_keeping_pets;
    }

    @Override
    protected com.zenrivio.agora.business.pet.KeepingPetsPresenter initPresenter() {
        return new com.zenrivio.agora.business.pet.KeepingPetsPresenterImpl(this, this);
    }

    /**
     * Sent with every presenter request and appended to the H5 addresses; it survives recreation
     * through onSaveInstanceState.
     */
    private String anchorId;
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {


        anchorId = getIntent().getStringExtra("anchor_id");
        // After recreation the saved value replaces the intent extra, read under the same
        // "anchor_id" key that onSaveInstanceState writes.
        if(savedInstanceState != null) {
            anchorId = savedInstanceState.getString("anchor_id");
        }
        handler = new WeakHandler<KeepingPetsActivity>(this) {
            @Override
            public void handleMessage(Message msg) {
            }
        };
        svgaParser = new SVGAParser(mContext);

        // Registered for the whole life of the screen and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        gotoIndexButton = findViewById(R.id.iv_goto_index);
        ImageView gotoPetListButton = findViewById(R.id.iv_goto_pet_list);
        ImageView switchPetButton = findViewById(R.id.iv_switch_pet);
        petBalanceText = findViewById(R.id.tv_pet_balance);
        petLevelExpView = findViewById(R.id.view_pet_level_exp);
        petLevelExpNumberText = findViewById(R.id.tv_pet_level_exp_number);
        petLevelText = findViewById(R.id.tv_pet_level);
        anchorFightingText = findViewById(R.id.iv_anchor_fighting);

        gotoIndexButton = findViewById(R.id.iv_goto_index);
        ImageView sendFoodButton = findViewById(R.id.iv_send_food);
        selectFoodNumberLayout = findViewById(R.id.ll_select_food_number);
        foodNumberText = findViewById(R.id.tv_food_number);
        selectFoodBgLayout = findViewById(R.id.ll_select_food_bg);
        foodIcon = findViewById(R.id.iv_food_icon);
        foodNameText = findViewById(R.id.tv_food_name);
        foodPriceText = findViewById(R.id.tv_food_price);
        fightingTextImage = findViewById(R.id.iv_fighting_text);
        petRuleTipLayout = findViewById(R.id.rl_pet_rule_tip);
        hidePetRuleButton = findViewById(R.id.iv_hide_pet_rule_button);
        rampageNumberText = findViewById(R.id.tv_rampage_number);
        petMessageBgLayout = findViewById(R.id.rl_pet_message_bg);
        petMessageTip = findViewById(R.id.tv_pet_message_tip);
        rampageTimeText = findViewById(R.id.tv_rampage_time);

        //礼物飘窗控件
        giftBubbleLayout1 = findViewById(R.id.rl_gift_bubble_1);
        giftBubbleLayout2 = findViewById(R.id.rl_gift_bubble_2);
        giftBubbleLayout3 = findViewById(R.id.rl_gift_bubble_3);
        giftBubbleLayout4 = findViewById(R.id.rl_gift_bubble_4);

        giftBubbleImage1 = findViewById(R.id.iv_gift_bubble_1);
        giftBubbleImage2 = findViewById(R.id.iv_gift_bubble_2);
        giftBubbleImage3 = findViewById(R.id.iv_gift_bubble_3);
        giftBubbleImage4 = findViewById(R.id.iv_gift_bubble_4);

        giftNumberDecade1 = findViewById(R.id.iv_gift_number_decade_1);
        giftDecadeImage2 = findViewById(R.id.iv_gift_number_decade_2);
        giftDecadeImage3 = findViewById(R.id.iv_gift_number_decade_3);
        giftDecadeImage4 = findViewById(R.id.iv_gift_number_decade_4);

        giftNumberUnit1 = findViewById(R.id.iv_gift_number_unit_1);
        giftUnitImage2 = findViewById(R.id.iv_gift_number_unit_2);
        giftNumberUnit3 = findViewById(R.id.iv_gift_number_unit_3);
        giftUnitImage4 = findViewById(R.id.iv_gift_number_unit_4);

        petRabbitSvg = findViewById(R.id.iv_pet_rabbit);
        petsMainBg = findViewById(R.id.iv_pets_main_bg);
        foodRampageImage = findViewById(R.id.iv_food_rampage);
        rampageSvg = findViewById(R.id.iv_pet_rampage);
        petGetPrizeTip = findViewById(R.id.iv_pet_get_prize_tip);

        findViewById(R.id.fl_back_bg).setOnClickListener(this);
        findViewById(R.id.iv_goto_index).setOnClickListener(this);
        findViewById(R.id.iv_goto_pet_list).setOnClickListener(this);
        findViewById(R.id.iv_send_food).setOnClickListener(this);
        findViewById(R.id.iv_switch_pet).setOnClickListener(this);
        findViewById(R.id.ll_select_food_number).setOnClickListener(this);
        findViewById(R.id.ll_select_food_bg).setOnClickListener(this);
        findViewById(R.id.ll_goto_recharge).setOnClickListener(this);


        // The four lists are filled in slot order 0 to 3; showGiftBubble, updateNumberDigits and
        // resetGiftBubbles index these lists and the slot arrays with the same index, so the
        // orders must match.
        giftDecadeImages.add(giftNumberDecade1);
        giftDecadeImages.add(giftDecadeImage2);
        giftDecadeImages.add(giftDecadeImage3);
        giftDecadeImages.add(giftDecadeImage4);

        giftUnitImages.add(giftNumberUnit1);
        giftUnitImages.add(giftUnitImage2);
        giftUnitImages.add(giftNumberUnit3);
        giftUnitImages.add(giftUnitImage4);

        giftBubbleLayouts.add(giftBubbleLayout1);
        giftBubbleLayouts.add(giftBubbleLayout2);
        giftBubbleLayouts.add(giftBubbleLayout3);
        giftBubbleLayouts.add(giftBubbleLayout4);

        giftBubbleImages.add(giftBubbleImage1);
        giftBubbleImages.add(giftBubbleImage2);
        giftBubbleImages.add(giftBubbleImage3);
        giftBubbleImages.add(giftBubbleImage4);

        // Until this response reaches showPetsMainInfo, currentPet stays null, which is why most
        // click actions return early.
        mPresenter.loadPetsMainInfo(anchorId);

        //设置是否展示玩法提示
        if(ThankArticleCache.consumeFirstOpenPet(mContext)){
            petRuleTipLayout.setVisibility(View.VISIBLE);

            hidePetRuleButton .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    petRuleTipLayout.setVisibility(View.GONE);
                }
            });

        }

    }

    @Override
    public void onClick(View v) {
        //关闭本页面
        if (R.id.fl_back_bg == v.getId()){
            closeCurrPage();
        }// 喂食
        else if (R.id.iv_send_food == v.getId()){
            if (currentPet == null){
                return;
            }
            // Type "1" feeds the anchor's pet and "2" the viewer's own. The quantity is the text
            // shown in foodNumberText, set from num_list on first load or by the number popup.
            mPresenter.sendFood(isAnchorMode ? "1" : "2", anchorId,  selectedFeed.getId(), foodNumberText.getText().toString());
        } // 切换主播宠物或者观众宠物
        else if (R.id.iv_switch_pet == v.getId()){
            if (currentPet == null){
                return;
            }
            // Switching needs no request: it flips the mode and takes the other pet from the
            // cached petsMainInfo. Passing true re-initializes food and quantity from the new
            // pet's lists. Clearing the bubbles stops the old pet's queue from playing on.
            isAnchorMode = !isAnchorMode;
            currentPet = isAnchorMode ? petsMainInfo.getPet_type_anchor() : petsMainInfo.getPet_type_user();
            showPetInfo(currentPet, petsMainInfo.getBalance(), true);
            resetGiftBubbles();

        }//投喂数量选择
        else if (R.id.ll_select_food_number == v.getId()){
            if (currentPet == null){
                return;
            }
            SelectNumberPopup selectNumberPopup = new SelectNumberPopup(mContext, currentPet.getNum_list());
            selectNumberPopup.setOnItemSelectListener(new SelectNumberPopup.OnItemSelectListener() {
                @Override
                public void onItemSelect(String selectedNumber) {
                    foodNumberText.setText(selectedNumber);
                }
            });
            // Negative offsets move the popup 20dp left and 205dp up from its drop-down position
            // under the selector; the food popup below moves up only 5dp.
            int xOffset = -DeviceUtils.dpToPx(mContext, 20.0F);
            int yOffset = -DeviceUtils.dpToPx(mContext, 205.0F);
            selectNumberPopup.showAsDropDown(selectFoodNumberLayout, xOffset, yOffset);

        }// 投喂食物选择
        else if (R.id.ll_select_food_bg == v.getId()){
            if (currentPet == null){
                return;
            }
            SelectFoodPopup selectFoodPopup = new SelectFoodPopup(mContext, currentPet.getFeed_list());
            selectFoodPopup.setOnItemSelectListener(new SelectFoodPopup.OnFeedSelectListener() {

                @Override
                public void onFeedSelect(FeedFoodBean feedsBean) {
                    // The chosen food replaces selectedFeed, whose id the next sendFood uses; the
                    // streak badge follows the same is_rampage == 1 rule as in showPetInfo.
                    selectedFeed = feedsBean;
                    ImageLoader.loadImageWithOptions(mContext, selectedFeed.getImage(), foodIcon, new RequestOptions());
                    foodNameText.setText(selectedFeed.getTitle());
                    foodPriceText.setText(selectedFeed.getPrice());
                    if(selectedFeed.getIs_rampage() == 1){
                        foodRampageImage.setVisibility(View.VISIBLE);
                    }else{
                        foodRampageImage.setVisibility(View.GONE);
                    }
                }
            });
            int xOffset = -DeviceUtils.dpToPx(mContext, 20.0F);
            int yOffset = -DeviceUtils.dpToPx(mContext, 5.0F);
            selectFoodPopup.showAsDropDown(selectFoodBgLayout, xOffset, yOffset);

        }//跳转充值页面
        else if (R.id.ll_goto_recharge == v.getId()){
            // Recharge works before any data is loaded, since it does not read currentPet.
            AppNavigator.openRecharge(mContext, OriginType.ORIGIN_BY_LiveList.getType(), 0);
        }//跳转宠物主页H5
        else if (R.id.iv_goto_index == v.getId()){
            if (currentPet == null){
                return;
            }
            // Both H5 buttons take their address from the cached main info and pass it through
            // openH5Page.
            openH5Page(petsMainInfo.getH5_url(), anchorId);


        }//排行榜
        else if(R.id.iv_goto_pet_list == v.getId()){
            if (currentPet == null){
                return;
            }
            openH5Page(petsMainInfo.getRank_h5_url(), anchorId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (rampageTimer != null) {
            rampageTimer.cancel();
        }
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private TextView petBalanceText;
    private View petLevelExpView;
    private TextView petLevelExpNumberText;
    private TextView petLevelText;
    private ImageView gotoIndexButton;
    private LinearLayout selectFoodNumberLayout;
    private TextView foodNumberText;
    private ImageView foodIcon;
    private TextView foodNameText;
    private TextView foodPriceText;
    // 当前选择的食物
    private FeedFoodBean selectedFeed;
    private LinearLayout selectFoodBgLayout;
    private ImageView fightingTextImage;
    private ImageView hidePetRuleButton;
    private RelativeLayout petRuleTipLayout;
    private TextView anchorFightingText;
    private TextView rampageNumberText;
    private RelativeLayout petMessageBgLayout;
    private TextView petMessageTip;
    private TextView rampageTimeText;
    // 飘窗气泡、数字
    private RelativeLayout giftBubbleLayout1;
    private RelativeLayout giftBubbleLayout2;
    private RelativeLayout giftBubbleLayout3;
    private RelativeLayout giftBubbleLayout4;

    private ImageView giftBubbleImage1;
    private ImageView giftBubbleImage2;
    private ImageView giftBubbleImage3;
    private ImageView giftBubbleImage4;

    private ImageView giftNumberDecade1;
    private ImageView giftDecadeImage2;
    private ImageView giftDecadeImage3;
    private ImageView giftDecadeImage4;

    private ImageView giftNumberUnit1;
    private ImageView giftUnitImage2;
    private ImageView giftNumberUnit3;
    private ImageView giftUnitImage4;

    private SVGAImageView rampageSvg;
    private ImageView foodRampageImage;
    private ImageView petsMainBg;
    private SVGAImageView petRabbitSvg;
    private SVGAImageView petGetPrizeTip;



    // 用数字图片显示礼物数量的十位和个位
    private void updateNumberDigits(int giftNum, int layoutIndex){
        int decadeNum = 0, unitNum = 0;

        if (giftNum == 0){
            unitNum = 0;
            decadeNum = 0;
        }else if (giftNum > 9){
            unitNum = giftNum % 10;
            decadeNum = giftNum % 100 / 10;
        }else if (giftNum < 10){
            unitNum = giftNum;
        }



        if (decadeNum == 0){
            giftDecadeImages.get(layoutIndex).setVisibility(View.GONE);
        }else{
            giftDecadeImages.get(layoutIndex).setVisibility(View.VISIBLE);
            // The digit itself indexes petIconResIds, whose entries run from the image for 0 to
            // the one for 9.
            giftDecadeImages.get(layoutIndex).setImageResource(petIconResIds[decadeNum]);
        }
        giftUnitImages.get(layoutIndex).setImageResource(petIconResIds[unitNum]);

    }


    @Override
    public void showPetsMainInfo(PetsMainInfoResp petsMainInfo) {
        // Caches the whole response so switching and the H5 buttons can work without another
        // request, then renders the pet for the current mode.
        this.petsMainInfo = petsMainInfo;
        if (isAnchorMode){
            currentPet = petsMainInfo.getPet_type_anchor();
        }else{
            currentPet = petsMainInfo.getPet_type_user();
        }
        showPetInfo(currentPet, petsMainInfo.getBalance(), isFirstLoad);
        isFirstLoad = false;

    }

    //连冲剩余时间
    public void startRampageCountdown(int expireTime){
        if(rampageTimer != null) {
            rampageTimer.cancel(); // 取消之前正在运行的倒计时
        }
        long currentTime = System.currentTimeMillis()/1000L;
        long countdownDuration = expireTime - currentTime;

        rampageTimer = new CountDownTimer(countdownDuration * 1000, 1000) { // 每秒触发一次
            @Override
            public void onTick(long millisUntilFinished) {
                long secondsLeft = millisUntilFinished / 1000;
                rampageTimeText.setText(TimeFormatUtils.formatCountdown(secondsLeft));
            }

            @Override
            public void onFinish() {
                rampageTimeText.setText("00:00");
                rampageTimer.cancel();
            }
        };
        rampageTimer.start();
    }

    @Override
    public void showPetInfo(PetsInfoBean currentPet, int updateBalance, boolean updateFood) {
        if(isAnchorMode) {
            petsMainInfo.setPet_type_anchor(currentPet);
        }else{
            petsMainInfo.setPet_type_user(currentPet);
        }
        petsMainInfo.setBalance(updateBalance);
        
        anchorFightingText.setText("" + currentPet.getFighting());
        petLevelExpNumberText.setText(currentPet.getPet_exp_percent() + "%");
        petLevelText.setText("Lv" + currentPet.getLevel());
        ImageLoader.loadImageWithOptions(mContext,currentPet.getImage(), petsMainBg, new RequestOptions());

        petBalanceText.setText( "" + updateBalance);
        // rampage_num is a string; the badge is hidden only when it is exactly "0".
        if (!petsMainInfo.getRampage_num().equals("0")){
            rampageNumberText.setVisibility(View.VISIBLE);
            rampageNumberText.setText(petsMainInfo.getRampage_num());
        }else{
            rampageNumberText.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams params = petLevelExpView.getLayoutParams();
        // The bar's full height is 100dp, scaled by the percent in integer math with the multiply
        // done first. At 3x density 100dp is 300px, so 45% gives 300 * 45 / 100 = 135px.
        params.height = DeviceUtils.dpToPx(mContext, 100.0F) * currentPet.getPet_exp_percent() / 100;
        petLevelExpView.setLayoutParams(params);

        //修改连冲中状态
        if(1 == currentPet.getIs_rampage()) {
            gotoIndexButton.setImageResource(R.mipmap.agora_pet_rampage_index);
            rampageTimeText.setVisibility(View.VISIBLE);
            // Restarts the countdown from this pet's expiry on every update.
            this.startRampageCountdown(currentPet.getExpire_time());
            rampageSvg.setVisibility(View.VISIBLE);
            loadSvgAnimation(rampageSvg,petsMainInfo.getRampage_svg_url(),false);
        }else{
            gotoIndexButton.setImageResource(R.mipmap.agora_pet_index);
            rampageTimeText.setVisibility(View.GONE);
            rampageSvg.clearAnimation();
            rampageSvg.setVisibility(View.GONE);
        }

        //初始化食物信息
        if (updateFood){
            // Takes the first quantity and the first food, so both lists must be non-empty
            // whenever updateFood is true.
            foodNumberText.setText("" +currentPet.getNum_list().get(0).getNumber());
            selectedFeed = currentPet.getFeed_list().get(0);
            ImageLoader.loadImageWithOptions(mContext, selectedFeed.getImage(), foodIcon, new RequestOptions());

            foodNameText.setText(selectedFeed.getTitle());
            foodPriceText.setText("" + selectedFeed.getPrice());
            if(selectedFeed.getIs_rampage() == 1){
                foodRampageImage.setVisibility(View.VISIBLE);
            }else{
                foodRampageImage.setVisibility(View.GONE);
            }


            // Drops any earlier hide runnable so the new tip stays visible for the full 3000 ms.
            handler.removeCallbacksAndMessages(null);
            if(isAnchorMode){
                if (currentPet.getIs_rampage() == 1){
                    // The prize string is wrapped in a font color tag, which Html.fromHtml renders
                    // in orange.
                    String str = "已追加<font color=\'#EC652B\'>" + currentPet.getPrize_string() + "</font>喂养" + currentPet.getSend_gift_name()+"有概率开出";
                    petMessageTip.setText(Html.fromHtml(str));
                }else {
                    petMessageTip.setText("帮主播喂养宠物，获得的礼物自动送给主播哦～");
                }
            }else {
                petMessageTip.setText("喂养自己的宠物，获得的礼物放到背包哦～");
            }
            petMessageBgLayout.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    petMessageBgLayout.setVisibility(View.GONE);
                }
            }, 3000);
        }
        if (isAnchorMode){
            fightingTextImage.setImageResource(R.mipmap.agora_fighting_anchor_text);
        }else {
            fightingTextImage.setImageResource(R.mipmap.agora_fighting_user_text);
        }

        // The pet animation is reloaded on every call and loops without end because once is false.
        loadSvgAnimation(petRabbitSvg, currentPet.getSvg_url(), false);
    }


    /**
     * The queue is cleared first because cancelling an AnimatorSet still runs its onAnimationEnd
     * listener, which calls drainGiftQueue; with an empty queue that call shows nothing, and every
     * slot ends hidden and free.
     */
    private void resetGiftBubbles(){
        feedQueue.clear();
        for (int idx = 0; idx < 4; idx++){
            if (slotAnimators[idx] != null) {
                slotAnimators[idx].cancel();
            }
            giftBubbleLayouts.get(idx).clearAnimation();
            giftBubbleLayouts.get(idx).setVisibility(View.GONE);
            slotFree[idx] = true;
        }
    }

    /**
     * FIFO of feed results waiting for a free bubble slot.
     */
    private Deque<FeedFoodBean> feedQueue = new LinkedList<>();
    /**
     * A slot is false from showGiftBubble until its animation ends or resetGiftBubbles frees it.
     */
    private boolean[] slotFree = {true, true, true, true};
    private AnimatorSet[] slotAnimators = new AnimatorSet[4];
    /**
     * Start offsets in pixels from which each slot's bubble flies to its layout position: slots 0
     * and 1 start to the right, slots 2 and 3 to the left.
     */
    private int[] slotTranslateX = { 300, 150, -150, -300};
    private int[] slotTranslateY = { 170, 50, 40, 180};


    @Override
    public void enqueueFeeds(List<FeedFoodBean> feedsList){
        // 1. 入队
        for (FeedFoodBean bean : feedsList) feedQueue.addLast(bean);
        // 2. 填满空槽
        if (!isGiftQueueRunning){
            drainGiftQueue();
        }

    }

    /**
     * Walks slots 0 to 3 in order and gives each free slot the next queued item, stopping when the
     * queue empties. With slots 1 and 3 free and three items queued, the first item goes to slot
     * 1, the second to slot 3, and the third waits.
     */
    private void drainGiftQueue() {
        isGiftQueueRunning = true;
        for (int i = 0; i < 4; i++) {
            if (slotFree[i]) {
                FeedFoodBean next = feedQueue.pollFirst();
                if (next == null) {
                    isGiftQueueRunning = false;
                    return;
                } else {
                    // 有空槽位，展示气泡
                    showGiftBubble(i, next.getImage(), next.getNum());
                }
            }
        }
        isGiftQueueRunning = false;
    }


    @Override
    public void playPrizeSvg(String prizeSvgUrl){
        loadSvgAnimation(petGetPrizeTip, prizeSvgUrl, true);
    }

    //气泡队列是否正在分发
    private boolean isGiftQueueRunning = false;
    //礼物飘滚
    public void showGiftBubble(int index, String giftIcon, int giftNum){

        // 占用槽
        slotFree[index] = false;

        // 要用的控件
        final View bubble  = giftBubbleLayouts.get(index);
        // The previous run of this slot ended at alpha 0, so alpha is restored before the bubble
        // is shown again.
        bubble.setAlpha(1f);
        bubble.clearAnimation();
        bubble.setVisibility(View.VISIBLE);
        ImageView  icon    = giftBubbleImages.get(index);
        ImageLoader.loadImageWithOptions(mContext,giftIcon, icon, new RequestOptions());
        // 数字同步
        updateNumberDigits(giftNum, index);
        ObjectAnimator scaleXAnimation = ObjectAnimator.ofFloat(bubble,"scaleX",0,1);
        scaleXAnimation.setDuration(700);
        ObjectAnimator scaleYAnimation = ObjectAnimator.ofFloat(bubble,"scaleY",0,1);
        scaleYAnimation.setDuration(700);
        ObjectAnimator translationAnimationX = ObjectAnimator.ofFloat(bubble,"translationX", slotTranslateX[index],0);
        translationAnimationX.setDuration(700);
        translationAnimationX.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator translationAnimationY = ObjectAnimator.ofFloat(bubble,"translationY", slotTranslateY[index],0);
        translationAnimationY.setDuration(700);
        translationAnimationY.setInterpolator(new LinearInterpolator());
        // Bubbles drift 200px up in anchor mode and 200px down in the viewer's own mode while
        // fading.
        ObjectAnimator translationAnimationYUp = ObjectAnimator.ofFloat(bubble,"translationY",0, isAnchorMode? -200 : 200);
        translationAnimationYUp.setDuration(1000);
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(bubble,"alpha",1,0);
        alphaAnimation.setDuration(1000);
        ObjectAnimator alphaShowStayAnimation = ObjectAnimator.ofFloat(bubble, View.ALPHA,1,1);
        alphaShowStayAnimation.setDuration(500);
        AnimatorSet  animSet = new AnimatorSet();
        slotAnimators[index] = animSet;
        animSet.play(alphaShowStayAnimation).after(translationAnimationX).after(translationAnimationY)
                .after(scaleXAnimation).after(scaleYAnimation).before(translationAnimationYUp).before(alphaAnimation);
        animSet.start();

        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When a bubble finishes, its slot is freed and the queue is drained again, so
                // queued feeds keep flowing one slot at a time.
                slotFree[index] = true;
                drainGiftQueue();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Digit images indexed by the digit value 0 to 9, used by updateNumberDigits.
     */
    int[]  petIconResIds = {
            R.mipmap.agora_pet_0,
            R.mipmap.agora_pet_1,
            R.mipmap.agora_pet_2,
            R.mipmap.agora_pet_3,
            R.mipmap.agora_pet_4,
            R.mipmap.agora_pet_5,
            R.mipmap.agora_pet_6,
            R.mipmap.agora_pet_7,
            R.mipmap.agora_pet_8,
            R.mipmap.agora_pet_9
    };

    /**
     * Per-slot views, filled in initEventAndData in slot order.
     */
    private List<RelativeLayout> giftBubbleLayouts = new ArrayList<>();
    private List<ImageView> giftBubbleImages = new ArrayList<>();
    private List<ImageView> giftDecadeImages = new ArrayList<>();
    private List<ImageView> giftUnitImages = new ArrayList<>();

    public void openH5Page(String url, String anchorId){
        // Builds the page address by appending "?anchor_id=" and the id to the given url.
        AppNavigator.openSmallWeb(mContext, url + "?anchor_id=" + anchorId);
    }

    //播放SVGA动画，once为true时只播放一次
    public void loadSvgAnimation(SVGAImageView svga_image, String svgaUrl, boolean once) {


        try {
            this.svgaParser.decodeFromURL(new URL(svgaUrl), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    SVGADrawable svgaDrawable = new SVGADrawable(svgaVideoEntity);
                    svga_image.setImageDrawable(svgaDrawable);
                    if (once) {
                        svga_image.setLoops(1);
                    } else {
                        svga_image.setLoops(0);
                    }
                    svga_image.startAnimation();
                }

                @Override
                public void onError() {
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that initEventAndData reads back after recreation.
        outState.putString("anchor_id", anchorId);
    }

    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> sysParame) {
        return false;
    }

    @Override
    public boolean isAllowCallVideoChat(HashMap<String, String> sysParame) {
        return false;
    }

    @Override
    public boolean isAllowShowMsgNotification(HashMap<String, String> sysParame) {
        return false;
    }
}
