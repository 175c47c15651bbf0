/*
 * Binds CharityActivity's single loading indicator at construction and nulls it on unbind. The
 * constructor throws if source lacks that id or the view has the wrong type. unbind throws if
 * called a second time.
 */
package ir.quanoren.quanorenApp.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.quanorenApp.R;

public class CharityActivity_ViewBinding<T extends CharityActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CharityActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.busyIndicator = Utils.findRequiredViewAsType(source, R.id.avloadingIndicatorView, "field 'busyIndicator'", AVLoadingIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so this check rejects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.busyIndicator = null;

    this.target = null;
  }
}
