/*
 * Groups three task lists with a config block and the user's UserInfo. Each top-level field has a
 * getter and a setter, so the object can be rebuilt or edited after loading. ConfigInfo holds two
 * status ints, and only status can be changed.
 */
package com.zenrivio.agora.bean;

import com.zalvotix.usermanager.model.UserInfo;

import java.util.List;

public class AnchorTaskInfo {

    private ConfigInfo config;
    private UserInfo user_info;
    /**
     * The three lists share one row type and differ only by field. Any of them may be null when
     * absent, and getters return the stored reference, so a caller's changes to a list show up
     * here.
     */
    private List<ReceiveInfo> daily_task;
    private List<ReceiveInfo> new_task;
    private List<ReceiveInfo> week_task;

    public ConfigInfo getConfig() {
        return config;
    }

    public List<ReceiveInfo> getDaily_task() {
        return daily_task;
    }

    public List<ReceiveInfo> getNew_task() {
        return new_task;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public List<ReceiveInfo> getWeek_task() {
        return week_task;
    }

    public void setConfig(ConfigInfo config) {
        this.config = config;
    }

    public void setDaily_task(List<ReceiveInfo> daily_task) {
        this.daily_task = daily_task;
    }

    public void setNew_task(List<ReceiveInfo> new_task) {
        this.new_task = new_task;
    }

    public void setUser_info(UserInfo user_info) {
        this.user_info = user_info;
    }

    public void setWeek_task(List<ReceiveInfo> week_task) {
        this.week_task = week_task;
    }

    /**
     * Non-static inner type; newer_status is read-only, while status has a setter.
     */
    public class ConfigInfo{
        private int status;
        private int newer_status;

        public int getNewer_status() {
            return newer_status;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

}
