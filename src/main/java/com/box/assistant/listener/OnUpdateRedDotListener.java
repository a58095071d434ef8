/*
 * A single no-argument callback telling a listener to update its red dot.
 */
package com.box.assistant.listener;

public interface OnUpdateRedDotListener {
    void onUpdateRedDot();
}
