/*
 * Connects thirteen view fields of PaymentMethodActivity to views in the layout and releases them
 * on unbind. The fields cover the header image and texts, the bank card, wallet and club-points
 * rows, their price texts and three loading indicators. The constructor must run after the
 * activity's layout exists, since every lookup is required. unbind nulls each field and then
 * target, so a second call is rejected.
 */
package ir.quanoren.quanorenApp.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.DPTextViewNumber;

public class PaymentMethodActivity_ViewBinding<T extends PaymentMethodActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PaymentMethodActivity_ViewBinding(T target, View source) {
    // Keeps the activity so unbind can reach the same fields later.
    this.target = target;

    // Each lookup casts to the named class. The quoted field name is used only in the exception
    // message when an id is missing or the type differs.
    target.imgHeaderImage = Utils.findRequiredViewAsType(source, R.id.img_payment_method_header_image, "field 'imgHeaderImage'", CircleImageView.class);
    target.relBankCard = Utils.findRequiredViewAsType(source, R.id.payment_method_rel_bank_card, "field 'relBankCard'", RelativeLayout.class);
    target.relWallet = Utils.findRequiredViewAsType(source, R.id.payment_method_rel_wallet, "field 'relWallet'", RelativeLayout.class);
    target.relClubPoints = Utils.findRequiredViewAsType(source, R.id.payment_method_rel_score, "field 'relClubPoints'", RelativeLayout.class);
    target.txtHeaderOne = Utils.findRequiredViewAsType(source, R.id.txt_payment_method_header1, "field 'txtHeaderOne'", DPTextView.class);
    target.txtHeaderTwo = Utils.findRequiredViewAsType(source, R.id.txt_payment_method_header2, "field 'txtHeaderTwo'", DPTextView.class);
    // This header text is bound as DPTextViewNumber rather than DPTextView, so the layout view
    // with this id must be of that class.
    target.txtHeaderThree = Utils.findRequiredViewAsType(source, R.id.txt_payment_metod_header3, "field 'txtHeaderThree'", DPTextViewNumber.class);
    target.txtWalletPrice = Utils.findRequiredViewAsType(source, R.id.charge_sim_txt_wallet_price, "field 'txtWalletPrice'", DPTextView.class);
    target.txtClubPrice = Utils.findRequiredViewAsType(source, R.id.charge_sim_txt_score, "field 'txtClubPrice'", DPTextView.class);
    target.busyIndicatorClubPoints = Utils.findRequiredViewAsType(source, R.id.avloadingIndicatorView_payment_club, "field 'busyIndicatorClubPoints'", AVLoadingIndicatorView.class);
    target.busyIndicatorWalletCash = Utils.findRequiredViewAsType(source, R.id.avloadingIndicatorView_payment_wallet, "field 'busyIndicatorWalletCash'", AVLoadingIndicatorView.class);
    target.busyIndicatorImageHeader = Utils.findRequiredViewAsType(source, R.id.avloadingIndicatorView_img_header, "field 'busyIndicatorImageHeader'", AVLoadingIndicatorView.class);
    target.relImageHeaderHolder = Utils.findRequiredViewAsType(source, R.id.rel_payment_method_header_image_place, "field 'relImageHeaderHolder'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice: target is null once the first call has finished.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgHeaderImage = null;
    target.relBankCard = null;
    target.relWallet = null;
    target.relClubPoints = null;
    target.txtHeaderOne = null;
    target.txtHeaderTwo = null;
    target.txtHeaderThree = null;
    target.txtWalletPrice = null;
    target.txtClubPrice = null;
    target.busyIndicatorClubPoints = null;
    target.busyIndicatorWalletCash = null;
    target.busyIndicatorImageHeader = null;
    target.relImageHeaderHolder = null;

    // Dropping the reference last lets the activity be collected and marks this binding as spent.
    this.target = null;
  }
}
