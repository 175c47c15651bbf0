/*
 * Binds the busy indicator, swipe layout and empty-list label of a TransactionActivity, and nulls
 * them on unbind. The list view is not among them, because the activity looks it up directly.
 */
package ir.quanoren.quanorenApp.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;

public class TransactionActivity_ViewBinding<T extends TransactionActivity> implements Unbinder {
    protected T target;

    @UiThread
    public TransactionActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent under source or the view is not of the given
        // class.
        target.busyIndicator = Utils.findRequiredViewAsType(source, R.id.avloadingIndicatorView, "field 'busyIndicator'", AVLoadingIndicatorView.class);
        target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.lay_pullrefresh, "field 'pullToRefreshLayout'", SwipyRefreshLayout.class);
        target.txtEmptyList = Utils.findRequiredViewAsType(source, R.id.txt_empty_list, "field 'txtEmptyList'", DPTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.busyIndicator = null;
        target.pullToRefreshLayout = null;
        target.txtEmptyList = null;

        this.target = null;
    }
}
