package com.box.assistant.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.box.assistant.R;

/**
 * Asks for a friend's invite code and hands the text, trimmed, to the listener when submitted.
 * Dismissing is left to the listener, which receives the dialog.
 */
public class InviteCodeDialog extends BaseDialogFragment {

    public interface OnInviteCodeListener {
        void onCodeSubmitted(DialogFragment dialogFragment, View view, String code);
    }

    private OnInviteCodeListener listener;

    public void setListener(OnInviteCodeListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_invite_code;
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
}
