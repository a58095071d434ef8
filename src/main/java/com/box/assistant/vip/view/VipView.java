/*
 * Display callbacks for payment results, network errors and highlighting the chosen membership
 * tier.
 */
package com.box.assistant.vip.view;

import com.box.assistant.vip.activity.VipActivity;

public interface VipView {
    void showNetworkError();

    void showPaySuccess();

    void showPayFailed();

    void setSelectedType(VipActivity.VipType type);
}
