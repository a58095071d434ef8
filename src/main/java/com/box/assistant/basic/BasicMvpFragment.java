package com.box.assistant.basic;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Fragment base class whose presenter is created on first need and recreated with each new view.
 */
public abstract class BasicMvpFragment<P extends BasePresenter> extends BasicFragment {
    protected P presenter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (presenter == null) {
            // Assigned before super.onViewCreated, so bindViews, initData and initListener can use
            // the presenter.
            presenter = createPresenter();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    protected abstract P createPresenter();

    @Override
    protected void lazyLoadData() {
        // The visible hint can arrive before onViewCreated, so the presenter may be created here
        // first.
        if (presenter == null) {
            presenter = createPresenter();
        }
        super.lazyLoadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            // The presenter is detached and set to null, so a recreated view gets a freshly
            // attached instance.
            presenter.detachView();
            presenter = null;
        }
    }

    /**
     * Requires rootView, so call it only after onViewCreated; itemDecoration may be null to skip
     * decoration.
     */
    public RecyclerView initRecyclerView(com.chad.library.adapter.base.BaseQuickAdapter adapter, RecyclerView.ItemDecoration itemDecoration, @IdRes int id) {
        RecyclerView cat_recyclerView = rootView.findViewById(id);
        // Uses the default LinearLayoutManager, which lays items out vertically.
        LinearLayoutManager list_manager = new LinearLayoutManager(getActivity());
        cat_recyclerView.setLayoutManager(list_manager);
        if (itemDecoration != null) {
            cat_recyclerView.addItemDecoration(itemDecoration);
        }
        cat_recyclerView.setAdapter(adapter);

        return cat_recyclerView;
    }


}
