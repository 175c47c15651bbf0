/*
 * Binds the login screen's views into the fields of a LoginActivity and later clears them. The
 * constructor looks up each view by id inside the given root view, casts it and stores it on the
 * target. The four clear icons also get a debounced click listener that forwards to the target's
 * OnClick. Those four views are kept in private fields so unbind can detach their listeners.
 * unbind may succeed only once after construction: it nulls every target field, removes the
 * listeners and then drops the target, and a second call throws IllegalStateException.
 */
package ir.quanoren.quanorenApp.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zcw.togglebutton.ToggleButton;

import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.DpButton;
import ir.quanoren.quanorenApp.ui.DpEditTextNumber;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;

/**
 * Generic over T, so a LoginActivity subclass can use the same binding; T must expose every field
 * assigned here and the OnClick method the icons call.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * The activity receiving the views; it is non-null from construction until unbind, which uses
   * null as its already-cleared marker.
   */
  protected T target;

  /**
   * Holds the first clear icon only so unbind can remove its click listener; the three fields
   * below do the same for icons 2 to 4.
   */
  private View viewClear1;

  private View viewClear2;

  private View viewClear3;

  private View viewClear4;

  /**
   * Must run on the UI thread, and source must already contain the inflated layout. Each required
   * lookup throws, naming the field, when its id is missing or the view is of another type.
   */
  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The quoted field description is used only to build the exception message when a lookup
    // fails.
    target.EditActivationCode = Utils.findRequiredViewAsType(source, R.id.login_edit_activation_code, "field 'EditActivationCode'", DpEditTextNumber.class);
    target.editPassWord = Utils.findRequiredViewAsType(source, R.id.login_edit_passWord, "field 'editPassWord'", DpEditTextNumber.class);
    target.edit_national = Utils.findRequiredViewAsType(source, R.id.login_third_national, "field 'edit_national'", DpEditTextNumber.class);
    target.edit_introduce = Utils.findRequiredViewAsType(source, R.id.login_edit_introduce_code, "field 'edit_introduce'", DpEditTextNumber.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.login_scrollView, "field 'scrollView'", ScrollView.class);
    target.btnFirstConfimation = Utils.findRequiredViewAsType(source, R.id.login_btn_first_confimation, "field 'btnFirstConfimation'", RippleView.class);
    target.btnSecondConfimation = Utils.findRequiredViewAsType(source, R.id.login_btn_second_confimation, "field 'btnSecondConfimation'", RippleView.class);
    target.btnthirdConfimation = Utils.findRequiredViewAsType(source, R.id.login_btn_third_confimation, "field 'btnthirdConfimation'", RippleView.class);
    target.ll_mobile = Utils.findRequiredViewAsType(source, R.id.ll_login_mobile_number, "field 'll_mobile'", LinearLayout.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.login_checkBox, "field 'checkBox'", ToggleButton.class);
    target.ll_activation = Utils.findRequiredViewAsType(source, R.id.ll_login_activation_code, "field 'll_activation'", LinearLayout.class);
    target.ll_national = Utils.findRequiredViewAsType(source, R.id.ll_login_national_code, "field 'll_national'", LinearLayout.class);
    target.rl_introducer = Utils.findRequiredViewAsType(source, R.id.ly_third_introduce_code, "field 'rl_introducer'", RelativeLayout.class);
    target.txtLaw = Utils.findRequiredViewAsType(source, R.id.login_txt_law, "field 'txtLaw'", DPTextView.class);
    target.txtAccept = Utils.findRequiredViewAsType(source, R.id.login_txt_accept, "field 'txtAccept'", DPTextView.class);
    target.editPhoneNumber = Utils.findRequiredViewAsType(source, R.id.login_edit_phone_number, "field 'editPhoneNumber'", DpEditTextNumber.class);
    target.btnReSendActivationCode = Utils.findRequiredViewAsType(source, R.id.login_txt_send_activation_code, "field 'btnReSendActivationCode'", DpButton.class);
    target.layCountDownTimer = Utils.findRequiredViewAsType(source, R.id.lay_count_down_timer, "field 'layCountDownTimer'", RelativeLayout.class);
    target.prgCountDownTimer = Utils.findRequiredViewAsType(source, R.id.profile_circular_progress_loss, "field 'prgCountDownTimer'", ProgressBar.class);
    target.txtTimer = Utils.findRequiredViewAsType(source, R.id.login_txt_timer, "field 'txtTimer'", DPTextView.class);
    target.relResendActivation = Utils.findRequiredViewAsType(source, R.id.rel_re_send_activation, "field 'relResendActivation'", RelativeLayout.class);
    target.txtForgotPassword = Utils.findRequiredViewAsType(source, R.id.txt_login_forgot_password, "field 'txtForgotPassword'", DPTextView.class);

    // The icon is found as a plain View first because the same object is needed both for the typed
    // field and for the listener. All four icons call the same OnClick, passing the clicked view,
    // which is what tells them apart.
    View view = Utils.findRequiredView(source, R.id.iv_login_clear_1, "field 'iv_clear1' and method 'OnClick'");
    target.iv_clear1 = Utils.castView(view, R.id.iv_login_clear_1, "field 'iv_clear1'", ImageView.class);
    viewClear1 = view;
    // DebouncingOnClickListener ignores a second tap that lands right after the first, so a quick
    // double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });

    view = Utils.findRequiredView(source, R.id.iv_login_clear_2, "field 'iv_clear2' and method 'OnClick'");
    target.iv_clear2 = Utils.castView(view, R.id.iv_login_clear_2, "field 'iv_clear2'", ImageView.class);
    viewClear2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });

    view = Utils.findRequiredView(source, R.id.iv_login_clear_3, "field 'iv_clear3' and method 'OnClick'");
    target.iv_clear3 = Utils.castView(view, R.id.iv_login_clear_3, "field 'iv_clear3'", ImageView.class);
    viewClear3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });

    view = Utils.findRequiredView(source, R.id.iv_login_clear_4, "field 'iv_clear4' and method 'OnClick'");
    target.iv_clear4 = Utils.castView(view, R.id.iv_login_clear_4, "field 'iv_clear4'", ImageView.class);
    viewClear4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field to a local so the null check and the clearing below act on one reference.
    T target = this.target;
    // A second unbind call ends here, because the last line of this method sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these assignments the activity no longer holds the views, and any later access to
    // these fields in the activity sees null.
    target.EditActivationCode = null;
    target.editPassWord = null;
    target.edit_national = null;
    target.edit_introduce = null;
    target.scrollView = null;
    target.btnFirstConfimation = null;
    target.btnSecondConfimation = null;
    target.btnthirdConfimation = null;
    target.ll_mobile = null;
    target.checkBox = null;
    target.ll_activation = null;
    target.ll_national = null;
    target.rl_introducer = null;
    target.txtLaw = null;
    target.txtAccept = null;
    target.editPhoneNumber = null;
    target.btnReSendActivationCode = null;
    target.layCountDownTimer = null;
    target.prgCountDownTimer = null;
    target.txtTimer = null;
    target.relResendActivation = null;
    target.txtForgotPassword = null;
    target.iv_clear1 = null;
    target.iv_clear2 = null;
    target.iv_clear3 = null;
    target.iv_clear4 = null;

    // Each anonymous listener captures target, so the listeners are removed as well; leaving them
    // set would keep the activity reachable from the views.
    viewClear1.setOnClickListener(null);
    viewClear1 = null;
    viewClear2.setOnClickListener(null);
    viewClear2 = null;
    viewClear3.setOnClickListener(null);
    viewClear3 = null;
    viewClear4.setOnClickListener(null);
    viewClear4 = null;

    // Cleared last, so an exception thrown above leaves the binding still marked as bound.
    this.target = null;
  }
}
