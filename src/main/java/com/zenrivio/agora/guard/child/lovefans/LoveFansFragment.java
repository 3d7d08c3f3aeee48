/*
 * Love-fans tab for one anchor. It loads the club list through its presenter, shows the first
 * club's privileges in a three-column icon grid, and offers a join button priced from that club's
 * first price entry. Data flows from loadClubInfo to the presenter and back through showClubInfo,
 * which fills clubs. The join click then reads clubs. A JoinLoveFansTeamEvent, posted by the
 * presenter after a successful join, switches the view to its joined state through updateTip.
 */
package com.zenrivio.agora.guard.child.lovefans;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.JoinClubBean;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.ui.AppConfig;
import com.zalvotix.usermanager.event.JoinLoveFansTeamEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoveFansFragment extends BaseMvpFragment<LoveFansPresenter> implements LoveFansView {

    private String anchorId;
    private List<JoinClubBean> clubs = new ArrayList<>();
    private ImageView tipImage;
    private RecyclerView powerList;
    private PowerIconAdapter powerAdapter;
    private TextView joinFansButton;

    public static LoveFansFragment newInstance(String anchorId) {
        LoveFansFragment fragment = new LoveFansFragment();
        Bundle args = new Bundle();
        args.putString("anchor_id", anchorId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_fragment_love_fans;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle arg = getArguments();
        if (arg != null) {
            anchorId = arg.getString("anchor_id");
        }
        // Saved state overrides the arguments, so the anchor id survives recreation.
        if (savedInstanceState != null) {
            anchorId = savedInstanceState.getString("anchor_id");
        }
        // Registered for the fragment's lifetime and unregistered in onDestroy, so join events
        // from the presenter reach updateTip.
        EventBus.getDefault().register(this);
        powerList = mContentView.findViewById(R.id.rv_power_icon_list);
        tipImage = mContentView.findViewById(R.id.iv_join_fans_tip);

        powerAdapter = new PowerIconAdapter(this);

        // Privilege icons are laid out in rows of three.
        powerList.setLayoutManager(new GridLayoutManager(mActivity, 3));
        powerList.setAdapter(powerAdapter);

        joinFansButton = mContentView.findViewById(R.id.tv_join_fans);
        joinFansButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always joins the first club at its first price; does nothing until showClubInfo
                // has delivered at least one club.
                if (clubs.isEmpty()) {
                    return;
                }
                mPresenter.joinClub(anchorId, clubs.get(0).getId(), clubs.get(0).getPrice_list().get(0).getId());
            }
        });
        // The club list is requested with type "1" as soon as the views are wired. Until it
        // arrives, clubs stays empty and clicks are ignored.
        mPresenter.loadClubInfo("1");
    }

    /**
     * A positive value means joined: the button is hidden and the success tip image is shown. Zero
     * or a negative value restores the button and the default tip.
     */
    public void updateTip(int open) {
        if (open > 0) {
            joinFansButton.setVisibility(View.GONE);
            tipImage.setImageResource(R.mipmap.agora_join_fans_success_team_tip);
        } else {
            joinFansButton.setVisibility(View.VISIBLE);
            tipImage.setImageResource(R.mipmap.agora_join_fans_team_tip);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJoinLoveFansTeamEvent(JoinLoveFansTeamEvent event) {
        updateTip(event.getType());
    }

    @Override
    protected LoveFansPresenter initPresenter() {
        return new LoveFansPresenterImpl(mActivity, this);
    }

    @Override
    public void showClubInfo(List<JoinClubBean> bean) {
        // Replaces the list reference outright, so the click handler sees the new data. Only the
        // first club and its first price are ever displayed or used.
        clubs = bean;
        powerAdapter.setNewData(bean.get(0).getRight_list());
        // The label is the fixed prefix followed by the first price, the user currency unit from
        // AppConfig, a slash and that price's name, all in full-width brackets. For example, price
        // 30 named m gives "（30<unit>/m）" after the prefix.
        joinFansButton.setText("加入真爱粉 （" + clubs.get(0).getPrice_list().get(0).getPrice() + AppConfig.getInstance().getUserUnit() + "/" + clubs.get(0).getPrice_list().get(0).getName() + "）");
    }

    @Override
    public CharSequence getTitle() {
        return "真爱粉";
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("anchor_id", anchorId);
    }
}
