/*
 * Response body extending BaseRespBean that describes an app update: version, log, size, checksum,
 * download URL and mode fields. Most fields have only getters, and type is the one field with a
 * setter.
 */
package com.mivomex.base.bean;

import com.cymenia.ConfigStrings;
import com.zalvotix.usermanager.model.BaseRespBean;

public class UpdateAppInfoRespBean extends BaseRespBean {

    private int type;
    private String new_version;//最新的版本号
    private String update_log;//更新日志
    /**
     * Exposed through isForceUpdate rather than a getter named after the field.
     */
    private boolean constraint;//是否强制更新： true是，false否
    private String target_size;
    private String md5_code;
    /**
     * A string, not a boolean; isHaveNewVersion turns it into a flag.
     */
    private String update;//是否有新版本
    private String apk_file_url;//下载地址
    private String up_code;
    private int up_mode;

    public String getApkFileUrl() {
        return apk_file_url;
    }

    public String getMd5_code() {
        return md5_code;
    }

    public String getNewVersion() {
        return new_version;
    }

    public String getTargetSize() {
        return target_size;
    }

    public int getType() {
        return type;
    }

    public String getUp_code() {
        return up_code;
    }

    public int getUp_mode() {
        return up_mode;
    }

    public boolean isForceUpdate() {
        return constraint;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUpdateLog() {
        return update_log;
    }

    public boolean isHaveNewVersion() {
        // True only when update equals, case-sensitively, the string ConfigStrings returns; any
        // other value counts as no new version.
        return ConfigStrings.getString("").equals(update);
    }
}
