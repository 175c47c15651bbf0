/*
 * Connects TransactionResultActivity's five view fields to views found by id under a root view,
 * and disconnects them on unbind. findRequiredViewAsType fails with an error that names the quoted
 * field when an id is missing or the view has the wrong type. unbind nulls each field and then the
 * target, so calling unbind a second time throws IllegalStateException.
 */
package ir.quanoren.quanorenApp.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.expandablelistview.ExpandableHeightListview;

public class TransactionResultActivity_ViewBinding<T extends TransactionResultActivity> implements Unbinder {
  /**
   * The target is held until unbind sets it to null; that null is what marks the bindings as
   * cleared.
   */
  protected T target;

  @UiThread
  public TransactionResultActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text only names the field in the error message raised when the lookup fails.
    target.txtTitleResult = Utils.findRequiredViewAsType(source, R.id.transaction_txt_result, "field 'txtTitleResult'", DPTextView.class);
    target.txtDescription = Utils.findRequiredViewAsType(source, R.id.transaction_txt_description, "field 'txtDescription'", DPTextView.class);
    target.imgResultIcon = Utils.findRequiredViewAsType(source, R.id.transaction_result_image, "field 'imgResultIcon'", ImageView.class);
    target.lstResults = Utils.findRequiredViewAsType(source, R.id.lst_transaction_results, "field 'lstResults'", ExpandableHeightListview.class);
    target.layTransactionResultBorder = Utils.findRequiredViewAsType(source, R.id.transaction_ly_result, "field 'layTransactionResultBorder'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtTitleResult = null;
    target.txtDescription = null;
    target.imgResultIcon = null;
    target.lstResults = null;
    target.layTransactionResultBorder = null;

    this.target = null;
  }
}
