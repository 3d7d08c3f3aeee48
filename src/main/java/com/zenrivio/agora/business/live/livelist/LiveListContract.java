package com.zenrivio.agora.business.live.livelist;

/**
 * What a viewer's room asks of its list presenter: the room's live tasks, reporting a live action
 * (a task step done) and the room list to slide through.
 */
public interface LiveListContract {

    void loadLiveTasks(String anchorId);

    void submitLiveAction(String taskCode);

    void loadLiveSlide(String liveId);
}
