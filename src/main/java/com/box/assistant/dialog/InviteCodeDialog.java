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
import android.widget.EditText;

import com.box.assistant.R;
import com.box.assistant.util.DisplayUtil;

/**
 * Asks for a friend's invite code and hands the text, trimmed, to the listener when submitted.
 * Dismissing is left to the listener, which receives the dialog.
 */
public class InviteCodeDialog extends DialogFragment {

    public interface OnInviteCodeListener {
        void onCodeSubmitted(DialogFragment dialogFragment, View view, String code);
    }

    private OnInviteCodeListener listener;

    public void setListener(OnInviteCodeListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_invite_code, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final EditText codeInput = (EditText) view.findViewById(R.id.et_invite_code);
        view.findViewById(R.id.btn_submit_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCodeSubmitted(InviteCodeDialog.this, v, codeInput.getText().toString().trim());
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
