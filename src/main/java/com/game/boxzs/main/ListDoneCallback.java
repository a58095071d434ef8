/*
 * Adapts a jdeferred done callback to the list view: the promise result is cast to a list of
 * AppData and passed to showApps.
 */
package com.game.boxzs.main;

import com.game.boxzs.main.dataInfo.AppData;

import java.util.List;

import org.jdeferred.DoneCallback;

final class ListDoneCallback implements DoneCallback {
	private final AppListContract.View2 view;

	private ListDoneCallback(AppListContract.View2 view) {
		this.view = view;
	}

	static DoneCallback create(AppListContract.View2 view) {
		return new ListDoneCallback(view);
	}

	@Override
	public void onDone(Object result) {
		view.showApps((List<AppData>) result);
	}
}
