/*
 * Connects SearchActivity's annotated fields and click handler to the views of an inflated layout,
 * and later undoes that. The constructor looks up each required view by id, casts it to the
 * field's type and stores it on the target. The three clickable views also get a debouncing
 * listener that forwards to SearchActivity.onClick. unbind nulls every field, detaches those
 * listeners, and works once only.
 */
package com.box.assistant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.box.assistant.view.XListView;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then finds null and throws.
   */
  private SearchActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View backSearchView;

  private View searchView;

  private View cleanView;

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source; the description string names the
    // field and method in that failure.
    view = Utils.findRequiredView(source, R.id.back_search, "field 'back_search' and method 'onClick'");
    target.back_search = Utils.castView(view, R.id.back_search, "field 'back_search'", ImageView.class);
    backSearchView = view;
    // The listener forwards each accepted click to onClick, which chooses the action by the view's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'onClick'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", TextView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clean, "field 'tv_clean' and method 'onClick'");
    target.tv_clean = Utils.castView(view, R.id.tv_clean, "field 'tv_clean'", TextView.class);
    cleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.search_word_editText = Utils.findRequiredViewAsType(source, R.id.search_word_editText, "field 'search_word_editText'", AutoCompleteTextView.class);
    target.lv_search = Utils.findRequiredViewAsType(source, R.id.lv_search, "field 'lv_search'", XListView.class);
    target.lv_history = Utils.findRequiredViewAsType(source, R.id.lv_history, "field 'lv_history'", ListView.class);
    target.ll_history = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'll_history'", LinearLayout.class);
    target.rl_search = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rl_search'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_search = null;
    target.search = null;
    target.tv_clean = null;
    target.search_word_editText = null;
    target.lv_search = null;
    target.lv_history = null;
    target.ll_history = null;
    target.rl_search = null;

    // Removing the listeners drops the views' references to the activity, which each anonymous
    // listener holds through target.
    backSearchView.setOnClickListener(null);
    backSearchView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    cleanView.setOnClickListener(null);
    cleanView = null;
  }
}
