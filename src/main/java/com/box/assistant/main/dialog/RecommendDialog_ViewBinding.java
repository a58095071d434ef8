/*
 * Generated binding that fills RecommendDialog's three view fields from a source view by id and
 * clears them again on unbind. Each instance can be unbound only once.
 */
package com.box.assistant.main.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.box.assistant.R;

public class RecommendDialog_ViewBinding implements Unbinder {
    private RecommendDialog target;

    @UiThread
    public RecommendDialog_ViewBinding(RecommendDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given type. The field
        // name in the string is used in that error message.
        target.close_dialog = Utils.findRequiredViewAsType(source, R.id.close_dialog, "field 'close_dialog'", ImageView.class);
        target.tv_download = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tv_download'", TextView.class);
        target.game_details = Utils.findRequiredViewAsType(source, R.id.game_details, "field 'game_details'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any second unbind call hit the IllegalStateException
        // above.
        this.target = null;

        target.close_dialog = null;
        target.tv_download = null;
        target.game_details = null;
    }
}
