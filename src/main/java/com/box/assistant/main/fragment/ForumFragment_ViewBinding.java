/*
 * Generated binding that fills ForumFragment's toolbar icon, search field and WebView from a
 * source view, and clears them on unbind.
 */
package com.box.assistant.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.box.assistant.R;

public class ForumFragment_ViewBinding implements Unbinder {
    private ForumFragment target;

    @UiThread
    public ForumFragment_ViewBinding(ForumFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type. The quoted field
        // name appears in that message.
        target.toolbar_downLoad_imageView = Utils.findRequiredViewAsType(source, R.id.toolbar_downLoad_imageView, "field 'toolbar_downLoad_imageView'", ImageView.class);
        target.toolbar_word_editText = Utils.findRequiredViewAsType(source, R.id.toolbar_word_editText, "field 'toolbar_word_editText'", EditText.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForumFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before nulling the fields makes a second unbind throw instead of
        // running again.
        this.target = null;

        target.toolbar_downLoad_imageView = null;
        target.toolbar_word_editText = null;
        target.webView = null;
    }
}
