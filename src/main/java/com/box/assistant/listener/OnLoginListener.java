/*
 * Declares two no-argument callbacks, one for a left button and one for a right.
 */
package com.box.assistant.listener;

public interface OnLoginListener {
	
	public void leftButton();

	public void rightButton();
}
