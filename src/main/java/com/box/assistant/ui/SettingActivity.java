/*
 * Runs the settings screen: on creation it shows the app version and update state read from static
 * fields of MainActivity, plus the combined size of the internal and external cache directories.
 * Taps on the bound rows reach clickView, which logs out, offers the update dialog, asks before
 * clearing the cache, opens the declaration screen or goes back. An accepted update downloads the
 * package through NetUtils behind a progress dialog and then hands the file to the system
 * installer. Cache clearing runs on a worker thread that reports back to the main thread through
 * the handler.
 */
package com.box.assistant.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.box.assistant.R;
import com.box.assistant.declare.DeclareActivity;
import com.box.assistant.listener.UserObserveManager;
import com.box.assistant.main.MainActivity;
import com.box.assistant.util.NetUtils;
import com.box.assistant.util.ToastUtil;
import com.box.assistant.util.UserSession;
import com.box.assistant.view.DownloadProgressDialog;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.math.BigDecimal;

import okhttp3.HttpUrl;

public class SettingActivity extends BaseActivity {

    /**
     * Created anew each time the update is accepted; the download callbacks update and dismiss
     * whichever instance was last shown.
     */
    private DownloadProgressDialog downloadDialog;

    /**
     * Built during activity construction on the main thread, so messages posted from the
     * cache-clearing thread are handled there, where showing a toast is allowed.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Message codes other than the two cases fall through the switch with no effect.
            switch (msg.what){
                //清除缓存成功
                case 0x03E9: {
                    ToastUtil.showShortToast(SettingActivity.this, "清除成功");
                    break;
                }
                //清除缓存失败
                case 0x03EA: {
                    ToastUtil.showShortToast(SettingActivity.this, "清除失败");
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView mVersionName = (TextView)findViewById(R.id.tv_version_name);
        mVersionName.setText(MainActivity.appVersion);

        TextView mCheckUpdate = (TextView) findViewById(R.id.tv_check_update);
        // Only the label changes here; the update dialog itself is offered when the row is tapped,
        // and checkUpdate reads the same flag.
        if (MainActivity.needUpdate) {
            mCheckUpdate.setText("需要更新");
        }

        // Measured synchronously on the main thread by walking both cache trees, so the label
        // reflects the cache at the moment the screen opens.
        String cacheSize = getCacheSize(this);
        TextView mMemory = (TextView) findViewById(R.id.tv_memory);
        mMemory.setText(cacheSize);
    }

    Tencent tencent;
    @Override
    protected void afterCreate() {
        // Kept so the logout branch can end the SDK session as well as the local one.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @OnClick({R.id.rl_logout, R.id.rl_check_update, R.id.rl_free_memory, R.id.back, R.id.rl_copyright_notice})
    public void clickView(View view) {
        switch (view.getId()) {
            case R.id.rl_logout: {
                // Local session data is cleared first, then observers hear of the logout, then the
                // SDK session ends, and only then does the screen close.
                UserSession.saveUserInfo(null);
                ToastUtil.showShortToast(this, "客观，慢走！");
                UserObserveManager.getInstance().logout();
                tencent.logout(this);
                onBackPressed();
                break;
            }
            case R.id.rl_check_update: {
                checkUpdate();
                break;
            }
            case R.id.rl_free_memory: {
                // view is the tapped row, so the size label is searched inside it; "0K" is exactly
                // what formatSize returns below 1024 bytes and what clearCache writes after
                // confirming, so a tap with nothing to clear just disables the row.
                String str = ((TextView) view.findViewById(R.id.tv_memory)).getText().toString( );
                if("0K".equals(str)) {
                    view.setClickable(false);
                } else {
                    clearCache();
                }
                break;
            }
            case R.id.rl_copyright_notice: {
                Intent intent = new Intent(this, DeclareActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.back: {
                onBackPressed();
                break;
            }
        }
    }

    @Override
    protected void setupInputListener() {

    }

    private void checkUpdate() {
        Log.i("-->>SettingActivity", "检查更新");
        // Not cancelable, so back and outside touches are ignored and only the two buttons close
        // the dialog.
        if (MainActivity.needUpdate) {
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle("版本更新"+MainActivity.latestVersion)
                    .setMessage(MainActivity.latestVersion)
                    .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            // 校验下载地址是否为合法的 URL
                            if (HttpUrl.parse(MainActivity.downloadUrl) == null) {
                                ToastUtil.showShortToast(SettingActivity.this, "非法的下载路径");
                                return;
                            }

                            downloadDialog = new DownloadProgressDialog(SettingActivity.this);
                            downloadDialog.setCanceledOnTouchOutside(false);
                            downloadDialog.setTitle("正在下载");
                            downloadDialog.setCustomTitle(LayoutInflater.from(SettingActivity.this).inflate(R.layout.title_dialog, null));
                            downloadDialog.setMessage("正在下载");
                            downloadDialog.setShowProgress(true);
                            downloadDialog.setCancelable(false);
                            downloadDialog.show();

                            // NetUtils receives the external storage root and the latest version
                            // string along with the URL.
                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                NetUtils.getInstance(SettingActivity.this).download(MainActivity.downloadUrl,
                                        Environment.getExternalStorageDirectory().getPath(), MainActivity.latestVersion,
                                        new NetUtils.DownloadListener2() {
                                            @Override
                                            public void onSuccess(String apkname) {
                                                Log.i("-->>SettingActivity", "apkname 下载成功");
                                                downloadDialog.dismiss();
                                                installApk(apkname);
                                            }

                                            @Override
                                            public void onProgress(int sum, int total) {
                                                // sum and total are handed straight to the dialog on
                                                // every progress callback.
                                                Log.i("-->>SettingActivity", "progress 下载进行中");
                                                downloadDialog.updateProgress(sum);
                                                downloadDialog.updateTotal(total);
                                            }

                                            @Override
                                            public void onError() {
                                                Log.i("-->>SettingActivity", "下载失败");
                                                downloadDialog.dismiss();
                                            }
                                        });
                            } else {
                                ToastUtil.showShortToast(SettingActivity.this, "请安装SD卡");
                            }
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A forceUpdate value of "1" makes declining close the settings screen
                            // rather than only the dialog.
                            if("1".equals(MainActivity.forceUpdate)) {
                                finish();
                            } else {
                                dialog.dismiss();
                            }
                        }
                    }).show().setMessage(MainActivity.updateInfo.replace("/n", "\n"));
        } else {
            ToastUtil.showShortToast(this, "已是最新版");
        }
    }

    private void installApk(String apkname) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(Environment.getExternalStorageDirectory()+ "/Android/obb/com.box.assistant/", apkname);
        // From API 24 a file URI passed to another app raises FileUriExposedException, so the file
        // is shared through the FileProvider authority with a read grant; older versions use the
        // plain file URI and start a new task.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(SettingActivity.this,"com.box.assistant.fileProvider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }

    private String getCacheSize(Context context) {
        long cacheSize = getFileSize(context.getCacheDir());
        //如果有外部存储空间的话
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            cacheSize += getFileSize(context.getExternalCacheDir());
        }
        return formatSize(cacheSize);
    }


    /**
     * Sums file lengths recursively; any exception, including a null array from listFiles for a
     * missing or unreadable directory or a null argument, is logged and the total gathered so far
     * is returned, so an unreadable tree counts as 0.
     */
    private long getFileSize(File file) {
        long size = 0;
        try{
            File files[] = file.listFiles();
            for(int i = 0;i < files.length; i++){
                if (files[i].isDirectory()) {
                    size = size + getFileSize(files[i]);
                } else {
                    size = size + files[i].length();
                }
            }
        }catch (Exception e){
            Log.e("-->>SettingActivity", Log.getStackTraceString(e));
        }
        return size;
    }

