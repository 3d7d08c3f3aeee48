/*
 * Edits one field of a wish record that arrives as JSON in the intent, then returns the updated
 * record. The intent's selectType decides three things: the header text, whether the screen shows
 * a server-loaded single-choice list or a number input, and which record fields get written. For
 * list types the presenter fetches the options and calls setSelectInfos, which marks the item
 * matching the record's current value. Confirming through the top bar text menu copies the chosen
 * item, or the typed count, into the record and finishes with RESULT_OK and the record as JSON
 * under "info".
 */
package com.zenrivio.agora.business.wish.fillwishinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.AnchorWishRecordInfo;
import com.zenrivio.agora.bean.AnchorWishSelectInfo;
import com.mivomex.base.mvp.YRBaseActivity;
import com.sollanor.tool.ToastUtils;
import com.valmedor.uikit.TopBarView;

import java.util.List;

public class FillAnchorWishInfoActivity extends YRBaseActivity<FillWishInfoPresenter> implements AnchorWishSelectView {

    private RecyclerView recyclerView;
    private TopBarView topBar;
    private TextView userInfoText;
    private FrameLayout giftNumLayout;
    private EditText giftNumEdit;

    /**
     * Read from the intent and never changed afterwards. Type 7 uses the number input and loads no
     * list.
     */
    private int selectType;
    private com.zenrivio.agora.business.wish.adapter.AnchorWishSelectAdapter adapter;
    /**
     * Stays null until the presenter delivers a non-empty list; the item-click and confirm
     * handlers both check for that.
     */
    private List<AnchorWishSelectInfo> selectInfos;
    /**
     * Its current values decide which list item starts selected, and on confirm it is mutated in
     * place and sent back whole.
     */
    private AnchorWishRecordInfo recordInfo;

