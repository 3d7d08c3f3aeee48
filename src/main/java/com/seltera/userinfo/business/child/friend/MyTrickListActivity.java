/*
 * Lists the user's tricks and lets each one be edited or deleted. initEventAndData wires the views
 * and then loads the list from UserInfoApi. Delete goes through a TrickDeleteDialog confirmation
 * and removes the row locally once the server answers 200. Add and edit both open AddTrickActivity
 * for a result, and a result with code 200 triggers a full reload through initData. emptyTipLayout
 * and recyclerView take turns being visible, depending on whether rows exist.
 */
package com.seltera.userinfo.business.child.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.valmedor.uikit.TopBarView;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.TrickInfo;

import java.util.List;
import java.util.Objects;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MyTrickListActivity extends YRBaseActivity {
    /**
     * initData only ever hides this view, and the delete path only ever shows it.
     */
    private RelativeLayout emptyTipLayout;
    private RecyclerView recyclerView;
    /**
     * Created once and reused; each successful reload replaces its contents through setNewData.
     */
    private MyTrackAdapter trickAdapter = new MyTrackAdapter();
    TopBarView topBar;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_trick_list;
    }

    /**
     * Shows rows only when the response code is 200 and the list is not empty. A null response,
     * another code, an empty list or an error leaves the views exactly as they were, so rows
     * already shown are not cleared.
     */
    public void initData() {
        UserInfoApi.getTrickInfoList().subscribe(new Observer<BaseNewRespBean<List<TrickInfo>>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseNewRespBean<List<TrickInfo>> trickInfoBaseNewRespBean) {
                if (trickInfoBaseNewRespBean == null) {
                    return;
                }
                if (trickInfoBaseNewRespBean.getCode() == 200) {
                    if (!isEmptyList(trickInfoBaseNewRespBean.getData())) {
                        trickAdapter.setNewData(trickInfoBaseNewRespBean.getData());
                        emptyTipLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // The adapter is attached only after data arrives, so the list has no
                        // adapter until the first non-empty load.
                        recyclerView.setAdapter(trickAdapter);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Load failures are only logged; the user sees nothing.
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // initView must run first, because initData's callback writes to emptyTipLayout and
        // recyclerView, which stay null until initView finds them.
        initView();
        initData();
    }

    public void initView() {
        emptyTipLayout = findViewById(R.id.empty_tip);
        recyclerView = findViewById(R.id.friend_fans_recycle_list);
        topBar = findViewById(R.id.title_layout);
        topBar.setOnMenuClickListener(new TopBarView.OnMenuClickListener() {

            @Override
            public void onClickTextMenu() {
                Intent intent = new Intent(mContext, AddTrickActivity.class);
                // Request code 1 is shared with the edit path, and onActivityResult does not check
                // it.
                startActivityForResult(intent, 1);
            }

            @Override
            public void onClickImageMenu() {

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        // requireNonNull fails at once if the divider drawable cannot be loaded, instead of
        // passing null on to the decoration.
        decoration.setDrawable(Objects.requireNonNull(getDrawable(R.drawable.userinfo_item_decoration_white)));
        recyclerView.addItemDecoration(decoration);

        trickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Only the dialog's confirm button starts the delete request; dismissing the
                // dialog leaves the list untouched.
                if (view.getId() == R.id.tv_btn_delete) {
                    TrickDeleteDialog deleteDialog = new TrickDeleteDialog(mContext);
                    deleteDialog.confirmListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the position captured when delete was tapped, and looks the
                            // item up again at confirm time. A null item sends no request.
                            TrickInfo trickInfo = (TrickInfo) trickAdapter.getItem(position);
                            if (trickInfo != null) {
                                showLoadingView();
                                UserInfoApi.deleteTemplate(trickInfo.getId()).subscribe(new Observer<BaseNewRespBean<TrickInfo>>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                    }

                                    @Override
                                    public void onNext(BaseNewRespBean<TrickInfo> bean) {
                                        // The loading view is hidden in both onNext and onError,
                                        // so it is cleared whether the request succeeds or fails.
                                        hideLoadingView();
                                        if (bean == null) {
                                            return;
                                        } else {
                                            // Any non-null response shows its message, whether or
                                            // not the delete succeeded.
                                            toastMessage(bean.getMessage());
                                        }
                                        if (bean.getCode() == 200) {
                                            //删除数据
                                            trickAdapter.remove(position);
                                            if (isEmptyList(trickAdapter.getData())) {
                                                emptyTipLayout.setVisibility(View.VISIBLE);
                                                recyclerView.setVisibility(View.GONE);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        hideLoadingView();
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                            }
                        }
                    };
                    deleteDialog.show();
                } else if (view.getId() == R.id.tv_btn_edit) {
                    TrickInfo trickInfo = (TrickInfo) adapter.getItem(position);
                    Intent intent = new Intent(mContext, AddTrickActivity.class);
                    // The trick id is sent under a key taken from ConfigStrings.
                    intent.putExtra(ConfigStrings.getString(""), trickInfo.getId());
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when a result Intent came back with resultCode 200. A plain RESULT_OK (-1)
        // does not trigger a reload, and the request code is not consulted.
        if (data != null && resultCode == 200) {
            initData();
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
