/*
 * Binds InternetChargeActivity's two tabs and two tab labels by view id. ButterKnife's required
 * lookup throws if an id is missing or the view has another type. unbind nulls those four fields
 * and drops the target, so a second unbind call throws an IllegalStateException.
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

public class InternetChargeActivity_ViewBinding<T extends InternetChargeActivity> implements Unbinder {
    protected T target;

    @UiThread
    public InternetChargeActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.rippleAdsl = Utils.findRequiredViewAsType(source, R.id.internet_charge_ripple_adsl, "field 'rippleAdsl'", RippleView.class);
        target.rippleMobileNet = Utils.findRequiredViewAsType(source, R.id.internet_charge_ripple_mobile_net, "field 'rippleMobileNet'", RippleView.class);
        target.txtMobileNet = Utils.findRequiredViewAsType(source, R.id.internet_charge_mobile_net, "field 'txtMobileNet'", DPTextView.class);
        target.txtAdsl = Utils.findRequiredViewAsType(source, R.id.internet_change_txt_adsl, "field 'txtAdsl'", DPTextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A cleared target shows that unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rippleAdsl = null;
        target.rippleMobileNet = null;
        target.txtMobileNet = null;
        target.txtAdsl = null;

        this.target = null;
    }
}
