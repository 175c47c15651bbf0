/*
 * Connects WalletActivity's thirteen view fields, namely ripple rows, text views, a price input,
 * two pay views, a bank list and a mobile input controller, to views found by id under a root
 * view. Each lookup goes through findRequiredViewAsType, which fails with an error naming the
 * quoted field if the id is missing or the view is not of the requested class. unbind nulls every
 * field and then the target, so a second call throws IllegalStateException.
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
import ir.quanoren.quanorenApp.ui.DpButton;
import ir.quanoren.quanorenApp.ui.DpEditTextPriceLayout;
import ir.quanoren.quanorenApp.ui.MobileInputControllerView;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;

import it.sephiroth.android.library.widget.HListView;

public class WalletActivity_ViewBinding<T extends WalletActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WalletActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rippleWalletCharge = Utils.findRequiredViewAsType(source, R.id.wallet_ripple_charge, "field 'rippleWalletCharge'", RippleView.class);
    target.rippleDeposit = Utils.findRequiredViewAsType(source, R.id.wallet_ripple_deposit, "field 'rippleDeposit'", RippleView.class);
    target.rippleCashout = Utils.findRequiredViewAsType(source, R.id.wallet_ripple_cashout, "field 'rippleCashout'", RippleView.class);
    target.txtWalletCharge = Utils.findRequiredViewAsType(source, R.id.wallet_txt_charge, "field 'txtWalletCharge'", DPTextView.class);
    target.txtDeposit = Utils.findRequiredViewAsType(source, R.id.wallet_txt_deposit, "field 'txtDeposit'", DPTextView.class);
    target.txtEditText = Utils.findRequiredViewAsType(source, R.id.wallet_txt_editText, "field 'txtEditText'", DPTextView.class);
    target.editPrice = Utils.findRequiredViewAsType(source, R.id.wallet_price, "field 'editPrice'", DpEditTextPriceLayout.class);
    // btnPay is bound to a RippleView while btnPayButton below is a separate DpButton, so the two
    // names refer to different views.
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.wallet_btn_pay, "field 'btnPay'", RippleView.class);
    target.txtCashout = Utils.findRequiredViewAsType(source, R.id.wallet_txt_cashout, "field 'txtCashout'", DPTextView.class);
    // layWidth is looked up by lay_width_parent, an id that does not follow the wallet_ prefix
    // used by most of the others.
    target.layWidth = Utils.findRequiredViewAsType(source, R.id.lay_width_parent, "field 'layWidth'", LinearLayout.class);
    target.btnPayButton = Utils.findRequiredViewAsType(source, R.id.wallet_btn_pay_button, "field 'btnPayButton'", DpButton.class);
    // The bank list is an HListView from the sephiroth library, and the activity's field must
    // accept that type.
    target.hListViewBanks = Utils.findRequiredViewAsType(source, R.id.lst_banks_wallet_cashout, "field 'hListViewBanks'", HListView.class);
    // The mobile input controller is bound the same way as the plain views, by its
    // wallet_mobile_controller id.
    target.mobilecontroller = Utils.findRequiredViewAsType(source, R.id.wallet_mobile_controller, "field 'mobilecontroller'", MobileInputControllerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Same guard as the other bindings: a cleared target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rippleWalletCharge = null;
    target.rippleDeposit = null;
    target.rippleCashout = null;
    target.txtWalletCharge = null;
    target.txtDeposit = null;
    target.txtEditText = null;
    target.editPrice = null;
    target.btnPay = null;
    target.txtCashout = null;
    target.layWidth = null;
    target.btnPayButton = null;
    target.hListViewBanks = null;
    target.mobilecontroller = null;

    // Nulling the target last releases the activity and arms the guard above.
    this.target = null;
  }
}
