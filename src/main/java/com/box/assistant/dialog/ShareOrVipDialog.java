package com.box.assistant.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.box.assistant.R;
import com.box.assistant.util.DisplayUtil;

/**
 * Shows two actions and reports taps to the listener with position 0 for the share row and 1 for
 * the buy-VIP row.
 */
public class ShareOrVipDialog extends DialogFragment {

    public interface OnShareOrVipClickListener {
        void onItemClick(DialogFragment dialogFragment, View view, int position);
    }

    private OnShareOrVipClickListener listener;

    public void setListener(OnShareOrVipClickListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_share_or_vip, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.ll_share_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(ShareOrVipDialog.this, v, 0);
                }
            }
        });
        view.findViewById(R.id.ll_buy_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(ShareOrVipDialog.this, v, 1);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(DisplayUtil.dpToPx(getContext(), 330.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
