/*
 * Binds an EmptyCallback view to BasePresenter and adds no behavior of its own.
 */
package com.box.assistant.presenter;

import com.box.assistant.basic.BasePresenter;
import com.box.assistant.callback.EmptyCallback;

public class CategoryPresenter extends BasePresenter<EmptyCallback> {
    public CategoryPresenter(EmptyCallback view) {
        super(view);
    }
}
