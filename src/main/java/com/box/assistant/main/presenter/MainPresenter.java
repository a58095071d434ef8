/*
 * Presenter for the main screen that only passes its MainView to BasePresenter and adds no
 * behaviour.
 */
package com.box.assistant.main.presenter;

import com.box.assistant.basic.BasePresenter;
import com.box.assistant.main.view.MainView;

/**
 * 主界面presenter
 */

public class MainPresenter extends BasePresenter<MainView> {

    public MainPresenter(MainView view) {
        super(view);
    }
}
