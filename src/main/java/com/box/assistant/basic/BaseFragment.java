/*
 * Base fragment that inflates the layout from getLayoutId, binds it with ButterKnife, optionally
 * registers with EventBus, and runs a one-time lazyLoad once the view exists and the fragment is
 * visible. Both onHiddenChanged and setUserVisibleHint pass visibility changes to onVisible and
 * onInvisible. onViewCreated and onVisible share lazyLoadIfNeeded, which reads the viewCreated and
 * firstLoad flags. initData runs on every onStart, while lazyLoad runs at most once unless a
 * subclass sets firstLoad back to true.
 */
package com.box.assistant.basic;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {
    /**
     * Set in onCreateView and read by findView, so findView only works once the layout has been
     * inflated.
     */
    protected View rootView;
    /**
     * Cleared after the first lazyLoad and never set back here, so lazyLoad fires once per
     * instance.
     */
    protected boolean firstLoad = true;
    /**
     * Guards against visibility hints that arrive before onViewCreated; it is never reset to
     * false.
     */
    private boolean viewCreated = false;

    protected Context context;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setContext(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On API 23 and above the context is set by onAttach(Context); below that it is taken from
        // the attaching activity here.
        if (Build.VERSION.SDK_INT < 23) {
            setContext(activity);
        }
    }

    /**
     * 设置上下文对象
     */
    protected void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, rootView);

        // Registration is opt-in through useEventBus; the isRegistered check avoids a second
        // registration when the view is recreated, because unregistering happens in onDestroy and
        // not when the view is torn down.
        if (useEventBus()) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        // lazyLoad can run here, before initView, when the visibility hint is already true, as
        // with a fragment outside a pager whose hint keeps its default of true.
        lazyLoadIfNeeded();
        initView();
    }

    public boolean useEventBus() {
        return false;
    }

    protected void initView() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including each return from the background, not only the first.
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Inside a pager this hint can arrive before the view exists; lazyLoadIfNeeded then does
        // nothing and the load waits for onViewCreated.
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    /**
     * 初始化数据源
     */
    protected abstract void initData();

    /**
     * 加载布局
     */
    protected abstract int getLayoutId();

    protected <E extends View> E findView(int viewId) {
        return rootView.findViewById(viewId);
    }

    /**
     * 可视 方法回调
     */
    public void onVisible() {
        lazyLoadIfNeeded();
    }

    protected void lazyLoad() {
    }

    private void lazyLoadIfNeeded() {
        // All three must hold: with the hint false at onViewCreated nothing loads; a later hint of
        // true calls onVisible, which loads once and clears firstLoad.
        if (viewCreated && firstLoad && getUserVisibleHint()) {
            lazyLoad();
            firstLoad = false;
        }
    }

    public void onInvisible() {

    }

    @Override
    public void onDestroy() {
        // Unregisters whenever registered, whether or not useEventBus returned true, so
        // registration done elsewhere in a subclass is also undone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
