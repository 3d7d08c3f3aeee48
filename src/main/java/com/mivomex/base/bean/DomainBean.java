/*
 * Mutable holder for two URL strings, an API address and a statistics address, each read and
 * written through its own getter and setter.
 */
package com.mivomex.base.bean;

public class DomainBean {
    private String api_url;

    public void setApi_url(String api_url) {
        this.api_url = api_url;
    }

    public String getApi_url() {
        return api_url;
    }

    public String getStatistics_url() {
        return statistics_url;
    }

    public void setStatistics_url(String statistics_url) {
        this.statistics_url = statistics_url;
    }

    private String statistics_url;

}
