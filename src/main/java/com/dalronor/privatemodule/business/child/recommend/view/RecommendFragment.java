/*
 * Hosts a recommendation feed: a vertical RecyclerView whose header holds an auto-playing image
 * banner, with pull-to-refresh and paged load-more. Setup builds the list and header, then asks
 * the presenter for the first load. The presenter calls back through the RecommendView methods
 * here to show loading, empty or error states, fill the banner, and replace or append list items.
 * Taps on list items and banner images open detail screens or route elsewhere, depending on the
 * view tapped or the banner item's jump type.
 */
package com.dalronor.privatemodule.business.child.recommend.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.ui.UrlRouter;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dalronor.privatemodule.R;
import com.dalronor.privatemodule.bean.RecommendInfoResp;
import com.dalronor.privatemodule.business.activity.PictureDetailActivity;
import com.dalronor.privatemodule.business.activity.VideoDetailActivity;
import com.dalronor.privatemodule.business.recommend.home.RecommendPresenter;
import com.dalronor.privatemodule.business.recommend.home.RecommendPresenterImpl;
import com.dalronor.privatemodule.business.recommend.home.RecommendView;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sollanor.tool.DeviceUtils;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.loading.LoadingView;
import com.valmedor.uikit.loading.YRRefreshLayout;
import com.valmedor.uikit.youth.banner.Banner;
import com.valmedor.uikit.youth.banner.BannerTransformer;
import com.valmedor.uikit.youth.banner.listener.OnBannerClickListener;
import com.valmedor.uikit.youth.banner.loader.BannerImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The presenter comes from initPresenter and is held by the base class as mPresenter; every user
 * action here is forwarded to it.
 */
public class RecommendFragment extends BaseMvpFragment<RecommendPresenter> implements RecommendView {
    private YRRefreshLayout refreshLayout;
    private LoadingView loadingView;
    private RecyclerView recyclerView;
    private RecommendAdapter adapter;
    /**
     * Created in initHeaderBanner, so it is null until setup has run; showFocus depends on it.
     */
    private Banner banner;

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        loadingView = (LoadingView) mContentView.findViewById(R.id.loading_init);
        refreshLayout = (YRRefreshLayout) mContentView.findViewById(R.id.refresh_view);
        recyclerView = (RecyclerView) mContentView.findViewById(R.id.rcy_content);
        // Items stack top to bottom and the list is not reversed, so new pages appear below.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));

        // The adapter starts with an empty list; items arrive later through showResources and
        // appendResources.
        adapter = new RecommendAdapter(mActivity, new ArrayList<>(), this);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                // Reads the item through the fragment's own adapter field, because the callback
                // parameter of the same name hides that field.
                RecommendInfoResp.ResourceInfo item = RecommendFragment.this.adapter.getItem(position);

