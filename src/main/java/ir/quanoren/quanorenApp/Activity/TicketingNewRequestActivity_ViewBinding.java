/*
 * Fills the seven view fields of a TicketingNewRequestActivity from views found by id under a root
 * view, and nulls them again on unbind. The constructor needs the layout already in place, because
 * each lookup fails when its id is absent. After that, unbind may be called once.
 */
package ir.quanoren.quanorenApp.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPEditText;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;

public class TicketingNewRequestActivity_ViewBinding<T extends TicketingNewRequestActivity> implements Unbinder {
    protected T target;

    @UiThread
    public TicketingNewRequestActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing under source or the view is not of the given
        // class. The quoted field name goes into that error message.
        target.relSection = Utils.findRequiredViewAsType(source, R.id.request_rel_section, "field 'relSection'", RelativeLayout.class);
        target.relForce = Utils.findRequiredViewAsType(source, R.id.request_rel_force, "field 'relForce'", RelativeLayout.class);
        target.txtSection = Utils.findRequiredViewAsType(source, R.id.request_txt_section, "field 'txtSection'", DPTextView.class);
        target.txtForce = Utils.findRequiredViewAsType(source, R.id.request_txt_force, "field 'txtForce'", DPTextView.class);
        target.submitBtn = Utils.findRequiredViewAsType(source, R.id.request_ripple_send_request, "field 'submitBtn'", RippleView.class);
        target.txtBody = Utils.findRequiredViewAsType(source, R.id.request_txt_text, "field 'txtBody'", DPEditText.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.request_edit_request_type, "field 'txtTitle'", DPEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, rather than quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.relSection = null;
        target.relForce = null;
        target.txtSection = null;
        target.txtForce = null;
        target.submitBtn = null;
        target.txtBody = null;
        target.txtTitle = null;

        // Dropping the reference lets the activity be collected even if this binder object is
        // kept.
        this.target = null;
    }
}
