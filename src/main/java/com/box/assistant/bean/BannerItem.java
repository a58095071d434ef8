package com.box.assistant.bean;

import java.io.Serializable;

/**
 * One banner of BannerDataReturn: pic is the image address, url the target (an http address opens
 * the browser, anything else is a game key).
 */
public class BannerItem implements Serializable {
    public String pic;
    public String url;
}
