package com.zenrivio.agora.bean;

/**
 * One anchor task (daily, weekly or newcomer): what to do, how far it is (finish_num of
 * condition_num), the reward and its state (record_status 0 running, 1 done, 2 rewarded).
 */
public class ReceiveInfo {
    private int task_id;
    private String title;
    private String reward;
    private int finish_num;
    private int condition_num;
    private int record_status;

    public int getTask_id() {
        return task_id;
    }

    public String getTitle() {
        return title;
    }

    public String getReward() {
        return reward;
    }

    public int getFinish_num() {
        return finish_num;
    }

    public int getCondition_num() {
        return condition_num;
    }

    public int getRecord_status() {
        return record_status;
    }

    /** One line of the room's anchor-task tip list. */
    public static class TaskTipInfo {
        private String icon_url;
        private String remark;
        private int num;
        private int record_status;
        private boolean last;

        public String getIcon_url() {
            return icon_url;
        }

        public String getRemark() {
            return remark;
        }

        public int getNum() {
            return num;
        }

        public int getRecord_status() {
            return record_status;
        }

        public boolean isLast() {
            return last;
        }
    }
}
