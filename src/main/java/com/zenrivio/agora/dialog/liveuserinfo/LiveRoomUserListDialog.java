/*
 * Bottom-anchored dialog that pages through live-room user lists in a ViewPager under a tab strip.
 * newInstance packs the record id, anchor id, room id and the anchor and manager flags into
 * arguments. initEventAndData reads them, lets saved state override them when present, and then
 * initView builds the list fragments and chooses by role which become pages. Every fragment's
 * callback dismisses this dialog, and onSaveInstanceState writes the same keys back so the
 * role-based page set can be rebuilt after recreation.
 */
package com.zenrivio.agora.dialog.liveuserinfo;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenrivio.agora.R;
import com.zenrivio.agora.dialog.liveuserinfo.listfragment.LiveRoomBlackListFragment;
import com.zenrivio.agora.dialog.liveuserinfo.listfragment.LiveRoomManagerListFragment;
import com.zenrivio.agora.dialog.liveuserinfo.listfragment.LiveRoomOnLineUserListFragment;
import com.zenrivio.agora.dialog.liveuserinfo.listfragment.LiveRoomRankListFragment;
import com.zenrivio.agora.dialog.liveuserinfo.listfragment.LiveRoomUserListFragment;
import com.mivomex.base.mvp.BaseDialog;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.mvp.BasePresenter;
import com.sollanor.tool.DeviceUtils;
import com.valmedor.uikit.PagerSlidingTabStripUser;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 直播间用户列表dialog
 */

public class LiveRoomUserListDialog extends BaseDialog implements View.OnClickListener {

    private String recordId;
    private String anchorId;
    private boolean isAnchor;
    private String roomId;
    private boolean isManager;

    private PagerSlidingTabStripUser tabStrip;
    private ViewPager viewPager;
    /**
     * Created once per instance and filled by initView; TabAdapter keeps a reference to this same
     * list.
     */
    private ArrayList<BaseMvpFragment> fragmentList;
    private TabAdapter pagerAdapter;


    private LiveRoomRankListFragment rankFragment;
    private LiveRoomOnLineUserListFragment onlineFragment;
    private LiveRoomManagerListFragment managerFragment;
    private LiveRoomUserListFragment userFragment;
    private LiveRoomBlackListFragment blackListFragment;

