/*
 * Connects the filter screen's eighteen annotated fields (layouts, labels, the amount field, the
 * set-filter ripple and the delete/select icon pairs) to a view hierarchy, and disconnects them
 * again. The constructor resolves each field by id from source. The generated unbind nulls every
 * field and then the stored target, so the object can be used for only one bind–unbind cycle.
 */
package ir.quanoren.quanorenApp.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPEditText;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;

public class TransactionFilterActivity_ViewBinding<T extends TransactionFilterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TransactionFilterActivity_ViewBinding(T target, View source) {
    // Keeping the target lets unbind clear the fields of the same activity instance that was bound
    // here.
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has a different class; the
    // quoted text names the field in that error. Assignments run in order, so a failure partway
    // leaves the earlier fields set.
    target.relTypeOfTransaction = Utils.findRequiredViewAsType(source, R.id.filter_rel_type_of_transaction, "field 'relTypeOfTransaction'", RelativeLayout.class);
    target.relStatus = Utils.findRequiredViewAsType(source, R.id.filter_rel_status, "field 'relStatus'", RelativeLayout.class);
    target.relDate = Utils.findRequiredViewAsType(source, R.id.filter_rel_date, "field 'relDate'", RelativeLayout.class);
    target.relPrice = Utils.findRequiredViewAsType(source, R.id.filter_rel_price, "field 'relPrice'", RelativeLayout.class);
    target.rippleSetFilter = Utils.findRequiredViewAsType(source, R.id.filter_ripple_set_filter, "field 'rippleSetFilter'", RippleView.class);
    target.txtType = Utils.findRequiredViewAsType(source, R.id.txt_transaction_type, "field 'txtType'", DPTextView.class);
    target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txt_status, "field 'txtStatus'", DPTextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", DPTextView.class);
    target.toolbarImgBak = Utils.findRequiredViewAsType(source, R.id.toolbar_img_bak, "field 'toolbarImgBak'", ImageView.class);
    target.amountField = Utils.findRequiredViewAsType(source, R.id.edit_amount, "field 'amountField'", DPEditText.class);
    target.typeImgDelete = Utils.findRequiredViewAsType(source, R.id.trans_type_img_delete, "field 'typeImgDelete'", ImageView.class);
    target.typeImgSelect = Utils.findRequiredViewAsType(source, R.id.trans_type_img_select, "field 'typeImgSelect'", ImageView.class);
    target.statusImgDelete = Utils.findRequiredViewAsType(source, R.id.trans_status_img_delete, "field 'statusImgDelete'", ImageView.class);
    target.statusImgSelect = Utils.findRequiredViewAsType(source, R.id.trans_status_img_select, "field 'statusImgSelect'", ImageView.class);
    target.dateImgDelete = Utils.findRequiredViewAsType(source, R.id.trans_date_img_delete, "field 'dateImgDelete'", ImageView.class);
    target.dateImgSelect = Utils.findRequiredViewAsType(source, R.id.trans_date_img_select, "field 'dateImgSelect'", ImageView.class);
    target.amountImgDelete = Utils.findRequiredViewAsType(source, R.id.trans_amount_img_delete, "field 'amountImgDelete'", ImageView.class);
    target.amountImgSelect = Utils.findRequiredViewAsType(source, R.id.trans_amount_img_select, "field 'amountImgSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means bindings were already cleared; calling unbind twice is treated as an
    // error, not ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the views stops the activity from holding on to the hierarchy after unbinding; any
    // handler that later reads these fields will see null.
    target.relTypeOfTransaction = null;
    target.relStatus = null;
    target.relDate = null;
    target.relPrice = null;
    target.rippleSetFilter = null;
    target.txtType = null;
    target.txtStatus = null;
    target.txtDate = null;
    target.toolbarImgBak = null;
    target.amountField = null;
    target.typeImgDelete = null;
    target.typeImgSelect = null;
    target.statusImgDelete = null;
    target.statusImgSelect = null;
    target.dateImgDelete = null;
    target.dateImgSelect = null;
    target.amountImgDelete = null;
    target.amountImgSelect = null;

    // Releasing the target is what arms the guard above for any further unbind call.
    this.target = null;
  }
}
