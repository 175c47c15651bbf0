/*
 * Binds the SIM charge screen's views into a ChargeSimActivity and releases them. The constructor
 * finds each view in source by id and assigns it to the matching field of target. unbind nulls the
 * same fields and drops target. Construction and unbind pair once each, and a second unbind throws
 * because target is then null.
 */
package ir.quanoren.quanorenApp.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zcw.togglebutton.ToggleButton;

import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.MobileInputControllerView;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;

/**
 * Generic over T so that subclasses of ChargeSimActivity can reuse the same binding.
 */
public class ChargeSimActivity_ViewBinding<T extends ChargeSimActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind. A null value means unbind has already run.
   */
  protected T target;

  /**
   * Must run on the UI thread. A lookup throws IllegalStateException, using its quoted field
   * description, when the id is missing from source or the view is not of the given type. The
   * field names need not follow the ids: btnGetInfo is bound to the resume id.
   */
  @UiThread
  public ChargeSimActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.btnPay = Utils.findRequiredViewAsType(source, R.id.charge_sim_btn_pay, "field 'btnPay'", RippleView.class);
    target.btnGetInfo = Utils.findRequiredViewAsType(source, R.id.charge_sim_btn_resume, "field 'btnGetInfo'", RippleView.class);
    target.relLaySetOptionalChargeAmmount = Utils.findRequiredViewAsType(source, R.id.charge_sim_rel_ideal, "field 'relLaySetOptionalChargeAmmount'", RelativeLayout.class);
    target.ripplePlus = Utils.findRequiredViewAsType(source, R.id.charge_sim_ripple_plus, "field 'ripplePlus'", ImageView.class);
    target.rippleMinus = Utils.findRequiredViewAsType(source, R.id.charge_sim_ripple_minus, "field 'rippleMinus'", ImageView.class);
    target.relPickerProperty = Utils.findRequiredViewAsType(source, R.id.charge_sim_rel_picker_Property, "field 'relPickerProperty'", RelativeLayout.class);
    target.relPickerTypeOfCharge = Utils.findRequiredViewAsType(source, R.id.charge_sim_rel_picker_type_of_charge, "field 'relPickerTypeOfCharge'", RelativeLayout.class);
    target.txtPrice = Utils.findRequiredViewAsType(source, R.id.txt_charge_sim_price, "field 'txtPrice'", DPTextView.class);
    target.txtProperty = Utils.findRequiredViewAsType(source, R.id.charge_sim_txt_picker_Property, "field 'txtProperty'", DPTextView.class);
    target.txtTypeOfCharge = Utils.findRequiredViewAsType(source, R.id.charge_sim_txt_picker_type_of_charge, "field 'txtTypeOfCharge'", DPTextView.class);
    // The toggle comes from a third-party ToggleButton class, not the platform widget, so the
    // layout must use that class for this cast to pass.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.fast_charge_checkBox, "field 'checkBox'", ToggleButton.class);
    target.layMainOperations = Utils.findRequiredViewAsType(source, R.id.lay_main_operation_charge_sim_activity, "field 'layMainOperations'", LinearLayout.class);
    target.mobileController = Utils.findRequiredViewAsType(source, R.id.sim_charge_mobile_controller, "field 'mobileController'", MobileInputControllerView.class);
    target.imgModelPickerImage = Utils.findRequiredViewAsType(source, R.id.img_charge_sim_model_picker_image_pick, "field 'imgModelPickerImage'", ImageView.class);
    target.imgTypePickerImage = Utils.findRequiredViewAsType(source, R.id.img_charge_simtype_picker_image_pick, "field 'imgTypePickerImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind reaches this check with target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every field the constructor set, in the same order, so the activity holds no view
    // after unbinding. Keep both lists in step when adding a view.
    target.btnPay = null;
    target.btnGetInfo = null;
    target.relLaySetOptionalChargeAmmount = null;
    target.ripplePlus = null;
    target.rippleMinus = null;
    target.relPickerProperty = null;
    target.relPickerTypeOfCharge = null;
    target.txtPrice = null;
    target.txtProperty = null;
    target.txtTypeOfCharge = null;
    target.checkBox = null;
    target.layMainOperations = null;
    target.mobileController = null;
    target.imgModelPickerImage = null;
    target.imgTypePickerImage = null;

    // Set to null after the fields are cleared, which arms the guard above.
    this.target = null;
  }
}
