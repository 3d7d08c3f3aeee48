/*
 * Shows a user's medal wall as a bottom dialog: getInstance stores the user id in the arguments,
 * initEventAndData reads it back, builds a three-column grid and requests the list from
 * LiveRoomApi. The adapter starts empty and is filled only when the request succeeds. A tap on an
 * item opens MedalDetailDialog for that user and the tapped medal's sub_type.
 */
package com.zenrivio.agora.ui.medal;

import android.os.Bundle;
import android.view.Gravity;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.medal.detail.MedalDetailDialog;
import com.zenrivio.agora.ui.liveroom.adapter.MedalAdapter;
import com.mivomex.base.mvp.BaseDialog;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.model.MedalBean;

import java.util.List;

/**
 * A user's medal wall (opened from the user card): one entry per medal series; tapping one opens
 * the series' medals of that user.
 */
public class GiftWallDialog extends BaseDialog {

    private String userId;
    private MedalAdapter adapter;

    public static GiftWallDialog getInstance(String uid) {
        GiftWallDialog dialog = new GiftWallDialog();
        Bundle args = new Bundle();
        args.putString("extra_key_uid", uid);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_medal_wall;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // With no arguments userId stays null, so the request and the detail dialog both get null.
        userId = getArguments() == null ? null : getArguments().getString("extra_key_uid");
        mRootView.findViewById(R.id.iv_medal_wall_close).setOnClickListener(v -> closeCurrPage());
        RecyclerView list = mRootView.findViewById(R.id.rv_medal_wall);
        list.setLayoutManager(new GridLayoutManager(mActivity, 3));
        // The requirement texts are shown only when the logged-in user's id equals userId; a null
        // userId gives false here.
        adapter = new MedalAdapter(UserManager.getInstance(mActivity).getUid().equals(userId));
        list.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            MedalBean medal = adapter.getItem(position);
            // The detail dialog needs a support FragmentManager, so a host that isn't a
            // FragmentActivity makes the tap do nothing.
            if (medal != null && mActivity instanceof FragmentActivity) {
                MedalDetailDialog.newInstance(userId, String.valueOf(medal.getSub_type()))
                        .show(((FragmentActivity) mActivity).getSupportFragmentManager(), MedalDetailDialog.class.getSimpleName());
            }
        });
        // The response is unwrapped to the plain list before the observer sees it.
        LiveRoomApi.getMedalCheckList(userId).compose(RespTransformers.<List<MedalBean>>unwrapNewResp())
                .subscribe(new BaseObserver<List<MedalBean>>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(List<MedalBean> result) {
                        // Replaces the whole list at once; a failed request leaves the grid as it
                        // was.
                        adapter.setNewData(result);
                    }

                    @Override
                    public void handleException(Throwable e, String code, String message) {
                    }
                });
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
