/*
 * Shows a paged list of the newest apps fetched from ApiConfig.newestUrl and keeps each row's
 * download or install state up to date. The data is held in two parallel lists: onResponse parses
 * each page into RankBean and App_info and appends them, while onRefresh clears both and
 * onLoadMore requests the next page. Download progress arrives through downloadListener, and
 * package install or uninstall events arrive through packageObserver. Both end in notifyRefresh,
 * which re-reads every row's GameFile from GameFileManager by package name. The listener and the
 * observer are registered while the view is created and removed in onDestroy and onDestroyView.
 */
package com.box.assistant.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.box.assistant.AppDetailsActivity;
import com.box.assistant.MyApplication;
import com.box.assistant.R;
import com.box.assistant.adapter.AppListAdapter;
import com.box.assistant.bean.App_info;
import com.box.assistant.bean.DownloadInfo;
import com.box.assistant.bean.GameFile;
import com.box.assistant.bean.RankBean;
import com.box.assistant.loading.LoadingDialogHelper;
import com.box.assistant.download.AppDownloadHelper;
import com.box.assistant.download.DownloadCallback;
import com.box.assistant.download.GameFileManager;
import com.box.assistant.main.MainActivity;
import com.box.assistant.network.ApiConfig;
import com.box.assistant.service.GameNameReader;
import com.box.assistant.util.NetUtils;
import com.box.assistant.util.SharedPrefsUtils;
import com.box.assistant.view.XListView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalsatix.boxzs.client.engine.BoxEngine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewRank extends Fragment implements XListView.OnXListViewListener {

    private XListView listView;
    /**
     * appInfos and listBeans are parallel: index i in one describes the same app as index i in the
     * other. They are appended together in onResponse and cleared together in onRefresh, and
     * notifyRefresh and the item click handler index both with the same i.
     */
    private List<App_info> appInfos = new ArrayList<>();
    private List<RankBean> listBeans = new ArrayList<>();
    private AppListAdapter rankAdapter;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions;
    /**
     * These flags record which kind of request is in flight, so the shared response and failure
     * code knows which list-view animation to stop.
     */
    private boolean isRefresh = false;
    private boolean mLoadingMore = false;
    /**
     * Page number appended to ApiConfig.newestUrl. It starts at 1, onLoadMore increments it,
     * onRefresh resets it, and finishLoading decrements it after a failed load-more.
     */
    private int page = 1;
    /**
     * Compared against the number of items in the latest page.
     */
    private int enroll_size = 10;
    private GameNameReader downloadService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.main_netwoek03, null);
        downloadService = new GameNameReader(getActivity());
        // The list view and adapter must exist before loadRankData, because the response callback
        // calls rankAdapter and listView.
        initListView(v);
        loadRankData();
        // Registered under the class's simple name; onDestroy unregisters with the same key.
        MainActivity.registerInstallListener(NewRank.class.getSimpleName(), downloadListener);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the rows with GameFileManager, since download states may have changed while the
        // fragment was not resumed.
        notifyRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MainActivity.unregisterInstallListener(NewRank.class.getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the observer that initListView registered during onCreateView, so each created
        // view has exactly one matching unregister.
        BoxEngine.get().unregisterObserver(packageObserver);
    }

    private DownloadCallback downloadListener = new DownloadCallback() {

        @Override
        public void onFileUpdated(GameFile task) {

            // Finds the first row whose stored GameFile has the same download id as the task. Rows
            // with no GameFile are skipped, and the ids are compared as long values rather than as
            // Long objects.
            for (App_info info : appInfos) {
                if (info.getGameFile() == null) {
                    continue;
                }
                if (info.getGameFile().getDownloadId().longValue() != task.getDownloadId().longValue()) {
                    continue;
                }
                // 状态 3: 下载完成
                if (task.getDownloadStatus() == 3) {
                    Log.i("HPFF", "onDownloadChange " + info.getGameFile().toString());
                    rankAdapter.notifyDataSetChanged();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs backUpApkAndRun off the UI thread, passing the row's file path,
                            // title and host activity.
                            AppDownloadHelper.backUpApkAndRun(info.getGameFile().getFilePath(), info.getTitle(), getActivity());
                        }
                    }).start();
                } else {
                    rankAdapter.notifyDataSetChanged();
                }

                // Stores the latest task on the matched row and redraws. The break stops the loop
                // after the first match.
                info.setGameFile(task);
                rankAdapter.notifyDataSetChanged();
                break;
            }
        }

        @Override
        public void onFinished() {
            notifyRefresh();
        }

    };

    /**
     * 刷新列表状态
     */
    private void notifyRefresh() {

        // Walks listBeans by index and writes the result into appInfos at the same index. Rows
        // with an empty package name are left as they are, rows with no known file get their
        // GameFile cleared, and the rest get the current GameFile.
        for (int i = 0; i < listBeans.size(); i++) {
            String pkgName = listBeans.get(i).getPkgName();

            if (TextUtils.isEmpty(pkgName)) {
                Log.i("HPFF", "gameFile==null");
                continue;
            }
            GameFile game = GameFileManager.getInstance().findByPkgName(pkgName);
            if (game == null) {

                try {
                    appInfos.get(i).setGameFile(null);
                    Log.i("HPFF", "game==null");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                continue;
            }
            appInfos.get(i).setGameFile(game);
            Log.i("HPFF", "notifyRefresh pkgName=" + game.getPkgName() + " status=" + game.getDownloadStatus());

        }
        // A single adapter notification is sent after the whole loop rather than one per row.
        rankAdapter.notifyDataSetChanged();
    }

    /**
     * Kept as a field so onDestroyView can unregister the same instance that was registered.
     */
    private BoxEngine.PackageObserver packageObserver;

    private void initListView(View view) {
        listView = (XListView) view.findViewById(R.id.lv_main_netwoek03);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        // The adapter receives both lists by reference, so later appends or clears show up once it
        // is notified.
        rankAdapter = new AppListAdapter(getActivity(), appInfos, listBeans);

        listView.setAdapter(rankAdapter);
        packageObserver = new BoxEngine.PackageObserver() {
            @Override
            public void onPackageInstalled(String pkgName) throws RemoteException {

                // Install events for these two package names are ignored.
                if ( pkgName.equals("com.android.vending") || pkgName.equals("com.google.android.gms")  ){
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        String keyName = "ver";
                        // Reads back the "ver" map that onResponse saves, which maps each package
                        // name to its version name. Map.get returns null for a package that has no
                        // recorded version.
                        Map<String, String> mapStringBoolean = (Map<String, String>)SharedPrefsUtils.getMap(MyApplication.getInstance(), keyName, keyName);

                        // After deleteInstalledApp finishes, the callback marks the package as
                        // added and re-syncs all rows; the lambda returns null as its result.
                        AppDownloadHelper.deleteInstalledApp(pkgName, getActivity(), () ->{
                            GameFileManager.getInstance().markAppAdded(pkgName);  //标记安装过应用
                            notifyRefresh();
                            return null;
                        }, mapStringBoolean.get(pkgName));
                    }
                }).start();

            }

            @Override
            public void onPackageUninstalled(String pkgName) throws RemoteException {
                new Thread(new Runnable() {
                    @Override
                    public void run()
                    {
                        // On uninstall, the package's download is removed and the rows are then
                        // re-synced.
                        AppDownloadHelper.removeDownloadAndRun(pkgName, getActivity(), ()->{
                            notifyRefresh();
                            return null;
                        });
                    }
                }).start();
            }

            @Override
            public void onPackageInstalledAsUser(int user, String packageName) throws RemoteException {
            }

            @Override
            public void onPackageUninstalledAsUser(int user, String packageName) throws RemoteException {
            }
        };
        BoxEngine.get().registerObserver(packageObserver);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are treated as one ahead of the data index, so position 1 opens
                // item 0.
                int i = position - 1;
                App_info listBean = appInfos.get(i);
                DownloadInfo downloadInfo = appInfos.get(i).getDownloadInfo();
                GameFile gameFile = appInfos.get(i).getGameFile();
                String app_id = listBeans.get(i).getAppId();
                String pkgName = listBeans.get(i).getPkgName();
                String title = appInfos.get(i).getTitle();
                String imgUrl = appInfos.get(i).getIconUrl();
                String subTitle = appInfos.get(i).getSubTitle();
                // Every extra is read from the same index i, so the details screen gets one app's
                // data from both parallel lists.
                String download = appInfos.get(i).getDownloadInfo().getDownloadUrl();
                String description = appInfos.get(i).getDescription();
                String direct_downloadUrl = appInfos.get(i).getDownloadInfo().getDirect_downloadUrl();
                Intent intent = new Intent();
                intent.setClass(getActivity(), AppDetailsActivity.class);
                intent.putExtra("listBean", listBean);
                intent.putExtra("downloadInfo", downloadInfo);
                intent.putExtra("gameFile", gameFile);
                intent.putExtra("title", title);
                intent.putExtra("imgUrl", imgUrl);
                intent.putExtra("app_id", app_id);
                intent.putExtra("pkgName", pkgName);
                intent.putExtra("subTitle", subTitle);
                intent.putExtra("download", download);
                intent.putExtra("description", description);
                intent.putExtra("direct_downloadUrl", direct_downloadUrl);
                startActivity(intent);
            }
        });
        // The image options use a stub drawable while loading, an empty drawable for an empty URI
        // and an error drawable on failure. Images are cached in memory and drawn with corners
        // rounded by 20.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(20)).build();

    }

    /**
     * Error-path cleanup. For a failed load-more it undoes onLoadMore's increment, so a failure on
     * page 3 sets page back to 2 and the next load-more asks for page 3 again.
     */
    private void finishLoading() {
        if (isRefresh) {
            isRefresh = false;
            listView.stopRefresh(true);
        }
        if (mLoadingMore) {
            mLoadingMore = false;
            listView.stopLoadMore();
            page--;
        }
        LoadingDialogHelper.dismiss();
    }

    private void loadRankData() {
        LoadingDialogHelper.show(getActivity(), "正在加载");
        // The request URL is newestUrl followed by the page number, so page 2 ends in "2".
        NetUtils.getInstance(getActivity()).requestUrl(ApiConfig.newestUrl + page, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // OkHttp calls back on a background thread. If the fragment is detached,
                        // getActivity returns null and the result is dropped; otherwise UI work is
                        // posted with runOnUiThread.
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finishLoading();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read on the network thread before the UI work is posted.
                        final String string = response.body().string();
                        Activity activity =  getActivity();
                        if( activity == null ){
                            return;
                        }

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    // Each element of "data" is turned into a RankBean with Gson.
                                    // Its App_info gets the GameFile currently known for its
                                    // package, and both objects are appended in the same iteration
                                    // to keep the lists aligned.
                                    JSONObject jsonObject = new JSONObject(string);
                                    JSONArray array_data = jsonObject.getJSONArray("data");
                                    for (int j = 0; j < array_data.length(); j++) {
                                        JSONObject object = array_data.getJSONObject(j);
                                        String json = object.toString();
                                        RankBean rankBean = new Gson().fromJson(json, RankBean.class);
                                        App_info app_info = rankBean.getAppInfo();
                                        DownloadInfo downloadInfo = app_info.getDownloadInfo();
                                        String verName = downloadInfo.getVerName();
                                        GameFile gameFile = GameFileManager.getInstance().findByPkgName(rankBean.getPkgName());
                                        app_info.setGameFile(gameFile);
                                        listBeans.add(rankBean);
                                        appInfos.add(app_info);
                                        // 记录包名对应的版本名, 存在 sp 文件中
                                        MyPageFistFramgent.pkgVersions.put(rankBean.getPkgName().toString(), verName.toString());
                                        // The shared pkgVersions map grows across pages, and the
                                        // whole map is saved under "ver" after every item.
                                        SharedPrefsUtils.putMap(MyApplication.getInstance(), "ver", MyPageFistFramgent.pkgVersions, "ver");
                                        String title = app_info.getTitle(); //应用名称
                                        String download = downloadInfo.getDownloadUrl(); //下载链接

                                    }
                                    // Both calls receive the full accumulated list; which one is
                                    // used depends on whether this is a load-more response.
                                    if (mLoadingMore) {
                                        rankAdapter.refreshData(appInfos);
                                    } else {
                                        rankAdapter.updateData(appInfos);
                                    }
                                    // A page with fewer than enroll_size (10) items ends paging: 7
                                    // items calls setLoadOver(true), while exactly 10 leaves
                                    // load-more enabled.
                                    if (array_data.length() < enroll_size) {
                                        listView.setLoadOver(true);
                                    }
                                    // On success the flags are cleared here without decrementing
                                    // page, unlike finishLoading.
                                    if (isRefresh == true) {
                                        isRefresh = false;
                                        listView.stopRefresh(true);
                                    }
                                    if (mLoadingMore) {
                                        mLoadingMore = false;
                                        listView.stopLoadMore();
                                    }
                                    LoadingDialogHelper.dismiss();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A JSON error goes through finishLoading, which rolls back
                                    // page for a load-more.
                                    finishLoading();
                                }
                            }
                        });

                    }
                }
        );


    }


    @Override
    public void onRefresh() {
        // The lists are cleared and the adapter notified before the new request, so the list shows
        // empty until page 1 arrives.
        appInfos.clear();
        listBeans.clear();
        rankAdapter.notifyDataSetChanged();
        isRefresh = true;
        page = 1;
        loadRankData();
    }

    @Override
    public void onLoadMore() {
        // The flag is set before the request so the response is treated as an append.
        mLoadingMore = true;
        page++;
        loadRankData();
    }


}
