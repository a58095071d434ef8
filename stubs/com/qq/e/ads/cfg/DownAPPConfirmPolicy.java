package com.qq.e.ads.cfg;

/**
 * Stand-in for the GDT ad SDK's DownAPPConfirmPolicy (the SDK is not served here): when an ad's app
 * download would ask first.
 */
public enum DownAPPConfirmPolicy {
    Default, NOConfirm
}
