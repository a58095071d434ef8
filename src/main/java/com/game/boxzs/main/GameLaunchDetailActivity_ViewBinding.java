/*
 * Binds the view fields of GameLaunchDetailActivity to views found by resource id under a given
 * root, and clears them again through the Unbinder contract. The constructor looks up each view
 * with ButterKnife's required lookup, which fails with an error naming the field when the id is
 * absent or the view has the wrong type, so the layout must contain every listed id. unbind may be
 * called at most once. After it, the activity's fields are null and must not be used.
 */
package com.game.boxzs.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.box.assistant.R;

public class GameLaunchDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which uses its null state to detect a second call.
   */
  private GameLaunchDetailActivity target;

  @UiThread
  public GameLaunchDetailActivity_ViewBinding(GameLaunchDetailActivity target, View source) {
    this.target = target;

    // The quoted text is used only in the error message raised when the view is missing or has
    // another type.
    target.left_arrow = Utils.findRequiredViewAsType(source, R.id.left_arrow, "field 'left_arrow'", ImageView.class);
    target.app_icon = Utils.findRequiredViewAsType(source, R.id.app_icon, "field 'app_icon'", ImageView.class);
    // The field and id names differ here: launcherButton is bound as a TextView to the
    // title_game_launcher_button id.
    target.launcherButton = Utils.findRequiredViewAsType(source, R.id.title_game_launcher_button, "field 'launcherButton'", TextView.class);
    target.title_game_name = Utils.findRequiredViewAsType(source, R.id.title_game_name, "field 'title_game_name'", TextView.class);
    target.rv_plugin_selector = Utils.findRequiredViewAsType(source, R.id.rv_plugin_selector, "field 'rv_plugin_selector'", RecyclerView.class);
    target.ll_plugin_detail_bar = Utils.findRequiredViewAsType(source, R.id.ll_plugin_detail_bar, "field 'll_plugin_detail_bar'", LinearLayout.class);
    target.ll_plugin_detail = Utils.findRequiredViewAsType(source, R.id.ll_plugin_detail, "field 'll_plugin_detail'", LinearLayout.class);
    target.plugin_info = Utils.findRequiredViewAsType(source, R.id.plugin_info, "field 'plugin_info'", TextView.class);
    target.tv_plugin_title = Utils.findRequiredViewAsType(source, R.id.tv_plugin_title, "field 'tv_plugin_title'", TextView.class);
    target.plugin_download_button = Utils.findRequiredViewAsType(source, R.id.plugin_download_button, "field 'plugin_download_button'", Button.class);
    target.tv_plugin_author = Utils.findRequiredViewAsType(source, R.id.tv_plugin_author, "field 'tv_plugin_author'", TextView.class);
    target.gdt_banner = Utils.findRequiredViewAsType(source, R.id.gdt_banner, "field 'gdt_banner'", FrameLayout.class);
    target.mod_hint = Utils.findRequiredViewAsType(source, R.id.mod_hint, "field 'mod_hint'", TextView.class);
    target.tv_reward = Utils.findRequiredViewAsType(source, R.id.tv_reward, "field 'tv_reward'", TextView.class);
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    target.tv_related = Utils.findRequiredViewAsType(source, R.id.tv_related, "field 'tv_related'", TextView.class);
    // Unlike the other fields, the three dividers are bound as plain View with no type check.
    target.divider_comment = Utils.findRequiredView(source, R.id.divider_comment, "field 'divider_comment'");
    target.divider_reward = Utils.findRequiredView(source, R.id.divider_reward, "field 'divider_reward'");
    target.divider_related = Utils.findRequiredView(source, R.id.divider_related, "field 'divider_related'");
    target.ll_comment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'll_comment'", LinearLayout.class);
    target.ll_reward = Utils.findRequiredViewAsType(source, R.id.ll_reward, "field 'll_reward'", LinearLayout.class);
    target.ll_related = Utils.findRequiredViewAsType(source, R.id.ll_related, "field 'll_related'", LinearLayout.class);
    target.layout_mod = Utils.findRequiredViewAsType(source, R.id.layout_mod, "field 'layout_mod'", LinearLayout.class);
  }

  /**
   * Marked CallSuper, so any subclass that overrides unbind must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    GameLaunchDetailActivity target = this.target;
    // A second call fails fast instead of silently nulling fields on a target that was already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so the binding no longer refers to the activity.
    this.target = null;

    // Nulling every field drops the activity's references to these views. This list must match the
    // fields set in the constructor.
    target.left_arrow = null;
    target.app_icon = null;
    target.launcherButton = null;
    target.title_game_name = null;
    target.rv_plugin_selector = null;
    target.ll_plugin_detail_bar = null;
    target.ll_plugin_detail = null;
    target.plugin_info = null;
    target.tv_plugin_title = null;
    target.plugin_download_button = null;
    target.tv_plugin_author = null;
    target.gdt_banner = null;
    target.mod_hint = null;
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
  }
}
