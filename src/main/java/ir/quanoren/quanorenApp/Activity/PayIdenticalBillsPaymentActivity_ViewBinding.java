/*
 * Binds the two RippleView fields of PayIdenticalBillsPaymentActivity to views in its layout and
 * clears them again on unbind. The constructor looks up each id under the given source view.
 * findRequiredViewAsType throws if an id is absent or the view is not a RippleView, so binding
 * fails when the binding is created rather than later.
 */
package ir.quanoren.quanorenApp.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;

public class PayIdenticalBillsPaymentActivity_ViewBinding<T extends PayIdenticalBillsPaymentActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PayIdenticalBillsPaymentActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rippleAddingNewBills = Utils.findRequiredViewAsType(source, R.id.pay_mci_bills_rippleView_adding_new_bills, "field 'rippleAddingNewBills'", RippleView.class);
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.pay_mci_bills_btn_pay, "field 'btnPay'", RippleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rippleAddingNewBills = null;
    target.btnPay = null;

    this.target = null;
  }
}
