/*
 * Assigns the five bound view fields of a TicketingSearchActivity from views under a root view,
 * and nulls them on unbind. The search activity's onCreate relies on these being set before it
 * attaches its listeners.
 */
package ir.quanoren.quanorenApp.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPEditText;
import ir.quanoren.quanorenApp.ui.DPTextView;

public class TicketingSearchActivity_ViewBinding<T extends TicketingSearchActivity> implements Unbinder {
    protected T target;

    @UiThread
    public TicketingSearchActivity_ViewBinding(T target, View source) {
        this.target = target;

        // A missing id, or a view of another class, throws at once and names the quoted field in
        // the message.
        target.iv_clear = Utils.findRequiredViewAsType(source, R.id.iv_ticket_clear, "field 'iv_clear'", ImageView.class);
        target.et_search = Utils.findRequiredViewAsType(source, R.id.et_ticket_search, "field 'et_search'", DPEditText.class);
        target.lv_result = Utils.findRequiredViewAsType(source, R.id.ticketing_lst_search, "field 'lv_result'", ListView.class);
        target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_ticket_search_empty, "field 'tv_empty'", DPTextView.class);
        target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_ticket_search, "field 'iv_search'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, since target is cleared at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_clear = null;
        target.et_search = null;
        target.lv_result = null;
        target.tv_empty = null;
        target.iv_search = null;

        // Dropping this reference lets the activity be collected even if the binder is kept.
        this.target = null;
    }
}
