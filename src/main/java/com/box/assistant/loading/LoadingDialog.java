/*
 * Builds a centered loading dialog whose image animation starts when the window focus changes.
 * create builds a dialog with a custom style and layout and stores it in a static field.
 * setMessage and onWindowFocusChanged then act on that most recently created dialog, which need
 * not be the instance they are called on.
 */
package com.box.assistant.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.box.assistant.R;

/**
 * 自定义loading对话框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Replaced on every create call, so it always refers to the latest dialog built.
     */
    private static LoadingDialog currentDialog;

    private Context context = null;

    public static LoadingDialog create(Context context) {
        currentDialog = new LoadingDialog(context, R.style.CustomProgressDialog);
        currentDialog.setContentView(R.layout.customprogressdialog);
        currentDialog.getWindow()
                .getAttributes().gravity = Gravity.CENTER;

        return currentDialog;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (currentDialog == null) {
            return;
        }
        ImageView imageView = (ImageView) currentDialog
                .findViewById(R.id.loadingImageView);
        // Assumes the loading image's background is an AnimationDrawable; the cast fails
        // otherwise.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView
                .getBackground();
        animationDrawable.start();
    }

    /**
     * Returns currentDialog for chaining; if the layout has no message view, the text is skipped.
     */
    public LoadingDialog setMessage(String strMessage) {
        TextView tvMsg = (TextView) currentDialog
                .findViewById(R.id.id_tv_loadingmsg);

        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }

        return currentDialog;
    }
}
