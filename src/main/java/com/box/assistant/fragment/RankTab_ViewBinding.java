/*
 * Binds the views of a RankTab layout into the fragment's fields when constructed with a root
 * view, and sets those fields back to null on unbind. Each lookup goes through Butter Knife's
 * Utils, which throws if the id is absent from the layout or, for the typed lookups, if the view
 * has another type. The binding keeps the target until the first unbind; a second unbind throws.
 */
package com.box.assistant.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.box.assistant.R;

public class RankTab_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields were filled, so unbind can clear the same fields; null means
   * the bindings are already cleared.
   */
  private RankTab target;

  @UiThread
  public RankTab_ViewBinding(RankTab target, View source) {
    this.target = target;

    // The quoted description only names the field in the error raised when the view cannot be
    // found.
    target.jingxuanTextView = Utils.findRequiredViewAsType(source, R.id.network_jingxuan_textView, "field 'jingxuanTextView'", TextView.class);
    target.paihangTextView = Utils.findRequiredViewAsType(source, R.id.network_paihang_textView, "field 'paihangTextView'", TextView.class);
    target.zuixinTextView = Utils.findRequiredViewAsType(source, R.id.network_zuixin_textView, "field 'zuixinTextView'", TextView.class);
    target.fenleiTextView = Utils.findRequiredViewAsType(source, R.id.network_fenlei_textView, "field 'fenleiTextView'", TextView.class);
    // These four fields are plain View, so findRequiredView is used and no type check applies.
    target.jinguanVew = Utils.findRequiredView(source, R.id.network_jingxuan_view, "field 'jinguanVew'");
    target.paihangVew = Utils.findRequiredView(source, R.id.network_paihang_view, "field 'paihangVew'");
    target.zuixinVew = Utils.findRequiredView(source, R.id.network_zuixin_view, "field 'zuixinVew'");
    target.fenleiVew = Utils.findRequiredView(source, R.id.network_fenlei_view, "field 'fenleiVew'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.network_show_viewPager, "field 'viewPager'", ViewPager.class);
    target.toolbar_downLoad_imageView = Utils.findRequiredViewAsType(source, R.id.toolbar_downLoad_imageView, "field 'toolbar_downLoad_imageView'", ImageView.class);
    target.toolbar_message_imageView = Utils.findRequiredViewAsType(source, R.id.toolbar_message_imageView, "field 'toolbar_message_imageView'", ImageView.class);
    target.toolbar_word_editText = Utils.findRequiredViewAsType(source, R.id.toolbar_word_editText, "field 'toolbar_word_editText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankTab target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later unbind hits the check above and throws.
    this.target = null;

    target.jingxuanTextView = null;
    target.paihangTextView = null;
    target.zuixinTextView = null;
    target.fenleiTextView = null;
    target.jinguanVew = null;
    target.paihangVew = null;
    target.zuixinVew = null;
    target.fenleiVew = null;
    target.viewPager = null;
    target.toolbar_downLoad_imageView = null;
    target.toolbar_message_imageView = null;
    target.toolbar_word_editText = null;
  }
}
