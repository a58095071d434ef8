package com.jalsatix.boxzs.utils.os;

import android.os.Build;

/**
 * Stand-in for the virtual-app engine's ROM check (the engine is not rebuilt): whether the phone
 * runs a Huawei EMUI system.
 */
public final class RomUtils {
    public static boolean isEmui() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
