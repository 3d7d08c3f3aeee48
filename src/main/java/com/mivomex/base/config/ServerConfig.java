/*
 * Serializable holder for one set of server addresses (API, H5, statistics and a second API) plus
 * a module name and a selection flag. It only stores what its setters receive, with no checks, so
 * unset fields stay null and the flag stays false.
 */
package com.mivomex.base.config;

import java.io.Serializable;

public class ServerConfig implements Serializable {
    /**
     * Has no logic of its own here: it stays false until setSelect is called.
     */
    private boolean isSelect;
    private String serverApi;
    private String serverH5;
    private String serverStatistics;
    private String moduleName;
    private String serverNewApi;

    public String getModuleName() {
        return moduleName;
    }

    public String getServerApi() {
        return serverApi;
    }

    public String getServerH5() {
        return serverH5;
    }

    public String getServerNewApi() {
        return serverNewApi;
    }

    public String getServerStatistics() {
        return serverStatistics;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setServerApi(String serverApi) {
        this.serverApi = serverApi;
    }

    public void setServerH5(String serverH5) {
        this.serverH5 = serverH5;
    }

    public void setServerNewApi(String serverNewApi) {
        this.serverNewApi = serverNewApi;
    }

    public void setServerStatistics(String serverStatistics) {
        this.serverStatistics = serverStatistics;
    }
}
