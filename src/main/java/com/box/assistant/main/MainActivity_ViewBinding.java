/*
 * Wires MainActivity to its bottom-tab layout with Butter Knife. The constructor looks up ten
 * image and text views and stores them straight into the activity's fields. It then attaches click
 * handlers to five tab containers, and every one of them forwards to MainActivity.fragment(View).
 * The containers are kept in this object's own fields only so unbind() can detach those handlers.
 * The constructor must run on the UI thread after the layout is inflated. unbind() may be called
 * once; a second call throws.
 */
package com.box.assistant.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.box.assistant.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views. unbind() sets it to null, which is how a repeated unbind
   * is detected.
   */
  private MainActivity target;

  /**
   * The five tab containers are held so unbind() can remove their listeners and then drop the
   * references.
   */
  private View homePageLayout;

  private View networkGameLayout;

  private View gameTabLayout;

  private View webGameLayout;

  private View personalLayout;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the field if the id is absent from source or
    // the view is not the expected class. A layout change therefore fails here rather than as a
    // null field later.
    target.homePageImage = Utils.findRequiredViewAsType(source, R.id.main_homePage_image, "field 'homePageImage'", ImageView.class);
    target.networkGameImage = Utils.findRequiredViewAsType(source, R.id.main_networkGame_image, "field 'networkGameImage'", ImageView.class);
    target.webGameImage = Utils.findRequiredViewAsType(source, R.id.main_webGame_image, "field 'webGameImage'", ImageView.class);
    target.personalImage = Utils.findRequiredViewAsType(source, R.id.main_personal_image, "field 'personalImage'", ImageView.class);
    target.iv_game_icon = Utils.findRequiredViewAsType(source, R.id.iv_game_icon, "field 'iv_game_icon'", ImageView.class);
    target.homePageText = Utils.findRequiredViewAsType(source, R.id.main_homePage_text, "field 'homePageText'", TextView.class);
    target.networkGameText = Utils.findRequiredViewAsType(source, R.id.main_networkGame_text, "field 'networkGameText'", TextView.class);
    target.webGameText = Utils.findRequiredViewAsType(source, R.id.main_webGame_text, "field 'webGameText'", TextView.class);
    target.personalText = Utils.findRequiredViewAsType(source, R.id.main_personal_text, "field 'personalText'", TextView.class);
    target.tv_game_text = Utils.findRequiredViewAsType(source, R.id.tv_game_text, "field 'tv_game_text'", TextView.class);
    // All five containers call the same fragment(View) method, so MainActivity has to tell the
    // tabs apart by the clicked view's id. The debouncing listener drops extra clicks that arrive
    // in quick succession.
    view = Utils.findRequiredView(source, R.id.main_homePage_relativeLayout, "method 'fragment'");
    homePageLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.fragment(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_networkGame_relativeLayout, "method 'fragment'");
    networkGameLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.fragment(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_game_tab, "method 'fragment'");
    gameTabLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.fragment(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_webGame_relativeLayout, "method 'fragment'");
    webGameLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.fragment(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_personal_relativeLayout, "method 'fragment'");
    personalLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.fragment(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Because target is cleared before the fields are nulled, this guard fires on any second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homePageImage = null;
    target.networkGameImage = null;
    target.webGameImage = null;
    target.personalImage = null;
    target.iv_game_icon = null;
    target.homePageText = null;
    target.networkGameText = null;
    target.webGameText = null;
    target.personalText = null;
    target.tv_game_text = null;

    // Each anonymous listener captures target, so a view that outlived the activity would
    // otherwise keep the activity reachable.
    homePageLayout.setOnClickListener(null);
    homePageLayout = null;
    networkGameLayout.setOnClickListener(null);
    networkGameLayout = null;
    gameTabLayout.setOnClickListener(null);
    gameTabLayout = null;
    webGameLayout.setOnClickListener(null);
    webGameLayout = null;
    personalLayout.setOnClickListener(null);
    personalLayout = null;
  }
}
