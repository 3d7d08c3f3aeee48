package com.zenrivio.agora.business.task;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the task list: type 1 holds a section title (String), types 2 (live-watching) and
 * 3 (regular) hold a TaskInfoRespBean.TaskEntity.
 */
public class TaskItem implements MultiItemEntity {
    private final Object data;
    private final int type;

    public TaskItem(Object data, int type) {
        this.data = data;
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
