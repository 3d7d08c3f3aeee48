package com.zenrivio.agora.business.live.liveroom;

import com.zenrivio.agora.bean.PKMessageBean;
import com.zenrivio.agora.bean.RoomPKBean;
import com.mivomex.base.mvp.BasePresenter;

public interface LivePkView extends BasePresenter {

    void update_pk_score(int score);
    void update_pk_score(int mMyScore, int mOpponentScore);
    void pk_not_enough_time();
    void show_pk_finish_winner();
    void show_pk_info(RoomPKBean pkInfoBean);
    void on_pk_invited(String userId, int flag, String nickname);
    void on_pk_fighting_start(int fightID, int duration, String anchorID, int type, String nickname);
    void on_pk_fighting_result(String anchorID, int type, boolean is_pk_end);
    void on_update_pk_recorder(String record_id, String room_id, String anchorId);
    void on_remote_pk_message(PKMessageBean messageBean);
    void pk_remaining_time(int pkTime);

    void on_pk_fighting_end();
    void hide_pk_panel();
    void setPK(boolean flag);

    void onStart();
}
