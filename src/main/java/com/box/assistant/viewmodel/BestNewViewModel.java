/*
 * Empty ViewModel subclass adding no state or behavior to the framework base.
 */
package com.box.assistant.viewmodel;

import android.arch.lifecycle.ViewModel;

public class BestNewViewModel extends ViewModel {
}
