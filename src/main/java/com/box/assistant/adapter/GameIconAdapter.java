package com.box.assistant.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.box.assistant.MyApplication;
import com.box.assistant.R;
import com.box.assistant.bean.GameInfoEntity;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Binds only a game's icon and title. Any layout passed in must contain an ImageView with id
 * iv_start_game and a view with id tv_app_name.
 */
public class GameIconAdapter extends com.chad.library.adapter.base.a_2<GameInfoEntity, com
        .chad.library.adapter.base.BaseViewHolder> {


    public GameIconAdapter(int layoutResId, @Nullable List<GameInfoEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void a(com.chad.library.adapter.base.BaseViewHolder helper, GameInfoEntity item) {
        Picasso.with(MyApplication.getInstance()).load(item.game_icon).a(R
                .drawable.ic_launcher).b(R.drawable.ic_launcher).a().into((ImageView) helper.c(R.id
                        .iv_start_game));//加载图片
        helper.a(R.id.tv_app_name, item.game_title);

    }
}
