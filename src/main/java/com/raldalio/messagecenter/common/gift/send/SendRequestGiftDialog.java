/*
 * Shows a full-width, bottom-anchored dialog for picking a gift and sending it to a remote IM
 * user, driven by a presenter through the SendRequestGiftContract view callbacks. A factory method
 * stores the remote id, live-gift flag and guide flag as arguments, and initEventAndData reads
 * them, binds the views, then starts the presenter. When the presenter delivers the gift list,
 * showGiftListInfo builds a horizontal tab strip and a paged gift grid, switching between ordinary
 * lists and a bag list by each tab's is_pack flag and recording the choice in sendType. Submit
 * hands sendType, the selected gift, the quantity text and the flags back to the presenter, and
 * updateList then refreshes balance, level and bag counts. An optional three-step overlay guide
 * starts after the first layout and clears isCanBack until its second step.
 */
package com.raldalio.messagecenter.common.gift.send;

import android.graphics.Color;
import android.text.TextUtils;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BaseDialog;
import com.mivomex.base.ui.UrlRouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.raldalio.messagecenter.R;
import com.raldalio.messagecenter.bean.AvchatGiftData;
import com.raldalio.messagecenter.bean.AvchatGitBannerData;
import com.raldalio.messagecenter.bean.resp.GiftListResp;
import com.raldalio.messagecenter.bean.resp.GiftTabBean;
import com.raldalio.messagecenter.bean.resp.SendGiftResp;
import com.raldalio.messagecenter.util.CacheHelper;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.UserManager;
import com.sollanor.tool.DeviceUtils;
import com.sollanor.tool.ImageLoader;
import com.sollanor.tool.ToastUtils;
import com.valmedor.uikit.ShadowDrawable;
import com.valmedor.uikit.loading.LoadingView;
import com.valmedor.uikit.dialog.CommonDialog;

import java.util.List;

