/*
 * Binds RecommendedFragmentV1's annotated fields to views found in source and routes clicks on the
 * three toolbar views to its homepage method. The constructor looks up every view and throws if
 * one is missing. unbind clears them and may run only once, since a second call finds target null
 * and throws.
 */
package com.box.assistant.view.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.box.assistant.R;
import com.youth.banner.Banner;

public class RecommendedFragmentV1_ViewBinding implements Unbinder {
  private RecommendedFragmentV1 target;

  private View toolbarWordEditTextView;

  private View toolbarDownLoadImageView;

  private View toolbarMessageImageView;

  @UiThread
  public RecommendedFragmentV1_ViewBinding(final RecommendedFragmentV1 target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method that need this view, and it appears in the
    // exception when the id is missing.
    view = Utils.findRequiredView(source, R.id.toolbar_word_editText, "field 'toolbar_word_editText' and method 'homepage'");
    target.toolbar_word_editText = Utils.castView(view, R.id.toolbar_word_editText, "field 'toolbar_word_editText'", EditText.class);
    toolbarWordEditTextView = view;
    // The debouncing listener ignores further clicks until the previous one has been processed on
    // the main thread. It then passes the view to homepage, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.homepage(v);
      }
    });
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.tl_tablayout = Utils.findRequiredViewAsType(source, R.id.tl_tablayout, "field 'tl_tablayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.title_badge_dot = Utils.findRequiredViewAsType(source, R.id.title_badge_dot, "field 'title_badge_dot'", ImageView.class);
    // No fragment field holds this view. It is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.toolbar_downLoad_imageView, "method 'homepage'");
    toolbarDownLoadImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.homepage(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_message_imageView, "method 'homepage'");
    toolbarMessageImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.homepage(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    RecommendedFragmentV1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Returns the fragment's bound fields to null, as they were before binding.
    target.toolbar_word_editText = null;
    target.banner = null;
    target.tl_tablayout = null;
    target.viewpager = null;
    target.title_badge_dot = null;

    // Removing the listeners stops a later tap from reaching homepage after unbind.
    toolbarWordEditTextView.setOnClickListener(null);
    toolbarWordEditTextView = null;
    toolbarDownLoadImageView.setOnClickListener(null);
    toolbarDownLoadImageView = null;
    toolbarMessageImageView.setOnClickListener(null);
    toolbarMessageImageView = null;
  }
}
