/*
 * Shows a 330 dp wide dialog with two rows and reports a tap on either row to a listener as
 * position 0 or 1. The layout is inflated in onCreateView, its rows are looked up and wired in
 * onViewCreated, and onStart sets the window width each time the dialog starts. Row clicks are
 * wired only when the user session reports a login at view creation, and otherwise both rows
 * ignore taps.
 */
package com.box.assistant.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.box.assistant.R;
import com.box.assistant.util.DisplayUtil;
import com.box.assistant.util.UserSession;

public class ShareRedPacketDialog extends DialogFragment {
    /**
     * Log tag made of "-->>" followed by the class's simple name.
     */
    public static final String TAG = "-->>" + ShareRedPacketDialog.class.getSimpleName();
    private LinearLayout shareLayout, inviteLayout;
    private TextView inviteText, shareText;
    private ImageView inviteIcon, shareIcon;

    /**
     * Receives the dialog itself, so the handler can dismiss it, along with the tapped view and
     * the row position.
     */
    public interface OnItemClickListener {
        void onItemClick(DialogFragment dialogFragment, View view, int position);
    }

    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The transparent background and the no-title request are applied before the layout is
        // returned. A window feature must be requested before the dialog's content is set.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.dialog_share_redpacket, container);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        shareLayout = (LinearLayout) view.findViewById(R.id.ll_share_1);
        inviteLayout = (LinearLayout) view.findViewById(R.id.ll_invite_2);
        shareIcon = (ImageView) view.findViewById(R.id.iv_bt_1);
        inviteIcon = (ImageView) view.findViewById(R.id.iv_bt_2);
        shareText = (TextView) view.findViewById(R.id.tv_bt_1);
        inviteText = (TextView) view.findViewById(R.id.tv_bt_2);
        setupClickListeners(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is shown as an embedded view rather than as a
        // dialog, and sizing is skipped then.
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Width is 330 dp converted to pixels, and height follows the content.
            dialog.getWindow().setLayout(DisplayUtil.dpToPx(getContext(), 330.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void setupClickListeners(View view) {
        // Login state is read only here. Logging in while the dialog is open adds no listeners
        // until the view is created again.
        if (UserSession.isLoggedIn()) {
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set after the dialog is
                    // shown. With none set, a tap does nothing.
                    if (listener != null) {
                        listener.onItemClick(ShareRedPacketDialog.this, v, 0);
                    }
                }
            });
            inviteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(ShareRedPacketDialog.this, v, 1);
                    }
                }
            });
        }


    }
}
