/*
 * Connects RanklistFragment's annotated fields to views in its inflated layout and routes clicks
 * on the message icon, search field and download icon to the fragment's homepage method.
 * ButterKnife.bind creates one instance per bind: the constructor does every lookup and listener
 * setup, and unbind undoes it. Each listener is a DebouncingOnClickListener, which suppresses
 * rapid repeat clicks.
 */
package com.box.assistant.view.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.box.assistant.R;

public class RanklistFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null target marks the bindings as already cleared.
     */
    private RanklistFragment target;
    /**
     * Views that received listeners are kept so unbind can detach them. downLoadView has no
     * matching fragment field, only the click binding.
     */
    private View messageView;
    private View wordView;
    private View downLoadView;

    @UiThread
    public RanklistFragment_ViewBinding(final RanklistFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException naming the quoted field when the id is
        // absent from source, so every id here must exist in the layout.
        target.ranklistAllView = Utils.findRequiredView(source, R.id.ranklist_all_view, "field 'ranklistAllView'");
        target.ranklistModView = Utils.findRequiredView(source, R.id.ranklist_mod_view, "field 'ranklistModView'");
        target.ranklistNewView = Utils.findRequiredView(source, R.id.ranklist_new_view, "field 'ranklistNewView'");
        target.ranklistHotView = Utils.findRequiredView(source, R.id.ranklist_hot_view, "field 'ranklistHotView'");
        // The AsType variants also cast the view and throw IllegalStateException if it has a
        // different class.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.ranklist_show_viewPager, "field 'viewPager'", ViewPager.class);
        // Looked up once as a plain View, then cast for the field, and the same view is reused for
        // the click listener.
        view = Utils.findRequiredView(source, R.id.toolbar_message_imageView, "field 'toolbar_message_imageView' and method 'homepage'");
        target.toolbar_message_imageView = Utils.castView(view, R.id.toolbar_message_imageView, "field 'toolbar_message_imageView'", ImageView.class);
        messageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.homepage(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbar_word_editText, "field 'toolbar_word_editText' and method 'homepage'");
        target.toolbar_word_editText = Utils.castView(view, R.id.toolbar_word_editText, "field 'toolbar_word_editText'", EditText.class);
        wordView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0) {
            target.homepage(p0);
          }
        });
        target.ranklistAllTextView = Utils.findRequiredViewAsType(source, R.id.ranklist_all_textView, "field 'ranklistAllTextView'", TextView.class);
        target.ranklistModTextView = Utils.findRequiredViewAsType(source, R.id.ranklist_mod_textView, "field 'ranklistModTextView'", TextView.class);
        target.ranklistNewTextView = Utils.findRequiredViewAsType(source, R.id.ranklist_new_textView, "field 'ranklistNewTextView'", TextView.class);
        target.ranklistHotTextView = Utils.findRequiredViewAsType(source, R.id.ranklist_hot_textView, "field 'ranklistHotTextView'", TextView.class);
        target.title_badge_dot = Utils.findRequiredViewAsType(source, R.id.title_badge_dot, "field 'title_badge_dot'", ImageView.class);
        // Only a click target: the fragment has no field for this icon.
        view = Utils.findRequiredView(source, R.id.toolbar_downLoad_imageView, "method 'homepage'");
        downLoadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.homepage(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Copying target and nulling it first makes a second unbind fail at once with the
        // exception below instead of clearing everything again.
        RanklistFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every injected field so the fragment keeps no references to views after unbind.
        target.ranklistAllView = null;
        target.ranklistModView = null;
        target.ranklistNewView = null;
        target.ranklistHotView = null;
        target.viewPager = null;
        target.toolbar_message_imageView = null;
        target.toolbar_word_editText = null;
        target.ranklistAllTextView = null;
        target.ranklistModTextView = null;
        target.ranklistNewTextView = null;
        target.ranklistHotTextView = null;
        target.title_badge_dot = null;

        // Clearing the listener on these views also removes any listener the fragment set on them
        // later, such as its own onClick on the message icon and search field.
        messageView.setOnClickListener(null);
        messageView = null;
        wordView.setOnClickListener(null);
        wordView = null;
        downLoadView.setOnClickListener(null);
        downLoadView = null;
    }
}
