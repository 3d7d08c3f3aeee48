/*
 * Integer resource ids for the network-error and no-network strings.
 */
package com.eldania.network;

public final class R$string {
    public static final int net_network_error = 2131820782;
    public static final int net_no_network = 2131820783;

    private R$string() {
    }
}
