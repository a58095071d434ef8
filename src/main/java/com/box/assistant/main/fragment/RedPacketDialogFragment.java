/*
 * Shows a transparent, untitled red-packet dialog with an open button and a close button. The open
 * button reports to a RedPacketOpenListener: the one given to setListener or, if the parent
 * fragment implements the interface, that parent. The close button only dismisses the dialog.
 */
package com.box.assistant.main.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.box.assistant.R;

public class RedPacketDialogFragment extends DialogFragment {

    private RedPacketOpenListener listener;

    public void setListener(RedPacketOpenListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clears the window background so only the layout's own artwork shows, and drops the title
        // bar. The title request has to come before the dialog's content is set.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.redpacket_dialog_show, container);

        // Checked on every view creation, so a parent that implements the listener replaces any
        // listener passed to setListener.
        if (getParentFragment() instanceof RedPacketOpenListener) {
            listener = (RedPacketOpenListener) getParentFragment();
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.iv_redpacket_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("-->>","点击了打开按钮");
                // Without a listener the tap is only logged. The dialog stays open either way, and
                // the listener receives this dialog and the tapped view.
                if (listener != null) {
                    listener.onRedPacketOpen(RedPacketDialogFragment.this, view);
                }
            }
        });

        view.findViewById(R.id.iv_redpacket_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    public interface RedPacketOpenListener {
        void onRedPacketOpen(DialogFragment dialog, View view);
    }

}
