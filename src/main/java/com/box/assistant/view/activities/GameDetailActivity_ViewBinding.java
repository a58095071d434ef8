/*
 * Connects GameDetailActivity's annotated fields and its onBtnClick handler to views under a given
 * root. The constructor finds each required view by ID, casts it to the field's type and assigns
 * it. It also wraps the three clickable views in debouncing listeners that pass the tapped view to
 * onBtnClick. unbind nulls every field, detaches those listeners and throws if it has already run.
 */
package com.box.assistant.view.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.box.assistant.R;
import com.box.assistant.view.ProgressButton;

public class GameDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private GameDetailActivity target;

  /**
   * Clickable views are kept so unbind can remove their listeners.
   */
  private View viewBtnStatus;

  private View viewBack;

  private View viewTvBtnBack;

  @UiThread
  public GameDetailActivity_ViewBinding(final GameDetailActivity target, View source) {
    this.target = target;

    View view;
    // The status button is both a bound field and a click source, so one lookup serves both. A
    // missing view makes findRequiredView throw with the quoted description.
    view = Utils.findRequiredView(source, R.id.btn_status, "field 'mBtnStatus' and method 'onBtnClick'");
    target.mBtnStatus = Utils.castView(view, R.id.btn_status, "field 'mBtnStatus'", ProgressButton.class);
    viewBtnStatus = view;
    // The debouncing listener ignores further taps until its posted re-enable runs, so a fast
    // double tap calls onBtnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    target.mTVGameDescription = Utils.findRequiredViewAsType(source, R.id.tv_game_description, "field 'mTVGameDescription'", TextView.class);
    target.mTVGameTitle = Utils.findRequiredViewAsType(source, R.id.tv_game_title, "field 'mTVGameTitle'", TextView.class);
    target.mTVGameSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_game_subtitle, "field 'mTVGameSubTitle'", TextView.class);
    target.mIvGameIcon = Utils.findRequiredViewAsType(source, R.id.iv_game_icon, "field 'mIvGameIcon'", ImageView.class);
    target.rl_adv = Utils.findRequiredViewAsType(source, R.id.rl_adv, "field 'rl_adv'", RelativeLayout.class);
    target.tv_reward = Utils.findRequiredViewAsType(source, R.id.tv_reward, "field 'tv_reward'", TextView.class);
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    target.tv_related = Utils.findRequiredViewAsType(source, R.id.tv_related, "field 'tv_related'", TextView.class);
    // Dividers are bound as plain View, so no cast is needed.
    target.divider_comment = Utils.findRequiredView(source, R.id.divider_comment, "field 'divider_comment'");
    target.divider_reward = Utils.findRequiredView(source, R.id.divider_reward, "field 'divider_reward'");
    target.divider_related = Utils.findRequiredView(source, R.id.divider_related, "field 'divider_related'");
    target.ll_comment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'll_comment'", LinearLayout.class);
    target.ll_reward = Utils.findRequiredViewAsType(source, R.id.ll_reward, "field 'll_reward'", LinearLayout.class);
    target.ll_related = Utils.findRequiredViewAsType(source, R.id.ll_related, "field 'll_related'", LinearLayout.class);
    target.layout_mod = Utils.findRequiredViewAsType(source, R.id.layout_mod, "field 'layout_mod'", LinearLayout.class);
    // The two back controls have no field; they are looked up only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBtnClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_back, "method 'onBtnClick'");
    viewTvBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared, so the nulling below still reaches the
    // activity.
    GameDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnStatus = null;
    target.mTVGameDescription = null;
    target.mTVGameTitle = null;
    target.mTVGameSubTitle = null;
    target.mIvGameIcon = null;
    target.rl_adv = null;
    target.tv_reward = null;
    target.tv_comment = null;
    target.tv_related = null;
    target.divider_comment = null;
    target.divider_reward = null;
    target.divider_related = null;
    target.ll_comment = null;
    target.ll_reward = null;
    target.ll_related = null;
    target.layout_mod = null;

    // Listeners are removed so the released views no longer call into the activity.
    viewBtnStatus.setOnClickListener(null);
    viewBtnStatus = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTvBtnBack.setOnClickListener(null);
    viewTvBtnBack = null;
  }
}
