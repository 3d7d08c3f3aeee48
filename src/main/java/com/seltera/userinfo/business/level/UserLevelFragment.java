/*
 * Shows the current user's level page. It takes a UserLevelInfo from the fragment arguments or
 * from saved state and fills the header with name, grade, experience progress and a two-part
 * experience row. It then builds two fixed grids, one of upgrade tips and one of privileges.
 * Tapping privileges 0 to 4 fills a shared frames list and opens a LevelUpgradeDialog for that
 * privilege, after cancelling any dialog opened before. The avatar comes from UserManager's
 * current user, not from UserLevelInfo, and onSaveInstanceState writes userInfo back for
 * recreation.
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
import com.mivomex.base.ui.AppConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.seltera.userinfo.constant.FrameType;

import java.util.ArrayList;
import java.util.List;

//用户等级
public class UserLevelFragment extends BaseMvpFragment {

    /**
     * Assigned in initEventAndData before any view is filled, and every later read dereferences
     * it, so the fragment needs either newInstance arguments or saved state to hold a value.
     */
    private UserLevelInfo userInfo;
    private CircleImageView avatarView;
    private TextView userGradeText;
    private TextView currentLevelText;
    private TextView nextLevelText;
    private TextView nameText;
    private RelativeLayout levelLayout;
    private ProgressBar expProgressBar;
    private TextView nowExpText;  //当前等级经验
    /**
     * The two views below get zero width and a weight each (current exp and remaining exp), so
     * together they split their row in proportion to progress.
     */
    private View nowNumberView;
    private View lessNumberView;

    private RecyclerView upgradeList;
    private RecyclerView privilegeList;

    private GradeAdapter gradeAdapter;
    private PrivilegeAdapter privilegeAdapter;

    /**
     * Both lists are filled once in initEventAndData and handed to their adapters; item order
     * fixes adapter positions.
     */
    private List<GradeBean> grades = new ArrayList<>();
    private List<PrivilegeBean> privileges = new ArrayList<>();

    /**
     * The last dialog opened from the privilege grid, kept so the next tap can cancel it first.
     */
    private LevelUpgradeDialog levelDialog;

    /**
     * Frame types for the dialog being opened; the same list object is reused and refilled on
     * every privilege tap.
     */
    private List<FrameType> frames = new ArrayList<>();

    /**
     * Stores userInfo as a Serializable argument so the system can rebuild the fragment with it;
     * initEventAndData reads it back under the same ConfigStrings call.
     */
    public static UserLevelFragment newInstance(UserLevelInfo userInfo) {
        UserLevelFragment fragment = new UserLevelFragment();

        Bundle args = new Bundle();
        args.putSerializable(ConfigStrings.getString(""), userInfo);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_fragment_user_level;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Arguments are read first and saved state second, so when both exist the saved copy wins.
        if (getArguments() != null) {
            userInfo = (UserLevelInfo) getArguments().getSerializable(ConfigStrings.getString(""));
        }
        if (savedInstanceState != null) {
            userInfo = (UserLevelInfo) savedInstanceState.getSerializable(ConfigStrings.getString(""));
        }
        TextView consumeTipText = mContentView.findViewById(R.id.tv_upgrade_tip);
        consumeTipText.setText(AppConfig.getInstance().getString2(R.string.usermodule_consume_info));

        avatarView = mContentView.findViewById(R.id.civ_head);
        avatarView = mContentView.findViewById(R.id.civ_head);
        // The avatar is loaded from the logged-in user held by UserManager, independent of the
        // userInfo passed in.
        ImageLoader.loadImageForFragment(this, UserManager.getInstance(mActivity).getUserInfo().getAvatar(), avatarView);
        userGradeText = mContentView.findViewById(R.id.tv_user_grade);
        currentLevelText = mContentView.findViewById(R.id.tv_current_level);
        nextLevelText = mContentView.findViewById(R.id.tv_next_level);
        nameText = mContentView.findViewById(R.id.tv_name);
        levelLayout = mContentView.findViewById(R.id.rl_level);
        nowExpText = mContentView.findViewById(R.id.tv_now_exp);
        nowNumberView = mContentView.findViewById(R.id.view_now_number);
        lessNumberView = mContentView.findViewById(R.id.view_less_number);

        nameText.setText(userInfo.getNickname());
        // Concatenating with "" turns the int into a String; passing a bare int to setText would
        // be taken as a string resource id.
        userGradeText.setText(""+userInfo.getUser_grade());
        levelLayout.setBackgroundResource(BitmapUtil.getLevelBackgroundRes(userInfo.getUser_grade(), false));

        // Experience still needed for the next grade, e.g. level exp 1000 and current exp 300 give
        // lessExp 700.
        int lessExp = userInfo.getUser_level_exp() - userInfo.getUser_current_exp(); //还需要多少经验升级
        currentLevelText.setText(ConfigStrings.getString("") + userInfo.getUser_grade());
        // The next grade shown is always the current grade plus one, followed by lessExp from
        // above.
        nextLevelText.setText(ConfigStrings.getString("") + (userInfo.getUser_grade() + 1) + ConfigStrings.getString("") + lessExp + ConfigStrings.getString(""));
        expProgressBar = mContentView.findViewById(R.id.progress_bar_exp);
        // Max is the full exp of the level and progress the current exp, so the example fills 300
        // of 1000, about 30 percent.
        expProgressBar.setMax(userInfo.getUser_level_exp());
        expProgressBar.setProgress(userInfo.getUser_current_exp());

        // Width 0 with a weight lets the parent LinearLayout share space by weight: with 300 and
        // 700 the now view takes 30 percent and the less view 70 percent.
        LinearLayout.LayoutParams nowLp = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,userInfo.getUser_current_exp());
        nowNumberView.setLayoutParams(nowLp);
        LinearLayout.LayoutParams lessLp = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,lessExp);
        lessNumberView.setLayoutParams(lessLp);
        nowExpText.setText(""+userInfo.getUser_current_exp());

        upgradeList = mContentView.findViewById(R.id.rv_upgrade);
        privilegeList = mContentView.findViewById(R.id.rv_privilege);

        // Four fixed grade tips in a two-column grid, giving two rows.
        grades.add(new GradeBean(R.mipmap.userinfo_userlv_up_no1,ConfigStrings.getString("")));
        grades.add(new GradeBean(R.mipmap.userinfo_userlv_up_no2,ConfigStrings.getString("")));
        grades.add(new GradeBean(R.mipmap.userinfo_userlv_up_no3,ConfigStrings.getString("")));
        grades.add(new GradeBean(R.mipmap.userinfo_userlv_up_no4,ConfigStrings.getString("")));

        // Six fixed privileges; their order must match the switch in the click listener, which
        // picks frames by adapter position.
        privileges.add(new PrivilegeBean(R.mipmap.userinfo_userlv_tq_entry, ConfigStrings.getString(""),ConfigStrings.getString("")));
        privileges.add(new PrivilegeBean(R.mipmap.userinfo_userlv_tq_card, ConfigStrings.getString(""),ConfigStrings.getString("")));
        privileges.add(new PrivilegeBean(R.mipmap.userinfo_userlv_tq_set, ConfigStrings.getString(""),ConfigStrings.getString("")));
        privileges.add(new PrivilegeBean(R.mipmap.userinfo_userlv_tq_head, ConfigStrings.getString(""),ConfigStrings.getString("")));
        privileges.add(new PrivilegeBean(R.mipmap.userinfo_userlv_tq_chat, ConfigStrings.getString(""),ConfigStrings.getString("")));
        privileges.add(new PrivilegeBean(R.mipmap.userinfo_userlv_tq_more, ConfigStrings.getString(""),ConfigStrings.getString("")));

        gradeAdapter = new GradeAdapter();
        gradeAdapter.addData(grades);
        // Vertical scrolling is turned off, so the grid never scrolls by itself and moves only
        // with the layout around it.
        GridLayoutManager gradeLayoutManager = new GridLayoutManager(mActivity, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        upgradeList.setLayoutManager(gradeLayoutManager);
        upgradeList.setAdapter(gradeAdapter);

        privilegeAdapter = new PrivilegeAdapter();
        privilegeAdapter.addData(privileges);
        privilegeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The old dialog is cancelled before frames is cleared, because that dialog was
                // given the same list object now being emptied and refilled.
                if (levelDialog != null) {
                    levelDialog.cancel();
                }
                frames.clear();
                // Position is the index in privileges; position 5 matches no case, so tapping it
                // only cancels the previous dialog and leaves frames empty.
                switch (position) {
                    case 0: //进场特权
                        // Seven entry frames, from grades 1 to 5 up to 31 to 35, shown with the
                        // entry icon.
                        frames.add(FrameType.ENTER_1_5);
                        frames.add(FrameType.ENTER_6_10);
                        frames.add(FrameType.ENTER_11_15);
                        frames.add(FrameType.ENTER_16_20);
                        frames.add(FrameType.ENTER_21_25);
                        frames.add(FrameType.ENTER_26_30);
                        frames.add(FrameType.ENTER_31_35);
                        levelDialog = new LevelUpgradeDialog(mActivity, frames,R.mipmap.userinfo_userlv_tq_entry,ConfigStrings.getString(""),ConfigStrings.getString(""),ConfigStrings.getString(""));
                        levelDialog.show();
                        break;
                    case 1: //等级卡特权
                        // Seven level-card frames covering the same grade bands as the entry
                        // privilege.
                        frames.add(FrameType.LEVEL_1_5);
                        frames.add(FrameType.LEVEL_6_10);
                        frames.add(FrameType.LEVEL_11_15);
                        frames.add(FrameType.LEVEL_16_20);
                        frames.add(FrameType.LEVEL_21_25);
                        frames.add(FrameType.LEVEL_26_30);
                        frames.add(FrameType.LEVEL_31_35);
                        levelDialog = new LevelUpgradeDialog(mActivity, frames,R.mipmap.userinfo_userlv_tq_card,ConfigStrings.getString(""),ConfigStrings.getString(""),ConfigStrings.getString(""));
                        levelDialog.show();
                        break;
                    case 2: //坐骑特权
                        // Six mount frames, stopping at the 26 to 30 band.
                        frames.add(FrameType.MOUNT_1_5);
                        frames.add(FrameType.MOUNT_6_10);
                        frames.add(FrameType.MOUNT_11_15);
                        frames.add(FrameType.MOUNT_16_20);
                        frames.add(FrameType.MOUNT_21_25);
                        frames.add(FrameType.MOUNT_26_30);
                        levelDialog = new LevelUpgradeDialog(mActivity, frames,R.mipmap.userinfo_userlv_tq_set,ConfigStrings.getString(""),ConfigStrings.getString(""),ConfigStrings.getString(""));
                        levelDialog.show();
                        break;
                    case 3: //用户头像特权
                        // Seven head-frame bands from 1 to 5 up to 31 to 35.
                        frames.add(FrameType.HEAD_FRAME_1_5);
                        frames.add(FrameType.HEAD_FRAME_6_10);
                        frames.add(FrameType.HEAD_FRAME_11_15);
                        frames.add(FrameType.HEAD_FRAME_16_20);
                        frames.add(FrameType.HEAD_FRAME_21_25);
                        frames.add(FrameType.HEAD_FRAME_26_30);
                        frames.add(FrameType.HEAD_FRAME_31_35);
                        levelDialog = new LevelUpgradeDialog(mActivity, frames,R.mipmap.userinfo_userlv_tq_head,ConfigStrings.getString(""),ConfigStrings.getString(""),ConfigStrings.getString(""));
                        levelDialog.show();
                        break;
                    case 4: //消息气泡特权
                        // Five chat-bubble bands starting at 11 to 15, so grades below 11 have no
                        // entry in this dialog.
                        frames.add(FrameType.CHAT_FRAME_11_15);
                        frames.add(FrameType.CHAT_FRAME_16_20);
                        frames.add(FrameType.CHAT_FRAME_21_25);
                        frames.add(FrameType.CHAT_FRAME_26_30);
                        frames.add(FrameType.CHAT_FRAME_31_35);
                        levelDialog = new LevelUpgradeDialog(mActivity, frames,R.mipmap.userinfo_userlv_tq_chat,ConfigStrings.getString(""),ConfigStrings.getString(""),ConfigStrings.getString(""));
                        levelDialog.show();
                        break;
                }
            }
        });

        // Three columns place the six privileges in two rows, again with scrolling turned off.
        GridLayoutManager privilegeLayoutManager = new GridLayoutManager(mActivity, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        privilegeList.setLayoutManager(privilegeLayoutManager);
        privilegeList.setAdapter(privilegeAdapter);
    }

    @Override
    public String getTitle() {
        return ConfigStrings.getString("");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ConfigStrings.getString(""), userInfo);
    }
}
