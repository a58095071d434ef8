/*
 * Shows the user's added games as a paged grid and a horizontal strip of recommended games fetched
 * from a remote service. The grid is rebuilt by loadLocalApps, which takes the app list from
 * AppManager and then appends the pushed games cached in AppCache as GameAppData entries. It
 * reloads on visibility and on EventBus Message 1 or 98. Clicking a pushed game hands it to
 * configureGame and drops it from both the grid and the cache; clicking an installed package
 * builds a GameEntity and opens StartupActivity. Download events move finished files to status 8
 * and pass them to installGameFile, which records success as status 9.
 */
package com.box.assistant.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.box.assistant.MyApplication;
import com.box.assistant.R;
import com.box.assistant.basic.BaseFragment;
import com.box.assistant.basic.Events;
import com.box.assistant.bean.GameFile;
import com.box.assistant.dialog.AppListDialog;
import com.box.assistant.download.AppDownloadHelper;
import com.box.assistant.download.GameFileManager;
import com.box.assistant.entity.GameAppData;
import com.box.assistant.entity.GameEntity;
import com.box.assistant.entity.GameIntroEntity;
import com.box.assistant.network.RetrofitClient;
import com.box.assistant.util.AesDecryptor;
import com.box.assistant.util.ApkUtil;
import com.box.assistant.util.AppCache;
import com.box.assistant.util.AppManager;
import com.box.assistant.util.DeviceUtil;
import com.box.assistant.util.GameActions;
import com.box.assistant.util.GsonUtils;
import com.box.assistant.util.PluginInstaller;
import com.box.assistant.util.ToastUtil;
import com.box.assistant.widgets.layoutmanager.HorizontalPageLayoutManager;
import com.box.assistant.widgets.layoutmanager.PagingSnapHelper;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.game.boxzs.base.surface.DeferredHelper;
import com.game.boxzs.main.dataInfo.AppData;
import com.game.boxzs.main.dataInfo.AppInfo;
import com.game.boxzs.main.dataInfo.AppInfoLite;
import com.game.boxzs.main.dataInfo.EmptyAppData;
import com.game.boxzs.main.dataInfo.MultiplePackageAppData;
import com.game.boxzs.main.dataInfo.PackageAppData;
import com.game.boxzs.widgets.LauncherIconView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StartGameFragment extends BaseFragment
{
    private static final String TAG = "-->>" + StartGameFragment.class.getSimpleName();

    @BindView(R.id.rl_add_game)
    RelativeLayout    rl_add_game;
    @BindView(R.id.rv_related_recommendation)
    RecyclerView      rv_related_recommendation;
    @BindView(R.id.rv_added_game_list)
    RecyclerView      rv_added_game_list;
    /**
     * Backs the recommendation strip; lazyLoad later replaces its contents through setNewData only
     * when the service returns a non-empty list.
     */
    private SuggestAdapter       suggestAdapter;
    private PagingSnapHelper     snapHelper;
    private List<GameIntroEntity.SuggestsBean> suggestions = new ArrayList<>();
    private AppDataAdapter       appAdapter;
    /**
     * Only the initial backing list of appAdapter. After the first load, setNewData gives the
     * adapter the list from AppManager, so this field no longer mirrors what the grid shows.
     */
    private List<AppData>        appDataList               = new ArrayList<>();

    /**
     * Delivered on the main thread, so it can touch the adapter directly. Codes 1 and 98 both
     * trigger a full reload of the grid; every other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(Message event)
    {
        switch (event.what)
        {
            case 1:
                loadLocalApps();
                break;
            case 98:
                Log.i(TAG, "接收到消息了  刷新页面！ " + event.what);
                loadLocalApps();
                break;
            default:
                break;
        }
    }

    /**
     * Reloads on every return to view so that installs, uninstalls or pushes made elsewhere show
     * up without a manual refresh.
     */
    @Override
    public void onVisible()
    {
        super.onVisible();
        loadLocalApps();
    }


    public static StartGameFragment lazyLoadIfNeeded()
    {
        return new StartGameFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();

    }

    /**
     * Fetches the recommendation list on an IO thread and handles it on the main thread. The body
     * is encrypted text: it is read, decrypted, cut and parsed into a GameIntroEntity. Network
     * errors and completion are ignored, so on failure the strip keeps whatever it showed before.
     */
    @Override
    protected void lazyLoad()
    {
        RetrofitClient.getService().getGameIntro("06df7e48", "", DeviceUtil.getAndroidId(getContext()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<ResponseBody>()
            {
                @Override
                public void onComplete()
                {

                }

                @Override
                public void onError(Throwable e)
                {

                }

                @Override
                public void onNext(ResponseBody value)
                {
                    handleResponse(value);
                }

                @Override
                public void onSubscribe(Disposable d)
                {
                }

                public void handleResponse(ResponseBody gameEntityRespEntity)
                {
                    try
                    {
                        // string() consumes the whole body, so the body can be read only once in
                        // this handler.
                        String response = gameEntityRespEntity.string();
                        Log.i(TAG, response);
                        // the decrypted text is cut at the first NUL character
                        GameIntroEntity gameEntity = GsonUtils.fromJson(AesDecryptor
                                .decrypt("AES_KEY_PLACEHOLDER", response)
                                .split("\0")[0], GameIntroEntity.class);
                        Log.i("single-->>", gameEntity.toString());
                        // A null or empty suggestion list leaves the current strip untouched
                        // rather than clearing it.
                        if (gameEntity.getSuggests() != null)
                        {
                            if (gameEntity.getSuggests().size() > 0)
                            {
                                suggestAdapter.setNewData(gameEntity.getSuggests());
                            }
                        }
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

            });
    }

    @Override
    protected void initView()
    {
        // Calls loadLocalApps before appAdapter is created. Its callback checks appAdapter for
        // null, so a result that arrives before the adapter exists is dropped, and the grid then
        // fills on a later reload such as onVisible.
        initAddedGameList();
        //返回底部相关推荐。。。
        rv_related_recommendation.setHasFixedSize(true);
        rv_related_recommendation.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager
            .HORIZONTAL, false));

        // initData registers click listeners on suggestAdapter and appAdapter, so it relies on
        // this method having created both first.
        suggestAdapter = new SuggestAdapter(R.layout.related_recommend_item_55, suggestions);
        rv_related_recommendation.setAdapter(suggestAdapter);
    }

    private void initAddedGameList()
    {
        loadLocalApps();

        snapHelper = new PagingSnapHelper();
        snapHelper.attachTo(rv_added_game_list);

        HorizontalPageLayoutManager linearLayoutManager = new HorizontalPageLayoutManager(3, 4);
        rv_added_game_list.setHasFixedSize(true);
        rv_added_game_list.setLayoutManager(linearLayoutManager);
        // With no item animator, replaceItem and notifyItemChanged redraw cells in place. This
        // keeps the icon progress animation from being overlaid by a change animation.
        rv_added_game_list.setItemAnimator(null);
        appAdapter = new AppDataAdapter(R.layout.start_game_recycler_item, appDataList);
        rv_added_game_list.setAdapter(appAdapter);
    }

    @Override
    protected void initData()
    {

        rl_add_game.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showAppListDialog();
            }
        });

        //底部相关推荐  item 点击 跳转到 游戏介绍
        suggestAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                GameIntroEntity.SuggestsBean bean = suggestAdapter.getData().get(position);
                GameIntroActivity.start(getContext(), bean.getGame_id());
            }
        });


        //删除
        appAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position)
            {
                final AppData appData = appAdapter.getData().get(position);
                String title;
                if (appData instanceof GameAppData)
                {
                    title = ((GameAppData) appData).gameEntity.getGame_title();
                }
                else
                {
                    title = appData.getName();
                }
                new AlertDialog.Builder(getActivity())
                    .setTitle("删除")
                    .setMessage("删除 " + title + "?")
                    .setPositiveButton(android.R.string.yes, (dialog, which) ->
                    {

                        if (appData instanceof GameAppData)
                        {
                            // Pushed games are matched by package name. The cache is written back
                            // after each match so that the next loadLocalApps does not add the
                            // game again.
                            List<GameEntity> pushGameList = AppCache.getPushGameList();
                            for (int i = 0; i < pushGameList.size(); i++)
                            {
                                GameEntity gameEntity = pushGameList.get(i);
                                if (((GameAppData) appData).gameEntity.getGame_pkgname().equals(gameEntity
                                    .getGame_pkgname()))
                                {
                                    pushGameList.remove(i);
                                    AppCache.setPushGameList(pushGameList);
                                }
                            }
                        }

                        AppManager.uninstallApp(getContext(), appData);
                        // The index is looked up again instead of reusing position because a
                        // reload may have replaced the adapter list while the dialog was open. If
                        // the item is gone, indexOf gives -1 and nothing is removed.
                        int index = appAdapter.getData().indexOf(appData);
                        if (index >= 0)
                        {
                            appAdapter.remove(index);
                        }
                        MyApplication.getInstance().notifyRedDotListeners();
                    })
                    .setNegativeButton(android.R.string.no, null)
                    .show();
                return true;
            }
        });

        //数据配置 、  点击 进入游戏
        appAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                // Three kinds of entry are handled: pushed games, single packages and
                // multi-package entries. Any other AppData type, such as an EmptyAppData
                // placeholder, does nothing on click.
                AppData appData = appAdapter.getData().get(position);
                if (appData instanceof GameAppData)
                {
                    /**
                     * 推送的游戏
                     */
                    GameEntity gameEntity = ((GameAppData) appData).gameEntity;
                    Log.d(TAG, "j " + gameEntity.toString());
                    // A pushed game already present on the device is not configured again; only a
                    // toast is shown. Either way the entry is removed from the grid and the push
                    // cache below.
                    if (ApkUtil.isPackageInstalled(getActivity(), gameEntity.getGame_pkgname()))
                    {
                        //包名已经存在
                        ToastUtil.showShortToast(getActivity(), "手机已经安装应用 " + gameEntity.getGame_title());
                    }
                    else
                    {
                        configureGame(view, gameEntity);
                    }
                    appAdapter.remove(position);

                    //移除推送列表
                    List<GameEntity> pushGameList = AppCache.getPushGameList();
                    for (int i = 0; i < pushGameList.size(); i++)
                    {
                        GameEntity entity = pushGameList.get(i);
                        if (gameEntity.getGame_pkgname().equals(entity.getGame_pkgname()))
                        {
                            pushGameList.remove(i);
                            AppCache.setPushGameList(pushGameList);
                        }
                    }
                }
                else if (appData instanceof PackageAppData)
                {
                    PackageAppData packageAppData = (PackageAppData) appData;
                    String pkgName = packageAppData.packageName;
                    String gameId = "";
                    String gameIconUrl = "";
                    String gameTitle = "";
                    String gameVersion = "";
                    GameEntity entity = new GameEntity();
                    entity.setGame_pkgname(pkgName);
                    GameFile gameFile = GameFileManager.getInstance().findByPkgName(pkgName);
                    if (gameFile != null)
                    {
                        gameId = gameFile.getGameID();
                        gameIconUrl = gameFile.getIconUrl();
                        gameTitle = gameFile.getTitle();
                        gameVersion = gameFile.getVersion();
                    }
                    else
                    {
                        gameVersion = packageAppData.getVersionName();
                    }
                    entity.setGame_icon(gameIconUrl);
                    entity.setGame_id(gameId);
                    entity.setGame_title(gameTitle);
                    entity.setGame_version(gameVersion);
                    StartupActivity.launch(getContext(), gameId, entity, appData);
                } else if (appData instanceof MultiplePackageAppData)
                {
                    MultiplePackageAppData packageAppData = (MultiplePackageAppData) appData;
                    packageAppData.isFirstOpen = false;
                    String pkgName = packageAppData.appInfo.packageName;
                    String gameId = "";
                    String gameIconUrl = "";
                    String gameTitle = "";
                    String gameVersion = "";
                    GameEntity entity = new GameEntity();
                    entity.setGame_pkgname(pkgName);
                    GameFile gameFile = GameFileManager.getInstance().findByPkgName(pkgName);
                    if (gameFile != null)
                    {
                        gameId = gameFile.getGameID();
                        gameIconUrl = gameFile.getIconUrl();
                        gameTitle = gameFile.getTitle();
                        gameVersion = gameFile.getVersion();
                    }
                    else
                    {
                        gameVersion = packageAppData.getVersionName();
                    }
                    entity.setGame_icon(gameIconUrl);
                    entity.setGame_id(gameId);
                    entity.setGame_title(gameTitle);
                    entity.setGame_version(gameVersion);
                    StartupActivity.launch(getContext(), gameId, entity, appData);
                }

            }
        });
    }


    /**
     * Binds each AppData to an icon cell. Pushed games load their remote icon with Glide. Other
     * entries use their own drawable and name, and the progress ring animates while the entry is
     * still loading.
     */
    static class AppDataAdapter extends BaseQuickAdapter<AppData, BaseViewHolder>
    {
        public AppDataAdapter(int layoutResId, @Nullable List<AppData> data)
        {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AppData item)
        {
            LauncherIconView imageView = (LauncherIconView) helper.itemView.findViewById(R.id.imageView);
            if (item instanceof GameAppData)
            {
                GameEntity gameEntity = ((GameAppData) item).gameEntity;

                // For a pushed game, the title and full progress are set only when an icon URL
                // exists; with no URL, the cell's title and progress are left untouched.
                if (!TextUtils.isEmpty(gameEntity.getGame_icon()))
                {
                    Glide.with(mContext)
                        .load(gameEntity.getGame_icon())
                        .into(imageView);
                    helper.setText(R.id.textView, gameEntity.getGame_title());
                    imageView.setProgress(100, false);
                }
            }
            else
            {
                helper.setImageDrawable(R.id.imageView, item.getIcon());
                helper.setText(R.id.textView, item.getName());
                if (item.isLoading())
                {
                    startLoadingAnimation(imageView);
                }
                else
                {
                    imageView.setProgress(100, false);
                }
            }
        }

        /**
         * Shows staged progress while an app loads: 40 right away, then 80 after roughly 900 ms
         * spent sleeping in a deferred task. The final 100 comes from a later rebind: onLoaded
         * calls notifyItemChanged, convert runs again, isLoading is false and the progress is set
         * to 100.
         */
        private void startLoadingAnimation(LauncherIconView imageView)
        {
            imageView.setProgress(40, true);
            DeferredHelper.getDeferredManager().when(() ->
            {

                try
                {
                    Thread.sleep(900);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }).done(result -> imageView.setProgress(80, true));

        }

        /**
         * Swaps one item and rebinds only that row. showAppListDialog uses it to fill an
         * EmptyAppData slot without shifting the rest of the grid.
         */
        public void replaceItem(int position, AppData item)
        {
            mData.set(position, item);
            notifyItemChanged(position);
        }
    }

    /**
     * Binds a recommendation to its name and picture. The tag view is shown when plugin_count is
     * non-zero, so a game with 2 plugins shows it and one with 0 hides it.
     */
    static class SuggestAdapter extends BaseQuickAdapter<GameIntroEntity.SuggestsBean, BaseViewHolder>
    {

        public SuggestAdapter(int layoutResId, @Nullable List<GameIntroEntity.SuggestsBean> data)
        {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GameIntroEntity.SuggestsBean item)
        {
            helper.setText(R.id.tv_game_name, item.getGame_title());
            if (!TextUtils.isEmpty(item.getPic_url()))
            {
                ImageView imageView = helper.getView(R.id.iv_game_icon);
                Glide.with(mContext)
                    .load(item.getPic_url())
                    .into(imageView);
            }
            if (item != null)
            {
                if (item.getPlugin_count() != 0)
                {
                    helper.setVisible(R.id.webitem_tag_view, true);
                }
                else
                {
                    helper.setVisible(R.id.webitem_tag_view, false);
                }
            }
        }
    }

    /**
     * Acts on an existing download record by its status. Status 1 only shows a wait toast, 2 and 6
     * call startDownload, 5 and 7 call stopDownload, and 8 and 9 are only logged. With no record,
     * it runs cleanGame, shows a toast and reports an analytics event with the game's name and id.
     */
    private void configureGame(View view, GameEntity entity)
    {
        GameFile gameFile = GameFileManager.getInstance().findByPkgName(entity.getGame_pkgname());
        if (gameFile != null)
        {  //存在下载的文件
            switch (gameFile.getDownloadStatus())
            {
                case 1:
                    ToastUtil.showShortToast(getContext(), "正在配置游戏数据，请稍等");
                    break;
                case 2:
                case 6:
                    GameActions.startDownload(gameFile);
                    break;
                case 5:
                case 7:
                    GameActions.stopDownload(gameFile);
                    break;
                case 8:
                    Log.d(TAG, "推送游戏正在安装中");
                    break;
                case 9:
                    Log.d(TAG, "推送游戏 安装完成");
                    break;
                default:
                    break;
            }

        }
        else
        {  //不存在下载的文件

            GameActions.cleanGame(entity);
            ToastUtil.showShortToast(getContext(), "开始配置游戏数据，请稍等");
            Map<String, String> value = new HashMap<String, String>();
            value.put("game_name", entity.getGame_title());
            value.put("game_id", entity.getGame_id());
            // The analytics event carries the title and id from the entity; for an entity built
            // without a download record these may be empty.
            MobclickAgent.onEvent(getContext(), "game_download", value);
            Log.d(TAG, this.getClass().getSimpleName() + ",startDownload");
        }
    }

    /**
     * Replaces the whole grid with AppManager's list and then appends the pushed games, so pushed
     * entries always come after local apps. Because the list is replaced first, repeated reloads
     * do not duplicate pushed entries. Failures are only logged and leave the grid as it was.
     */
    private void loadLocalApps()
    {
        AppManager.loadAppList(getActivity(), new AppManager.AppListCallback()
        {
            @Override
            public void onSuccess(List<AppData> appDataList)
            {
                if (appDataList != null)
                {
                    Log.d(TAG, "-->>获取成功 " + appDataList.toString());
                }

                if (appAdapter != null)
                {
                    appAdapter.setNewData(appDataList);
                    addPushedGames();
                }
            }

            @Override
            public void onError(Throwable err)
            {
                Log.d(TAG, "-->>获取本地应用失败 " + err.getMessage());
            }
        });
    }

    /**
     * Appends each non-null cached push entry, in cache order, as a GameAppData. A null entry in
     * the cache is skipped.
     */
    private void addPushedGames()
    {
        List<GameEntity> pushGameList = AppCache.getPushGameList();
        for (int i = 0; i < pushGameList.size(); i++)
        {
            GameEntity gameEntity = pushGameList.get(i);
            if (gameEntity != null)
            {
                Log.d(TAG, "推送游戏 = " + gameEntity.toString());
                if (appAdapter != null)
                {
                    appAdapter.addData(new GameAppData(gameEntity));
                }
            }
        }
    }

    /**
     * Opens the app picker. When an app is picked, installation is started through AppManager and
     * the dialog closes at once, without waiting. The two callbacks then place the new entry in
     * the grid and refresh it.
     */
    private void showAppListDialog()
    {
        AppListDialog dialog = new AppListDialog();
        dialog.setOnAppClickListener(new AppListDialog.OnAppClickListener()
        {
            @Override
            public void onItemClick(DialogFragment dialog, View v, int position, AppInfo appInfo)
            {
                AppInfoLite appInfoLite = new AppInfoLite(appInfo.packageName, appInfo.path, appInfo.fastOpen);
                AppManager.installApp(getActivity(), appInfoLite, new AppManager.AppLoadListener()
                {
                    @Override
                    public void onLoaded(AppData appData)
                    {
                        // indexOf finds the entry that onLoading put into the list, so this relies
                        // on AppManager passing the same or an equal AppData to both callbacks.
                        // The refresh is posted to the RecyclerView so that it runs on the UI
                        // thread.
                        final int index = appAdapter.getData().indexOf(appData);
                        if (index >= 0 && rv_added_game_list != null)
                        {
                            rv_added_game_list.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    appAdapter.notifyItemChanged(index);
                                }
                            });
                        }
                    }

                    @Override
                    public void onLoading(AppData appData)
                    {
                        // Fills the first EmptyAppData placeholder if there is one; otherwise the
                        // new entry is appended at the end.
                        List<AppData> appDataList = appAdapter.getData();
                        boolean added = false;
                        for (int i = 0; i < appDataList.size(); i++)
                        {
                            AppData data = appDataList.get(i);
                            if (data instanceof EmptyAppData)
                            {
                                appAdapter.replaceItem(i, appData);
                                added = true;
                                break;
                            }
                        }

                        if (!added)
                        {
                            appAdapter.addData(appData);
                        }
                    }
                });
                dialog.dismiss();
            }
        });
        dialog.show(getChildFragmentManager(), AppListDialog.TAG);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_start_game;
    }

    /**
     * Without a threadMode, this runs on the thread that posted the event. Only the first file is
     * logged, but every file is collected. Each file with status 3 or 4 is moved to 8 and saved
     * before installGameFile runs, so any reader of GameFileManager sees the install as in
     * progress.
     */
    @Subscribe
    public void onDownloadStatusUpdate(Events.GameFileListEvent event)
    {
        if (event.gameFiles != null && !event.gameFiles.isEmpty())
        {
            GameFile gameFile = event.gameFiles.get(0);
            Log.d(TAG, "StartGameFragment 接收到仅需更新 " + gameFile.getProgress() +" , " + gameFile.getProgressPercent() );
            List<GameFile> needToUpdates = new ArrayList<>();
            for (GameFile file : event.gameFiles)
            {
                needToUpdates.add(file);
                //下载完成，开始安装
                if (file.getDownloadStatus() == 3
                        || file.getDownloadStatus() == 4)
                {
                    file.setDownloadStatus(8);
                    //替换状态，用于显示安装进度
                    GameFileManager.getInstance().updateGameFile(file);

                    installGameFile(file);
                }
            }

            if (!needToUpdates.isEmpty())
            {
                postUpdate(needToUpdates);
            }

        }
    }



    /**
     * Only status 9 is forwarded. installGameFile posts this event on plugin install success, so
     * this fragment also receives its own completion events.
     */
    @Subscribe
    public void onInstallStatusUpdate(Events.GameFileEvent event)
    {
        if (event.gameFile != null)
        {
            List<GameFile> needToUpdates = new ArrayList<>();

            if(event.gameFile.getDownloadStatus() == 9){
                needToUpdates.add(event.gameFile);
            }

            if (!needToUpdates.isEmpty())
            {
                postUpdate(needToUpdates);
            }

        }
    }

    public void postUpdate(List<GameFile> needToUpdates)
    {
        subscribeOnMain(new Consumer<Integer>()
        {
            @Override
            public void accept(Integer integer) throws Exception
            {
            }
        });
    }


    /**
     * Only the result of the system APK installer is handled, and only by logging its result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case ApkUtil.REQUEST_INSTALL:
                Log.d(TAG, "安装之后的返回值为 " + resultCode);
                break;
        }
    }

    /**
     * Files with game_type "8" are installed as a standalone APK: the system installer is used if
     * the APK checks out, otherwise the download for that package is deleted. All other types go
     * through PluginInstaller asynchronously. Success sets status 9, saves it, posts a
     * GameFileEvent and refreshes red dots on the main looper. Failure sets status 3, which is one
     * of the statuses onDownloadStatusUpdate sends to install, so a later event carrying this file
     * retries the install.
     */
    public void installGameFile(GameFile gamefile)
    {
        if (gamefile.getFilePath() == null)
        {

        }
        else
        {
            if ("8".equals(gamefile.getGame_type()))
            {
                File file = new File(gamefile.getFilePath());
                Log.i("-->>", "下载的bt游戏为 " + file.toString());
                if (ApkUtil.isApkValid(getContext(), file.getAbsolutePath()))
                {
                    ApkUtil.installApk(getActivity(), file);
                }
                else
                {
                    AppDownloadHelper.deleteDownload(gamefile.getPkgName());
                }
            }
            else
            {
                PluginInstaller.installApkAsync(
                    gamefile.getFilePath(),
                    new PluginInstaller.InstallCallback<Object>()
                    {
                        @Override
                        public void onProgress(String name, long total, long current, int progress)
                        {
                            Log.d(TAG, "OnUnZiping:" + name + total + ":" + current + ":" + progress);
                        }

                        @Override
                        public void onSuccess(Object o)
                        {
                            Log.d(TAG, "OnInstallSuccess");
                            com.talmetec.core.EventTracker.reportCollect("游戏下载", gamefile.getTitle());
                            gamefile.setDownloadStatus(9);
                            GameFile updateGame = GameFileManager.getInstance().updateGameFile(gamefile);
                            if (updateGame != null)
                            {
                                Log.d(TAG, "OnInstallSuccess：" + updateGame.toString());
                            }
                            EventBus.getDefault().post(new Events.GameFileEvent(gamefile));
                            // The install callback may run off the main thread, so the red-dot
                            // listeners are notified through a Handler on the main looper.
                            new Handler(Looper.getMainLooper()).post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    MyApplication.getInstance().notifyRedDotListeners();
                                }
                            });
                        }

                        @Override
                        public void onError(String s)
                        {
                            Log.d(TAG, "OnInstallFail:" + s);
                            gamefile.setDownloadStatus(3);
                            GameFileManager.getInstance().updateGameFile(gamefile);
                        }
                    });
            }
        }
    }


    /**
     * Emits the single value 1 once, subscribed on the main thread scheduler, so the consumer runs
     * there.
     */
    public void subscribeOnMain(final Consumer<Integer> consumer)
    {
        io.reactivex.Observable.just(1)
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer);
    }

    @Override
    public boolean useEventBus()
    {
        return true;
    }
}