    private void initView() {
        tabStrip = mRootView.findViewById(R.id.tab_view);
        viewPager = mRootView.findViewById(R.id.view_pager);
        if (fragmentList == null) {
            fragmentList = new ArrayList<>();
        }
        // All five fragments are built whatever the role; only those added to fragmentList below
        // become pages.
        rankFragment = LiveRoomRankListFragment.newInstance(anchorId, recordId, isAnchor, roomId, isManager);
        onlineFragment = LiveRoomOnLineUserListFragment.newInstance(recordId, 1, isAnchor, roomId, isManager, anchorId);
        managerFragment = LiveRoomManagerListFragment.newInstance(recordId, roomId);
        userFragment = LiveRoomUserListFragment.newInstance(recordId, 2, isAnchor, roomId, isManager);
        blackListFragment = LiveRoomBlackListFragment.newInstance(recordId, 3, isAnchor, roomId, isManager);


        // getPageTitle returns these titles, so the tab strip labels come from these strings.
        rankFragment.setTitle("日榜");
        onlineFragment.setTitle("在线观众");
        managerFragment.setTitle("管理员");
        userFragment.setTitle("禁言列表");
        blackListFragment.setTitle("黑名单");
        // Each list reports through its own callback type, close or change, and every handler
        // simply dismisses the dialog.
        rankFragment.setListener(new LiveRoomRankListFragment.RankListCallback() {
            @Override
            public void onClose() {
                dismiss();
            }
        });
        onlineFragment.setListener(new LiveRoomUserListFragment.UserListCallback() {
            @Override
            public void onClose() {
                dismiss();
            }
        });
        managerFragment.setListener(new LiveRoomManagerListFragment.ManagerListChangedListener() {
            @Override
            public void onChanged() {
                dismiss();
            }
        });
        userFragment.setListener(new LiveRoomUserListFragment.UserListCallback() {
            @Override
            public void onClose() {
                dismiss();
            }
        });
        blackListFragment.setListener(new LiveRoomBlackListFragment.BlackListChangedListener() {
            @Override
            public void onChanged() {
                dismiss();
            }
        });


        // Rank and online lists are always the first two pages. A viewer with neither flag gets
        // those two; a manager who is not the anchor gets three (rank, online, mute list); an
        // anchor who is not a manager gets five (rank, online, manager, mute list, blacklist).
        fragmentList.add(rankFragment);
        fragmentList.add(onlineFragment);
        if (isManager) {
            fragmentList.add(userFragment);
        }
        if (isAnchor) {
            fragmentList.add(managerFragment);
            fragmentList.add(userFragment);
            fragmentList.add(blackListFragment);
        }
        // The child fragment manager ties the pages to this dialog's lifecycle rather than to the
        // hosting activity's.
        pagerAdapter = new TabAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setIndicatorRound(DeviceUtils.dpToPx(getContext(), 2.0F));
        // Using the page count as the limit keeps every page alive off-screen, so swiping never
        // destroys a list; for an anchor that means five pages held at once.
        viewPager.setOffscreenPageLimit(fragmentList.size());

    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected float getLayoutWidth() {
        return 1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_liveroom_userlist;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Arguments from newInstance are read first; saved state, when present, overwrites each
        // field with what onSaveInstanceState stored under the same keys.
        if (getArguments() != null) {
            recordId = getArguments().getString("live_room_record_id");
            anchorId = getArguments().getString("live_room_anchor_id");
            isAnchor = getArguments().getBoolean("live_room_is_anchor");
            roomId = getArguments().getString("live_room_id");
            isManager = getArguments().getBoolean("live_room_is_manager");
        }
        if (savedInstanceState != null) {
            recordId = savedInstanceState.getString("live_room_record_id");
            anchorId = savedInstanceState.getString("live_room_anchor_id");
            isAnchor = savedInstanceState.getBoolean("live_room_is_anchor");
            roomId = savedInstanceState.getString("live_room_id");
            isManager = savedInstanceState.getBoolean("live_room_is_manager");
        }
        // initView must come after the flags are loaded, because they decide which pages exist.
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Use this instead of the constructor: the fields are filled only from arguments or saved
     * state, so a dialog built with new and no arguments has null ids and both flags false.
     */
    public static LiveRoomUserListDialog newInstance(String recordId, String anchorId, boolean isAnchor, String roomId, boolean isManager) {
        Bundle bundle = new Bundle();
        bundle.putString("live_room_record_id", recordId);
        bundle.putString("live_room_anchor_id", anchorId);
        bundle.putBoolean("live_room_is_anchor", isAnchor);
        bundle.putString("live_room_id", roomId);
        bundle.putBoolean("live_room_is_manager", isManager);
        LiveRoomUserListDialog liveRoomUserListDialog = new LiveRoomUserListDialog();
        liveRoomUserListDialog.setArguments(bundle);
        return liveRoomUserListDialog;
    }

    /**
     * Serves pages straight from the given list; getItem returns the prebuilt fragment at that
     * index instead of creating one.
     */
    public class TabAdapter extends FragmentPagerAdapter {
        private List<BaseMvpFragment> fragments;

        public TabAdapter(FragmentManager fm, List<BaseMvpFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of a NullPointerException.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragments.get(position).getTitle();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones newInstance writes and initEventAndData reads.
        outState.putString("live_room_record_id", recordId);
        outState.putString("live_room_anchor_id", anchorId);
        outState.putBoolean("live_room_is_anchor", isAnchor);
        outState.putString("live_room_id", roomId);
        outState.putBoolean("live_room_is_manager", isManager);
    }

}
