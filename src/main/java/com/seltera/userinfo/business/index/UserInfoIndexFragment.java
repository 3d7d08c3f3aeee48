/*
 * Renders the signed-in user's profile page as an MVP view. initEventAndData reports a page event,
 * reads the cached goddess flag, binds views and click handlers, then calls the presenter's init,
 * which works through the loading view and the showUserInfo, showUserLevel and showFunctions
 * callbacks. showUserInfo stores the latest profile in userInfoData, copies many of its fields
 * into UserManager's cached UserInfo and saves it; later clicks read the user id, mobile and
 * disturb state from that field. A four-column grid of function tiles dispatches each tile by its
 * UserStatus to a Navigator call, a route or a popup, and isShown controls when refreshIfStale is
 * requested.
 */
package com.seltera.userinfo.business.index;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.event.report.FUNReportUtils;
import analytics.event.report.constant.EventType;
import analytics.event.report.constant.EventName;
import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.ui.AppConfig;
import com.bumptech.glide.request.RequestOptions;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.constant.OriginType;
import com.zalvotix.usermanager.model.UserInfo;
import com.zalvotix.usermanager.model.UserInfoIndexData;
import com.sollanor.tool.ClickUtil;
import com.sollanor.tool.ImageLoader;
import com.sollanor.tool.ToastUtils;
import com.valmedor.uikit.loading.LoadingView;
import com.valmedor.uikit.popup.UiKitPopupWindow;
import com.valmedor.uikit.util.BitmapUtil;
import com.seltera.userinfo.Navigator;
import com.seltera.userinfo.R;
import com.seltera.userinfo.business.child.checkfriend.AttentionListActivity;
import com.seltera.userinfo.business.index.model.UserStatus;

import java.util.List;

/**
 * Serves both as the IndexView the presenter calls back and as the single click listener for the
 * header, counter, wallet and coupon views, told apart by view id in onClick.
 */
public class UserInfoIndexFragment extends BaseMvpFragment<IndexPresenter> implements IndexView, View.OnClickListener {


    /**
     * Read once from the cached UserInfo in initEventAndData and used by showUserLevel to choose
     * between anchor grade and user grade; showUserInfo later resets the cached goddess flag but
     * does not change this field.
     */
    Boolean isGoddess = false;
    private ImageView avatarImage;

    private ImageView headFrameImage;
    private RelativeLayout levelLayout;
    private TextView levelText;
    private TextView goodNumberText;
    private ImageView mizuVipFlagIcon;
    private TextView nicknameText;
    private TextView userIdText;

    private ImageView vipIcon;
    private ImageView vipOpenIcon;
    private TextView msgText;
    private TextView fansNumberText;
    private TextView followNumberText;
    private TextView visitNumberText;
    private TextView footNumberText;

    private UiKitPopupWindow popupWindow;
    private RecyclerView functionList;

    private TextView balanceText;
    private TextView incomeText;

    private LoadingView loadingView;

    private FunctionAdapter functionAdapter;

    /**
     * Last level data passed to showUserLevel; null until that call, and handed as it is to the
     * level screen by the LEVEL tile.
     */
    private UserLevelInfo userGradeData;
    /**
     * Null until the first showUserInfo; the copy, personal-page and no-disturb handlers read from
     * it, and the ANCHOR tile falls back to an empty mobile while it is null.
     */
    private UserInfoIndexData userInfoData;


    /**
     * Starts true so the first onResume can refresh; onHiddenChanged keeps it as the inverse of
     * the hidden state, so a hidden fragment resumed with its activity skips the refresh.
     */
    private boolean isShown = true;

