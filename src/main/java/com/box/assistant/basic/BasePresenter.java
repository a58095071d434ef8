/*
 * Holds a view of type V and keeps the presenter registered with the default EventBus between
 * attachView and detachView; the constructor attaches at once.
 */
package com.box.assistant.basic;

import org.greenrobot.eventbus.EventBus;


/**
 * describe：描述主要是给passvie绑定 view
 */
public class BasePresenter<V> {

    public V view;


    /**
     * 绑定View
     *
     * @param view view.
     */
    public void attachView(V view) {
        this.view = view;
        // Exceptions from EventBus, such as those for a presenter class with no @Subscribe
        // methods, are swallowed, so attaching still stores the view.
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 构造方法
     *
     */
    public BasePresenter(V view) {
        attachView(view);
    }


    /**
     * 解绑View
     */
    public void detachView() {
        // After detaching, view is null, so later callbacks must check it before use.
        view = null;
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
        }
    }
}
