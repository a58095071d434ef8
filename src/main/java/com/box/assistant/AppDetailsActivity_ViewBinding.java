/*
 * Wires AppDetailsActivity's fields to views in its inflated layout and routes clicks to its
 * detail method. The constructor looks up each required view by id, casts it to the field's type
 * and stores it on the target. The download button and the back image both get a debouncing click
 * listener that calls target.detail with the clicked view. The binding keeps its own references to
 * those two views so unbind can detach their listeners after nulling the target fields, and unbind
 * may run only once.
 */
package com.box.assistant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.box.assistant.view.ProgressButton;

public class AppDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind sees null and throws.
   */
  private AppDetailsActivity target;

  /**
   * Kept only so unbind can remove the listener installed in the constructor.
   */
  private View btnDownloadView;

  private View imgBackView;

  @UiThread
  public AppDetailsActivity_ViewBinding(final AppDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_app_details_title, "field 'tv_title'", TextView.class);
    target.tv_subTitle = Utils.findRequiredViewAsType(source, R.id.tv_app_details_subTitle, "field 'tv_subTitle'", TextView.class);
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_app_details_description, "field 'tv_description'", TextView.class);
    // The download button is both a field and a click source, so it is found once as a plain View,
    // then cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.btn_download, "field 'btn_download' and method 'detail'");
    target.btn_download = Utils.castView(view, R.id.btn_download, "field 'btn_download'", ProgressButton.class);
    btnDownloadView = view;
    // This uses the same handler as the back image, and detail receives the clicked view, so it
    // must tell the two apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.detail(v);
      }
    });
    target.btn_downloadagain = Utils.findRequiredViewAsType(source, R.id.btn_downloadagain, "field 'btn_downloadagain'", Button.class);
    target.btn_stop = Utils.findRequiredViewAsType(source, R.id.btn_download_stop, "field 'btn_stop'", Button.class);
    target.btn_open = Utils.findRequiredViewAsType(source, R.id.btn_open, "field 'btn_open'", Button.class);
    target.btn_install = Utils.findRequiredViewAsType(source, R.id.btn_install, "field 'btn_install'", Button.class);
    target.img_logo = Utils.findRequiredViewAsType(source, R.id.img_app_details, "field 'img_logo'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'mProgressBar'", ProgressBar.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
    target.txtProgress = Utils.findRequiredViewAsType(source, R.id.txt_progress, "field 'txtProgress'", TextView.class);
    // The back image has no field on the target; only its click is bound.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'detail'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.detail(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppDetailsActivity target = this.target;
    // Clearing target before the fields makes a repeated call fail here instead of running the
    // nulling twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_subTitle = null;
    target.tv_description = null;
    target.btn_download = null;
    target.btn_downloadagain = null;
    target.btn_stop = null;
    target.btn_open = null;
    target.btn_install = null;
    target.img_logo = null;
    target.mProgressBar = null;
    target.llProgress = null;
    target.txtProgress = null;

    // The anonymous listeners capture target, so removing them stops detail from being called
    // after unbind.
    btnDownloadView.setOnClickListener(null);
    btnDownloadView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
