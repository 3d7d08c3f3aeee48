/*
 * Holds one int constant, app_name, inlined wherever it is read.
 */
package com.prilefen.player;

public final class R$string {
    public static final int app_name = 2131820596;

    private R$string() {
    }
}
