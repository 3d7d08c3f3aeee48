/*
 * Tab page that shows the anchor level progress held in a UserLevelInfo passed in through
 * newInstance. initEventAndData takes that object from the arguments, or from saved state after
 * recreation. It then binds the header, the level labels, a progress bar and two weighted bars
 * from the experience values. It also fills two fixed grids from GradeBean and PrivilegeBean lists
 * built locally. getTitle supplies the tab label to the hosting pager adapter, and
 * onSaveInstanceState writes the object back under the same key so a recreated fragment gets it
 * again.
 */
package com.seltera.userinfo.business.level;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.mvp.BasePresenter;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.zalvotix.usermanager.UserManager;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.util.BitmapUtil;
import com.seltera.userinfo.R;
import com.seltera.userinfo.business.index.UserLevelInfo;
import com.seltera.userinfo.business.level.adapter.GradeAdapter;
import com.seltera.userinfo.business.level.adapter.PrivilegeAdapter;
import com.seltera.userinfo.business.level.bean.GradeBean;
import com.seltera.userinfo.business.level.bean.PrivilegeBean;

import java.util.ArrayList;
import java.util.List;

public class GoddessLevelFragment extends BaseMvpFragment {
    private TextView currentLevelView;
    private TextView nextLevelView;

    private TextView nowExpView;
    private View nowNumberView;
    private View lessNumberView;
    private TextView upgradeTipView;
    private ProgressBar expBar;

    private RecyclerView upgradeList;
    private RecyclerView privilegeList;

    private GradeAdapter gradeAdapter;
    private PrivilegeAdapter privilegeAdapter;

    private List<GradeBean> grades = new ArrayList<>();;
    private List<PrivilegeBean> privileges = new ArrayList<>();;

    /**
     * This is the only path that sets the arguments. If the fragment is created any other way,
     * user stays null and initEventAndData throws at its first getter call.
     */
    public static GoddessLevelFragment newInstance(UserLevelInfo user) {
        GoddessLevelFragment fragment = new GoddessLevelFragment();
        Bundle args = new Bundle();
        args.putSerializable(ConfigStrings.getString(""), user);
        fragment.setArguments(args);
        return fragment;
    }

    private UserLevelInfo user;

    private CircleImageView headView;

    private TextView nameView;
    private TextView userGradeView;

