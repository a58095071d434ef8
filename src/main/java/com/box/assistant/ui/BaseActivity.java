/*
 * Base for activities. onCreate sets the subclass layout, binds views, reports app start to the
 * push agent, registers with EventBus only when usesEventBus says so, and finally calls
 * afterCreate. onResume and onPause report to the analytics agent, and onDestroy undoes the
 * binding and the registration.
 */
package com.box.assistant.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends AppCompatActivity {

    public Activity activity;

    protected Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up views in the window
        // content.
        setContentView(getLayoutId());
        activity = this;
        // 绑定ButterKnife
        unbinder = ButterKnife.bind(this);
        // 友盟推送统计
        PushAgent.getInstance(this).onAppStart();
        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception.
        if (usesEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        afterCreate();
    }

    protected abstract int getLayoutId();

    protected void afterCreate() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Called on every onStart, so it can run several times over one activity's life.
        setupInputListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // ButterKnife returns Unbinder.EMPTY when the class has no bindings, and that needs no
        // unbind.
        if (unbinder != Unbinder.EMPTY)
            unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    protected abstract void setupInputListener();


    /**
     * 子类override为true时，表示该类使用了EventBus
     */
    public boolean usesEventBus() {
        return false;
    }
}
