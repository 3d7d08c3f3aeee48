/*
 * Keeps one AnchorWishRecordInfo for the whole screen: parsed from the "recordInfo" extra, sent as
 * JSON to each gift screen, replaced by the record a gift screen returns, and completed and
 * returned by submit. The join way's selection lives only in the isSelect flags of joinWays, set
 * by the list reply and by taps and read back by submit. The typed gift amount stays in the
 * EditText until submit, and is copied into each returned record so it survives a gift screen's
 * reply.
 */
package com.zenrivio.agora.business.wish.wishjoinway;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.AppNavigator;
import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.AnchorWishRecordInfo;
import com.zenrivio.agora.bean.AnchorWishSelectInfo;
import com.zenrivio.agora.business.wish.adapter.AnchorWishSelectAdapter;
import com.zenrivio.agora.api.LiveRoomApi;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.sollanor.tool.ToastUtils;
import com.valmedor.uikit.TopBarView;

import java.util.List;

/**
 * The join-way row of the wish setup (opened by AppNavigator.openWishInfo with type 3): pick how
 * viewers join (list type 3), the gift they send (the type 2 screen), how many of it opens a
 * ticket and, for join gift type "4", the second gift (the type 6 screen). Hands the whole record
 * back as JSON under "info" with RESULT_OK, like FillAnchorWishInfoActivity.
 */
public class AnchorWishJoinWayActivity extends YRBaseActivity<BasePresenter> {

    /**
     * Never null after initEventAndData, which falls back to a blank record.
     */
    private AnchorWishRecordInfo recordInfo;
    private AnchorWishSelectAdapter adapter;
    /**
     * Set only by a non-empty list reply, which is also the only data the adapter gets, so rows
     * can be tapped only once it is set.
     */
    private List<AnchorWishSelectInfo> joinWays;
    private TextView joinGiftText;
    private TextView secondGiftText;
    private EditText openGiftNumEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_anchor_wish_join_way;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        recordInfo = com.alibaba.fastjson.JSON.parseObject(getIntent().getStringExtra("recordInfo"), AnchorWishRecordInfo.class);
        // When parsing gives null a blank record is used, so the getters below and the gift
        // screens always have a record to work on.
        if (recordInfo == null) {
            recordInfo = new AnchorWishRecordInfo();
        }
        TopBarView topBar = findViewById(R.id.tbv_top);
        RecyclerView recyclerView = findViewById(R.id.rv_select);
        joinGiftText = findViewById(R.id.tv_join_gift);
        secondGiftText = findViewById(R.id.tv_second_gift);
        openGiftNumEdit = findViewById(R.id.et_open_gift_num);

