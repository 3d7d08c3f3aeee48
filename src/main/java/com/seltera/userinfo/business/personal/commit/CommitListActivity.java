/*
 * Lists the comment tags given to one user, with a count for each, in a three-column grid. The
 * activity reads the user id and asks CommitPresenter to load the tags. The presenter reports back
 * through the CommitView methods to switch between loading, empty, error and data states. The user
 * id is saved in onSaveInstanceState and used to retry a failed load.
 */
package com.seltera.userinfo.business.personal.commit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.YRBaseActivity;
import com.valmedor.uikit.loading.LoadingView;
import com.seltera.userinfo.R;
import com.seltera.userinfo.bean.GetCommentTagListRespBean;

import java.util.List;

/**
 * 用户的评价标签列表
 */

public class CommitListActivity extends YRBaseActivity<CommitPresenter> implements CommitView {

    /**
     * Key for the user id in both the launching Intent and the saved instance state.
     */
    public static final String EXTRA_USER_ID = ConfigStrings.getString("");

    private LoadingView loadingView;//loading view
    private RecyclerView recyclerView;//recycler view

    private String userId;//user id

    /**
     * Created with the activity and attached to the RecyclerView once; showTags only swaps its
     * data.
     */
    private CommitTagAdapter adapter = new CommitTagAdapter();

    @Override
    protected CommitPresenter initPresenter() {
        return new CommitPresenterImpl(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_personal_center_commit_list;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        // On recreation the saved id replaces the Intent value, so both sources must use
        // EXTRA_USER_ID.
        if (savedInstanceState != null) {
            userId = savedInstanceState.getString(EXTRA_USER_ID);
        }

        // Without a user id there is nothing to load, so the screen closes before views are bound
        // or the presenter is called.
        if (TextUtils.isEmpty(userId)) {
            finish();
            return;
        }

        loadingView = (LoadingView) findViewById(R.id.loading_init);
        recyclerView = (RecyclerView) findViewById(R.id.rv_user_list);
        // Tags are laid out three per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));

        recyclerView.setAdapter(adapter);

        // The first load starts only after the views exist, because the presenter calls
        // showInitLoadingView at once.
        mPresenter.loadTags(userId);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the id so a recreated activity can reload the same user's tags.
        outState.putString(EXTRA_USER_ID, userId);
    }

    @Override
    public void showTags(List<GetCommentTagListRespBean.TagBean> list) {

        adapter.setNewData(list);
    }

    @Override
    public void showInitLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
        loadingView.startAnimation();
    }

    @Override
    public void showDataEmpty() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showEmpty();
    }

    @Override
    public void showInitFailedView(String errmsg) {
        loadingView.setVisibility(View.VISIBLE);
        // The error state's click reruns the same load for the stored user id.
        loadingView.showError(errmsg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadTags(userId);
            }
        });
    }

    @Override
    public void hideInitLoadingView() {
        // Hides the overlay and stops its animation; the presenter calls this before choosing the
        // empty, data or error state.
        loadingView.setVisibility(View.GONE);
        loadingView.stopAnimation();
    }
}
