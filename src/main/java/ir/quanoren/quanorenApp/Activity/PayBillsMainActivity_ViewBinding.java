/*
 * Fills PayBillsMainActivity's six bound view fields from a source view and clears them again in
 * unbind. Utils.findRequiredViewAsType fails when an id is missing or has the wrong type, and its
 * message names the field.
 */
package ir.quanoren.quanorenApp.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;

public class PayBillsMainActivity_ViewBinding<T extends PayBillsMainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PayBillsMainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup casts to the declared field type, so a layout change of view class surfaces
    // here.
    target.rippleId = Utils.findRequiredViewAsType(source, R.id.pay_bills_ripple_pay_bills, "field 'rippleId'", RippleView.class);
    target.rippleMci = Utils.findRequiredViewAsType(source, R.id.pay_bills_ripple_mci, "field 'rippleMci'", RippleView.class);
    target.txtBillsWithId = Utils.findRequiredViewAsType(source, R.id.pay_bills_txt_bills_with_id, "field 'txtBillsWithId'", DPTextView.class);
    target.txtMci = Utils.findRequiredViewAsType(source, R.id.pay_bills_txt_mci, "field 'txtMci'", DPTextView.class);
    target.ll_mci = Utils.findRequiredViewAsType(source, R.id.ly_mci_fragments, "field 'll_mci'", LinearLayout.class);
    target.ll_scanner = Utils.findRequiredViewAsType(source, R.id.ly_scanner_fragments, "field 'll_scanner'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works once; it clears target at the end, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rippleId = null;
    target.rippleMci = null;
    target.txtBillsWithId = null;
    target.txtMci = null;
    target.ll_mci = null;
    target.ll_scanner = null;

    this.target = null;
  }
}
