/*
 * Adapts a jdeferred fail callback to the list view, casting the rejection value to Throwable and
 * passing it to showError.
 */
package com.game.boxzs.main;

import org.jdeferred.FailCallback;

final class ListFailCallback implements FailCallback {
	private final AppListContract.View2 view;

	private ListFailCallback(AppListContract.View2 view) {
		this.view = view;
	}

	static FailCallback create(AppListContract.View2 view) {
		return new ListFailCallback(view);
	}

	@Override
	public void onFail(Object result) {
		view.showError((Throwable) result);
	}
}
