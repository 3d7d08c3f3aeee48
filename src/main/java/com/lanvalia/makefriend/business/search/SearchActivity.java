/*
 * Runs a user search screen whose behaviour depends on the integer mode passed in the launching
 * intent. In modes 2 and 3 it first shows a landing panel, made from stored keyword history plus
 * footprint, rank and recommendation data fetched once from HomeApi; in other modes that panel is
 * hidden at once. Keyboard search, history-chip taps, pull-to-refresh and scroll-to-end all go
 * through loadSearchData, which shares page, keyword, isRefresh and searchResults with those
 * listeners and feeds UserListAdapter. Searched keywords are prepended to historyKeys in memory
 * and written to private SharedPreferences as a JSON array of at most twenty entries in onDestroy.
 * Tapping any user or live entry opens a live room when its online_status is 4 and a profile page
 * otherwise.
 */
package com.lanvalia.makefriend.business.search;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cymenia.ConfigStrings;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvalia.makefriend.PageRouter;
import com.lanvalia.makefriend.R;
import com.lanvalia.makefriend.api.HomeApi;
import com.lanvalia.makefriend.bean.GetSearchDataRespBean;
import com.lanvalia.makefriend.bean.LiveInfoBean;
import com.lanvalia.makefriend.bean.SearchResult;
import com.lanvalia.makefriend.business.home.child.focus.FootprintAdapter;
import com.lanvalia.makefriend.dialog.DeleteDialog;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.loading.LoadingView;
import com.valmedor.uikit.loading.YRRefreshLayout;
import com.valmedor.uikit.shapeview.YRCircleImageView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

import analytics.event.report.FUNReportUtils;
import analytics.event.report.constant.EventName;
import analytics.event.report.constant.EventType;

/**
 * Has no presenter (initPresenter returns null); all network calls are made directly on HomeApi
 * from this activity.
 */