    /**
     * Must run after mContentView exists and before the presenter pushes data, because every show
     * method writes to the views bound here.
     */
    private void initView() {
        // The floating window appears only when the user is not logged in and the cached UserInfo
        // reports no recharge; hintWindow hides it again.
        if (!UserManager.getInstance(mActivity).isLogin()
                && !UserManager.getInstance(mActivity).getUserInfo().getIsRecharge()) {

            View mVisitorWindow = mContentView.findViewById(R.id.iv_floating_window);
            mVisitorWindow.setVisibility(View.VISIBLE);
            mVisitorWindow.setOnClickListener(view -> {
                // Opens a route read from ConfigStrings with two int extras, both set to 0.
                RouteBuilder routeBuilder = Router.getInstance().route(ConfigStrings.getString(""));
                routeBuilder.putInt(ConfigStrings.getString(""), 0);
                routeBuilder.putInt(ConfigStrings.getString(""), 0);
                routeBuilder.navigate(mActivity);
            });
        }

        ((TextView) mContentView.findViewById(R.id.tv_coin)).setText(AppConfig.getInstance().getString2(R.string.usermodule_my_coin));
        ((TextView) mContentView.findViewById(R.id.tv_grain)).setText(AppConfig.getInstance().getString2(R.string.usermodule_my_app_grain));

        vipOpenIcon = mContentView.findViewById(R.id.iv_open_mz_vip_to_pay);
        msgText = mContentView.findViewById(R.id.tv_msg);
        vipIcon = mContentView.findViewById(R.id.vip_icon);
        avatarImage = mContentView.findViewById(R.id.iv_avatar);
        mizuVipFlagIcon = mContentView.findViewById(R.id.im_mizuvip_flg);
        nicknameText = mContentView.findViewById(R.id.user_nickname);
        userIdText = mContentView.findViewById(R.id.user_id);

        goodNumberText = mContentView.findViewById(R.id.tv_good_number);
        followNumberText = mContentView.findViewById(R.id.tv_follow_number);
        fansNumberText = mContentView.findViewById(R.id.tv_fans_number);
        visitNumberText = mContentView.findViewById(R.id.tv_visit_number);
        footNumberText = mContentView.findViewById(R.id.tv_foot_number);

        balanceText = mContentView.findViewById(R.id.balance);
        incomeText = mContentView.findViewById(R.id.balance2);
        loadingView = mContentView.findViewById(R.id.loading_init);

        functionList = mContentView.findViewById(R.id.rv_function);
        levelLayout = mContentView.findViewById(R.id.rl_level);
        levelText = mContentView.findViewById(R.id.tv_level);
        headFrameImage = mContentView.findViewById(R.id.iv_head_frame);

        // Each of these views shares this fragment as its listener, so onClick must have a branch
        // for every id registered here.
        mContentView.findViewById(R.id.iv_goto_user_personal).setOnClickListener(this);
        mContentView.findViewById(R.id.ll_ucenter_head).setOnClickListener(this);
        mContentView.findViewById(R.id.iv_avatar).setOnClickListener(this);
        mContentView.findViewById(R.id.u_wallet).setOnClickListener(this);

        mContentView.findViewById(R.id.u_mylike_container).setOnClickListener(this);
        mContentView.findViewById(R.id.u_my_fans_container).setOnClickListener(this);
        mContentView.findViewById(R.id.u_eye_container).setOnClickListener(this);
        mContentView.findViewById(R.id.u_tracks_container).setOnClickListener(this);

        mContentView.findViewById(R.id.iv_open_mz_vip_to_pay).setOnClickListener(this);

        mContentView.findViewById(R.id.rl_to_recharge).setOnClickListener(this);
        mContentView.findViewById(R.id.tv_recharge).setOnClickListener(this);
        mContentView.findViewById(R.id.tv_consume).setOnClickListener(this);
        mContentView.findViewById(R.id.iv_copy).setOnClickListener(this);

        // Four tiles per row; the tile list itself only arrives later through showFunctions.
        functionAdapter = new FunctionAdapter();
        functionList.setLayoutManager(new GridLayoutManager(mActivity, 4));
        functionList.setAdapter(functionAdapter);
        // Only clicks on a tile's ll_function child are handled, and the UserStatus returned by
        // getUser on the tapped item selects the action.
        functionAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.ll_function) {
                switch (functionAdapter.getItem(position).getUser()) {
                    case VIP: {
                        Navigator.routeWithTypeAndIndex(mActivity, OriginType.ORIGIN_BY_USERINFO,
                                0);
                        break;
                    }
                    case WELFARE: {
                        Router.getInstance().route(ConfigStrings.getString("")).navigate(mActivity);
                        break;
                    }
                    case BEAUTY: {
                        // When ClickUtil reports a fast click on the tile, the handler returns
                        // without navigating.
                        if (ClickUtil.isFastClick(view.findViewById(R.id.ll_function))) return;
                        Router.getInstance().route(ConfigStrings.getString("")).navigate(getContext());
                        break;
                    }
                    case ANCHOR: {
                        String mobile = userInfoData != null ? userInfoData.getMobile() : "";
                        Navigator.openAuthSelectType(mActivity, mobile);
                        break;
                    }
                    case NODISTURB: {
                        // Stops without a popup when the system service lookup returns null; the
                        // same lookup is repeated below and cast to LayoutInflater.
                        if (mActivity.getSystemService(ConfigStrings.getString("")) == null) break;
                        View contentView = ((LayoutInflater) mActivity.getSystemService(ConfigStrings.getString("")))
                                .inflate(com.valmedor.uikit.R.layout.uikit_selet_popwin, null);
                        // Kept in a field so the inner listeners can dismiss it after a choice is
                        // made.
                        popupWindow = new UiKitPopupWindow(contentView, mActivity);

                        contentView.findViewById(R.id.tv_open).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A disturb state of 3 blocks the choice with a toast and leaves
                                // the popup open; any other state asks the presenter to turn
                                // no-disturb on and closes the popup.
                                if (userInfoData.getIs_disturb() == 3) {
                                    ToastUtils.show(getActivity(), ConfigStrings.getString(""));
                                } else {
                                    mPresenter.setNoDisturb(true);
                                    popupWindow.dismiss();
                                }
                            }
                        });

