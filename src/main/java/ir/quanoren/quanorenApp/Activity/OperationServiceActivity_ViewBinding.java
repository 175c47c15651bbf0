/*
 * Binds the six views that OperationServiceActivity marks with @BindView, putting them onto its
 * fields when ButterKnife.bind runs, and clears them again on unbind. The constructor runs on the
 * UI thread, and unbind may be called only once.
 */
package ir.quanoren.quanorenApp.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;

public class OperationServiceActivity_ViewBinding<T extends OperationServiceActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OperationServiceActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each view is required and cast to its declared type, either RippleView, DPTextView,
    // AVLoadingIndicatorView or LinearLayout. A missing id or a wrong type throws, naming the
    // quoted field.
    target.rippleIranCell = Utils.findRequiredViewAsType(source, R.id.operation_ripple_iran_cell, "field 'rippleIranCell'", RippleView.class);
    target.rippleMci = Utils.findRequiredViewAsType(source, R.id.operation_ripple_mci, "field 'rippleMci'", RippleView.class);
    target.txtIranCell = Utils.findRequiredViewAsType(source, R.id.operation_txt_iran_cell, "field 'txtIranCell'", DPTextView.class);
    target.txtMci = Utils.findRequiredViewAsType(source, R.id.operation_txt_mci, "field 'txtMci'", DPTextView.class);
    target.busyIndicator = Utils.findRequiredViewAsType(source, R.id.avloadingIndicatorView, "field 'busyIndicator'", AVLoadingIndicatorView.class);
    target.layMainOperationServices = Utils.findRequiredViewAsType(source, R.id.lay_main_layout_operator_services, "field 'layMainOperationServices'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target shows the bindings were already cleared, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rippleIranCell = null;
    target.rippleMci = null;
    target.txtIranCell = null;
    target.txtMci = null;
    target.busyIndicator = null;
    target.layMainOperationServices = null;

    // Dropping the target reference last makes this binding single-use.
    this.target = null;
  }
}
