/*
 * Callbacks the presenter uses to drive the profile screen.
 */
package com.box.assistant.login.view;

public interface InfoView {
    void openBindPhone();

    void finishWithSave();
    /**
     * 设置绑定状态
     */
    void setBindStatus(Boolean bind);
}
