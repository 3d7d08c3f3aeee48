/*
 * Shows one user's profile page. The target user id comes from the launching intent, and the
 * presenter is asked to load that profile. The presenter's results come back through the view
 * callbacks: showUserInfo fills the header, banner, level, status, prices and chat buttons, and
 * showContributionList fills the three ranking avatars. Four tab fragments in a ViewPager receive
 * the same user id, and the profile fragment also receives each loaded UserInfo. The userInfo,
 * isSelf and isGoddess fields are shared by the click handlers, and every chat action first passes
 * through checkChatPermission. isSelf must be set before initView, views must exist before
 * initData, and the presenter load runs last because its callbacks write into those views.
 */
package com.seltera.userinfo.business.personalcenter.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.ui.PrefsFlags;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.prilefen.player.util.PlayerUtils;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.event.RefreshHintEvent;
import com.sollanor.tool.DeviceUtils;
import com.sollanor.tool.DisplayUtils;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.PagerSlidingTabStripUser;
import com.valmedor.uikit.dialog.CommonDialog2;
import com.valmedor.uikit.handler.WeakHandler;
import com.valmedor.uikit.loading.LoadingView;
import com.valmedor.uikit.shapeview.YRCircleImageView;
import com.valmedor.uikit.util.BitmapUtil;
import com.valmedor.uikit.youth.banner.Banner;
import com.valmedor.uikit.youth.banner.BannerTransformer;
import com.valmedor.uikit.youth.banner.loader.BannerImageLoader;
import com.seltera.userinfo.Navigator;
import com.seltera.userinfo.R;
import com.seltera.userinfo.bean.ContributionListRespBean;
import com.seltera.userinfo.business.personalcenter.bean.UserInfo;
import com.seltera.userinfo.business.personalcenter.fragment.dynamiclist.UserDynamicListFragment;
import com.seltera.userinfo.business.personalcenter.fragment.personal.PersonalFragment;
import com.seltera.userinfo.business.personalcenter.fragment.userimage.UserImageListFragment;
import com.seltera.userinfo.business.personalcenter.fragment.videolist.UserVideoListFragment;
import com.seltera.userinfo.business.personalcenter.util.SmartHuoHuaRefreshHeader;
import com.seltera.userinfo.business.personalcenter.util.UserPagerAdapter;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import analytics.event.report.FUNReportUtils;
import analytics.event.report.constant.EventName;
import analytics.event.report.constant.EventType;

/**
 * 个人中心
 */
public class PersonalCenterActivity extends YRBaseActivity<PersonalCenterActions> implements PersonalCenterView, View.OnClickListener {

    /**
     * argument key
     */
    private static final String argumentKey = ConfigStrings.getString("");

    /**
     * Shown only when the loaded profile's rice level is non-zero; see updateUserInfo.
     */
    private ImageView mizuVipFlagImage;
    /**
     * Visible only when the profile's fid status is 2 or 3; the two states use different
     * backgrounds.
     */
    private TextView goodNumberView;
    /**
     * Parent of the video and voice price rows; it is hidden once both rows are GONE.
     */
    private LinearLayout permissionLayout;
    private View voiceLayout;
    private View videoLayout;
    private ViewPager viewPager;
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    /**
     * Pull-to-refresh container; a refresh calls presenter.refreshData and is closed again through
     * finishRefresh.
     */
    private SmartRefreshLayout refreshLayout;
    private LoadingView loadingView;
    private RelativeLayout headBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private ImageView editImage;


    private ImageView levelImage;
    private TextView levelView;
    /**
     * Built in initViewPager from createFragments and getTabTitles, which are paired by index.
     */
    private UserPagerAdapter pagerAdapter;
    private View statusChatIcon;
    private PagerSlidingTabStripUser tabBar;
    private ImageView topEditButton;
    private ImageView topMenuButton;
    /**
     * 状态group
     */
    private LinearLayout statusGroupLayout;

    /**
     * Shown only when viewing another user and either side's role value is 3; see updateUserInfo.
     */
    private RelativeLayout mainLayout;

    //用户头像
    private YRCircleImageView headImage;
    private YRCircleImageView firstRankImage;
    private YRCircleImageView secondRankImage;
    private YRCircleImageView thirdRankImage;
    private RelativeLayout voiceChatLayout;
    private TextView userNameView;
    private TextView userStateView;
    private Banner banner;
    private View subHeadBar;
    //用户id
    private TextView userIdView;

