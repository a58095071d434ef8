/*
 * Looks up the views of a game-launch screen in an inflated layout and stores each one in a field
 * of RunGameActivity, then later clears those fields again. The constructor does all the binding
 * in one pass over the given root view, and unbind() undoes it by setting every field to null. The
 * two steps must run in that order, and unbind() may run only once per binding. A second call
 * throws instead of doing nothing. No click listeners are installed here, so the activity wires up
 * its own behaviour for these views.
 */
package com.box.assistant.view.activities;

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

/**
 * Has to be built with the same activity whose layout contains the view passed in, since every id
 * is looked up below that root.
 */
public class RunGameActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind() runs. A null value means the bindings are already
     * cleared, and unbind() tests that.
     */
    private RunGameActivity activity;

    /**
     * Each lookup finds the id under the root view and casts it to the field's type. A missing id
     * or a wrong type throws IllegalStateException, using the quoted text to name the field.
     * Construction stops at the first failure, and fields assigned before it stay set on the
     * activity.
     */
    @UiThread
    public RunGameActivity_ViewBinding(RunGameActivity activity, View view) {
        this.activity = activity;
        this.activity.mIvGameIcon = Utils.findRequiredViewAsType(view, R.id.iv_game_icon, "field 'mIvGameIcon'", ImageView.class);
        this.activity.mBtnDownloadPlugin = Utils.findRequiredViewAsType(view, R.id.plugin_download_button, "field 'mBtnDownloadPlugin'", Button.class);
        this.activity.mPluginTitle = Utils.findRequiredViewAsType(view, R.id.tv_plugin_title, "field 'mPluginTitle'", TextView.class);
        this.activity.mPluginDesc = Utils.findRequiredViewAsType(view, R.id.plugin_info, "field 'mPluginDesc'", TextView.class);
        this.activity.mPluginDetail = Utils.findRequiredViewAsType(view, R.id.ll_plugin_detail, "field 'mPluginDetail'", LinearLayout.class);
        this.activity.mBtnLaunchGame = Utils.findRequiredViewAsType(view, R.id.title_game_launcher_button, "field 'mBtnLaunchGame'", TextView.class);
        this.activity.mGameName = Utils.findRequiredViewAsType(view, R.id.title_game_name, "field 'mGameName'", TextView.class);
        this.activity.mPluginSelecter = Utils.findRequiredViewAsType(view, R.id.rv_plugin_selector, "field 'mPluginSelecter'", RecyclerView.class);
        this.activity.mPluginDetailBar = Utils.findRequiredViewAsType(view, R.id.ll_plugin_detail_bar, "field 'mPluginDetailBar'", LinearLayout.class);
        this.activity.mBtnBack = Utils.findRequiredViewAsType(view, R.id.left_arrow, "field 'mBtnBack'", ImageView.class);
        this.activity.tv_plugin_author = Utils.findRequiredViewAsType(view, R.id.tv_plugin_author, "field 'tv_plugin_author'", TextView.class);
        this.activity.gdt_banner = Utils.findRequiredViewAsType(view, R.id.gdt_banner, "field 'gdt_banner'", FrameLayout.class);
        this.activity.mod_hint = Utils.findRequiredViewAsType(view, R.id.mod_hint, "field 'mod_hint'", TextView.class);
        this.activity.tv_reward = Utils.findRequiredViewAsType(view, R.id.tv_reward, "field 'tv_reward'", TextView.class);
        this.activity.tv_comment = Utils.findRequiredViewAsType(view, R.id.tv_comment, "field 'tv_comment'", TextView.class);
        this.activity.tv_related = Utils.findRequiredViewAsType(view, R.id.tv_related, "field 'tv_related'", TextView.class);
        // The three dividers are fetched as plain View with no cast, so they may be any widget
        // type in the layout.
        this.activity.divider_comment = Utils.findRequiredView(view, R.id.divider_comment, "field 'divider_comment'");
        this.activity.divider_reward = Utils.findRequiredView(view, R.id.divider_reward, "field 'divider_reward'");
        this.activity.divider_related = Utils.findRequiredView(view, R.id.divider_related, "field 'divider_related'");
        this.activity.ll_comment = Utils.findRequiredViewAsType(view, R.id.ll_comment, "field 'll_comment'", LinearLayout.class);
        this.activity.ll_reward = Utils.findRequiredViewAsType(view, R.id.ll_reward, "field 'll_reward'", LinearLayout.class);
        this.activity.ll_related = Utils.findRequiredViewAsType(view, R.id.ll_related, "field 'll_related'", LinearLayout.class);
        this.activity.layout_mod = Utils.findRequiredViewAsType(view, R.id.layout_mod, "field 'layout_mod'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the member can be nulled first while the fields are still reachable
        // through the copy.
        RunGameActivity activity = this.activity;
        if (activity == null) {
            // Guards against a double unbind. After the first call the member is null, so a second
            // call lands here.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling the member before the fields marks the binding as cleared even though the
            // field resets follow.
            this.activity = null;
            // Each field assigned in the constructor is reset here, so the activity no longer
            // holds its views. A new binding must be added in both places.
            activity.mIvGameIcon = null;
            activity.mBtnDownloadPlugin = null;
            activity.mPluginTitle = null;
            activity.mPluginDesc = null;
            activity.mPluginDetail = null;
            activity.mBtnLaunchGame = null;
            activity.mGameName = null;
            activity.mPluginSelecter = null;
            activity.mPluginDetailBar = null;
            activity.mBtnBack = null;
            activity.tv_plugin_author = null;
            activity.gdt_banner = null;
            activity.mod_hint = null;
            activity.tv_reward = null;
            activity.tv_comment = null;
            activity.tv_related = null;
            activity.divider_comment = null;
            activity.divider_reward = null;
            activity.divider_related = null;
            activity.ll_comment = null;
            activity.ll_reward = null;
            activity.ll_related = null;
            activity.layout_mod = null;
        }
    }
}
