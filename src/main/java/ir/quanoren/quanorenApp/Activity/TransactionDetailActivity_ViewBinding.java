/*
 * Connects the detail screen's seven text-view fields to a view hierarchy, and disconnects them
 * again. The constructor resolves each field by id from source. The generated unbind nulls the
 * same fields and then the stored target, so the object can be used for only one bind–unbind
 * cycle.
 */
package ir.quanoren.quanorenApp.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;

public class TransactionDetailActivity_ViewBinding<T extends TransactionDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TransactionDetailActivity_ViewBinding(T target, View source) {
    // The target is kept so that unbind can later clear the fields of the same activity instance.
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field text names the field in that error.
    target.txtTypeOfTransaction = Utils.findRequiredViewAsType(source, R.id.detail_txt_type_of_transaction, "field 'txtTypeOfTransaction'", DPTextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.detail_status, "field 'status'", DPTextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.detail_txt_date, "field 'txtDate'", DPTextView.class);
    target.txtPrice = Utils.findRequiredViewAsType(source, R.id.detail_txt_price, "field 'txtPrice'", DPTextView.class);
    target.txtMobile = Utils.findRequiredViewAsType(source, R.id.detail_txt_mobile, "field 'txtMobile'", DPTextView.class);
    target.txtCard = Utils.findRequiredViewAsType(source, R.id.detail_txt_card, "field 'txtCard'", DPTextView.class);
    target.txtRefrenceNumber = Utils.findRequiredViewAsType(source, R.id.detail_txt_refrence_number, "field 'txtRefrenceNumber'", DPTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtTypeOfTransaction = null;
    target.status = null;
    target.txtDate = null;
    target.txtPrice = null;
    target.txtMobile = null;
    target.txtCard = null;
    target.txtRefrenceNumber = null;

    // Dropping the reference lets the activity be collected and arms the guard above against a
    // repeated unbind.
    this.target = null;
  }
}
