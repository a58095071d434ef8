package com.jalsatix.boxzs.client.hook.delegate;

import android.app.Application;

/**
 * Stand-in for the virtual-app engine's application hook (the engine is not rebuilt): told before
 * and after the Application of an app running in the box is made.
 */
public interface ApplicationDelegate {
    void BeforeMakeApplication(Object obj);

    void AfterMakeApplication(Application application);
}
