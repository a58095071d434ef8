package com.box.assistant.ui.fragment;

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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.box.assistant.MyApplication;
import com.box.assistant.R;
import com.box.assistant.basic.BaseFragment;
import com.box.assistant.basic.Events;
import com.box.assistant.bean.GameFile;
import com.box.assistant.download.AppDownloadHelper;
import com.box.assistant.download.GameFileManager;
import com.box.assistant.entity.GameEntity;
import com.box.assistant.entity.RankListEntity;
import com.box.assistant.listener.BTGameInstallObserveManager;
import com.box.assistant.listener.RefreshObserveManager;
import com.box.assistant.network.RetrofitClient;
import com.box.assistant.ui.GameIntroActivity;
import com.box.assistant.ui.StartupActivity;
import com.box.assistant.util.AesDecryptor;
import com.box.assistant.util.ApkUtil;
import com.box.assistant.util.DeviceUtil;
import com.box.assistant.util.DialogUtils;
import com.box.assistant.util.GameActions;
import com.box.assistant.util.GsonUtils;
import com.box.assistant.util.PluginInstaller;
import com.box.assistant.view.ProgressButton;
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
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.box.assistant.util.Logger;
import com.talmetec.core.EventTracker;

/**
 * @Description: 单个列表类型的详情页
 */

public class SingleRankFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, Observer {

    private static final String TAG = "-->>" + SingleRankFragment.class.getSimpleName();
    @BindView(R.id.srl_pull)
    SwipeRefreshLayout srl_pull;
    @BindView(R.id.rv_hot_play)
    RecyclerView rv_hot_play;
    RelativeLayout top1Layout;
    RelativeLayout top2Layout;
    RelativeLayout top3Layout;
    ImageView top1Image;
    ImageView top2Image;
    ImageView top3Image;
    TextView top1Name;
    TextView top2Name;
    TextView top3Name;
    View headView;
    private RankAdapter adapter;
    private List<GameEntity> games = new ArrayList<>();
    private List<GameEntity> topGames = new ArrayList<>();
    private int page = 1;
    private Host host;
    private String rankType = "hot";

    private Observer installObserver = new Observer() {
        @Override
        public void update(Observable o, final Object arg) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    private Observer refreshObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };


