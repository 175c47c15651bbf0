/*
 * Binds TicketingActivity's new request button and empty-state text from a source view, and clears
 * both on unbind. The list view ticketing_lst is not bound here; the activity looks it up itself.
 * A second unbind finds target null and throws IllegalStateException.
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

public class TicketingActivity_ViewBinding <T extends TicketingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TicketingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Both lookups stop at once with an error if the layout lacks the id or holds another view
    // type.
    target.rippleSendNewRequest = Utils.findRequiredViewAsType(source, R.id.ticketing_ripple_send_new_request, "field 'rippleSendNewRequest'", RippleView.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_ticket_empty, "field 'tv_empty'", DPTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rippleSendNewRequest = null;
    target.tv_empty = null;

    this.target = null;
  }
}
