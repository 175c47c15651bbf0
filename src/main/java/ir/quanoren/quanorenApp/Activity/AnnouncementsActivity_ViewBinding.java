/*
 * Fills and clears the three views AnnouncementsActivity marks with @BindView. The constructor
 * looks each one up by id as a required view of its declared type, and unbind sets them back to
 * null and drops target, so a second unbind throws IllegalStateException. The ids and field types
 * here must match the annotations in the activity.
 */
package ir.quanoren.quanorenApp.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;

public class AnnouncementsActivity_ViewBinding<T extends AnnouncementsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AnnouncementsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.busyIndicator = Utils.findRequiredViewAsType(source, R.id.avloadingIndicatorView, "field 'busyIndicator'", AVLoadingIndicatorView.class);
    target.lstMessages = Utils.findRequiredViewAsType(source, R.id.annouuncements_lst, "field 'lstMessages'", ListView.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_msgs_empty, "field 'tv_empty'", DPTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.busyIndicator = null;
    target.lstMessages = null;
    target.tv_empty = null;

    this.target = null;
  }
}
