/*
 * Holds the month, season and year VIP prices as strings, with no accessors.
 */
package com.box.assistant.bean;

public class PriceInfoBean {
    private String price_vip_month;
    private String price_vip_season;
    private String price_vip_year;
}
