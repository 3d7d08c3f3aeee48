/*
 * Shows one user's short videos in a three-column grid and keeps their paid state in step.
 * initEventAndData reads the user id from the arguments and builds VideoListAdapter over the
 * shared videos list. Each onResume calls loadVideos for page 1, which shows the loading overlay,
 * fetches from UserInfoApi and replaces the list. Taps route to a configured destination carrying
 * the index and the whole list. While the view exists the fragment is registered on the default
 * EventBus, and a VideoBuyEvent marks the bought item as paid so its row redraws.
 */
package com.seltera.userinfo.business.personalcenter.fragment.videolist;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.event.VideoBuyEvent;
import com.zalvotix.usermanager.model.RecommendVideo;
import com.sollanor.tool.DeviceUtils;
import com.valmedor.uikit.loading.LoadingView;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频
 */
public class UserVideoListFragment extends BaseMvpFragment {

    private static final String ARG_KEY = ConfigStrings.getString("");

    private RecyclerView recyclerView;
    private VideoListAdapter adapter;

    private int page;

    private LoadingView loadingView;
    private String userId;

    /**
     * Backing list for the adapter, the route extras and the purchase handler. It is an ArrayList,
     * which is what lets the Serializable cast on tap succeed.
     */
    List<RecommendVideo> videos = new ArrayList<>();
    RoundedCornersTransformation cornerTransform;
    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_fragment_userimage;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        userId = getArguments().getString(ARG_KEY);

        int radius = DeviceUtils.dpToPx(getActivity(), 5.0f);
        cornerTransform = new RoundedCornersTransformation(radius, 0);
        MultiTransformation<Bitmap> multi = new MultiTransformation<>(new CenterCrop(), cornerTransform);
        loadingView = mContentView.findViewById(R.id.loading_init);
        // 设置布局管理器
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        // userId goes to the adapter so it can compare it with the signed-in user and decide
        // whether to show prices.
        adapter = new VideoListAdapter( videos,userId);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                RouteBuilder builder = Router
                        .getInstance()
                        .build(ConfigStrings.getString(""));
                builder.withInt(ConfigStrings.getString(""), -10);
                builder.withInt(ConfigStrings.getString(""), position);
                // Sends the full list with the tapped position, so the destination can start at
                // that video.
                builder.withSerializable(ConfigStrings.getString(""), (Serializable) videos);
                builder.navigation(getContext());
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 加载
     */
    public void loadVideos(final int page) {
        // The overlay is shown before the request and hidden again at the start of both callbacks.
        showInitLoadingView();
        UserInfoApi.getSmallVideoList(page,userId)
                .compose(RespTransformers.<List<RecommendVideo>> unwrapNewResp())
                .subscribe(new BaseObserver<List<RecommendVideo>>(this, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        hideInitLoadingView();

                        // Only a failure on the first page becomes the empty state. With page 1
                        // from onResume, 1 < 2 holds.
                        if (page < 2) {
                            loadingView.showEmpty();
                            loadingView.setEmptyText(ConfigStrings.getString(""));
                        }

                        toastMessage(message);
                    }

                    @Override
                    public void handleResult(List<RecommendVideo> ipsLocal) {
                        hideInitLoadingView();
                        // Clearing first makes each load replace the grid contents instead of
                        // appending to them.
                        videos.clear();
                        videos.addAll(ipsLocal);
                        if (videos.isEmpty()) {
                            loadingView.setEmptyText(ConfigStrings.getString(""));
                            loadingView.showEmpty();
                        } else {

                            if (videos.isEmpty() && page < 2) {
                                loadingView.setVisibility(View.VISIBLE);
                            }else {
                                loadingView.setVisibility(View.GONE);
                            }
                        }
                        adapter.setNewData(videos);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register in onViewCreated, so each view lifetime registers once;
        // EventBus rejects a second registration of the same subscriber.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on each resume refreshes the grid after returning from the screen opened on
        // tap.
        page = 1;
        loadVideos(page);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread because it changes the list and notifies the adapter. data.position
     * indexes videos: with 6 items, positions 0 to 5 are updated and 6 or more are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setBugState(VideoBuyEvent data) {
        if (videos != null) {
            int dataSize = videos.size();
            if (dataSize > data.position && adapter != null) {
                // Setting the pay status to 1 makes VideoListAdapter load the unblurred cover for
                // this row when it redraws.
                videos.get(data.position).setPay_status(1);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    public void showInitLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
        loadingView.show();
    }
}
