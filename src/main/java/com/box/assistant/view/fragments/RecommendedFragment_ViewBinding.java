/*
 * Connects a RecommendedFragment to its layout: the constructor finds required views by id in
 * source, stores them in the fragment's fields, and sends clicks on the search box and the two
 * toolbar icons to homepage. unbind reverses this and may run only once per binding.
 */
package com.box.assistant.view.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.box.assistant.R;
import com.youth.banner.Banner;

public class RecommendedFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as cleared.
   */
  private RecommendedFragment target;

  /**
   * Clicked views are kept here so unbind can detach their listeners; the download and message
   * icons are not stored on the fragment itself.
   */
  private View toolbarWordEditTextView;

  private View toolbarDownLoadView;

  private View toolbarMessageView;

  @UiThread
  public RecommendedFragment_ViewBinding(final RecommendedFragment target, View source) {
    this.target = target;

    View view;
    // Throws with the given description if the id is missing, so a layout without these views
    // fails at bind time.
    view = Utils.findRequiredView(source, R.id.toolbar_word_editText, "field 'toolbar_word_editText' and method 'homepage'");
    target.toolbar_word_editText = Utils.castView(view, R.id.toolbar_word_editText, "field 'toolbar_word_editText'", EditText.class);
    toolbarWordEditTextView = view;
    // All three click listeners call the same homepage method, passing the clicked view as the
    // argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.homepage(v);
      }
    });
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.tl_tablayout = Utils.findRequiredViewAsType(source, R.id.tl_tablayout, "field 'tl_tablayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.toolbar_downLoad_imageView, "method 'homepage'");
    toolbarDownLoadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.homepage(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_message_imageView, "method 'homepage'");
    toolbarMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.homepage(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest makes a second unbind throw instead of touching fields
    // already set to null.
    this.target = null;

    target.toolbar_word_editText = null;
    target.banner = null;
    target.tl_tablayout = null;
    target.viewpager = null;

    toolbarWordEditTextView.setOnClickListener(null);
    toolbarWordEditTextView = null;
    toolbarDownLoadView.setOnClickListener(null);
    toolbarDownLoadView = null;
    toolbarMessageView.setOnClickListener(null);
    toolbarMessageView = null;
  }
}
