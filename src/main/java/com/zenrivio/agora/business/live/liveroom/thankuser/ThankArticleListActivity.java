/*
 * Maintains the saved thank-you texts and which one is the default. On start it loads both from
 * ThankArticleCache. Row taps on select, edit and delete change them in memory, and results from
 * AddThankArticleActivity add or replace entries. Both values are written back to the cache only
 * in onDestroy, the list as JSON and the default as the adapter's selected index.
 * ThankUserListActivity later reads those same cache values for its quick-send button.
 */
package com.zenrivio.agora.business.live.liveroom.thankuser;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.utils.ThankArticleCache;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.valmedor.uikit.dialog.CommonDialog2;
import com.valmedor.uikit.loading.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class ThankArticleListActivity extends YRBaseActivity {
    private LoadingView loadingView;
    private RecyclerView recyclerView;
    private TextView addButton;

    private ThankEditorAdapter adapter;

    /**
     * Starts as an empty list so a null cache result still leaves something the adapter and size
     * checks can use.
     */
    private List<String> articles = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_thank_article_list;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        if (ThankArticleCache.getQuickMessageList(mContext) != null) {
            articles = ThankArticleCache.getQuickMessageList(mContext);
        }
        loadingView = findViewById(R.id.loading_init);

        recyclerView = findViewById(R.id.rv_article_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));

        adapter = new ThankEditorAdapter(articles);
        // The empty-state placeholder is shown only when the list starts empty. It is hidden after
        // the first OK result from the editor.
        if (articles.size() < 1) showInitLoadingView();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the radio icon makes that row the default. The index is saved to the
                // cache in onDestroy.
                if (view.getId() == R.id.iv_default_select) {
                    ThankArticleListActivity.this.adapter.setSelectedPosition(position);
                } else if (view.getId() == R.id.tv_editor) {
                    // Request code 1 with the current text and index means edit. onActivityResult
                    // ignores request codes and tells edit from add by the returned index alone.
                    Intent intent = new Intent(mContext, AddThankArticleActivity.class);
                    intent.putExtra("ArticleContent", articles.get(position));
                    intent.putExtra("ArticlePosition", position);
                    startActivityForResult(intent, 1);
                } else if (view.getId() == R.id.tv_delete_button) {
                    CommonDialog2.CommonDialogBuilder commonDialog = new CommonDialog2.CommonDialogBuilder(mContext);
                    commonDialog.setTitle("删除文案");
                    commonDialog.setContent("将删除该条文案，删除后，无法恢复");
                    commonDialog.setPositiveText("确认删除");
                    commonDialog.setNegativeText("取消");
                    commonDialog.setContentGravity(Gravity.CENTER);
                    commonDialog.setListener(new CommonDialog2.CommonDialogListener() {
                        @Override
                        public void onPosClick() {
                            // After removal the selection is kept on the same text. For example,
                            // with row 3 selected, deleting row 1 moves the selection to 2.
                            // Deleting the selected row clears it to NO_POSITION (-1), which quick
                            // send treats as having no default. Deleting a row below the selection
                            // leaves it unchanged.
                            articles.remove(position);
                            int selected = ThankArticleListActivity.this.adapter.getSelectedPosition();
                            if (position < selected) {
                                ThankArticleListActivity.this.adapter.setSelectedPosition(selected - 1);
                            } else if (position == selected) {
                                ThankArticleListActivity.this.adapter.setSelectedPosition(RecyclerView.NO_POSITION);
                            }
                            ThankArticleListActivity.this.adapter.setNewData(articles);
                        }

                        @Override
                        public void onNegClick() {

                        }
                    });
                    // The dialog is not cancelable, so it can only be closed with the confirm or
                    // cancel button.
                    commonDialog.setCancelable(false);
                    commonDialog.build().show();
                }
            }
        });
        // Restores the saved default after the adapter exists, so setSelectedPosition can redraw
        // the highlight.
        adapter.setSelectedPosition(ThankArticleCache.getQuickMessageDefault(mContext));

        addButton = findViewById(R.id.tv_add_article_button);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddThankArticleActivity.class);
                // No extras are sent, so the editor returns position -1 and the result is
                // appended.
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or backed-out editor results carry no OK code and leave the list untouched.
        if (resultCode == RESULT_OK && data != null) {
            String content = data.getStringExtra("ArticleContent");
            int position = data.getIntExtra("ArticlePosition", -1);
            if (position == -1) {
                articles.add(content);
            } else if (articles.size() > position) {
                articles.set(position, content);
            }
            adapter.setNewData(articles);
            hideInitLoadingView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The list is saved as a JSON array of strings. The selected index is stored as-is,
        // including -1 when nothing is selected.
        String thankArticles = new Gson().toJson(articles);
        ThankArticleCache.setQuickMessageList(mContext, thankArticles);
        ThankArticleCache.setQuickMessageDefault(mContext, adapter.getSelectedPosition());
    }

    /**
     * Shows the loading view in empty mode, without the progress indicator, with an image and hint
     * text.
     */
    public void showInitLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showEmpty();
        loadingView.hideProgress();
        loadingView.setEmptyView(R.mipmap.agora_member_empty_bg, "暂无感谢文案哦～");
        loadingView.setEmptyTextStyle(Color.parseColor("#FFBEC3C9"), 13);
    }

    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
        loadingView.reset();
    }
}
