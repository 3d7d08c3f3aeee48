// Stand-in for the NetEase live player SDK's key derivation (com.netease.neliveplayer.proxy.crypto.KeyDerivation):
// a 16-byte key, the MD5 digest of the password.
package com.netease.neliveplayer.proxy.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class KeyDerivation {
    public static byte[] deriveKey(byte[] password) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("MD5").digest(password);
    }
}
