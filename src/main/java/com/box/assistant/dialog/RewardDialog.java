package com.box.assistant.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.box.assistant.R;

/**
 * Reward amount chooser. Tapping an amount closes the dialog and hands the amount, in yuan as
 * text, to the listener.
 */
public class RewardDialog extends Dialog {

    private static final int[] AMOUNT_VIEW_IDS = {R.id.tv_reward_1, R.id.tv_reward_2, R.id.tv_reward_3, R.id.tv_reward_4};

    public interface OnRewardSelectedListener {
        void onRewardSelected(String amount);
    }

    private OnRewardSelectedListener listener;

    public RewardDialog(Activity activity) {
        super(activity);
    }

    public void setListener(OnRewardSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_reward);

        String[] amounts = getContext().getResources().getStringArray(R.array.reward_amounts);
        for (int i = 0; i < AMOUNT_VIEW_IDS.length; i++) {
            final String amount = amounts[i];
            TextView amountView = (TextView) findViewById(AMOUNT_VIEW_IDS[i]);
            amountView.setText(amount + "元");
            amountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onRewardSelected(amount);
                    }
                }
            });
        }
        findViewById(R.id.iv_reward_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
