/*
 * ButterKnife binder for CardManagmentActivity: the constructor fills the activity's
 * ripplViewAddingNewCard from the view tree and fails if it is missing, and unbind clears that
 * field and the target.
 */
package ir.quanoren.quanorenApp.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;

public class CardManagmentActivity_ViewBinding<T extends CardManagmentActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CardManagmentActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ripplViewAddingNewCard = Utils.findRequiredViewAsType(source, R.id.card_manage_ripplView_adding_new_card, "field 'ripplViewAddingNewCard'", RippleView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ripplViewAddingNewCard = null;

    this.target = null;
  }
}
