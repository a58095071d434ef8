/*
 * Asks the user to confirm downloading one game. It shows "确认下载" and the game title in two
 * colours. Close only dismisses, while download dismisses and then calls lazyLoadIfNeeded on the
 * listener. The views are bound in onCreate, and the text is filled in show() after the superclass
 * call.
 */
package com.box.assistant.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.box.assistant.R;
import com.box.assistant.bean.GameInfoEntity;

public class RecommendDialog extends Dialog implements View.OnClickListener {

    public interface DownloadListener2 {
        void lazyLoadIfNeeded();
    }

    private DownloadListener2 listener;
    /**
     * Supplies the title shown in the confirmation text; read in bindContent on every show.
     */
    private GameInfoEntity gameInfo;

    @BindView(R.id.close_dialog)
    ImageView close_dialog;
    @BindView(R.id.tv_download)
    TextView tv_download;
    @BindView(R.id.game_details)
    TextView game_details;

    public RecommendDialog(Context context, GameInfoEntity gameInfo, DownloadListener2 listener) {
        super(context, R.style.CustomDialog);
        this.gameInfo=gameInfo;
        this.listener=listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View alertView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_recommond, null);
        super.setCanceledOnTouchOutside(false); // 外部点击取消
        super.setCancelable(true); // 是否可以按“返回键”消失
        super.setContentView(alertView);
        // Runs after setContentView so the generated binding can find the three views in the
        // inflated layout.
        ButterKnife.bind(this);
    }

    private void bindContent() {
        Context context = getContext();
        close_dialog.setOnClickListener(this);
        tv_download.setOnClickListener(this);

        // The first four characters take one colour and the rest take the other. For example, a
        // title "ABC" gives length 8, with spans 0–4 and 4–8; the newline sits in the second span.
        SpannableStringBuilder style = new SpannableStringBuilder("确认下载\n" + gameInfo.game_title);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.title_text));
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.recommendname));
        style.setSpan(redSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(greenSpan, 4, style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        game_details.setText(style);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_dialog:
                dismiss();
                break;
            case R.id.tv_download:
                dismiss();
                // Dismisses first, then hands control to the listener.
                listener.lazyLoadIfNeeded();
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // super.show() runs onCreate on the first call, which binds the views. Before that,
        // close_dialog, tv_download and game_details are null, so bindContent must come after it.
        bindContent();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
