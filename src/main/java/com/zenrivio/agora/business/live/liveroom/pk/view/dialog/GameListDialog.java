/*
 * Shows a full-width sheet at the bottom of the screen, without dimming, holding a four-column
 * grid of games that LiveRoomApi.getGames returns when the dialog initialises. The response is
 * stored in games and handed to the adapter, and the click handler reads the same field, so taps
 * before the response arrives do nothing. The grid and its background are resized to one, two or
 * three rows from the item count. Each tap is routed by the item's type string to one of the three
 * OnGameClickListener callbacks, which the host registers through setListener.
 */
package com.zenrivio.agora.business.live.liveroom.pk.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.bean.LiveGameBean;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.BaseDialog;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.sollanor.tool.DeviceUtils;

import java.util.List;

public class GameListDialog extends BaseDialog {

    private RecyclerView gameRecycler;
    private LiveGameAdapter gameAdapter;
    /**
     * Set only by the load result; it stays null if the request fails, and item clicks are then
     * ignored.
     */
    private List<LiveGameBean> games;
    private OnGameClickListener listener;
    private View bgView;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_game_list;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        initView();

    }

    private void initView() {
        gameRecycler = mRootView.findViewById(R.id.rv_games);
        bgView = mRootView.findViewById(R.id.v_bg);
        // Four columns per row, which the row counts chosen in loadGames rely on.
        gameRecycler.setLayoutManager(new GridLayoutManager(mActivity, 4));
        gameAdapter = new LiveGameAdapter();
        gameRecycler.setAdapter(gameAdapter);
        // Types "2" and "3" have their own callbacks, and any other type passes its url and scale.
        // The position indexes games, the same list given to the adapter, so the two stay aligned.
        gameAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (null != games) {
                if (games.get(position).getType().equals("2")) {
                    if (null != listener) {
                        listener.onTypeTwoClick();
                    }
                } else if (games.get(position).getType().equals("3")) {
                    if (null != listener) {
                        listener.onTypeThreeClick();
                    }
                } else {
                    if (null != listener) {
                        listener.onUrlClick(games.get(position).getUrl(),
                                games.get(position).getScale());
                    }
                }
            }
        });
        loadGames();
    }

    private void loadGames() {
        // The subscription is registered with the base dialog's mCompositeDisposable. Failures
        // reach handleException, which does nothing, leaving an empty grid at its layout-defined
        // height.
        LiveRoomApi.getGames().compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<List<LiveGameBean>>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(List<LiveGameBean> liveGameBeans) {
                        hideLoadingView();
                        games = liveGameBeans;
                        // A null or empty list leaves both heights as the layout file defines
                        // them.
                        if (null != liveGameBeans && liveGameBeans.size() > 0) {
                            int containerHeight;
                            // Rows are 82dp each: more than 8 items gives 3 rows (246dp), 1 to 4
                            // items gives 1 row and 5 to 8 gives 2. Past 12 items the height stays
                            // at 3 rows and the rest scroll inside the grid.
                            if (liveGameBeans.size() > 8) {
                                containerHeight = DeviceUtils.dpToPx(mActivity,
                                        82) * 3;
                            } else if (liveGameBeans.size() <= 4) {
                                containerHeight = DeviceUtils.dpToPx(mActivity,
                                        82);
                            } else {
                                containerHeight = DeviceUtils.dpToPx(mActivity,
                                        82) * 2;
                            }
                            // The background covers the whole grid and its title height, so the
                            // sheet is opaque: with one row it is 82 + 20 = 102dp.
                            int bgHeight = containerHeight;
                            int titleHeight = DeviceUtils.dpToPx(mActivity, 20);
                            // These casts require bgView to sit in a RelativeLayout and the grid
                            // in a LinearLayout, so moving either to another parent type breaks
                            // them.
                            RelativeLayout.LayoutParams layoutParams =
                                    (RelativeLayout.LayoutParams) bgView.getLayoutParams();
                            layoutParams.height = bgHeight + titleHeight;
                            bgView.setLayoutParams(layoutParams);
                            LinearLayout.LayoutParams containerParams =
                                    (LinearLayout.LayoutParams) gameRecycler.getLayoutParams();
                            containerParams.height = containerHeight + titleHeight;
                            gameRecycler.setLayoutParams(containerParams);
                        }
                        gameAdapter.setNewData(games);
                    }

                    @Override
                    public void handleException(Throwable throwable,
                                                String responseThrowable,
                                                String msg) {

                    }
                });
    }

    /**
     * Nothing extra is saved; on recreation initEventAndData runs again and reloads the list.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected float getLayoutWidth() {
        return 1.0f;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected float getDimAmount() {
        return 0;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    public void setListener(OnGameClickListener listener) {
        this.listener = listener;
    }

    public interface OnGameClickListener {

        void onUrlClick(String url,String ratio);

        void onTypeTwoClick();

        void onTypeThreeClick();
    }
}
