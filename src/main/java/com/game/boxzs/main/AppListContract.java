/*
 * Pairs a view interface with a presenter interface for the app list. The presenter loads,
 * installs, launches and removes apps, and reports each outcome back through the view's show and
 * loading callbacks.
 */
package com.game.boxzs.main;

import com.game.boxzs.base.ActivityCallback2;
import com.game.boxzs.main.dataInfo.AppData;
import com.game.boxzs.main.dataInfo.AppInfoLite;

import java.util.List;

public class AppListContract {
	public interface View2 extends ActivityCallback2<Presenter> {
		void showApps(List<AppData> data);

		void showAppReady(AppData data);

		void showAppLoading(AppData data);

		void showAppRemoved(AppData data);

		void showError(Throwable e);
		void showLoading();
		void hideLoading();
	}

	public interface Presenter {

		void loadApps();

		void launchApp(AppData data);

		void uninstallApp(AppData data);

		void installApp(AppInfoLite lite);

	}
}