public class SendRequestGiftDialog extends BaseDialog<SendRequestGiftContract.Presenter> implements SendRequestGiftContract.View, View.OnClickListener {
    /**
     * Sets only the remote id, so the live-gift and guide flags read back as false in
     * initEventAndData.
     */
    public static SendRequestGiftDialog getInstance(String remoteImId) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_KEY_REMOTE_IM_ID, remoteImId);
        SendRequestGiftDialog dialog = new SendRequestGiftDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Adds the live-gift flag; the guide stays off because its key is never written.
     */
    public static SendRequestGiftDialog getInstance(String remoteImId, boolean isLiveGift) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_KEY_REMOTE_IM_ID, remoteImId);
        bundle.putBoolean(EXTRA_KEY_IS_LIVE_GIFT, isLiveGift);
        SendRequestGiftDialog dialog = new SendRequestGiftDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Writes all three arguments; the only factory that can turn the guide on.
     */
    public static SendRequestGiftDialog getInstance(String remoteImId, boolean isLiveGift, boolean isNeedGuide) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_KEY_REMOTE_IM_ID, remoteImId);
        bundle.putBoolean(EXTRA_KEY_IS_LIVE_GIFT, isLiveGift);
        bundle.putBoolean(EXTRA_KEY_IS_NEED_GUIDE, isNeedGuide);
        SendRequestGiftDialog dialog = new SendRequestGiftDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    private LinearLayout mLlSelectNumber;
    private String mRemoteIMId;
    private ViewPager mViewPager;
    private LinearLayout mLlIndicator;
    private GiftPagerAdapter mViewPagerAdapter;
    private TextView mTvBalance;
    private TextView mTvGiftNumber;
    private TextView mIvSubmit;
    /**
     * The gift that submit and the quantity popup act on; set to null when the bag list is empty,
     * which makes both show a toast instead.
     */
    private AvchatGiftData mCurrentSelectGift;
    private OnCloseClickListener mOnCloseClickListener;
    private LoadingView mLoading;
    private RecyclerView mRvTab;
    private GiftTopTabAdapter mTopTabAdapter;
    private RelativeLayout mRlLevelProgress;
    private RoundedImageView mRivLevelCache;
    private View mVProgress;
    private TextView mTvLevel;
    private TextView mTvUpdateLevelInfo;
    private ImageView mIvGiftBanner;
    private RelativeLayout mRlGiftBannerBg;
    private ImageView mIvGiftBannerClose;


    /**
     * Returned by getCanceledOnTouchOutside; guide steps one and two clear it and the second
     * step's button sets it back.
     */
    private boolean isCanBack = true;

    /**
     * Bundle keys shared by the factories, initEventAndData and onSaveInstanceState, so all three
     * must use these same constants.
     */
    private static final String EXTRA_KEY_REMOTE_IM_ID = ConfigStrings.decode("");
    private static final String EXTRA_KEY_IS_LIVE_GIFT = ConfigStrings.decode("");
    private static final String EXTRA_KEY_IS_NEED_GUIDE = ConfigStrings.decode("");

    /**
     * Passed to the presenter and both pager adapters; when true, the gift_type check in onClick
     * no longer blocks sending.
     */
    private boolean IsSendLiveGift = false;
    private RelativeLayout mRlGuide1;
    private RelativeLayout mRlGuide2;
    private RelativeLayout mRlGuide3;
    private ImageView mIvSendGiftGuide;
    private ImageView mIvBagGuide;
    private ImageView iv_change_tab;
    /**
     * Cleared as soon as the guide starts, so gift lists that arrive later do not start it again.
     */
    private boolean isNeedGuide = false;

    @Override
    protected float getLayoutWidth() {
        // Fraction of the screen width, so 1.0 fills it.
        return 1.0F;
    }

    @Override
    protected float getDimAmount() {
        // No dimming behind the dialog.
        return 0.0F;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected boolean getCanceledOnTouchOutside() {
        if (!isCanBack) {
            return false;
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.msgcenter_dialog_send_request_gift;
    }

    /**
     * Saved state, when present, overrides the arguments. onSaveInstanceState writes no guide
     * flag, so a restored dialog reads false here and skips the guide.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mRemoteIMId = bundle.getString(EXTRA_KEY_REMOTE_IM_ID);
            IsSendLiveGift = bundle.getBoolean(EXTRA_KEY_IS_LIVE_GIFT, false);
            isNeedGuide = bundle.getBoolean(EXTRA_KEY_IS_NEED_GUIDE, false);
        }
        if (savedInstanceState != null) {
            mRemoteIMId = savedInstanceState.getString(EXTRA_KEY_REMOTE_IM_ID);
            IsSendLiveGift = savedInstanceState.getBoolean(EXTRA_KEY_IS_LIVE_GIFT, false);
            isNeedGuide = savedInstanceState.getBoolean(EXTRA_KEY_IS_NEED_GUIDE, false);
        }
        // Views are bound before the presenter starts, because the view callbacks it drives
        // dereference these fields.
        initView();
        mPresenter.init(IsSendLiveGift);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_KEY_REMOTE_IM_ID, mRemoteIMId);
        outState.putBoolean(EXTRA_KEY_IS_LIVE_GIFT, IsSendLiveGift);
    }

    /**
     * Binds views and the static click targets; the tab, banner and guide handlers are attached
     * later, once gift data exists.
     */
    private void initView() {
        mLlSelectNumber = mRootView.findViewById(R.id.ll_select_number);
        mViewPager = mRootView.findViewById(R.id.viewPager);
        mLlIndicator = mRootView.findViewById(R.id.ll_indicator);
        mTvBalance = mRootView.findViewById(R.id.tv_balance);
        mTvGiftNumber = mRootView.findViewById(R.id.tv_gift_number);
        mIvSubmit = mRootView.findViewById(R.id.iv_submit);
        mLoading = mRootView.findViewById(R.id.loading);

        mRootView.findViewById(R.id.tv_recharge).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_select_number).setOnClickListener(this);
        mRootView.findViewById(R.id.iv_submit).setOnClickListener(this);
        mRootView.findViewById(R.id.root).setOnClickListener(this);

        // Asks the user manager to refresh each time the dialog builds its views.
        UserManager.getInstance(mActivity).refresh();
        mRvTab = (RecyclerView) mRootView.findViewById(R.id.rv_tab);
        mRlLevelProgress = (RelativeLayout) mRootView.findViewById(R.id.rl_level_progress);
        mRivLevelCache = (RoundedImageView) mRootView.findViewById(R.id.riv_level_cache);
        mVProgress = mRootView.findViewById(R.id.v_progress);
        mTvLevel = mRootView.findViewById(R.id.tv_level);
        mTvUpdateLevelInfo = mRootView.findViewById(R.id.tv_update_level_info);

        mIvGiftBanner = mRootView.findViewById(R.id.iv_gift_banner);
        mRlGiftBannerBg = mRootView.findViewById(R.id.rl_gift_banner_bg);
        mIvGiftBannerClose = mRootView.findViewById(R.id.iv_gift_banner_close);

        mRlGuide1 = this.mRootView.findViewById(R.id.rl_guide_1);
        mRlGuide2 = this.mRootView.findViewById(R.id.rl_guide_2);
        mRlGuide3 = this.mRootView.findViewById(R.id.rl_guide_3);
        mIvSendGiftGuide = this.mRootView.findViewById(R.id.iv_send_gift_guide);
        mIvBagGuide = this.mRootView.findViewById(R.id.iv_bag_guide);
        iv_change_tab = this.mRootView.findViewById(R.id.iv_change_tab);

    }

    @Override
    public void showGiftListInfo(final GiftListResp giftListResps) {
        sendType = 0;
        mTvBalance.setText(giftListResps.getBalance_text());
        showLevel(giftListResps.getUser_current_exp(), giftListResps.getUser_level_exp(), giftListResps.getUser_grade());

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvTab.setLayoutManager(layoutManager);
        mTopTabAdapter = new GiftTopTabAdapter();
        mTopTabAdapter.setNewData(giftListResps.getGift_lists());

        mRvTab.setAdapter(mTopTabAdapter);
        // A tab tap resets the quantity, then chooses bag or ordinary display by is_pack. Bag data
        // is copied into user_bag_gift_lists so showBagGiftList and updateList read from one
        // place.
        mTopTabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mTopTabAdapter.setCurrentPosition(position);
				initGiftNumber();
                // mGiftListResp is assigned only after this listener is registered, so the guard
                // covers a tap that arrives before the assignment.
                if (mGiftListResp == null) {
                    return;
                }
                if (mGiftListResp.getGift_lists().get(position).getIs_pack() == 1) {
                    sendType = 1;
                    mGiftListResp.setUser_bag_gift_lists(mGiftListResp.getGift_lists().get(position).getData());
                    showBagGiftList(0, 0, true);
                } else {
                    sendType = 0;
                    showNotBagGiftList(mGiftListResp.getGift_lists().get(position).getData());
                }

            }
        });
        mGiftListResp = giftListResps;
        showNotBagGiftList(mGiftListResp.getGift_lists().get(0).getData());


        // Only the first banner is used, and only when its title differs from the title stored in
        // CacheHelper. Confirming the close stores that title, so a dismissed banner stays hidden
        // until one with a new title arrives.
        if (giftListResps.getBanner() != null && giftListResps.getBanner().size() > 0 && !giftListResps.getBanner().get(0).getTitle().equals(CacheHelper.getGiftBannerTitle(mActivity))) {
            mRlGiftBannerBg.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(mActivity, giftListResps.getBanner().get(0).getImages(), mIvGiftBanner);
            final AvchatGitBannerData bean = giftListResps.getBanner().get(0);
            mIvGiftBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Type 2 banners are display-only; taps on them do nothing.
                    if (bean.getType() == 2) {
                        return;
                    }
                    int type = bean.getJump_type();
                    Uri uri = Uri.parse(bean.getUrl()).buildUpon().build();
                    // Festival banners route with the URL and scale whatever their jump_type.
                    if (bean.getIs_festival() == 1) {
                        RouteBuilder builder = Router.builder().path(ConfigStrings.decode(""));
                        builder.with(ConfigStrings.decode(""), uri.toString());
                        builder.with(ConfigStrings.decode(""), bean.getScale());
                        builder.go(getActivity());
                    } else {
                        switch (type) {
                            // Jump types 2 and 3 send the same two integer extras, 3 and 0.
                            case 2: {
                                RouteBuilder builder = Router.builder().path(ConfigStrings.decode(""));
                                builder.with(ConfigStrings.decode(""), 3);
                                builder.with(ConfigStrings.decode(""), 0);
                                builder.go(getActivity());
                                break;
                            }
                            case 3: {
                                RouteBuilder builder = Router.builder().path(ConfigStrings.decode(""));
                                builder.with(ConfigStrings.decode(""), 3);
                                builder.with(ConfigStrings.decode(""), 0);
                                builder.go(getActivity());
                                break;
                            }
                            // Jump types 4 and 5 pass only the banner's jump id.
                            case 4: {
                                RouteBuilder builder = Router.builder().path(ConfigStrings.decode(""));
                                builder.with(ConfigStrings.decode(""), bean.getJump_id());
                                builder.go(getActivity());
                                break;
                            }
                            case 5: {
                                RouteBuilder builder = Router.builder().path(ConfigStrings.decode(""));
                                builder.with(ConfigStrings.decode(""), bean.getJump_id());
                                builder.go(getActivity());
                                break;
                            }
                            // Jump types 9 through 13 take the same URL-and-scale route as
                            // festival banners.
                            case 9:
                            case 10:
                            case 11:
                            case 12:
                            case 13: {
                                RouteBuilder builder = Router.builder().path(ConfigStrings.decode(""));
                                builder.with(ConfigStrings.decode(""), uri.toString());
                                builder.with(ConfigStrings.decode(""), bean.getScale());
                                builder.go(getActivity());
                                break;
                            }
                            // Any other jump type passes the raw banner URL to UrlRouter.
                            default:
                                UrlRouter.navigate(getActivity(), bean.getUrl());
                                break;
                        }
                    }
                }
            });
            // Closing asks for confirmation first: the left button saves the title and hides the
            // banner, and the right button does nothing.
            mIvGiftBannerClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonDialog.Builder builder = new CommonDialog.Builder(mActivity);
                    builder.setTitle(ConfigStrings.decode(""));
                    builder.setMessage(ConfigStrings.decode(""));
                    builder.setCancelable(true);
                    builder.setLeftText(ConfigStrings.decode(""));
                    builder.setRightText(ConfigStrings.decode(""));
                    CommonDialog dialog;
                    builder.setListener(new CommonDialog.DialogClickListener() {
                        @Override
                        public void OnLeftClickListener() {
                            CacheHelper.setGiftBannerTitle(mActivity, bean.getTitle());

                            // INVISIBLE rather than GONE keeps the banner's space in the layout.
                            mRlGiftBannerBg.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void OnRightClickListener() {
                        }
                    });
                    dialog = builder.create();
                    dialog.show();
                }
            });
        } else {
            mRlGiftBannerBg.setVisibility(View.INVISIBLE);
        }
        // The guide waits for the tab strip's first global layout so its target views have window
        // positions. The listener removes itself, so it fires only once per registration.
        if (isNeedGuide) {
            this.mRvTab.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    mRvTab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (SendRequestGiftDialog.this.isNeedGuide) {
                        // Re-checked inside the callback and cleared here, so only the first
                        // callback to fire starts the guide.
                        isCanBack = false;
                        isNeedGuide = false;
                        SendRequestGiftDialog.this.showGuide();
                    }

                }
            });
        }
    }

    /**
     * 0 for ordinary gifts and 1 for bag gifts; sent to the presenter on submit and checked by
     * updateList.
     */
    private int sendType;

    /**
     * Builds a fresh adapter on every call and, for a non-empty list, preselects the first gift at
     * page 0, slot 0.
     */
    private void showNotBagGiftList(List<AvchatGiftData> list) {
        mViewPagerAdapter = new GiftPagerAdapter(mActivity, list, IsSendLiveGift);
        mViewPagerAdapter.setOnItemClickListener(new GiftPagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AvchatGiftData data) {
                initGiftNumber();
                mCurrentSelectGift = data;
            }
        });

        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setSaveFromParentEnabled(false);
		// Pages hold eight gifts, so more than eight keeps every page alive: 20 gifts give 20 / 8
		// + 1 = 3, and eight or fewer give 1.
		if(list != null && list.size()>8){
			mViewPager.setOffscreenPageLimit(list.size() / 8 + 1);
		}else{
			mViewPager.setOffscreenPageLimit(1);
		}
        // Redraws the page-indicator dots for the new adapter's page count.
        initPageListener();
        if (list == null || list.size() == 0) {
            showEmptyView();
        } else {
            hideInitLoadingView();
            mCurrentSelectGift = list.get(0);
			mViewPagerAdapter.setSelectedPosition(0,0);
        }
        initGiftNumber();
    }

    /**
     * position is the page to show and index is the slot passed to setSelectedPosition; both are 0
     * after a tab switch. The quantity text is reset only when isResetGiftNum is true.
     */
    public void showBagGiftList(int index, int position, boolean isResetGiftNum) {
        List<AvchatGiftData> bagList = mGiftListResp.getUser_bag_gift_lists();
        mViewPagerAdapter = new GiftPagerAdapter(mActivity, bagList, IsSendLiveGift);
        mViewPagerAdapter.setOnItemClickListener(new GiftPagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AvchatGiftData data) {
                // Picking a bag item resets the quantity to the default text.
                mTvGiftNumber.setText(ConfigStrings.decode(""));
                mCurrentSelectGift = data;
            }
        });

        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setSaveFromParentEnabled(false);

		// Same eight-per-page offscreen rule as showNotBagGiftList.
		if(bagList != null && bagList.size()>8){
			mViewPager.setOffscreenPageLimit(bagList.size() / 8 + 1);
		}else{
			mViewPager.setOffscreenPageLimit(1);
		}
        mViewPager.setCurrentItem(position);

        initPageListener();
        if (bagList == null || bagList.size() == 0) {
            showEmptyView();
        } else {
            hideInitLoadingView();
        }
        // updateList passes false after a partial send, so the quantity the user chose stays in
        // place.
        if (isResetGiftNum) {
            mTvGiftNumber.setText(ConfigStrings.decode(""));
        }
        // An empty bag clears the selection, so submit and the quantity popup show a toast instead
        // of acting.
        if (bagList != null && bagList.size() >= 1) {
            mCurrentSelectGift = bagList.get(index);
            mViewPagerAdapter.setSelectedPosition(position, index);
        } else {
            mCurrentSelectGift = null;
        }
    }

    /**
     * Last gift list from the presenter; tab switches and updateList write bag contents into it.
     */
    private GiftListResp mGiftListResp;

    /**
     * Called after a send. Only a bag send with a non-zero gift id changes the list: a remaining
     * count of zero removes the entry and redraws from the start, and any other count updates the
     * entry and redraws its page. For example, i = 11 redraws page 1 with slot 3, then selects
     * entry 11.
     */
    @Override
    public void updateList(SendGiftResp bean) {
        if (mTvBalance != null) {
            mTvBalance.setText(bean.getBalance());
        }
        showLevel(bean.getUser_current_exp(), bean.getUser_level_exp(), bean.getUser_grade());
        if (sendType == 1 && bean.getGift_id() != 0) {
            for (int i = 0; i < mGiftListResp.getUser_bag_gift_lists().size(); i++) {
                if (bean.getGift_id() == mGiftListResp.getUser_bag_gift_lists().get(i).getGift_id()) {
                    if (bean.getGift_num() == 0) {
                        mGiftListResp.getUser_bag_gift_lists().remove(i);
                        showBagGiftList(0, 0, true);
                        if (mGiftListResp.getUser_bag_gift_lists().size()>1)
                        mCurrentSelectGift = mGiftListResp.getUser_bag_gift_lists().get(0);
                    } else {
                        mGiftListResp.getUser_bag_gift_lists().get(i).setGift_num(String.valueOf(bean.getGift_num()));
                        // Page index is i / 8, position within the page is i % 8
                        showBagGiftList(i % 8, i / 8, false);
                        mCurrentSelectGift = mGiftListResp.getUser_bag_gift_lists().get(i);
                    }
                    // Only the first entry with a matching gift id is updated.
                    break;
                }
            }
        }
    }

    @Override
    public void setBtnSendImageRes(int currentRes) {
        // The presenter chooses the send button's background resource.
        mIvSubmit.setBackgroundResource(currentRes);
    }

    @Override
    public void showInitLoadingView() {
        mLoading.setVisibility(View.VISIBLE);
        mLoading.startLoading();
        mLoading.showLoadingText();
    }

    @Override
    public void showInitFailedView(String msg) {
        mLoading.showError(msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads the list with the same live-gift flag.
                mPresenter.getGiftList(IsSendLiveGift);
            }
        });
    }

    @Override
    public void showEmptyView() {
        // Shows the empty-bag icon with an 8dp top margin above the message.
        mLoading.showEmpty(R.mipmap.uikit_ic_gift_bag_empty, ConfigStrings.decode(""));
        mLoading.setIconMargin(0, DeviceUtils.dpToPx(mActivity, 8.0F), 0, 0);
        if (!TextUtils.isEmpty(ConfigStrings.decode(""))) mLoading.setTextStyle(Color.parseColor(ConfigStrings.decode("")), 14.0F);
    }

    @Override
    public void hideInitLoadingView() {
        mLoading.setVisibility(View.GONE);
        mLoading.stopLoading();
    }

    public void setCloseClickListener(OnCloseClickListener onCloseClickListener) {
        this.mOnCloseClickListener = onCloseClickListener;
    }

    /**
     * count is taken once here, so each listener keeps the page count of the adapter current at
     * that time. The dots are drawn for page 0 straight away.
     */
    private void initPageListener() {

        final int count = mViewPagerAdapter.getCount();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setIndicator(mLlIndicator, count, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        setIndicator(mLlIndicator, count, 0);
    }



    /**
     * Draws one dot per page and marks currentPage; zero or one page leaves the strip empty. Each
     * dot's id is its page index.
     */
    private void setIndicator(ViewGroup parent, int countPage, int currentPage) {
        if (countPage <= 1) {
            parent.removeAllViews();
            return;
        }
        parent.removeAllViews();
        for (int i = 0; i < countPage; i++) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setId(i);
            if (i == currentPage) {
                imageView.setBackgroundResource(R.drawable.nim_moon_page_selected);
            } else {
                imageView.setBackgroundResource(R.drawable.nim_moon_page_unselected);
            }
            parent.addView(imageView);
        }
    }

    /**
     * Guide overlays one and two also use this listener; their ids match none of these branches,
     * so a tap on the overlay is consumed and does nothing.
     */
    @Override
    public void onClick(View view) {
        if (R.id.tv_recharge == view.getId()) {
            // The dialog is dismissed before the recharge route opens, passing the integer extras
            // 6 and 0.
            dismiss();
            RouteBuilder builder = Router.builder().path(ConfigStrings.decode(""));
            builder.with(ConfigStrings.decode(""), 6);
            builder.with(ConfigStrings.decode(""), 0);
            builder.go(mActivity);
            return;
        }
        if (R.id.ll_select_number == view.getId()) {
            showSelectGiftNumberPop();
        } else if (R.id.root == view.getId()) {
            closeCurrPage();
        } else if (R.id.iv_submit == view.getId()) {
            if (mCurrentSelectGift == null) {
                toastMessage(ConfigStrings.decode(""));
                return;
            }
            int giftId = mCurrentSelectGift.getGift_id();
            // The quantity is sent as raw text, either the default from initGiftNumber or a value
            // picked in the popup.
            String amount = mTvGiftNumber.getText().toString();
            // Gifts whose type equals a configured value are refused with a toast unless the
            // dialog runs in live-gift mode.
            if (ConfigStrings.decode("").equals(mCurrentSelectGift.getGift_type())&&(!IsSendLiveGift)) {
                Toast.makeText(mActivity, ConfigStrings.decode(""), Toast.LENGTH_SHORT).show();
            } else {
                mPresenter.sendRequestGift(sendType, giftId, mRemoteIMId, amount, IsSendLiveGift);
            }
        }
    }

    private void initGiftNumber() {
        // Resets the quantity text to its default; called on every tab switch and gift pick.
        mTvGiftNumber.setText(ConfigStrings.decode(""));
    }

    /**
     * Needs a selected gift that has quantity options; with no options it returns silently.
     */
    private void showSelectGiftNumberPop() {
        if (mCurrentSelectGift == null) {
            toastMessage(ConfigStrings.decode(""));
            return;
        }
        final List<AvchatGiftData.Quantities> quantities = mCurrentSelectGift.getQuantities();
        if (quantities == null || quantities.isEmpty()) {
            return;
        }

        SelectGiftNumberPopWindow popWindow = new SelectGiftNumberPopWindow(mActivity, quantities);
        popWindow.setOnItemSelectListener(new SelectGiftNumberPopWindow.OnItemSelectListener() {
            @Override
            public void onItemSelect(String value) {
                mTvGiftNumber.setText(value);
            }
        });

        // The popup is shifted 20dp left and 205dp up from its normal drop-down spot below the
        // quantity selector.
        int x = -DeviceUtils.dpToPx(mActivity, 20.0F);
        int y = -DeviceUtils.dpToPx(mActivity, 205.0F);
        popWindow.showAsDropDown(mLlSelectNumber, x, y);
    }

    @Override
    public void onDestroy() {
        // The close listener runs on every destroy, whatever dismissed the dialog, and before the
        // base class tears down.
        if (mOnCloseClickListener != null) {
            mOnCloseClickListener.onCloseClick();
        }
        super.onDestroy();
    }

    @Override
    protected SendRequestGiftContract.Presenter initPresenter() {
        return new SendRequestGiftPresenter(mActivity, this);
    }

    /**
     * Lets the host learn when the dialog is destroyed.
     */
    public interface OnCloseClickListener {
        void onCloseClick();
    }

    @Override
    public void showTextPrice(String price) {
        // Writes to the balance view, skipped if the views are not bound yet.
        if (mTvBalance != null) {
            mTvBalance.setText(price);
        }
    }

    @Override
    public void showToastMessage(String toastMessage) {
        ToastUtils.show(mActivity, toastMessage);
    }

    /**
     * The bar widths are posted so the container has its measured width. For example, a 300px
     * container with 50 of 200 exp gives a 75px bar and a marker width of 75px plus 20dp. A level
     * target of 0 leaves the widths unchanged; both texts are set at once.
     */
    @Override
    public void showLevel(final int userCurrentExp, final int userLevelExp, int mGrade) {
        mRlLevelProgress.post(new Runnable() {
            @Override
            public void run() {
                int levelWidth = mRlLevelProgress.getWidth();
                if (userLevelExp > 0) {
                    int width = (int) (levelWidth * ((float) userCurrentExp / (float) userLevelExp));

                    RelativeLayout.LayoutParams vPro = (RelativeLayout.LayoutParams) mVProgress.getLayoutParams();
                    vPro.width = width;
                    mVProgress.setLayoutParams(vPro);

                    RelativeLayout.LayoutParams rlCache = (RelativeLayout.LayoutParams) mRivLevelCache.getLayoutParams();
                    width = width + DeviceUtils.dpToPx(mActivity, 20.0F);
                    // The marker is never wider than the container.
                    rlCache.width = (width < levelWidth) ? width : levelWidth;
                    mRivLevelCache.setLayoutParams(rlCache);
                }
            }
        });

        mTvLevel.setText("" + mGrade);
        // Shows the experience still needed for the next level.
        mTvUpdateLevelInfo.setText("" + (userLevelExp - userCurrentExp));

    }


    /**
     * Step one highlights a circle of radius 55 centred on the bag icon. Tapping the icon switches
     * to tab index 2 and treats it as the bag without checking is_pack, so getGift_lists() must
     * have at least three entries.
     */
    private void showGuide() {
        this.isCanBack = false;
        this.mRlGuide1.post(new Runnable() {
            public void run() {
                int halfHeight = SendRequestGiftDialog.this.mIvBagGuide.getHeight() / 2;
                int halfWidth = SendRequestGiftDialog.this.mIvBagGuide.getWidth() / 2;
                int[] loc = new int[2];
                SendRequestGiftDialog.this.mIvBagGuide.getLocationInWindow(loc);
                int x = loc[0];
                int y = loc[1];
                // The highlight is posted so the icon has been laid out and has a window position.
                SendRequestGiftDialog.this.mRlGuide1.setBackground(new ShadowDrawable(new ColorDrawable(-1308622848), x + halfWidth, y + halfHeight, 55));
            }
        });
        this.mRlGuide1.setOnClickListener(this);
        this.mIvBagGuide.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendType = 1;
                SendRequestGiftDialog.this.mTopTabAdapter.setCurrentPosition(2);
                SendRequestGiftDialog.this.mGiftListResp.setUser_bag_gift_lists(SendRequestGiftDialog.this.mGiftListResp.getGift_lists().get(2).getData());
                SendRequestGiftDialog.this.showBagGiftList(0, 0, true);
                SendRequestGiftDialog.this.mRlGuide1.setVisibility(View.GONE);
                SendRequestGiftDialog.this.showGuide2();
            }
        });
        this.mRlGuide1.setVisibility(View.VISIBLE);
    }

    /**
     * Step two highlights an 81 by 34dp rectangle with 8dp corners, starting at the send guide's
     * top-left corner. Its button restores isCanBack and moves on to step three.
     */
    private void showGuide2() {
        this.mRlGuide2.setVisibility(View.VISIBLE);
        this.mRlGuide2.post(new Runnable() {
            public void run() {
                int[] loc = new int[2];
                SendRequestGiftDialog.this.mIvSendGiftGuide.getLocationInWindow(loc);
                int x = loc[0];
                int y = loc[1];
                SendRequestGiftDialog.this.mRlGuide2.setBackground(new ShadowDrawable(new ColorDrawable(-1308622848), x, y, x + DeviceUtils.dpToPx(SendRequestGiftDialog.this.mActivity, 81.0F), y + DeviceUtils.dpToPx(SendRequestGiftDialog.this.mActivity, 34.0F), DeviceUtils.dpToPx(SendRequestGiftDialog.this.mActivity, 8.0F), DeviceUtils.dpToPx(SendRequestGiftDialog.this.mActivity, 8.0F)));
            }
        });
        this.mRlGuide2.setOnClickListener(this);
        this.mIvSendGiftGuide.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SendRequestGiftDialog.this.mRlGuide2.setVisibility(View.GONE);
                isCanBack = true;
                SendRequestGiftDialog.this.showGuide3();
            }
        });
    }

    /**
     * Step three hides on any tap and leaves isCanBack as step two set it.
     */
    private void showGuide3() {
        this.mRlGuide3.setVisibility(View.VISIBLE);
        this.mRlGuide3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SendRequestGiftDialog.this.mRlGuide3.setVisibility(View.GONE);
            }
        });
    }
}
