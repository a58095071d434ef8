package com.box.assistant.bean;

/**
 * Ad network application id and ad slot ids.
 */
public class GdtData {
    public static final String GDT_APPID = "YOUR_GDT_APP_ID";
    public static final String PC6_OPEN_ADID = "YOUR_GDT_SPLASH_POS_ID";
    public static final String PC6_EXIT_ADID = "YOUR_GDT_EXIT_POS_ID";
    public static final String PC6_BANNER_ADID = "YOUR_GDT_BANNER_POS_ID";
    public static final String PC6_GAMEDETAIL_ADID = "YOUR_GDT_GAMEDETAIL_POS_ID";
}
