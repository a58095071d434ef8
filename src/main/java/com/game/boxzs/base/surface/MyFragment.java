/*
 * An empty generic subclass of the support-library Fragment that adds no behavior of its own.
 */
package com.game.boxzs.base.surface;

import android.support.v4.app.Fragment;

public class MyFragment<T> extends Fragment {
}
