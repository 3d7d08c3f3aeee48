/*
 * Shows one user's album as a three-column grid of images. initEventAndData reads the user id from
 * the fragment arguments, builds the grid and UserImageAdapter around the shared images list, and
 * makes taps open ImageListShowActivity. Each onResume fetches page 1 of the album from
 * UserInfoApi, replaces the contents of images with the result and hands that same list back to
 * the adapter. loadingView then shows an error or an empty state, or is hidden to reveal the grid.
 */
package com.seltera.userinfo.business.personalcenter.fragment.userimage;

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
import com.valmedor.uikit.loading.LoadingView;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.ImageInfo;
import com.seltera.userinfo.business.personal.ImageListShowActivity;
import com.sollanor.tool.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 图片
 */
public class UserImageListFragment extends BaseMvpFragment {

    /**
     * Argument key under which the caller stores the user id; it is read in initEventAndData.
     */
    private static final String ARG_KEY = ConfigStrings.getString("");

    private LoadingView loadingView;
    private RecyclerView recyclerView;
    private UserImageAdapter adapter;

    private int page;

    private String userId;
    /**
     * One list is shared by the adapter and the click handler, so the viewer receives the same
     * items the grid shows.
     */
    List<ImageInfo> images = new ArrayList<>();
    RoundedCornersTransformation cornerTransform;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_fragment_userimage;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        // getArguments() must have been set before this runs, otherwise this line throws a
        // NullPointerException.
        userId = getArguments().getString(ARG_KEY);
        int radius = DeviceUtils.dpToPx(getActivity(), 5.0f);
        cornerTransform = new RoundedCornersTransformation(radius, 0);
        MultiTransformation<Bitmap> multi = new MultiTransformation<>(new CenterCrop(), cornerTransform);
        loadingView = mContentView.findViewById(R.id.loading_init);

        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        /**
         * 图片适配器
         */
        adapter = new UserImageAdapter(getActivity(), images,this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                ImageInfo imageInfo = (ImageInfo) UserImageListFragment.this.adapter.getItem(position);
                // Passes the whole list with the tapped index, so the viewer can start at that
                // image and page through the rest.
                ImageListShowActivity.start(getContext(), images,position,userId);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * 加载
     */
    private void loadImages(final int page) {
        UserInfoApi.getUserAlbum(page,userId)
            .compose(RespTransformers.<List<ImageInfo>>unwrapNewResp())
                .subscribe(new BaseObserver<List<ImageInfo>>(this, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.showError();

                    }

                    @Override
                    public void handleResult(List<ImageInfo> imagesLocal) {
                        // Clearing first means each load replaces the album rather than appending
                        // to it. For example, resuming twice still shows one copy of each image.
                        images.clear();
                        images .addAll(imagesLocal);
                        // An empty album leaves loadingView in its empty state with a configured
                        // message; otherwise the overlay is hidden.
                        if (images.isEmpty()) {
                            loadingView.showEmpty();
                            loadingView.setEmptyText(ConfigStrings.getString(""));
                        }else {
                            loadingView.setVisibility(View.GONE);
                        }


                        adapter.setNewData(images);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the grid after returning from another screen. page
        // is set to 1 here, so only the first page is fetched.
        page = 1;
        loadImages(page);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

}
