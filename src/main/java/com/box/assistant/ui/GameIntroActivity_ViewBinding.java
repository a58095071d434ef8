package com.box.assistant.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.box.assistant.R;
import com.box.assistant.view.ProgressButton;

public class GameIntroActivity_ViewBinding implements Unbinder {
  private GameIntroActivity target;

  private View tvSendView;
  private View playGameView;
  private View favoriteGameView;
  private View llBackView;
  private View llRewardView;
  private View llRemarkView;
  private View rlRewardSeeMoreView;
  private View tvCommentSeeMoreView;
  private View shareGameView;

  @UiThread
  public GameIntroActivity_ViewBinding(final GameIntroActivity target, View source) {
    this.target = target;

    target.rv_related_recommendation = Utils.findRequiredViewAsType(source, R.id.rv_related_recommendation, "field 'rv_related_recommendation'", RecyclerView.class);
    target.rv_reward_list = Utils.findRequiredViewAsType(source, R.id.rv_reward_list, "field 'rv_reward_list'", RecyclerView.class);
    target.rv_comment_list = Utils.findRequiredViewAsType(source, R.id.rv_comment_list, "field 'rv_comment_list'", RecyclerView.class);
    target.tv_game_name = Utils.findRequiredViewAsType(source, R.id.tv_game_name, "field 'tv_game_name'", TextView.class);
    target.iv_game_icon = Utils.findRequiredViewAsType(source, R.id.iv_game_icon, "field 'iv_game_icon'", ImageView.class);
    target.tv_installs = Utils.findRequiredViewAsType(source, R.id.tv_installs, "field 'tv_installs'", TextView.class);
    target.tv_game_type = Utils.findRequiredViewAsType(source, R.id.tv_game_type, "field 'tv_game_type'", TextView.class);
    target.tv_game_intro = Utils.findRequiredViewAsType(source, R.id.tv_game_intro, "field 'tv_game_intro'", TextView.class);
    target.rl_remark_region = Utils.findRequiredViewAsType(source, R.id.rl_remark_region, "field 'rl_remark_region'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tv_send' and method 'clickView'");
    target.tv_send = Utils.castView(view, R.id.tv_send, "field 'tv_send'", TextView.class);
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    target.et_commment = Utils.findRequiredViewAsType(source, R.id.et_commment, "field 'et_commment'", EditText.class);
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.pb_play_game, "field 'pb_play_game' and method 'clickView'");
    target.pb_play_game = Utils.castView(view, R.id.pb_play_game, "field 'pb_play_game'", ProgressButton.class);
    playGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_favorite_game, "field 'iv_favorite_game' and method 'clickView'");
    target.iv_favorite_game = Utils.castView(view, R.id.iv_favorite_game, "field 'iv_favorite_game'", ImageView.class);
    favoriteGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    target.rl_adv = Utils.findRequiredViewAsType(source, R.id.rl_adv, "field 'rl_adv'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'clickView'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_reward, "method 'clickView'");
    llRewardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_remark, "method 'clickView'");
    llRemarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_reward_see_more, "method 'clickView'");
    rlRewardSeeMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment_see_more, "method 'clickView'");
    tvCommentSeeMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_game, "method 'clickView'");
    shareGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GameIntroActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_related_recommendation = null;
    target.rv_reward_list = null;
    target.rv_comment_list = null;
    target.tv_game_name = null;
    target.iv_game_icon = null;
    target.tv_installs = null;
    target.tv_game_type = null;
    target.tv_game_intro = null;
    target.rl_remark_region = null;
    target.tv_send = null;
    target.et_commment = null;
    target.ll_root = null;
    target.pb_play_game = null;
    target.iv_favorite_game = null;
    target.rl_adv = null;

    tvSendView.setOnClickListener(null);
    tvSendView = null;
    playGameView.setOnClickListener(null);
    playGameView = null;
    favoriteGameView.setOnClickListener(null);
    favoriteGameView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
    llRewardView.setOnClickListener(null);
    llRewardView = null;
    llRemarkView.setOnClickListener(null);
    llRemarkView = null;
    rlRewardSeeMoreView.setOnClickListener(null);
    rlRewardSeeMoreView = null;
    tvCommentSeeMoreView.setOnClickListener(null);
    tvCommentSeeMoreView = null;
    shareGameView.setOnClickListener(null);
    shareGameView = null;
  }
}
