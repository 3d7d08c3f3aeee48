/*
 * Lists dynamics page by page in a refreshable RecyclerView without a presenter: the fragment
 * subscribes to request itself through loadPage and keeps page, the last page loaded. Refresh
 * loads page 1 and load-more loads page + 1; a result for page 1 replaces the rows and any other
 * page appends. Row buttons lead to routing, liking or deleting, and like and delete change the
 * adapter's rows only after the server call succeeds. request and isEditMode are protected so a
 * subclass can list other dynamics or offer deleting.
 */
package com.lorvelia.discovermodule.discover.child.dynamic;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorvelia.discovermodule.DiscoverRouter;
import com.lorvelia.discovermodule.R;
import com.lorvelia.discovermodule.adapter.UserDynamicAdapter;
import com.lorvelia.discovermodule.videoapi.VideoApiFacade;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valmedor.uikit.dialog.CommonDialog2;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.zalvotix.usermanager.model.GetUserDynamicDataRespBean.UserDynamicData;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Discover tab "dynamics": everyone's dynamics (text with pictures or a video), page by page. A tap
 * opens the picture viewer or the video; the heart likes, the avatar opens the profile, the greeting
 * button opens the chat, the comment button the comments.
 */
public class DynamicListFragment extends BaseMvpFragment {

    private SmartRefreshLayout refreshLayout;
    protected UserDynamicAdapter adapter;
    /**
     * Last page that loaded successfully; it moves only in handleResult, never when a request is
     * sent.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.discover_fragment_list;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter: requests run in this fragment, which is passed to each BaseObserver as its
        // view.
        return null;
    }

    /** One page of the dynamics this tab lists. */
    protected Observable<List<UserDynamicData>> request(int page) {
        // Unwraps the response into the list of dynamics that loadPage subscribes to.
        return VideoApiFacade.allDynamicList(page).map(RespTransformers.<List<UserDynamicData>>unwrapNewResp());
    }

