/*
 * Single-method callback that hands one value of type T to its receiver.
 */
package com.game.boxzs.base;

public interface ResultCallback<T> {

    void deliver(T data);

}
