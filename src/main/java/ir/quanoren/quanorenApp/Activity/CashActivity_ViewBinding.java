/*
 * Binds the cash screen's views into a CashActivity and releases them again. The constructor finds
 * each view under source by id and stores it in the matching field of target. unbind sets those
 * same fields to null and then drops target. The two calls pair one to one: a second unbind finds
 * target already null and throws.
 */
package ir.quanoren.quanorenApp.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;

/**
 * The type parameter lets this binding also serve subclasses of CashActivity, because every field
 * is reached through T.
 */
public class CashActivity_ViewBinding<T extends CashActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here as its sign that the bindings
   * were already cleared.
   */
  protected T target;

  /**
   * Must run on the UI thread. Each lookup throws IllegalStateException, naming the field from its
   * description string, if source has no view with that id or the view is not of the given class.
   * A layout that drops or retypes a view therefore fails here, not later as a null field.
   */
  @UiThread
  public CashActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rippleWalletRefresh = Utils.findRequiredViewAsType(source, R.id.cash_ripple_wallet_refresh, "field 'rippleWalletRefresh'", RippleView.class);
    target.rippleWalletCoin = Utils.findRequiredViewAsType(source, R.id.cash_ripple_wallet_coin, "field 'rippleWalletCoin'", RippleView.class);
    target.rippleSimRefresh = Utils.findRequiredViewAsType(source, R.id.cash_ripple_sim_refresh, "field 'rippleSimRefresh'", RippleView.class);
    target.rippleSimCoin = Utils.findRequiredViewAsType(source, R.id.cash_ripple_sim_coin, "field 'rippleSimCoin'", RippleView.class);
    target.rippleCustomerScoreRefresh = Utils.findRequiredViewAsType(source, R.id.cash_ripple_customer_score_refresh, "field 'rippleCustomerScoreRefresh'", RippleView.class);
    target.txtWallet = Utils.findRequiredViewAsType(source, R.id.cash_txt_wallet, "field 'txtWallet'", DPTextView.class);
    target.txtSimCard = Utils.findRequiredViewAsType(source, R.id.cash_txt_sim_card, "field 'txtSimCard'", DPTextView.class);
    target.txtCustomerScore = Utils.findRequiredViewAsType(source, R.id.cash_txt_customer_score, "field 'txtCustomerScore'", DPTextView.class);
    // The three loading indicators and the three layouts below follow the same wallet, SIM card
    // and club grouping as the ids above.
    target.busyWallet = Utils.findRequiredViewAsType(source, R.id.avloadingIndicatorView_cash_wallet, "field 'busyWallet'", AVLoadingIndicatorView.class);
    target.busySimCredit = Utils.findRequiredViewAsType(source, R.id.avloadingIndicatorView_sim_credit, "field 'busySimCredit'", AVLoadingIndicatorView.class);
    target.busyQuanorenClub = Utils.findRequiredViewAsType(source, R.id.avloadingIndicatorView_quanoren_club, "field 'busyQuanorenClub'", AVLoadingIndicatorView.class);
    target.layCashWallet = Utils.findRequiredViewAsType(source, R.id.layout_cash_wallet, "field 'layCashWallet'", LinearLayout.class);
    target.layCashSimCard = Utils.findRequiredViewAsType(source, R.id.layout_cash_sim_card, "field 'layCashSimCard'", LinearLayout.class);
    target.layQuanorenClub = Utils.findRequiredViewAsType(source, R.id.layout_cash_quanoren_club, "field 'layQuanorenClub'", LinearLayout.class);
    target.sv_cash = Utils.findRequiredViewAsType(source, R.id.sv_cash, "field 'sv_cash'", ScrollView.class);
    target.avl_cash = Utils.findRequiredViewAsType(source, R.id.avl_cash, "field 'avl_cash'", AVLoadingIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears the activity's view references field for field, mirroring the constructor. A field
    // added there but not here keeps its view reachable.
    target.rippleWalletRefresh = null;
    target.rippleWalletCoin = null;
    target.rippleSimRefresh = null;
    target.rippleSimCoin = null;
    target.rippleCustomerScoreRefresh = null;
    target.txtWallet = null;
    target.txtSimCard = null;
    target.txtCustomerScore = null;
    target.busyWallet = null;
    target.busySimCredit = null;
    target.busyQuanorenClub = null;
    target.layCashWallet = null;
    target.layCashSimCard = null;
    target.layQuanorenClub = null;
    target.sv_cash = null;
    target.avl_cash = null;

    // Cleared last, so the guard above trips on any later call.
    this.target = null;
  }
}
