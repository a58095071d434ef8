/*
 * A no-argument hook run after an action, as LoginQQListener does after login.
 */
package com.box.assistant.listener;

public interface Callback {
    void call();
}
