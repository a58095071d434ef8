/*
 * Base fragment that builds its view through createView, then in onViewCreated stores the host
 * activity and root view and calls bindViews, initData and initListener in that order. Visibility
 * callbacks lead either to lazyLoad, which calls lazyLoadData only while needLoad is true, or to
 * onInvisible.
 */
package com.box.assistant.basic;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * describe：描述主要是Fragement基础类
 */
public abstract class BasicFragment extends Fragment {
    protected Activity activity;

    protected View rootView;

    /**
     * Cleared after the first lazyLoadData and not reset here, so the lazy load runs at most once
     * per instance.
     */
    protected boolean needLoad = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // activity and rootView stay null until here; bindViews, initData and initListener all run
        // after both are set.
        activity = getActivity();
        rootView = view;
        initViews(rootView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container);

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // lazyLoad is reached only from this callback and from setUserVisibleHint(true); a
            // fragment that receives neither never calls lazyLoadData.
            lazyLoad();
        } else {
            onInvisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        } else {
            onInvisible();
        }
    }

    protected void lazyLoad() {
        if (needLoad) {
            lazyLoadData();
            needLoad = false;
        }
    }

    protected void lazyLoadData() {

    }

    protected void onInvisible() {

    }

    /**
     * 绑定控件
     */
    protected abstract void bindViews(View rootView);

    /**
     * 初始化数据
     */
    protected abstract void initData();

    protected abstract void initListener();

    private void initViews(View rootView) {
        bindViews(rootView);
        initData();
        initListener();
    }


    public void scheduleOnMain(Consumer<Integer> consumer) {
        // The consumer receives the single value 1, with the subscription scheduled on the Android
        // main thread.
        Observable.just(1).subscribeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
    }
}
