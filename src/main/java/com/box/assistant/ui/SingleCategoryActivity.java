/*
 * Shows one game category as a paged, pull-to-refresh list loaded from the server, and drives each
 * row's download, install and open button. loadGames fetches the current page, decrypts the body,
 * parses it as JSON, and either replaces the adapter data (page 1) or appends to it. Refresh
 * resets the page to 1, load-more increments it, and a failed load rolls it back. Each row's
 * button reflects the GameFile that GameFileManager stores for the game's package, and
 * handleStartClick moves that file through pause, resume, install and open. EventBus status events
 * and the install observer redraw the list, and a download that reaches status 3 or 4 is marked 8
 * and handed to installGame.
 */
package com.box.assistant.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talmetec.core.EventTracker;
import com.box.assistant.MyApplication;
import com.box.assistant.R;
import com.box.assistant.basic.Events.GameFileEvent;
import com.box.assistant.basic.Events.GameFileListEvent;
import com.box.assistant.bean.GameFile;
import com.box.assistant.download.AppDownloadHelper;
import com.box.assistant.download.GameFileManager;
import com.box.assistant.entity.GameEntity;
import com.box.assistant.entity.RankListEntity;
import com.box.assistant.listener.BTGameInstallObserveManager;
import com.box.assistant.network.RetrofitClient;
import com.box.assistant.util.AesDecryptor;
import com.box.assistant.util.ApkUtil;
import com.box.assistant.util.DeviceUtil;
import com.box.assistant.util.DialogUtils;
import com.box.assistant.util.GsonUtils;
import com.box.assistant.util.PluginInstaller;
import com.box.assistant.util.SharedPrefsUtils;
import com.box.assistant.view.ProgressButton;
import com.box.assistant.view.activities.RunGameActivity;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.game.boxzs.main.adapter.AppListAdapter;
import com.game.boxzs.main.dataInfo.PackageAppData;
import com.jalsatix.boxzs.client.engine.BoxEngine;
import com.jalsatix.boxzs.remote.InstalledInfo;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.box.assistant.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import okhttp3.ResponseBody;

public class SingleCategoryActivity extends BaseActivity {

    private static final String TAG = "-->>" + SingleCategoryActivity.class.getSimpleName();

    /**
     * Row adapter for GameEntity items; the button state of each row comes from the stored
     * GameFile for its package, not from the entity itself.
     */
    static class GameListAdapter extends BaseQuickAdapter<GameEntity, BaseViewHolder> {

        private List<String> tags = new ArrayList<>();
        /**
         * Last progress value shown per package name, so the next update can pass both the
         * previous and the current value to the button.
         */
        private HashMap<String, Float> progressMap = new HashMap<>();

        public GameListAdapter(int layoutResId, @Nullable List<GameEntity> data) {
            super(layoutResId, data);
            tags.add("无限道具");
            tags.add("无敌");
            tags.add("秒杀");
        }

