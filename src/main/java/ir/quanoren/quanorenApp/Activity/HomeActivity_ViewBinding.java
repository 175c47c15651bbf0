/*
 * Wires HomeActivity's twenty view fields to the views inside a given root in the ButterKnife
 * binding style. The constructor looks each id up in source and assigns the result to the matching
 * field on target. Nineteen fields are RelativeLayouts and toolbarTxtTittle is a DPTextView.
 * unbind nulls every one of those fields and drops the target reference, so the binding can be
 * released only once.
 */
package ir.quanoren.quanorenApp.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;

public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind uses null to detect a second call.
   */
  protected T target;

  @UiThread
  public HomeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has another type,
    // and the quoted field name appears in that error message.
    target.PayBills = Utils.findRequiredViewAsType(source, R.id.pay_bill, "field 'PayBills'", RelativeLayout.class);
    target.fastCharge = Utils.findRequiredViewAsType(source, R.id.fast_charge, "field 'fastCharge'", RelativeLayout.class);
    target.chargeSim = Utils.findRequiredViewAsType(source, R.id.charge_sim, "field 'chargeSim'", RelativeLayout.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", RelativeLayout.class);
    target.buy = Utils.findRequiredViewAsType(source, R.id.buy, "field 'buy'", RelativeLayout.class);
    target.wallet = Utils.findRequiredViewAsType(source, R.id.wallet, "field 'wallet'", RelativeLayout.class);
    target.charity = Utils.findRequiredViewAsType(source, R.id.charity, "field 'charity'", RelativeLayout.class);
    target.chargeNet = Utils.findRequiredViewAsType(source, R.id.charge_net, "field 'chargeNet'", RelativeLayout.class);
    target.operator = Utils.findRequiredViewAsType(source, R.id.operator, "field 'operator'", RelativeLayout.class);
    target.fine = Utils.findRequiredViewAsType(source, R.id.fine, "field 'fine'", RelativeLayout.class);
    target.announsment = Utils.findRequiredViewAsType(source, R.id.announsment, "field 'announsment'", RelativeLayout.class);
    target.question = Utils.findRequiredViewAsType(source, R.id.question, "field 'question'", RelativeLayout.class);
    target.aboutUs = Utils.findRequiredViewAsType(source, R.id.about_us, "field 'aboutUs'", RelativeLayout.class);
    target.cardManage = Utils.findRequiredViewAsType(source, R.id.card_manage, "field 'cardManage'", RelativeLayout.class);
    target.setting = Utils.findRequiredViewAsType(source, R.id.setting, "field 'setting'", RelativeLayout.class);
    target.userProfile = Utils.findRequiredViewAsType(source, R.id.user_profile, "field 'userProfile'", RelativeLayout.class);
    target.toolbarTxtTittle = Utils.findRequiredViewAsType(source, R.id.toolbar_txt_tittle, "field 'toolbarTxtTittle'", DPTextView.class);
    target.transaction = Utils.findRequiredViewAsType(source, R.id.transaction, "field 'transaction'", RelativeLayout.class);
    target.ticketing = Utils.findRequiredViewAsType(source, R.id.ticketing, "field 'ticketing'", RelativeLayout.class);
    // Lookups run in field order, so a missing view stops binding partway and leaves later fields
    // unassigned.
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of silently nulling fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.PayBills = null;
    target.fastCharge = null;
    target.chargeSim = null;
    target.price = null;
    target.buy = null;
    target.wallet = null;
    target.charity = null;
    target.chargeNet = null;
    target.operator = null;
    target.fine = null;
    target.announsment = null;
    target.question = null;
    target.aboutUs = null;
    target.cardManage = null;
    target.setting = null;
    target.userProfile = null;
    target.toolbarTxtTittle = null;
    target.transaction = null;
    target.ticketing = null;
    target.main = null;

    // Clearing the reference last lets the null check above guard against repeated calls.
    this.target = null;
  }
}
