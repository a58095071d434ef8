/*
 * Fills a five-entry menu where the row's adapter position alone picks the icon and the title; the
 * contents of the NormalMultipleEntity items are not read here.
 */
package com.box.assistant.adapter;

import android.support.annotation.Nullable;

import com.box.assistant.R;
import com.box.assistant.bean.NormalMultipleEntity;

import java.util.Arrays;
import java.util.List;

public class MenuAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<NormalMultipleEntity, com
        .chad.library.adapter.base.BaseViewHolder> {
    /**
     * Titles in row order: index i is the title for adapter position i, so this array and the
     * switch cases must stay in the same order.
     */
    private String[] menuItems = {"检查更新", "意见反馈", "用户协议", "使用教程", "防打扰"};
    private List<String> menuTitles = Arrays.asList(menuItems);

    public MenuAdapter(int layoutResId, @Nullable List<NormalMultipleEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, NormalMultipleEntity item) {
        // Positions past 4, or NO_POSITION (-1) while the row is not attached, match no case and
        // leave the row as the layout or an earlier bind left it.
        switch (helper.getAdapterPosition()) {
            case 0: {
                helper.setImageResource(R.id.iv_icon, R.drawable.icon_check_update);
                helper.setText(R.id.tv_text, menuTitles.get(helper.getAdapterPosition()));
                break;
            }
            case 1: {
                helper.setImageResource(R.id.iv_icon, R.drawable.icon_feedback);
                helper.setText(R.id.tv_text, menuTitles.get(helper.getAdapterPosition()));
                break;
            }
            case 2: {
                helper.setImageResource(R.id.iv_icon, R.drawable.icon_user_agreement);
                helper.setText(R.id.tv_text, menuTitles.get(helper.getAdapterPosition()));
                break;
            }
            case 3: {
                helper.setImageResource(R.id.iv_icon, R.drawable.icon_tutorial);
                helper.setText(R.id.tv_text, menuTitles.get(helper.getAdapterPosition()));
                break;
            }

            case 4: {
                helper.setImageResource(R.id.iv_icon, R.drawable.icon_no_disturb);
                helper.setText(R.id.tv_text, menuTitles.get(helper.getAdapterPosition()));
                break;
            }

        }
    }
}
