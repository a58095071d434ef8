package com.box.assistant.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 下载进度对话框：进度条样式的ProgressDialog，进度和总量各有几种写法。
 */
public class DownloadProgressDialog extends ProgressDialog {

    public DownloadProgressDialog(Context context) {
        super(context);
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    }

    public void setShowProgress(boolean show) {
        setIndeterminate(!show);
    }

    public void updateProgress(int progress) {
        setProgress(progress);
    }

    public void updateTotal(int total) {
        setMax(total);
    }

    public void setCurrentProgress(int progress) {
        setProgress(progress);
    }

    public void setMaxProgress(int max) {
        setMax(max);
    }
}
