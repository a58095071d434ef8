package com.qq.e.ads.cfg;

/**
 * Stand-in for the GDT ad SDK's BrowserType (the SDK is not served here): where an ad's page would open.
 */
public enum BrowserType {
    Default, Inner, Sys
}
