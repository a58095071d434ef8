/*
 * Shows a 330 by 298 dp popup centred over an activity's decor view and turns taps on its three
 * rows into login listener callbacks. The window is inflated, sized and wired on the first show
 * call and reused afterwards, so later calls only show it again. The ll_wxlogin and ll_qqlogin
 * rows call the listener and then dismiss, while the not_login_now row just closes the popup.
 */
package com.box.assistant.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.box.assistant.R;
import com.box.assistant.listener.OnLoginListener;
import com.box.assistant.util.DisplayUtil;

public class InvitePopup implements View.OnClickListener {


    private PopupWindow popupWindow;
    private Activity activity;
    private OnLoginListener loginListener;

    public void show(Activity activity) {
        this.activity = activity;
        // Setup runs once. A later show with a different activity only changes the anchor, and the
        // view stays inflated from the first activity passed.
        if (popupWindow == null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.popup_invite, null);
            popupWindow = new PopupWindow(activity);
            popupWindow.setContentView(view);
            popupWindow.setWidth(DisplayUtil.dpToPx(activity, 330.0F));
            popupWindow.setHeight(DisplayUtil.dpToPx(activity, 298.0F));
            popupWindow.setFocusable(true);
            // Outside touch together with a non-null background drawable lets a tap outside the
            // popup dismiss it.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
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
            // The listener is read at tap time, so it may be set after show. With none set, both
            // login rows ignore the tap and the popup stays open.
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
                // Closes without any listener callback.
                popupWindow.dismiss();
                break;
            }
        }


    }

    public void dismiss() {
        if (popupWindow != null) popupWindow.dismiss();
    }
}
