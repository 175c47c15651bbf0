/*
 * The constructor finds both clear icons, stores them in the target's fields and keeps its own
 * references. Both taps go to target.OnClick, which gets the clicked view and must tell the two
 * icons apart from it. unbind clears the fields, detaches the listeners and drops the target, so a
 * second call throws.
 */
package ir.quanoren.quanorenApp.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.quanoren.quanorenApp.R;

/**
 * Binds the fragment's two clear icons and sends their taps to OnClick.
 */
public class PayBillsWithIdFragment_ViewBinding<T extends PayBillsWithIdFragment> implements Unbinder {
  protected T target;

  private View viewClear1;

  private View viewClear2;

  @UiThread
  public PayBillsWithIdFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.iv_pay_clear_1, "field 'iv_clr1' and method 'OnClick'");
    target.iv_clr1 = Utils.castView(view, R.id.iv_pay_clear_1, "field 'iv_clr1'", ImageView.class);
    // Kept here so unbind can still detach the listener after the target's field has been set to
    // null.
    viewClear1 = view;
    // Butterknife's DebouncingOnClickListener drops a quick repeated tap before passing the click
    // to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });

    view = Utils.findRequiredView(source, R.id.iv_pay_clear_2, "field 'iv_clr2' and method 'OnClick'");
    target.iv_clr2 = Utils.castView(view, R.id.iv_pay_clear_2, "field 'iv_clr2'", ImageView.class);
    viewClear2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_clr1 = null;
    target.iv_clr2 = null;

    // Removing the listeners stops these views from holding the target through the anonymous
    // listener classes.
    viewClear1.setOnClickListener(null);
    viewClear1 = null;
    viewClear2.setOnClickListener(null);
    viewClear2 = null;

    this.target = null;
  }
}
