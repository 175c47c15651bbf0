/*
 * Connects UserProfileActivity's ten view fields, eight text views, the busy indicator and the
 * round avatar, to views found by id under a root view, and disconnects them on unbind. Each
 * lookup goes through findRequiredViewAsType, which fails with an error naming the quoted field if
 * the id is missing or the view has another type. unbind nulls every field and then the target, so
 * a second unbind throws IllegalStateException.
 */
package ir.quanoren.quanorenApp.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.DPTextViewNumber;

public class UserProfileActivity_ViewBinding<T extends UserProfileActivity> implements Unbinder {
  /**
   * A null target means the bindings have already been cleared.
   */
  protected T target;

  @UiThread
  public UserProfileActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The phone-number view has its own id here. The activity fills it from the profile's userName
    // value.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.user_profile_txt_user_name, "field 'txtName'", DPTextView.class);
    target.txtFamily = Utils.findRequiredViewAsType(source, R.id.user_profile_txt_family, "field 'txtFamily'", DPTextView.class);
    target.txtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.user_profile_txt_phone_number, "field 'txtPhoneNumber'", DPTextView.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.user_profile_txt_email, "field 'txtEmail'", DPTextView.class);
    // The birth-date view is a DPTextViewNumber, unlike the other text fields, so the layout must
    // declare that class for the lookup to pass.
    target.txtBirthDate = Utils.findRequiredViewAsType(source, R.id.user_profile_txt_birth_date, "field 'txtBirthDate'", DPTextViewNumber.class);
    target.txtState = Utils.findRequiredViewAsType(source, R.id.user_profile_txt_state, "field 'txtState'", DPTextView.class);
    target.txtCity = Utils.findRequiredViewAsType(source, R.id.user_profile_txt_city, "field 'txtCity'", DPTextView.class);
    target.txtNationalCode = Utils.findRequiredViewAsType(source, R.id.user_profile_txt_national_code, "field 'txtNationalCode'", DPTextView.class);
    // The indicator and the avatar view are cleared on unbind together with the text fields.
    target.busyIndicator = Utils.findRequiredViewAsType(source, R.id.avloadingIndicatorView, "field 'busyIndicator'", AVLoadingIndicatorView.class);
    target.imgUserProfile = Utils.findRequiredViewAsType(source, R.id.profile_img_user, "field 'imgUserProfile'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This guard keeps a second unbind from nulling fields on an object that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtName = null;
    target.txtFamily = null;
    target.txtPhoneNumber = null;
    target.txtEmail = null;
    target.txtBirthDate = null;
    target.txtState = null;
    target.txtCity = null;
    target.txtNationalCode = null;
    target.busyIndicator = null;
    target.imgUserProfile = null;

    // Clearing the target last makes it both the release of the activity and the marker the guard
    // above checks.
    this.target = null;
  }
}