    /**
     * Divides by 1024 step by step and stops at the first unit below 1, rounding half-up to two
     * decimals; for 1,572,864 bytes kiloByte is 1536, megaByte is 1.5 and gigaByte is under 1,
     * giving "1.50M".
     */
    private String formatSize(double size) {
        double kiloByte = size/1024;
        if(kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte/1024;
        if(megaByte < 1) {
            // Going through Double.toString gives BigDecimal the short decimal form of the double
            // rather than its full binary expansion.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }

        double gigaByte = megaByte/1024;
        if(gigaByte < 1) {
            BigDecimal result2  = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }

        double teraBytes = gigaByte/1024;
        if(teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    /**
     * Deletes both cache directories off the main thread and then posts the success code, which
     * the handler turns into a toast on the main thread.
     */
    private void clearCacheAsync(final Context context) {
        new Thread() {
            public void run() {
                Message message = new Message( );
                deleteDir(context.getCacheDir());
                if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                    deleteDir(context.getExternalCacheDir());
                }
                message.what = 0x03E9;
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Removes children depth-first and stops at the first failure, returning false and leaving the
     * remaining entries; when all succeed the directory itself is deleted too. A plain file goes
     * straight to delete, and null yields false.
     */
    private  boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list( );
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir != null && dir.delete();
    }

    private AlertDialog.Builder buildConfirmDialog(Context context, String message,
                                                   DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = createDialogBuilder(context);
        // The message is parsed as HTML, and Cancel has no listener, so it only closes the dialog.
        builder.setMessage(Html.fromHtml(message));
        builder.setPositiveButton("确定", listener);
        builder.setNegativeButton("取消",null);
        return builder;
    }

    private AlertDialog.Builder createDialogBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    private void clearCache() {
        Log.i("-->>SettingActivity", "清空缓存");
        buildConfirmDialog(this, "是否清空缓存?", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The label and the row's clickability are reset as soon as the user confirms,
                // before the worker thread has finished deleting.
                clearCacheAsync(SettingActivity.this);
                TextView mMemory = (TextView) findViewById(R.id.tv_memory);
                mMemory.setText("0K");
                findViewById(R.id.rl_free_memory).setClickable(false);
            }
        }).show();
    }

}
