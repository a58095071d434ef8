package com.jalsatix.boxzs.client;

/**
 * Stand-in for the virtual-app engine's native licence verifier (the engine is not rebuilt): it
 * verifies no licence, so every check is refused (null).
 */
public final class NativeUtils {
    public static String verifyLicense(String packageName, byte[] key, byte[] data, byte[] signature) {
        return null;
    }
}