                        contentView.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same rule as the open button: state 3 only toasts, otherwise
                                // no-disturb is turned off and the popup closes.
                                if (userInfoData.getIs_disturb() == 3) {
                                    ToastUtils.show(getActivity(), ConfigStrings.getString(""));
                                } else {
                                    mPresenter.setNoDisturb(false);
                                    popupWindow.dismiss();
                                }
                            }
                        });
                        // The popup is anchored to the tapped tile view.
                        popupWindow.show(view);
                        break;
                    }
                    case SERVICE: {
                        Navigator.openChatWithCustomer(mActivity);
                        break;
                    }
                    case FEEDBACK: {
                        Navigator.openFeedback(mActivity);
                        break;
                    }
                    case WEBVIEWTEST: {
                        // Both the route and its string extra come from ConfigStrings.
                        RouteBuilder routeBuilder = Router.getInstance().route(ConfigStrings.getString(""));
                        routeBuilder.putString(ConfigStrings.getString(""),ConfigStrings.getString(""));
                        routeBuilder.navigate(mActivity);
                        break;
                    }
                    case MYCALL: {
                        Navigator.openMyFriends(mActivity);
                        break;
                    }
                    case PRIVILEGE: {
                        Navigator.openHideSetting(mActivity);
                        break;
                    }
                    case LEVEL: {
                        Navigator.openMyLevel(mActivity, userGradeData);
                        break;
                    }
                    case OPENLIVE:{
                        RouteBuilder routeBuilder = Router.getInstance().route(ConfigStrings.getString(""));
                        // FLAG_ACTIVITY_CLEAR_TOP makes Android reuse an existing instance of the
                        // target activity in the task and finish the activities above it, instead
                        // of stacking a new one.
                        routeBuilder.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        routeBuilder.navigate(mActivity);
                        break;
                    }
                    case BAG: {
                        Navigator.openBackpack(mActivity);
                        break;
                    }
                    case SYSTEM: {
                        Navigator.openSetting(mActivity);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_fragment_personal;
    }

    @Override
    public void hideInitLoadingView() {
        // Reverses showInitLoadingView: the view is hidden and its animation stopped.
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoading();
    }

    @Override
    public void hintWindow() {
        mContentView.findViewById(R.id.iv_floating_window).setVisibility(View.GONE);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // The page event is reported each time the view is initialised, before any data loads.
        FUNReportUtils.report(EventType.Page,
                EventName.wd_ym);
        // Read before initView and before any showUserLevel call, so the first level shown uses
        // the role cached at that point.
        isGoddess = UserManager.getInstance(getActivity()).getUserInfo().isGoddess();
        initView();
        // init follows initView because its callbacks write to the views bound there.
        mPresenter.init();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_to_recharge) {
            // The recharge row and the VIP pay icon call different Navigator methods, both with
            // ORIGIN_BY_USERINFO and index 0.
            Navigator.routeWithOriginTypeAndIndex(mActivity, OriginType.ORIGIN_BY_USERINFO,
                    0);
        } else if (id == R.id.iv_open_mz_vip_to_pay) {
            Navigator.navigateWithTypeAndIndex(mActivity, OriginType.ORIGIN_BY_USERINFO,
                    0);
        } else if (id == R.id.tv_recharge) {
            // The coupon screen opens with type 1 from tv_recharge and type 2 from tv_consume.
            Navigator.openCoupon(mActivity, 1);
        } else if (id == R.id.tv_consume) {
            Navigator.openCoupon(mActivity, 2);
        } else if (id == R.id.iv_goto_user_personal) {
            // Appending an empty string turns the user id into the String the route takes.
            Navigator.routeWithString(mActivity, userInfoData.getUser_id() + "");
        } else if (id == R.id.ll_ucenter_head || id == R.id.iv_avatar) {
            Navigator.openEditMyData(mActivity);
        } else if (id == R.id.u_mylike_container) {
            // The follow counter opens AttentionListActivity directly, while the other three
            // counters share one Navigator screen.
            Intent intent = new Intent(mActivity, AttentionListActivity.class);
            startActivity(intent);
        } else if (id == R.id.u_my_fans_container) {
            // The shared screen is told apart by type: 2 for the fans container, 3 for the eye
            // container and 4 for the tracks container.
            Navigator.openTrackOrCheckFriend(mActivity, 2);
        } else if (id == R.id.u_eye_container) {
            Navigator.openTrackOrCheckFriend(mActivity, 3);
        } else if (id == R.id.u_tracks_container) {
            Navigator.openTrackOrCheckFriend(mActivity, 4);
        } else if (id == R.id.u_wallet) {
            Navigator.openMyPacket(mActivity);
        } else if (id == R.id.iv_copy) {
            // The clipboard service is looked up by a ConfigStrings key; if it is null the copy is
            // skipped, but the toast below still shows.
            ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(ConfigStrings.getString(""));
            ClipData clip = ClipData.newPlainText(null, userInfoData.getUser_id() + "");
            if (clipboard != null) clipboard.setPrimaryClip(clip);
            toastMessage(ConfigStrings.getString(""));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The base class is told first, then isShown follows the new hidden state.
        super.onHiddenChanged(hidden);

        isShown = !hidden;

        if (isShown) {
            // A refresh is requested only when the fragment becomes visible; hiding it triggers
            // nothing.
            mPresenter.refreshIfStale();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment hidden inside a resumed activity still has isShown false here, so it requests
        // no refresh.
        if (isShown) {
            mPresenter.refreshIfStale();
        }
    }

    @Override
    public void showInitFailedView(String msg) {
        // The retry button reruns the full init, not just a refresh.
        loadingView.showError(msg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.init();
            }
        });
    }

    @Override
    public void showInitLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
        // hideError clears an earlier failure message, so a retry begins in the plain loading
        // state.
        loadingView.hideError();
    }

    @Override
    protected IndexPresenter initPresenter() {
        return new IndexPresenterImpl(mActivity, this);
    }

    @Override
    public void setNoDisturbState(boolean isDisturb) {
        // The boolean becomes the integer read by getIs_disturb, 2 for true and 1 for false; the
        // value 3 that locks the popup is never written here. refreshData then follows so the page
        // can reload.
        userInfoData.setIs_disturb(isDisturb ? 2 : 1);
        mPresenter.refreshData();
    }

    @Override
    public void showFunctions(List<UserStatus> list) {
        // setNewData replaces the whole tile list, so each call shows exactly the list given.
        functionAdapter.setNewData(list);
    }

    @Override
    public void showUserInfo(UserInfoIndexData info) {
        // Stored before any view work, since click handlers and setNoDisturbState read it later.
        userInfoData = info;

        nicknameText.setText(userInfoData.getNickname());
        // The user id is formatted into a template taken from ConfigStrings.
        userIdText.setText(String.format(ConfigStrings.getString(""), userInfoData.getUser_id()));

        // Status 2 shows the fid on the normal badge background, status 3 shows it on the unused
        // background, and any other status hides the badge; for example fid_status 3 with fid 888
        // shows "888" on the unused background.
        if (info.getFid_status() == 2) {
            goodNumberText.setBackgroundResource(R.mipmap.uikit_ic_good_mobile_bg);
            goodNumberText.setText(userInfoData.getFid() + "");
            goodNumberText.setVisibility(View.VISIBLE);
        } else if (info.getFid_status() == 3) {
            goodNumberText.setBackgroundResource(R.mipmap.uikit_ic_good_mobile_bg_unused);
            goodNumberText.setText(userInfoData.getFid() + "");
            goodNumberText.setVisibility(View.VISIBLE);
        } else {
            goodNumberText.setVisibility(View.GONE);
        }
        // 金额
        balanceText.setText(String.valueOf(userInfoData.getBalance()));
        // 收益
        incomeText.setText(String.valueOf(userInfoData.getIncome()));

        // Mirrors the fetched profile into the cached UserInfo and saves it through UserManager.
        // Some fields become booleans: user_roles 3 sets goddess, live_status 1 sets live goddess,
        // a nonzero rice_level sets the clan VIP flag and vip_level 2 sets VIP.
        UserInfo userInfo = UserManager.getInstance(getActivity()).getUserInfo();
        userInfo.setBalance(userInfoData.getBalance());
        userInfo.setGoddess(userInfoData.getUser_roles() == 3);
        userInfo.setLiveGoddess(userInfoData.getLive_status() == 1);
        // The speaker flag is true only when speaker_status equals the ConfigStrings value;
        // String.equals returns false for a null argument.
        userInfo.setIsshowspeaker(ConfigStrings.getString("").equals(userInfoData.getSpeaker_status()));
        userInfo.setMiZuVip(userInfoData.getRice_level() != 0);
        userInfo.setMz_level(userInfoData.getMz_level());
        userInfo.setIsVip(userInfoData.getVip_level() == 2);
        userInfo.setIsFistCalls(userInfoData.getIsFistCalls());
        userInfo.setUser_grade(userInfoData.getUser_grade());
        userInfo.setNickname(userInfoData.getNickname());
        userInfo.setAnchor_grade(userInfoData.getAnchor_grade());
        userInfo.setVideo_status(userInfoData.getVideo_status());
        userInfo.setAudio_status(userInfoData.getAudio_status());
        userInfo.setFid(userInfoData.getFid());
        // fid_status is an int here but is stored in the cache as a String.
        userInfo.setFid_status(String.valueOf(userInfoData.getFid_status()));
        userInfo.setUser_medal_info(userInfoData.getUser_medal_info());
        UserManager.getInstance(getActivity()).saveUserInfo(userInfo);

        // A nonzero rice_level shows the clan VIP flag, a message joining ConfigStrings text, the
        // clan name and the end-time text, and the renew icon; zero shows the open-privilege
        // message and the open icon.
        if (userInfoData.getRice_level() != 0) {
            mizuVipFlagIcon.setVisibility(View.VISIBLE);
            String text = ConfigStrings.getString("")
                    + AppConfig.getInstance().getClan()
                    + ConfigStrings.getString("")
                    + userInfoData.getRice_end_time_text();
            msgText.setText(text);
            ImageLoader.loadResourceImageForFragment(this, R.mipmap.userinfo_ic_mz_vip_xufei_to_pay, vipOpenIcon);
        } else {
            mizuVipFlagIcon.setVisibility(View.GONE);
            String text = AppConfig.getInstance().getString2(R.string.usermodule_open_clan_user_privilege);
            msgText.setText(text);
            ImageLoader.loadResourceImageForFragment(this, R.mipmap.userinfo_ic_mz_vip_open_to_pay, vipOpenIcon);
        }

        // The placeholder and error images are both the default header, so a failed avatar load
        // still shows a picture; the frame below uses plain options and has no fallback image.
        ImageLoader.loadImageForFragmentWithOptions(this, userInfoData.getAvatar(), avatarImage, new RequestOptions()
                .placeholder(R.mipmap.uikit_ic_default_user_header_01)
                .error(R.mipmap.uikit_ic_default_user_header_01));
        ImageLoader.loadImageForFragmentWithOptions(this, userInfoData.getAvatar_frame(), headFrameImage, new RequestOptions());

        // Each counter is overwritten only when its text is non-empty, and TextUtils.isEmpty also
        // treats null as empty, so a missing value keeps what the view already shows.
        if(!TextUtils.isEmpty(userInfoData.getFans_number_text())){
            fansNumberText.setText(userInfoData.getFans_number_text());
        }

        if(!TextUtils.isEmpty(userInfoData.getFollow_number_text())){
            followNumberText.setText(userInfoData.getFollow_number_text());
        }

        if(!TextUtils.isEmpty(userInfoData.getVisit_number_text())){
            visitNumberText.setText(userInfoData.getVisit_number_text());
        }

        if(!TextUtils.isEmpty(userInfoData.getFoot_number_text())){
            footNumberText.setText(userInfoData.getFoot_number_text());
        }

        // vip_level 1 hides the VIP icon and any other value shows it, including values such as 0
        // for which the cached VIP flag above stays false.
        if (userInfoData.getVip_level() == 1) {
            vipIcon.setVisibility(View.GONE);
        } else {
            vipIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showUserLevel(UserLevelInfo info) {
        userGradeData = info;
        // A goddess sees the anchor grade and everyone else the user grade; for example, a
        // non-goddess with user grade 5 gets the background BitmapUtil picks for level 5 and the
        // text "5".
        int level = (isGoddess) ? info.getAnchor_grade() : info.getUser_grade();
        levelLayout.setBackgroundResource(BitmapUtil.getLevelBackground(level, isGoddess));
        levelText.setText(level + "");
    }
}
