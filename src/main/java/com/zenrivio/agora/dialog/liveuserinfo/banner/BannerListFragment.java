/*
 * Shows the live room's banners as a bottom-anchored dialog list and opens a web page when one is
 * tapped. initEventAndData reads the anchor and record ids from the arguments or saved state,
 * builds the list, and then asks the presenter to load banners. The presenter calls back through
 * the BannerListView methods to toggle the loading view, show an error with a retry, or hand over
 * the data. Both ids are saved with the instance state, so a recreated dialog loads the same
 * anchor's banners and still has the record id for links.
 */
package com.zenrivio.agora.dialog.liveuserinfo.banner;

import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.AppNavigator;
import com.zenrivio.agora.R;
import com.raldalio.messagecenter.bean.LiveRoomBannerBean;
import com.mivomex.base.mvp.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valmedor.uikit.loading.LoadingView;

import java.util.List;

public class BannerListFragment extends BaseDialog<BannerListPresenter> implements BannerListView {

    private RecyclerView recyclerView;
    private BannerListAdapter adapter;
    private LoadingView loadingView;

    private String anchorId;
    private String recordId;

    private void initView() {
        recyclerView = mRootView.findViewById(R.id.rl_banner_list);
        loadingView = mRootView.findViewById(R.id.loading_init);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new BannerListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The page opens only when the host is a FragmentActivity; otherwise the tap is
                // ignored.
                if (!(mActivity instanceof FragmentActivity)) return;
                LiveRoomBannerBean bannerItem = BannerListFragment.this.adapter.getItem(position);
                // The banner's url gets anchor_id and record_id query parameters appended, so a
                // url with no query becomes url?anchor_id=A&record_id=R. The page is then opened
                // at the banner's scale and this dialog closes.
                Uri.Builder builder = Uri.parse(bannerItem.getUrl()).buildUpon();
                builder.appendQueryParameter("anchor_id", anchorId);
                builder.appendQueryParameter("record_id", recordId);
                Uri uri = builder.build();
                AppNavigator.openLiveRoomWebWithScale(mActivity, uri.toString(), bannerItem.getScale());
                closeCurrPage();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_liveroom_banner_list;
    }

    @Override
    protected void initEventAndData(@Nullable Bundle savedInstanceState) {
        // Arguments are read first, and saved state, when present, overwrites them, so a restored
        // dialog uses the saved ids.
        Bundle bundle = getArguments();
        if (bundle != null) {
            anchorId = bundle.getString("live_room_anchor_id");
            recordId = bundle.getString("live_room_record_id");
        }

        if (savedInstanceState != null) {
            anchorId = savedInstanceState.getString("live_room_anchor_id");
            recordId = savedInstanceState.getString("live_room_record_id");
        }
        // The views must exist before loading starts, because the presenter's callbacks use the
        // adapter and the loading view.
        initView();
        mPresenter.loadBanners(anchorId);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("live_room_anchor_id", anchorId);
        outState.putString("live_room_record_id", recordId);
    }

    @Override
    public void showInitLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
    }

    @Override
    public void showInitFailedView(String err) {
        loadingView.setVisibility(View.VISIBLE);
        // Retry repeats the same load with the current anchor id.
        loadingView.showError(err, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.loadBanners(anchorId);
            }
        });
    }

    @Override
    protected BannerListPresenter initPresenter() {
        return new BannerListPresenterImpl(mActivity, this);
    }

    @Override
    public void showBanners(List<LiveRoomBannerBean> result) {
        // Replaces the adapter's whole data set; the presenter also calls this after every rank
        // rotation so the rows rebind with their new entries.
        adapter.setNewData(result);
    }

    @Override
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Stores both ids as arguments so that getArguments can return them again after the fragment
     * is recreated.
     */
    public static BannerListFragment newInstance(String anchorId, String recordId) {
        Bundle bundle = new Bundle();
        BannerListFragment fragment = new BannerListFragment();
        bundle.putString("live_room_anchor_id", anchorId);
        bundle.putString("live_room_record_id", recordId);
        fragment.setArguments(bundle);
        fragment.setDefaultDimAmount(R.style.AnimLeft2Right);
        return fragment;
    }

    @Override
    protected float getDimAmount() {
        return 0.5f;
    }

    @Override
    protected float getLayoutWidth() {
        return 1;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

}
