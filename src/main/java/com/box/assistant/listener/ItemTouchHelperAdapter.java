/*
 * Declares callbacks for removing the item at a position and moving one between positions.
 */
package com.box.assistant.listener;

public interface ItemTouchHelperAdapter {
    void onItemDissmiss(int position);
    void onItemMove(int fromPosition, int toPosition);
}
