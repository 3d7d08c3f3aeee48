// Stand-in for the NIM IM SDK's com.netease.nimlib.nos.upload.core.lbs.AddressHolder (missing from the checkout): the
// upload addresses in use: those the LBS answered (source 1) or else the configured default ones (source 0).
package com.netease.nimlib.nos.upload.core.lbs;

import java.util.Arrays;

public class AddressHolder {
    private final String[] fetched;
    private final String[] defaults;

    public AddressHolder(String[] fetched, String[] defaults) {
        this.fetched = fetched;
        this.defaults = defaults;
    }

    public int getSourceType() {
        return fetched != null && fetched.length > 0 ? 1 : 0;
    }

    public String[] getAddresses() {
        return getSourceType() == 1 ? fetched : defaults;
    }

    public String getAddressInfo() {
        return Arrays.toString(getAddresses());
    }
}
