/*
 * Shows a grid of red packets, each cell closed or opened according to the signed-in user's
 * packet_pos string. With no openid every cell shows a closed packet; otherwise the character at
 * the cell's adapter position decides.
 */
package com.box.assistant.adapter;

import android.support.annotation.Nullable;
import android.util.Log;

import com.box.assistant.R;
import com.box.assistant.bean.RedPacketEntity;
import com.box.assistant.util.UserSession;

import java.util.List;

public class RedPacketAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<RedPacketEntity, com
        .chad.library.adapter.base.BaseViewHolder> {


    /**
     * Set on each bind that has an openid to 10 minus money_times, for example 7 when money_times
     * is 3.
     */
    int remainingCount;

    public RedPacketAdapter(int layoutResId, @Nullable List<RedPacketEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, RedPacketEntity item) {


        Log.i("-->>", "packet_pos = " + UserSession.getUserInfo().packet_pos);

        if (UserSession.getUserInfo().openid == null) {
            helper.setImageResource(R.id.iv_redpacket, R.drawable.icon_redpacket_packet);
        } else {

            remainingCount = 10 - UserSession.getUserInfo().money_times;
            char[] packet_pos = null;
            if (UserSession.getUserInfo().packet_pos == null) {
                // With no packet_pos all ten slots count as unopened.
                packet_pos = "1111111111".toCharArray();
            } else {
                packet_pos = UserSession.getUserInfo().packet_pos.toCharArray();
            }

            // One string per slot: packet_pos longer than 10 characters makes the copy throw
            // ArrayIndexOutOfBoundsException, and a position past its end reads null and shows
            // opened.
            String[] s = new String[10];
            for (int i = 0; i < packet_pos.length; i++) {
                s[i] = packet_pos[i] + "";
            }

            if ("1".equals(s[helper.getAdapterPosition()])) {
                //still got the packet
                helper.setImageResource(R.id.iv_redpacket, R.drawable.icon_redpacket_packet);
            } else {
                helper.setImageResource(R.id.iv_redpacket, R.drawable.icon_redpacket_opened);
            }
        }


    }
}
