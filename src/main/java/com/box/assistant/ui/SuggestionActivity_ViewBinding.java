/*
 * Connects SuggestionActivity to its layout. The constructor looks up the two RadioGroups and four
 * RadioButtons by id into the activity's fields and routes clicks on back and submit to clickView.
 * unbind clears those fields, detaches both listeners and throws if called a second time.
 */
package com.box.assistant.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.box.assistant.R;

public class SuggestionActivity_ViewBinding implements Unbinder {
    private SuggestionActivity target;

    /**
     * Click targets with no activity field, kept only so unbind can detach their listeners.
     */
    private View viewBack;
    private View viewSubmit;

    @UiThread
    public SuggestionActivity_ViewBinding(final SuggestionActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from source or the view has another type, naming
        // the field in the message.
        target.rg_row_1 = Utils.findRequiredViewAsType(source, R.id.rg_row_1, "field 'rg_row_1'", RadioGroup.class);
        target.rg_row_2 = Utils.findRequiredViewAsType(source, R.id.rg_row_2, "field 'rg_row_2'", RadioGroup.class);
        target.rb_suggestion = Utils.findRequiredViewAsType(source, R.id.rb_suggestion, "field 'rb_suggestion'", RadioButton.class);
        target.rb_mod_problem = Utils.findRequiredViewAsType(source, R.id.rb_mod_problem, "field 'rb_mod_problem'", RadioButton.class);
        target.rb_user_experience = Utils.findRequiredViewAsType(source, R.id.rb_user_experience, "field 'rb_user_experience'", RadioButton.class);
        target.rb_other_issues = Utils.findRequiredViewAsType(source, R.id.rb_other_issues, "field 'rb_other_issues'", RadioButton.class);

        view = Utils.findRequiredView(source, R.id.back, "method 'clickView'");
        viewBack = view;
        // Both listeners call the same clickView, which switches on the view id; the debouncing
        // base drops a rapid repeat click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSubmitSgt, "method 'clickView'");
        viewSubmit = view;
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
        SuggestionActivity target = this.target;
        // Nulling this.target next makes a second unbind throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rg_row_1 = null;
        target.rg_row_2 = null;
        target.rb_suggestion = null;
        target.rb_mod_problem = null;
        target.rb_user_experience = null;
        target.rb_other_issues = null;

        // The listeners captured target, so detaching them drops the views' hold on the activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
