package com.game.boxzs.main;

import org.jdeferred.e;

final class ListFailCallback implements e {
	private final AppListContract.View2 view;

	private ListFailCallback(AppListContract.View2 view) {
		this.view = view;
	}

	static e create(AppListContract.View2 view) {
		return new ListFailCallback(view);
	}

	/**
	 * The failure value must be a Throwable, or this cast throws.
	 */
	@Override
	public void a(Object result) {
		view.showError((Throwable) result);
	}
}