    /**
     * Marks the item whose int id equals the string id after parsing, e.g. id "12" with items 10
     * and 12 marks the second. An empty id, or one that matches nothing such as "99", marks the
     * first item instead. Depends on selectInfos being non-empty, which holds because the
     * presenter only calls setSelectInfos with a non-empty list.
     */
    private void selectInfoById(String id) {
        if (!TextUtils.isEmpty(id)) {
            boolean bitemExist = false;
            for (int i = 0; i < selectInfos.size(); i++) {
                if (selectInfos.get(i).getId() == Integer.parseInt(id)) {
                    bitemExist = true;
                    selectInfos.get(i).setSelect(true);
                    // Stops at the first match so only one item is marked.
                    break;
                }
            }
            if (!bitemExist) {
                selectInfos.get(0).setSelect(true);
            }
        } else {
            selectInfos.get(0).setSelect(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_anchor_fill_info;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Falls back to 0 when the extra is absent, and the presenter requests nothing for type 0.
        selectType = getIntent().getIntExtra("anchorWishSelectType", 0);
        recordInfo = com.alibaba.fastjson.JSON.parseObject(getIntent().getStringExtra("recordInfo"), AnchorWishRecordInfo.class);
        topBar = findViewById(R.id.tbv_top);
        userInfoText = findViewById(R.id.tv_user_info);
        recyclerView = findViewById(R.id.rv_select);
        giftNumLayout = findViewById(R.id.fl_gift_num);
        giftNumEdit = findViewById(R.id.et_gift_num);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new com.zenrivio.agora.business.wish.adapter.AnchorWishSelectAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setSelectType(selectType);
        // Keeps the list single-choice: every flag is cleared, then only the clicked position is
        // marked.
        adapter.setOnItemClickListener((quickAdapter, view, i) -> {
            if (selectInfos != null && selectInfos.size() > 0) {
                for (int j = 0; j < selectInfos.size(); j++) {
                    selectInfos.get(j).setSelect(false);
                }
                selectInfos.get(i).setSelect(true);
            }
            adapter.notifyDataSetChanged();
        });
        // Runs after recordInfo is parsed, because the number-input branch prefills from the
        // record.
        updateHeader();
        // Only list types hit the server. Type 6 sends the record's join_gift_id with the request;
        // the other list types send "0".
        if (selectType != 7) {
            if (selectType == 6) {
                mPresenter.loadSelectInfos(selectType, recordInfo.getJoin_gift_id());
            } else {
                mPresenter.loadSelectInfos(selectType, "0");
            }
        }

        topBar.setOnMenuClickListener(new TopBarView.OnMenuClickListener() {
            @Override
            public void onClickImageMenu() {

            }

            // Confirm handler. It writes into recordInfo per selectType, or for type 7 the typed
            // count, then returns the whole record as the activity result.
            @Override
            public void onClickTextMenu() {
                Intent intent = new Intent();
                if (selectType != 7) {
                    AnchorWishSelectInfo selectedInfo = null;
                    // Takes the first marked item. If no list was loaded or nothing is marked, it
                    // shows a toast and the screen stays open.
                    if (selectInfos != null && selectInfos.size() > 0) {
                        for (int i = 0; i < selectInfos.size(); i++) {
                            if (selectInfos.get(i).isSelect()) {
                                selectedInfo = selectInfos.get(i);
                                break;
                            }
                        }
                    }
                    if (selectedInfo == null) {
                        ToastUtils.show(mContext, "请选择一项");
                        return;
                    }
                    // Each type writes its own fields, e.g. type 2 with an item of id 12 sets
                    // join_gift_id to "12" along with the gift type and name. A type with no case
                    // here leaves the record untouched but still returns it.
                    switch (selectType) {
                        case 2:
                            recordInfo.setJoin_gift_type(selectedInfo.getGift_type());
                            recordInfo.setGift_name(selectedInfo.getName());
                            recordInfo.setJoin_gift_id(String.valueOf(selectedInfo.getId()));
                            break;
                        case 4:
                            recordInfo.setScope(String.valueOf(selectedInfo.getId()));
                            recordInfo.setScope_name(selectedInfo.getName());
                            break;
                        case 1:
                            recordInfo.setPrize_id(String.valueOf(selectedInfo.getId()));
                            recordInfo.setPrize_name(selectedInfo.getName());
                            recordInfo.setCoin(selectedInfo.getCoin());
                            break;
                        case 5:
                            // Stores the item's minute value as the delay time, which is the same
                            // value setSelectInfos matches on to restore the selection.
                            recordInfo.setDelay_time(String.valueOf(selectedInfo.getMin()));
                            recordInfo.setDelay_time_hour(selectedInfo.getName());
                            recordInfo.setDelay_time_unit(selectedInfo.getUnit());
                            break;
                        case 6:
                            recordInfo.setJoin_second_gift_id(String.valueOf(selectedInfo.getId()));
                            recordInfo.setSecond_gift_name(selectedInfo.getName());
                            break;
                    }
                } else {
                    // Blank or whitespace-only input shows a toast and keeps the screen open;
                    // otherwise the untrimmed text is stored.
                    if (TextUtils.isEmpty(giftNumEdit.getText().toString().trim())) {
                        ToastUtils.show(mContext, "请设置奖励数量");
                        return;
                    }
                    recordInfo.setPrize_num(giftNumEdit.getText().toString());
                }
                intent.putExtra("info", com.alibaba.fastjson.JSON.toJSONString(recordInfo));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Sets the title and subtitle for selectType and switches to the matching input. An unknown
     * type leaves both texts empty and changes no visibility.
     */
    public void updateHeader() {
        String title = "";
        String info = "";
        switch (selectType) {
            case 2:
                title = "赠送礼物";
                info = "用户赠送的礼物";
                showSelectList();
                break;
            case 4:
                title = "参与对象";
                info = "制定参与对象范围";
                showSelectList();
                break;
            case 1:
                title = "抽奖奖励";
                info = "请合理设置抽奖奖品";
                showSelectList();
                break;
            case 5:
                title = "赠送时间";
                info = "开奖倒计时时间";
                showSelectList();
                break;
            case 7:
                // the reward count is typed in instead of picked from the list
                title = "奖励数量";
                info = "奖励数量等于中奖者人数";
                // Prefills the input with the record's current count so confirming unchanged keeps
                // it.
                giftNumEdit.setText(recordInfo.getPrize_num());
                showGiftNumInput();
                break;
            case 6:
                title = "开出礼物设置";
                info = "开出特定礼物";
                showSelectList();
                break;
            default:
        }
        userInfoText.setText(info);
        topBar.setTitle(title);
    }

    /**
     * showGiftNumInput and showSelectList are mutually exclusive: each shows one container and
     * hides the other.
     */
    public void showGiftNumInput() {
        recyclerView.setVisibility(View.GONE);
        giftNumLayout.setVisibility(View.VISIBLE);
    }

    public void showSelectList() {
        recyclerView.setVisibility(View.VISIBLE);
        giftNumLayout.setVisibility(View.GONE);
    }

    @Override
    protected FillWishInfoPresenter initPresenter() {
        return new FillWishInfoPresenter(mContext, this);
    }

    @Override
    public void setSelectInfos(List<AnchorWishSelectInfo> infos) {
        selectInfos = infos;
        switch (selectType) {
            case 2:
                selectInfoById(recordInfo.getJoin_gift_id());
                break;
            case 4:
                selectInfoById(recordInfo.getScope());
                break;
            case 1:
                selectInfoById(recordInfo.getPrize_id());
                break;
            case 5:
                // Delay time is matched against getMin rather than the id, because that is what
                // confirm stores. Otherwise it uses the same fallback to the first item as
                // selectInfoById.
                if (!TextUtils.isEmpty(recordInfo.getDelay_time())) {
                    boolean bitemExist = false;
                    for (int i = 0; i < selectInfos.size(); i++) {
                        if (selectInfos.get(i).getMin() == Integer.parseInt(recordInfo.getDelay_time())) {
                            bitemExist = true;
                            selectInfos.get(i).setSelect(true);
                            break;
                        }
                    }
                    if (!bitemExist) {
                        selectInfos.get(0).setSelect(true);
                    }
                } else {
                    selectInfos.get(0).setSelect(true);
                }
                break;
            case 7:

                break;
            case 6:
                selectInfoById(recordInfo.getJoin_second_gift_id());
                break;
            default:
        }
        // The adapter holds this same list object, so flags changed by the click handler show up
        // after notifyDataSetChanged.
        adapter.setNewData(selectInfos);
    }
}
