/*
 * Shows the club tiers a user can join for one anchor, together with the chosen tier's rights and
 * price options, and sends a join request. The presenter delivers the tier list to showClubs,
 * which fills the three lists and picks a default tier. Clicks on a tier or a price update the
 * lists and the price label. The join button passes the selected tier, the selected price and a
 * join type of tier index plus 2 to the presenter. On success the presenter's event comes back
 * through EventBus into setJoinType, which relabels the button and reselects that tier.
 */
package com.zenrivio.agora.guard.child.guardknight;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.JoinClubBean;
import com.mivomex.base.ui.AppConfig;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvotix.usermanager.event.JoinLoveFansTeamEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuardKnightFragment extends BaseMvpFragment<GuardKnightPresenter> implements GuardKnightView {

    private TextView joinButton;
    private RecyclerView monthList;
    private RecyclerView guardList;
    private RecyclerView powerList;
    private GuardDetailAdapter guardDetailAdapter;
    private GuardPowerAdapter powerAdapter;
    private GuardPriceMonthAdapter priceAdapter;
    /**
     * Working lists for the currently selected tier; on each selection they are reassigned to that
     * tier's own lists, not copied.
     */
    private List<JoinClubBean.Right_listEntity> rightList = new ArrayList<>();
    private List<JoinClubBean> clubList = new ArrayList<>();
    private List<JoinClubBean.Price_listEntity> priceList = new ArrayList<>();
    private TextView priceText;

    private String anchorId;
    /**
     * Join type from the last join event, 0 until one arrives. Values of 2 and up name a tier as
     * index plus 2, and any value above 1 switches the button to the renew label.
     */
    private int joinType = 0;

    /**
     * Called from the join event. It sets the button label, stores the type and reselects the
     * matching tier; for example, type 3 selects tier index 1.
     */
    private void setJoinType(int joinType) {
        if (joinType > 1) {
            joinButton.setText("立即续费");
        } else {
            joinButton.setText("立即开通");
        }

        this.joinType = joinType;

        selectClub(this.joinType);
    }

    /**
     * Stores the anchor id in the arguments under "anchor_id", the same key read back in
     * initEventAndData and written in onSaveInstanceState.
     */
    public static GuardKnightFragment newInstance(String anchorId) {
        GuardKnightFragment paymentGuardKnightFragment = new GuardKnightFragment();

        Bundle args = new Bundle();
        args.putString("anchor_id", anchorId);
        paymentGuardKnightFragment.setArguments(args);

        return paymentGuardKnightFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_fragment_guard_knight;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            anchorId = args.getString("anchor_id");
        }

        // A saved state takes precedence over the arguments and restores the id written by
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            anchorId = savedInstanceState.getString("anchor_id");
        }

        // Registered here and unregistered in onDestroy, so join events reach this fragment only
        // while it is alive.
        EventBus.getDefault().register(this);

        guardList = mContentView.findViewById(R.id.rv_guard_list);
        monthList = mContentView.findViewById(R.id.rv_guard_month_list);
        powerList = mContentView.findViewById(R.id.rv_guard_power_list);
        joinButton = mContentView.findViewById(R.id.tv_join_guard_team);
        priceText = mContentView.findViewById(R.id.tv_need_price);
        TextView tvNeedCoin = mContentView.findViewById(R.id.tv_need_coin);
        tvNeedCoin.setText(AppConfig.getInstance().getString(R.string.agora_need_coin));

        // Tiers go in a three-column grid, price options in a horizontal row, and rights in a
        // four-column grid with nested scrolling turned off.
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 3);
        guardList.setLayoutManager(layoutManager);

        LinearLayoutManager layoutManagerMonth = new LinearLayoutManager(mActivity);
        layoutManagerMonth.setOrientation(LinearLayoutManager.HORIZONTAL);
        monthList.setLayoutManager(layoutManagerMonth);

        powerList.setLayoutManager(new GridLayoutManager(mActivity, 4));
        powerList.setNestedScrollingEnabled(false);

        guardDetailAdapter = new GuardDetailAdapter(this);
        powerAdapter = new GuardPowerAdapter();
        priceAdapter = new GuardPriceMonthAdapter();

        guardDetailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Switching tier resets the price selection to that tier's first option and shows
                // its price, or "0" when the tier has no price options.
                guardDetailAdapter.setSelectedPosition(position);
                priceList = clubList.get(position).getPrice_list();
                rightList = clubList.get(position).getRight_list();
                priceAdapter.setSelectedPosition(0);
                priceAdapter.setNewData(priceList);
                powerAdapter.setNewData(rightList);
                if (priceAdapter.getItem(0) != null) {
                    priceText.setText(priceAdapter.getItem(0).getPrice() + "");
                } else {
                    priceText.setText("0");
                }
            }
        });

        priceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                priceAdapter.setSelectedPosition(position);
                priceText.setText(priceAdapter.getItem(position).getPrice() + "");
            }
        });

        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins only when both a tier and a price option exist at their selected indexes;
                // otherwise the click does nothing. The last argument is the join type: for
                // example, tier index 1 gives 3, which returns later through the success event.
                if (guardDetailAdapter.getItem(guardDetailAdapter.getSelectedPosition()) == null) {

                } else if (priceAdapter.getItem(priceAdapter.getSelectedPosition()) == null) {

                } else {
                    mPresenter.joinClub(anchorId, guardDetailAdapter.getItem(guardDetailAdapter.getSelectedPosition()).getId(), priceAdapter.getItem(priceAdapter.getSelectedPosition()).getId(), guardDetailAdapter.getSelectedPosition() + 2);
                }

            }
        });

        guardList.setAdapter(guardDetailAdapter);
        powerList.setAdapter(powerAdapter);
        monthList.setAdapter(priceAdapter);

        // The result arrives asynchronously in showClubs, which must run before tier or price
        // clicks have data to act on.
        mPresenter.loadClubs("2");
    }

    /**
     * Maps a join type back to a tier index (type minus 2) and selects that tier with its first
     * price. Types below 2, types past the end of the list, or types pointing at a null tier leave
     * the selection unchanged.
     */
    public void selectClub(int athVip) {
        // the join type starts at 2 for the first club
        if (athVip >= 2 && clubList.size() > athVip - 2 && clubList.get(athVip - 2) != null) {
            guardDetailAdapter.setSelectedPosition(athVip - 2);
            rightList = clubList.get(athVip - 2).getRight_list();
            priceList = clubList.get(athVip - 2).getPrice_list();
            powerAdapter.setNewData(rightList);
            priceAdapter.setNewData(priceList);

            priceText.setText(priceList.get(0).getPrice() + "");
            priceAdapter.setSelectedPosition(0);
        }
    }

    @Override
    protected GuardKnightPresenter initPresenter() {
        return new GuardKnightPresenterImpl(mActivity, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because setJoinType changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJoinLoveFansTeamEvent(JoinLoveFansTeamEvent loveFansTeamEvent) {
        setJoinType(loveFansTeamEvent.getType());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("anchor_id", anchorId);
    }

    @Override
    public void showClubs(List<JoinClubBean> clubs) {
        // Starts with the first tier selected. The loop then moves the selection to each tier
        // flagged as recommended, so the last recommended tier wins. Finally, a join type received
        // before the list arrived overrides both.
        clubList = clubs;

        rightList = clubs.get(0).getRight_list();
        priceList = clubs.get(0).getPrice_list();
        powerAdapter.setNewData(rightList);
        guardDetailAdapter.setNewData(clubList);
        priceAdapter.setNewData(priceList);
        if (priceList.get(0) != null) {
            priceText.setText(priceList.get(0).getPrice() + "");
        } else {
            priceText.setText("0");
        }
        priceAdapter.setSelectedPosition(0);

        for (int i = 0; i < clubs.size(); i++) {
            if (clubs.get(i).getRecommend() == 1) {
                guardDetailAdapter.setSelectedPosition(i);
                rightList = clubs.get(i).getRight_list();
                priceList = clubs.get(i).getPrice_list();
                powerAdapter.setNewData(rightList);
                priceAdapter.setNewData(priceList);
                priceAdapter.setSelectedPosition(0);
                priceText.setText(priceList.get(0).getPrice() + "");
            }
        }

        selectClub(joinType);

        // Applies the same labelling rule as setJoinType, so the button is right even when the
        // event came before the list.
        if (joinType > 1) {
            joinButton.setText("立即续费");
        } else {
            joinButton.setText("立即开通");
        }
    }

    @Override
    public CharSequence getTitle() {
        return "守护骑士";
    }
}
