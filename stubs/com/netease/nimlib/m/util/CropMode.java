// Stand-in for the NIM IM SDK's thumbnail crop mode com.netease.nimlib.m.util.CropMode (missing from the checkout).
package com.netease.nimlib.m.util;

public enum CropMode {
    DEFAULT, FIXED, ELONGATED
}
