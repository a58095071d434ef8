package com.qq.e.ads.cfg;

/**
 * Stand-in for the GDT ad SDK's MultiProcessFlag (the SDK is not served here): the flag is kept, nothing
 * depends on it.
 */
public class MultiProcessFlag {

    private static boolean multiProcess;

    public static void setMultiProcess(boolean value) {
        multiProcess = value;
    }

    public static boolean isMultiProcess() {
        return multiProcess;
    }
}
