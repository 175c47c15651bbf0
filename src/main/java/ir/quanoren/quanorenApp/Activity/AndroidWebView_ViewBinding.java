/*
 * Fills and clears the toolbar title view of AndroidWebView when ButterKnife.bind runs in
 * onCreate: the constructor looks up toolbar_txt_tittle as a required DPTextView, and unbind nulls
 * it and drops target, so a second unbind throws.
 */
package ir.quanoren.quanorenApp.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;

public class AndroidWebView_ViewBinding<T extends AndroidWebView> implements Unbinder {
  protected T target;

  @UiThread
  public AndroidWebView_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbarTxtTittle = Utils.findRequiredViewAsType(source, R.id.toolbar_txt_tittle, "field 'toolbarTxtTittle'", DPTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTxtTittle = null;

    this.target = null;
  }
}