    /**
     * True when the logged-in user's id equals the viewed userId; set in initEventAndData before
     * initView reads it for button visibility.
     */
    private boolean isSelf;
    /**
     * Read from the logged-in user's own info, not from the viewed profile.
     */
    private boolean isGoddess;
    private TextView videoPriceView;
    private TextView voicePriceView;
    private TextView videoPriceNameView;
    private TextView voicePriceNameView;

    /**
     * Renders a count with a ten-thousand unit: negatives and values of a million or more map to
     * fixed configured strings, and values below 10000 print as plain digits. For 10000 to 99999
     * the value is divided by 10000 and truncated to one decimal, so 12345 gives 1.2345, then 1.2,
     * then "1.2" plus the suffix. For 100000 to 999999 integer division is used, so 456789 gives
     * 45 plus the suffix.
     */
    public static String formatCount(int count) {
        if (count < 0) {
            return ConfigStrings.getString("");
        }
        if (count < 10000) {
            return count + "";
        }
        if (count < 100000) {
            return new BigDecimal(((double) count) / 10000.0).setScale(1, BigDecimal.ROUND_DOWN).doubleValue() + ConfigStrings.getString("");
        } else if (count < 1000000) {
            return count / 10000 + ConfigStrings.getString("");
        } else {
            return ConfigStrings.getString("");
        }
    }

    /**
     * 检查聊天权限
     *
     * @param chatTypeText
     * @return true if the chat is not allowed
     */
    private boolean checkChatPermission(String chatTypeText) {
        if (userInfo == null) {
            toastMessage(ConfigStrings.getString(""));
            return true;
        }
        if (isSelf) {
            toastMessage(String.format(ConfigStrings.getString(""), chatTypeText));
            return true;
        }

        if (userInfo.getMy_roles() == 3 && userInfo.getUser_roles() == 3) {
            toastMessage(String.format(ConfigStrings.getString(""), chatTypeText));
            return true;
        }

        if (userInfo.getMy_roles() != 3 && userInfo.getUser_roles() == 2) {
            toastMessage(String.format(ConfigStrings.getString(""), chatTypeText));
            return true;
        }

        if (userInfo.getMy_roles() == 2 && userInfo.getUser_roles() != 3) {
            UserManager.getInstance(mContext).showRestrictionTip();
            return true;
        }


        return false;
    }

    @Override
    protected PersonalCenterActions initPresenter() {
        // The activity is passed as both constructor arguments.
        return new PersonalCenterPresenter(this, this);
    }

    /**
     * 刷新结束
     */
    @Override
    public void finishRefresh() {
        // Closes the refresh header after a 500 ms delay instead of immediately.
        refreshLayout.finishRefresh(500);
    }

