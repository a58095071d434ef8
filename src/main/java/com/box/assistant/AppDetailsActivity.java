package com.box.assistant;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.box.assistant.bean.App_info;
import com.box.assistant.bean.AppinfoBean;
import com.box.assistant.bean.DBHelperBean;
import com.box.assistant.bean.DownloadInfo;
import com.box.assistant.bean.GameFile;
import com.box.assistant.download.AppDownloadHelper;
import com.box.assistant.download.DownloadCallback;
import com.box.assistant.download.DownloadHelper;
import com.box.assistant.download.GameFileManager;
import com.box.assistant.main.MainActivity;
import com.box.assistant.service.GameNameReader;
import com.box.assistant.util.SharedPrefsUtils;
import com.box.assistant.view.ProgressButton;
import com.game.boxzs.main.GameLaunchDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalsatix.boxzs.client.engine.BoxEngine;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppDetailsActivity extends FragmentActivity {
    private static final String logTag = "-->>" + AppDetailsActivity.class.getSimpleName();
    @BindView(R.id.txt_progress)
    TextView txtProgress;
    @BindView(R.id.progressBar1)
    ProgressBar mProgressBar;
    @BindView(R.id.img_app_details)
    ImageView img_logo;
    @BindView(R.id.tv_app_details_title)
    TextView tv_title;
    @BindView(R.id.tv_app_details_subTitle)
    TextView tv_subTitle;
    @BindView(R.id.tv_app_details_description)
    TextView tv_description;
    @BindView(R.id.btn_download)
    ProgressButton btn_download;
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;
    @BindView(R.id.btn_downloadagain)
    Button btn_downloadagain;
    @BindView(R.id.btn_install)
    Button btn_install;
    @BindView(R.id.btn_download_stop)
    Button btn_stop;
    @BindView(R.id.btn_open)
    Button btn_open;
    private DisplayImageOptions displayOptions;
    public ImageLoader imageLoader = ImageLoader.getInstance();

    public static List<DBHelperBean> dbList = new ArrayList<>();

    private boolean initialized = false;


    private GameNameReader appListService = new GameNameReader(this);

    private String title;
    private String imgUrl;
    private String subTitle;
    private String downloadUrl;
    private String description;
    private String apkPath;
    private String pkgName;
    private String sizeText;
    private PackageInfo packageInfo;
    private SharedPreferences.Editor prefEditor;
    private BoxEngine.PackageObserver packageObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_details);
        ButterKnife.bind(this);
        initData();
        dbList = appListService.queryAll();
        MainActivity.registerInstallListener(AppDetailsActivity.class.getSimpleName(), downloadListener);
        Log.d(logTag, "我是注册了的activity");
        PushAgent  mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MainActivity.unregisterInstallListener(AppDetailsActivity.class.getSimpleName());
        if (packageObserver != null) {
            BoxEngine.get().unregisterObserver(packageObserver);
            packageObserver = null;
        }
    }

    private App_info appInfo;
    private AppinfoBean newAppInfo;
    private GameFile gameFile;
    private DownloadCallback downloadListener = new DownloadCallback() {
        @Override
        public void onFileUpdated(final GameFile file) {
            if (file != null && gameFile != null) {
                if (file.getDownloadId().equals(gameFile.getDownloadId())) {
                    if (file.getDownloadStatus() == 3) {
                        llProgress.setVisibility(View.GONE);
                        btn_download.setState(4);
                        btn_download.setFocusable(false);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                AppDownloadHelper.installApp(file.getFilePath(), appInfo == null ? newAppInfo.title : appInfo.getTitle(), AppDetailsActivity.this);
                            }
                        }).start();
                    } else if (file.getDownloadStatus() == 2) {
                        btn_download.setCurrentText("继续下载");
                        btn_download.setState(0);
                    } else if(btn_download.getState() == 0 || btn_download.getState() == 2 || (btn_download.getState() == 1)){
                        btn_download.setState(1);
                        btn_download.setProgressText("", file.getProgress());
                    }
                    gameFile = file;
                }
            }
        }

        @Override
        public void onFinished() {
            refreshState();
        }
    };

    @OnClick({
            R.id.img_back,
            R.id.btn_download
    })
    void detail(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_download:
                if (gameFile != null) {
                    if (gameFile.getDownloadStatus() == 1) {
                        btn_download.setState(2);
                        gameFile.setDownloadStatus(2);
                        DownloadHelper.pauseDownload(gameFile.getDownloadId());
                        GameFileManager.getInstance().markDownloading(gameFile, "<stop click>");
                    } else if (gameFile.getDownloadStatus() == 2) {
                        DownloadHelper.resumeDownload(gameFile.getDownloadId());
                        GameFileManager.getInstance().markDownloading(gameFile, "<start click>");
                        AppDownloadHelper.ensureDownloadService();
                        btn_download.setState(1);
                    } else if(gameFile.getDownloadStatus() == 9){
                        Log.d(logTag,"打开的游戏为 ="+gameFile.toString());
                        Intent intent = new Intent(AppDetailsActivity.this, GameLaunchDetailActivity.class);
                        intent.putExtra("MODEL_ARGUMENT", gameFile.getPkgName());
                        Map numMap = SharedPrefsUtils.getMap(AppDetailsActivity.this, "vername", "vername");
                        intent.putExtra("MODEL_VERSION", numMap == null || numMap.get(gameFile.getPkgName()) == null ? gameFile.getVersion() : (String) numMap.get(gameFile.getPkgName()));
                        intent.putExtra("MODEL_NAME_ARGUMENT", appInfo == null ? newAppInfo.title : appInfo.getTitle());
                        intent.putExtra("KEY_INTENT", gameFile.getDownloadId());
                        startActivity(intent);
                    } else if(gameFile.getDownloadStatus() == 8){
                        btn_download.setState(3);
                        String error = AppDownloadHelper.installApp(gameFile.getFilePath(), appInfo == null ? newAppInfo.title : appInfo.getTitle(), AppDetailsActivity.this);
                        if (!error.isEmpty()) {
                            Toast.makeText(AppDetailsActivity.this, "安装失败：" + error, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                } else {
                    btn_download.setState(0);
                    if (appInfo == null) {
                        AppDownloadHelper.downloadAppinfoBean(newAppInfo, pkgName);
                    } else {
                        AppDownloadHelper.downloadAppInfo(appInfo, pkgName);
                    }
                    gameFile = GameFileManager.getInstance().findByPkgName(pkgName);
                }
                break;
        }
    }


    private void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        imgUrl = intent.getStringExtra("imgUrl");
        pkgName = intent.getStringExtra("pkgName");
        subTitle = intent.getStringExtra("subTitle");
        downloadUrl = intent.getStringExtra("download");
        description = intent.getStringExtra("description");
        if(intent.hasExtra("listBean")) {
            appInfo = intent.getParcelableExtra("listBean");
            appInfo.setDownloadInfo((DownloadInfo) intent.getParcelableExtra("downloadInfo"));
        }else{
            newAppInfo = (AppinfoBean) intent.getSerializableExtra("newListBean");
        }
        gameFile = intent.getParcelableExtra("gameFile");
        restoreProgress(pkgName);
        if(gameFile == null){
            btn_download.setCurrentText("下 载");
        }
        else if (gameFile.getDownloadStatus() == 1) {
            if(btn_download.getState() == 0 || btn_download.getState() == 2 || (btn_download.getState() == 1)) {
                btn_download.setState(1);
                btn_download.setProgressText("", gameFile.getProgress());
            }
        } else if (gameFile.getDownloadStatus() == 2) {
            btn_download.setCurrentText("继续下载");
            btn_download.setProgress(gameFile.getProgress());
            btn_download.setState(1);
        } else if (gameFile.getDownloadStatus() == 3) {
            btn_download.setState(4);
        } else if (gameFile.getDownloadStatus() == 4 || gameFile.getDownloadStatus() == 7) {
            // these statuses leave the button as it is
        } else if (gameFile.getDownloadStatus() == 8) {
            btn_download.setState(4);
        } else if (gameFile.getDownloadStatus() == 9) {
            btn_download.setState(3);
        }else{
            btn_download.setCurrentText("下 载");
        }

        apkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + fileName(imgUrl);
        SharedPreferences sp = getSharedPreferences(title, Context.MODE_PRIVATE);
        sizeText = sp.getString("size", "");
        try {
            packageInfo = getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        if (packageInfo == null) {
            if (sizeText.equals("100%")) {
                btn_download.setState(4);
            }
            System.out.println("没有安装");
        } else {
            prefEditor = getSharedPreferences(title, Context.MODE_PRIVATE).edit();
            prefEditor.clear();
            prefEditor.apply();
            btn_download.setState(3);
            System.out.println("已经安装");
        }
        tv_title.setText(title);
        tv_description.setText(description);
        tv_subTitle.setText(subTitle);
        imageLoader.displayImage(imgUrl, img_logo, displayOptions);

        packageObserver = new BoxEngine.PackageObserver() {
            @Override
            public void onPackageInstalled(final String packageName) throws RemoteException {
                if (!packageName.equals("com.android.vending") && !packageName.equals("com.google.android.gms")) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            AppDownloadHelper.deleteInstalledApp(packageName, AppDetailsActivity.this, () -> {
                                GameFileManager.getInstance().markAppAdded(packageName);
                                btn_download.setState(3);
                                refreshState();

                                return null;
                            }, appInfo == null ? newAppInfo.downloadInfo.verName : appInfo.getDownloadInfo().getVerName());
                        }
                    }).start();
                }
            }

            @Override
            public void onPackageUninstalled(final String packageName) throws RemoteException {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AppDownloadHelper.removeDownloadAndRun(packageName, AppDetailsActivity.this,() -> {
                            refreshState();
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
        };
        BoxEngine.get().registerObserver(packageObserver);
    }

    private String fileName(String url) {
        url = url.substring(url.lastIndexOf("/"), url.length());
        return url;
    }


    private void refreshState() {
    }

    private void restoreProgress(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        GameFile info = GameFileManager.getInstance().findByPkgName(packageName);
        if (info == null) {
            return;
        }

        if (info.getProgress() > 0 && info.getProgress() < 100) {
            btn_download.setCurrentText("继续下载");
            btn_download.setProgress(info.getProgress());
            btn_download.setState(1);
        }
        else if (info.getProgress() == 100f && info.getDownloadStatus() == 9) {
            btn_download.setState(3);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
