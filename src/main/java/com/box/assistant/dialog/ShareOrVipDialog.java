package com.box.assistant.dialog;

import com.box.assistant.R;

/**
 * Shows two actions and reports taps to the listener with position 0 for the share row and 1 for
 * the buy-VIP row.
 */
public class ShareOrVipDialog extends BaseDialogFragment {

    public interface OnShareOrVipClickListener extends OnRowClickListener {
    }

    public void setListener(OnShareOrVipClickListener listener) {
        setRowListener(listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share_or_vip;
    }

    @Override
    protected int[] getRowIds() {
        return new int[]{R.id.ll_share_vip, R.id.ll_buy_vip};
    }
}
