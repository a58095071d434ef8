package com.youth.banner.listener;

/**
 * Stand-in for youth banner 1.x's OnBannerListener (the library is not served here): a tap on the page
 * at position (0-based, an index into the list given to setImages).
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
