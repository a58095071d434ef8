/*
 * Starts downloads from several kinds of bean and records each one as a GameFile through
 * GameFileManager. It also pauses, deletes and re-downloads those records, cleans up after an
 * install, and installs packages through BoxEngine. Every download method takes the last "/"
 * segment of the direct URL and URL-decodes it as the file name. It then builds a
 * "path#gameVer#appVer" parameter, enqueues it with DownloadHelper, saves a GameFile with starting
 * values 0f, 1 and "0%" under the returned download id, and starts DownloadNotiService if it is
 * not running. deleteInstalledApp and removeDownloadAndRun block their calling thread in a Looper
 * until work posted to the UI thread has run. The install methods choose archive handling by a
 * ".zip" or ".gazip" suffix and report an error text.
 */
package com.box.assistant.download;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.box.assistant.MyApplication;
import com.box.assistant.bean.App_info;
import com.box.assistant.bean.AppinfoBean;
import com.box.assistant.bean.GameFile;
import com.box.assistant.bean.GameInfoEntity;
import com.box.assistant.bean.ZipConfig;
import com.box.assistant.entity.GameEntity;
import com.box.assistant.entity.GameIntroEntity;
import com.box.assistant.listener.SetupCompleteObserveManager;
import com.box.assistant.service.DownloadNotiService;
import com.box.assistant.util.DataPathUtils;
import com.box.assistant.util.ServiceUtil;
import com.box.assistant.util.SharedPrefsUtils;
import com.box.assistant.util.ToastUtil;
import com.box.assistant.util.ZipUtils;
import com.melbezo.download.providers.downloads.DownloadStore;
import com.jalsatix.boxzs.client.engine.BoxEngine;
import com.jalsatix.boxzs.remote.InstallStatus;
import com.jalsatix.boxzs.remote.InstallStrategy;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class AppDownloadHelper {
    private static final String TAG = "-->>" + AppDownloadHelper.class.getName();

    /**
     * download app from AppinfoBean
     */
    public static void downloadAppinfoBean(final AppinfoBean bean, final String filePath) {
        String fileName = bean.downloadInfo.directDownloadUrl.split("\\/")[bean.downloadInfo.directDownloadUrl.split("\\/").length - 1];
        try {
            // URLDecoder also turns "+" into a space; if the catch is taken, the raw segment stays
            // as the name.
            fileName = java.net.URLDecoder.decode(fileName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String game_id = bean.downloadInfo.gameId;
        // parm joins the target path and the bean's two version codes with "#", e.g.
        // "/sdcard/g.apk#12#3".
        String parm = filePath + "#" + bean.downloadInfo.verCode + "#" + bean.downloadInfo.ggVerCode;
        // The id returned here links the GameFile record and the notification; both uses below
        // receive it.
        long downloadId = DownloadHelper.enqueueApkDownload(bean.downloadInfo.directDownloadUrl, bean.title, bean.downloadInfo.iconUrl, filePath, parm, fileName);
        // The id is null, so saveGameFile takes over the id of any stored record with the same
        // package name.
        GameFile gameFile = new GameFile(null, downloadId, filePath, 0f, 1, "0%", "", game_id, bean.subTitle, bean.description,
                bean.title, bean.iconUrl, bean.downloadInfo.downloadUrl, bean.downloadInfo.directDownloadUrl,
                bean.downloadInfo.verName, bean.minsdk);
        // Saving replaces any stored record for the same package, so starting a download again
        // drops the earlier row.
        GameFileManager.getInstance().saveGameFile(gameFile);
        startDownloadService(fileName, downloadId);
    }

    /**
     * download game from GameEntity
     */
    public static void downloadGameEntity(final GameEntity gen, final String filePath) {
        String fileName = gen.getGame_download_url().split("\\/")[gen.getGame_download_url().split("\\/").length - 1];
        Log.d(TAG, "下载的文件名为 " + fileName);
        try {
            fileName = URLDecoder.decode(fileName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String game_id = gen.getGame_id();
        // A GameEntity carries no version codes, so both parts after the path are "0", giving
        // "/path#0#0".
        String parm = filePath + "#" + "0" + "#" + "0";
        long downloadId = DownloadHelper.enqueueApkDownload(gen.getGame_download_url(), gen.getGame_title(),
                gen.getGame_icon(), filePath, parm, fileName);
        // The game info fills both the subtitle and description slots, and the one download URL
        // fills both URL slots.
        GameFile gameFile = new GameFile(null, downloadId, filePath, 0f, 1, "0%",
                "", game_id,
                gen.getGame_info(), gen.getGame_info(), gen.getGame_title(), gen.getGame_icon(),
                gen.getGame_download_url(), gen.getGame_download_url(), gen.getGame_version(),
                gen.getGame_minsdk());
        gameFile.setGame_type(gen.getGame_catagory_int());
        GameFileManager.getInstance().saveGameFile(gameFile);
        startDownloadService(fileName, downloadId);
    }

    /**
     * download game from GameIntroEntity GameBean
     */
    public static void downloadIntroGame(int parseInt, final GameIntroEntity.DataBean.GameBean game, final String filePath) {
        String fileName = game.getGame_download_url().split("\\/")[game.getGame_download_url().split("\\/").length - 1];
        Log.d(TAG, "下载的文件名为 " + fileName);
        try {
            fileName = URLDecoder.decode(fileName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String game_id = game.getGame_id();
        // As in downloadGameEntity, the version parts of the parameter are fixed at "0".
        String parm = filePath + "#" + "0" + "#" + "0";
        long downloadId = DownloadHelper.enqueueApkDownload(game.getGame_download_url(), game.getGame_title(),
                game.getGame_icon(), filePath, parm, fileName);
        // parseInt goes into the last constructor slot, where downloadAppinfoBean and
        // downloadGameInfo pass the bean's minsdk.
        GameFile gameFile = new GameFile(null, downloadId, filePath, 0f, 1, "0%", "", game_id,
                game.getGame_info(), game.getGame_info(), game.getGame_title(),
                game.getGame_icon(), game.getGame_download_url(), game.getGame_download_url(),
                game.getGame_version(), parseInt);
        gameFile.setGame_type(game.getGame_catagory_int());
        GameFileManager.getInstance().saveGameFile(gameFile);
        startDownloadService(fileName, downloadId);
    }

    /**
     * download game from GameInfoEntity
     */
    public static void downloadGameInfo(final GameInfoEntity data, final String filePath) {
        String fileName = data.game_download_url.split("\\/")[data.game_download_url.split("\\/").length - 1];
        Log.d(TAG, "下载的文件名为 " + fileName);
        try {
            fileName = URLDecoder.decode(fileName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String game_id = data.game_id;
        // Unlike the entity-based methods, real version codes come from data.verCode and
        // data.ggVerCode.
        String parm = filePath + "#" + data.verCode + "#" + data.ggVerCode;
        long downloadId = DownloadHelper.enqueueApkDownload(data.game_download_url, data.game_title, data.game_icon, filePath, parm, fileName);
        GameFile gameFile = new GameFile(null, downloadId, filePath, 0f, 1, "0%",
                "", game_id, data.sub_title, data.description,
                data.game_title, data.game_icon, data.game_download_url, data.game_download_url,
                data.game_version, data.minsdk);
        gameFile.setGame_type(data.game_type);
        GameFileManager.getInstance().saveGameFile(gameFile);
        startDownloadService(fileName, downloadId);
    }

    /**
     * download app from App_info
     */
    public static void downloadAppInfo(final App_info bean, final String filePath) {
        String fileName = bean.getDownloadInfo().getDirect_downloadUrl().split("\\/")[bean.getDownloadInfo().getDirect_downloadUrl().split("\\/").length - 1];
        try {
            fileName = java.net.URLDecoder.decode(fileName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String game_id = bean.getDownloadInfo().getGameId();
        //存储路径，游戏版本号，工具箱版本号
        String parm = filePath + "#" + bean.getDownloadInfo().getVerCode() + "#" + bean.getDownloadInfo().getGgVerCode();
        long downloadId = DownloadHelper.enqueueApkDownload(bean.getDownloadInfo().getDirect_downloadUrl(), bean.getTitle(),
                bean.getDownloadInfo().getIconUrl(), filePath, parm, fileName);

        // This constructor call has one argument fewer than the others; no min-SDK value is
        // passed.
        GameFile gameFile = new GameFile(null, downloadId, filePath, 0f, 1, "0%", "", game_id,
                bean.getSubTitle(), bean.getDescription(), bean.getTitle(), bean.getIconUrl(),
                bean.getDownloadInfo().getDownloadUrl(), bean.getDownloadInfo().getDirect_downloadUrl(), bean.getDownloadInfo().getVerName());
        // The new record is also attached to the bean, so a caller holding the bean can read the
        // download id and path.
        bean.setGameFile(gameFile);
        GameFileManager.getInstance().saveGameFile(gameFile);
        startDownloadService(fileName, downloadId);
    }

    /**
     * 保证Download服务始终放在后台运行
     */
    public static void ensureDownloadService() {
        // This checks by class-name string and sends no extras, unlike startDownloadService.
        if (!ServiceUtil.isServiceRunning("com.box.assistant.service.DownloadNotiService")) {
            Intent intent = new Intent(MyApplication.getInstance(), DownloadNotiService.class);
            MyApplication.getInstance().startService(intent);
        }
    }

    public static void startDownloadService(String fileName, long downloadId) {
        // An intent is sent only when the service is not running, so the title and notificationID
        // of a later download reach the service only if it has stopped in between.
        if (!ServiceUtil.isServiceRunning("com.box.assistant.service.DownloadNotiService")) {
            Intent it = new Intent(MyApplication.getInstance(), DownloadNotiService.class);
            it.putExtra("title", fileName);
            it.putExtra("notificationID", downloadId);//id
            MyApplication.getInstance().startService(it);
        }
    }

    public static void stopDownload(final @NonNull GameFile gf) {
        // Status 2 is set on the object before markDownloading persists it; markDownloading skips
        // the write when the stored record already has status 9.
        gf.setDownloadStatus(2);
        DownloadHelper.pauseDownload(gf.getDownloadId());
        GameFileManager.getInstance().markDownloading(gf, "<stop click>");
    }

    public static void deleteDownload(final @NonNull String packageName) {
        GameFile gameFile = GameFileManager.getInstance().findByPkgName(packageName);
        if (gameFile == null) {
            return;
        }
        Log.d("-->>被删除的游戏为 ", "deleteDownload =" + gameFile.toString());

        // Only a record with status 1 is paused before its rows and files are removed.
        if (gameFile.getDownloadStatus() == 1) {
            stopDownload(gameFile);
        }

        // This removes download-store rows whose uri equals the direct URL. Only when at least one
        // row goes away is filePath tried as a directory, and File.delete removes a directory only
        // when it is empty.
        if (MyApplication.getInstance().getContentResolver().delete(DownloadStore.Entries.CONTENT_URI, "uri=?", new String[]{gameFile.getDirect_downloadUrl()}) > 0) {
            if (gameFile != null && gameFile.getFilePath() != null) {
                File directory = new File(gameFile.getFilePath());
                if (directory.exists() && directory.isDirectory()) {
                    directory.delete();
                }
            }
        }

        // Whatever then remains at filePath is deleted, and the record is removed from the cache
        // and the database last.
        if (gameFile != null && gameFile.getFilePath() != null) {
            File file = null;
            try {
                file = new File(gameFile.getFilePath());
            } catch (Exception e) {
                Log.d(TAG, "-->>删除时发生的错误为 " + e.getMessage());
            }
            if (file.exists()) {
                Log.d("-->>被删除的游戏文件删除 ", file.delete() + "");
            }
        } else {
            Log.d(TAG, "-->> " + gameFile);
        }
        GameFileManager.getInstance().deleteGameFile(gameFile);
    }

    public static void redownloadGameFile(final GameFile gameFile, final String filePath, final String gameVerCode, final String appVerCode) {
        String fileName = gameFile.getDirect_downloadUrl().split("\\/")[gameFile.getDirect_downloadUrl().split("\\/").length - 1];
        try {
            fileName = java.net.URLDecoder.decode(fileName, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, android.util.Log.getStackTraceString(e));
        }
        String game_id = gameFile.getGameID();
        // The caller supplies both version codes here, so the parameter can differ from the one
        // used for the first download.
        String parm = filePath + "#" + gameVerCode + "#" + appVerCode;
        long downloadId = DownloadHelper.enqueueApkDownload(gameFile.getDirect_downloadUrl(), gameFile.getTitle(),
                gameFile.getIconUrl(), filePath, parm, fileName);
        // The old id is kept. saveGameFile then finds gf as given, deletes the row with that id,
        // and inserts the new row under the same id with the new downloadId and path.
        GameFile gf = new GameFile(gameFile.getId(), downloadId, filePath, 0f, 1, "0%",
                "", game_id,
                gameFile.getSubTitle(), gameFile.getDescription(),
                gameFile.getTitle(), gameFile.getIconUrl(),
                gameFile.getDownloadUrl(), gameFile.getDirect_downloadUrl(),
                gameFile.getVersion(), gameFile.getMinSdkVersion());
        // The game type decides the installer once the file is in, so it carries over too.
        gf.setGame_type(gameFile.getGame_type());
        GameFileManager.getInstance().saveGameFile(gf);
        startDownloadService(fileName, downloadId);
    }

    public static void deleteInstalledApp(final String pkgName, final Activity activity, final Callable callable, final String verName) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        if (activity == null) {
            return;
        }
        // Status 9 is written before the file check below, so the record is marked even when no
        // package file is stored.
        GameFileManager.getInstance().markAppAdded(pkgName);

        final GameFile gameFile = GameFileManager.getInstance().findByPkgName(pkgName);
        if (gameFile == null || TextUtils.isEmpty(gameFile.getFilePath())) {
            return;
        }
        //删除安装包
        new File(gameFile.getFilePath()).delete();
        // The calling thread must not already have a Looper, because Looper.prepare throws in that
        // case. The thread then blocks in Looper.loop below until the posted Runnable calls
        // looper.quit, so this method returns only after the UI work has run. The returns above
        // exit without blocking.
        Looper.prepare();
        final Looper looper = Looper.myLooper();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The callable runs first; if it throws, the exception is logged and the toast
                    // and preference update still run.
                    callable.call();
                } catch (Exception e) {
                    Log.e(TAG, android.util.Log.getStackTraceString(e));
                }

                // The toast shows the last path segment: "/a/b/game.apk" gives "game.apk".
                String fileName = gameFile.getFilePath().split("\\/")[gameFile.getFilePath().split("\\/").length - 1];
                Log.d(TAG, "mian " + "已删除应用安装包");
                ToastUtil.showShortToast(activity, "已删除应用安装包 " + fileName);
                SetupCompleteObserveManager.getInstance().update(null);

                //更新SharedPreferences中已安装app版本的添加
                Map<String, String> pkgVerMap = new HashMap<String, String>();
                // The map gets the single entry pkgName → verName when any stored record has that
                // package name; otherwise an empty map is written.
                List<GameFile> datas = GameFileManager.getInstance().queryAllGameFiles();
                for (GameFile f : datas) {
                    if (pkgName.equals(f.getPkgName())) {
                        pkgVerMap.put(f.getPkgName(), verName);
                    }
                }
                SharedPrefsUtils.putMap(MyApplication.getInstance(), "vername", pkgVerMap, "vername");
                // Quitting here ends the Looper.loop call that the worker thread is blocked in.
                looper.quit();
            }
        });
        Looper.loop();
    }

    public static void removeDownloadAndRun(final String pkgName, final Activity activity, final Callable callable) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        // deleteByPkgName returns 0 when no record exists, and the delete below then targets _id
        // "0".
        long downloadId = GameFileManager.getInstance().deleteByPkgName(pkgName);
        MyApplication.getInstance().getContentResolver().delete(DownloadStore.Entries.CONTENT_URI, "_id=?", new String[]{"" + downloadId});
        // Same threading rule as deleteInstalledApp: call from a worker thread without a Looper,
        // since this thread stays blocked in Looper.loop until the posted work has run. When
        // activity is null the looper is quit at once.
        Looper.prepare();
        final Looper looper = Looper.myLooper();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        callable.call();
                    } catch (Exception e) {
                        Log.e(TAG, android.util.Log.getStackTraceString(e));
                    }
                    looper.quit();
                }
            });
        } else {
            looper.quit();
        }
        Looper.loop();
    }

    // Install Pkg File by BoxEngine-
    public static String installApp(String installPkgLocalPath, String pkgName, Activity activity) {
        // When nothing exists at the path, "未安装" is returned, as installZipApp does for an
        // archive it cannot read.
        if (new File(installPkgLocalPath).exists()) {
            if (installPkgLocalPath.endsWith(".gazip") || installPkgLocalPath.endsWith(".zip")) {
                return installZipApp(installPkgLocalPath, pkgName, activity);
            } else {
                // Plain packages are installed with COMPARE_VERSION and SKIP_DEX_OPT combined as
                // bit flags.
                InstallStatus iResult = BoxEngine.get().installPackage(installPkgLocalPath, InstallStrategy.COMPARE_VERSION | InstallStrategy.SKIP_DEX_OPT);
                String msg = "";
                try {
                    // errorMsg is returned as it is and may be null; "" remains only when the
                    // status object is null and the read throws.
                    msg = iResult.errorMsg;
                } catch (NullPointerException e) {
                    Log.e(TAG, "vaInstallAsync: ", e);
                }
                return msg;
            }
        }
        return "未安装";
    }

    private static String installZipApp(String filePath, String packageName, Activity activity) {
        String installResultInfo = "未安装";
        //读取配置文件获取minSdkVersion --
        String configPath = ZipUtils.extractToCache(filePath, "cfg.json");
        ZipConfig config = ZipUtils.readZipConfig(configPath);
        if (config != null) {
            int minSdk = Integer.valueOf(config.getMinSdkVersion()).intValue();
            // For example, a minSdk of 26 on a device at SDK 24 shows the toast and returns the
            // message without extracting the package.
            if (minSdk > Build.VERSION.SDK_INT) {
                ToastUtil.showShortToast(MyApplication.getInstance(), "系统SDK版本过低不能安装此游戏");
                installResultInfo = "系统SDK版本过低不能安装此游戏";
                return installResultInfo;
            }
            // The extracted path is stored on config because both mapDataPaths and the install
            // read it from there, so this must come first.
            String pkg = ZipUtils.extractToCache(filePath, config.getPkgfile());
            config.setUnzipPkg(pkg);
            //安排数据自动应用
            DataPathUtils.mapDataPaths(config);
            InstallStatus iResult = BoxEngine.get().installPackage(config.getUnzipPkg(), InstallStrategy.COMPARE_VERSION | InstallStrategy.SKIP_DEX_OPT);
            String result = iResult.errorMsg;
            return result;
        }
        return installResultInfo;
    }

    public static String installAndReport(String installPkgLocalPath, String pkgName, Activity activity) {
        Log.d(TAG, "vaInstallAsync_up=======" + installPkgLocalPath);
        if (ensureDirExists(installPkgLocalPath)) {
            if (installPkgLocalPath.endsWith(".gazip") || installPkgLocalPath.endsWith(".zip")) {
                Log.d(TAG, ".gazip||zip");
                return installZipAndReport(installPkgLocalPath, pkgName, activity);
            } else {
                // Plain packages use UPDATE_IF_EXIST here rather than installApp's flags.
                InstallStatus iResult = BoxEngine.get().installPackage(installPkgLocalPath, InstallStrategy.UPDATE_IF_EXIST);

                // A null or empty errorMsg gives ""; otherwise pkgName "com.a" with error "E"
                // gives "com.a安装失败E".
                if (iResult.errorMsg == null || iResult.errorMsg.isEmpty()) {
                    return "";
                } else {
                    Log.d(TAG, pkgName + "安装失败" + iResult.errorMsg);
                    return pkgName + "安装失败" + iResult.errorMsg;
                }
            }
        }
        return "";
    }

    private static String installZipAndReport(String filePath, String packageName, Activity activity) {
        //读取配置文件获取minSdkVersion --
        String configPath = ZipUtils.extractToCache(filePath, "cfg.json");
        ZipConfig config = ZipUtils.readZipConfig(configPath);
        // Without a config the result has no detail, e.g. "com.a安装失败"; unlike installZipApp,
        // minSdkVersion is not checked on this path.
        if (config == null) {
            return packageName + "安装失败";
        }
        // The package is extracted and its path stored before mapDataPaths and the install, which
        // both read it from config.
        config.setUnzipPkg(ZipUtils.extractToCache(filePath, config.getPkgfile()));
        // 安排数据自动应用
        DataPathUtils.mapDataPaths(config);
        InstallStatus iResult = BoxEngine.get().installPackage(config.getUnzipPkg(), InstallStrategy.UPDATE_IF_EXIST);

        if (iResult.errorMsg == null || iResult.errorMsg.isEmpty()) {
            return "";
        } else {
            Log.d(TAG, packageName + "安装失败" + iResult.errorMsg);
            return packageName + "安装失败" + iResult.errorMsg;
        }
    }

    /**
     * Returns true when the path already exists, whether as a file or a directory, or when mkdirs
     * created it; it returns false only when the path is missing and cannot be created.
     */
    static boolean ensureDirExists(String dirpath) {
        File file = new File(dirpath);
        if (!file.exists()) {
            if (file.mkdirs()) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }
}
