/*
 * Holds one int constant, Widget_SeekBar_Media, inlined wherever it is read.
 */
package com.prilefen.player;

public final class R$style {
    public static final int Widget_SeekBar_Media = 2131886642;

    private R$style() {
    }
}
