/*
 * Loads a native library by its plain name and, if that fails, retries with a name built from each
 * ABI the device reports, then with one further suffixed name. The first load that succeeds ends
 * the search. A new UnsatisfiedLinkError is thrown only when every attempt has failed, and each
 * earlier failure is printed along the way.
 */
package com.netease.share.media.internal.nativeloader;

import android.os.Build;

import com.cymenia.ConfigStrings;

public class NativeLibraryLoader {
    public static void loadWithAbiFallback(String libraryName) throws UnsatisfiedLinkError {
        try {
            System.loadLibrary(libraryName);
        } catch (UnsatisfiedLinkError linkError) {
            linkError.printStackTrace();
            /* failed at generic path, load abi specific version */
            String[] abis = null;
            // Build.SUPPORTED_ABIS exists only from API 21, so older releases fall back to the
            // single Build.CPU_ABI value below and the loop still has a name to try.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                abis = Build.SUPPORTED_ABIS;
            }
            if (null == abis) {
                abis = new String[] { Build.CPU_ABI };
            }
            boolean loaded = false;
            for (var abi : abis) {
                try {
                    System.loadLibrary(libraryName + ConfigStrings.getString("") + abi);
                    loaded = true;
                } catch (UnsatisfiedLinkError e) {
                    e.printStackTrace();
                }
                // Stopping at the first ABI that loads means the earliest entry in the device's
                // ABI list wins.
                if (loaded) {
                    break;
                }
            }
            if (!loaded) {
                try {
                    System.loadLibrary(libraryName + ConfigStrings.getString(""));
                } catch (UnsatisfiedLinkError linkError2) {
                    // The caught error is discarded, and the thrown one carries only a message
                    // built around the library name.
                    throw new UnsatisfiedLinkError(ConfigStrings.getString("") + libraryName + ConfigStrings.getString(""));
                }
            }
        }
    }
}
