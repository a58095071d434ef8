/*
 * Shows the game downloads kept by GameFileManager in a ListView and lets each row pause, resume,
 * install or open its game. refreshData reloads every stored GameFile, drops each record at 100%
 * progress with status 9, and gives the list to DownloadAdapter. It runs on resume and again when
 * the refresh observer, the progress observer, the download callback or a BoxEngine package event
 * fires. Registrations follow the lifecycle: the refresh observer from onCreate to onDestroy, the
 * progress observer from onStart to onStop, and the install listener and package observer from
 * onCreateView to onDestroy. The `gameFiles` field is shared by the adapter, the click handlers
 * and the download callback, and each refresh replaces it.
 */
package com.box.assistant.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.box.assistant.AppDetailsActivity;
import com.box.assistant.MyApplication;
import com.box.assistant.R;
import com.box.assistant.adapter.AppListAdapter;
import com.box.assistant.adapter.BaseListAdapter;
import com.box.assistant.bean.App_info;
import com.box.assistant.bean.DownloadInfo;
import com.box.assistant.bean.GameFile;
import com.box.assistant.bean.RankBean;
import com.box.assistant.download.AppDownloadHelper;
import com.box.assistant.download.DownloadCallback;
import com.box.assistant.download.DownloadHelper;
import com.box.assistant.download.GameFileManager;
import com.box.assistant.entity.GameEntity;
import com.box.assistant.listener.ProgressObserveManager;
import com.box.assistant.listener.RefreshObserveManager;
import com.box.assistant.main.MainActivity;
import com.box.assistant.ui.GameIntroActivity;
import com.box.assistant.ui.StartupActivity;
import com.box.assistant.util.DialogUtils;
import com.bumptech.glide.Glide;
import com.game.boxzs.main.AppListContract;
import com.game.boxzs.main.AppListPresenter;
import com.game.boxzs.main.dataInfo.AppData;
import com.game.boxzs.main.dataInfo.PackageAppData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalsatix.boxzs.client.engine.BoxEngine;
import com.jalsatix.boxzs.remote.InstalledInfo;

import com.box.assistant.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;

/**
 * Serves as the AppListContract view, where only setPresenter keeps anything, and as a
 * java.util.Observer fed by ProgressObserveManager.
 */
public class DownLoadFragment extends Fragment implements AppListContract.View2, Observer {
    @BindView(R.id.lv_main_down)
    ListView lv_main_down;
    private List<App_info> appInfos = new ArrayList<>();
    private DownloadAdapter adapter;

    private List<RankBean> rankBeans = new ArrayList<>();
    public ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions;
    /**
     * Set through setPresenter and used by the dialog that deletes an installed app.
     */
    private AppListContract.Presenter presenter;

    private static final String TAG = "-->>" + DownLoadFragment.class.getSimpleName();


    /**
     * Returns the host activity for the View2 contract; it is null while the fragment is detached.
     */
    @Nullable
    @Override

    public Activity getActivity2() {
        return super.getActivity();
    }

