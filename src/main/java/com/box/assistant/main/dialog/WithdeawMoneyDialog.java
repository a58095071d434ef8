package com.box.assistant.main.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.box.assistant.R;
import com.box.assistant.dialog.BaseDialogFragment;

/**
 * Withdraw form: payee account, phone and real name. Confirm hands the three texts, trimmed, to
 * the listener, which checks them and dismisses the dialog.
 */
public class WithdeawMoneyDialog extends BaseDialogFragment {

    public interface WithdrawListener {
        void onConfirm(DialogFragment dialogFragment, View view, String account, String phone, String name);
    }

    private WithdrawListener listener;

    public void setListener(WithdrawListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_withdraw_money;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final EditText accountInput = (EditText) view.findViewById(R.id.et_withdraw_account);
        final EditText phoneInput = (EditText) view.findViewById(R.id.et_withdraw_phone);
        final EditText nameInput = (EditText) view.findViewById(R.id.et_withdraw_name);
        view.findViewById(R.id.btn_withdraw_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm(WithdeawMoneyDialog.this, v, accountInput.getText().toString().trim(),
                            phoneInput.getText().toString().trim(), nameInput.getText().toString().trim());
                }
            }
        });
    }
}
