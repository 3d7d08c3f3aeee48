/*
 * Hosts one viewer's room. The room's view and behaviour come from PortraitLiveManager, and this
 * activity passes it every life-cycle callback. Joining a room starts from the intent: the
 * floating-window flag goes to the manager, and the record id goes to the presenter. When
 * showLiveSlide returns, the manager swaps to the new room and the room's tasks are asked for;
 * showLiveTasks passes them back to the manager. A new intent reruns the same join, so the page
 * can switch rooms without being rebuilt.
 */
package com.zenrivio.agora.business.live.livelist;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.mivomex.base.mvp.YRBaseActivity;
import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.LiveSlideBean;
import com.zenrivio.agora.bean.LiveTaskBean;
import com.zenrivio.agora.business.live.livebase.PortraitLiveManager;

import java.util.List;

/**
 * The viewer's live room (route av_chat/live_room): joins the broadcast named by "record_id" and
 * shows it through {@link PortraitLiveManager}, which gets the activity's life cycle.
 */
public class LiveSlideDetailActivity extends YRBaseActivity<LiveListPresenter> implements LiveListView {

    /**
     * Created once in initEventAndData and used by every later callback, so none of them may run
     * before initEventAndData.
     */
    private PortraitLiveManager liveManager;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_live_slide_detail;
    }

    @Override
    protected LiveListPresenter initPresenter() {
        return new LiveListPresenter(this, this);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        liveManager = new PortraitLiveManager(this);
        FrameLayout container = findViewById(R.id.fl_live_slide_container);
        // The manager's root view is attached only here. Later rooms reuse the same view through
        // onRemove and onAdd, not by adding views again.
        container.addView(liveManager.getRootView());
        joinRoom(getIntent());
    }

    private void joinRoom(Intent intent) {
        // The flag defaults to false when the extra is missing, and it is set again for each
        // intent.
        liveManager.setFloatingWindowStatus(intent.getBooleanExtra("need_open_float_window", false));
        // Missing record_id passes null to the presenter, and the result comes back through
        // showLiveSlide.
        mPresenter.loadLiveSlide(intent.getStringExtra("record_id"));
    }

    public PortraitLiveManager getLiveManager() {
        return liveManager;
    }

    @Override
    public void showLiveSlide(LiveSlideBean liveSlideBean) {
        // The old room is unbound before the new one is bound, including on the first load, when
        // nothing is bound yet.
        liveManager.onRemove();
        liveManager.onAdd(liveSlideBean.getLive_info());
        // Tasks are asked for only after the room is known, because they need the anchor id from
        // the slide's live_info. A slide with no live_info fails here.
        mPresenter.loadLiveTasks(liveSlideBean.getLive_info().getAnchor_id());
        // Reads the current intent, which onNewIntent replaces, so each new intent decides this
        // again.
        if (getIntent().getBooleanExtra("need_open_pet_dialog", false)) {
            liveManager.showPetDialog();
        }
    }

    @Override
    public void showLiveTasks(List<LiveTaskBean> liveTasks) {
        liveManager.getLiveRoomTask(liveTasks);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is replaced before joining, because showLiveSlide later reads getIntent for
        // the pet dialog flag.
        setIntent(intent);
        liveManager.onNewIntent(intent);
        // The manager hears about the new intent first, then the new room is loaded through the
        // same path used at start.
        joinRoom(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        liveManager.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        liveManager.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        liveManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        liveManager.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        liveManager.onStop();
    }

    @Override
    protected void onDestroy() {
        // The manager is torn down before the activity's own destroy work, while its views and
        // context are still usable.
        liveManager.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        liveManager.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        liveManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        liveManager.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Super is not called, so back only closes the page if the manager closes it.
        liveManager.onBackPressed();
    }
}
