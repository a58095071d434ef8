/*
 * Dialog fragment that tells a user their VIP status is expiring. For a logged-in user it shows
 * avatar, nickname, level, time left and balance. Both action buttons forward the click to one
 * VipClickListener, either set through setListener or taken from the parent fragment. The window
 * is given a fixed dp size each time the fragment starts.
 */
package com.box.assistant.main.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.box.assistant.R;
import com.box.assistant.bean.responses.UserInfo;
import com.box.assistant.util.CircleTransformation;
import com.box.assistant.util.DisplayUtil;
import com.box.assistant.util.UserSession;
import com.squareup.picasso.Picasso;

public class VipExpireDialogFragment extends DialogFragment {

    /**
     * A parent fragment that implements VipClickListener replaces any listener passed to
     * setListener, because onCreateView runs after the fragment is attached.
     */
    private VipClickListener listener;

    public void setListener(VipClickListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent background lets the layout's own shape show. The title feature must be
        // removed before content is added.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.dialog_vip_expire, container);
        if(getParentFragment()instanceof VipClickListener){
            listener = (VipClickListener) getParentFragment();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fillUserInfo(view);
        // Both buttons send the clicked view, so the listener tells them apart by its id.
        view.findViewById(R.id.ll_join_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(listener!=null){
                   listener.onVipClick(VipExpireDialogFragment.this,v);
               }
            }
        });
        view.findViewById(R.id.ll_share_obtain_member).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onVipClick(VipExpireDialogFragment.this,v);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Fixes the window at 330 by 298 dp, converted to pixels. This is done in onStart,
            // when the dialog window exists.
            dialog.getWindow().setLayout(DisplayUtil.dpToPx(getContext(),330.0F),DisplayUtil.dpToPx(getContext(),298.0F));
        }
    }

    private void fillUserInfo(View view) {
        // If the user is not logged in, the layout keeps its default texts and image.
        if(UserSession.isLoggedIn()){
            UserInfo userInfo = UserSession.getUserInfo();
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_avatar);
            // An empty headIcon is passed as null, which makes Picasso show the placeholder
            // without a request. The error drawable covers failed loads.
            Picasso.with(getActivity()).load(TextUtils.isEmpty(userInfo.headIcon) ? null : userInfo.headIcon).placeholder(R.drawable.account_head_default)
                    .error(R.drawable.account_head_default).fit().centerCrop()
                    .transform(new CircleTransformation())
                    .tag("photoTag").into(imageView);
            ((TextView) view.findViewById(R.id.tv_nickname)).setText(userInfo.nickname);
            ((TextView) view.findViewById(R.id.tv_users_level)).setText("等级: " + userInfo.vip_level);
            ((TextView) view.findViewById(R.id.tv_valid_period)).setText("剩余时间: " + getRemainingTime(userInfo.valid_period,userInfo.vip_level));
            ((TextView) view.findViewById(R.id.tv_account_balance)).setText("账户余额: " + userInfo.money+" 元");
        }
    }
    /**
     * valid_period is parsed as an expiry time in epoch seconds and compared with the current
     * second. Integer.parseInt throws on a null or non-numeric value. An expiry at or before now
     * gives "0"; for example, now+90061 gives "1天1小时1分".
     */
    private String getRemainingTime(String millisUntilFinishedString, String level){
        if(Integer.parseInt(millisUntilFinishedString)>(System.currentTimeMillis()/1000)){
            return formatDuration(Integer.parseInt(millisUntilFinishedString) - (System.currentTimeMillis()/1000));
        }else{
            return "0";
        }
    }
    /**
     * Takes seconds and drops leftover seconds. The day part is omitted when zero, while zero
     * hours or minutes print as "00". For example, 3700 gives "1小时1分" and 59 gives "00小时00分".
     * Non-zero values are not padded.
     */
    private static String formatDuration(long duration) {
        Long day = duration / (60 * 60 * 24);
        Long hour = (duration - (day * (60 * 60 *24))) / (60 * 60);
        Long minute = (duration - (day * (60 * 60 * 24)) - (hour * (60 * 60))) / 60;
        StringBuffer sb = new StringBuffer();
        if (day > 0) {
            sb.append(day + "天");
        }
        if (hour > 0) {
            sb.append(hour + "小时");
        } else {
            sb.append("00小时");
        }
        if (minute > 0) {
            sb.append(minute + "分");
        } else {
            sb.append("00分");
        }
        return sb.toString();
    }

    public interface VipClickListener{
        void onVipClick(DialogFragment dialog,View v);
    }
}
