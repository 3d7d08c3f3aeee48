/*
 * Wraps the single server_token string of a response.
 */
package com.brisatia.loginmodule.bean;

public class LoginTokenRespBean {

    private String server_token;

    public String getServer_token() {
        return server_token;
    }
}
