package com.box.assistant.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.box.assistant.R;
import com.box.assistant.api.ApiClient;
import com.box.assistant.bean.CommentBean;
import com.box.assistant.bean.RewardBean;
import com.box.assistant.entity.GameIntroEntity;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The lists of a game's pages (GameIntroActivity, StartupActivity): rewards and comments, folded
 * until their "see more" is tapped, and related games, a tap on which opens that game's intro.
 */
class GamePageLists {
    /**
     * Rewards and comments show this many rows until their "see more" is tapped.
     */
    private static final int FOLDED_ROWS = 3;

    private final List<CommentBean> comments = new ArrayList<>();
    private final List<RewardBean> rewards = new ArrayList<>();
    private boolean commentsExpanded;
    private boolean rewardsExpanded;
    private final BaseQuickAdapter<CommentBean, BaseViewHolder> commentAdapter;
    private final BaseQuickAdapter<RewardBean, BaseViewHolder> rewardAdapter;
    private final BaseQuickAdapter<GameIntroEntity.SuggestsBean, BaseViewHolder> relatedAdapter;

    GamePageLists(final Context context, RecyclerView rv_comment_list, RecyclerView rv_reward_list,
                  RecyclerView rv_related_recommendation, int relatedItemLayout) {
        commentAdapter = new BaseQuickAdapter<CommentBean, BaseViewHolder>(R.layout.layout_comment_item, new ArrayList<CommentBean>()) {
            @Override
            protected void convert(BaseViewHolder helper, CommentBean item) {
                helper.setText(R.id.name, item.nickname).setText(R.id.content, item.remark_content)
                        .setText(R.id.time, item.remark_time + "分钟前").setText(R.id.dianzan, item.remark_count);
                if (!TextUtils.isEmpty(item.head_icon)) {
                    Glide.with(mContext).load(item.head_icon).into((ImageView) helper.getView(R.id.head_icon));
                }
            }
        };
        rv_comment_list.setLayoutManager(new LinearLayoutManager(context));
        rv_comment_list.setNestedScrollingEnabled(false);
        rv_comment_list.setAdapter(commentAdapter);

        rewardAdapter = new BaseQuickAdapter<RewardBean, BaseViewHolder>(R.layout.layout_reward_item, new ArrayList<RewardBean>()) {
            @Override
            protected void convert(BaseViewHolder helper, RewardBean item) {
                helper.setText(R.id.username, item.nickname).setText(R.id.money, item.amount)
                        .setText(R.id.time, item.reward_time + "分钟前");
            }
        };
        rv_reward_list.setLayoutManager(new LinearLayoutManager(context));
        rv_reward_list.setNestedScrollingEnabled(false);
        rv_reward_list.setAdapter(rewardAdapter);

        relatedAdapter = new StartGameFragment.SuggestAdapter(relatedItemLayout, new ArrayList<GameIntroEntity.SuggestsBean>());
        relatedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GameIntroActivity.start(context, relatedAdapter.getData().get(position).getGame_id());
            }
        });
        rv_related_recommendation.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rv_related_recommendation.setAdapter(relatedAdapter);
    }

    void loadRewards() {
        ApiClient.getInstance().getRewards().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<RewardBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<RewardBean> rewardBeans) {
                rewards.clear();
                rewards.addAll(rewardBeans);
                showRewards();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    void loadComments() {
        ApiClient.getInstance().getComments().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<CommentBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<CommentBean> commentBeans) {
                comments.clear();
                comments.addAll(commentBeans);
                showComments();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    void expandRewards() {
        rewardsExpanded = true;
        showRewards();
    }

    void expandComments() {
        commentsExpanded = true;
        showComments();
    }

    private void showRewards() {
        rewardAdapter.setNewData(new ArrayList<>(rewardsExpanded || rewards.size() <= FOLDED_ROWS ? rewards : rewards.subList(0, FOLDED_ROWS)));
    }

    void showComments() {
        commentAdapter.setNewData(new ArrayList<>(commentsExpanded || comments.size() <= FOLDED_ROWS ? comments : comments.subList(0, FOLDED_ROWS)));
    }

    /**
     * The loaded comments; a caller that changes them shows them again with showComments.
     */
    List<CommentBean> getComments() {
        return comments;
    }

    void setRelated(List<GameIntroEntity.SuggestsBean> suggests) {
        relatedAdapter.setNewData(suggests);
    }
}
