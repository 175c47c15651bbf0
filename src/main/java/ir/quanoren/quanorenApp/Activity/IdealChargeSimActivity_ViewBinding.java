/*
 * Binds IdealChargeSimActivity's price text, seekbar and pay ripple to views in source by id.
 * unbind nulls those three fields and the target, and it may run only once.
 */
package ir.quanoren.quanorenApp.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.quanorenApp.ui.seekbar.MyView;

public class IdealChargeSimActivity_ViewBinding<T extends IdealChargeSimActivity> implements Unbinder {
  protected T target;

  @UiThread
  public IdealChargeSimActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view type differs, naming the field in the
    // message.
    target.txtPrice = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'txtPrice'", DPTextView.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", MyView.class);
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.charge_sim_btn_pay, "field 'btnPay'", RippleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws because the constructor-set target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtPrice = null;
    target.seekbar = null;
    target.btnPay = null;

    this.target = null;
  }
}
