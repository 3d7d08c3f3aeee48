/*
 * Shows a paged, pull-to-refresh vertical list of picture sets, each row with a rounded cover,
 * star rating, title, author name and avatar, view count and image count. initEventAndData must
 * run first: it builds the cover transformations, finds the views and asks the presenter for page
 * 1. The presenter answers through the PictureVipView callbacks, which create the adapter on the
 * first result, replace or append rows, and end or step back paging. Tapping a row opens
 * PictureDetailActivity for that item's movie id.
 */
package com.dalronor.privatemodule.business.child.photo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalronor.privatemodule.R;
import com.dalronor.privatemodule.bean.ImageListResp;
import com.dalronor.privatemodule.business.activity.PictureDetailActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sollanor.tool.DeviceUtils;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.loading.LoadingView;
import com.valmedor.uikit.loading.YRRefreshLayout;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class PictureVipFragment extends BaseMvpFragment<PictureVipPresenter> implements PictureVipView {


    private LoadingView mLoadingView;
    private YRRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Page last requested: set to 1 on first load and on refresh, raised by one for each
     * load-more, and lowered by one when a load-more fails.
     */
    private int pageNumber;
    /**
     * Center-crops and then rounds the covers; it is built in initEventAndData, before any adapter
     * exists to use it.
     */
    MultiTransformation<Bitmap> coverTransform;
    /**
     * Created by the first showPictures; while it is null no page has been shown, and the other
     * callbacks check for that.
     */
    private PictureAdapter adapter;
    RoundedCornersTransformation roundedTransform;
    @Override
    protected int getLayoutId() {
        return R.layout.private_fg_privacy_list;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // 5dp converted to pixels becomes the corner radius; the second argument, 0, is the
        // margin.
        int downsampleWidth = DeviceUtils.dpToPx(getActivity(), 5);
        roundedTransform = new RoundedCornersTransformation(downsampleWidth, 0);
        coverTransform = new MultiTransformation<>(new CenterCrop(), roundedTransform);
        // Views are looked up through getView(), so this method relies on the fragment's view
        // already existing.
        mLoadingView = getView().findViewById(R.id.loading_init);
        mRefreshLayout = getView().findViewById(R.id.refresh_view);
        mRecyclerView = getView().findViewById(R.id.rcy_content);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {


            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts paging at 1, so the presenter's result replaces the rows
                // instead of appending them.
                pageNumber = 1;
                mPresenter.loadPictures(pageNumber);

            }
        });
        // The full-screen loading view is shown only for the initial load; refresh uses the pull
        // indicator.
        showLoading();
        pageNumber = 1;
        mPresenter.loadPictures(1);
    }

    @Override
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.stopAnimation();

    }

    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.showLoadingState();
        mLoadingView.startAnimation();

    }

    @Override
    protected PictureVipPresenter initPresenter() {
        return new PictureVipPresenterImpl(mActivity, this);
    }

    @Override
    public void finishRefresh() {
        mRefreshLayout.finishRefresh();

    }

    @Override
    public void showPictures(List<ImageListResp.MovieListItemData> lists) {
        // The first result builds the adapter and wires load-more to the RecyclerView; later
        // page-1 results (refreshes) swap the data and keep that listener.
        if (adapter == null) {
            adapter = new PictureAdapter(lists);
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // The page is advanced before the request, and showLoadError undoes this if
                    // the request fails.
                    pageNumber++;
                    mPresenter.loadPictures(pageNumber);

                }
            }, mRecyclerView);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.setNewData(lists);
        }

    }

    @Override
    public void showLoadMoreEnd() {
        // If the very first page is empty, no adapter exists yet and this does nothing.
        if (adapter != null) {
            adapter.loadMoreEnd();
        }

    }

    @Override
    public void showLoadError() {
        finishRefresh();
        // With no adapter the first page never arrived, so the full-screen view switches to its
        // error state; otherwise the failure came from a refresh or a load-more.
        if (adapter == null) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showErrorState();
        } else {
            // Stepping back makes the next load-more retry the same page: a failed page 3 leaves
            // pageNumber at 2, and the next scroll asks for 3 again.
            if (pageNumber > 1) {
                pageNumber--;
            }
            adapter.loadMoreFail();
        }
    }

    @Override
    public void appendPictures(List<ImageListResp.MovieListItemData> lists) {
        if (adapter != null) {
            adapter.addData(lists);
        }

    }

    @Override
    public void loadMoreComplete() {
        if (adapter != null) {
            adapter.loadMoreComplete();
        }
    }

    /**
     * Binds one picture set per row using the private_picture_vip_recy_item layout.
     */
    public class PictureAdapter extends BaseQuickAdapter<ImageListResp.MovieListItemData, BaseViewHolder> {


        public PictureAdapter(List<ImageListResp.MovieListItemData> data) {
            super(R.layout.private_picture_vip_recy_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ImageListResp.MovieListItemData item) {
            // The listener is set on every bind because rows are recycled, and it captures this
            // item, so a tap opens the detail for the row currently shown.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PictureDetailActivity.actionStart(PictureVipFragment.this.getContext(), item.getMovie_id());
                }
            });
            int star = item.getStar_rating();
            // Ratings 1 to 6 pick a star drawable; any other value clears the image, so a recycled
            // row does not keep the previous row's stars.
            switch (star) {
                case 1:
                    helper.setImageResource(R.id.iv_star, R.drawable.base_one_star);
                    break;
                case 2:
                    helper.setImageResource(R.id.iv_star,R.drawable.base_two_star);
                    break;

                case 3:
                    helper.setImageResource(R.id.iv_star,R.drawable.base_three_star);
                    break;

                case 4:
                    helper.setImageResource(R.id.iv_star,R.drawable.base_four_star);
                    break;

                case 5:
                    helper.setImageResource(R.id.iv_star,R.drawable.base_five_star);
                    break;
                case 6:
                    helper.setImageResource(R.id.iv_star,R.drawable.base_six_star);
                    break;
                default:
                    ((ImageView) helper.getView(R.id.iv_star)).setImageDrawable(null);
                    break;

            }
            helper.setText(R.id.movie_title , item.getTitle());
            helper.setText(R.id.tv_name , item.getUser_nickname());
            helper.setText(R.id.tv_watch_num,item.getView_num() + ConfigStrings.decode(""));
            helper.setText(R.id.tv_picture_num , ConfigStrings.decode("") + item.getImage_num() + ConfigStrings.decode(""));
            String cover = item.getCover();
            // The cover gets the crop-and-round transformation, with the loading logo as
            // placeholder and error image; the avatar below is loaded untransformed with a default
            // header image.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(coverTransform)
                    .placeholder(R.drawable.private_loading_logo01) // 占位图
                    .error(R.drawable.private_loading_logo01); // error占位图
            ImageLoader.loadImageForFragmentWithOptions(PictureVipFragment.this,cover , helper.getView(R.id.my_img_a) , requestOptions);
            String useravatar = item.getUser_avatar();
            RequestOptions useravatarOptions = new RequestOptions()
                    .placeholder(R.mipmap.uikit_ic_default_user_header_01) // 占位图
                    .error(R.mipmap.uikit_ic_default_user_header_01); // error占位图
            ImageLoader.loadImageForFragmentWithOptions(PictureVipFragment.this,useravatar , helper.getView(R.id.rim_user_portrait) , useravatarOptions);

        }
    }

}
