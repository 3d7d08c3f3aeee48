/*
 * Shows the recommended-users tab: a pull-to-refresh, paged RecyclerView of user rows filled by a
 * RecommendPresenter, plus a banner row. The presenter drives the screen through the RecommendView
 * callbacks (initial loading, empty, failed, full list, load-more states). Pull-to-refresh,
 * load-more and the retry button send requests back to the presenter. Banner data arrives
 * separately through setBannerList and is shared by two methods: showList adds the banner row only
 * when that list exists, and the banner click handler in setupBanner looks up entries in it by
 * position.
 */
package com.lanvalia.makefriend.business.home.child.recommend.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.ui.DiscountDialog;
import com.mivomex.base.ui.UrlRouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvalia.makefriend.PageRouter;
import com.lanvalia.makefriend.R;
import com.lanvalia.makefriend.bean.GetRecommendBannerListRespBean;
import com.lanvalia.makefriend.bean.GetRecommendUserListRespBean;
import com.lanvalia.makefriend.business.home.child.BaseChildFragment;
import com.lanvalia.makefriend.business.home.child.presenter.RecommendPresenter;
import com.lanvalia.makefriend.business.home.child.presenter.RecommendPresenterImpl;
import com.lanvalia.makefriend.business.home.child.presenter.RecommendView;
import com.lanvalia.makefriend.constant.HomeTab;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sollanor.tool.DeviceUtils;
import com.valmedor.uikit.loading.LoadingView;
import com.valmedor.uikit.loading.YRRefreshLayout;
import com.valmedor.uikit.youth.banner.Banner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends BaseChildFragment<RecommendPresenter> implements RecommendView {

    private RecommendAdapter adapter;

    private YRRefreshLayout refreshLayout;
    private LoadingView loadingView;
    private RecyclerView recyclerView;

    /**
     * Set only through setBannerList; it stays null until then, and while it is null showList adds
     * no banner row.
     */
    private List<GetRecommendBannerListRespBean.BannerListsBean> bannerList;

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.makefriend_fragment_home_child_recommend;
    }

    @Override
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoading();
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Views, listeners and the adapter are all set up before mPresenter.init() runs at the
        // end, so presenter callbacks such as showList and showInitLoadingView find non-null
        // fields.
        loadingView = mContentView.findViewById(R.id.loading_init);
        refreshLayout = mContentView.findViewById(R.id.refresh_view);
        recyclerView = mContentView.findViewById(R.id.rv_user_list);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.refreshData();
            }
        });

        adapter = new RecommendAdapter(this, recyclerView);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getMoreData();
            }
        }, recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                RecommendUserItem userItem = RecommendFragment.this.adapter.getItem(position);
                // getItem can return null for a position outside the data, so a tap on such a
                // position does nothing.
                if (null == userItem) {
                    return;
                }
                // Only rows of item type 0 react to child taps; any other row type, such as the
                // inserted banner row if its type differs, is ignored here.
                if (userItem.getItemType() != 0) {
                    return;
                }
                int id = view.getId();
                long iUserId = userItem.getIUserId();
                if (id == R.id.rl_content) {
                    // adapter.onInvisible() runs through onSuccess before the user page opens; the
                    // user id is passed to the page as a decimal string.
                    onSuccess();

                    PageRouter.openPage(mActivity, iUserId + "");

                } else if (id == R.id.iv_sound_play) {
                    RecommendFragment.this.adapter.toggleMute(position);
                } else if (id == R.id.rl_mizu_price_dialog) {
                    DiscountDialog.showDiscountDialog(mActivity);
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        mPresenter.init();
    }

    @Override
    public void onSuccess() {
        // The null check covers calls that arrive before initEventAndData has created the adapter.
        if (adapter != null) {
            adapter.onInvisible();
        }
    }

    @Override
    public void onFailure() {
        if (adapter != null) {
            adapter.onVisible();
        }
    }

    @Override
    public void showByAddMoreList(ArrayList<RecommendUserItem> list) {
        adapter.addData(list);
    }

    @Override
    public void showDataEmpty() {
        loadingView.showEmpty();
    }

    @Override
    public void showInitFailedView(String errorTip) {
        // The retry listener calls init again, so a failed first load restarts the whole initial
        // sequence.
        loadingView.showFailed(errorTip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.init();
            }
        });
    }

    @Override
    public void showInitLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        // resetState runs before startLoading, so the view does not keep an empty or failed state
        // shown earlier, for example before a retry.
        loadingView.resetState();
        loadingView.startLoading();
    }

    @Override
    public void showList(ArrayList<RecommendUserItem> list) {
        // Puts the banner row into the list in place, with field type 1: with 10 users it goes in
        // at index 6 and the list grows to 11; with 4 it is added at the end, at index 4. With
        // exactly 6 users the else branch appends it, which is also index 6.
        if (list != null && bannerList != null) {
            GetRecommendUserListRespBean.ListsBean lists = new GetRecommendUserListRespBean.ListsBean();
            lists.setFieldType(1);
            if (list.size() > 6) {
                list.add(6, lists);
            } else {
                list.add(lists);
            }
        }
        adapter.setNewData(list);
        // playCurrentVideo runs 200 ms after setNewData, as a posted task on the RecyclerView
        // rather than straight after swapping the data.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.playCurrentVideo();
            }
        }, 200);
    }

    @Override
    public void showLoadMoreComplete() {
        adapter.loadMoreComplete();
    }

    @Override
    public void showLoadMoreEnd() {
        adapter.loadMoreEnd();
    }

    @Override
    public void showLoadMoreFailed() {
        adapter.loadMoreFail();
    }

    @Override
    public String getTitle() {
        return HomeTab.RECOMMEND.getName();
    }

    @Override
    protected RecommendPresenter initPresenter() {
        return new RecommendPresenterImpl(mActivity, this);
    }

    /**
     * Expects setBannerList to have been called first: the images and the click lookups both read
     * bannerList, so click positions match pages only if that list is the one the banner shows.
     * Pages change every 3000 ms.
     */
    public void setupBanner(Banner banner) {
        banner.setVisibility(View.VISIBLE);
        banner.setBannerStyle(1);
        banner.setImageLoader(new BannerImageLoader());
        banner.setBannerAnimation(com.valmedor.uikit.youth.banner.BannerTransformer.DEFAULT);
        banner.setDelayTime(3000);
        banner.isAutoPlay(true);
        Class<? extends Banner> bannerClass = banner.getClass();
        try {
            // Move the banner's indicator container away from the right edge via reflection
            Field field = bannerClass.getDeclaredField(ConfigStrings.getString(""));
            field.setAccessible(true);
            LinearLayout linearLayout = (LinearLayout) field.get(banner);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
            layoutParams.rightMargin = DeviceUtils.dpToPx(getActivity(), 15.0F);
            linearLayout.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        banner.setOffscreenPageLimit(6).setOnBannerListener(new com.valmedor.uikit.youth.banner.listener.OnBannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                // Banners whose type is 2 ignore clicks. For the others, jump_type picks the
                // action, and unknown values fall to the default case and do nothing.
                GetRecommendBannerListRespBean.BannerListsBean bannerListsBean = bannerList.get(position);
                if (bannerListsBean.getType() == 2) {
                    return;
                }
                switch (bannerListsBean.getJump_type()) {
                    case 1:
                        //网络地址跳转
                        UrlRouter.navigate(mActivity, bannerListsBean.getUrl());
                        break;
                    // Cases 2 and 3 run the same steps: build a route and put two integer extras,
                    // 1 and 0, before navigating.
                    case 2: {
                        RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
                        routeBuilder.putExtra(ConfigStrings.getString(""), 1);
                        routeBuilder.putExtra(ConfigStrings.getString(""), 0);
                        routeBuilder.navigation(mActivity);
                    }
                    break;
                    case 3: {
                        RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
                        routeBuilder.putExtra(ConfigStrings.getString(""), 1);
                        routeBuilder.putExtra(ConfigStrings.getString(""), 0);
                        routeBuilder.navigation(mActivity);
                    }
                    break;
                    // Cases 4 and 5 both pass the banner's jump_id as the only extra.
                    case 4: {
                        RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
                        routeBuilder.putExtra(ConfigStrings.getString(""), bannerListsBean.getJump_id());
                        routeBuilder.navigation(mActivity);
                    }
                    break;
                    case 5: {
                        RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
                        routeBuilder.putExtra(ConfigStrings.getString(""), bannerListsBean.getJump_id());
                        routeBuilder.navigation(mActivity);
                    }
                    break;
                    case 7: {
                        RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
                        routeBuilder.putExtra(ConfigStrings.getString(""), ConfigStrings.getString(""));
                        routeBuilder.navigation(getActivity());
                    }
                    break;
                    case 8: {
                        // Instead of routing directly, this case hands jump_id to the presenter as
                        // a string.
                        mPresenter.RequestIsConcernedUserInfo(String.valueOf(bannerListsBean.getJump_id()));
                    }
                    break;
                    default:
                        break;
                }
            }
        });

        // The images list given to the banner is the same bannerList field that the click handler
        // indexes, and start() runs last, after the loader, style, timing and listener are set.
        banner.setImages(bannerList).start();

    }

    @Override
    public void setBannerList(List<GetRecommendBannerListRespBean.BannerListsBean> bannerList) {
        // The list reference is stored as given, not copied, so a later showList or setupBanner
        // sees whatever that list holds at the time of the call.
        this.bannerList = bannerList;
    }

}