    private RelativeLayout levelLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_fragment_user_level;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            user = (UserLevelInfo) getArguments().getSerializable(ConfigStrings.getString(""));
        }
        // When both exist, saved state takes precedence over the arguments.
        if (savedInstanceState != null) {
            user = (UserLevelInfo) savedInstanceState.getSerializable(ConfigStrings.getString(""));
        }
        headView = (CircleImageView) mContentView.findViewById(R.id.civ_head);
        // The avatar comes from the signed-in user held by UserManager, not from the passed
        // UserLevelInfo.
        ImageLoader.loadImageForFragment(this, UserManager.getInstance(mActivity).getUser().getAvatar(), headView);

        userGradeView = (TextView) mContentView.findViewById(R.id.tv_user_grade);
        currentLevelView = (TextView) mContentView.findViewById(R.id.tv_current_level);

        nextLevelView = (TextView) mContentView.findViewById(R.id.tv_next_level);
        nameView = (TextView) mContentView.findViewById(R.id.tv_name);

        levelLayout = (RelativeLayout) mContentView.findViewById(R.id.rl_level);

        nowExpView = (TextView) mContentView.findViewById(R.id.tv_now_exp);
        nowNumberView = mContentView.findViewById(R.id.view_now_number);
        lessNumberView = mContentView.findViewById(R.id.view_less_number);
        upgradeTipView = (TextView) mContentView.findViewById(R.id.tv_upgrade_tip);

        nameView.setText(user.getNickname());
        userGradeView.setText(user.getAnchor_grade()+"");
        // The background is picked from the user grade, while the labels below use the anchor
        // grade.
        levelLayout.setBackgroundResource(BitmapUtil.getLevelBackground(user.getUser_grade(),true));

        // This is the experience still needed for the next level. For example, level exp 1000 and
        // current exp 300 give 700, which appears in the next-level text and is used as a bar
        // weight below.
        int lessExp = user.getAnchor_level_exp() - user.getAnchor_current_exp();
        currentLevelView.setText(ConfigStrings.getString("") + user.getAnchor_grade());
        // The next level shown is the current anchor grade plus one; for example, grade 4 shows 5.
        nextLevelView.setText(ConfigStrings.getString("") + (user.getAnchor_grade() + 1) + ConfigStrings.getString("") + lessExp + ConfigStrings.getString(""));

        expBar = (ProgressBar) mContentView.findViewById(R.id.progress_bar_exp);
        // Max and progress use the same scale, so the filled fraction is current exp over level
        // exp: 300 of 1000 fills 30%.
        expBar.setMax(user.getAnchor_level_exp());
        expBar.setProgress(user.getAnchor_current_exp());

        upgradeTipView.setText("");
        // The two views split their parent's width in proportion to current and missing
        // experience: with weights 300 and 700, the current part takes 30% of the width. A width
        // of 0 lets the weight alone decide the size, and these LinearLayout params only take
        // effect if the parent is a LinearLayout.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, user.getAnchor_current_exp());
        nowNumberView.setLayoutParams(params1);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, lessExp);
        lessNumberView.setLayoutParams(params2);
        nowExpView.setText(user.getAnchor_current_exp() + "");

        upgradeList = (RecyclerView) mContentView.findViewById(R.id.rv_upgrade);
        privilegeList = (RecyclerView) mContentView.findViewById(R.id.rv_privilege);
        // The content is fixed: four grade entries and three privilege entries built from local
        // images and ConfigStrings text. Each run of this method appends them to the field lists.
        grades.add(new GradeBean(R.mipmap.userinfo_userlv_up_no1, ConfigStrings.getString("")));
        grades.add(new GradeBean(R.mipmap.userinfo_userlv_up_no2, ConfigStrings.getString("")));
        grades.add(new GradeBean(R.mipmap.userinfo_anchor_up_no3, ConfigStrings.getString("")));
        grades.add(new GradeBean(R.mipmap.userinfo_anchor_up_no4, ConfigStrings.getString("")));
        privileges.add(new PrivilegeBean(R.mipmap.userinfo_anchorlv_tq_paixu, ConfigStrings.getString(""), ConfigStrings.getString("")));
        privileges.add(new PrivilegeBean(R.mipmap.userinfo_anchor_tq_card, ConfigStrings.getString(""), ConfigStrings.getString("")));
        privileges.add(new PrivilegeBean(R.mipmap.userinfo_userlv_tq_more, ConfigStrings.getString(""), ConfigStrings.getString("")));

        gradeAdapter = new GradeAdapter();
        gradeAdapter.addData(grades);

        // Two columns lay the four grade entries out as two rows. Vertical scrolling is turned
        // off, so the grid shows the rows in place rather than scrolling them.
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        upgradeList.setLayoutManager(layoutManager);
        upgradeList.setAdapter(gradeAdapter);

        privilegeAdapter = new PrivilegeAdapter();
        privilegeAdapter.addData(privileges);
        // Three columns put all three privileges on one row, with vertical scrolling turned off
        // here as well.
        GridLayoutManager layoutManager1 = new GridLayoutManager(mActivity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        privilegeList.setLayoutManager(layoutManager1);
        privilegeList.setAdapter(privilegeAdapter);
    }

    @Override
    public String getTitle() {
        return ConfigStrings.getString("");
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The object is stored under the same key that initEventAndData reads when
        // savedInstanceState is present.
        outState.putSerializable(ConfigStrings.getString(""), user);
    }
}
