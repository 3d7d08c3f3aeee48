/*
 * Sets out what LiveSlideDetailActivity needs from the room it shows. The activity puts the root
 * view in its own layout once. Each time a room arrives it calls onRemove and then onAdd, then
 * passes the room's tasks in. Every activity life-cycle callback is passed through the method of
 * the same name, so whoever implements this must treat them as the real life cycle.
 */
package com.zenrivio.agora.business.live.livebase;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zenrivio.agora.bean.LiveItemBean;
import com.zenrivio.agora.bean.LiveTaskBean;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.HashMap;
import java.util.List;

/**
 * What the viewer's room host (LiveSlideDetailActivity) asks of the room that it shows: binding a
 * room, the activity's life cycle, and the room's events.
 */
public interface LivePlayListener {

    /**
     * LiveSlideDetailActivity adds the returned view to its container only once, right after it
     * builds the manager, so this must return the same view for its whole life.
     */
    ViewGroup getRootView();

    void onAdd(LiveItemBean liveItemBean);

    /**
     * Called before each onAdd, the first one included, so it must do nothing when no room is
     * bound yet.
     */
    void onRemove();

    void showLiveCover(LiveItemBean nextItem);

    /**
     * Set from the need_open_float_window extra before the room list is asked for, so the value is
     * known by the time onAdd runs.
     */
    void setFloatingWindowStatus(boolean windowStatus);

    void getLiveRoomTask(List<LiveTaskBean> liveTaskBeans);

    void showPetDialog();

    boolean isAllowShowLiveInvite(HashMap<String, String> data);

    void onLiveRoomClick(View v);

    void onMessageReceiveChange(ChatRoomMessage message);

    /**
     * The activity never calls its own super method for back presses, so the page closes only if
     * this implementation closes it.
     */
    void onBackPressed();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Configuration newConfig);
}
