// Stand-in for the NetEase NOS upload SDK's upload-link choice (com.netease.yunxin.nos.config.LinkSelector): the links
// from the LBS answer when there are any, else the default links.
package com.netease.yunxin.nos.config;

final class LinkSelector {
    private final String[] links;
    private final String[] defLinks;

    LinkSelector(String[] links, String[] defLinks) {
        this.links = links == null ? new String[0] : links;
        this.defLinks = defLinks == null ? new String[0] : defLinks;
    }

    String[] getAvailableLinkAddresses() {
        return (links.length > 0 ? links : defLinks).clone();
    }

    int getLinkCount() {
        return links.length;
    }

    int getDefLinkCount() {
        return defLinks.length;
    }
}
