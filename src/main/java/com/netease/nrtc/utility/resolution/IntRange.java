/*
 * Holds an integer value within inclusive bounds and checks at construction that min <= value <=
 * max; the public fields can be changed afterwards without that check.
 */
package com.netease.nrtc.utility.resolution;

import com.cymenia.ConfigStrings;
import com.netease.yunxin.base.utils.Checker;

public class IntRange {
    public int min;
    public int max;
    public int value;

    public IntRange(int min, int value, int max) {
        Checker.checkArgument(min <= max && (value >= min && value <= max));
        this.min = min;
        this.max = max;
        this.value = value;
    }

    @Override
    public String toString() {
        return ConfigStrings.getString("") + min + ConfigStrings.getString("") + value + ConfigStrings.getString("") + max + ConfigStrings.getString("");
    }
}