                //跳转到视频详情页
                if (R.id.rl_item_video == viewId) {
                    // Video items without movie data ignore the tap.
                    if (item.movie == null)
                        return;
                    VideoDetailActivity.start(mActivity, item.movie.movie_id);
                    //跳转到图集的详情页
                } else if (R.id.rl_content == viewId) {
                    PictureDetailActivity.actionStart(mActivity, item.album.album_id);
                }
                //跳转到更多女神
                else if (R.id.iv_see_more_goddess == viewId) {
                    Router.getInstance()
                            .build(ConfigStrings.getString(""))
                            .navigate(mActivity);
                }

            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mPresenter.refresh();
            }
        });
        // Runs after the adapter exists, because the header is attached to it, and before the
        // first load, because showFocus needs the banner.
        initHeaderBanner();
        // Starts the first load; results arrive through the view callbacks below.
        mPresenter.loadRecommend();
    }

    @Override
    public void showLoadMoreError() {
        // Lets the adapter show its load-more failure footer so the next page can be requested
        // again.
        adapter.loadMoreFail();
    }

    @Override
    public void showFocus(List<RecommendInfoResp.FocusInfo> focusList) {
        // Sets the click handler before the images; the handler reads the list it is given, so
        // each call to showFocus binds clicks to its own list.
        banner.setOffscreenPageLimit(6).setOnBannerListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                // The banner's position indexes focusList directly: tapping the third image gives
                // position 2 and reads focusList.get(2).
                RecommendInfoResp.FocusInfo focusInfo = focusList.get(position);
                // Focus items of type 2 ignore taps, whatever their jump type.
                if (focusInfo.type == 2){
                    return;
                }
                // The jump type picks the target: 1 opens the item's URL, 2 to 7 build a router
                // request with fixed or jump-id extras, 8 asks the presenter to open a record by
                // jump id, and any other value does nothing.
                switch (focusInfo.jump_type) {
                    case 1:
                        UrlRouter.navigate(getActivity(), focusInfo.getUrl());
                        break;
                    case 2:
                        RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
                        routeBuilder.withInt(ConfigStrings.getString(""), 3);
                        routeBuilder.withInt(ConfigStrings.getString(""), 0);
                        routeBuilder.navigate(getActivity());
                        break;
                    case 3:
                        routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
                        routeBuilder.withInt(ConfigStrings.getString(""), 3);
                        routeBuilder.withInt(ConfigStrings.getString(""), 0);
                        routeBuilder.navigate(getActivity());
                        break;
                    case 4:
                        routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
                        // The item's jump id is passed as an int extra, so the target screen can
                        // tell which entry was tapped.
                        routeBuilder.withInt(ConfigStrings.getString(""), focusInfo.getJump_id());
                        routeBuilder.navigate(getActivity());
                        break;
                    case 5:
                        routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
                        routeBuilder.withInt(ConfigStrings.getString(""), focusInfo.getJump_id());
                        routeBuilder.navigate(getActivity());
                        break;
                    case 6:
                        routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
                        routeBuilder.withString(ConfigStrings.getString(""),
                                ConfigStrings.getString(""));
                        routeBuilder.navigate(getActivity());
                        break;
                    case 7:
                        routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
                        routeBuilder.withString(ConfigStrings.getString(""),
                                ConfigStrings.getString(""));
                        routeBuilder.navigate(getActivity());
                        break;
                    case 8:
                        // The int jump id is turned into a String because openAnchorRecord takes a
                        // String.
                        mPresenter.openAnchorRecord(String.valueOf(focusInfo.getJump_id()));
                        break;
                    default:
                        break;
                }
            }
        });
        // Setting the images starts the banner; displayImage later receives each FocusInfo from
        // this list as its path.
        banner.setImages(focusList).start();
    }

    @Override
    protected RecommendPresenter initPresenter() {
        return new RecommendPresenterImpl(mActivity, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.private_fg_privacy_list;
    }

    @Override
    public void showEmpty() {
        loadingView.setVisibility(View.VISIBLE);
        // Makes the loading view visible before switching it to the empty state, since hideLoading
        // may have set it to GONE.
        loadingView.showEmpty();
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void showError(String error) {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showError(error, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the error state repeats the first load, not a refresh.
                mPresenter.loadRecommend();
            }
        });
    }

    @Override
    public void showNoMore() {
        // Tells the adapter there are no more pages, so load-more stops firing.
        adapter.loadMoreEnd();
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
        // Marks the view GONE as well as hiding it, so it does not cover the list.
        loadingView.hide();
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        // Resets before starting, so a view left in the empty or error state shows the loading
        // animation again.
        loadingView.reset();
        loadingView.start();
    }

    @Override
    public void showResources(List<RecommendInfoResp.ResourceInfo> data) {
        // The load-more listener is attached only once the first data arrives, which keeps paging
        // from firing on an empty list.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.loadMore();
            }
        }, recyclerView);
        // Replaces the whole list; refresh results come through here, while later pages go through
        // appendResources.
        adapter.setNewData(data);
    }

    @Override
    public void appendResources(List<RecommendInfoResp.ResourceInfo> data) {
        // Adds the next page after the current items without clearing them.
        adapter.addData(data);
    }

    @Override
    public void finishLoadMore() {
        adapter.loadMoreComplete();
    }

    private void initHeaderBanner() {
        // Inflates against the adapter's header layout without attaching it, so the header gets
        // the right layout params; addHeaderView then attaches it.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.private_item_recommend_header_view, adapter.getHeaderLayout(), false);
        adapter.addHeaderView(headerView);
        banner = (Banner) headerView.findViewById(R.id.banner_advertisement);
        banner.setBannerStyle(1);
        banner.setImageLoader(new BannerImageLoader() {
                    @Override
                    public ImageView createImageView(Context context, Object path) {
                        RoundedImageView roundedImageView = new RoundedImageView(context);
                        // Each banner image gets corners rounded by 8 dp, converted to pixels for
                        // this device.
                        roundedImageView.setCornerRadius(DeviceUtils.dpToPx(context, 8.0F));
                        return roundedImageView;
                    }

                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        // The cast holds because setImages in showFocus passes FocusInfo objects
                        // as paths.
                        RecommendInfoResp.FocusInfo focusInfo = (RecommendInfoResp.FocusInfo) path;
                        // The same drawable serves as placeholder and error image, so a failed
                        // load looks like one still in progress.
                        RequestOptions mOptions =
                                new RequestOptions()
                                        .error(R.drawable.private_loading_logo02)
                                        .placeholder(R.drawable.private_loading_logo02);
                        // Loads the image through the fragment, tying the request to the
                        // fragment's lifecycle.
                        ImageLoader.loadImageForFragmentWithOptions(RecommendFragment.this,focusInfo.images, imageView, mOptions);
                    }
                });
        banner.setBannerAnimation(BannerTransformer.DEFAULT);
        // Auto-play moves to the next image every 3000 ms.
        banner.setDelayTime(3000);
        banner.isAutoPlay(true);


        try {
            Class class_Banner = banner.getClass();
            // The field name comes from ConfigStrings; if the field is missing, inaccessible or
            // not a LinearLayout, the catch below handles it.
            Field field_M = class_Banner.getDeclaredField(ConfigStrings.getString(""));
            field_M.setAccessible(true);
            //通过反射取得Banner内部的指示器布局，调整其右边距
            LinearLayout m = (LinearLayout) field_M.get(banner);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) m.getLayoutParams();
            // Right margin of 15 dp, converted to pixels; this only works if the layout's params
            // are RelativeLayout params.
            layoutParams.rightMargin = DeviceUtils.dpToPx(getActivity(), 15.0F);
            m.setLayoutParams(layoutParams);
        }catch (Exception e){
            // Any failure is only logged, and the banner keeps its default indicator margin.
            e.printStackTrace();
        }
    }
}
