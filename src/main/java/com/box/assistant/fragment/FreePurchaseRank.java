/*
 * Shows a paged ranking of apps fetched from the server, keeps each row's download state in step
 * with the download manager and with package installs in the engine, and opens a detail screen
 * when a row is tapped. onCreateView builds the list, registers a download listener with
 * MainActivity and a package observer with BoxEngine, and requests the first page only when no
 * rows are held. Each response is parsed on the UI thread into the parallel lists rankBeans and
 * appInfos, which are also passed to the adapter. Pull to refresh clears both lists and fetches
 * page 1, and load more fetches the next page. finishLoading stops whichever indicator is running
 * and hides the dialog.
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
import com.box.assistant.download.AppDownloadHelper;
import com.box.assistant.download.DownloadCallback;
import com.box.assistant.download.GameFileManager;
import com.box.assistant.loading.LoadingDialogHelper;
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

/**
 * Serves as its own list's refresh and load-more listener through XListView.OnXListViewListener.
 */
public class FreePurchaseRank extends Fragment implements XListView.OnXListViewListener {

    private XListView listView;

    private AppListAdapter adapter;
    /**
     * Index i of appInfos and index i of rankBeans always come from the same response item, and
     * refreshDownloadStates and the item click depend on that pairing.
     */
    private List<App_info> appInfos = new ArrayList<>();
    private List<RankBean> rankBeans = new ArrayList<>();
    private List<DownloadInfo> downloadInfos = new ArrayList<>();
    public ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions imageOptions;
    /**
     * Set by onRefresh or onLoadMore and cleared by finishLoading; the response handler reads
     * loadingMore to choose between the adapter's refreshData and updateData.
     */
    private boolean refreshing = false;
    private boolean loadingMore = false;
    /**
     * One-based page number appended to the request URL, e.g. freeUrl + 3 for the third page;
     * onRefresh resets it to 1.
     */
    private int page = 1;
    /**
     * A page with fewer items than this marks the list as fully loaded.
     */
    private int pageSize = 10;

    private GameNameReader installService;

