/*
 * Builds the invite-PK page as a ViewPager of two AnchorAppointPkListFragment tabs, created with
 * list types 1 and 2, under a tab strip. Both fragments report a successful invite the same way,
 * closing the wait dialog and opening the activity's match dialog, while the back button returns
 * to the send page. TabAdapter serves the shared fragments list to the pager.
 */
package com.zenrivio.agora.business.live.liveroom.pk.view.dialog2;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenrivio.agora.R;
import com.zenrivio.agora.business.live.liveroom.pk.view.PKArenaActivity;
import com.zenrivio.agora.business.live.liveroom.pk.view.dialog.AnchorAppointPkListFragment;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.mvp.BaseMvpPresenter;
import com.sollanor.tool.DeviceUtils;
import com.valmedor.uikit.PagerSlidingTabStripUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 邀请pk
 */

public class AppointPkPresenter extends BaseMvpPresenter<PKArenaActivity> {

    private PagerSlidingTabStripUser tabStrip;
    private ViewPager viewPager;

    private AnchorAppointPkListFragment allAnchorFragment;
    private AnchorAppointPkListFragment teamAnchorFragment;
    private ArrayList<BaseMvpFragment> fragments;
    private TabAdapter tabAdapter;


    public AppointPkPresenter(PKArenaActivity activity, ViewGroup parentView) {
        super(activity, parentView);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_pk_appoint;
    }


    @Override
    protected void initView() {


        tabStrip = rootView.findViewById(R.id.tab_view);
        viewPager = rootView.findViewById(R.id.view_pager);
        // The list is reused and cleared, so calling initView again rebuilds exactly two pages
        // rather than adding more.
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        fragments.clear();

        allAnchorFragment = AnchorAppointPkListFragment.newInstance(1);
        allAnchorFragment.setTitle("所有主播");

        // On a successful invite, the wait dialog is closed before the match dialog for the
        // invited uid and channel is shown.
        allAnchorFragment.setInviteListener(new AnchorAppointPkListFragment.OnInviteListener() {
            @Override
            public void onInviteSuccess(String uid, String channelId) {
                ((PKArenaActivity)activity).hideWaitDialog();
                ((PKArenaActivity)activity).showMatchDialog(uid,channelId,"指定PK",0);
            }
        });
        rootView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PKArenaActivity)activity).hideWaitDialog();
                ((PKArenaActivity)activity).showSendPage();
            }
        });
        teamAnchorFragment = AnchorAppointPkListFragment.newInstance(2);
        teamAnchorFragment.setTitle("战队主播");
        teamAnchorFragment.setInviteListener(new AnchorAppointPkListFragment.OnInviteListener() {
            @Override
            public void onInviteSuccess(String uid, String channelId) {
                ((PKArenaActivity)activity).hideWaitDialog();
                ((PKArenaActivity)activity).showMatchDialog(uid,channelId,"指定PK",0);
            }
        });

        rootView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PKArenaActivity)activity).hideWaitDialog();
                ((PKArenaActivity)activity).showSendPage();
            }
        });
        fragments.add(allAnchorFragment);
        fragments.add(teamAnchorFragment);


        // The pages are added through the activity's fragment manager, and the adapter reads the
        // same fragments list built above.
        tabAdapter = new TabAdapter(activity.getSupportFragmentManager(), fragments);
        viewPager.setAdapter(tabAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setIndicatorRound(DeviceUtils.dpToPx(activity, 2.0F));
        // The offscreen limit equals the page count, so both lists stay alive and keep their state
        // while switching tabs.
        viewPager.setOffscreenPageLimit(fragments.size());

    }


    /**
     * Pager adapter that serves pages straight from the list passed in, holding that list itself
     * rather than a copy.
     */
    public static class TabAdapter extends FragmentPagerAdapter {
        private List<BaseMvpFragment> pages;

        public TabAdapter(FragmentManager fm, List<BaseMvpFragment> pages) {
            super(fm);
            this.pages = pages;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of failing.
            return pages == null ? 0 : pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles come from each fragment's setTitle value, so tab order follows the list
            // order.
            return pages.get(position).getTitle();
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }
    }


}
