package com.zenrivio.agora.bean;

import java.util.List;

/**
 * The user's task lists by section: live-watching, daily and newcomer tasks. A section the
 * server leaves out stays null.
 */
public class TaskInfoRespBean {
    private List<TaskEntity> live;
    private List<TaskEntity> daily;
    private List<TaskEntity> newcomer;

    public List<TaskEntity> getLive() {
        return live;
    }

    public List<TaskEntity> getDaily() {
        return daily;
    }

    public List<TaskEntity> getNewcomer() {
        return newcomer;
    }

    /**
     * One task. record_status: 2 to do (btn_type 1: on jump_page; btn_type 2: a live-watching
     * task that counts condition_num seconds), 1 done and unclaimed, 3 claimed.
     */
    public static class TaskEntity {
        private int task_id;
        private String title;
        private String reward;
        private int record_status;
        private int btn_type;
        private String btn_text;
        private String jump_page;
        private int condition_num;

        public int getTask_id() {
            return task_id;
        }

        public String getTitle() {
            return title;
        }

        public String getReward() {
            return reward;
        }

        public int getRecord_status() {
            return record_status;
        }

        public int getBtn_type() {
            return btn_type;
        }

        public String getBtn_text() {
            return btn_text;
        }

        public String getJump_page() {
            return jump_page;
        }

        public int getCondition_num() {
            return condition_num;
        }
    }
}
