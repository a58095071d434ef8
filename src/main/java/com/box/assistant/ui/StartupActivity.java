package com.box.assistant.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.box.assistant.MyApplication;
import com.box.assistant.R;
import com.box.assistant.basic.BasicMvpActivity;
import com.box.assistant.bean.PluginInfoBeanV1;
import com.box.assistant.callback.PluginView;
import com.box.assistant.download.DownloadInfo2;
import com.box.assistant.download.Downloader;
import com.box.assistant.download.ResultObserver;
import com.box.assistant.entity.GameEntity;
import com.box.assistant.entity.GameIntroEntity;
import com.box.assistant.main.dialog.VipExpireDialogFragment;
import com.box.assistant.network.RetrofitClient;
import com.box.assistant.presenter.PluginPresenter;
import com.box.assistant.util.AesDecryptor;
import com.box.assistant.util.DeviceUtil;
import com.box.assistant.util.GsonUtils;
import com.box.assistant.util.PluginInstaller;
import com.box.assistant.util.ToastUtil;
import com.box.assistant.util.UserSession;
import com.box.assistant.vip.activity.VipActivity;
import com.bumptech.glide.Glide;
import com.game.boxzs.main.LoadingActivity;
import com.game.boxzs.main.dataInfo.AppData;
import com.game.boxzs.main.dataInfo.MultiplePackageAppData;
import com.qq.e.ads.banner.BannerView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * 启动页面: a game of the game box with its mods (the plain game "原生版" first, then the server's
 * plugins for it), the chosen mod's details and download, rewards, comments and related games,
 * and the start button that launches the game in the box with the chosen mod.
 */
public class StartupActivity extends BasicMvpActivity<PluginPresenter> implements PluginView {
    private static final String TAG = "-->>" + StartupActivity.class.getSimpleName();

    RelativeLayout ll_root;
    RecyclerView rv_related_recommendation;
    RecyclerView rv_reward_list;
    RecyclerView rv_comment_list;
    TextView tv_game_name;
    ImageView iv_game_icon;
    GridView grid_view;
    Button mBtnDownloadPlugin;
    RelativeLayout rl_adv;
    FrameLayout gdt_banner;
    TagFlowLayout tfl_mod_list;

    private String gameId;
    private GameEntity gameEntity;
    private BannerView bannerView;
    private String pkgName;
    private int userId;
    private final List<PluginInfoBeanV1> mods = new ArrayList<>();
    private PluginInfoBeanV1 selectedMod;
    private GamePageLists lists;

