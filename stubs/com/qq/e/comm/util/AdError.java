package com.qq.e.comm.util;

/**
 * Stand-in for the GDT ad SDK's AdError (the SDK is not served here): why no ad was shown.
 */
public class AdError {

    /** No ad is ever served by the stand-in SDK. */
    public static final int NO_AD = 5004;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public static AdError noAd() {
        return new AdError(NO_AD, "no ad");
    }
}
