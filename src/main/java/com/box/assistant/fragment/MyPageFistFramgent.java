/*
 * Shows a paged ranking list of apps fetched from the server and keeps each row's download state
 * in step with GameFileManager. Each server item becomes one RankBean plus its App_info, and they
 * are stored in two parallel lists whose indices match. Requests append pageNumber to the rank
 * URL, and each response is parsed on the UI thread, appended to both lists and handed to
 * AppListAdapter. Pull-to-refresh clears both lists and restarts at page one, while load-more
 * advances the page first and steps it back on failure. Download callbacks from MainActivity and
 * package events from BoxEngine both end in refreshGameFiles, which re-reads each row's GameFile
 * and redraws the list.
 */
package com.box.assistant.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.box.assistant.AppDetailsActivity;
import com.box.assistant.DownloadMangerActivity;
import com.box.assistant.MyApplication;
import com.box.assistant.R;
import com.box.assistant.SearchActivity;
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
import com.box.assistant.util.AppCache;
import com.box.assistant.util.NetUtils;
import com.box.assistant.util.SharedPrefsUtils;
import com.box.assistant.util.ToastUtil;
import com.box.assistant.view.XListView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalsatix.boxzs.client.engine.BoxEngine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the XListView listener so the list's pull gestures call onRefresh and onLoadMore.
 */
