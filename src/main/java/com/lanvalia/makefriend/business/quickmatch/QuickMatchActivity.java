/*
 * Runs a quick-match screen as a timed sequence driven by a WeakHandler. showLoadingState plays a
 * looping searching animation and posts SHOW_MATCH_RESULT after 2 s, which makes the handler call
 * loadMatchData. A successful HomeApi response is stored in matchData and shown by
 * showMatchResult, which slides both avatars in, fills the profile text and posts CARD_ANIMATION
 * after 1.5 s so that showGoddessCard can reveal the info block, action buttons and a looping
 * heart animation. Failures go to showErrorState or a toast, and either retry button restarts the
 * sequence from the loading state. matchData is the shared state read by the avatar click and both
 * action buttons.
 */
package com.lanvalia.makefriend.business.quickmatch;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.lanvalia.makefriend.PageRouter;
import com.lanvalia.makefriend.R;
import com.lanvalia.makefriend.api.HomeApi;
import com.lanvalia.makefriend.bean.MatchDataRespBean;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.UserManager;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.handler.WeakHandler;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 快速匹配
 */
public class QuickMatchActivity extends YRBaseActivity implements View.OnClickListener {
    /**
     * manAvatar shows the signed-in user and womanAvatar the matched user after a match;
     * centerManAvatar shows the signed-in user alone in the error state.
     */
    private ImageView womanAvatar, manAvatar, centerManAvatar;
    private TextView matchingTag;
    private ImageView againErrorButton, againButton;
    private LinearLayout matchInfoBg;
    private TextView nicknameText, ageText;
    private TextView professionText, cityText, tagText1, tagText2;
    private TextView tagText3;

    /**
     * Created in initHandler before the first showLoadingState, which posts to it at once.
     */
    public WeakHandler<QuickMatchActivity> handler;
    private static final int SHOW_MATCH_RESULT = 1;        //请求匹配数据
    private static final int CARD_ANIMATION = 2;        //显示匹配到的卡片

    /**
     * svgaImage plays the searching and error animations; loveSvga plays the heart animation once
     * the card is shown.
     */
    private SVGAImageView svgaImage, loveSvga;
    private LinearLayout buttonBg, goddessInfo;
    /**
     * Null until the first successful response; a later success replaces it, and neither a retry
     * nor an error clears it.
     */
    private MatchDataRespBean matchData;

    @Override
    protected int getLayoutId() {
        return R.layout.makefriend_activity_quickmatch;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        svgaImage = findViewById(R.id.svga_image);
        womanAvatar = findViewById(R.id.user_woman_avator);
        manAvatar = findViewById(R.id.user_man_avator);
        loveSvga = findViewById(R.id.svga_love_image);
        matchingTag = findViewById(R.id.tv_matching_tag);
        centerManAvatar = findViewById(R.id.svg_center_man_avator);
        buttonBg = findViewById(R.id.ll_button_bg);
        againErrorButton = findViewById(R.id.im_btn_again_error);
        againButton = findViewById(R.id.im_btn_again);
        matchInfoBg = findViewById(R.id.rl_match_info_bg);
        goddessInfo = findViewById(R.id.ll_godness_info);
        nicknameText = findViewById(R.id.tv_godness_nickname);
        ageText = findViewById(R.id.tx_match_godness_age);
        professionText = findViewById(R.id.tx_match_godness_profession);
        cityText = findViewById(R.id.tx_match_godness_city);
        tagText1 = findViewById(R.id.tx_match_godness_tags1);
        tagText2 = findViewById(R.id.tx_match_godness_tags2);
        tagText3 = findViewById(R.id.tx_match_godness_tags3);
        findViewById(R.id.bt_send_message).setOnClickListener(this);
        findViewById(R.id.bt_send_voide).setOnClickListener(this);
        againButton.setOnClickListener(this);
        againErrorButton.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        // The handler must exist before showLoadingState runs, because that method posts to it
        // straight away; swapping these two calls would throw a NullPointerException.
        initHandler();
        showLoadingState();
    }


