package com.zenrivio.agora.business.task;

import com.mivomex.base.mvp.BasePresenter;

/**
 * 任务
 */
public interface TaskContract extends BasePresenter {
    /**
     * 加载任务信息
     *
     * @param type 任务类型
     */
    void loadTaskInfo(int type);

    /**
     * 领取奖励
     *
     * @param id            任务id
     * @param autoUpTaskExt 额外参数
     * @param checkNext     是否需要检查下一个可以领取的任务
     */
    void receiveReward(int id, int autoUpTaskExt, boolean checkNext);
}
