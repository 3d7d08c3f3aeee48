package com.zenrivio.agora.business.task;

import com.zenrivio.agora.bean.TaskInfoRespBean;
import com.mivomex.base.mvp.BaseView;

/**
 * 任务
 */
public interface TaskView extends BaseView {
    /**
     * 展示任务信息
     *
     * @param resp 任务信息
     */
    void showTaskInfo(TaskInfoRespBean resp);

    /**
     * 自动加速展示
     *
     * @param taskEntity 可领取的任务
     */
    void showTaskEntity(TaskInfoRespBean.TaskEntity taskEntity);

    /**
     * 初始加载的loading
     */
    void  showInitLoading();

    /**
     * 隐藏初始加载的loading
     */
    void hideInitLoading();
}
