/*
 * Callbacks for a PK battle between anchors: invitation, start, score updates, countdown,
 * messages, result and end, plus transcoding reset, animation hiding and PK mode toggling.
 */
package com.zenrivio.agora.business.live.liveroom;

import com.zenrivio.agora.bean.PKMessageBean;
import com.zenrivio.agora.bean.RoomPKBean;
import com.mivomex.base.mvp.BasePresenter;

public interface LivePkView extends BasePresenter {

    void updatePkScore(int score);
    /**
     * Takes both sides' scores at once, where updatePkScore passes a single score.
     */
    void updatePkScores(int mMyScore, int mOpponentScore);
    void resetPkTranscoding();
    void onPkFinish();
    void showPkInfo(RoomPKBean pkInfoBean);
    void onPkInvited(String userId, int flag, String nickname);
    void onPkStarted(int fightID, int duration, String anchorID, int type, String nickname);
    void onPkResult(String anchorID, int type, boolean is_pk_end);
    void onPkRoomInfo(String record_id, String room_id, String anchorId);
    void onPkMessage(PKMessageBean messageBean);
    void showPkCountdown(int pkTime);

    void onPkEnd();
    void hidePkAnimation();
    void setPkMode(boolean flag);

    void onStart();
}
