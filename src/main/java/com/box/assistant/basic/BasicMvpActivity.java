/*
 * Activity base that creates its presenter through createPresenter before the base onCreate runs,
 * and detaches it after the base onDestroy has cleared the destroy-scoped subscriptions.
 */
package com.box.assistant.basic;

import android.os.Bundle;

public abstract class BasicMvpActivity<P extends BasePresenter> extends BasicActivity {

    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    protected abstract P createPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when createPresenter returned null.
        if (presenter != null) {
            presenter.detachView();
        }
    }

}
