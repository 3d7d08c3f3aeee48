/*
 * Shows a bottom-anchored, undimmed dialog of extra live-room action buttons fetched from the
 * server, with a list that depends on whether the viewer is the anchor. The anchor flag comes from
 * the newInstance arguments or the saved state. initEventAndData finds the list view, then
 * requests the buttons. The adapter is built only when the response arrives. A tap forwards the
 * button's actionId, name and onUrl to the callback and then closes the dialog.
 */
package com.zenrivio.agora.business.live.liveroom.pk.view.dialog;

import android.os.Bundle;
import android.view.Gravity;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.bean.LiveButtonMoreInfo;
import com.mivomex.base.AppContext;
import com.mivomex.base.mvp.BaseDialog;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;

import java.util.List;

import io.reactivex.disposables.Disposable;

public class LiveButtonMoreDialog extends BaseDialog {

    private RecyclerView buttonList;
    private LiveButtonMoreAdapter buttonAdapter;
    private OnButtonClickListener callback;
    /**
     * Chooses which button set is requested; it is restored from the arguments or the saved state
     * before loading.
     */
    private boolean isAnchor = false;

    public static LiveButtonMoreDialog newInstance(boolean isAnchor) {
        Bundle args = new Bundle();
        args.putBoolean("live_room_is_anchor", isAnchor);
        LiveButtonMoreDialog fragment = new LiveButtonMoreDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_settings;
    }

    @Override
    protected float getDimAmount() {
        // A dim amount of 0 leaves the content behind the dialog undarkened.
        return 0f;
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
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null){
            isAnchor = bundle.getBoolean("live_room_is_anchor");
        }
        // When restoring, the saved flag takes precedence over the arguments.
        if (savedInstanceState != null){
            isAnchor = savedInstanceState.getBoolean("live_room_is_anchor");
        }
        initView();
        loadButtons();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("live_room_is_anchor",isAnchor);
    }

    private void initView() {
        buttonList = mRootView.findViewById(R.id.rv_button_list);
        AppContext.getInstance().getAppInitData().getLottery_draw_config();
    }

    private void loadButtons() {
        // The anchor flag is sent as 1 or 0.
        Disposable disposable = LiveRoomApi.buttonMoreList(isAnchor ? 1 : 0)
                .compose(RespTransformers.unwrapNewResp())
                .subscribeWith(new BaseObserver<List<LiveButtonMoreInfo>>(this, mCompositeDisposable) {

                    @Override
                    public void handleResult(List<LiveButtonMoreInfo> data) {
                        // The layout manager and adapter are attached only here, so if the request
                        // fails the list stays empty.
                        buttonAdapter = new LiveButtonMoreAdapter(data);
                        buttonList.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
                        buttonList.setAdapter(buttonAdapter);

                        // The dialog closes after every tap, even when no callback has been set.
                        buttonAdapter.setListener((actionId, name, onUrl) -> {
                            if (callback != null) {
                                callback.CallBack(actionId, name, onUrl);
                            }
                            closeCurrPage();
                        });
                    }

                    @Override
                    public void handleException(Throwable e, String errorCode, String msg) {
                        //获取按钮异常
                    }
                });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    public void setCallback(OnButtonClickListener callback) {
        this.callback = callback;
    }

    /**
     * Implemented by the host to carry out the tapped action.
     */
    public interface OnButtonClickListener {
        /**
         * 按钮点击事件回调
         * @param actionId 按钮id
         * @param name 按钮名字
         * @param onUrl 附加参数
         */
        void CallBack(int actionId, String name, String onUrl);
    }
}
