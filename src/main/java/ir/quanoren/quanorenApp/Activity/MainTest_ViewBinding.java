/*
 * Binds the eleven image views that MainTest uses, taking them out of an inflated layout and
 * putting them onto the target's fields, and later clears them. The constructor finds each view by
 * resource id inside the source view and casts it to ImageView. The results are written straight
 * into the target's fields. unbind sets every one of those fields back to null and then drops this
 * object's own reference to the target. A binding must be built before it is unbound, and it can
 * be unbound only once.
 */
package ir.quanoren.quanorenApp.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.quanorenApp.R;

public class MainTest_ViewBinding<T extends MainTest> implements Unbinder {
  protected T target;

  @UiThread
  public MainTest_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required. If the id is absent from the source, or the view is not an
    // ImageView, construction throws, and the quoted field name appears in the message.
    target.imgCash = Utils.findRequiredViewAsType(source, R.id.img_cach, "field 'imgCash'", ImageView.class);
    target.imgPayBills = Utils.findRequiredViewAsType(source, R.id.img_pay_bills, "field 'imgPayBills'", ImageView.class);
    target.imgBuy = Utils.findRequiredViewAsType(source, R.id.img_buy, "field 'imgBuy'", ImageView.class);
    target.imgWallet = Utils.findRequiredViewAsType(source, R.id.img_wallet, "field 'imgWallet'", ImageView.class);
    target.imgInternetCharge = Utils.findRequiredViewAsType(source, R.id.img_internet_charge, "field 'imgInternetCharge'", ImageView.class);
    target.imgOperationService = Utils.findRequiredViewAsType(source, R.id.img_operation_service, "field 'imgOperationService'", ImageView.class);
    target.fine = Utils.findRequiredViewAsType(source, R.id.img_fine, "field 'fine'", ImageView.class);
    target.imgSimCharge = Utils.findRequiredViewAsType(source, R.id.img_sim_charge, "field 'imgSimCharge'", ImageView.class);
    target.imgCharity = Utils.findRequiredViewAsType(source, R.id.img_charity, "field 'imgCharity'", ImageView.class);
    target.imgFastCharge = Utils.findRequiredViewAsType(source, R.id.cherge_fast, "field 'imgFastCharge'", ImageView.class);
    target.imgInsurance = Utils.findRequiredViewAsType(source, R.id.img_insurance, "field 'imgInsurance'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call throws rather than doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgCash = null;
    target.imgPayBills = null;
    target.imgBuy = null;
    target.imgWallet = null;
    target.imgInternetCharge = null;
    target.imgOperationService = null;
    target.fine = null;
    target.imgSimCharge = null;
    target.imgCharity = null;
    target.imgFastCharge = null;
    target.imgInsurance = null;

    // Clearing the target last makes the binding single-use, and it stops this object from holding
    // the view owner alive.
    this.target = null;
  }
}
