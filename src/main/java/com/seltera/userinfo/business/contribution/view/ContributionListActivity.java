/*
 * Shows the contribution ranking for one user: the activity reads the user id, asks the presenter
 * to load data, and the presenter calls back through the view methods to fill the screen. Entries
 * at indices 0 to 2 fill three fixed header slots, and later entries go into a RecyclerView run by
 * ContributionListAdapter with load-more paging. A separate block shows the caller's own rank. The
 * dateType field is shared state: the day and month buttons overwrite it and then refresh, and
 * each later load, load-more, refresh and retry passes its current value. initView must run before
 * any presenter callback, because those callbacks use the views it looks up.
 */
package com.seltera.userinfo.business.contribution.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.ui.AppConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.loading.LoadingView;
import com.valmedor.uikit.loading.YRRefreshLayout;
import com.seltera.userinfo.R;
import com.seltera.userinfo.bean.ContributionListRespBean;
import com.seltera.userinfo.module.contribution.ContributionItem;
import com.seltera.userinfo.module.contribution.ContributionListPresenter;
import com.seltera.userinfo.module.contribution.ContributionListPresenterImpl;
import com.seltera.userinfo.module.contribution.ContributionListView;

import java.util.ArrayList;
import java.util.List;

public class ContributionListActivity extends YRBaseActivity<ContributionListPresenter> implements ContributionListView {

    private RecyclerView recyclerView;
    /**
     * Created when the field is initialised, so it already exists when initView attaches the
     * load-more listener and hands it to the RecyclerView.
     */
    private ContributionListAdapter adapter = new ContributionListAdapter();
    private ImageView firstAvatar;
    private ImageView secondAvatar;
    private ImageView thirdAvatar;
    private TextView firstNickname;
    private TextView secondNickname;
    private TextView thirdNickname;
    private TextView firstCoin;
    private TextView secondCoin;
    private TextView thirdCoin;
    private LoadingView loadingView;
    private YRRefreshLayout refreshLayout;
    /**
     * Holds the period sent with every request. Its initial value goes to the first loadData, and
     * only the two tab listeners change it.
     */
    public String dateType = ConfigStrings.decode("");
    private ImageView userRankBadge;
    private TextView userNo;
    private TextView userName;
    private TextView contributionValue;
    private ImageView userHeader;
    /**
     * Used as the key for both the launching intent extra and the saved instance state, so both
     * lookups read the same entry.
     */
    public static final String KEY_USER_ID = ConfigStrings.decode("");
    private String userId;

    static {
        ConfigStrings.decode("");
        ConfigStrings.decode("");
    }