        adapter = new AnchorWishSelectAdapter();
        // Type 3 matches the list requested below and, not being 1, keeps the coin line hidden.
        adapter.setSelectType(3);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // Single selection: every flag is cleared, then the tapped row is marked and all rows are
        // redrawn.
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            for (AnchorWishSelectInfo info : joinWays) {
                info.setSelect(false);
            }
            joinWays.get(position).setSelect(true);
            adapter.notifyDataSetChanged();
        });

        // The gift screen receives the record as it stands; the join way picked here is written
        // into the record only by submit.
        joinGiftText.setOnClickListener(v -> AppNavigator.openWishInfo(this, 2, com.alibaba.fastjson.JSON.toJSONString(recordInfo)));
        secondGiftText.setOnClickListener(v -> AppNavigator.openWishInfo(this, 6, com.alibaba.fastjson.JSON.toJSONString(recordInfo)));
        openGiftNumEdit.setText(recordInfo.getOpen_gift_num());
        // The gift rows first show what the passed-in record already holds.
        showGifts();

        topBar.setOnMenuClickListener(new TopBarView.OnMenuClickListener() {
            @Override
            public void onClickTextMenu() {
                submit();
            }

            @Override
            public void onClickImageMenu() {
            }
        });

        // Both handlers below hide the indicator, whether the list arrives or the call fails.
        showLoadingView();
        LiveRoomApi.getWishSelectList("3", "0").map(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<List<AnchorWishSelectInfo>>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(List<AnchorWishSelectInfo> list) {
                        hideLoadingView();
                        // A null or empty list leaves joinWays null, so submit finds no selected
                        // way and asks for one.
                        if (list == null || list.isEmpty()) {
                            return;
                        }
                        joinWays = list;
                        // The saved join way is marked again; without one the first way is.
                        boolean marked = false;
                        for (AnchorWishSelectInfo info : joinWays) {
                            // The numeric id is compared as text because the record keeps
                            // join_type as a String, e.g. id 2 matches join_type "2".
                            if (String.valueOf(info.getId()).equals(recordInfo.getJoin_type())) {
                                info.setSelect(true);
                                marked = true;
                                break;
                            }
                        }
                        if (!marked) {
                            joinWays.get(0).setSelect(true);
                        }
                        adapter.setNewData(joinWays);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        hideLoadingView();
                    }
                });
    }

    /** The gift rows show the chosen gifts; the second gift only for join gift type "4". */
    private void showGifts() {
        joinGiftText.setText(TextUtils.isEmpty(recordInfo.getGift_name()) ? "请选择礼物" : recordInfo.getGift_name());
        // The second row's text is set even while hidden, so it is already right when the join
        // gift type becomes "4".
        boolean twoGifts = "4".equals(recordInfo.getJoin_gift_type());
        secondGiftText.setVisibility(twoGifts ? android.view.View.VISIBLE : android.view.View.GONE);
        secondGiftText.setText(TextUtils.isEmpty(recordInfo.getSecond_gift_name()) ? "请选择开出礼物" : recordInfo.getSecond_gift_name());
    }

    /**
     * Checks run in order (join way, first gift, second gift for type "4", amount) and the first
     * failure toasts and returns; only when all pass is the record written and sent back.
     */
    private void submit() {
        AnchorWishSelectInfo selected = null;
        if (joinWays != null) {
            for (AnchorWishSelectInfo info : joinWays) {
                if (info.isSelect()) {
                    selected = info;
                    break;
                }
            }
        }
        if (selected == null) {
            ToastUtils.show(mContext, "请选择参与方式");
            return;
        }
        // The first gift counts as chosen by its id, while the second gift below is checked by its
        // name.
        if (TextUtils.isEmpty(recordInfo.getJoin_gift_id())) {
            ToastUtils.show(mContext, "请选择礼物");
            return;
        }
        if ("4".equals(recordInfo.getJoin_gift_type()) && TextUtils.isEmpty(recordInfo.getSecond_gift_name())) {
            ToastUtils.show(mContext, "请选择开出礼物");
            return;
        }
        // Any non-empty text, trimmed, is accepted as the amount.
        String num = openGiftNumEdit.getText().toString().trim();
        if (TextUtils.isEmpty(num)) {
            ToastUtils.show(mContext, "请设置礼物数量");
            return;
        }
        // The record changes only here, after every check has passed, so a refused submit leaves
        // it as it was.
        recordInfo.setJoin_type(String.valueOf(selected.getId()));
        recordInfo.setJoin_type_name(selected.getName());
        recordInfo.setOpen_gift_num(num);
        Intent intent = new Intent();
        intent.putExtra("info", com.alibaba.fastjson.JSON.toJSONString(recordInfo));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // requestCode is not checked, so a result from either gift screen is handled the same way.
        super.onActivityResult(requestCode, resultCode, data);
        // The gift screens hand back the whole record with their fields filled in.
        if (resultCode == RESULT_OK && data != null) {
            // The returned record replaces the current one wholesale.
            AnchorWishRecordInfo result = com.alibaba.fastjson.JSON.parseObject(data.getStringExtra("info"), AnchorWishRecordInfo.class);
            if (result != null) {
                // The typed amount is copied in first, because the record sent to the gift screen
                // held the amount from before any typing, and taking it back unchanged would lose
                // the edit.
                result.setOpen_gift_num(openGiftNumEdit.getText().toString().trim());
                recordInfo = result;
                // Refreshes the gift rows, including showing or hiding the second row if the join
                // gift type changed.
                showGifts();
            }
        }
    }
}
