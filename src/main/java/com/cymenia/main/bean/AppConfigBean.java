/*
 * Holds the four server lists parsed from the bundled app config; configureServers merges all four
 * or takes only the release list. The getters return the stored lists as they are, and a list that
 * is never assigned stays null.
 */
package com.cymenia.main.bean;

import com.mivomex.base.config.ServerConfig;

import java.util.List;

public class AppConfigBean {
    private List<ServerConfig> server_debug;
    private List<ServerConfig> server_debug_test;
    private List<ServerConfig> server_release;
    private List<ServerConfig> server_release_test;

    public List<ServerConfig> getServerDebug() {
        return server_debug;
    }

    public List<ServerConfig> getServerRelease() {
        return server_release;
    }

    public List<ServerConfig> getServer_debug_test() {
        return server_debug_test;
    }

    public List<ServerConfig> getServer_release_test() {
        return server_release_test;
    }


}
