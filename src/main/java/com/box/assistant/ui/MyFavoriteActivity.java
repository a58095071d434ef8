/*
 * Shows the signed-in user's favorited games in a pull-to-refresh list and drives each row's
 * download button through download, install and launch. loadFavorites sends a signed request on an
 * IO thread, then decrypts and parses the reply on the main thread and hands the games to
 * FavoriteAdapter. Each row reads its button state from the GameFile that GameFileManager holds
 * for the game's package. Taps go to handleDownloadClick, which switches on that status; EventBus
 * events feed onDownloadStatusUpdate, which starts installGame for status 3 or 4, and installGame
 * writes status 9 or 3 back before rows are redrawn.
 */
package com.box.assistant.ui;

import android.content.Context;
import android.content.DialogInterface;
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
import butterknife.OnClick;

import com.box.assistant.MyApplication;
import com.box.assistant.R;
import com.box.assistant.basic.Events.GameFileEvent;
import com.box.assistant.basic.Events.GameFileListEvent;
import com.box.assistant.bean.GameFile;
import com.box.assistant.download.AppDownloadHelper;
import com.box.assistant.download.GameFileManager;
import com.box.assistant.entity.FavoriteEntity;
import com.box.assistant.entity.GameEntity;
import com.box.assistant.network.RetrofitClient;
import com.box.assistant.util.AesDecryptor;
import com.box.assistant.util.ApkUtil;
import com.box.assistant.util.CommonUtil;
import com.box.assistant.util.DeviceUtil;
import com.box.assistant.util.DialogUtils;
import com.box.assistant.util.GameActions;
import com.box.assistant.util.GsonUtils;
import com.box.assistant.util.PluginInstaller;
import com.box.assistant.util.UserSession;
import com.box.assistant.view.ProgressButton;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.game.boxzs.main.adapter.AppListAdapter;
import com.game.boxzs.main.dataInfo.PackageAppData;
import com.jalsatix.boxzs.client.engine.BoxEngine;
import com.jalsatix.boxzs.remote.InstalledInfo;
import com.talmetec.core.EventTracker;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.box.assistant.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class MyFavoriteActivity extends BaseActivity {

    private static final String TAG = "-->>" + MyFavoriteActivity.class.getSimpleName();

    @BindView(R.id.srl_pull)
    SwipeRefreshLayout srl_pull;
    @BindView(R.id.rv_game_list)
    RecyclerView rv_game_list;

    private FavoriteAdapter adapter;
    /**
     * Starts empty and is only handed to the adapter at construction; loaded games arrive through
     * adapter.setNewData in handleResponse, not by filling this list.
     */
    private List<GameEntity> gameList = new ArrayList<>();

    /**
     * Bound by MyFavoriteActivity_ViewBinding, which routes only the title back view here.
     */
    @OnClick({R.id.ll_title_back})
    public void clickView(View view) {
        switch (view.getId()) {
            case R.id.ll_title_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Requests the list as soon as the activity is created; onResume requests it again, so the
     * list is reloaded on every return to this screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadFavorites();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_favorite;
    }

    /**
     * setupInputListener attaches its listeners to this adapter, so it needs the adapter built
     * here first.
     */
    @Override
    protected void afterCreate() {
        adapter = new FavoriteAdapter(R.layout.top_item_normal, gameList);
        rv_game_list.setHasFixedSize(true);
        rv_game_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_game_list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadFavorites();
    }

    /**
     * Sends the favorites request for the current user's openid with game_id fixed to "1" and
     * favor_type "0". The same four values go into the map that is signed and into the
     * getFavoriteList call. The network call runs on Schedulers.io and the result is delivered on
     * the main thread. The refresh spinner is stopped on both error and completion. srl_pull is
     * null-checked because unbind clears it, and a reply can arrive after that.
     */
    private void loadFavorites() {
        String openid = UserSession.getUserInfo().openid;
        Map<String, String> params = new HashMap<>();
        params.put("open_id", openid);
        String gameid = "1";
        params.put("game_id", gameid);
        params.put("favor_type", "0");
        String androidID = DeviceUtil.getAndroidId(getApplication());
        params.put("android_id", androidID);
        // The MD5 signature is taken over the sorted, concatenated map, so it covers exactly these
        // four entries; a parameter added to the request but not to the map is left out of the
        // signature.
        String sign = CommonUtil.md5Hex(CommonUtil.sortAndConcat(params, true, true));
        RetrofitClient.getService().getFavoriteList(openid, gameid, "0", sign, androidID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        handleResponse(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are not shown to the user; only the refresh indicator is stopped.
                        if (srl_pull != null)
                            srl_pull.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {
                        if (srl_pull != null)
                            srl_pull.setRefreshing(false);
                    }
                });
    }

    /**
     * Runs on the main thread. It reads the body as a string, decrypts it, and parses the text
     * before the first NUL as a FavoriteEntity. A reply whose data or games list is null or empty
     * leaves the adapter's current rows unchanged. Any exception from reading, decrypting or
     * parsing is printed and swallowed, with the same result.
     */
    private void handleResponse(ResponseBody value) {
        try {
            // The decrypted body may carry trailing NUL padding; only the first part is JSON
            String result = AesDecryptor.decrypt("YOUR_AES_KEY", value.string());
            // Example: a decrypted "{json}\0\0" splits to ["{json}"], because trailing empty
            // strings are dropped. A result that starts with NUL gives an empty first segment,
            // which is what reaches the parser.
            String[] split = result.split("\0");
            if (split != null) {
                if (split.length > 0) {
                    FavoriteEntity entity = GsonUtils.fromJson(split[0], FavoriteEntity.class);
                    if (entity != null && entity.getData() != null
                            && entity.getData().getGames() != null
                            && entity.getData().getGames().size() > 0) {

                        Log.e(TAG, entity.toString());
                        List<GameEntity> list = entity.getData().getGames();
                        if (adapter != null)
                            adapter.setNewData(list);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swiping starts loadFavorites; the spinner is cleared in that request's onError or
     * onComplete.
     */
    @Override
    protected void setupInputListener() {

        srl_pull.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFavorites();
            }
        });
        // Rows whose entity is null or has an empty game_id are ignored on tap.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Log.e(TAG, "点击了列表的第 " + position + " 个item!!");
                List<GameEntity> list = MyFavoriteActivity.this.adapter.getData();
                if (list != null) {
                    GameEntity entity = list.get(position);
                    if (entity != null && !TextUtils.isEmpty(entity.getGame_id())) {
                        GameIntroActivity.start(activity, entity.getGame_id());
                    }

                }
            }
        });

        // The listener's adapter parameter shadows the field, so getData here reads the list of
        // whichever adapter fired the click. The details area opens the intro page, and the start
        // button passes the click to handleDownloadClick.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final GameEntity entity = (GameEntity) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.framelayout_icon:
                        GameIntroActivity.start(activity, entity.getGame_id());
                        break;
                    case R.id.layout_detiles:
                        GameIntroActivity.start(activity, entity.getGame_id());
                        break;
                    case R.id.tv_web_item_start:
                        if (entity != null) {
                            Log.i(TAG, "开始下载 " + entity.getGame_title());
                            handleDownloadClick(view, entity);
                        }

                        break;
                }
            }
        });


        // Returns false, leaving the press unconsumed, when no GameFile exists for the package.
        // Otherwise it shows a delete dialog and returns true. If the engine has no installed
        // package for user 0, confirming resets the game through GameActions.refreshGame and
        // restores the row button. If the package is installed, the dialog shows the installed
        // app's name, and confirming also uninstalls it. Either way, the adapter is redrawn
        // afterwards.
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final BaseQuickAdapter adapter,
                                           final View view, int position) {
                Log.d(TAG, " favoriteAdapter.setOnItemLongClickListener 长按事件");
                final GameEntity entity = (GameEntity) adapter.getData().get(position);
                GameFile gameFile = GameFileManager.getInstance().findByPkgName(entity.getGame_pkgname());
                if (gameFile == null)
                    return false;

                InstalledInfo installedInfo = BoxEngine.get().getInstalledInfo(entity.getGame_pkgname(), 0);
                Logger.debug("onItemLongClick:%b", installedInfo == null);
                if (installedInfo == null) {
                    DialogUtils.showDeleteDialog(activity, entity.getGame_title(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            GameActions.refreshGame(entity);
                            // Looks the start button up beneath the long-pressed view and puts it
                            // back to its initial look.
                            ProgressButton button = (ProgressButton) view.findViewById(R.id.tv_web_item_start);
                            button.reset();
                            adapter.notifyDataSetChanged();
                        }
                    }, null);

                } else {
                    final PackageAppData data = new PackageAppData(MyApplication.getInstance(), installedInfo);
                    DialogUtils.showDeleteDialog(activity, data.getName(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                GameActions.refreshGame(entity);
                                ProgressButton button = (ProgressButton) view.findViewById(R.id.tv_web_item_start);
                                button.reset();
                                // A new AppListAdapter is created only to call uninstallApp for
                                // user 0. Any failure in this block is logged, and the list is
                                // still redrawn.
                                AppListAdapter listAdapter = new AppListAdapter(activity);
                                listAdapter.uninstallApp(data.packageName, 0);
                            } catch (Throwable e) {
                                Logger.error(e);
                            }

                            adapter.notifyDataSetChanged();
                        }
                    }, null);
                }

                return true;
            }
        });
    }

    /**
     * Acts only when the clicked view is a ProgressButton. With a GameFile, the tap switches on
     * its download status. Status 0 sets button state 1 and redownloads. Statuses 1, 5 and 7 set
     * state 2 and stop. Statuses 2 and 6 set state 1 and resume. Statuses 3 and 4 set state 4,
     * install and report. Status 9 opens the game, and other values do nothing. Example: tapping a
     * row at status 2 sets state 1 and calls GameActions.startDownload(gameFile).
     */
    private void handleDownloadClick(View view, GameEntity entity) {
        ProgressButton button;
        if (view instanceof ProgressButton) {
            button = (ProgressButton) view;
            GameFile gameFile = GameFileManager.getInstance().findByPkgName(entity.getGame_pkgname());
            if (gameFile != null) {
                switch (gameFile.getDownloadStatus()) {
                    case 0:
                        button.setState(1);
                        startDownload(entity.getGame_pkgname());
                        break;

                    case 1:
                    case 5:
                    case 7:
                        button.setState(2);
                        GameActions.stopDownload(gameFile);
                        break;
                    case 2:
                    case 6:
                        button.setState(1);
                        GameActions.startDownload(gameFile);
                        break;

                    case 3:
                    case 4:
                        button.setState(4);
                        installGame(gameFile);
                        EventTracker.reportCollect("游戏下载", gameFile.getTitle());
                        break;

                    case 9:
                        openGame(activity, gameFile);
                        break;
                    default:
                        break;
                }
            } else {
                // 开始下载
                button.setState(1);
                // With no GameFile yet, the entity goes to GameActions.cleanGame, and the game's
                // name and id are logged as a game_download analytics event.
                GameActions.cleanGame(entity);
                Map<String, String> data = new HashMap<String, String>();
                data.put("game_name", entity.getGame_title());
                data.put("game_id", entity.getGame_id());
                MobclickAgent.onEvent(activity, "game_download", data);
                Log.i(TAG, entity.getGame_title() + ",startDownload");
            }
        }
    }

    /**
     * Returns without doing anything when the GameFile has no file path. For game_type "8", the
     * APK is checked and handed to the system installer, or its download is deleted if the check
     * fails. No status is written on this path. Every other type goes through
     * PluginInstaller.installApkAsync. UI work in its callbacks goes through runOnUiThread, either
     * directly or via refreshList.
     */
    public void installGame(final GameFile gameFile) {
        String filePath = gameFile.getFilePath();
        if (filePath == null) {
            return;
        }

        if ("8".equals(gameFile.getGame_type())) {
            File downloadFile = new File(gameFile.getFilePath());
            Log.i("-->>", "下载的bt游戏为 " + downloadFile.toString());
            if(ApkUtil.isApkValid(activity, downloadFile.getAbsolutePath())) {
                ApkUtil.installApk((Context) activity, downloadFile);
            }else {
                AppDownloadHelper.deleteDownload(gameFile.getPkgName());
            }
            return;
        }

        PluginInstaller.installApkAsync(
                filePath,
                new PluginInstaller.InstallCallback<Object>() {
                    @Override
                    public void onProgress(String name, long total,
                                           long current, int progress) {
                        Logger.verbose("OnUnZiping:" + name + total
                                + ":" + current + ":" + progress);
                    }

                    // Status 9 is saved before the GameFileEvent is posted. That event reaches
                    // onInstallStatusUpdate, which redraws only for status 9, and
                    // bindDownloadButton then shows button state 3.
                    @Override
                    public void onSuccess(Object installedInfo) {

                        Logger.info("OnInstallSuccess");
                        EventTracker.reportCollect("游戏下载", gameFile.getTitle());

                        gameFile.setDownloadStatus(9);
                        GameFile newData = GameFileManager.getInstance().updateGameFile(gameFile);
                        if (newData != null)
                            Logger.debug("OnInstallSuccess：" + newData.toString());

                        EventBus.getDefault().post(
                                new GameFileEvent(gameFile));

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MyApplication.getInstance().notifyRedDotListeners();
                            }
                        });

                    }

                    // Status 3 is saved, and the whole list is redrawn. A later GameFileListEvent
                    // that carries this file at status 3 would start installGame again.
                    @Override
                    public void onError(String statusMsg) {
                        Logger.debug("OnInstallFail:" + statusMsg);
                        gameFile.setDownloadStatus(3);
                        GameFileManager.getInstance().updateGameFile(gameFile);
                        refreshList(new ArrayList<GameFile>());
                    }
                });
    }

    /**
     * Copies package, icon, id, title and version from the GameFile into a new GameEntity, so
     * StartupActivity gets the same shape of data the list rows use.
     */
    public void openGame(Context context, GameFile gameFile) {
        Logger.info("OPEN" + gameFile.getPkgName());
        Logger.debug("openGame" + gameFile.toString());
        String game_id = gameFile.getGameID();

        GameEntity entity = new GameEntity();
        entity.setGame_pkgname(gameFile.getPkgName());
        entity.setGame_icon(gameFile.getIconUrl());
        entity.setGame_id(game_id);
        entity.setGame_title(gameFile.getTitle());
        entity.setGame_version(gameFile.getVersion());

        StartupActivity.launch(activity, game_id, entity, null);
    }

    /**
     * Looks the GameFile up again by package and passes it, the package name and the values "0",
     * "0" to AppDownloadHelper.redownloadGameFile.
     */
    public void startDownload(String pkgName) {
        GameFile gameFile = GameFileManager.getInstance().findByPkgName(pkgName);
        AppDownloadHelper.redownloadGameFile(gameFile, pkgName, "0", "0");
    }

    /**
     * Each file in the event is queued for a redraw. Any file at status 3 or 4 is first set to 8,
     * saved, and then installed, so its row shows button state 4 while the install runs. Example:
     * an event with A at status 1 and B at status 4 redraws both rows and starts installGame for B
     * only. A null or empty event list does nothing.
     */
    @Subscribe
    public void onDownloadStatusUpdate(
            GameFileListEvent events) {

        if (events.gameFiles != null && !events.gameFiles.isEmpty()) {
            GameFile gf = events.gameFiles.get(0);
            Log.d(TAG, "onDownloadStatusUpdate 接收到仅需更新 " + gf.getProgress() + " , " + gf.getProgressPercent());

            List<GameFile> refreshList = new ArrayList<GameFile>();
            for (GameFile needRefresh : events.gameFiles) {
                refreshList.add(needRefresh);
                if (needRefresh.getDownloadStatus() == 3
                        || needRefresh.getDownloadStatus() == 4) {
                    needRefresh
                            .setDownloadStatus(8);
                    GameFileManager.getInstance().updateGameFile(
                            needRefresh);
                    installGame(needRefresh);
                }
            }

            if (!refreshList.isEmpty()) {
                refreshList(refreshList);
            }
        }
    }

    /**
     * Redraws only for a file at status 9, the value installGame's onSuccess saves before posting
     * this event.
     */
    @Subscribe
    public void onInstallStatusUpdate(GameFileEvent events) {
        if (events.gameFile != null) {
            List<GameFile> refreshList = new ArrayList<GameFile>();
            if (events.gameFile.getDownloadStatus() == 9) {
                refreshList.add(events.gameFile);
            }
            if (!refreshList.isEmpty()) {
                refreshList(refreshList);
            }

        }
    }

    /**
     * Redraws every row on the UI thread. bindDownloadButton reads each row's status fresh from
     * GameFileManager, so one full notify picks up every status change.
     */
    public void refreshList(final List<GameFile> refreshList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public boolean usesEventBus() {
        return true;
    }

    /**
     * Binds GameEntity rows. The download button's look comes from GameFileManager on each bind
     * rather than from the entity, so any redraw reflects the current download status.
     */
    static class FavoriteAdapter extends BaseQuickAdapter<GameEntity, BaseViewHolder> {

        private List<String> tags = new ArrayList<>();
        /**
         * Last progress drawn per package while at status 1. It lets setProgressText animate
         * from the previous value to the new one. Entries are never removed.
         */
        private HashMap<String, Float> progressMap = new HashMap<>();

        public FavoriteAdapter(int layoutResId, @Nullable List<GameEntity> data) {
            super(layoutResId, data);
            tags.add("无限道具");
            tags.add("无敌");
            tags.add("秒杀");
        }

        /**
         * Null items are skipped. The icon is only loaded when a URL is present. The game's
         * feature text becomes a row of tags, and the plugin tag view is shown only when
         * plugin_count is non-zero. The child ids registered here are the ones the activity's
         * child-click and long-click listeners receive.
         */
        @Override
        protected void convert(final BaseViewHolder helper, GameEntity item) {
            if (item == null)
                return;

            helper.setText(R.id.item_name_textView, item.getGame_title());
            helper.setText(R.id.item_text_type, item.getGame_subtitle());

            if (!TextUtils.isEmpty(item.getGame_icon())) {
                ImageView imageView = (ImageView) helper.getView(R.id.webItem_show_imageView);
                Glide.with(mContext).load(item.getGame_icon())
                        .into(imageView);
            }

            bindDownloadButton(helper, item.getGame_pkgname());
            helper.addOnClickListener(R.id.tv_web_item_start);

            final TagFlowLayout mFlowLayout = (TagFlowLayout) helper.getView(R.id.flowlayout);
            String game_feature = item.getGame_feature();

            List<String> tags = new ArrayList<>();
            if (!TextUtils.isEmpty(game_feature)) {
                tags.clear();
                String split = "，";
                // Splits on the full-width comma "，"; for example "a，b，c" gives three tags. An
                // empty feature string gives the single placeholder tag from the else branch.
                tags = Arrays.asList(game_feature.split(split));
            }else{
                tags.add("待开发");
            }

            final LayoutInflater inflater = LayoutInflater.from(mFlowLayout.getContext());
            TagAdapter mTagAdapter = new TagAdapter<String>(tags) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) inflater.inflate(R.layout.tag_item_textview, mFlowLayout, false);
                    tv.setText(s);
                    return tv;
                }
            };
            mFlowLayout.setAdapter(mTagAdapter);

            helper.addOnClickListener(R.id.layout_detiles);
            helper.addOnLongClickListener(R.id.layout_detiles);
            if (item != null) {
                if (item.getPlugin_count() != 0) {
                    helper.setVisible(R.id.webitem_tag_view, true);
                } else {
                    helper.setVisible(R.id.webitem_tag_view, false);
                }
            }

            helper.addOnClickListener(R.id.layout_detiles);
            helper.addOnLongClickListener(R.id.layout_detiles);
        }

        /**
         * Maps the GameFile's download status to a button state. With no GameFile, the button is
         * reset to state 0 with its download text. Status 0 shows state 5, and 3, 4 and 9 all show
         * state 3. Status 8 shows state 4, and 2 and 7 show state 2. Statuses 5 and 6 set a label
         * and then state 0.
         */
        private void bindDownloadButton(final BaseViewHolder helper, String packageName) {
            final ProgressButton progressButton = (ProgressButton) helper.getView(R.id.tv_web_item_start);

            progressButton.setShowBorder(true);
            GameFile gameFile = GameFileManager.getInstance().findByPkgName(packageName);
            if (gameFile == null) {
                progressButton.reset();
                progressButton.setShowBorder(true);
                progressButton.setCurrentText("下载");
                progressButton.setState(0);
            } else {
                switch (gameFile.getDownloadStatus()) {
                    case 0:
                        progressButton.setState(5);
                        break;

                    case 1:
                        progressButton.setState(1);
                        // Example: the last drawn progress was 30 and the file now reports 45, so
                        // setProgressText("", 45, 30) animates between them and 45 is stored. On a
                        // package's first bind at this status, the two-argument form is used, with
                        // no starting value.
                        if (progressMap.containsKey(packageName)) {
                            progressButton.setProgressText("", gameFile.getProgress(), progressMap.get(packageName));
                        } else {
                            progressButton.setProgressText("", gameFile.getProgress());
                        }
                        progressMap.put(packageName, gameFile.getProgress());
                        break;
                    case 2:
                        progressButton.setState(2);
                        break;
                    case 3:
                        progressButton.setState(3);
                        break;
                    case 4:
                        progressButton.setState(3);
                        break;
                    case 5:
                        progressButton.setCurrentText("RESUME");
                        progressButton.setState(0);
                        break;
                    case 6:
                        progressButton.setCurrentText("CANCEL");
                        progressButton.setState(0);
                        break;
                    case 7:
                        progressButton.setState(2);
                        break;
                    case 8:
                        progressButton.setState(4);
                        Log.i(TAG, "INSTALL"
                                + " status :" + gameFile.getDownloadStatus() + ", gameFile = " + gameFile.toString());
                        break;
                    case 9:
                        progressButton.setState(3);
                        Log.i(TAG, "open"
                                + " status :" + gameFile.getDownloadStatus() + ", gameFile = " + gameFile.toString());

                        break;
                    default:
                        break;
                }
            }

        }
    }

}