    /**
     * Registered with BoxEngine in initViews and unregistered in onDestroy.
     */
    PackageChangeObserver packageObserver;
    /**
     * Current rows. It stays null until the first refreshData, or whenever queryAllGameFiles
     * returns null, and each refresh replaces the reference.
     */
    private List<GameFile> gameFiles;
    private List<DownloadInfo> downloadInfos = new ArrayList<DownloadInfo>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and not in onStart, so refreshes also arrive while the fragment is
        // stopped; refreshObserver checks the adapter because this runs before onCreateView
        // creates it.
        RefreshObserveManager.getInstance().addObserver(refreshObserver);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_downloaded, null);
        // Binding must come before initViews, which sets the adapter and listeners on
        // lv_main_down.
        ButterKnife.bind(this, view);

        initViews();
        // The listener is stored under MainActivity's simple name, and onDestroy removes it with
        // the same key.
        MainActivity.registerInstallListener(MainActivity.class.getSimpleName(), downloadListener);

        AppListPresenter presenter = new AppListPresenter(this);
        presenter.refresh();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Observes progress only between onStart and onStop; update moves its work to the UI
        // thread.
        ProgressObserveManager.getInstance().addObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    public void onStop() {
        super.onStop();
        ProgressObserveManager.getInstance().deleteObserver(this);
    }

    /**
     * Reloads from GameFileManager instead of editing the current list. Iterator.remove drops
     * finished rows during the loop without a ConcurrentModificationException. For example,
     * progress 100.0 with status 9 is removed, while progress 99.9 with status 9, or 100.0 with
     * status 8, stays. A null result is passed on to setData as it is.
     */
    private void refreshData() {
        gameFiles = GameFileManager.getInstance().queryAllGameFiles();
        if (gameFiles != null) {
            Iterator<GameFile> iterator = gameFiles.iterator();
            while (iterator.hasNext()) {
                GameFile gameFile = iterator.next();
                if (gameFile != null && gameFile.getProgress().equals(100.0f) && gameFile.getDownloadStatus().equals(9)) {
                    iterator.remove();
                }
            }
        }
        adapter.setData(gameFiles);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void update(Observable observable, Object data) {
        final List<GameFile> updates = (List<GameFile>) data;
        if (updates == null || updates.size() == 0) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // The adapter is changed on the UI thread because progress updates can arrive on other
        // threads.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshData();
                Log.i(TAG, "update 状态为 " + updates.get(0).getDownloadStatus());
            }
        });
    }


    private void initViews() {
        // gameFiles is still null here; the first refreshData in onResume supplies the real list.
        adapter = new DownloadAdapter(getActivity(), gameFiles);
        lv_main_down.setAdapter(adapter);
        packageObserver = new PackageChangeObserver();
        BoxEngine.get().registerObserver(packageObserver);

        lv_main_down.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Reads the tapped GameFile by position in the current gameFiles list.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.setDirect_downloadUrl(gameFiles.get(position).getDirect_downloadUrl());
                downloadInfo.setDownloadUrl(gameFiles.get(position).getDownloadUrl());
                downloadInfo.setGameId(gameFiles.get(position).getGameID());
                downloadInfo.setIconUrl(gameFiles.get(position).getIconUrl());
                App_info app_info = new App_info();
                app_info.setSubTitle(gameFiles.get(position).getSubTitle());

                app_info.setDescription(gameFiles.get(position).getDescription());
                app_info.setTitle(gameFiles.get(position).getTitle());
                app_info.setDownloadUrl(gameFiles.get(position).getDownloadUrl());
                app_info.setIconUrl(gameFiles.get(position).getIconUrl());
                final GameFile gameFile = gameFiles.get(position);
                String pkgName = gameFiles.get(position).getPkgName();
                String title = gameFiles.get(position).getTitle();

                String iconUrl = gameFiles.get(position).getIconUrl();
                String subTitle = gameFiles.get(position).getSubTitle();

                String download = gameFiles.get(position).getDownloadUrl();
                String description = gameFiles.get(position).getDescription();

                Intent intent = new Intent();
                intent.setClass(getActivity(), AppDetailsActivity.class);
                intent.putExtra("listBean", app_info);
                intent.putExtra("downloadInfo", downloadInfo);
                intent.putExtra("gameFile", gameFile);

                intent.putExtra("title", title);
                intent.putExtra("imgUrl", iconUrl);
                intent.putExtra("pkgName", pkgName);//包名
                intent.putExtra("subTitle", subTitle);
                intent.putExtra("download", download);
                intent.putExtra("description", description);

                final GameFile gameFiles1 = gameFiles.get(position);
                // Navigation uses only the row's game id to open the game intro screen.
                GameIntroActivity.start(getContext(), gameFiles1.getGameID());


            }
        });

        lv_main_down.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                //判断删除文件还是删除app
                InstalledInfo installedInfo = BoxEngine.get().getInstalledInfo(gameFiles.get(position).getPkgName(), 0);
                // A null InstalledInfo for user 0 means BoxEngine has no install of this package.
                // In that case only the download is deleted; otherwise the dialog also uninstalls
                // the app.
                boolean notInstalled = installedInfo == null;
                Logger.d("onItemLongClick:%b", notInstalled);

                // Both branches delete the download, refresh this list, and then call
                // RefreshObserveManager.update(null). That call also reaches this fragment's own
                // refreshObserver, which refreshes again.
                if (notInstalled) {
                    final String pkgName = gameFiles.get(position).getPkgName();
                    DialogUtils.showDeleteDialog(getActivity(), gameFiles.get(position).getTitle(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The package name is taken at long press, so later list reloads do
                            // not change which download is deleted.
                            AppDownloadHelper.deleteDownload(pkgName);
                            refreshData();
                            RefreshObserveManager.getInstance().update(null);
                        }
                    }, null);

                } else {
                    // Wraps the installed package so the dialog can show its name and the
                    // presenter can uninstall it.
                    final PackageAppData packageAppData = new PackageAppData(MyApplication.getInstance(), installedInfo);
                    DialogUtils.showDeleteDialog(getActivity(), packageAppData.getName(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppDownloadHelper.deleteDownload(packageAppData.packageName);
                            presenter.uninstallApp(packageAppData);
                            refreshData();
                            RefreshObserveManager.getInstance().update(null);
                        }
                    }, null);
                }

                // Returning true consumes the long press, so the item click does not also fire for
                // the same touch.
                return true;
            }
        });

        // 显示图片的配置
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(20))
                .build();

    }


    @Override
    public void setPresenter(AppListContract.Presenter presenter) {
        this.presenter = presenter;
    }


    /**
     * Reloads the rows whenever RefreshObserveManager notifies; the adapter check covers
     * notifications that arrive before onCreateView has run.
     */
    private Observer refreshObserver = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
            //刷新下载任务界面
            Log.d(TAG, "刷新下载任务界面");
            if (adapter != null) {
                refreshData();
            }
        }
    };

    @Override
    public void onDestroy() {
        // Removes each registration made in onCreate and onCreateView, using the same manager, key
        // or observer it was added with.
        RefreshObserveManager.getInstance().deleteObserver(refreshObserver);
        super.onDestroy();
        MainActivity.unregisterInstallListener(MainActivity.class.getSimpleName());
        BoxEngine.get().unregisterObserver(packageObserver);
        BoxEngine.get().unregisterObserver(new BoxEngine.PackageObserver() {
            @Override
            public void onPackageInstalled(String packageName) throws RemoteException {

            }

            @Override
            public void onPackageUninstalled(String packageName) throws RemoteException {

            }

            @Override
            public void onPackageInstalledAsUser(int userId, String packageName) throws RemoteException {

            }

            @Override
            public void onPackageUninstalledAsUser(int userId, String packageName) throws RemoteException {

            }
        });
    }

    /**
     * These View2 callbacks are left empty; rows come from GameFileManager, not from presenter
     * results.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(Throwable e) {

    }

    @Override
    public void showApps(List<AppData> dataList) {

    }

    @Override
    public void showAppLoading(AppData data) {

    }

    @Override
    public void showAppReady(AppData data) {

    }

    @Override
    public void showAppRemoved(AppData data) {

    }

    /**
     * Keeps one inflated view per position in `views` and ignores convertView. Each row therefore
     * keeps its own holder and button state. The map is cleared by setData.
     */
    public class DownloadAdapter extends BaseListAdapter<GameFile> {
        HashMap<Integer, View> views = new HashMap<Integer, View>();

        public DownloadAdapter(Context context, List<GameFile> items) {
            super(context, items);
        }

        /**
         * Stores the given list reference and clears the per-position view cache, so every row is
         * inflated and bound again. A null list is stored as it is.
         */
        public void setData(List<GameFile> items) {
            this.items = items;
            views.clear();
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            AppListAdapter.AppViewHolder holder;

            if (views.get(position) == null) {
                view = LayoutInflater.from(DownLoadFragment.this.getActivity()).inflate(R.layout.web_item, null);
                holder = new AppListAdapter.AppViewHolder(view);
                view.setTag(holder);
                views.put(position, view);
            } else {
                view = views.get(position);
                holder = (AppListAdapter.AppViewHolder) view.getTag();

            }
            final GameFile gameFile = items.get(position);
            final String iconUrl = gameFile.getIconUrl();
            final String subTitle = gameFile.getSubTitle();
            final String title = gameFile.getTitle();
            String pkgName = gameFile.getPkgName();

            // status: 1 downloading, 2 paused, 3 complete, 4 complete confirmed, 8 install, 9 open
            if (gameFile != null) {

                // Status 1 updates the button only while its state is 0, 1 or 2, and then shows
                // the stored progress. Any other state, such as 3 or 4, is left unchanged.
                if (gameFile.getDownloadStatus() == 1) {
                    Log.i("HPFF", title + "  Downloading");
                    if (holder.progressButton.getState() == 0 || holder.progressButton.getState() == 2 || holder.progressButton.getState() == 1) {

                        holder.progressButton.setState(1);
                        holder.progressButton.setProgressText("", gameFile.getProgress().floatValue());


                    }
                } else if (gameFile.getDownloadStatus() == 2) {
                    Log.i("HPFF", title + "  Pause");
                    holder.progressButton.setCurrentText("继续下载");
                    holder.progressButton.setProgress(gameFile.getProgress());
                    holder.progressButton.setState(1);


                } else if (gameFile.getDownloadStatus() == 3) {
                    Log.i("HPFF", title + "  Complete");
                    holder.progressButton.setState(4);

                } else if (gameFile.getDownloadStatus() == 4) {
                    Log.i("HPFF", title + "  COMPLETE_CONFIRM");
                    holder.progressButton.setState(4);


                } else if (gameFile.getDownloadStatus() == 8) {
                    Log.i("HPFF", title + "  INSTALL");
                    holder.progressButton.setState(4);


                } else if (gameFile.getDownloadStatus() == 9) {
                    Log.i("HPFF", title + "  OPEN");
                    holder.progressButton.setState(3);


                } else {
                    Log.i("HPFF", title + "  else 下载");
                    holder.progressButton.setCurrentText("下 载");

                }
            } else {
                holder.progressButton.setCurrentText("下 载");

            }


            holder.title.setText(gameFile.getTitle());
            holder.subTitle.setText(subTitle);
            String imgUri = gameFile.getIconUrl();
            if (!TextUtils.isEmpty(imgUri)) {
                Glide.with(DownLoadFragment.this.getActivity()).load(imgUri).into(holder.icon);
            }
            holder.progressButton.setShowBorder(true);
            // A final copy of the holder so the click listener can change this row's button.
            final AppListAdapter.AppViewHolder clickHolder = holder;
            // Clicks follow the row's status. Status 1 pauses by download id, sets status 2 in
            // memory and saves the record. Status 2 resumes, saves the record, starts the download
            // service if needed and sets button state 1. Status 9 launches the game, and status 8
            // installs the file at its stored path. Any other status changes nothing before the
            // redraw.
            holder.progressButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (gameFile != null) {
                        if (gameFile.getDownloadStatus() == 1) {
                            clickHolder.progressButton.setState(2);
                            gameFile.setDownloadStatus(2);
                            DownloadHelper.pauseDownload(gameFile.getDownloadId());
                            GameFileManager.getInstance().markDownloading(gameFile, "<stop click>");

                        } else if (gameFile.getDownloadStatus() == 2) {
                            DownloadHelper.resumeDownload(gameFile.getDownloadId());
                            GameFileManager.getInstance().markDownloading(gameFile, "<start click>");
                            AppDownloadHelper.ensureDownloadService();
                            clickHolder.progressButton.setState(1);
                        } else if (gameFile.getDownloadStatus() == 9) {
                            Log.i("OPEN", gameFile.getPkgName());
                            final GameEntity gameEntity = new GameEntity();
                            gameEntity.setGame_pkgname(gameFile.getPkgName());
                            String id = "";
                            String icon = "";
                            String title = "";
                            String version = "";
                            // Looks up the stored record by package name to fill the launch
                            // entity; when none exists, id, icon, title and version stay empty
                            // strings.
                            GameFile gameFile1 = GameFileManager.getInstance().findByPkgName(gameFile.getPkgName());
                            if (gameFile1 != null) {
                                id = gameFile1.getGameID();
                                icon = gameFile1.getIconUrl();
                                title = gameFile1.getTitle();
                                version = gameFile1.getVersion();

                            }
                            gameEntity.setGame_icon(icon);
                            gameEntity.setGame_id(id);
                            gameEntity.setGame_title(title);
                            gameEntity.setGame_version(version);

                            StartupActivity.launch(DownLoadFragment.this.getContext(), gameFile.getGameID(), gameEntity, null);

                        } else if (gameFile.getDownloadStatus() == 8) {
                            Log.i("HPFF", "localPath=" + gameFile.getFilePath());
                            clickHolder.progressButton.setState(3);
                            AppDownloadHelper.installApp(gameFile.getFilePath(), gameFile.getTitle(), DownLoadFragment.this.getActivity());
                        }
                    }


                    // Redraws every row after any click; because views are cached by position,
                    // each row reuses its own view.
                    notifyDataSetChanged();
                }
            });


            return view;
        }
    }


    /**
     * Receives download progress from MainActivity's install listener and matches it to a row by
     * download id.
     */
    private DownloadCallback downloadListener = new DownloadCallback() {

        @Override
        public void onFileUpdated(final GameFile gameFile) {

            for (final GameFile gameFile1 : gameFiles) {
                // Compares longValue() because == on two boxed Long objects would compare
                // references, not values.
                if (gameFile1 != null && gameFile1.getDownloadId().longValue() == gameFile.getDownloadId().longValue()) {
                    // Status 3 installs the file and marks the app as added on a new thread, and
                    // this branch does not reload the list. Any other status reloads it. The loop
                    // stops at the first matching row.
                    if (gameFile.getDownloadStatus() == 3) {
                        Log.i("HPFF", "onDownloadChange " + gameFile1.toString());
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                AppDownloadHelper.installApp(gameFile1.getFilePath(), gameFile1.getTitle(), getActivity());
                                GameFileManager.getInstance().markAppAdded(gameFile.getPkgName());
                            }
                        }).start();

                    }else {
                        refreshData();

                    }
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }

        @Override
        public void onFinished() {
            refreshData();
        }

    };


    /**
     * Reacts to BoxEngine package events on new threads and reloads rows through the callbacks
     * passed to AppDownloadHelper. The per-user variants are left empty.
     */
    class PackageChangeObserver extends BoxEngine.PackageObserver {


        @Override
        public void onPackageInstalled(final String packageName) throws RemoteException {
            // Events for these two fixed package names are ignored, so no lookup or delete happens
            // for them.
            if (!packageName.equals("com.android.vending") && !packageName.equals("com.google.android.gms")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The lookup waits 50 ms after the install event; an interruption only
                            // prints the stack trace and the lookup still runs.
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // A null result means the package is not a tracked download, so nothing is
                        // deleted or refreshed. Otherwise the stored version is passed along, and
                        // the callback refreshes the rows and notifies red-dot listeners.
                        GameFile app = GameFileManager.getInstance().findByPkgName(packageName);
                        if (app != null) {
                            AppDownloadHelper.deleteInstalledApp(packageName, getActivity(), new Callable() {
                                @Override
                                public Object call() throws Exception {
                                    refreshData();
                                    MyApplication.getInstance().notifyRedDotListeners();
                                    return null;
                                }
                            }, app.getVersion());
                        }
                    }
                }).start();

            }

        }

        @Override
        public void onPackageUninstalled(final String packageName) throws RemoteException {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Removes the download record for the uninstalled package and then reloads the
                    // rows through the callback.
                    AppDownloadHelper.removeDownloadAndRun(packageName, getActivity(), () -> {
                        refreshData();
                        return null;
                    });
                }
            }).start();
        }

        @Override
        public void onPackageInstalledAsUser(int i, String s) throws RemoteException {

        }

        @Override
        public void onPackageUninstalledAsUser(int i, String s) throws RemoteException {

        }
    }
}
