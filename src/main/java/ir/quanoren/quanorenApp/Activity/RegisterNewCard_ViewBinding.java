/*
 * Binds the add button, card-name field and four numeric fields of RegisterNewCard to their layout
 * ids. It clears them on unbind, which leaves this binding unusable afterward.
 */
package ir.quanoren.quanorenApp.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPEditText;
import ir.quanoren.quanorenApp.ui.DpEditTextNumber;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;

public class RegisterNewCard_ViewBinding<T extends RegisterNewCard> implements Unbinder {
  protected T target;

  @UiThread
  public RegisterNewCard_ViewBinding(T target, View source) {
    this.target = target;

    // Every id is required, so a missing view, or one of another class, makes the constructor
    // throw before any later field is set.
    target.rippleAdd = Utils.findRequiredViewAsType(source, R.id.register_new_card_ripple_add, "field 'rippleAdd'", RippleView.class);
    target.editCardName = Utils.findRequiredViewAsType(source, R.id.rejistre_new_card_edit_card_name, "field 'editCardName'", DPEditText.class);
    target.editOne = Utils.findRequiredViewAsType(source, R.id.rejistre_new_card_edit_one, "field 'editOne'", DpEditTextNumber.class);
    target.editTwo = Utils.findRequiredViewAsType(source, R.id.rejistre_new_card_edit_two, "field 'editTwo'", DpEditTextNumber.class);
    target.editThree = Utils.findRequiredViewAsType(source, R.id.rejistre_new_card_edit_three, "field 'editThree'", DpEditTextNumber.class);
    target.editFour = Utils.findRequiredViewAsType(source, R.id.rejistre_new_card_edit_four, "field 'editFour'", DpEditTextNumber.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind again throws, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rippleAdd = null;
    target.editCardName = null;
    target.editOne = null;
    target.editTwo = null;
    target.editThree = null;
    target.editFour = null;

    // Releasing the activity reference lets it be garbage-collected after destruction.
    this.target = null;
  }
}
