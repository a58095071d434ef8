/*
 * Presents a full-screen popup over an activity and reports taps on its login rows to a login
 * listener. The window is inflated, sized to MATCH_PARENT and wired once, on the first show call,
 * and later calls only show the same window again. The two login rows call leftButton or
 * rightButton and then dismiss, and the not-now row closes the window with no callback.
 */
package com.box.assistant.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.box.assistant.R;
import com.box.assistant.listener.OnLoginListener;

public class LoginPopup implements View.OnClickListener {


    private PopupWindow popupWindow;
    private Activity activity;
    private OnLoginListener loginListener;

    public void show(Activity activity) {
        this.activity = activity;
        // Only the first activity passed supplies the inflated view. Later activities only provide
        // the decor view used as the showAtLocation anchor.
        if (popupWindow == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.popup_login, null);
            popupWindow = new PopupWindow(activity);
            popupWindow.setContentView(view);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // The window fills the screen, so it has no outside area to tap. Code closes it
            // through dismiss or the not_login_now row.
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(null);
            popupWindow.setAnimationStyle(R.style.Transparent_Dialog);
            LinearLayout wxdl = (LinearLayout) view.findViewById(R.id.ll_wxlogin);
            LinearLayout qqdl = (LinearLayout) view.findViewById(R.id.ll_qqlogin);
            TextView notlogin = (TextView) view.findViewById(R.id.not_login_now);
            wxdl.setOnClickListener(this::onClick);
            qqdl.setOnClickListener(this);
            notlogin.setOnClickListener(this);
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } else {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    public void setLoginListener(OnLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both login rows require a listener, and without one the tap is ignored and the
            // window stays open. The callback runs before dismiss.
            case R.id.ll_wxlogin: {
                if (loginListener != null) {
                    loginListener.leftButton();
                    dismiss();
                }
                break;
            }
            case R.id.ll_qqlogin: {
                if (loginListener != null) {
                    loginListener.rightButton();
                    dismiss();
                }
                break;
            }
            case R.id.not_login_now: {
                popupWindow.dismiss();
                break;
            }
        }


    }

    public void dismiss() {
        // Does nothing before the first show, when no window exists yet.
        if (popupWindow != null) popupWindow.dismiss();
    }
}
