/*
 * Binds each game to a cell showing its title and its icon, loaded with Picasso with the launcher
 * icon as both placeholder and error image.
 */
package com.box.assistant.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.box.assistant.MyApplication;
import com.box.assistant.R;
import com.box.assistant.bean.GameInfoEntity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GameIconAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<GameInfoEntity, com
        .chad.library.adapter.base.BaseViewHolder> {


    public GameIconAdapter(int layoutResId, @Nullable List<GameInfoEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, GameInfoEntity item) {
        // A null, empty or whitespace-only icon URL is passed as null, so no request is made and
        // the launcher placeholder shows instead.
        Picasso.with(MyApplication.getInstance()).load(item.game_icon == null || item.game_icon.trim().isEmpty()
                ? null : item.game_icon).placeholder(R
                .drawable.ic_launcher).error(R.drawable.ic_launcher).fit().into((ImageView) helper.getView(R.id
                        .iv_start_game));//加载图片
        helper.setText(R.id.tv_app_name, item.game_title);


    }
}