    public static SingleRankFragment newInstance(String rankType) {
        SingleRankFragment fragment = new SingleRankFragment();
        Bundle args = new Bundle();
        args.putString("RANK_TYPE", rankType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            rankType = getArguments().getString("RANK_TYPE");
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //监听游戏安装
        BTGameInstallObserveManager.getInstance().addObserver(installObserver);
        //监听刷新通知
        RefreshObserveManager.getInstance().addObserver(refreshObserver);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hot_play;
    }

    @Override
    protected void initView() {
        rv_hot_play.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RankAdapter(R.layout.top_item_normal,games);
        rv_hot_play.setAdapter(adapter);
    }

    @Override
    protected void lazyLoad() {
        loadRankData();
    }

    private void loadRankData() {
        if ("8".equals(rankType)) {
            RetrofitClient.getService()
                    .getRankListByType(8, page, DeviceUtil.getAndroidId(getContext()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResponseBody value) {
                            parseResponse(value);
                        }

                        public void parseResponse(ResponseBody value) {
                            try {
                                String response = value.string();
                                Log.i(TAG, response);
                                String decrypt = AesDecryptor.decrypt("YOUR_AES_KEY", response);
                                Log.i(TAG + "  decrypt-->>", decrypt);
                                String[] split = decrypt.split("\u0000");
                                Log.i(TAG, "split = " + split[0]);
                                if (split != null && split.length > 0) {
                                    RankListEntity modelFromJson = GsonUtils.fromJson(split[0], RankListEntity.class);
                                    List<GameEntity> games = modelFromJson.getData().getGames().getData();
                                    if (games != null) {
                                        boolean isOnePage = page==1;
                                        if (page == 1) {
                                            //强制刷新到新数据，这里和 addData 是 2 个方法。
                                            bindTopThree(games);
                                            adapter.setNewData(games);
                                        } else {
                                            adapter.addData((Collection) games);
                                        }
                                        if(isOnePage&&games!=null&&games.size()<7){
                                            adapter.loadMoreEnd(isOnePage);
                                        }else if(!isOnePage&&games!=null&&games.size()<10){
                                            adapter.loadMoreEnd(isOnePage);
                                        }  else {
                                            adapter.loadMoreComplete();
                                        }
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                if (page > 1) page--;
                                adapter.loadMoreFail();
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (page > 1) page--;
                                adapter.loadMoreFail();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (page > 1) page--;
                            srl_pull.setRefreshing(false);
                            adapter.setEnableLoadMore(true);
                            adapter.loadMoreFail();
                        }

                        @Override
                        public void onComplete() {
                            srl_pull.setRefreshing(false);
                            adapter.setEnableLoadMore(true);
                        }
                    });
        } else {
            RetrofitClient.getService()
                    .getRankList(rankType, page, DeviceUtil.getAndroidId(getContext()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResponseBody value) {
                            parseResponse(value);
                        }

                        public void parseResponse(ResponseBody value) {
                            try {
                                String response = value.string();
                                Log.i(TAG, response);
                                String decrypt = AesDecryptor.decrypt("YOUR_AES_KEY", response);
                                Log.i(TAG + "  decrypt-->>", decrypt);
                                String[] split = decrypt.split("\u0000");
                                Log.i(TAG, "split = " + split[0]);
                                if (split != null && split.length > 0) {
                                    RankListEntity modelFromJson = GsonUtils.fromJson(split[0], RankListEntity.class);
                                    List<GameEntity> games = modelFromJson.getData().getGames().getData();
                                    boolean isOnePage = page==1;
                                    if (page == 1) {
                                        //强制刷新到新数据，这里和 addData 是 2 个方法。
                                        bindTopThree(games);
                                        adapter.setNewData(games);
                                    } else {
                                        Log.i(TAG, "第 " + page + " 页");
                                        adapter.addData((Collection) games);
                                    }

                                    if (page != 1 && games != null && games.size() < 10) {
                                        adapter.loadMoreEnd(isOnePage);
                                    } else {
                                        adapter.loadMoreComplete();
                                    }
                                } else {
                                    Log.i(TAG, "数据错误 ");
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                Log.i(TAG, "数据错误1 " + e.getMessage());
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.i(TAG, "数据错误2 " + e.getMessage());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.i(TAG, "数据错误3 " + e.getMessage());
                            if (page > 1) page--;
                            srl_pull.setRefreshing(false);
                            adapter.setEnableLoadMore(true);
                            adapter.loadMoreFail();
                        }

                        @Override
                        public void onComplete() {
                            srl_pull.setRefreshing(false);
                            adapter.setEnableLoadMore(true);
                        }
                    });
        }
    }

    private void bindTopThree(List<GameEntity> games) {
        topGames.clear();
        if (adapter.getHeaderLayoutCount() == 0) {
            headView = getLayoutInflater().inflate(R.layout.single_rank_top3_head, (ViewGroup) rv_hot_play.getParent(), false);
            adapter.addHeaderView(headView);
        }
        top1Layout = (RelativeLayout) headView.findViewById(R.id.rl_top_1);
        top2Layout = (RelativeLayout) headView.findViewById(R.id.rl_top_2);
        top3Layout = (RelativeLayout) headView.findViewById(R.id.rl_top_3);

        top1Image = (ImageView) headView.findViewById(R.id.webItem_show_imageView_1);
        top2Image = (ImageView) headView.findViewById(R.id.webItem_show_imageView_2);
        top3Image = (ImageView) headView.findViewById(R.id.webItem_show_imageView_3);

        top1Name = (TextView) headView.findViewById(R.id.item_name_textView_1);
        top2Name = (TextView) headView.findViewById(R.id.item_name_textView_2);
        top3Name = (TextView) headView.findViewById(R.id.item_name_textView_3);

        top1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameEntity gameEntity = topGames.get(0);
                GameIntroActivity.start(getContext(), gameEntity.getGame_id());
            }
        });
        top2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameEntity gameEntity = topGames.get(1);
                GameIntroActivity.start(getContext(), gameEntity.getGame_id());
            }
        });
        top3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameEntity gameEntity = topGames.get(2);
                GameIntroActivity.start(getContext(), gameEntity.getGame_id());
            }
        });

        top1Layout.setVisibility(games.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        top2Layout.setVisibility(games.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        top3Layout.setVisibility(games.size() > 2 ? View.VISIBLE : View.INVISIBLE);
        //绑定第一名数据
        if (games.isEmpty()) return;
        GameEntity gameEntity = games.remove(0);
        topGames.add(gameEntity);
        if (!TextUtils.isEmpty(gameEntity.getGame_icon())) {
            Glide.with(this).load(gameEntity.getGame_icon()).into(top1Image);
        }
        top1Name.setText(gameEntity.getGame_title());
        //绑定第二名数据
        if (games.isEmpty()) return;
        GameEntity gameEntity2 = games.remove(0);
        topGames.add(gameEntity2);
        if (!TextUtils.isEmpty(gameEntity2.getGame_icon())) {
            Glide.with(this).load(gameEntity2.getGame_icon()).into(top2Image);
        }
        top2Name.setText(gameEntity2.getGame_title());
        //绑定第三名数据
        if (games.isEmpty()) return;
        GameEntity gameEntity3 = games.remove(0);
        topGames.add(gameEntity3);
        if (!TextUtils.isEmpty(gameEntity3.getGame_icon())) {
            Glide.with(this).load(gameEntity3.getGame_icon()).into(top3Image);
        }
        top3Name.setText(gameEntity3.getGame_title());

    }

    @Override
    protected void initData() {
        srl_pull.setOnRefreshListener(this);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadRankData();
            }
        }, rv_hot_play);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GameEntity gameEntity = (GameEntity) SingleRankFragment.this.adapter.getData().get(position);
                if (gameEntity != null) {
                    GameIntroActivity.start(getContext(), gameEntity.getGame_id());
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final GameEntity gameEntity = (GameEntity) adapter.getData().get(position);

                switch (view.getId()) {
                    case R.id.tv_web_item_start:
                        //处理下载逻辑
                        if (gameEntity != null) {
                            Log.i(TAG, "开始下载 " + gameEntity.getGame_title());
                            handleDownloadClick(view, gameEntity);
                        }
                        break;
                    case R.id.layout_detiles:
                        GameIntroActivity.start(getContext(), gameEntity.getGame_id());
                        break;
                    case R.id.framelayout_icon:
                        GameIntroActivity.start(getContext(), gameEntity.getGame_id());
                        break;
                }
            }
        });

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, final View view, final int position) {
                final GameEntity gameEntity = (GameEntity) adapter.getData().get(position);
                if (GameFileManager.getInstance().findByPkgName(gameEntity.getGame_pkgname()) == null) {
                    return false;
                }
                InstalledInfo installedInfo = BoxEngine.get().getInstalledInfo
(gameEntity.getGame_pkgname(), 0);
                Logger.debug("onItemLongClick:%b", installedInfo == null);
                if (installedInfo == null) {
                    DialogUtils.showDeleteDialog(getActivity(), gameEntity.getGame_title(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            GameActions.refreshGame(gameEntity);
                            ProgressButton progressButton = (ProgressButton) view.findViewById(R.id.tv_web_item_start);
                            progressButton.reset();
                            SingleRankFragment.this.adapter.notifyDataSetChanged();
                        }
                    }, null);
                } else {
                    //这种类型需要调用插件的接口
                    final PackageAppData appData = new PackageAppData(MyApplication.getInstance(), installedInfo);
                    DialogUtils.showDeleteDialog(getActivity(), appData.getName(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                GameActions.refreshGame(gameEntity);
                                ProgressButton progressButton = (ProgressButton) view.findViewById(R.id.tv_web_item_start);
                                progressButton.reset();
                                AppListAdapter appListAdapter = new AppListAdapter(getActivity());
                                appListAdapter.uninstallApp(appData.packageName, 0);
                            } catch (Throwable e) {
                                Logger.error(e);
                            }
                            SingleRankFragment.this.adapter.notifyDataSetChanged();
                        }
                    }, null);
                }
                return true;
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Host) {
            host = (Host) context;
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        BTGameInstallObserveManager.getInstance().deleteObserver(installObserver);
        RefreshObserveManager.getInstance().deleteObserver(refreshObserver);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        page = 1;
        Log.i(TAG, "开始下拉刷新 " + page);
        adapter.setEnableLoadMore(false);
        loadRankData();
    }

    private static class RankAdapter extends BaseQuickAdapter<GameEntity, BaseViewHolder> {

        private static HashMap<String, Float> progressCache = new HashMap<>();

        public RankAdapter(int layoutResId, @Nullable List<GameEntity> data) {
            super(layoutResId, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, GameEntity gameEntity) {
            try {
                helper.setText(R.id.item_name_textView, gameEntity.getGame_title());
                helper.setText(R.id.item_text_type, gameEntity.getGame_subtitle());

                if (!TextUtils.isEmpty(gameEntity.getGame_icon())) {
                    ImageView gameIcon = (ImageView) helper.getView(R.id.webItem_show_imageView);
                    Glide.with(mContext).load(gameEntity.getGame_icon()).into(gameIcon);
                }
                //更新下载按钮状态
                updateButtonState(helper, gameEntity.getGame_pkgname());
                helper.addOnClickListener(R.id.tv_web_item_start); //添加每个button的点击事件

                helper.addOnClickListener(R.id.framelayout_icon);
                TagFlowLayout flowLayout = (TagFlowLayout) helper.getView(R.id.flowlayout);
                String gameFeature = gameEntity.getGame_feature();
                List<String> mValues = new ArrayList<>();
                if (!TextUtils.isEmpty(gameFeature)) {
                    mValues.clear();
                    mValues = Arrays.asList(gameFeature.split("，"));
                } else {
                    mValues.add("待开发");
                }

                final LayoutInflater mInflater = LayoutInflater.from(flowLayout.getContext());
                flowLayout.setAdapter(new TagAdapter<String>(mValues) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) mInflater.inflate(R.layout.tag_item_textview, flowLayout, false);
                        tv.setText(s);
                        return tv;
                    }

                });

                helper.addOnClickListener(R.id.layout_detiles);
                helper.addOnLongClickListener(R.id.layout_detiles);

                if (gameEntity != null) {
                    if (gameEntity.getPlugin_count() != 0) {
                        helper.setVisible(R.id.webitem_tag_view, true);
                    } else {
                        helper.setVisible(R.id.webitem_tag_view, false);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }

        private void updateButtonState(BaseViewHolder helper, String pkgName) {
            ProgressButton xjzButton = (ProgressButton) helper.getView(R.id.tv_web_item_start);
            xjzButton.setShowBorder(true);
            GameFile gameFile = GameFileManager.getInstance().findByPkgName(pkgName);
            if (gameFile == null) {
                xjzButton.reset();
                xjzButton.setShowBorder(true);
                xjzButton.setCurrentText("下载");
                xjzButton.setState(0);
            } else {
                switch (gameFile.getDownloadStatus()) {
                    case 0:
                        xjzButton.setState(5);
                        break;
                    case 1:
                        xjzButton.setState(1);
                        Log.d(TAG, "本次进度：" + pkgName + "--------" + gameFile.getProgress());

                        if (progressCache.containsKey(pkgName)) {
                            xjzButton.setProgressText("", gameFile.getProgress(), progressCache.get(pkgName));
                        } else {
                            xjzButton.setProgressText("", gameFile.getProgress());
                        }

                        progressCache.put(pkgName, gameFile.getProgress());
                        break;
                    case 2:
                        xjzButton.setState(2);
                        break;
                    case 3:
                        xjzButton.setState(3);
                        break;
                    case 4:
                        xjzButton.setState(3);
                        break;
                    case 5:
                        xjzButton.setCurrentText("RESUME");
                        xjzButton.setState(0);
                        break;
                    case 6:
                        xjzButton.setCurrentText("CANCEL");
                        xjzButton.setState(0);
                        break;
                    case 7:
                        xjzButton.setState(2);
                        break;
                    case 8:
                        xjzButton.setState(4);
                        Log.i(TAG, "INSTALL status :" + gameFile.getDownloadStatus() + ", gameFile = " + gameFile.toString());
                        break;
                    case 9:
                        xjzButton.setState(3);
                        Log.i(TAG, "open status :" + gameFile.getDownloadStatus() + ", gameFile = " + gameFile.toString());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public interface Host {
    }


    //下面是处理下载的逻辑
    private void handleDownloadClick(View view, GameEntity gameEntity) {
        if (view instanceof ProgressButton) {
            ProgressButton progressButton = (ProgressButton) view;

            final GameFile gameFile = GameFileManager.getInstance().findByPkgName(gameEntity.getGame_pkgname());
            if (gameFile != null) {
                switch (gameFile.getDownloadStatus()) {
                    case 0:
                        progressButton.setState(1);
                        reportPackage(gameEntity.getGame_pkgname());
                        break;
                    case 1:
                    case 5:
                    case 7:
                        progressButton.setState(2);
                        GameActions.stopDownload(gameFile);
                        break;
                    case 2:
                    case 6:
                        progressButton.setState(1);
                        GameActions.startDownload(gameFile);
                        break;
                    case 3:
                    case 4:
                        progressButton.setState(4);
                        installGame(gameFile);
                        EventTracker.reportCollect("游戏下载", gameFile.getTitle());
                        break;
                    case 9:
                        openGame(getContext(), gameFile);
                        break;
                    default:
                        break;
                }
            } else {
                progressButton.setState(1);
                GameActions.cleanGame(gameEntity);
                Map<String, String> value = new HashMap<>();
                value.put("game_name", gameEntity.getGame_title());
                value.put("game_id", gameEntity.getGame_id());
                MobclickAgent.onEvent(getContext(), "game_download", value);
                Log.i(TAG, gameEntity.getGame_title() + ",startDownload");
            }
        }
    }

    public void openGame(Context context, GameFile gamefile) {
        {
            Logger.info("OPEN" + gamefile.getPkgName());
            Logger.debug("openGame" + gamefile.toString());
        }
        String pkg = gamefile.getGameID();

        GameEntity game = new GameEntity();
        game.setGame_pkgname(gamefile.getPkgName());
        game.setGame_icon(gamefile.getIconUrl());
        game.setGame_id(pkg);
        game.setGame_title(gamefile.getTitle());
        game.setGame_version(gamefile.getVersion());

        StartupActivity.launch(getContext(), pkg, game,null);
    }

    public void reportPackage(String pkgName) {
        AppDownloadHelper.redownloadGameFile(GameFileManager.getInstance().findByPkgName(pkgName), pkgName, "0", "0");
    }

    public void installGame(final GameFile gameFile) {
        if (gameFile.getFilePath() == null) {
            return;
        }
        if ("8".equals(gameFile.getGame_type())) {
            File file = new File(gameFile.getFilePath());
            Log.i("-->>", "下载的bt游戏为 " + file.toString());
            if (ApkUtil.isApkValid(getContext(), file.getAbsolutePath())
                    ) {
                ApkUtil.installApk(getContext(), file);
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
                    GameFile rlt = GameFileManager.getInstance().updateGameFile(gameFile);
                    if (rlt != null) {
                        Logger.debug("OnInstallSuccess：" + rlt.toString());
                    }
                    EventBus.getDefault().post(new Events.GameFileEvent(gameFile));
                    AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                        @Override
                        public void run() {
                            MyApplication.getInstance().notifyRedDotListeners();
                        }
                    });
                }

                @Override
                public void onError(String errMsg) {
                    Logger.debug("OnInstallFail:" + errMsg);
                    gameFile.setDownloadStatus(3);
                    GameFileManager.getInstance().updateGameFile(gameFile);
                    refreshGameStates(new ArrayList<GameFile>());
                }
            });
        }
    }


    @Subscribe
    public void onDownloadStatusUpdate(Events.GameFileListEvent event) {
        if (event.gameFiles != null && !event.gameFiles.isEmpty()) {
            GameFile gamefile = event.gameFiles.get(0);
            Log.d(TAG, "onDownloadStatusUpdate 接收到仅需更新 " + gamefile.getProgress() + " , " + gamefile.getProgressPercent());
            List<GameFile> changes = new ArrayList<GameFile>();
            for (GameFile gf : event.gameFiles) {
                changes.add(gf);
                if (gf.getDownloadStatus() == 3 || gf.getDownloadStatus() == 4) {
                    gf.setDownloadStatus(8);
                    GameFileManager.getInstance().updateGameFile(gf);
                    installGame(gf); //安装该应用
                }

            }
            if (!changes.isEmpty()) {
                refreshGameStates(changes);
            }
        }
    }


    @Subscribe
    public void onInstallStatusUpdate(Events.GameFileEvent event) {
        if (event.gameFile != null) {
            List<GameFile> changes = new ArrayList<>();
            if (event.gameFile.getDownloadStatus() == 9) {
                changes.add(event.gameFile);
            }
            if (!changes.isEmpty()) {
                refreshGameStates(changes);
            }
        }
    }

    public void refreshGameStates(List<GameFile> gameStateChangeList) {
        postAdapterRefresh(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void postAdapterRefresh(Consumer<Integer> consumer) {
        io.reactivex.Observable.just(1).subscribeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
    }


    @Override
    public void update(Observable o, Object arg) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
