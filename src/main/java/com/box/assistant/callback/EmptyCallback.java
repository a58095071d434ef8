/*
 * Declares no methods, so any class can implement it as a marker type.
 */
package com.box.assistant.callback;

public interface EmptyCallback {

}
