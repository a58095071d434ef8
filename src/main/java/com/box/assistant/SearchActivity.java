/*
 * Searches a remote game catalog by keyword and lists the hits. It also keeps a search history on
 * external storage and keeps each hit's download or install state current. A search, started by
 * the Enter key or the search button, clears the two parallel result lists and sends an HTTP GET.
 * On success it fills both lists from the JSON response and hands them to the adapter. Package
 * install and uninstall events from BoxEngine (apart from two ignored package names) and download
 * updates from MainActivity's listener registry update the GameFile attached to the hits. onCreate
 * registers both listeners, and onDestroy removes them with the same key and the same observer
 * object.
 */
package com.box.assistant;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.box.assistant.util.Logger;

import com.box.assistant.adapter.AppListAdapter2;
import com.box.assistant.adapter.SearchHistoryAdapyer;
import com.box.assistant.bean.App_info;
import com.box.assistant.bean.DownloadInfo;
import com.box.assistant.bean.GameFile;
import com.box.assistant.bean.RankBean;
import com.box.assistant.download.AppDownloadHelper;
import com.box.assistant.download.DownloadCallback;
import com.box.assistant.download.GameFileManager;
import com.box.assistant.fragment.MyPageFistFramgent;
import com.box.assistant.main.MainActivity;
import com.box.assistant.network.ApiConfig;
import com.box.assistant.util.AppCache;
import com.box.assistant.util.SharedPrefsUtils;
import com.box.assistant.util.ZipUtils;
import com.box.assistant.view.XListView;
import com.google.gson.Gson;
import com.jalsatix.boxzs.client.engine.BoxEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity implements XListView.OnXListViewListener {

    /**
     * Points at the most recently created instance; onDestroy clears it only while it still points
     * at that instance, so a newer screen's reference survives an older one being destroyed.
     */
    public static SearchActivity currentInstance;
    @BindView(R.id.lv_search)
    XListView lv_search;
    @BindView(R.id.lv_history)
    ListView lv_history;
    @BindView(R.id.search_word_editText)
    AutoCompleteTextView search_word_editText;
    @BindView(R.id.search)
    TextView search;
    @BindView(R.id.tv_clean)
    TextView tv_clean;
    @BindView(R.id.ll_history)
    LinearLayout ll_history;
    @BindView(R.id.back_search)
    ImageView back_search;
    @BindView(R.id.rl_search)
    RelativeLayout rl_search;

    /**
     * Parallel to rankList: index i in both lists is the same search hit, because searchApps adds
     * to both together and the click handler and refreshInstallState read both with one index.
     */
    private List<App_info> appList = new ArrayList<>();
    private List<RankBean> rankList = new ArrayList<>();
    private AppListAdapter2 resultAdapter;
    /**
     * History is read, written and deleted at historyPath + historyKey, that is
     * "Android/obb/com.box.assistant/search".
     */
    private String historyKey = "search";
    private String historyPath = "Android/obb/com.box.assistant/";
    private List<String> searchHistory;
    private Intent resultIntent;
    /**
     * Recomputed on every search by scanning searchHistory; true means the keyword is already
     * stored and is not added again.
     */
    private boolean hasKeyword = false;


    /**
     * Held in a field so onDestroy can unregister the same observer object that onCreate
     * registered.
     */
    private BoxEngine.PackageObserver packageObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        initViews();
        // Registered under the class's simple name; onDestroy unregisters with that same key.
        MainActivity.registerInstallListener(SearchActivity.class.getSimpleName(), gameFileListener);
        currentInstance = this;
        packageObserver = new BoxEngine.PackageObserver() {
            @Override
            public void onPackageInstalled(final String packageName) throws RemoteException {
                // Installs of these two packages are ignored and change nothing on this screen.
                if (packageName.equals("com.android.vending") || packageName.equals("com.google.android.gms")) {
                    return;
                }
                // The helper call runs on a new thread, not on the thread that delivered the
                // event.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Reads the package-to-version map stored under "ver", which searchApps
                        // rewrites for every hit; ver is null when the map has no entry for the
                        // package.
                        Map<String, String> map = SharedPrefsUtils.getMap(MyApplication.getInstance(), "ver", "ver");
                        String ver = map.get(packageName);
                        // Inside the callback the package is marked as added before
                        // refreshInstallState re-reads GameFileManager, so the refresh sees the
                        // new state.
                        AppDownloadHelper.deleteInstalledApp(packageName, SearchActivity.this, () -> {
                            GameFileManager.getInstance().markAppAdded(packageName);
                            refreshInstallState();
                            return null;
                        }, ver);
                    }
                }).start();
            }

            @Override
            public void onPackageUninstalled(final String packageName) throws RemoteException {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // After the callback fires, refreshInstallState finds no GameFile for a
                        // removed package and sets that hit's GameFile to null.
                        AppDownloadHelper.removeDownloadAndRun(packageName, SearchActivity.this, () -> {
                            refreshInstallState();
                            return null;
                        });
                    }
                }).start();
            }

            // Per-user install and uninstall events are not acted on.
            @Override
            public void onPackageInstalledAsUser(int userId, String packageName) throws RemoteException {

            }

            @Override
            public void onPackageUninstalledAsUser(int userId, String packageName) throws RemoteException {

            }
        };
        BoxEngine.get().registerObserver(packageObserver);
    }

    /**
     * Both pull actions are switched off in initViews, so results arrive only through searchApps.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    private void initViews() {
        // A non-empty suggestion from the cached app detail replaces the input hint; null or ""
        // keeps the layout's hint.
        String suggest = AppCache.getAppDetailInfo().getSuggest();
        if (suggest != null && !"".equals(suggest)) {
            search_word_editText.setHint(suggest);
        }
        lv_search.setXListViewListener(this);
        lv_search.setPullLoadEnable(true);
        resultAdapter = new AppListAdapter2(this, appList, rankList);
        lv_search.setAdapter(resultAdapter);
        // autoRefresh runs while pull-load is still on; both pull modes are then disabled, so the
        // list cannot be pulled afterwards.
        lv_search.autoRefresh();
        lv_search.setPullRefreshEnable(false);
        lv_search.setPullLoadEnable(false);
        // A missing history file starts an empty list; a non-empty file fills the history panel
        // and makes it visible.
        if (ZipUtils.loadListFromSdcard(historyPath + historyKey) == null) {
            searchHistory = new ArrayList<>();
        } else {
            if (ZipUtils.loadListFromSdcard(historyPath + historyKey).size() != 0) {
                searchHistory = ZipUtils.loadListFromSdcard(historyPath + historyKey);
                lv_history.setAdapter(new SearchHistoryAdapyer(SearchActivity.this, searchHistory));
                lv_history.setDivider(null);
                ll_history.setVisibility(View.VISIBLE);
            }
        }
        // The autocomplete dropdown is given the same searchHistory list object that the history
        // panel uses.
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, searchHistory);
        search_word_editText.setAdapter(adapter);

        search_word_editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter is handled, so one press starts one search rather
                // than two.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(
                            SearchActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // Both lists are emptied and pushed to the adapter before the request, so old
                    // hits vanish at once; searchApps then appends to these same lists.
                    rankList.clear();
                    appList.clear();
                    resultAdapter.setData(appList);
                    searchApps(search_word_editText.getText().toString().trim());
                    hideKeyboard();
                    ll_history.setVisibility(View.GONE);
                    hasKeyword = false;
                    // Matching is exact and case-sensitive on the trimmed text, e.g. "Chess" and
                    // "chess" are stored as two entries.
                    for (String word : searchHistory) {
                        if (word.equals(search_word_editText.getText().toString().trim())) {
                            hasKeyword = true;
                        }
                    }
                    // A new word goes to the end of the list, and the whole list is rewritten to
                    // the history file.
                    if (!hasKeyword) {
                        searchHistory.add(search_word_editText.getText().toString().trim());
                        ZipUtils.saveListToSdcard(historyPath + historyKey, searchHistory);
                    }
                }
                // Returning false lets the key event continue to the field's default handling.
                return false;
            }
        });

        lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows map from the end of the list: with 3 stored words, position 0 picks index
                // 2, the newest entry. This only fills the input field; no search starts.
                search_word_editText.setText(searchHistory.get(searchHistory.size() - position - 1));
            }
        });

        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // List position p maps to index p - 1 in appList and rankList, e.g. tapping
                // position 1 opens the first hit.
                App_info listBean = appList.get(position - 1);
                DownloadInfo downloadInfo = appList.get(position - 1).getDownloadInfo();
                GameFile gameFile = appList.get(position - 1).getGameFile();
                // app_id and pkgName come from the RankBean; the other values come from its
                // App_info at the same index.
                String app_id = rankList.get(position - 1).getAppId();
                String pkgName = rankList.get(position - 1).getPkgName();
                String title = appList.get(position - 1).getTitle();
                String imgUrl = appList.get(position - 1).getIconUrl();
                String subTitle = appList.get(position - 1).getSubTitle();
                String download = appList.get(position - 1).getDownloadInfo().getDownloadUrl();
                String description = appList.get(position - 1).getDescription();
                String direct_downloadUrl = appList.get(position - 1).getDownloadInfo().getDirect_downloadUrl();

                // AppDetailsActivity receives both the whole objects and their separate string
                // fields as extras.
                Intent intent = new Intent();
                intent.setClass(SearchActivity.this, AppDetailsActivity.class);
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
    }

    /**
     * Wired by SearchActivity_ViewBinding to the three views named here; the switch picks the
     * action by view id.
     */
    @OnClick({R.id.tv_clean, R.id.search, R.id.back_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_clean:
                // Clearing deletes the file and empties the in-memory list, so the autocomplete
                // list empties too.
                ZipUtils.deleteSdcardFile(historyPath + historyKey);
                if (searchHistory != null) {
                    searchHistory.clear();
                }
                ll_history.setVisibility(View.GONE);
                break;
            // Same steps as the Enter key handler in initViews: reset the results, search, hide
            // the keyboard and history panel, and store a new keyword.
            case R.id.search:
                rankList.clear();
                appList.clear();
                resultAdapter.setData(appList);
                searchApps(search_word_editText.getText().toString().trim());
                hideKeyboard();
                ll_history.setVisibility(View.GONE);
                hasKeyword = false;
                for (String word : searchHistory) {
                    if (word.equals(search_word_editText.getText().toString().trim())) {
                        hasKeyword = true;
                    }
                }
                if (!hasKeyword) {
                    searchHistory.add(search_word_editText.getText().toString().trim());
                    ZipUtils.saveListToSdcard(historyPath + historyKey, searchHistory);
                }
                break;

            case R.id.back_search:
                hideKeyboard();
                // Hands resultIntent back to the caller with RESULT_OK before closing.
                setResult(RESULT_OK, resultIntent);
                this.finish();
                break;
        }
    }


    /**
     * The keyword is URL-encoded and appended to ApiConfig.searchGameUrl, e.g. "a b" is sent as
     * "a%20b".
     */
    private void searchApps(String word) {
        String url = ApiConfig.searchGameUrl + Uri.encode(word);
        FinalHttp http = new FinalHttp();
        // 设置请求超时
        http.configTimeout(3000);
        http.get(url, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            // The body must be a JSON object whose "data" array holds one hit per element; a
            // missing "data" key yields null, and the loop adds nothing.
            @Override
            public void onSuccess(String o) {
                super.onSuccess(o);
                Logger.d("o" + o);
                JSONArray apps;
                try {
                    apps = new JSONObject(o)
                            .optJSONArray("data");
                    for (int i = 0; apps != null && i < apps.length(); i++) {
                        String object = apps.getJSONObject(i).toString();
                        // Each element is turned back into a string and parsed by Gson into a
                        // RankBean; hits without App_info are skipped and never reach either list.
                        RankBean bean = new Gson().fromJson(object, RankBean.class);
                        App_info app = bean.getAppInfo();
                        if (app == null) {
                            continue;
                        }
                        Logger.d("info: " + app.getTitle());
                        DownloadInfo downloadInfo = app.getDownloadInfo();
                        // The local GameFile for the package, or null, is attached to the
                        // App_info; refreshInstallState and gameFileListener later replace it.
                        GameFile gameFile = GameFileManager.getInstance().findByPkgName(bean.getPkgName());
                        app.setGameFile(gameFile);
                        rankList.add(bean);
                        appList.add(app);
                        // Each hit's version name goes into the shared pkgVersions map, and the
                        // whole map is saved under "ver", where the package observer reads it on
                        // install.
                        MyPageFistFramgent.pkgVersions.put(bean.getPkgName(), downloadInfo.getVerName());
                        SharedPrefsUtils.putObject(MyApplication.getInstance(), "ver", MyPageFistFramgent.pkgVersions, "ver");
                        String title = app.getTitle();
                        String downloadUrl = downloadInfo.getDownloadUrl();
                    }
                } catch (JSONException e) {
                    // On a parse error, the hits added before it stay in the lists and are still
                    // shown by the setData call below.
                    e.printStackTrace();

                }
                // The adapter is updated once per response, after the loop.
                resultAdapter.setData(appList);
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);

            }

            // A failed request leaves the result list empty, as it was cleared before the call.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);

            }
        });

    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search_word_editText.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters with the same key and observer object used in onCreate.
        MainActivity.unregisterInstallListener(SearchActivity.class.getSimpleName());
        BoxEngine.get().unregisterObserver(packageObserver);
        if (currentInstance == this) {
            currentInstance = null;
        }
    }

    /**
     * Walks rankList by index and writes each lookup into appList at the same index, which relies
     * on the two lists being parallel. Hits with an empty package name keep their current
     * GameFile, and a package with no GameFile gets null.
     */
    private void refreshInstallState() {
        for (int i = 0; i < rankList.size(); i++) {
            RankBean bean = rankList.get(i);
            String pkgName = bean.getPkgName();
            if (TextUtils.isEmpty(pkgName)) {
                continue;
            }

            GameFile gameFile = GameFileManager.getInstance().findByPkgName(pkgName);
            if (gameFile == null) {
                try {
                    appList.get(i).setGameFile(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                appList.get(i).setGameFile(gameFile);
            }
        }
        // A single notifyDataSetChanged after the loop redraws every row.
        resultAdapter.notifyDataSetChanged();
    }

    /**
     * Registered with MainActivity in onCreate. onFinished re-reads every hit; onFileUpdated
     * updates only the hit whose GameFile has the same download id.
     */
    private DownloadCallback gameFileListener = new DownloadCallback() {
        @Override
        public void onFinished() {
            refreshInstallState();
        }

        @Override
        public void onFileUpdated(GameFile gameFile) {
            for (App_info info : appList) {
                GameFile _gameFile = info.getGameFile();
                if (_gameFile == null) {
                    continue;
                }
                // Download ids are compared as long values, not as boxed Long objects.
                if (_gameFile.getDownloadId().longValue() == gameFile.getDownloadId().longValue()) {
                    // status 3: download finished, install the file
                    if (gameFile.getDownloadStatus() == 3) {
                        resultAdapter.notifyDataSetChanged();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                AppDownloadHelper.installApp(info.getGameFile().getFilePath(),
                                        info.getTitle(),
                                        SearchActivity.this);
                            }
                        }).start();

                    }
                    // The updated GameFile replaces the old one, and the loop stops at the first
                    // match, so each call updates at most one hit.
                    info.setGameFile(gameFile);
                    resultAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    };
}
