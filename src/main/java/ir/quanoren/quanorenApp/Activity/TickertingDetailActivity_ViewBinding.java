/*
 * Assigns TickertingDetailActivity's title, body and date views from a source view by id, and
 * clears them on unbind. findRequiredViewAsType fails when an id is missing or names another view
 * type. unbind nulls the three fields and then target, so calling it twice throws
 * IllegalStateException.
 */
package ir.quanoren.quanorenApp.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.DpJustifyTextView;

public class TickertingDetailActivity_ViewBinding <T extends TickertingDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TickertingDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Title and body are bound as DpJustifyTextView and the date as DPTextView, matching the field
    // types in the activity.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.detail_txt_title, "field 'txtTitle'", DpJustifyTextView.class);
    target.txtBody = Utils.findRequiredViewAsType(source, R.id.detail_txt_body, "field 'txtBody'", DpJustifyTextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.detail_txt_date, "field 'txtDate'", DPTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtTitle = null;
    target.txtBody = null;
    target.txtDate = null;

    this.target = null;
  }
}
