/*
 * Shows one user's medals of one type in a horizontal list inside a bottom-anchored dialog. The
 * user id and type travel in the fragment arguments set by newInstance and are written back in
 * onSaveInstanceState, so initEventAndData can restore them after recreation. initEventAndData
 * builds the views first and then requests the medal list, whose result replaces the adapter's
 * data when it arrives.
 */
package com.zenrivio.agora.medal.detail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.ui.liveroom.adapter.MedalAdapter;
import com.mivomex.base.mvp.BaseDialog;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.model.MedalBean;

import java.util.ArrayList;
import java.util.List;

public class MedalDetailDialog extends BaseDialog implements View.OnClickListener {
    private String userId;
    private String medalType;


    private MedalAdapter medalAdapter;
    private List<MedalBean> medals = new ArrayList<>();
    private RecyclerView medalList;

    /**
     * Stores both values under the same keys that initEventAndData and onSaveInstanceState read,
     * so all three places must stay in step.
     */
    public static MedalDetailDialog newInstance(String uid, String type) {
        Bundle args = new Bundle();
        MedalDetailDialog fragment = new MedalDetailDialog();
        args.putString("extra_key_uid", uid);
        args.putString("extra_key_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("CheckResult")
    private void loadMedals(String uid, String type) {
        // The response is unwrapped to the medal list before it reaches the observer, and the
        // observer is registered with mCompositeDisposable so the dialog's disposable set holds
        // the subscription.
        LiveRoomApi.getMedalList(uid, type).compose(RespTransformers.<List<MedalBean>>unwrapNewResp())
                .subscribe(new BaseObserver<List<MedalBean>>(null, mCompositeDisposable) {
                    @Override
                    public void handleResult(List<MedalBean> result) {
                        // The returned list replaces the field outright rather than being merged,
                        // so each load shows only the latest result.
                        medals = result;
                        medalAdapter.setNewData(medals);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {

                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_liveroom_medal_details;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            medalType = args.getString("extra_key_type");
            userId = args.getString("extra_key_uid");
        }

        // Saved state is read after the arguments, so when both exist the saved values win.
        if (savedInstanceState != null) {
            medalType = savedInstanceState.getString("extra_key_type");
            userId = savedInstanceState.getString("extra_key_uid");
        }

        // initView must run before loadMedals because the result callback writes into
        // medalAdapter, which initView creates.
        initView();
        loadMedals(userId, medalType);
    }


    public void initView() {
        mRootView.findViewById(R.id.iv_medal_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrPage();
            }
        });
        medalList = mRootView.findViewById(R.id.rv_medal_list);
        medalList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        // The adapter receives true only when the signed-in user's id equals userId, that is, when
        // the viewer is looking at their own medals.
        medalAdapter = new MedalAdapter(UserManager.getInstance(mActivity).getUid().equals(userId));
        medalList.setAdapter(medalAdapter);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("extra_key_uid", userId);
        outState.putString("extra_key_type", medalType);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected float getDimAmount() {
        return 0.5f;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected float getLayoutWidth() {
        return 1;
    }
}