    @Override
    public void showErrorMessage(String msg) {
        // The retry action reloads the whole profile for the same userId, which ends in
        // showUserInfo or this method again.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showError(msg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.loadUserInfo(userId);
            }
        });
    }

    @Override
    public void updateBindState(boolean isBind) {
        // The selected state stands for the follow state; onClick reads it to choose between
        // bindPhone and unbindPhone.
        followButton.setSelected(isBind);
    }

    //加关注 —— 取消关注
    private ImageView followButton;
    //用户名
    private TextView headNameView;
    //关注数量
    private TextView followNumView;
    //粉丝数量
    private TextView fansNumView;
    //描述
    private TextView descView;

    //用户信息
    private UserInfo userInfo;
    //底部页面
    private PersonalFragment personalFragment;

    //更多操作
    private ImageView menuButton;

    private RelativeLayout videoChatLayout;

    private LinearLayout sayHelloLayout;
    private LinearLayout sayHelloBgLayout;
    //打招呼头像
    private YRCircleImageView helloHeaderImage;
    private TextView helloContentView;

    /**
     * Layout holding every view id looked up in initView.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_user_info;
    }

    /**
     * Cached once at start and used in the app bar offset calculation.
     */
    private int statusBarHeight;
    /**
     * Delivers message 1000, posted by updateUserInfo, that reveals the greeting background.
     */
    public WeakHandler handler;

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        isBanScreenShots(true);
        // A missing or empty id toasts, finishes and returns before EventBus registration and
        // before any view setup.
        userId = getIntent().getStringExtra(argumentKey);
        if (TextUtils.isEmpty(userId)) {
            toastMessage(ConfigStrings.getString(""));
            finish();
            return;
        }
        EventBus.getDefault().register(this);
        statusBarHeight = DisplayUtils.getStatusBarHeight(mContext);
        isGoddess = UserManager.getInstance(mContext).getUserInfo().isGoddess();
        // Must run before initView, which chooses menu or edit buttons and follow visibility from
        // isSelf.
        isSelf = UserManager.getInstance(mContext).getUserId().equals(userId);
        initHandler();
        initView();
        initData();
        // Loads last so the presenter's callbacks find every view and the tab fragments already
        // created.
        mPresenter.loadUserInfo(userId);
    }

    /**
     * 子页面init
     */
    public void initViewPager() {
        // Titles and fragments must stay in the same order, because the adapter pairs them by
        // index.
        final String[] titles = getTabTitles();
        pagerAdapter = new UserPagerAdapter(getSupportFragmentManager(), createFragments(), titles);
        // The limit equals the tab count (four), so every fragment stays alive while switching
        // tabs.
        viewPager.setOffscreenPageLimit(titles.length);
        viewPager.setAdapter(pagerAdapter);
        tabBar.setIndicatorRound(DeviceUtils.dpToPx(mContext, 2.0F));
        // The selected tab text colour is overridden only when the configured value is non-empty.
        if (!TextUtils.isEmpty(ConfigStrings.getString(""))) tabBar.setTabSelectTextColor(Color.parseColor(ConfigStrings.getString("")));
        tabBar.setViewPager(viewPager);
        // Opens on index 1, which in createFragments order is the dynamic list tab.
        viewPager.setCurrentItem(1);
    }

    private void initView() {

        // The floating entry appears only when it has not been closed and the logged-in user has
        // no recharge; hintWindow hides it again.
        if (!UserManager.getInstance(mContext).isFloatingWindowClosed()) {
            if (!UserManager.getInstance(mContext).getUserInfo().getIsRecharge()) {
                View floatingWindowView = findViewById(R.id.iv_floating_window);
                floatingWindowView.setVisibility(View.VISIBLE);
                floatingWindowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RouteBuilder builder = Router.getInstance().build(ConfigStrings.getString(""));
                        // Both extras are sent as 0.
                        builder.putExtra(ConfigStrings.getString(""), 0);
                        builder.putExtra(ConfigStrings.getString(""), 0);
                        builder.navigation(mContext);
                    }
                });
            }
        }
        mainLayout = findViewById(R.id.ll_main);


        ImageView statusImg = findViewById(R.id.iv_star);
        permissionLayout = findViewById(R.id.ll_permission);
        voiceLayout = findViewById(R.id.ll_voice);
        videoLayout = findViewById(R.id.ll_video);
        voicePriceView = findViewById(R.id.tv_voice_price);
        videoPriceView = findViewById(R.id.tv_video_price);

        voicePriceNameView = findViewById(R.id.tv_voice_price_name);
        videoPriceNameView = findViewById(R.id.tv_video_price_name);

        //SmartRefreshLayout
        refreshLayout = findViewById(R.id.refreshLayout);
        //CollapsingToolbarLayout
        collapsingToolbar = findViewById(R.id.collapsingToolbar);
        appBarLayout = findViewById(R.id.app_bar);
        headBarLayout = findViewById(R.id.head_bar);
        toolbar = findViewById(R.id.toolbar);
        tabBar = findViewById(R.id.tab_bar);
        viewPager = findViewById(R.id.pager);
        followButton = findViewById(R.id.btn_follow);
        headNameView = findViewById(R.id.head_name);
        headImage = findViewById(R.id.head_img);
        followNumView = findViewById(R.id.followNum);
        fansNumView = findViewById(R.id.fansNum);
        userIdView = findViewById(R.id.user_id);
        descView = findViewById(R.id.desc);

        voiceChatLayout = findViewById(R.id.voiceChat);

        videoChatLayout = findViewById(R.id.videoChat);

        firstRankImage = findViewById(R.id.iv_first);

        secondRankImage = findViewById(R.id.iv_second);

        thirdRankImage = findViewById(R.id.iv_third);

        // Back handling is shared with R.id.back; both simply finish the activity.
        findViewById(R.id.head_left_icon).setOnClickListener(this);
        loadingView = findViewById(R.id.loading_init);

        topMenuButton = findViewById(R.id.menu2);
        topEditButton = findViewById(R.id.edit2);


        ImageView giftButton = findViewById(R.id.ivGift);
        giftButton.setOnClickListener(this);
        com.sollanor.tool.ImageLoader.loadResourceImage(mContext, R.mipmap.userinfo_personal_ic_bottom_btn_gift, giftButton);
        findViewById(R.id.ivChat).setOnClickListener(this);
        findViewById(R.id.voiceChat).setOnClickListener(this);
        findViewById(R.id.videoChat).setOnClickListener(this);


        findViewById(R.id.rl_room).setOnClickListener(this);


        findViewById(R.id.iv_copy).setOnClickListener(this);


        findViewById(R.id.head_view_layout);
        subHeadBar = findViewById(R.id.sub_head_bar);
        //banner
        banner = findViewById(R.id.banner);
        userNameView = findViewById(R.id.user_name);
        statusGroupLayout = findViewById(R.id.group_status);
        statusChatIcon = findViewById(R.id.ic_status_chat);
        userStateView = findViewById(R.id.user_state);
        editImage = findViewById(R.id.edit);
        menuButton = findViewById(R.id.menu);


        editImage.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        topMenuButton.setOnClickListener(this);
        topEditButton.setOnClickListener(this);


        followButton.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.ll_contribution).setOnClickListener(this);

        followButton.setVisibility(isSelf ? View.GONE : View.VISIBLE);

        sayHelloLayout = findViewById(R.id.ll_say_hellow);
        sayHelloBgLayout = findViewById(R.id.ll_say_hellow_bg);


        helloHeaderImage = findViewById(R.id.ig_hellow_header);
        helloContentView = findViewById(R.id.tv_hellow_content);


        mizuVipFlagImage = findViewById(R.id.im_mizuvip_flg);
        levelView = findViewById(R.id.tv_level);

        levelImage = findViewById(R.id.iv_level);

        goodNumberView = findViewById(R.id.tv_good_number);

        // A pull calls presenter.refreshData; the presenter is expected to call finishRefresh when
        // done.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                mPresenter.refreshData();
            }
        });

        // Only pull-down refresh is used; load-more is turned off.
        refreshLayout.setRefreshHeader(new SmartHuoHuaRefreshHeader(mContext));
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);

        refreshLayout.setOnMultiPurposeListener(new com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {

            }
        });

        // Pads the custom header bar below the status bar, falling back to 20 dp when the reported
        // height is 0.
        int height = DisplayUtils.getStatusBarHeight(mContext);
        if (height == 0) {
            headBarLayout.setPadding(0, DeviceUtils.dpToPx(mContext, 20.0F), 0, 0);
        } else {
            headBarLayout.setPadding(0, height, 0, 0);
        }




        // Owners get the edit buttons; visitors get the menu buttons, whose dialog offers
        // blacklist and report.
        if (isSelf) {
            menuButton.setVisibility(View.GONE);
            topMenuButton.setVisibility(View.GONE);
            editImage.setVisibility(View.VISIBLE);
            topEditButton.setVisibility(View.VISIBLE);

        } else {
            menuButton.setVisibility(View.VISIBLE);
            topMenuButton.setVisibility(View.VISIBLE);
            editImage.setVisibility(View.GONE);
            topEditButton.setVisibility(View.GONE);

        }

    }


    private void initData() {

        // Banner setup runs before the early returns, so it is configured even for logged-out
        // users.
        showSayHelloBg(banner);

        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // Logged-out users get no tabs and no app bar listener, so personalFragment stays null.
        if (!PlayerUtils.isLogin(mContext)) {
            hideLoadingView();
            return;
        }

        initViewPager();


        // The offset is negative while collapsing. The part beyond subHeadBar's height is divided
        // by the remaining collapse range to give the header bar's alpha. Example: offset -300 and
        // subHeadBar 100 give temp 200; collapsing 800, toolbar 150 and status bar 50 give a range
        // of 800-150-50-100=500, so the alpha is 0.4. While temp is at or below 0, the toolbar
        // stays hidden.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int state) {


                float temp = Math.abs(state) - subHeadBar.getHeight();
                if (temp > 0) {
                    toolbar.setVisibility(View.VISIBLE);
                    float position = temp / (collapsingToolbar.getHeight() - toolbar.getHeight() - statusBarHeight - subHeadBar.getHeight());
                    headBarLayout.setAlpha(position);

                } else {
                    toolbar.setVisibility(View.GONE);
                }
            }

        });
    }

    /**
     * Called by the handler when message 1000 arrives; the null check covers a layout that has not
     * been bound.
     */
    public void showSayHelloBg() {
        if (sayHelloBgLayout != null) {
            sayHelloBgLayout.setVisibility(View.VISIBLE);
        }
    }

    // Moves the banner's inner layout away from the edges via reflection and configures playback
    private void showSayHelloBg(Banner banner) {
        // getDeclaredField searches only the banner's runtime class. Any failure (missing field or
        // wrong cast) is printed and skipped, so the playback settings below still apply.
        Class bannerClass = banner.getClass();
        try {
            Field declaredField = bannerClass.getDeclaredField(ConfigStrings.getString(""));
            declaredField.setAccessible(true);
            LinearLayout layout = (LinearLayout) declaredField.get(banner);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            layoutParams.rightMargin = DeviceUtils.dpToPx(mContext, 10.0F);
            layoutParams.bottomMargin = DeviceUtils.dpToPx(mContext, 10.0F);
            layout.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        banner.setBannerStyle(1);
        banner.setImageLoader(new BannerImageLoader() {
            @Override
            public ImageView createImageView(Context context, Object path) {
                return new ImageView(context);
            }

            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Each path is cast to String, so album entries must be URL strings; gray7 covers
                // both loading and failure.
                ImageLoader.load(context, (String) path, imageView,
                        new RequestOptions().placeholder(R.color.gray7).error(R.color.gray7));
            }
        });
        banner.setBannerAnimation(BannerTransformer.DEFAULT);
        // Pages advance every 3000 ms once banner.start() is called in updateUserInfo.
        banner.setDelayTime(3000);
        banner.setAutoPlay(true);
        banner.setIndicatorGravity(7);
    }


    /**
     * The same Bundle object is set as arguments on all four fragments. personalFragment is kept
     * in a field so updateUserInfo can push each loaded profile into it.
     */
    public List<Fragment> createFragments() {
        List<Fragment> list = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putString(argumentKey, userId);
        personalFragment = new PersonalFragment();
        personalFragment.setArguments(bundle);
        list.add(personalFragment);
        Fragment dynamicFragment = new UserDynamicListFragment();
        dynamicFragment.setArguments(bundle);
        list.add(dynamicFragment);
        Fragment videoFragment = new UserVideoListFragment();
        videoFragment.setArguments(bundle);
        list.add(videoFragment);
        Fragment imageFragment = new UserImageListFragment();
        imageFragment.setArguments(bundle);
        list.add(imageFragment);
        return list;
    }


    /**
     * Four titles, one per fragment in createFragments order.
     */
    public String[] getTabTitles() {
        return new String[]{ConfigStrings.getString(""), ConfigStrings.getString(""), ConfigStrings.getString(""), ConfigStrings.getString("")};
    }

    @SuppressLint("HandlerLeak")
    public void initHandler() {
        // The handler holds the activity weakly, and a collected activity makes the message a
        // no-op.
        handler = new WeakHandler<PersonalCenterActivity>(this) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1000) {
                    PersonalCenterActivity activity = mWeakReferenceObject.get();
                    if (activity != null) {
                        // Online status 4 is also the case where the room entry shows and the chat
                        // buttons are hidden, so the greeting background is skipped there.
                        if (userInfo.getOnline_status() != 4) {
                            activity.showSayHelloBg();
                        }

                    }
                }
            }
        };
    }

    private String userId;

    @Override
    public void onClick(View v) {
        // Each chat-related branch returns early when checkChatPermission reports a block, so
        // routing below it runs only with a loaded userInfo.
        int viewId = v.getId();
        if (R.id.head_left_icon == viewId || R.id.back == viewId) {
            mContext.finish();
        } else if (R.id.ivGift == viewId) {
            if (userInfo == null) {
                toastMessage(ConfigStrings.getString(""));
                return;
            }
            // The configured label passed in depends on whether my_roles is 1.
            if (checkChatPermission(ConfigStrings.getString(userInfo.getMy_roles() == 1 ? "" : ""))) return;
            // Sets a tip flag before routing to the conversation with the profile's yunxin account
            // id.
            PrefsFlags.setTipEnabled(mContext, true);
            Navigator.routeWithValue(mContext, userInfo.getYunxin_accid());
        } else if (R.id.ivChat == viewId) {//私信相关
            if (checkChatPermission(ConfigStrings.getString(""))) return;
            Navigator.routeWithValue(mContext, userInfo.getYunxin_accid());
        } else if (R.id.voiceChat == viewId) {
            if (checkChatPermission(ConfigStrings.getString(""))) return;
            FUNReportUtils.report(EventType.Action, EventName.grzy_yybdclick);
            // Mode 2 is used for voice and mode 1 for video; the event name is reported and also
            // forwarded to the target page.
            Navigator.routeWithPageInfo(mContext, 2, userInfo.getUser_id(), EventName.grzy_yybdclick);
        } else if (R.id.videoChat == viewId) {
            if (checkChatPermission(ConfigStrings.getString(""))) return;
            FUNReportUtils.report(EventType.Action, EventName.grzy_spbdclick);
            Navigator.routeWithPageInfo(mContext, 1, userInfo.getUser_id(), EventName.grzy_spbdclick);
        } else if (R.id.rl_room == viewId) {
            RouteBuilder builder = Router.getInstance().build(ConfigStrings.getString(""));
            builder.putExtra(ConfigStrings.getString(""), userInfo.getLive_record_id());
            // Clear-top reuses an existing instance of the target page in the task instead of
            // stacking a new one.
            builder.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            builder.navigation(mContext);
        } else if (R.id.menu == viewId || R.id.menu2 == viewId) {
            if (isSelf) {
                // Owners are shown a toast instead of the dialog.
                toastMessage(ConfigStrings.getString(""));
                return;
            }
            showMenuDialog();
        } else if (R.id.edit == viewId || R.id.edit2 == viewId) {
            Navigator.openEditMyData(mContext);
        } else if (R.id.btn_follow == viewId) {

            // The presenter's result returns through updateBindState, which updates the selected
            // state read here.
            if (followButton.isSelected()) {
                mPresenter.unbindPhone(userId);
            } else {
                mPresenter.bindPhone(userId);
            }

        } else if (viewId == R.id.ll_contribution) {
            if (userInfo == null) {
                toastMessage(ConfigStrings.getString(""));
                return;
            }
            Navigator.openContributionList(mContext, String.valueOf(userInfo.getUser_id()));
        } else if (viewId == R.id.iv_copy) {
            if (userInfo == null) {
                toastMessage(ConfigStrings.getString(""));
                return;
            }
            // The service name comes from a configured string; a null manager skips the copy but
            // the toast is still shown.
            ClipboardManager myClipboard = (ClipboardManager) getSystemService(ConfigStrings.getString(""));

            // Copies the numeric user id, not the displayed text with its prefix.
            ClipData myClip = ClipData.newPlainText(null, String.valueOf(userInfo.getUser_id()));
            if (myClipboard != null) myClipboard.setPrimaryClip(myClip);
            toastMessage(ConfigStrings.getString(""));
        }
    }


    /**
     * Builds a bottom sheet with blacklist, report and cancel actions. The dialog and its layout
     * are created before the userInfo check, so a null profile just returns without showing
     * anything.
     */
    private void showMenuDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.UikitAlertDialogStyle);
        LinearLayout root = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.userinfo_homepage_menu_dialog, null);
        TextView telephonyTxt = root.findViewById(R.id.into_blacklist);

        if (userInfo == null) {
            return;
        }

        // Black status 1 chooses the alternative label; the confirmation then sends the matching
        // presenter call.
        if (userInfo.getBlack_status() == 1) {
            telephonyTxt.setText(ConfigStrings.getString(""));
        } else {
            telephonyTxt.setText(ConfigStrings.getString(""));
        }

        telephonyTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                CommonDialog2.CommonDialogBuilder builder = new CommonDialog2.CommonDialogBuilder(mContext);
                builder.setMessage(ConfigStrings.getString(""));
                builder.setGravity(Gravity.CENTER);
                builder.setPositiveText(ConfigStrings.getString(""));
                builder.setNegativeText(ConfigStrings.getString(""));
                builder.setListener(new CommonDialog2.CommonDialogListener() {
                    @Override
                    public void onPosClick() {
                        // The status is read again when confirmed, so it reflects the profile
                        // loaded at that moment.
                        if (userInfo.getBlack_status() == 1) {
                            mPresenter.submitFeedback(userId);
                        } else {
                            mPresenter.submitAppeal(userId);
                        }

                    }

                    @Override
                    public void onNegClick() {

                    }
                });
                builder.create().show();


            }
        });
        root.findViewById(R.id.report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // Report opens with the viewed user's id and closes this dialog first.
                Navigator.openReport(mContext, userId);
            }
        });

        TextView cancelView = root.findViewById(R.id.cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setContentView(root);
        Window dialogWindow = dialog.getWindow();
        // Anchored to the bottom and given the full screen width with content height.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.UikitDialogFromBottomAnimation);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = this.getResources().getDisplayMetrics().widthPixels;
        root.measure(0, 0);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.alpha = 9.0f;

        dialogWindow.setAttributes(lp);
        // Tapping outside cancels the dialog, just like the cancel row.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initEventAndData.
        EventBus.getDefault().unregister(this);


    }

    @Override
    public void onResume() {
        super.onResume();

        // The contribution ranking is reloaded on each resume, so coming back from other pages
        // refreshes the three avatars.
        mPresenter.onResume();
        mPresenter.loadContributionList(userId);

    }

    @Override
    public void showInitLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
    }

    @Override
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoading();
    }

    /**
     * 隐藏浮框
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hintWindow(RefreshHintEvent event) {
        // Triggered through EventBus on the main thread.
        findViewById(R.id.iv_floating_window).setVisibility(View.GONE);
    }

    @Override
    public void showUserInfo(UserInfo data) {
        // Stored before drawing, because click handlers and the handler read this field later.
        userInfo = data;
        updateUserInfo();
    }

    @Override
    public void showContributionList(ContributionListRespBean bean) {
        // Fills up to three avatars by rank index. Entries with an empty URL, or a null list,
        // leave the current images unchanged.
        if (bean.getRank_list() != null) {
            if (bean.getRank_list().size() > 0 && !TextUtils.isEmpty(bean.getRank_list().get(0).getIAvatarUrl())) {
                ImageLoader.loadImage(mContext, bean.getRank_list().get(0).getIAvatarUrl(), firstRankImage);
            }
            if (bean.getRank_list().size() > 1 && !TextUtils.isEmpty(bean.getRank_list().get(1).getIAvatarUrl())) {
                ImageLoader.loadImage(mContext, bean.getRank_list().get(1).getIAvatarUrl(), secondRankImage);

            }
            if (bean.getRank_list().size() > 2 && !TextUtils.isEmpty(bean.getRank_list().get(2).getIAvatarUrl())) {
                ImageLoader.loadImage(mContext, bean.getRank_list().get(2).getIAvatarUrl(), thirdRankImage);
            }
        }
    }

    private void updateUserInfo() {
        if (userInfo == null) {
            return;
        }

        // personalFragment is null when initData skipped the tabs for a logged-out user.
        if (personalFragment != null) {
            personalFragment.setUserInfo(userInfo, !isGoddess, isSelf);

        }


        if (isSelf) {


            mainLayout.setVisibility(View.GONE);

        } else {
            if (userInfo.getMy_roles() == 3 || userInfo.getUser_roles() == 3) {

                mainLayout.setVisibility(View.VISIBLE);
            } else {

                mainLayout.setVisibility(View.GONE);
            }


        }
        // The greeting background is hidden on every update and shown again by message 1000 three
        // seconds later when the conditions below hold.
        sayHelloBgLayout.setVisibility(View.GONE);


        // The greeting appears only for a visitor who is not a goddess, viewing a role-3 user with
        // video status 1, a non-empty greeting text and an avatar.
        if (!isSelf && userInfo.getVideo_status() == 1 && !isGoddess && userInfo.getUser_roles() == 3 && !userInfo.getSay_hello_text().isEmpty()
                && !TextUtils.isEmpty(userInfo.getAvatar())) {
            helloContentView.setText(userInfo.getSay_hello_text());

            com.sollanor.tool.ImageLoader.loadImage(mContext, userInfo.getAvatar(), helloHeaderImage);

            sayHelloLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkChatPermission(ConfigStrings.getString("")))
                        return;
                    // A goddess viewer reports content type 1 for this user instead of opening the
                    // video call.
                    if (isGoddess) {
                        mPresenter.reportContent(1,
                                String.valueOf(userInfo.getUser_id()));
                        return;
                    }
                    FUNReportUtils.report(EventType.Action, EventName.grzy_spbdclick);
                    Navigator.routeWithPageInfo(mContext, 1, userInfo.getUser_id(),
                            EventName.grzy_spbdclick);
                }
            });

            // Message 1000 reaches the handler after 3000 ms, which then shows the greeting
            // background unless the user is live.
            handler.sendEmptyMessageDelayed(1000, 3000);
        }


        // Role-3 users show their anchor grade with the anchor icon set, and others show their
        // user grade. The boolean argument picks the icon set, and both grades are parsed from
        // strings.
        if (userInfo.getUser_roles() == 3) {

            int level = Integer.parseInt(userInfo.getAnchor_grade());
            levelImage.setBackgroundResource(BitmapUtil.getLevelResId(level, true));
            levelView.setText(level + "");
        } else {

            int level = Integer.parseInt(userInfo.getUser_grade());
            levelImage.setBackgroundResource(BitmapUtil.getLevelResId(level, false));

            levelView.setText(level + "");
        }

        userIdView.setText(ConfigStrings.getString("") + userInfo.getUser_id());
        // Status 2 and 3 show the same fid text on different backgrounds; any other status hides
        // it.
        if (userInfo.getFid_status() == 2) {
            goodNumberView.setBackgroundResource(R.mipmap.uikit_ic_good_mobile_bg);
            goodNumberView.setText(userInfo.getFid() + "");
            goodNumberView.setVisibility(View.VISIBLE);
        } else if (userInfo.getFid_status() == 3) {
            goodNumberView.setBackgroundResource(R.mipmap.uikit_ic_good_mobile_bg_unused);
            goodNumberView.setText(userInfo.getFid() + "");
            goodNumberView.setVisibility(View.VISIBLE);
        } else {
            goodNumberView.setVisibility(View.GONE);
        }


        userNameView.setText(userInfo.getNickname());
        headNameView.setText(userInfo.getNickname());

        mizuVipFlagImage.setVisibility(userInfo.getRice_level() == 0 ? View.GONE : View.VISIBLE);

        descView.setText(userInfo.getPer_sign());

        followNumView.setText(formatCount(userInfo.getFollow_num()));

        fansNumView.setText(formatCount(userInfo.getFans_num()));

        // The room entry appears only for online status 4, whose click opens the live record.
        findViewById(R.id.rl_room).setVisibility(userInfo.getOnline_status() == 4 ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(userInfo.getAvatar())) {
            com.sollanor.tool.ImageLoader.loadImage(mContext, userInfo.getAvatar(), headImage);

        }

        // Status 1, 3 and 4 show the group with the free, busy or live icon. Status 2 sets text
        // but hides the group, and any other value hides it.
        if (userInfo.getOnline_status() == 1) {
            statusGroupLayout.setVisibility(View.VISIBLE);
            userStateView.setText(ConfigStrings.getString(""));
            statusChatIcon.setBackgroundResource(R.mipmap.userinfo_ic_state_free);
        } else if (userInfo.getOnline_status() == 2) {
            statusGroupLayout.setVisibility(View.GONE);
            userStateView.setText(ConfigStrings.getString(""));
        } else if (userInfo.getOnline_status() == 3) {
            statusGroupLayout.setVisibility(View.VISIBLE);
            userStateView.setText(ConfigStrings.getString(""));
            statusChatIcon.setBackgroundResource(R.mipmap.userinfo_ic_state_busy);
        } else if (userInfo.getOnline_status() == 4) {
            statusGroupLayout.setVisibility(View.VISIBLE);
            userStateView.setText(ConfigStrings.getString(""));
            statusChatIcon.setBackgroundResource(R.mipmap.userinfo_ic_state_live);
        } else {
            statusGroupLayout.setVisibility(View.GONE);
        }


        // Syncs the follow button's selected state, which decides follow or unfollow on click.
        followButton.setSelected(userInfo.getFollow_status() == 1);
        List<String> images = userInfo.getAlbum_lists();
        // An empty or null album leaves the banner's previous images as they are.
        if (images != null && !images.isEmpty()) {
            banner.setImages(images);
            banner.start();


        }
        // The logged-in user's MiZu VIP flag, not the viewed user's, picks the rice prices over
        // the regular ones.
        if (UserManager.getInstance(mContext).getUserInfo().isMiZuVip()) {
            videoPriceView.setText(userInfo.getRice_video_price());
            voicePriceView.setText(userInfo.getRice_audio_price());
        } else {
            videoPriceView.setText(userInfo.getVideo_price());
            voicePriceView.setText(userInfo.getAudio_price());
        }
        videoPriceNameView.setText(userInfo.getPrice_gold_name());
        voicePriceNameView.setText(userInfo.getPrice_gold_name());
        // This method only ever sets these layouts to GONE, so a row hidden by one update stays
        // hidden after later updates.
        if (isSelf || userInfo.getUser_roles() != 3) {
            videoLayout.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.GONE);
        }

        // Live users (status 4) get no voice or video call buttons.
        if (userInfo.getOnline_status() == 4) {
            voiceChatLayout.setVisibility(View.GONE);
            videoChatLayout.setVisibility(View.GONE);
        }


        // Audio status 2 hides voice calling only when gender is not 1; the video check below
        // follows the same rule.
        if (userInfo.getAudio_status() == 2 && userInfo.getGender() != 1) {
            voiceChatLayout.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.GONE);
        }
        if (userInfo.getVideo_status() == 2 && userInfo.getGender() != 1) {
            videoChatLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
        }

        // The permission block is hidden only after both price rows have been removed by the
        // checks above.
        if (videoLayout.getVisibility() == View.GONE && voiceLayout.getVisibility() == View.GONE) {
            permissionLayout.setVisibility(View.GONE);
        }

    }

}