        /**
         * Binds one row: title, subtitle, icon, button state, feature chips, click targets and the
         * plugin marker.
         */
        @Override
        protected void convert(final BaseViewHolder helper, final GameEntity item) {
            if (item == null) {
                return;
            }

            helper.setText(R.id.item_name_textView, item.getGame_title());
            helper.setText(R.id.item_text_type, item.getGame_subtitle());

            // The icon is only requested when the URL is non-empty.
            if (!TextUtils.isEmpty(item.getGame_icon())) {
                ImageView imageView = helper.getView(R.id.webItem_show_imageView);
                Glide.with(mContext)
                        .load(item.getGame_icon())
                        .into(imageView);
            }

            // Looked up by package name on every bind, so notifyDataSetChanged is enough to show
            // new download states.
            updateProgressButton(helper, item.getGame_pkgname());

            // Registering the child click routes button taps to onItemChildClick in
            // setupInputListener.
            helper.addOnClickListener(R.id.tv_web_item_start);

            final TagFlowLayout flowLayout = helper.getView(R.id.flowlayout);
            String game_feature = item.getGame_feature();
            List<String> labels = new ArrayList<>();

            // Features are split on the full-width comma, so "A，B" gives two chips; an empty
            // feature string shows a single placeholder chip.
            if (!TextUtils.isEmpty(game_feature)){
                labels.clear();
                labels = Arrays.asList(game_feature.split("，"));
            } else {
                labels.add("待开发");
            }



            final LayoutInflater inflater = LayoutInflater.from(flowLayout.getContext());
            // Each chip is a TextView inflated from tag_item_textview for its label.
            flowLayout.setAdapter(new TagAdapter<String>(labels){
                @Override
                public View getView(FlowLayout parent, int position, String label) {
                    TextView tv = (TextView) inflater.inflate(R.layout.tag_item_textview,
                            flowLayout, false);
                    tv.setText(label);
                    return tv;
                }
            });

            // 详情页面
            helper.addOnClickListener(R.id.layout_detiles);
            // The long click on the details area opens the delete dialog set up in
            // setupInputListener.
            helper.addOnLongClickListener(R.id.layout_detiles);

            if (item != null) {
                // The plugin tag view shows only when the plugin count is non-zero.
                if (item.getPlugin_count() != 0) {
                    helper.setVisible(R.id.webitem_tag_view, true);
                } else {
                    helper.setVisible(R.id.webitem_tag_view, false);
                }
            }

        }

        /**
         * Maps the stored download status to a ProgressButton state. No stored file resets the
         * button to its initial download state 0. Statuses 2 and 7 give state 2, 3, 4 and 9 give
         * state 3, 8 gives state 4, and 5 and 6 set a text and then state 0. Any other status
         * leaves the button as it was, apart from the border.
         */
        private void updateProgressButton(BaseViewHolder helper, String codeName) {

            ProgressButton mProgress = helper.getView(R.id.tv_web_item_start);
            mProgress.setShowBorder(true);
            GameFile gameFile = GameFileManager.getInstance().findByPkgName(codeName);

            if (gameFile == null) {
                mProgress.reset();
                mProgress.setShowBorder(true);
                mProgress.setCurrentText("下载");
                mProgress.setState(0);
                return;
            }

            switch (gameFile.getDownloadStatus()) {
                case 0:
                    mProgress.setState(5);
                    break;
                case 1://downloading
                    //下载百分比
                    mProgress.setState(1);
                    // On a second update the previous value is passed too: a file last seen at 40
                    // and now at 55 calls setProgressText("", 55, 40); the first update passes
                    // only 55.
                    if (progressMap.containsKey(codeName)) {
                        mProgress.setProgressText("", gameFile.getProgress(), progressMap.get(codeName));
                    } else {
                        mProgress.setProgressText("", gameFile.getProgress());
                    }
                    // Stored after use, so the next bind sees this value as the previous one.
                    progressMap.put(codeName, gameFile.getProgress());
                    break;
                case 2: //下载暂停
                    mProgress.setState(2);
                    break;
                case 3:
                    mProgress.setState(3);
                    break;
                case 4:
                    mProgress.setState(3);
                    break;
                case 5:
                    mProgress.setCurrentText("RESUME");
                    mProgress.setState(0);
                    break;
                case 6:
                    mProgress.setCurrentText("CANCEL");
                    mProgress.setState(0);
                    break;
                case 7:
                    mProgress.setState(2);
                    break;
                case 8://安装中
                    mProgress.setState(4);
                    Log.i(TAG, "INSTALL status :" + gameFile.getDownloadStatus() + ", gameFile = " + gameFile.toString());

                    break;
                case 9://安装完成
                    mProgress.setState(3);
                    Log.i(TAG, "open status :" + gameFile.getDownloadStatus() + ", gameFile = " + gameFile.toString());
                    break;
            }
        }
    }


