package com.box.assistant.dialog;

import com.box.assistant.R;

/**
 * Invite choices: reports taps to the listener with position 0 for sharing the invite code and 1
 * for entering a friend's code.
 */
public class InviteRedPacketDialog extends BaseDialogFragment {

    public interface OnRedPacketClickListener extends OnRowClickListener {
    }

    public void setListener(OnRedPacketClickListener listener) {
        setRowListener(listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_invite_redpacket;
    }

    @Override
    protected int[] getRowIds() {
        return new int[]{R.id.ll_share_code, R.id.ll_enter_code};
    }
}