public class MyPageFistFramgent extends Fragment implements XListView.OnXListViewListener {
    @BindView(R.id.lv_main_homepage02)
    XListView lv_main_homepage02;//首页布局
    @BindView(R.id.toolbar_downLoad_imageView)
    ImageView toolbar_downLoad_imageView;//下载
    @BindView(R.id.toolbar_message_imageView)
    ImageView toolbar_message_imageView;//消息
    @BindView(R.id.toolbar_word_editText)
    EditText toolbar_word_editText;//关键词
    private AppListAdapter appAdapter;
    /**
     * appList and rankBeans are filled together, one entry each per server item, so index i in one
     * matches index i in the other; item clicks and refreshGameFiles both rely on this.
     */
    private List<App_info> appList = new ArrayList<>();
    private List<DownloadInfo> downloadInfos = new ArrayList<>();
    private List<RankBean> rankBeans = new ArrayList<>();
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * These flags are set by onRefresh and onLoadMore. They tell the response handler which list
     * gesture to stop and whether to call refreshData or updateData. Each flag is cleared when its
     * request ends.
     */
    private boolean refreshing = false;
    private boolean loadingMore = false;
    /**
     * This is the 1-based page index appended to the rank URL.
     */
    private int pageNumber = 1;
    /**
     * A page with fewer items than this is taken as the last one and turns load-more off.
     */
    private int pageSize = 10;
    private GameFile currentGameFile;
    private static ArrayList<App_info> featuredApps = new ArrayList<App_info>();  //所有信息
    /**
     * This static map, shared across instances, maps package name to version name. Each parsed
     * item adds or overwrites its entry, and the map is saved to shared preferences under "ver" so
     * the install observer can read it back.
     */
    public static Map<String, String> pkgVersions = new HashMap<>();//存放版本

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_homepage02, null);
        // Binding must happen before initViews, which uses the bound list and edit text.
        ButterKnife.bind(this, view);
        initViews();

        requestAppList();
        // The same class-name key is used in onDestroy to unregister this callback.
        MainActivity.registerInstallListener(MyPageFistFramgent.class.getSimpleName(), downloadListener);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs every row's download state each time the fragment resumes.
        refreshGameFiles();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MainActivity.unregisterInstallListener(MyPageFistFramgent.class.getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the observer that initViews registered, matching the view lifecycle in which
        // initViews runs.
        BoxEngine.get().unregisterObserver(packageObserver);
    }

    /**
     * Receives per-file download updates and matches rows by download id rather than by package
     * name.
     */
    private DownloadCallback downloadListener = new DownloadCallback() {
        @Override
        public void onFileUpdated(GameFile file) {
            // Rows with no GameFile have no id to compare and are skipped.
            for (App_info app_info : appList) {
                if (app_info.getGameFile() == null) continue;
                Log.i("HPFF", "HomePageFistFragment-onDownloadChange did=" + file.getDownloadId() +
                        " status=" + file.getDownloadStatus());
                // Compares primitive long values, so two distinct Long objects holding the same id
                // still match.
                if (app_info.getGameFile().getDownloadId().longValue() == file.getDownloadId().longValue()) {
                    // 3: download complete
                    if (file.getDownloadStatus().intValue() == 3) {
                        Log.i("HPFF", "HomePageFistFragment-onDownloadChange-COMPLETE " +
                                app_info.getGameFile().toString());
                        appAdapter.notifyDataSetChanged();


                        // Installation is started on its own thread so this callback does not wait
                        // for it.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                AppDownloadHelper.installApp(app_info.getGameFile().getFilePath(), app_info.getTitle(), getActivity());
                            }
                        }).start();




                    }
                    // Stores the updated file on the matched row for every status. It then stops
                    // at the first match, so only one row per download id is updated.
                    app_info.setGameFile(file);
                    appAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }

        @Override
        public void onFinished() {
            // When a batch finishes, every row is re-synced.
            refreshGameFiles();
        }
    };

    /**
     * Walks rankBeans by index and writes the matching GameFile, or null, into the same index of
     * appList, then redraws once. For example, with three items where only the second package has
     * a record, rows 0 and 2 get null and row 1 gets its file.
     */
    private void refreshGameFiles() {
        for (int i = 0; i < rankBeans.size(); i++) {
            String pkgName = rankBeans.get(i).getPkgName();
            // Rows without a package name keep whatever GameFile they already have.
            if (TextUtils.isEmpty(pkgName)) {
                Log.i("HPFF", "gameFile==" + (null));
                continue;

            }
            GameFile gameFile = GameFileManager.getInstance().findByPkgName(pkgName);
            if (gameFile == null) {
                try {
                    appList.get(i).setGameFile(null);
                    Log.i("HPFF", "game==" + (null));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                appList.get(i).setGameFile(gameFile);
                Log.i("HPFF", "notifyRefresh pkgName=" + gameFile.getPkgName()
                        + " status=" + gameFile.getDownloadStatus());
            }
        }


        appAdapter.notifyDataSetChanged();


    }

    /**
     * Created in initViews and removed in onDestroyView.
     */
    private BoxEngine.PackageObserver packageObserver;

    private void initViews() {
        // The cached suggestion replaces the search hint only when it is non-empty; otherwise the
        // layout's hint stays.
        String suggest = AppCache.getAppDetailInfo().getSuggest();
        if (suggest != null && !"".equals(suggest)) {
            toolbar_word_editText.setHint(suggest);
        }

        lv_main_homepage02.setXListViewListener(this);
        // Load-more starts enabled; a short page disables it through setLoadOver.
        lv_main_homepage02.setPullLoadEnable(true);

        appAdapter = new AppListAdapter(getActivity(), appList, rankBeans);
        lv_main_homepage02.setAdapter(appAdapter);

        packageObserver = new BoxEngine.PackageObserver() {
            @Override
            public void onPackageInstalled(String packageName) throws RemoteException {
                // Install events for these two packages are ignored.
                if (packageName.equals("com.android.vending") || packageName.equals("com.google.android.gms")) {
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

                        // Reads back the version map saved by requestAppList. This package's
                        // entry, which is null if the package was never listed, is passed to
                        // deleteInstalledApp.
                        Map<String, String> sp_map_version = SharedPrefsUtils.getMap(MyApplication.getInstance(), "ver", "ver");

                        // The callback marks the package as added in GameFileManager before
                        // re-syncing, so the refresh sees the new state.
                        AppDownloadHelper.deleteInstalledApp(packageName, getActivity(), () -> {
                            GameFileManager.getInstance().markAppAdded(packageName);
                            refreshGameFiles();
                            return null;
                        }, sp_map_version.get(packageName));

                    }
                }).start();
            }

            @Override
            public void onPackageUninstalled(String packageName) throws RemoteException {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Once the package's download record is removed, the rows are re-synced.
                        AppDownloadHelper.removeDownloadAndRun(packageName, getActivity(), () -> {
                            refreshGameFiles();

                            return null;
                        });
                    }
                }).start();
            }

            // Per-user install and uninstall events are not handled.
            @Override
            public void onPackageInstalledAsUser(int userId, String packageName) throws RemoteException {

            }

            @Override
            public void onPackageUninstalledAsUser(int userId, String packageName) throws RemoteException {

            }
        };
        BoxEngine.get().registerObserver(packageObserver);


        lv_main_homepage02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions are offset by one: position i reads index i - 1 of both lists, so a
                // tap on position 1 opens the first item.
                App_info listBean = appList.get(i - 1);
                DownloadInfo downloadInfo = appList.get(i - 1).getDownloadInfo();
                GameFile gameFile = appList.get(i - 1).getGameFile();
                String app_id = rankBeans.get(i - 1).getAppId();
                String pkgName = rankBeans.get(i - 1).getPkgName();
                String title = appList.get(i - 1).getTitle();
                String iconUrl = appList.get(i - 1).getIconUrl();
                String subTitle = appList.get(i - 1).getSubTitle();
                String download = appList.get(i - 1).getDownloadInfo().getDownloadUrl();
                String description = appList.get(i - 1).getDescription();
                String direct_downloadUrl = appList.get(i - 1).getDownloadInfo().getDirect_downloadUrl();

                // Sends the whole objects and also their individual fields as separate extras.
                Intent intent = new Intent();
                intent.setClass(getActivity(), AppDetailsActivity.class);
                intent.putExtra("listBean", listBean);
                intent.putExtra("downloadInfo", downloadInfo);
                intent.putExtra("gameFile", gameFile);
                intent.putExtra("title", title);
                intent.putExtra("imgUrl", iconUrl);
                intent.putExtra("app_id", app_id);
                intent.putExtra("pkgName", pkgName);
                intent.putExtra("subTitle", subTitle);
                intent.putExtra("download", download);
                intent.putExtra("description", description);
                intent.putExtra("direct_downloadUrl", direct_downloadUrl);
                startActivity(intent);
            }
        });

    }


    /**
     * Fetches one page. It shows a loading dialog, requests the rank URL with pageNumber appended
     * and handles the result on the UI thread.
     */
    private void requestAppList() {
        LoadingDialogHelper.show(getActivity(), "正在加载");


        NetUtils.getInstance(getActivity()).requestUrl(ApiConfig.rankModUrl + pageNumber, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Activity activity = getActivity();
                // When the fragment is detached, no UI work is done for this response.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onRequestFailed();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the body on the callback thread before switching to the UI thread.
                String responseStr = response.body().string();
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject reponseObject = new JSONObject(responseStr);
                            JSONArray dataArray = reponseObject.optJSONArray("data");
                            // A missing "data" array counts as empty, which also ends paging
                            // because 0 is below pageSize.
                            if (dataArray == null) {
                                dataArray = new JSONArray();
                            }
                            for (int i = 0; i < dataArray.length(); i++) {
                                String content = dataArray.getJSONObject(i).toString();
                                Gson gson = new Gson();
                                RankBean rankBean = gson.fromJson(content, RankBean.class);
                                App_info appInfo = rankBean.getAppInfo();
                                DownloadInfo downloadInfo = appInfo.getDownloadInfo();

                                // Attaches any existing download record for the package so the row
                                // shows its state right away.
                                currentGameFile = GameFileManager.getInstance().findByPkgName(rankBean.getPkgName());
                                appInfo.setGameFile(currentGameFile);
                                rankBeans.add(rankBean);
                                appList.add(appInfo);
//                                装包名和版本的集合
                                if (rankBean.getPkgName() != null) {
                                    pkgVersions.put(rankBean.getPkgName().toString().toString(), downloadInfo.getVerName().toString().toString());
                                }
                                // The whole map is rewritten to preferences after each item.
                                SharedPrefsUtils.putMap(MyApplication.getInstance(), "ver", pkgVersions, "ver");
                                String title = appInfo.getTitle();
                                String url = downloadInfo.getDownloadUrl();



                            }
                            // Load-more calls refreshData and the other loads call updateData;
                            // both receive the full accumulated list.
                            if (loadingMore) {
                                appAdapter.refreshData(appList);
                            } else {
                                appAdapter.updateData(appList);
                            }

                            // Compares this page's count, not the total accumulated size. For
                            // example, a first page of 7 items against pageSize 10 turns paging
                            // off.
                            if (dataArray.length() < pageSize) {
                                lv_main_homepage02.setLoadOver(true);
                            }

                            if (refreshing) {
                                refreshing = false;
                                lv_main_homepage02.stopRefresh(true);
                            }
                            if (loadingMore) {
                                loadingMore = false;
                                lv_main_homepage02.stopLoadMore();
                            }
                            // Only reached when parsing succeeds. A JSONException dismisses
                            // the dialog in the catch below.
                            LoadingDialogHelper.dismiss();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed body is handled like a network failure, including
                            // undoing a load-more page step.
                            onRequestFailed();
                        }
                    }
                });
            }

        });


    }

    /**
     * Ends whichever gesture is active. Only a failed load-more rolls pageNumber back; for
     * example, a failure on page 3 returns it to 2, so the next pull asks for page 3 again.
     */
    private void onRequestFailed() {
        if (refreshing) {
            refreshing = false;
            lv_main_homepage02.stopRefresh(true);
        }
        if (loadingMore) {
            loadingMore = false;
            pageNumber--;
            lv_main_homepage02.stopLoadMore();
        }
        LoadingDialogHelper.dismiss();
    }

    @Override
    public void onRefresh() {
        // Both lists are cleared together to keep their indices aligned before page 1 is
        // requested.
        appList.clear();
        rankBeans.clear();
        refreshing = true;
        pageNumber = 1;
        requestAppList();
    }

    @Override
    public void onLoadMore() {
        loadingMore = true;
        // Advanced before the request; a failed load steps it back.
        pageNumber++;
        requestAppList();
    }

    /**
     * All three toolbar views share this handler, which dispatches on view id.
     */
    @OnClick({R.id.toolbar_downLoad_imageView, R.id.toolbar_word_editText, R.id.toolbar_message_imageView})
    void homepage(View view) {
        switch (view.getId()) {
            case R.id.toolbar_word_editText:
                //搜索
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.toolbar_message_imageView:
                //Q群
                openUrl(ApiConfig.apiKey);
                break;
            case R.id.toolbar_downLoad_imageView:
                //下载
                Intent intent1 = new Intent(getActivity(), DownloadMangerActivity.class);
                startActivityForResult(intent1, 0);
                break;
        }
    }

    /****************
     *
     * 发起添加群流程。
     *
     * @param key 群的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean openUrl(String key) {
        Intent intent = new Intent();
        // Appends the key to a configured base URI. If nothing can handle it, startActivity
        // throws, and the catch shows a toast and returns false.
        intent.setData(Uri.parse(ApiConfig.qqOpenSdkUrl + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            ToastUtil.showShortToast(getActivity(), "未安装手Q或安装的版本不支持");
            return false;
        }
    }
}
