/*
 * A compound view that inflates the down_button layout into itself and keeps its progress bar,
 * background and label. Callers drive it with setProgress for the bar and setButtonStatus, which
 * turns an integer status into a label text and color through setText and setTextColor.
 */
package com.box.assistant.widgets;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.assistant.R;

public class ProgressButton extends FrameLayout {

    private RelativeLayout background;
    private ProgressBar progressBar;
    private TextView label;

    private Context context;

    /**
     * The XML-inflation constructor; it passes a default style attribute of 0.
     */
    public ProgressButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressButton(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Passing this as root attaches the inflated children to the FrameLayout, which is what
        // lets the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.down_button, this);
        progressBar = (ProgressBar) findViewById(R.id.progress_down);
        background = (RelativeLayout) findViewById(R.id.rl_bg);
        label = (TextView) findViewById(R.id.tv_down);
    }

    public void setButtonStatus(int status) {

        // Codes 1004 and 1007 give the same label and color. Any unlisted code falls to default,
        // which shows the label of 1000 in the color of 1001.
        switch (status) {
            case 1000:
                // Colors are ARGB ints; 0xFFFFFFFF is opaque white.
                setTextColor(0xFFFFFFFF);
                setText("下载");
                break;
            case 1001:
                setTextColor(0xFF57D1B3);
                setText("下载中...");
                break;
            case 1002:
                setTextColor(0xFFFFFFFF);
                setText("下载完成...");
                break;
            case 1003:
                setTextColor(0xFFFFFFFF);
                setText("继续");
                break;
            case 1004:
                setTextColor(0xFFFFFFFF);
                setText("重试");
                break;
            case 1005:
                setTextColor(0xFFFFFFFF);
                setText("正在配置...");
                break;
            case 1006:
                setTextColor(0xFFFFFFFF);
                setText("打开");
                break;
            case 1007:
                setTextColor(0xFFFFFFFF);
                setText("重试");
                break;
            default:
                setTextColor(0xFF57D1B3);
                setText("下载");
                break;

        }
    }

    public void setProgress(int percent) {

        if (progressBar != null) {

            // The value is passed on unchanged, so its meaning depends on the bar's max set in the
            // layout.
            progressBar.setProgress(percent);

        }

    }

    public void setText(String text) {

        // The views are null only if the layout lacks those ids, so the setters then do nothing
        // instead of throwing.
        if (label != null) {

            label.setText(text);

        }

    }

    public void setTextColor(int color) {

        if (label != null) {

            label.setTextColor(color);

        }

    }

}
