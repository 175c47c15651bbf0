/*
 * Connects each @BindView field of a SaveBillsActivity to its view, looked up by id in the given
 * view hierarchy. The constructor assigns all eleven fields, and unbind sets every one back to
 * null. A second call to unbind throws, because the target has already been cleared.
 */
package ir.quanoren.quanorenApp.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPEditText;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.DpEditTextNumber;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;

/**
 * The generic parameter lets a subclass of SaveBillsActivity reuse these bindings.
 */
public class SaveBillsActivity_ViewBinding<T extends SaveBillsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SaveBillsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view has the wrong type. The quoted
    // field name identifies the field in that error message.
    target.editName = Utils.findRequiredViewAsType(source, R.id.save_bills_edit_name, "field 'editName'", DPEditText.class);
    target.editId = Utils.findRequiredViewAsType(source, R.id.save_bills_edit_id, "field 'editId'", DpEditTextNumber.class);
    target.rippleRegisterId = Utils.findRequiredViewAsType(source, R.id.save_bills_ripplejegister_id, "field 'rippleRegisterId'", RippleView.class);
    target.lstBills = Utils.findRequiredViewAsType(source, R.id.save_bills_lst_adsl, "field 'lstBills'", ListView.class);
    target.tittleName = Utils.findRequiredViewAsType(source, R.id.save_bills_txt_name, "field 'tittleName'", DPTextView.class);
    target.toolbarTxtTittle = Utils.findRequiredViewAsType(source, R.id.toolbar_txt_tittle, "field 'toolbarTxtTittle'", DPTextView.class);
    target.tittleId = Utils.findRequiredViewAsType(source, R.id.save_bills_txt_id, "field 'tittleId'", DPTextView.class);
    target.tittlelstIds = Utils.findRequiredViewAsType(source, R.id.save_bills_txt_lst_name, "field 'tittlelstIds'", DPTextView.class);
    target.ll_header = Utils.findRequiredViewAsType(source, R.id.ll_bill_header, "field 'll_header'", LinearLayout.class);
    target.iv_id_clear = Utils.findRequiredViewAsType(source, R.id.iv_save_bill_id, "field 'iv_id_clear'", ImageView.class);
    target.iv_name_clear = Utils.findRequiredViewAsType(source, R.id.iv_save_bill_name, "field 'iv_name_clear'", ImageView.class);
  }

  /**
   * Subclasses that override unbind must call this version so these fields are released too.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run; the exception reports the duplicate call instead
    // of ignoring it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to the views so they can be released.
    target.editName = null;
    target.editId = null;
    target.rippleRegisterId = null;
    target.lstBills = null;
    target.tittleName = null;
    target.toolbarTxtTittle = null;
    target.tittleId = null;
    target.tittlelstIds = null;
    target.ll_header = null;
    target.iv_id_clear = null;
    target.iv_name_clear = null;

    // Clearing the target is what makes any later unbind call fail the check above.
    this.target = null;
  }
}