    /**
     * Registered with MainActivity in onCreateView under this class's simple name and removed
     * again in onDestroy.
     */
    private DownloadCallback downloadListener = new DownloadCallback() {
        @Override
        public void onFileUpdated(GameFile gameFile) {
            for (App_info appInfo : appInfos) {
                if (appInfo.getGameFile()==null) {
                    continue;
                }
                // Compares primitive longs, since == on two Long objects would test identity; only
                // the first row with this download id is updated before the loop breaks.
                if (appInfo.getGameFile().getDownloadId().longValue() == gameFile.getDownloadId().longValue()) {
                    // status 3 starts installing the downloaded file
                    if (gameFile.getDownloadStatus() == 3) {
                        Log.i("HPFF", "onDownloadChange " + appInfo.getGameFile().toString());
                        adapter.notifyDataSetChanged();
                        // The install runs on a new thread so that this callback does not wait for
                        // it.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                AppDownloadHelper.installApp(appInfo.getGameFile().getFilePath(),appInfo.getTitle(),getActivity());
                            }
                        }).start();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // Stores the new state on the row so the adapter draws its current status.
                    appInfo.setGameFile(gameFile);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }

        @Override
        public void onFinished() {
            // Once downloads finish, every row is read again from GameFileManager.
            refreshDownloadStates();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_netwoek04, null);
        installService = new GameNameReader(getActivity());
        initViews(view);
        // The fragment's lists outlive its view, so a recreated view reuses the loaded rows
        // instead of requesting page 1 again.
        if (appInfos.isEmpty()) {
            loadRankData();
        }
        MainActivity.registerInstallListener(FreePurchaseRank.class.getSimpleName(), downloadListener);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads download state again each time the page resumes, so changes made while it was
        // hidden are shown.
        refreshDownloadStates();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MainActivity.unregisterInstallListener(FreePurchaseRank.class.getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The package observer is registered in initViews, which onCreateView calls, so its
        // removal is paired with the view's lifetime.
        BoxEngine.get().unregisterObserver(packageObserver);
    }

    /**
     * Looks up each row's package in GameFileManager and sets or clears that row's GameFile, then
     * redraws once; rows whose package name is empty keep whatever GameFile they had.
     */
    private void refreshDownloadStates(){
        int size = rankBeans.size();
        for (int i=0 ;i<size ;i++){
            String pkName = rankBeans.get(i).getPkgName();
            if (TextUtils.isEmpty(pkName)) {
                Log.i("HPFF","gameFile==null");
            } else {
                GameFile gameFile = GameFileManager.getInstance().findByPkgName(pkName);
                if (gameFile == null) {
                    // Any exception while clearing this row is printed, and the loop goes on to
                    // the next row.
                    try {
                        appInfos.get(i).setGameFile(null);
                        Log.i("HPFF","game==null");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    appInfos.get(i).setGameFile(gameFile);
                    Log.i("HPFF", "notifyRefresh pkgName=" + gameFile.getPkgName() + " status=" + gameFile.getDownloadStatus());
                }
            }
        }

        adapter.notifyDataSetChanged();
    }
    private BoxEngine.PackageObserver packageObserver;

    private void initViews(View view) {
        listView = (XListView) view.findViewById(R.id.lv_main_netwoek04);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        adapter = new AppListAdapter(getActivity(), appInfos, rankBeans);
        listView.setAdapter(adapter);
        packageObserver = new BoxEngine.PackageObserver() {
            @Override
            public void onPackageInstalled(String packageName) throws RemoteException {

                // Installs of these two packages are ignored.
                if (packageName.equals("com.android.vending")||packageName.equals("com.google.android.gms")){

                }else {
                    // Handled on a new thread, which waits 50 ms, reads the package-to-version map
                    // that loadRankData saves under "ver", and passes this package's version (null
                    // if it was never listed) to deleteInstalledApp; the callback marks the app as
                    // added and syncs the rows again.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Map<String,String> dataMap = SharedPrefsUtils.getMap(MyApplication.getInstance(),"ver","ver");
                            AppDownloadHelper.deleteInstalledApp(packageName,getActivity(),()->{
                                GameFileManager.getInstance().markAppAdded(packageName);
                                refreshDownloadStates();
                                return null;
                            },dataMap.get(packageName));
                        }
                    }).start();
                }


            }

            @Override
            public void onPackageUninstalled(String packageName) throws RemoteException {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // On uninstall the package's download is removed on a new thread, and the
                        // callback syncs the rows again.
                        AppDownloadHelper.removeDownloadAndRun(packageName,getActivity(),()-> {
                           refreshDownloadStates();
                        return null;
                        });
                    }
                }).start();

            }

            @Override
            public void onPackageInstalledAsUser(int userId, String packageName) throws RemoteException {

            }

            @Override
            public void onPackageUninstalledAsUser(int userId, String packageName) throws RemoteException {

            }
        };
        BoxEngine.get().registerObserver(packageObserver);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list header takes position 0
                int realPos = position - 1;
                // Position 1, the first row, maps to index 0 of both lists.
                App_info listBean = appInfos.get(realPos);
                DownloadInfo downloadInfo = appInfos.get(realPos).getDownloadInfo();
                GameFile gameFile = appInfos.get(realPos).getGameFile();
                String app_id = rankBeans.get(realPos).getAppId();
                String pkg_name = rankBeans.get(realPos).getPkgName();
                // The local imgUrl holds the title and title holds the icon URL; they are put back
                // under the "title" and "imgUrl" extras, so each extra carries what its key names.
                String imgUrl = appInfos.get(realPos).getTitle();
                String title = appInfos.get(realPos).getIconUrl();
                String subTitle = appInfos.get(realPos).getSubTitle();
                String download = appInfos.get(realPos).getDownloadInfo().getDownloadUrl();
                String description = appInfos.get(realPos).getDescription();
                String direct_downloadUrl = appInfos.get(realPos).getDownloadInfo().getDirect_downloadUrl();
                Intent intent = new Intent();
                intent.setClass(getActivity(), AppDetailsActivity.class);
                intent.putExtra("listBean", listBean);
                intent.putExtra("downloadInfo", downloadInfo);
                intent.putExtra("gameFile", gameFile);
                intent.putExtra("title", imgUrl);
                intent.putExtra("imgUrl", title);
                intent.putExtra("app_id", app_id);
                intent.putExtra("pkgName", pkg_name);
                intent.putExtra("subTitle", subTitle);
                intent.putExtra("download", download);
                intent.putExtra("description", description);
                intent.putExtra("direct_downloadUrl", direct_downloadUrl);
                startActivity(intent);
            }
        });


        // Uses the stub, empty and error drawables for loading, missing and failed images, caches
        // bitmaps in memory and rounds corners with radius 20.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true).
                        displayer(new RoundedBitmapDisplayer(20)).build();


    }


    private void loadRankData() {
        // Shown for each page request and dismissed in finishLoading.
        LoadingDialogHelper.show(getActivity(), "正在加载");
        // The URL is freeUrl with the current page number appended.
        NetUtils.getInstance(getActivity()).request((ApiConfig.freeUrl + page), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on a background thread; when the fragment is no longer
                // attached there is no activity to post to, so the result is dropped.
                final Activity activity = getActivity();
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
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here on the callback thread, before posting, so the network
                // read stays off the UI thread.
                final  String response_str = response.body().string();
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // Parsing and list changes run on the UI thread, the same thread the adapter draws
                // on.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(response_str);
                            JSONArray data = jsonObject.optJSONArray("data");
                            // A missing or non-array "data" gives null, which ends the loop at
                            // once and counts as zero items below.
                            for (int i = 0; data != null && i < data.length(); i++) {
                                JSONObject item = data.getJSONObject(i);
                                String rankBean = item.toString();
                                Gson gson = new Gson();
                                // Each item is turned back into text and mapped onto RankBean by
                                // Gson.
                                RankBean rank = gson.fromJson(rankBean, RankBean.class);
                                App_info app_info = rank.getAppInfo();
                                // An entry without app info is skipped before either list grows,
                                // so both lists keep the same length.
                                if (app_info == null) {
                                    continue;
                                }
                                DownloadInfo downloadInfo = app_info.getDownloadInfo();
                                // Attaches any download already known for this package so the new
                                // row shows its state.
                                app_info.setGameFile(GameFileManager.getInstance().findByPkgName(rank.getPkgName()));
                                rankBeans.add(rank);
                                appInfos.add(app_info);
                                // Records this package's version name in the shared map and saves
                                // the whole map under "ver", which the install observer reads
                                // back.
                                MyPageFistFramgent.pkgVersions.put(rank.getPkgName().toString(), downloadInfo.getVerName().toString());
                                SharedPrefsUtils.putMap(MyApplication.getInstance(),"ver",MyPageFistFramgent.pkgVersions,"ver");
                                app_info.getTitle();
                                downloadInfo.getDownloadUrl();
                            }

                            // Both branches pass the same list; which adapter method runs depends
                            // only on whether this request came from load more.
                            if (loadingMore) {
                                adapter.refreshData(appInfos);
                            } else {
                                adapter.updateData(appInfos);
                            }

                            // Tests the number of items this page returned: fewer than a full
                            // page ends paging.
                            if ((data == null ? 0 : data.length()) < pageSize) {
                                // E.g. a page of 7 items with pageSize 10 stops further load-more,
                                // while a page of exactly 10 leaves it enabled.
                                listView.setLoadOver(true);
                            }

                            finishLoading();
                        } catch (JSONException e) {
                            // A malformed body still reaches finishLoading, so the dialog and the
                            // indicators are stopped.
                            e.printStackTrace();
                            finishLoading();
                        }

                    }
                });
            }
        });
    }

    /**
     * Stops only the indicator whose flag is set and clears that flag; the dialog is dismissed in
     * every case.
     */
    private void finishLoading() {
        if (refreshing) {
            refreshing = false;
            listView.stopRefresh(true);
        }
        if (loadingMore) {
            loadingMore = false;
            listView.stopLoadMore();
        }
        LoadingDialogHelper.dismiss();
    }

    @Override
    public void onRefresh() {
        // Both lists are cleared together before page 1 is fetched, which keeps their indices
        // aligned.
        appInfos.clear();
        rankBeans.clear();
        refreshing = true;
        page = 1;
        loadRankData();
    }

    @Override
    public void onLoadMore() {
        loadingMore = true;
        // Advanced before the request, so the new number is the one sent.
        page++;
        loadRankData();
    }
}
