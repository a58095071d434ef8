/*
 * Shows a red-packet amount in a transparent, title-less dialog and reports the confirm tap.
 * newInstance puts the amount in the arguments bundle, and onCreate reads it back under the same
 * key, so the value survives recreation. onCreateView takes the listener from the parent fragment
 * when it implements RedPacketDialogFragment.RedPacketOpenListener. The confirm image calls that
 * listener, if one was found, and always dismisses the dialog.
 */
package com.box.assistant.main.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.box.assistant.R;

/**
 * 获取红包DialogFragment
 */
public class OpenRedPacketDialogFragment extends DialogFragment {
    /**
     * Stays 0 when the fragment was created without arguments.
     */
    private float money = 0;
    private RedPacketDialogFragment.RedPacketOpenListener listener; //监听回调

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            money = getArguments().getFloat("RED_PACKET_MONEY");
        }
    }

    /**
     * use this factory method to create openRedpacketDialogFragment
     */
    public static OpenRedPacketDialogFragment newInstance(float money) {
        OpenRedPacketDialogFragment dialogFragment = new OpenRedPacketDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putFloat("RED_PACKET_MONEY", money);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window feature is requested before the dialog's content is set, which is when
        // Android accepts it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.redpacket_dialog_open_redpacket, container);
        // When the dialog is not hosted by such a parent fragment, listener stays null and confirm
        // only dismisses.
        if (getParentFragment() instanceof RedPacketDialogFragment.RedPacketOpenListener) {
            listener = (RedPacketDialogFragment.RedPacketOpenListener) getParentFragment();
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView textView = view.findViewById(R.id.tv_money);
        // Concatenating the float gives its default text, so an amount of 5 shows as "5.0".
        textView.setText(money + "");
        view.findViewById(R.id.iv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener receives this dialog and the tapped view, and it runs before
                    // dismiss.
                    listener.onRedPacketOpen(OpenRedPacketDialogFragment.this, v);
                }
                dismiss();
            }
        });
        TextView tvMoney = view.findViewById(R.id.tv_money);
        tvMoney.setText(money + "");

    }


}