    @Override
    protected ContributionListPresenter initPresenter() {
        return new ContributionListPresenterImpl(mContext, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_contribution_list;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // When the activity is recreated, the saved value replaces the intent extra. If the
        // resulting id is null or empty, the activity finishes before any view is bound or any
        // request is made.
        userId = getIntent().getStringExtra(KEY_USER_ID);
        if (savedInstanceState != null) {
            userId = savedInstanceState.getString(KEY_USER_ID);
        }
        if (TextUtils.isEmpty(userId)) {
            finish();
            return;
        }
        // Views must be looked up before loadData, because the presenter's callbacks write into
        // them.
        initView();
        mPresenter.loadData(userId, dateType);
    }

    private void initView() {
        // The same label is written into the four fixed coin captions of the layout.
        String coin = AppConfig.getInstance().getString2(R.string.basebiz_coin_with_blank);
        ((TextView) findViewById(R.id.tv_coin_with_blank1)).setText(coin);
        ((TextView) findViewById(R.id.tv_coin_with_blank2)).setText(coin);
        ((TextView) findViewById(R.id.tv_coin_with_blank3)).setText(coin);
        ((TextView) findViewById(R.id.tv_coin_with_blank4)).setText(coin);
        firstAvatar = findViewById(R.id.iv_first);
        secondAvatar = findViewById(R.id.iv_second);
        thirdAvatar = findViewById(R.id.iv_third);
        firstNickname = findViewById(R.id.tv_first_nickname);
        secondNickname = findViewById(R.id.tv_second_nickname);
        thirdNickname = findViewById(R.id.tv_third_nickname);
        firstCoin = findViewById(R.id.tv_first_coin);
        secondCoin = findViewById(R.id.tv_second_coin);
        thirdCoin = findViewById(R.id.tv_third_coin);
        userRankBadge = findViewById(R.id.iv_user_top_3);
        recyclerView = findViewById(R.id.rv_list);
        // Because the listener is bound to the RecyclerView, the adapter asks for the next page
        // when the list scrolls near its end. It reads dateType at call time, so the page matches
        // the currently selected period.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.loadMore(userId, dateType);
            }
        }, recyclerView);
        userNo = findViewById(R.id.tv_user_no);
        userName = findViewById(R.id.tv_name);
        contributionValue = findViewById(R.id.tv_contribution_value);
        userHeader = findViewById(R.id.iv_user_header);
        loadingView = findViewById(R.id.loading_init);
        refreshLayout = findViewById(R.id.refresh_view);


        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);


        // A pull-to-refresh reloads with the current userId and dateType. The presenter ends the
        // animation through finishRefresh.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.refreshData(userId, dateType);
            }
        });

        findViewById(R.id.rg_day_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dateType is changed before refreshData so that this request and every following
                // loadMore use the newly chosen period.
                dateType = ConfigStrings.decode("");
                mPresenter.refreshData(userId, dateType);
            }
        });

        findViewById(R.id.rg_month_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateType = ConfigStrings.decode("");
                mPresenter.refreshData(userId, dateType);
            }
        });

    }

    @Override
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoading();
    }

    @Override
    public void showInitFailedView(String error) {
        // The retry action repeats the initial load with the current userId and dateType.
        loadingView.showError(error, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadData(userId, dateType);
            }
        });
    }


    @Override
    public void showInitLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
        loadingView.refresh();
    }

    @Override
    public void showList(ArrayList<ContributionItem> list) {
        // A null list leaves the header and list exactly as they were.
        if (null != list) {
            // In the cases for 0 to 3 entries, each header slot with no entry is reset to the
            // default avatar and decoded text, so values from an earlier period do not linger. The
            // list is hidden because nothing lies beyond the third entry.
            if (list.size() == 0) {
                ImageLoader.loadResourceImage(mContext, R.mipmap.userinfo_tx_default, firstAvatar);
                ImageLoader.loadResourceImage(mContext, R.mipmap.userinfo_tx_default, secondAvatar);
                ImageLoader.loadResourceImage(mContext, R.mipmap.userinfo_tx_default, thirdAvatar);
                firstNickname.setText(ConfigStrings.decode(""));
                secondNickname.setText(ConfigStrings.decode(""));
                thirdNickname.setText(ConfigStrings.decode(""));
                firstCoin.setText(ConfigStrings.decode(""));
                secondCoin.setText(ConfigStrings.decode(""));
                thirdCoin.setText(ConfigStrings.decode(""));
                recyclerView.setVisibility(View.GONE);
            } else if (list.size() == 1) {
                ImageLoader.loadImage(mContext, list.get(0).getIAvatarUrl(), firstAvatar);
                ImageLoader.loadResourceImage(mContext, R.mipmap.userinfo_tx_default, secondAvatar);
                ImageLoader.loadResourceImage(mContext, R.mipmap.userinfo_tx_default, thirdAvatar);
                firstNickname.setText(list.get(0).getINickName());
                firstCoin.setText(list.get(0).getIContributionMiBiNumber());
                secondNickname.setText(ConfigStrings.decode(""));
                thirdNickname.setText(ConfigStrings.decode(""));
                secondCoin.setText(ConfigStrings.decode(""));
                thirdCoin.setText(ConfigStrings.decode(""));
                recyclerView.setVisibility(View.GONE);
            } else if (list.size() == 2) {
                ImageLoader.loadImage(mContext, list.get(0).getIAvatarUrl(), firstAvatar);
                ImageLoader.loadImage(mContext, list.get(1).getIAvatarUrl(), secondAvatar);
                ImageLoader.loadResourceImage(mContext, R.mipmap.userinfo_tx_default, thirdAvatar);
                firstNickname.setText(list.get(0).getINickName());
                secondNickname.setText(list.get(1).getINickName());
                firstCoin.setText(list.get(0).getIContributionMiBiNumber());
                secondCoin.setText(list.get(1).getIContributionMiBiNumber());
                thirdCoin.setText(ConfigStrings.decode(""));
                thirdNickname.setText(ConfigStrings.decode(""));
                recyclerView.setVisibility(View.GONE);
            } else if (list.size() == 3) {
                ImageLoader.loadImage(mContext, list.get(0).getIAvatarUrl(), firstAvatar);
                ImageLoader.loadImage(mContext, list.get(1).getIAvatarUrl(), secondAvatar);
                ImageLoader.loadImage(mContext, list.get(2).getIAvatarUrl(), thirdAvatar);
                firstNickname.setText(list.get(0).getINickName());
                secondNickname.setText(list.get(1).getINickName());
                thirdNickname.setText(list.get(2).getINickName());
                firstCoin.setText(list.get(0).getIContributionMiBiNumber());
                secondCoin.setText(list.get(1).getIContributionMiBiNumber());
                thirdCoin.setText(list.get(2).getIContributionMiBiNumber());
                recyclerView.setVisibility(View.GONE);
            } else {
                ImageLoader.loadImage(mContext, list.get(0).getIAvatarUrl(), firstAvatar);
                ImageLoader.loadImage(mContext, list.get(1).getIAvatarUrl(), secondAvatar);
                ImageLoader.loadImage(mContext, list.get(2).getIAvatarUrl(), thirdAvatar);
                firstNickname.setText(list.get(0).getINickName());
                secondNickname.setText(list.get(1).getINickName());
                thirdNickname.setText(list.get(2).getINickName());
                firstCoin.setText(list.get(0).getIContributionMiBiNumber());
                secondCoin.setText(list.get(1).getIContributionMiBiNumber());
                thirdCoin.setText(list.get(2).getIContributionMiBiNumber());
                recyclerView.setVisibility(View.VISIBLE);
                // the top three are shown in the header, the rest go to the list
                List<ContributionItem> listCopy = new ArrayList<>();
                for (int i = 3; i < list.size(); i++) {
                    listCopy.add(list.get(i));
                }
                // setNewData replaces the adapter's rows instead of appending them, so a refresh
                // or a period switch does not keep older rows. Later pages arrive through
                // showByAddMoreList.
                adapter.setNewData(listCopy);
            }
        }
    }

    @Override
    public void showLoadMoreComplete() {
        // Tells the adapter the current page has arrived, so it can request another on the next
        // scroll to the end.
        adapter.loadMoreComplete();
    }

    @Override
    public void showLoadMoreFailed() {
        adapter.loadMoreFail();
    }

    @Override
    public void showLoadMoreEnd() {
        adapter.loadMoreEnd();
    }

    @Override
    public void showByAddMoreList(ArrayList<ContributionItem> list) {
        // Appends a page after the existing rows. Their adapter positions continue on, so the rank
        // numbers shown by the adapter keep counting.
        adapter.addData(list);
    }

    @Override
    public void showUserRank(ContributionListRespBean.UserRank userRank) {
        // Ranks 1 to 3 show a badge image and hide the number. Any other nonzero rank hides the
        // badge and shows the number after a decoded prefix, so rank 12 shows that prefix followed
        // by "12".
        if (userRank.getRank() == 0) {
            userNo.setText(ConfigStrings.decode(""));
            userRankBadge.setVisibility(View.GONE);
        } else if (userRank.getRank() == 1) {
            userRankBadge.setVisibility(View.VISIBLE);
            userNo.setVisibility(View.GONE);
            userRankBadge.setBackgroundResource(R.mipmap.userinfo_ic_no1);
        } else if (userRank.getRank() == 2) {
            userRankBadge.setVisibility(View.VISIBLE);
            userNo.setVisibility(View.GONE);
            userRankBadge.setBackgroundResource(R.mipmap.userinfo_ic_no2);
        } else if (userRank.getRank() == 3) {
            userRankBadge.setVisibility(View.VISIBLE);
            userNo.setVisibility(View.GONE);
            userRankBadge.setBackgroundResource(R.mipmap.userinfo_ic_no3);
        } else {
            userRankBadge.setVisibility(View.GONE);
            userNo.setVisibility(View.VISIBLE);
            userNo.setText(ConfigStrings.decode("") + userRank.getRank());
        }
        userName.setText(userRank.getNickname());
        // Concatenating with a string literal turns the coin value into text before it is set.
        contributionValue.setText("" + userRank.getCoin());
        ImageLoader.loadImage(mContext, userRank.getAvatar(), userHeader);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the user id so that initEventAndData can restore it if the activity is recreated.
        outState.putString(KEY_USER_ID, userId);
    }

    @Override
    public void finishRefresh() {
        // Called by the presenter when a refresh request ends, to stop the pull-to-refresh
        // animation.
        refreshLayout.finishRefresh();
    }
}
