package com.zenrivio.agora.bean;

/**
 * A live-watching task handed to the room's watch timer: the seconds to watch (condition_num),
 * the task, its record status and its button type.
 */
public class LiveTaskBean {
    private int condition_num;
    private int task_id;
    private int record_status;
    private int btn_type;

    public LiveTaskBean(int condition_num, int task_id, int record_status, int btn_type) {
        this.condition_num = condition_num;
        this.task_id = task_id;
        this.record_status = record_status;
        this.btn_type = btn_type;
    }

    public int getCondition_num() {
        return condition_num;
    }

    public int getTask_id() {
        return task_id;
    }

    public int getRecord_status() {
        return record_status;
    }

    public int getBtn_type() {
        return btn_type;
    }
}
