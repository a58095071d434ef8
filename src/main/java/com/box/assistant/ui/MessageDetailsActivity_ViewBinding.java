/*
 * ButterKnife binding for MessageDetailsActivity that fills rv_message_list from the layout and
 * routes back-button clicks to clickView. unbind clears both and throws if run twice.
 */
package com.box.assistant.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.box.assistant.R;

public class MessageDetailsActivity_ViewBinding implements Unbinder {
  private MessageDetailsActivity target;

  private View titleBackView;

  @UiThread
  public MessageDetailsActivity_ViewBinding(final MessageDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Throws if rv_message_list is missing from the layout or is not a RecyclerView.
    target.rv_message_list = Utils.findRequiredViewAsType(source, R.id.rv_message_list, "field 'rv_message_list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_title_back, "method 'clickView'");
    titleBackView = view;
    // DebouncingOnClickListener ignores rapid repeated taps on the back button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickView(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_message_list = null;

    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