    @BindView(R.id.rv_game_list)
    RecyclerView rv_game_list;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.srl_pull)
    SwipeRefreshLayout srl_pull;

    /**
     * Default only; initView overwrites it from the launching Intent.
     */
    private int gameCategory = 1;
    private String categoryName = "休闲益智";

    /**
     * 1-based page index: page 1 replaces the list, any higher page appends to it.
     */
    private int page = 1;
    private GameListAdapter adapter;

    private List<GameEntity> games = new ArrayList<>();

    /**
     * Holds every request subscription so onDestroy can cancel those still running.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();


    /**
     * Only the title back area is bound here; a click on it goes back.
     */
    @OnClick({
            R.id.ll_title_back
    })
    public void clickView(View view) {
        int id = view.getId();
        if (id == R.id.ll_title_back) {
            // 返回
            onBackPressed();
        }
    }

    /**
     * ButterKnife.bind must run before initView, because initView uses the bound views. The
     * isRegistered check avoids a second EventBus registration, which EventBus rejects.
     */
    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_category);
        ButterKnife.bind(this);

        initView();

        // 注册eventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // 观察者
        BTGameInstallObserveManager.getInstance().addObserver(installObserver);
    }

    /**
     * Reads the extras written by start(), builds the list and adapter, then requests the first
     * page.
     */
    private void initView() {
        // 从传递的Intent获取游戏分类的信息
        Intent intent = getIntent();
        // A missing category extra falls back to 1.
        gameCategory = intent.getIntExtra("GAME_CATEGORY", 1);
        categoryName = intent.getStringExtra("CATEGORY_NAME");
        tv_title.setText(categoryName);

        rv_game_list.setHasFixedSize(true);
        rv_game_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new GameListAdapter(R.layout.top_item_normal, games);
        rv_game_list.setAdapter(adapter);

        loadGames();
    }

    /**
     * The request runs on the IO scheduler and its results arrive on the main thread, so the
     * adapter and refresh view are touched only there.
     */
    private void loadGames() {

        RetrofitClient.getService()
                .getCategoryGames(gameCategory, page, DeviceUtil.getAndroidId(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Added so onDestroy can dispose a request that is still in flight.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ResponseBody response) {
                        handleResponse(response);
                    }

                    public void handleResponse(ResponseBody response) {
                        try {
                            String origin_response_content = response.string();
                            Log.i(TAG, origin_response_content);

                            // Only the text before the first NUL character is parsed; anything
                            // after it is ignored.
                            String decrypt_response_content = AesDecryptor.decrypt("YOUR_DECRYPTION_KEY", origin_response_content);
                            String[] strings = decrypt_response_content.split("\0");
                            Log.i("decrypt-->>", decrypt_response_content);

                            RankListEntity singleCategoryResult = GsonUtils.fromJson(
                                    strings[0], RankListEntity.class);
                            // The game list sits at data.games.data in the parsed result.
                            List<GameEntity> single_category_game_list = singleCategoryResult.getData().getGames().getData();

                            // A null list changes neither the data nor the load-more state.
                            if (single_category_game_list != null) {
                                if (page == 1) {
                                    adapter.setNewData(single_category_game_list);
                                } else {
                                    adapter.addData((Collection<GameEntity>) single_category_game_list);
                                }

                                // A page of fewer than 10 games is treated as the last one: 7
                                // items ends load-more, while 10 or more lets the next scroll
                                // request another page.
                                if (single_category_game_list != null && single_category_game_list.size() < 10) {
                                    adapter.loadMoreEnd(false);
                                } else {
                                    adapter.loadMoreComplete();
                                }
                            }
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                            if (page > 1) {
                                --page;
                            }
                            adapter.loadMoreFail();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, String.valueOf(e.getMessage()));
                            if (page > 1) {
                                --page;
                            }
                            adapter.loadMoreFail();
                        }
                    }


                    // A network error rolls the page back the same way, stops the refresh spinner
                    // and re-enables load-more before marking it failed.
                    @Override
                    public void onError(Throwable e) {

                        // 请求游戏列表出错的时候
                        if (page > 1) {
                            --page;
                        }
                        srl_pull.setRefreshing(false);
                        adapter.setEnableLoadMore(true);
                        adapter.loadMoreFail();
                    }

                    // Stops the refresh spinner once the request finishes.
                    @Override
                    public void onComplete() {

                        if (srl_pull != null) {
                            srl_pull.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Launches this screen; the extra keys must match those read in initView.
     */
    public static void start(Context context, int gameCategory, String categoryName) {
        Intent intent = new Intent(context, SingleCategoryActivity.class);
        intent.putExtra("GAME_CATEGORY", gameCategory);
        intent.putExtra("CATEGORY_NAME", categoryName);
        context.startActivity(intent);
    }

    /**
     * Refresh restarts from page 1 and replaces the list; load-more raises the page before
     * loading, which the failure handlers undo.
     */
    @Override
    public void setupInputListener() {
        srl_pull.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadGames();
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                ++page;
                loadGames();
            }
        }, rv_game_list);

        // The position indexes the adapter's current data, so it matches the row that was tapped.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // The details area opens the game intro screen with the full entity.
                    case R.id.layout_detiles:
                        GameEntity gameEntity = SingleCategoryActivity.this.adapter.getData().get(position);
                        if(gameEntity != null){
                            GameIntroActivity.startWithEntity(SingleCategoryActivity.this, gameEntity.getGame_id(), gameEntity);
                        }
                        break;

                    case R.id.tv_web_item_start:
                        // 下载功能
                        GameEntity gameFileStartDownload = SingleCategoryActivity.this.adapter.getData().get(position);
                        // Only games with a non-empty download URL react to the button.
                        if (gameFileStartDownload != null && !TextUtils.isEmpty(gameFileStartDownload.getGame_download_url())) {
                            handleStartClick(view, gameFileStartDownload);
                        }
                        break;
                }
            }
        });

        // Returns false, leaving the long click unconsumed, when no GameFile is stored for the
        // game. Otherwise it shows a delete dialog. If the engine has no installed info for the
        // package, the dialog uses the entity title and only resets the stored game. Otherwise it
        // also uninstalls the package from the engine.
        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, final View view, int position) {
                final GameEntity gameEntity = SingleCategoryActivity.this.adapter.getData().get(position);
                if (GameFileManager.getInstance().findByPkgName(gameEntity.getGame_pkgname()) == null) {
                    return false;
                }

                InstalledInfo info = BoxEngine.get().getInstalledInfo(gameEntity.getGame_pkgname(), 0);
                Logger.debug("onItemLongClick:%b", info == null);
                if (info == null) {
                    DialogUtils.showDeleteDialog(SingleCategoryActivity.this, gameEntity.getGame_title(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            com.box.assistant.util.GameActions.refreshGame(gameEntity);
                            // The row holding the tapped view is looked up again at confirm time.
                            // It may be null if the view has left the list, and then only the
                            // final redraw updates the button.
                            View row = rv_game_list.findContainingItemView(view);
                            if (row != null) {
                                ((ProgressButton) row.findViewById(R.id.tv_web_item_start)).reset();
                            }
                            SingleCategoryActivity.this.adapter.notifyDataSetChanged();

                        }
                    }, null);
                } else {
                    final PackageAppData data = new PackageAppData(MyApplication.getInstance(), info);
                    DialogUtils.showDeleteDialog(SingleCategoryActivity.this, data.getName(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                com.box.assistant.util.GameActions.refreshGame(gameEntity);
                                View row = rv_game_list.findContainingItemView(view);
                                if (row != null) {
                                    ((ProgressButton) row.findViewById(R.id.tv_web_item_start)).reset();
                                }
                                // Any failure in the reset or the uninstall is logged, and the
                                // list is still redrawn.
                                AppListAdapter appListAdapter = new AppListAdapter(SingleCategoryActivity.this);
                                appListAdapter.uninstallApp(data.packageName, 0);


                            } catch (Throwable e) {
                                Logger.error(e);
                            }
                            SingleCategoryActivity.this.adapter.notifyDataSetChanged();

                        }
                    }, null);
                }
                return true;
            }
        });
    }


    /**
     * Advances the tapped game through its stored status. Status 0 starts the button and
     * re-requests the download. Statuses 1, 5 and 7 pause, 2 and 6 resume, 3 and 4 install, and 9
     * opens the game. Status 8 and unlisted values do nothing. With no stored file, the game is
     * cleaned, a download analytics event is sent and the button is put in its downloading state.
     */
    private void handleStartClick(View view, GameEntity finalItem) {
        if (view instanceof ProgressButton) {
            ProgressButton mProgress = (ProgressButton) view;
            GameFile gameFile = GameFileManager.getInstance().findByPkgName(finalItem.getGame_pkgname());

            if (gameFile != null) {
                switch (gameFile.getDownloadStatus()) {
                    case 0:
                        mProgress.setState(1);
                        reportInstall(finalItem.getGame_pkgname());
                        break;
                    case 1://downloading
                    case 5:
                    case 7:
                        //暂停下载
                        mProgress.setState(2);
                        com.box.assistant.util.GameActions.stopDownload(gameFile);
                        break;
                    case 2:
                    case 6:
                        //继续下载
                        mProgress.setState(1);
                        com.box.assistant.util.GameActions.startDownload(gameFile);
                        break;
                    case 3:
                    case 4://install
                        mProgress.setState(4);
                        installGame(gameFile);
                        EventTracker.reportCollect("游戏下载", gameFile.getTitle());

                        break;

                    case 9:
                        // 打开游戏
                        openGame(this, gameFile);
                        break;
                }
            } else { // 开始新的下载
                mProgress.setState(1);
                com.box.assistant.util.GameActions.cleanGame(finalItem);
                Map<String, String> mapEvent = new HashMap<>();
                mapEvent.put("game_name", finalItem.getGame_title());
                mapEvent.put("game_id", finalItem.getGame_id());
                MobclickAgent.onEvent(this, "game_download", mapEvent);
                Log.i(TAG, getClass().getSimpleName() + "" + ",startDownload");
            }
        }

    }

    /**
     * Starts RunGameActivity with the package, version, title and download id of the stored file.
     */
    public void openGame(Context context, GameFile gameFile) {
        Logger.info("OPEN" + gameFile.getPkgName());
        Logger.debug("openGame" + gameFile.toString());
        Intent intent = new Intent(context, RunGameActivity.class);
        intent.putExtra("pkgname", gameFile.getPkgName());
        SharedPrefsUtils.getMap(this, "vername", "vername");
        intent.putExtra("version", gameFile.getVersion());
        intent.putExtra("title", gameFile.getTitle());
        intent.putExtra("download_id", gameFile.getDownloadId());
        context.startActivity(intent);
    }

    /**
     * Looks the file up again by package and asks AppDownloadHelper to download it again.
     */
    public void reportInstall(String pkgname) {
        GameFile gameFile = GameFileManager.getInstance().findByPkgName(pkgname);
        AppDownloadHelper.redownloadGameFile(gameFile, pkgname, "0", "0");
    }

    /**
     * Does nothing without a file path. Game type "8" is installed as a regular APK if ApkUtil
     * accepts the file; otherwise its download is deleted. Every other type is installed
     * asynchronously through PluginInstaller.
     */
    public void installGame(final GameFile gameFile) {
        if (gameFile.getFilePath() == null) {
            return;
        }

        if ("8".equals(gameFile.getGame_type())) {
            File apk = new File(gameFile.getFilePath());
            Log.i("-->>", "下载的bt游戏为 " + apk.toString());

            if (ApkUtil.isApkValid(this, apk.getAbsolutePath())) {
                ApkUtil.installApk(this, apk);
            } else {
                AppDownloadHelper.deleteDownload(gameFile.getPkgName());
            }
        } else {

            PluginInstaller.installApkAsync(gameFile.getFilePath(), new PluginInstaller.InstallCallback<Object>() {
                @Override
                public void onProgress(String name, long total, long current, int progress) {
                    Logger.verbose("OnUnZiping:" + name + total + ":" + current + ":" + progress);
                }

                @Override
                public void onSuccess(Object o) {
                    Logger.info("OnInstallSuccess");
                    EventTracker.reportCollect("游戏下载", gameFile.getTitle());
                    gameFile.setDownloadStatus(9);
                    GameFile gameFileUpdate = GameFileManager.getInstance().updateGameFile(gameFile);
                    if (gameFileUpdate != null) {
                        Logger.debug("OnInstallSuccess：" + gameFileUpdate.toString());
                    }


                    EventBus.getDefault().post(new GameFileEvent(gameFile));

                    Log.e(TAG, "InstallGame当前线程为 " + Thread.currentThread().getName());

                    // 添加红点
                    SingleCategoryActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MyApplication.getInstance().notifyRedDotListeners();
                        }
                    });
                }

                @Override
                public void onError(String msg) {
                    // A failure is logged and the stored status returns to downloaded, so the
                    // button can start the install again.
                    Logger.debug("OnInstallFail:" + msg);
                    gameFile.setDownloadStatus(3);
                    GameFileManager.getInstance().updateGameFile(gameFile);
                    refreshList(new ArrayList<GameFile>());
                }
            });

        }
    }


    /**
     * Redraws the whole list whenever BTGameInstallObserveManager notifies observers.
     */
    private Observer installObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_single_category;
    }

    /**
     * Removes the install observer and cancels pending requests before the base class tears down.
     */
    @Override
    protected void onDestroy() {

        BTGameInstallObserveManager.getInstance().deleteObserver(installObserver);
        disposables.clear();
        super.onDestroy();
    }

    /**
     * With the default thread mode this runs on the posting thread, so the redraw goes through
     * refreshList on the UI thread. A file that reports status 3 or 4 is first saved as 8, so a
     * later event for the same file no longer matches and does not start a second install.
     */
    @Subscribe
    public void onDownloadStatusUpdate(final GameFileListEvent event) {
        Log.e(TAG, "当前线程为 " + Thread.currentThread().getName());

        if (event.gameFiles != null && !event.gameFiles.isEmpty()) {
            final GameFile gameFileDownload = event.gameFiles.get(0);
            List<GameFile> downloadFiles = new ArrayList<>();

            for (GameFile gameFile : event.gameFiles) {
                downloadFiles.add(gameFile);

                if (gameFile.getDownloadStatus() == 3 || gameFile.getDownloadStatus() == 4) {

                    gameFile.setDownloadStatus(8);
                    GameFileManager.getInstance().updateGameFile(gameFile);

                    // 当下载完毕后，执行开始安装
                    installGame(gameFile);
                }
            }

            if (!downloadFiles.isEmpty()) {
                refreshList(downloadFiles);
            }
        }
    }

    /**
     * Only an installed file (status 9) triggers a redraw.
     */
    @Subscribe
    public void onInstallStatusUpdate(GameFileEvent event) {
        if (event.gameFile != null) {
            List<GameFile> installationFiles = new ArrayList<>();

            if (event.gameFile.getDownloadStatus() == 9) {
                installationFiles.add(event.gameFile);
            }

            if (!installationFiles.isEmpty()) {
                refreshList(installationFiles);
            }
        }
    }

    /**
     * Redraws every row on the main thread; the buttons read their state from GameFileManager
     * during bind.
     */
    public void refreshList(List<GameFile> changedFiles) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });

    }

}
