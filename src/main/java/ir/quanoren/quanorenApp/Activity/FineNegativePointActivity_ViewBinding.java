/*
 * The constructor looks up iv_fine_negative_clear in the source view and stores it in
 * target.iv_clear. unbind clears that field and the target. A second unbind throws because the
 * target is already null.
 */
package ir.quanoren.quanorenApp.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.quanorenApp.R;

/**
 * Binds the fragment's clear icon; the fragment sets its click listener itself.
 */
public class FineNegativePointActivity_ViewBinding<T extends FineNegativePointActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FineNegativePointActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the layout lacks this id or the view is not an ImageView.
    target.iv_clear = Utils.findRequiredViewAsType(source, R.id.iv_fine_negative_clear, "field 'iv_clear'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_clear = null;

    this.target = null;
  }
}