    /**
     * 加载快速匹配数据
     */
    private void loadMatchData() {
        HomeApi.getMatchData()
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<MatchDataRespBean>(QuickMatchActivity.this, mCompositeDisposable) {

                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {
                        // The response code is compared against codes read from ConfigStrings. A
                        // match on the first check shows the error state without the retry-error
                        // button, a match on the second shows it with that button, and any other
                        // code is only toasted.
                        if (ConfigStrings.getString("").equals(code)) {
                            showErrorState(msg, false);
                        } else if (ConfigStrings.getString("").equals(code)) {
                            showErrorState(msg, true);
                        } else {
                            toastMessage(msg);
                        }
                    }

                    @Override
                    public void handleResult(MatchDataRespBean resp) {
                        // Stored before display so that the avatar click and the action buttons
                        // can read it later.
                        matchData = resp;
                        showMatchResult();
                    }

                    @Override
                    public boolean isToastCommError() {
                        // Both toast switches return false so the base observer shows no message
                        // of its own and handleException alone decides the feedback.
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }
                });
    }

    /**
     * 加载中
     */
    private void showLoadingState() {
        // Hides every result and error widget so that a retry starts from the same layout as the
        // first load.
        matchInfoBg.setVisibility(View.GONE);
        buttonBg.setVisibility(View.GONE);
        againErrorButton.setVisibility(View.GONE);
        againButton.setVisibility(View.GONE);
        goddessInfo.setVisibility(View.GONE);
        loveSvga.setVisibility(View.GONE);

        svgaImage.setVisibility(View.VISIBLE);
        matchingTag.setVisibility(View.VISIBLE);
        centerManAvatar.setVisibility(View.GONE);

        matchingTag.setText(ConfigStrings.getString(""));

        SVGAParser parser = new SVGAParser(mContext);
        parser.decodeFromAssets(ConfigStrings.getString(""), new SVGAParser.ParseCompletion() {

            @Override
            public void onComplete(@NotNull SVGAVideoEntity mSvgaVideoItem) {
                if (svgaImage != null) {
                    svgaImage.setVideoItem(mSvgaVideoItem);
                    // stepToFrame with true starts playback from the first frame, and setLoops(99)
                    // repeats the animation 99 times.
                    svgaImage.stepToFrame(0, true);
                    svgaImage.setLoops(99);
                }
            }

            @Override
            public void onError() {
            }
        });

        // The request is delayed by 2000 ms so the searching animation plays before any result can
        // appear; every call, including each retry, posts a new message.
        handler.sendEmptyMessageDelayed(SHOW_MATCH_RESULT, 2000);
    }

    //使用Handler弱引用
    @SuppressLint("HandlerLeak")
    public void initHandler() {
        // Each case reads the activity from the weak reference and skips the call when that
        // reference returns null.
        handler = new WeakHandler<QuickMatchActivity>(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case SHOW_MATCH_RESULT:
                        QuickMatchActivity activity = mWeakReferenceObject.get();
                        if (activity != null) {
                            activity.loadMatchData();

                        }
                        break;
                    case CARD_ANIMATION:
                        QuickMatchActivity activity1 = mWeakReferenceObject.get();
                        if (activity1 != null) {
                            activity1.showGoddessCard();

                        }
                        break;
                }
            }
        };
    }

    /**
     * 快速匹配结果
     */
    public void showMatchResult() {
        // Guards against a missing response and against updating a finishing activity, since this
        // runs from a network callback.
        if (matchData == null) {
            return;
        }

        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        svgaImage.setVisibility(View.GONE);
        matchingTag.setVisibility(View.GONE);
        againErrorButton.setVisibility(View.GONE);

        matchInfoBg.setVisibility(View.VISIBLE);
        // Any earlier slide-in animation is cleared so that a repeat match restarts both avatars
        // from their start positions.
        if (womanAvatar.getAnimation() != null) {
            womanAvatar.clearAnimation();
        }
        if (manAvatar.getAnimation() != null) {
            manAvatar.clearAnimation();
        }

        Animation rightAnimation = AnimationUtils.loadAnimation(this, R.anim.makefriend_head_right_goin_animation);
        womanAvatar.startAnimation(rightAnimation);

        Animation leftAnimation = AnimationUtils.loadAnimation(this, R.anim.makefriend_head_left_goin_animation);
        manAvatar.startAnimation(leftAnimation);

        // manAvatar gets the left-side slide-in and the signed-in user's avatar; womanAvatar gets
        // the right-side slide-in and the matched user's avatar.
        ImageLoader.loadImage(mContext, UserManager.getInstance(mContext).getUserInfo().getAvatar(), manAvatar);
        ImageLoader.loadImage(mContext, matchData.getAvatar(), womanAvatar);
        womanAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a routed page for the matched user, reading the id from matchData at click
                // time.
                RouteBuilder build = Router.getInstance().route(ConfigStrings.getString(""));
                build.withString(ConfigStrings.getString(""), matchData.getId() + "");
                build.navigate(mContext);
            }
        });

        // ------ 显示匹配成功页面的文案

        String age = matchData.getAge();
        // Each text field is shown only when it is non-empty, so a blank age, nickname, profession
        // or city hides its view instead of showing an empty label.
        if (!TextUtils.isEmpty(age)) {
            ageText.setText(age);
            ageText.setVisibility(View.VISIBLE);
        } else {
            ageText.setVisibility(View.GONE);
        }

        String nickname = matchData.getNickname();
        if (!TextUtils.isEmpty(nickname)) {
            nicknameText.setText(nickname);
            nicknameText.setVisibility(View.VISIBLE);
        } else {
            nicknameText.setVisibility(View.GONE);
        }

        String profession_tags = matchData.getProfession_tags();
        if (!TextUtils.isEmpty(profession_tags)) {
            professionText.setText(profession_tags);
            professionText.setVisibility(View.VISIBLE);
        } else {
            professionText.setVisibility(View.GONE);
        }

        String city = matchData.getCity();
        if (!TextUtils.isEmpty(city)) {
            cityText.setText(city);
            cityText.setVisibility(View.VISIBLE);
        } else {
            cityText.setVisibility(View.GONE);
        }

        List<String> tags = matchData.getTags();
        // When tags is null, the three tag views keep whatever text and visibility they had
        // before. Otherwise each slot shows only if its index exists and holds a non-empty entry.
        // For tags ["a", ""], tagText1 shows "a", tagText2 hides because its entry is empty, and
        // tagText3 hides because the size is 2.
        if (tags != null) {
            if (tags.size() > 0 && !TextUtils.isEmpty(tags.get(0))) {
                tagText1.setText(tags.get(0));
                tagText1.setVisibility(View.VISIBLE);
            } else {
                tagText1.setVisibility(View.GONE);
            }

            if (tags.size() > 1 && !TextUtils.isEmpty(tags.get(1))) {
                tagText2.setText(tags.get(1));
                tagText2.setVisibility(View.VISIBLE);
            } else {
                tagText2.setVisibility(View.GONE);
            }

            if (tags.size() > 2 && !TextUtils.isEmpty(tags.get(2))) {
                tagText3.setText(tags.get(2));
                tagText3.setVisibility(View.VISIBLE);
            } else {
                tagText3.setVisibility(View.GONE);
            }
        }


        // The card, buttons and heart animation appear 1500 ms after the avatars start moving in.
        handler.sendEmptyMessageDelayed(CARD_ANIMATION, 1500);

    }

    /**
     * 显示女神匹配成功页面的文案和按钮
     */
    public void showGoddessCard() {
        // Reached only through CARD_ANIMATION; it reveals the parts that showLoadingState hid.
        goddessInfo.setVisibility(View.VISIBLE);
        againButton.setVisibility(View.VISIBLE);
        buttonBg.setVisibility(View.VISIBLE);

        loveSvga.setVisibility(View.VISIBLE);
        SVGAParser parser = new SVGAParser(mContext);
        parser.decodeFromAssets(ConfigStrings.getString(""), new SVGAParser.ParseCompletion() {

            @Override
            public void onComplete(@NotNull SVGAVideoEntity mSvgaVideoItem) {
                if (loveSvga != null) {
                    loveSvga.setVideoItem(mSvgaVideoItem);
                    loveSvga.stepToFrame(0, true);
                    loveSvga.setLoops(99);
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both retry buttons rerun the full loading sequence, which sends a new request after the
        // delay.
        if (v.getId() == R.id.im_btn_again || v.getId() == R.id.im_btn_again_error) {
            showLoadingState();
        } else if (v.getId() == R.id.close) {
            finish();
        } else if (v.getId() == R.id.bt_send_voide) {
            // The action buttons ignore taps until a match has loaded.
            if (matchData == null) {
                return;
            }
            RouteBuilder build = Router.getInstance().route(ConfigStrings.getString(""));
            // Passes a fixed int of 1 and the matched id to the routed page.
            build.withInt(ConfigStrings.getString(""), 1);
            build.withString(ConfigStrings.getString(""), matchData.getId());
            build.navigate(mContext);
        } else if (v.getId() == R.id.bt_send_message) {
            if (matchData == null) {
                return;
            }
            // Opens the message page with the matched user's getYunxin_accid value.
            PageRouter.openPage(mContext, matchData.getYunxin_accid());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used, so this activity calls HomeApi directly.
        return null;
    }

    /**
     * Puts the error message in matchingTag and the signed-in user's avatar in the center;
     * isMultipleError only controls whether againErrorButton is visible.
     */
    private void showErrorState(String message, boolean isMultipleError) {
        if (isMultipleError) {
            againErrorButton.setVisibility(View.VISIBLE);
        } else {
            againErrorButton.setVisibility(View.GONE);
        }
        matchingTag.setText(message);
        centerManAvatar.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(mContext, UserManager.getInstance(mContext).getUserInfo().getAvatar(), centerManAvatar);

        SVGAParser parser = new SVGAParser(mContext);
        // Reuses svgaImage, which showLoadingState left visible, and loads into it an asset named
        // by ConfigStrings.
        parser.decodeFromAssets(ConfigStrings.getString(""), new SVGAParser.ParseCompletion() {

            @Override
            public void onComplete(@NotNull SVGAVideoEntity mSvgaVideoItem) {
                if (svgaImage != null) {
                    svgaImage.setVideoItem(mSvgaVideoItem);
                    svgaImage.stepToFrame(0, true);
                    svgaImage.setLoops(99);
                }
            }

            @Override
            public void onError() {
            }
        });
    }
}
