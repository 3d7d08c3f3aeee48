/*
 * Shows a daily sign-in grid and, when enabled, a horizontal row of continuous-sign rewards, both
 * filled from a SignInfoBean that the presenter delivers through showSignInfo. The presenter is
 * created in initPresenter and started in initEventAndData, and onResume asks it to refresh
 * whenever the fragment is resumed or unhidden while visible. Tapping a tile opens a detail
 * activity with the raw data and status lists. Tapping a tile's child view collects that entry's
 * rewards and calls signIn with type 1, 2 or 3. The presenter answers through onSignSuccess, which
 * marks the tile as status 3 and opens a screen listing the collected rewards.
 */
package com.cydalin.pay.welfare.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.AppContext;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cydalin.pay.R;
import com.cydalin.pay.bean.SignGiftBean;
import com.cydalin.pay.bean.SignGiftInfo;
import com.cydalin.pay.bean.SignInfoBean;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.UserManager;
import com.valmedor.uikit.loading.LoadingView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SignInFragment extends BaseMvpFragment<SignContract> implements SignView {

    private LoadingView loadingView;

    private TextView signInfo;

    private TextView nextSignInfo;

    private RecyclerView giftList;

    private TextView continuousTip;

    private RecyclerView continuousGiftList;

    /**
     * Tile models for the daily grid, rebuilt in showSignInfo and handed to signAdapter;
     * onSignSuccess updates them by adapter position, so their order must match defaultDatalist
     * and signStatusList.
     */
    private List<SignGiftBean> signGifts = new ArrayList<>();

    private List<SignGiftBean> continuousGifts = new ArrayList<>();

    /**
     * Raw daily entries from the last SignInfoBean; the click handlers index this list with
     * adapter positions, so it must stay aligned with signGifts.
     */
    private List<SignInfoBean.DefaultDatalistBean> defaultDatalist = new ArrayList<>();

    private List<SignInfoBean.ContinuousDatalistBean> continuousDatalist = new ArrayList<>();

    /**
     * Rewards of the continuous entry last tapped for claiming; it is filled before signIn(3, ...)
     * so that onSignSuccess can pass it to the rewards screen.
     */
    private List<SignGiftInfo> continuousGiftInfos = new ArrayList<>();

    /**
     * Per-day status codes from the bean: a child click on a tile with 1 signs in directly, and
     * one with 2 opens the retroactive dialog.
     */
    private List<Integer> signStatusList = new ArrayList<>();

    private List<Integer> continuousCheckList = new ArrayList<>();

    private SignInAdapter signAdapter;

    private ContinuousSignAdapter continuousAdapter;

    /**
     * Created on the first status-2 tap and reused for later taps.
     */
    private RetroactiveDialog retroactiveDialog;

    /**
     * Starts true so that the first onResume triggers a refresh; onHiddenChanged keeps it in step,
     * so a hidden fragment does not refresh when its activity resumes.
     */
    private boolean isVisibleToUser = true;

    /**
     * Rewards of the daily entry last tapped; rebuilt on every child click before any signIn, so
     * onSignSuccess sends the list that matches the tile.
     */
    private List<SignGiftInfo> signGiftInfos;

    public SignInFragment() {
        signGiftInfos = new ArrayList<>();
    }

    @Override
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopLoading();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isVisibleToUser = !hidden;
        if (isVisibleToUser) {
            mPresenter.onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisibleToUser) {
            mPresenter.onResume();
        }
    }

    @Override
    public void showInitLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
        loadingView.startLoading();
    }

    @Override
    public String getTitle() {
        return ConfigStrings.getString("");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pay_fragment_sign_in;
    }

    @Override
    protected SignContract initPresenter() {
        return new SignPresenter(mActivity,this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        loadingView = mContentView.findViewById(R.id.loading_init);

        signInfo = mContentView.findViewById(R.id.tv_sign_info);
        nextSignInfo = mContentView.findViewById(R.id.tv_next_sign_info);
        giftList = mContentView.findViewById(R.id.rv_sign_gift);

        continuousTip = mContentView.findViewById(R.id.tv_continuous_tip);
        continuousGiftList = mContentView.findViewById(R.id.rv_continuous_sign_gift);

        mPresenter.init();
        signAdapter = new SignInAdapter(this);

        // Four columns: for example, seven daily entries fill one row of four and one of three.
        giftList.setLayoutManager(new GridLayoutManager(mActivity, 4));
        giftList.setAdapter(signAdapter);
        // Opens the daily detail screen with the tapped position and the full entry and status
        // lists, so that screen can show any day, not only the tapped one.
        signAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SignGiftBean item = signAdapter.getItem(position);
                if (item ==null){
                    return;
                }
                Intent intent = new Intent(mActivity, ShowSignInGiftActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt(ConfigStrings.getString(""), position);
                bundle.putSerializable(ConfigStrings.getString(""), (Serializable)defaultDatalist);
                bundle.putSerializable(ConfigStrings.getString(""), (Serializable)signStatusList);
                // With FLAG_ACTIVITY_CLEAR_TOP, an instance of the detail activity already in the
                // task has the activities above it cleared instead of being stacked again.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtras(bundle);
                mActivity.startActivity(intent);
            }
        });
        signAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            // The reward list is rebuilt for every child view, whatever its id, but a sign-in
            // request is made only for the two sign-in views.
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                signGiftInfos.clear();
                List<SignInfoBean.DefaultDatalistBean.RewardListBean._$1Bean> defaultDatalists;
                // When isMiZuVip() is true, the rewards come from get_$2(); otherwise they come
                // from get_$1().
                if (UserManager.getInstance(mActivity).getUserInfo().isMiZuVip()) {
                    defaultDatalists = defaultDatalist.get(position).getReward_list().get_$2();
                } else {
                    defaultDatalists = defaultDatalist.get(position).getReward_list().get_$1();
                }
                for (int i = 0; i < defaultDatalists.size(); i++) {
                    signGiftInfos.add(new SignGiftInfo(defaultDatalists.get(i).getIcon(), defaultDatalists.get(i).getTitle(), defaultDatalists.get(i).getNum()));
                }
                if (id == R.id.tv_sign_in || id == R.id.iv_sign_in) {
                    // Status 1 signs in at once with type 1. Status 2 goes through the retroactive
                    // dialog. Any other status does nothing.
                    if (signStatusList.get(position) == 1) {
                        mPresenter.signIn(1, defaultDatalist.get(position).getSign_id(), position);
                    } else if (signStatusList.get(position) == 2) {
                        if (retroactiveDialog == null) {
                            retroactiveDialog = new RetroactiveDialog(mActivity);
                        }
                        if (!retroactiveDialog.isShowing()) {
                            retroactiveDialog.show();
                            // The listeners are set again each time the dialog is shown, so the
                            // button uses the position of the tile tapped this time and not the
                            // position from an earlier tap.
                            retroactiveDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    retroactiveDialog.dismiss();
                                }
                            });
                            retroactiveDialog.findViewById(R.id.btn_retroactive).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    retroactiveDialog.dismiss();

                                    // Non-VIP users are routed to another screen with the int
                                    // extras 7 and 0 and no sign-in is made; VIP users sign in
                                    // with type 2.
                                    if (!UserManager.getInstance(mActivity).getUserInfo().isMiZuVip()) {
                                        RouteBuilder careForm = Router.getInstance().build(ConfigStrings.getString(""));
                                        careForm.withInt(ConfigStrings.getString(""), 7);
                                        careForm.withInt(ConfigStrings.getString(""), 0);
                                        careForm.navigation(mActivity);

                                    } else {

                                        mPresenter.signIn(2, defaultDatalist.get(position).getSign_id(), position);
                                    }
                                }
                            });
                        }
                    }
                }

            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        // The continuous row and its tip are shown only when getOpenContinuous() returns exactly
        // 1. The adapter is attached in both cases, so showSignInfo can always fill it.
        if (AppContext.getInstance().getAppInitData().getOpenContinuous() != 1) {
            continuousGiftList.setVisibility(View.GONE);
            continuousTip.setVisibility(View.GONE);
        } else {
            continuousGiftList.setVisibility(View.VISIBLE);
            continuousTip.setVisibility(View.VISIBLE);

        }
        continuousAdapter = new ContinuousSignAdapter();
        continuousGiftList.setAdapter(continuousAdapter);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        continuousGiftList.setLayoutManager(manager);
        continuousAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // Opens the continuous detail screen with the position and the raw continuous and
            // check lists, in the same way as the daily grid.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SignGiftBean item = continuousAdapter.getItem(position);
                if (item==null){
                    return;
                }
                Intent intent = new Intent(mActivity, ShowContinuousSignInGiftActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt(ConfigStrings.getString(""), position);
                bundle.putSerializable(ConfigStrings.getString(""), (Serializable)continuousDatalist);
                bundle.putSerializable(ConfigStrings.getString(""), (Serializable)continuousCheckList);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtras(bundle);
                mActivity.startActivity(intent);
            }
        });
        continuousAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only an entry with status 1 can be claimed; taps on entries with other statuses
                // are ignored.
                if (continuousGifts.get(position).getStatus() == 1) {
                    continuousGiftInfos.clear();
                    if (!UserManager.getInstance(mActivity).getUserInfo().isMiZuVip()) {
                        // A null reward list is skipped, leaving continuousGiftInfos empty, so the
                        // rewards screen receives an empty list.
                        if (continuousDatalist.get(position).getReward_list().get_$1() != null) {
                            for (int i = 0; i < continuousDatalist.get(position).getReward_list().get_$1().size(); i++) {
                                continuousGiftInfos.add(new SignGiftInfo(continuousDatalist.get(position).getReward_list().get_$1().get(i).getIcon(), continuousDatalist.get(position).getReward_list().get_$1().get(i).getTitle(), continuousDatalist.get(position).getReward_list().get_$1().get(i).getNum()));
                            }
                        }
                    } else {
                        if (continuousDatalist.get(position).getReward_list().get_$2() != null) {
                            for (int i = 0; i < continuousDatalist.get(position).getReward_list().get_$2().size(); i++) {
                                continuousGiftInfos.add(new SignGiftInfo(continuousDatalist.get(position).getReward_list().get_$2().get(i).getIcon(), continuousDatalist.get(position).getReward_list().get_$2().get(i).getTitle(), continuousDatalist.get(position).getReward_list().get_$2().get(i).getNum()));
                            }
                        }
                    }

                    mPresenter.signIn(3, continuousDatalist.get(position).getSign_id(), position);
                }
            }
        });
    }

    @Override
    public void showSignInfo(SignInfoBean bean) {
        signGifts.clear();
        continuousGifts.clear();
        signInfo.setText(bean.getBig_title());
        nextSignInfo.setText(bean.getSub_title());
        signStatusList = bean.getSign_list();
        continuousCheckList = bean.getContinuous_check_list();
        for (int i = 0; i < bean.getDefault_datalist().size(); i++) {
            signGifts.add(new SignGiftBean(bean.getDefault_datalist().get(i).getTitle(), bean.getSign_list().get(i), true));
        }
        // Iterates over continuous_check_list and indexes continuous_datalist with the same index.
        // Only the last tile gets false: with three entries, indices 0 and 1 get true and index 2
        // gets false.
        for (int i = 0; i < bean.getContinuous_check_list().size(); i++) {
            if (i != bean.getContinuous_check_list().size() - 1) {
                // The label is the entry's day_limit followed by a configured string.
                continuousGifts.add(new SignGiftBean(bean.getContinuous_datalist().get(i).getDay_limit() + ConfigStrings.getString(""), bean.getContinuous_check_list().get(i), true));
            } else {
                continuousGifts.add(new SignGiftBean(bean.getContinuous_datalist().get(i).getDay_limit() + ConfigStrings.getString(""), bean.getContinuous_check_list().get(i), false));
            }
        }
        signAdapter.setNewData(signGifts);
        continuousAdapter.setNewData(continuousGifts);
        // The raw lists are replaced after the adapters receive new data; later clicks index them
        // with the new adapter positions.
        defaultDatalist = bean.getDefault_datalist();
        continuousDatalist = bean.getContinuous_datalist();
    }

    @Override
    public void onSignSuccess(int position, int type) {
        Toast.makeText(mActivity, ConfigStrings.getString(""), Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(mActivity, ShowGetGiftsActivity.class);
        Bundle bundle = new Bundle();
        if (type == 3) {
            bundle.putSerializable(ConfigStrings.getString(""), (Serializable) continuousGiftInfos);
            // The tile is marked 3 only locally and redrawn; the next showSignInfo replaces it
            // with whatever the presenter delivers.
            continuousGifts.get(position).setStatus(3);
            continuousAdapter.notifyDataSetChanged();
        } else {
            bundle.putSerializable(ConfigStrings.getString(""), (Serializable) signGiftInfos);
            signGifts.get(position).setStatus(3);
            signAdapter.notifyDataSetChanged();
        }

        intent.putExtras(bundle);
        startActivity(intent);
    }
}