    /** Whether the list offers deleting (the user's own dynamics) instead of greeting. */
    protected boolean isEditMode() {
        return false;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        refreshLayout = mContentView.findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = mContentView.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new UserDynamicAdapter(mActivity, this);
        // Edit mode is set before the adapter is attached, so the first rows already bind with it.
        adapter.setEditMode(isEditMode());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                openDetail(adapter.getItem(position));
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                UserDynamicData item = adapter.getItem(position);
                int id = view.getId();
                if (id == R.id.one_image) {
                    openDetail(item);
                } else if (id == R.id.ig_dynamic_avatar) {
                    // The avatar route gets the user id as a string; the greeting route gets the
                    // account from getYunxin_accid.
                    DiscoverRouter.openRouteWithString(mActivity, String.valueOf(item.getUser_id()));
                } else if (id == R.id.iv_say_hi) {
                    DiscoverRouter.openRouteWithKey(mActivity, item.getYunxin_accid());
                } else if (id == R.id.iv_btn_pop) {
                    DiscoverRouter.openRouteWithIntPair(mActivity, 3, item.getDynamic_id());
                } else if (id == R.id.follow_bt) {
                    togglePraise(item, position);
                } else if (id == R.id.tx_delete_dynamic) {
                    confirmDelete(item);
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Because page advances only on success, a failed load-more asks for the same page
                // again: with page 2 loaded, page 3 fails, page stays 2, and the retry asks for 3.
                loadPage(page + 1);
            }
        }, recyclerView);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                loadPage(1);
            }
        });
        loadPage(1);
    }

    /** A video dynamic opens the video page, a picture dynamic the picture viewer. */
    private void openDetail(UserDynamicData item) {
        // detail_type 1 opens the video page; any other value opens the picture viewer for the
        // dynamic.
        if (item.getDetail_type() == 1) {
            DiscoverRouter.openVideoShow(mActivity, item, item.getDynamic_id());
        } else {
            DiscoverRouter.openDynamicImageList(mActivity, 0, 0, item.getDynamic_id());
        }
    }

    private void loadPage(final int requested) {
        // Serves both refresh and load-more, so both outcomes end the refresh spinner whichever of
        // them started the request.
        request(requested).subscribe(new BaseObserver<List<UserDynamicData>>(this, mCompositeDisposable) {
            @Override
            public void handleResult(List<UserDynamicData> dynamics) {
                refreshLayout.finishRefresh();
                // A null body counts as an empty page, which on refresh clears the rows and in
                // either case ends load-more.
                List<UserDynamicData> list = dynamics == null ? new ArrayList<UserDynamicData>() : dynamics;
                page = requested;
                if (requested == 1) {
                    adapter.setNewData(list);
                } else {
                    adapter.addData(list);
                }
                if (list.isEmpty()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }

            @Override
            public void handleException(Throwable e, String code, String msg) {
                refreshLayout.finishRefresh();
                // Also runs when a refresh fails, marking load-more failed while the rows on
                // screen stay.
                adapter.loadMoreFail();
            }
        });
    }

    /** Likes or unlikes a dynamic; one's own dynamics can't be liked. */
    private void togglePraise(final UserDynamicData item, final int position) {
        // The signed-in user's id is compared as a string with the dynamic's user_id, and a match
        // returns without any request.
        if (UserManager.getInstance(mActivity).getUserId().equals(String.valueOf(item.getUser_id()))) {
            return;
        }
        // Any is_praise other than 1 counts as not liked, so the tap likes; 1 unlikes. The two
        // calls unwrap different response shapes.
        final boolean praise = item.getIs_praise() != 1;
        Observable<?> call = praise
                ? VideoApiFacade.praiseDynamic(item.getDynamic_id()).map(RespTransformers.<BaseRespBean>unwrapBaseResp())
                : VideoApiFacade.cancelPraiseDynamic(item.getDynamic_id()).map(RespTransformers.unwrapCodeResp());
        call.subscribe(new BaseObserver<Object>(this, mCompositeDisposable) {
            @Override
            public void handleResult(Object resp) {
                item.setIs_praise(praise ? 1 : 0);
                try {
                    // Runs only on success: liking at 5 gives 6, and unliking at 0 gives -1, which
                    // is clamped to 0.
                    int count = Integer.parseInt(item.getPraise_num()) + (praise ? 1 : -1);
                    item.setPraise_num(String.valueOf(Math.max(0, count)));
                } catch (NumberFormatException e) {
                    // the count is text the server formatted: keep it
                }
                // position is the one captured at the tap; the item object itself has already been
                // updated.
                adapter.notifyItemChanged(position);
            }

            // A failed like or unlike leaves the item unchanged and shows nothing here.
            @Override
            public void handleException(Throwable e, String code, String msg) {
            }
        });
    }

    private void confirmDelete(final UserDynamicData item) {
        CommonDialog2.CommonDialogBuilder builder = new CommonDialog2.CommonDialogBuilder(mActivity);
        builder.setTitle(getString(R.string.discover_delete_dynamic));
        builder.setGravity(Gravity.CENTER);
        builder.setPositiveText(getString(R.string.discover_delete));
        builder.setNegativeText(getString(R.string.discover_cancel));
        builder.setListener(new CommonDialog2.CommonDialogListener() {
            @Override
            public void onPosClick() {
                // Only the positive button deletes; the negative one does nothing.
                deleteDynamic(item);
            }

            @Override
            public void onNegClick() {
            }
        });
        builder.build().show();
    }

    private void deleteDynamic(final UserDynamicData item) {
        VideoApiFacade.deleteDynamic(String.valueOf(item.getDynamic_id()))
                .map(RespTransformers.<BaseRespBean>unwrapBaseResp())
                .subscribe(new BaseObserver<BaseRespBean>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(BaseRespBean resp) {
                        // The row is looked up again in the current data rather than by the tap
                        // position, since rows can be added or replaced while the call runs; if
                        // the item is no longer there, index is -1 and nothing is removed.
                        int index = adapter.getData().indexOf(item);
                        if (index >= 0) {
                            adapter.remove(index);
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                    }
                });
    }
}
