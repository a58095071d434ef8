/*
 * Lets a view receive a typed presenter and expose its activity.
 */
package com.game.boxzs.base;

import android.app.Activity;

public interface ActivityCallback2<T> {

    void setPresenter(T data);

    Activity getActivity2();

}
