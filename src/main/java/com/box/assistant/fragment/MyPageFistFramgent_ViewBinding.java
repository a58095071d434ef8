/*
 * Binds the fragment's toolbar views and list to their layout ids and sends clicks from the three
 * toolbar views to its homepage method. The constructor looks up each required view in the given
 * root, casts it into the fragment's field and attaches a debouncing click listener. unbind later
 * clears those fields and listeners. The view references are kept here so the listeners can still
 * be detached after the fragment's fields are nulled.
 */
package com.box.assistant.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.box.assistant.R;
import com.box.assistant.view.XListView;

public class MyPageFistFramgent_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, and a null value marks the bindings as already released.
     */
    private MyPageFistFramgent target;//首页

    private View downloadView;//下载
    private View searchView;//关键词
    private View messageView;//Q 群

    @UiThread
    public MyPageFistFramgent_ViewBinding(final MyPageFistFramgent target, View source) {
        this.target = target;

        // findRequiredView fails when the id is missing from the layout; the description string
        // names the field and method for that error.
        View downloadRef = Utils.findRequiredView(source, R.id.toolbar_downLoad_imageView, "field 'toolbar_downLoad_imageView' and method 'homepage'");
        target.toolbar_downLoad_imageView = Utils.castView(downloadRef, R.id.toolbar_downLoad_imageView, "field 'toolbar_downLoad_imageView'", ImageView.class);
        downloadView = downloadRef;
        // The debouncing listener drops rapid repeated taps before they reach homepage.
        downloadRef.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.homepage(p0);
            }
        });

        View messageRef = Utils.findRequiredView(source, R.id.toolbar_message_imageView, "field 'toolbar_message_imageView' and method 'homepage'");
        target.toolbar_message_imageView = Utils.castView(messageRef, R.id.toolbar_message_imageView, "field 'toolbar_message_imageView'", ImageView.class);
        messageView = messageRef;
        messageRef.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.homepage(p0);
            }
        });

        View searchRef = Utils.findRequiredView(source, R.id.toolbar_word_editText,"field 'toolbar_word_editText' and method 'homepage'");
        target.toolbar_word_editText = Utils.castView(searchRef,R.id.toolbar_word_editText, "field 'toolbar_word_editText'", EditText.class);
        searchView = searchRef;
        searchRef.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.homepage(p0);
            }
        });


        // The list only needs a typed lookup and gets no click listener here.
        target.lv_main_homepage02 = Utils.findRequiredViewAsType(source,R.id.lv_main_homepage02, "field 'lv_main_homepage02'", XListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyPageFistFramgent target = this.target;
        // A second call to unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar_downLoad_imageView = null;
        target.toolbar_message_imageView = null;
        target.toolbar_word_editText = null;
        target.lv_main_homepage02 = null;

        // Listeners are removed through the stored views because the fragment's fields were
        // already nulled above.
        downloadView.setOnClickListener(null);
        downloadView = null;
        messageView.setOnClickListener(null);
        messageView = null;
        searchView.setOnClickListener(null);
        searchView = null;
    }
}
