/*
 * Base activity that reports app start to the push agent, brackets resume and pause with the
 * analytics agent, and disposes Rx subscriptions at the lifecycle point chosen when each was
 * added. addDisposable sorts each Disposable into one of three CompositeDisposable groups.
 * onPause, onStop and onDestroy each clear their own group. A subscription registered for ON_STOP
 * therefore survives pauses and is disposed at the next stop.
 */
package com.box.assistant.basic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * describe：描述主要是基础的Activity
 */
public abstract class BasicActivity extends AppCompatActivity {

    private CompositeDisposable stopDisposables = new CompositeDisposable();
    private CompositeDisposable pauseDisposables = new CompositeDisposable();
    private CompositeDisposable destroyDisposables = new CompositeDisposable();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
    }


    //按生命周期事件登记订阅
    public void addDisposable(Disposable disposable, LifeCycleEvent lifeCycleEvent) {
        // A null disposable or a null event is silently ignored and nothing is tracked.
        if (lifeCycleEvent==null||disposable==null){
            return;
        }
        switch (lifeCycleEvent){
            case ON_DESTROY:
                destroyDisposables.add(disposable);
                break;
            case ON_STOP:
                stopDisposables.add(disposable);
                break;
            case ON_PAUSE:
                pauseDisposables.add(disposable);
                break;
        }
    }

    /**
     * clear disposes the group's members but leaves the container usable, so subscriptions added
     * after a pause or stop are tracked again.
     */
    protected void clearDisposables(LifeCycleEvent lifeCycleEvent) {
        if (lifeCycleEvent == null) {
            return;
        }
        switch (lifeCycleEvent) {
            case ON_PAUSE:
                pauseDisposables.clear();
                break;
            case ON_STOP:
                stopDisposables.clear();
                break;
            case ON_DESTROY:
                destroyDisposables.clear();
                break;
        }
    }

    /**
     * The consumer receives the single value 1, with the subscription scheduled on the Android
     * main thread; the returned Disposable is not kept.
     */
    public void scheduleOnMain(Consumer<Integer> consumer) {
        Observable.just(1).subscribeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
    }

    @Override
    protected void onStart() {
        super.onStart();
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

        // Pause-scoped subscriptions are disposed on every pause, not only the last one.
        clearDisposables(LifeCycleEvent.ON_PAUSE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        clearDisposables(LifeCycleEvent.ON_STOP);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //这是rx java 取消注册的地方
        clearDisposables(LifeCycleEvent.ON_DESTROY);
    }

    public enum LifeCycleEvent {
        ON_PAUSE,
        ON_STOP,
        ON_DESTROY
    }
}