    /**
     * Opens the page of a game in the box; appData (may be null) names the box user of a second
     * copy.
     */
    public static void launch(Context context, String gameId, GameEntity gameEntity, AppData appData) {
        Intent intent = new Intent(context, StartupActivity.class);
        intent.putExtra("game_id", gameId);
        intent.putExtra("game_entity", gameEntity);
        if (appData instanceof MultiplePackageAppData) {
            intent.putExtra("user_id", ((MultiplePackageAppData) appData).userId);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected PluginPresenter createPresenter() {
        gameId = getIntent().getStringExtra("game_id");
        gameEntity = (GameEntity) getIntent().getSerializableExtra("game_entity");
        if (gameEntity == null) {
            gameEntity = new GameEntity();
        }
        pkgName = gameEntity.getGame_pkgname();
        userId = getIntent().getIntExtra("user_id", 0);
        return new PluginPresenter(this, pkgName, gameEntity.getGame_version());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);
        ButterKnife.bind(this);

        tv_game_name.setText(TextUtils.isEmpty(gameEntity.getGame_title()) ? pkgName : gameEntity.getGame_title());
        if (!TextUtils.isEmpty(gameEntity.getGame_icon())) {
            Glide.with(this).load(gameEntity.getGame_icon()).into(iv_game_icon);
        }
        lists = new GamePageLists(this, rv_comment_list, rv_reward_list, rv_related_recommendation, R.layout.related_recommend_item_55);
        showMods(null);
        presenter.loadPlugins(this, LifeCycleEvent.ON_DESTROY);
        // VIP users get no banner.
        if (!UserSession.isVip()) {
            presenter.showBanner(this);
        }
        lists.loadRewards();
        lists.loadComments();
        loadRelated();
    }

    @Override
    public void showPlugins(Boolean success, List<PluginInfoBeanV1> plugins) {
        showMods(plugins);
    }

    @Override
    public void showAd(BannerView bannerView) {
        gdt_banner.addView(bannerView);
        this.bannerView = bannerView;
    }

    /**
     * The plain game comes first; the first plugin, if any, is chosen.
     */
    private void showMods(List<PluginInfoBeanV1> plugins) {
        mods.clear();
        PluginInfoBeanV1 prime = new PluginInfoBeanV1();
        prime.plugin_pkgname = "prime";
        prime.plugin_name = "原生版";
        prime.plugin_desc = "体验原滋原味的游戏";
        mods.add(prime);
        if (plugins != null) {
            mods.addAll(plugins);
        }
        final LayoutInflater inflater = LayoutInflater.from(this);
        tfl_mod_list.setAdapter(new TagAdapter<PluginInfoBeanV1>(mods) {
            @Override
            public View getView(FlowLayout parent, int position, PluginInfoBeanV1 mod) {
                TextView tv = (TextView) inflater.inflate(R.layout.tag_item_textview, parent, false);
                tv.setText(mod.plugin_name);
                return tv;
            }
        });
        tfl_mod_list.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                selectMod(mods.get(position));
                return true;
            }
        });
        selectMod(mods.get(mods.size() > 1 ? 1 : 0));
    }

    private boolean isPrime(PluginInfoBeanV1 mod) {
        return "prime".equals(mod.plugin_pkgname);
    }

    private boolean isModInstalled(PluginInfoBeanV1 mod) {
        return PluginInstaller.isPluginInstalled(this, pkgName, mod.plugin_pkgname, userId);
    }

    private void selectMod(PluginInfoBeanV1 mod) {
        selectedMod = mod;
        for (int i = 0; i < tfl_mod_list.getChildCount(); i++) {
            tfl_mod_list.getChildAt(i).setSelected(mods.get(i) == mod);
        }
        List<String> details = new ArrayList<>();
        details.add(mod.plugin_name);
        details.add(mod.plugin_desc);
        if (!isPrime(mod)) {
            details.add("作者: " + (mod.plugin_author == null ? "" : mod.plugin_author));
            details.add("版本: " + mod.plugin_version);
            details.add("大小: " + mod.plugin_size / 1024 + "KB");
            details.add("下载: " + mod.download_count);
        }
        grid_view.setAdapter(new ArrayAdapter<>(this, R.layout.startup_mod_detail_item, details));
        mBtnDownloadPlugin.setVisibility(isPrime(mod) ? View.GONE : View.VISIBLE);
        mBtnDownloadPlugin.setText(!isPrime(mod) && isModInstalled(mod) ? "已下载" : "下载");
    }

    public void clickView(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_game_icon:
                GameIntroActivity.startWithEntity(this, gameId, gameEntity);
                break;
            case R.id.plugin_download_button:
                if (checkVip() && !isModInstalled(selectedMod)) {
                    downloadMod(false);
                }
                break;
            case R.id.btn_start_game:
                startGame();
                break;
            case R.id.rl_reward_see_more:
                lists.expandRewards();
                break;
            case R.id.tv_comment_see_more:
                lists.expandComments();
                break;
        }
    }

    /**
     * The plain game starts at once; a plugin needs a signed-in VIP and is downloaded first.
     */
    private void startGame() {
        if (isPrime(selectedMod)) {
            PluginInstaller.uninstallAllPlugins(this, userId, pkgName);
            LoadingActivity.launch(this, pkgName, userId);
        } else if (checkVip()) {
            if (isModInstalled(selectedMod)) {
                LoadingActivity.launch(this, pkgName, userId);
            } else {
                new AlertDialog.Builder(this).setTitle("下载").setMessage("插件未下载,是否下载安装插件?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                downloadMod(true);
                            }
                        })
                        .setNegativeButton(android.R.string.no, null)
                        .show();
            }
        }
    }

    /**
     * Plugins are for signed-in VIP users: otherwise asks to sign in, or offers VIP.
     */
    private boolean checkVip() {
        if (!UserSession.isLoggedIn()) {
            ToastUtil.showShortToast(this, getString(R.string.login_please));
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        }
        if (!UserSession.isVip()) {
            VipExpireDialogFragment dialog = new VipExpireDialogFragment();
            dialog.setListener(new VipExpireDialogFragment.VipClickListener() {
                @Override
                public void onVipClick(DialogFragment dialogFragment, View view) {
                    dialogFragment.dismiss();
                    if (view.getId() == R.id.ll_join_vip) {
                        startActivity(new Intent(StartupActivity.this, VipActivity.class));
                    }
                }
            });
            dialog.show(getSupportFragmentManager(), "vip_expire");
            return false;
        }
        return true;
    }

    /**
     * Downloads the chosen plugin into the app's files and installs it into the game in the box,
     * in place of any other plugin.
     */
    private void downloadMod(final boolean startAfter) {
        final PluginInfoBeanV1 mod = selectedMod;
        mBtnDownloadPlugin.setText("下载中");
        Downloader.getInstance().download(mod.download_url, new ResultObserver() {
            @Override
            public void onComplete() {
                if (result == null) {
                    return;
                }
                String target = MyApplication.getInstance().getFilesDir().getPath() + File.separator + result.getFileName();
                boolean installed = PluginInstaller.ensurePluginInstalled(StartupActivity.this, target, userId, pkgName, mod.plugin_pkgname, true);
                Log.i(TAG, "plugin " + target + " installed: " + installed);
                if (!installed) {
                    mBtnDownloadPlugin.setText("下载");
                    ToastUtil.showShortToast(StartupActivity.this, "插件安装失败");
                    return;
                }
                mBtnDownloadPlugin.setText("已下载");
                if (startAfter) {
                    LoadingActivity.launch(StartupActivity.this, pkgName, userId);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mBtnDownloadPlugin.setText("下载");
                ToastUtil.showShortToast(StartupActivity.this, "插件下载失败");
            }
        });
    }

    /**
     * 相关推荐: the suggestions of the game's intro.
     */
    private void loadRelated() {
        RetrofitClient.getService()
                .getGameIntro(gameId, UserSession.getUserInfo().openid, DeviceUtil.getAndroidId(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String result = AesDecryptor.decrypt("AES_KEY_PLACEHOLDER", responseBody.string());
                            // Only the text before the first NUL character is JSON.
                            GameIntroEntity entity = GsonUtils.fromJson(result.split("\0")[0], GameIntroEntity.class);
                            if (entity.getSuggests() != null) {
                                lists.setRelated(entity.getSuggests());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (bannerView != null) {
            bannerView.destroy();
        }
        super.onDestroy();
    }
}