public class SearchActivity extends YRBaseActivity implements View.OnClickListener {
    //历史记录SharePreferences文件夹名称
    public static final String HISTORY_PREFS = ConfigStrings.getString("");
    private EditText searchInput;
    private ImageView closeText;
    private TextView cancelButton;
    private LoadingView loadingView;
    private YRRefreshLayout refreshLayout;
    private View contentLayout;
    private View recommendLayout;
    private RecyclerView recommendList;
    private RecommendAdapter recommendAdapter;
    private View recordLayout;
    private RecyclerView recordList;
    private KeyHistoryAdapter keyAdapter;
    private View historyLayout;
    private RecyclerView historyList;
    private FootprintAdapter historyAdapter;
    private View rankLayout;
    private YRCircleImageView avatar01;
    private YRCircleImageView avatar02;
    private YRCircleImageView avatar03;
    private View liveState1,liveState2,liveState3;
    private Gson gson;
    /**
     * Newest keyword first; stays null when nothing valid was stored or the mode skips history,
     * and is created lazily by the search callbacks.
     */
    private List<String> historyKeys;
    /**
     * Trimmed text of the last submitted search, read by loadSearchData and by both of its
     * callbacks when recording history.
     */
    private String keyword;
    private UserListAdapter userListAdapter;
    /**
     * Results accumulated across pages; only a refresh (isRefresh true) clears it, and the same
     * list is handed to the adapter after every non-empty page.
     */
    List<GetSearchDataRespBean.SearchData> searchResults = new ArrayList<>();
    //判断是否为刷新
    private boolean isRefresh = false;
    /**
     * page is 1-based: reset to 1 for a new search or refresh and incremented by load-more. mode
     * comes from the intent, defaulting to 0, and is sent to both search endpoints.
     */
    private int page ,mode;
    private RecyclerView userList;
    @Override
    protected int getLayoutId() {
        return R.layout.makefriend_activity_search;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initView();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
    public void initView(){
        // A missing extra gives mode 0, which leads to the else branch at the end of this method
        // and hides the landing panel.
        mode = getIntent().getIntExtra(ConfigStrings.getString(""),0);
        FUNReportUtils.report(EventType.Page, EventName.jy_ss);
        searchInput = findViewById(R.id.et_search);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other IME actions return false so the system still handles them.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(searchInput,SearchActivity.this);
                    // 在这里添加搜索逻辑
                    keyword = searchInput.getText().toString().trim();
                    // A blank or whitespace-only query does nothing, yet the search action is
                    // still consumed by returning true.
                    if (!TextUtils.isEmpty(keyword)){
                        // Setting isRefresh makes handleResult drop earlier results before adding
                        // page 1, so a new keyword does not append to the old list.
                        isRefresh = true;
                        page = 1;
                        loadSearchData(page);
                    }
                    return true;
                }
                return false;
            }
        });
        cancelButton = findViewById(R.id.cancel);
        closeText = findViewById(R.id.close_text);
        cancelButton.setOnClickListener(this);
        closeText.setOnClickListener(this);

        loadingView = findViewById(R.id.loading_init);
        contentLayout = findViewById(R.id.ll_content);

        recommendLayout = findViewById(R.id.ll_recommend);
        recommendList = findViewById(R.id.rv_recommend);

        historyList = findViewById(R.id.rv_history);
        recordList = findViewById(R.id.rv_record);
        historyLayout = findViewById(R.id.ll_history);
        recordLayout = findViewById(R.id.ll_record);
        rankLayout = findViewById(R.id.ll_order);

        userList = findViewById(R.id.rv_user_list);
        avatar01 = findViewById(R.id.avatar_01);
        avatar02 = findViewById(R.id.avatar_02);
        avatar03 = findViewById(R.id.avatar_03);
        liveState1 = findViewById(R.id.iv_live_state_01);
        liveState2 = findViewById(R.id.iv_live_state_02);
        liveState3 = findViewById(R.id.iv_live_state_03);
        userListAdapter = new UserListAdapter(mContext,userList);
        refreshLayout = findViewById(R.id.refresh_view);
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // While the landing panel is still showing no search has produced results yet, so
                // a pull only stops the spinner instead of sending a query with an unset keyword.
                if (contentLayout.getVisibility()==View.VISIBLE){
                    SearchActivity.this.refreshLayout.finishRefresh();
                }else {
                    page = 1;
                    isRefresh =true;
                    loadSearchData(page);
                }
            }
        });
        //加载更多
        userListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page counter is bumped inside the delayed runnable, one second after the
                // request, so page only advances when a request is actually sent.
                userList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        // Cleared so the next page is appended to searchResults rather than
                        // replacing it.
                        isRefresh = false;
                        loadSearchData(page);
                    }
                }, 1000);
            }
        },userList);
        //点击
        userListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Status 4 routes to a live page with live_record_id as a string and
                // FLAG_ACTIVITY_CLEAR_TOP; any other status opens the user's profile by user_id.
                if (userListAdapter.getItem(position).getOnline_status() == 4) {
                    RouteBuilder routeBuilder = Router.newRoute().path(ConfigStrings.getString(""));
                    routeBuilder.withString(ConfigStrings.getString(""),String.valueOf(userListAdapter.getItem(position).getLive_record_id()));
                    routeBuilder.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    routeBuilder.navigate(mContext);
                }else {
                    PageRouter.openPageWithParam(mContext,userListAdapter.getItem(position).getUser_id()+"");
                }
            }
        });
        userList.setLayoutManager(new LinearLayoutManager(mContext));
        userList.setAdapter(userListAdapter);

        // The loading view stays up until a section binder or a search result hides it; every
        // section below sets it GONE when it has data.
        loadingView.show();

        //当mode为2、3时，表示需要显示搜索历史记录
        if (mode == 2 || mode == 3) {
            // loadHistoryKeys returns null when the stored text is not a JSON array, so the
            // emptiness check below decides whether the record section appears.
            historyKeys = loadHistoryKeys();
            //如果历史记录不为空
            if (!isEmptyList(historyKeys)) {
                loadingView.setVisibility(View.GONE);
                recordLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.iv_btn_delete_keys).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DeleteDialog dialog = new DeleteDialog(mContext, 1, new DeleteDialog.DialogClickListener() {
                            @Override
                            public void onCancel(Dialog dialog1) {
                                dialog1.dismiss();
                            }

                            @Override
                            public void onConfirm(Dialog dialog1) {
                                dialog1.dismiss();
                                // Only the in-memory list is emptied here; onDestroy then persists
                                // it, and saveHistoryKeys stores an empty string for an empty
                                // list.
                                historyKeys.clear();
                                recordLayout.setVisibility(View.GONE);
                            }
                        });
                        dialog.show();
                    }
                });
                // Fewer than four keywords fit in one horizontal row, four or more are laid out in
                // two: 3 keys give one row, 5 keys are spread over two.
                if (historyKeys.size() < 4) {
                    recordList.setLayoutManager(new StaggeredGridLayoutManager(1,LinearLayoutManager.HORIZONTAL));
                } else {
                    recordList.setLayoutManager(new StaggeredGridLayoutManager(2,LinearLayoutManager.HORIZONTAL));
                }
                initKeyAdapter();
                recordList.setAdapter(keyAdapter);
            }
            // The recommend request uses mode minus one, so mode 2 sends 1 and mode 3 sends 2;
            // results are observed on the main thread because the handlers touch views.
            HomeApi.getSearchRecommend(mode-1)
                     .subscribeOn(Schedulers.io())
                     .observeOn(AndroidSchedulers.mainThread())
                     .subscribe(new Observer<BaseNewRespBean<SearchResult>>() {
                         @Override
                         public void onNext(@NotNull BaseNewRespBean<SearchResult> searchResultBaseNewRespBean) {
                             // Both flags stay false when the code is not 200 or data is null,
                             // leaving keyword history as the only thing that can keep the panel
                             // open.
                             boolean hasUserHistory = false,hasOrder = false;
                             if (searchResultBaseNewRespBean.getCode() == 200 && searchResultBaseNewRespBean.getData() != null) {
                                 hasUserHistory = bindFootSection(searchResultBaseNewRespBean);
                                 hasOrder = bindRankSection(searchResultBaseNewRespBean);

                                 //推荐列表
                                 List<LiveInfoBean> recommend = searchResultBaseNewRespBean.getData().getRecommend();
                                 if (!isEmptyList(recommend)) {
                                     recommendLayout.setVisibility(View.VISIBLE);
                                     loadingView.setVisibility(View.GONE);
                                     recommendList.setLayoutManager(new GridLayoutManager(mContext, 2));
                                     recommendAdapter = new RecommendAdapter();
                                     // Only mode 2 switches the adapter to its mode 1; mode 3
                                     // keeps the adapter's default.
                                     if (mode == 2) {
                                         recommendAdapter.setMode(1);
                                     }
                                     recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                         @Override
                                         public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                             // Indexes the captured recommend list, the same list
                                             // given to setNewData, so positions line up with what
                                             // is displayed.
                                             LiveInfoBean liveInfo = recommend.get(position);
                                             if (liveInfo.getOnline_status() == 4) {
                                                 RouteBuilder routeBuilder = Router.newRoute().path(ConfigStrings.getString(""));
                                                 routeBuilder.withString(ConfigStrings.getString(""),String.valueOf(liveInfo.getLive_record_id()));
                                                 routeBuilder.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                 routeBuilder.navigate(mContext);
                                             }else {
                                                 PageRouter.openPageWithValue(mContext,liveInfo.getUser_id());
                                             }
                                         }
                                     });
                                     recommendAdapter.setNewData(recommend);
                                     recommendList.setAdapter(recommendAdapter);
                                 }
                             }

                             // The panel is hidden only when every section is empty: no recommend
                             // adapter was created, no key adapter exists (no stored history), and
                             // there are no footprints and no rank entries.
                             if (recommendAdapter == null && keyAdapter == null && !hasUserHistory && !hasOrder) {
                                 contentLayout.setVisibility(View.GONE);
                             }
                         }
                         @Override
                         public void onError(@NotNull Throwable e) {
                             // Failures are only logged; the view state set earlier is left as it
                             // was.
                             e.printStackTrace();
                         }

                         @Override
                         public void onComplete() {

                         }

                         @Override
                         public void onSubscribe(@NotNull Disposable d) {

                         }
                     });
        }else {
            contentLayout.setVisibility(View.GONE);
        }
    }

    //设置历史关键词点击事件
    private void initKeyAdapter() {
        // Built over historyKeys itself, so chips reflect the list loaded at start.
        keyAdapter = new KeyHistoryAdapter(historyKeys);
        keyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A chip tap fills the input with that keyword and runs a search for page 1 of it.
                searchInput.setText((String) adapter.getItem(position));
                //按钮点击搜索
                page=1;
                keyword = (String) adapter.getItem(position);
                loadSearchData(page);
            }
        });
    }
    /**
     * One Gson instance is created on first use and shared by loading and saving history.
     */
    public Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }
    public SharedPreferences getHistoryPrefs() {
        return getSharedPreferences(HISTORY_PREFS, MODE_PRIVATE);
    }
    public List<String> loadHistoryKeys() {
        // With no stored value the default empty string fails the array check below, so a first
        // launch yields null.
        String json = getString(ConfigStrings.getString(""), "");
        if (!json.trim().startsWith("[")) return null; // hidden file/key names: another module's value can sit there
        // The anonymous TypeToken keeps the generic List<String> type that erasure would otherwise
        // lose, so Gson builds a list of strings.
        return getGson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close icon only clears the input; the current result list stays as it is.
        if (R.id.close_text == id) {
            //清空
            searchInput.setText("");
        } else if (R.id.cancel == id) {
            // Finishing the activity triggers onDestroy, which is where history is saved.
            finish();
        }
    }

    /**
     * 页面销毁时保存数据
     */
    @Override
    protected void onDestroy() {
        // History is saved only in the modes that loaded and showed it, and before super.onDestroy
        // runs.
        if (mode == 2 || mode == 3) {
            saveHistoryKeys(historyKeys);
        }
        super.onDestroy();

    }
    private void loadSearchData(int page) {
        // unwrapNewResp turns the response envelope into GetSearchDataRespBean before it reaches
        // the observer, which is given this activity and mCompositeDisposable.
        HomeApi.searchUsers(page,keyword,mode)
                .compose(RespTransformers.<GetSearchDataRespBean>unwrapNewResp())
                .subscribeWith(new BaseObserver<GetSearchDataRespBean>(this,
                        mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable error,String code,String msg) {
                        // A failed search still records its keyword, so history keeps queries that
                        // returned an error as well as successful ones.
                        toastMessage(msg);
                        if (!TextUtils.isEmpty(keyword)){
                            if (historyKeys == null) {
                                historyKeys = new ArrayList<>();
                            }
                            if(!historyKeys.contains(keyword)) {
                                // Insertion at index 0 keeps newest first, and a keyword already
                                // present is not moved: with ["a","b"], searching "b" leaves it
                                // unchanged while "c" gives ["c","a","b"].
                                historyKeys.add(0,keyword);
                            }
                        }
                    }

                    @Override
                    public void handleResult(GetSearchDataRespBean respBean) {
                        // The first successful response hides the landing panel, which also
                        // switches pull-to-refresh from just stopping the spinner to reloading
                        // page 1.
                        contentLayout.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(keyword)){
                            if (historyKeys == null) {
                                historyKeys = new ArrayList<>();
                            }
                            if(!historyKeys.contains(keyword)) {
                                historyKeys.add(0,keyword);
                            }
                        }

                        // Ends the pull-to-refresh animation on every successful response, whether
                        // or not it was a refresh.
                        refreshLayout.finishRefresh();
                        if (isRefresh){
                            searchResults.clear();
                        }
                        if (respBean.getSearch_lists() != null) {
                            searchResults.addAll(respBean.getSearch_lists());
                        }
                        // With nothing accumulated the loading view is shown again and acts as the
                        // empty-results state.
                        if (searchResults.isEmpty()){
                            loadingView.show();
                            loadingView.setVisibility(View.VISIBLE);
                        }else {
                            //把加载隐藏掉
                            loadingView.setVisibility(View.GONE);
                        }
                        // A null or empty page ends load-more; for example, if page 3 comes back
                        // empty the first two pages stay listed and no further pages are
                        // requested.
                        if (respBean.getSearch_lists()==null || respBean.getSearch_lists().size()==0){
                            userListAdapter.notifyDataSetChanged();
                            userListAdapter.loadMoreEnd();
                        }else {
                            userListAdapter.loadMoreComplete();
                            //搜索结果传给adapter
                            userListAdapter.setKeyword(keyword);
                            // The whole accumulated list is passed each time, so the adapter shows
                            // every page loaded so far.
                            userListAdapter.setNewData(searchResults);
                            userListAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }
    public void saveString(String key, String value) {
        SharedPreferences.Editor editor = getHistoryPrefs().edit();
        editor.putString(key, value);
        // apply commits the edit to memory immediately and writes to disk in the background,
        // without blocking onDestroy.
        editor.apply();
    }
    public String getString(String key, String defValue) {
        return getHistoryPrefs().getString(key, defValue);
    }
    //缓存历史关键词
    public void saveHistoryKeys(List<String> keys) {
        if (keys != null && keys.size() > 0) {
            //限制搜索记录条数
            if (keys.size() > 20) {
                keys = keys.subList(0, 20);
            }
            // Stored as a JSON array of strings, the form loadHistoryKeys checks for with its
            // leading bracket test.
            String json = getGson().toJson(keys);
            saveString(ConfigStrings.getString(""), json);
        } else {
            // A null or empty list is stored as an empty string, which loadHistoryKeys later reads
            // back as null.
            saveString(ConfigStrings.getString(""), "");
        }
    }

    /**
     * Fills up to three rank avatars by taking entries off the front of the rank list, which this
     * method modifies: the first entry goes to avatar03, the second to avatar02, the third to
     * avatar01, and any further entries are ignored. With two entries only avatar03 and avatar02
     * are set. Returns whether any rank data existed.
     */
    private boolean bindRankSection(@NotNull BaseNewRespBean<SearchResult> searchResultBaseNewRespBean) {
        boolean hasOrder;
        //排行头像
        List<LiveInfoBean> rank = searchResultBaseNewRespBean.getData().getRank();
        hasOrder = !isEmptyList(rank);
        if (hasOrder) {
            rankLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            if (rank.size() > 0) {
                // remove(0) shortens the list, so each nested size check below asks whether one
                // more entry is left.
                LiveInfoBean liveInfoBean0 = rank.remove(0);
                ImageLoader.loadImage(mContext, liveInfoBean0.getAvatar(), avatar03);
                // The live badge is only ever made visible here, for status 4; it is never hidden
                // again by this method.
                if (liveInfoBean0.getOnline_status() == 4) {
                    liveState3.setVisibility(View.VISIBLE);
                }
                avatar03.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rank entries route by record_id and income_uid, not by the
                        // live_record_id and user_id fields used by the list and recommend clicks.
                        if (liveInfoBean0.getOnline_status() == 4){
                            RouteBuilder routeBuilder = Router.newRoute().path(ConfigStrings.getString(""));
                            routeBuilder.withString(ConfigStrings.getString(""),String.valueOf(liveInfoBean0.getRecord_id()));
                            routeBuilder.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            routeBuilder.navigate(mContext);
                        } else {
                            PageRouter.openPageWithValue(mContext,liveInfoBean0.getIncome_uid());
                        }
                    }
                });
                if (rank.size() > 0) {
                    LiveInfoBean liveInfoBean1 = rank.remove(0);
                    ImageLoader.loadImage(mContext, liveInfoBean1.getAvatar(), avatar02);
                    if (liveInfoBean1.getOnline_status() == 4) {
                        liveState2.setVisibility(View.VISIBLE);
                    }
                    avatar02.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (liveInfoBean1.getOnline_status() == 4){
                                RouteBuilder routeBuilder = Router.newRoute().path(ConfigStrings.getString(""));
                                routeBuilder.withString(ConfigStrings.getString(""),String.valueOf(liveInfoBean1.getRecord_id()));
                                routeBuilder.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                routeBuilder.navigate(mContext);
                            } else {
                                PageRouter.openPageWithValue(mContext,liveInfoBean1.getIncome_uid());
                            }
                        }
                    });
                    if (rank.size() > 0) {
                        LiveInfoBean liveInfoBean2 = rank.remove(0);
                        ImageLoader.loadImage(mContext, liveInfoBean2.getAvatar(), avatar01);
                        if (liveInfoBean2.getOnline_status() == 4) {
                            liveState1.setVisibility(View.VISIBLE);
                        }
                        avatar01.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (liveInfoBean2.getOnline_status() == 4){
                                    RouteBuilder routeBuilder = Router.newRoute().path(ConfigStrings.getString(""));
                                    routeBuilder.withString(ConfigStrings.getString(""),String.valueOf(liveInfoBean2.getRecord_id()));
                                    routeBuilder.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    routeBuilder.navigate(mContext);
                                } else {
                                    PageRouter.openPageWithValue(mContext,liveInfoBean2.getIncome_uid());
                                }
                            }
                        });
                    }
                }
            }
            // The rank URL is captured once, and a tap anywhere on the rank section routes to it
            // as a string parameter.
            String url = searchResultBaseNewRespBean.getData().getRank_url();
            rankLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteBuilder routeBuilder = Router.newRoute().path(ConfigStrings.getString(""));
                    routeBuilder.withString(ConfigStrings.getString(""),url);
                    routeBuilder.navigate(mContext);
                }
            });
        }
        return hasOrder;
    }

    /**
     * Shows the footprint strip and wires its delete button when the response has footprints, and
     * returns whether it did, for the panel-visibility check in initView.
     */
    private boolean bindFootSection(@NotNull BaseNewRespBean<SearchResult> searchResultBaseNewRespBean) {
        boolean hasUserHistory;
        //成员足迹
        List<LiveInfoBean> info = searchResultBaseNewRespBean.getData().getFoot();
        hasUserHistory = !isEmptyList(info);
        if (hasUserHistory) {
            findViewById(R.id.iv_btn_delete_history).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dialog type 2 is used for footprints, whereas the keyword-history delete
                    // dialog uses type 1.
                    DeleteDialog dialog = new DeleteDialog(mContext, 2, new DeleteDialog.DialogClickListener() {
                        @Override
                        public void onCancel(Dialog dialog1) {
                            dialog1.dismiss();
                        }

                        @Override
                        public void onConfirm(Dialog dialog1) {
                            dialog1.dismiss();
                            // Shows a loading overlay while the clear request runs; both onNext
                            // and onError hide it again.
                            showLoadingView();
                            // 清空足迹
                            HomeApi.clearFootprints()
                                    .subscribe(new Observer<BaseNewRespBean>() {
                                        @Override
                                        public void onNext(@NotNull BaseNewRespBean baseNewRespBean) {
                                            hideLoadingView();
                                            // The server message is shown whatever the code, but
                                            // the footprint section is hidden only when the code
                                            // is 200.
                                            toastMessage(baseNewRespBean.getMessage());
                                            if (baseNewRespBean.getCode() == 200) {
                                                //清空往日足迹后隐藏足迹页面
                                                historyLayout.setVisibility(View.GONE);
                                            }
                                        }

                                        @Override
                                        public void onError(@NotNull Throwable e) {
                                            hideLoadingView();
                                            e.printStackTrace();
                                        }

                                        @Override
                                        public void onComplete() {

                                        }

                                        @Override
                                        public void onSubscribe(@NotNull Disposable d) {

                                        }
                                    });

                        }
                    });
                    dialog.show();
                }
            });
            // Footprints scroll in a single horizontal row.
            historyList.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
            historyLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            // A new FootprintAdapter is created each time this method binds data; it receives the
            // footprint list from the response.
            historyAdapter = new FootprintAdapter();
            historyList.setAdapter(historyAdapter);
            historyAdapter.setNewData(info);
        }
        return hasUserHistory;
    }

    /**
     * 隐藏键盘
     * @param searchInput
     * @param context
     */
    public static void hideKeyboard(EditText searchInput, Context context) {
        // The system service name comes from ConfigStrings; a null result skips hiding rather than
        // throwing.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(ConfigStrings.getString(""));
        // Flag 0 asks for no special hide conditions; the window token ties the request to the
        // search field's window.
        if (inputMethodManager != null) inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    /**
     * Binds each stored keyword string into the tv_key view of one chip layout; clicks are wired
     * in initKeyAdapter.
     */
    public class KeyHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public KeyHistoryAdapter(List<String> keys) {
            super(R.layout.makefriend_item_search_key, keys);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_key, item);
        }
    }
}
