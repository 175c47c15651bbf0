/*
 * Connects eight view fields of a SettingActivity to views found by id under a source view, and
 * clears them again. The constructor looks up each id with Utils.findRequiredViewAsType, which
 * fails when a view is missing or has the wrong type, and keeps the activity in target. unbind
 * nulls the same fields and then target, so a second unbind throws IllegalStateException. The
 * constructor is marked to run on the UI thread, and subclasses that override unbind must call it.
 */
package ir.quanoren.quanorenApp.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;
import com.zcw.togglebutton.ToggleButton;

import ir.quanoren.quanorenApp.R;

public class  SettingActivity_ViewBinding <T extends SettingActivity> implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public SettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.chkSetPassword = Utils.findRequiredViewAsType(source, R.id.setting_check_box_active_password, "field 'chkSetPassword'", ToggleButton.class);
    target.chkAnnounceMent = Utils.findRequiredViewAsType(source, R.id.setting_check_box_recive_announsment, "field 'chkAnnounceMent'", ToggleButton.class);
    target.busyPassword = Utils.findRequiredViewAsType(source, R.id.avloadingIndicatorView_setting_chk_password, "field 'busyPassword'", AVLoadingIndicatorView.class);
    target.relChangeWalletPassword = Utils.findRequiredViewAsType(source, R.id.rel_setting_change_wallet_password, "field 'relChangeWalletPassword'", RelativeLayout.class);
    target.rl_charge = Utils.findRequiredViewAsType(source, R.id.rel_setting_quick_charge, "field 'rl_charge'", RelativeLayout.class);
    target.rl_noti = Utils.findRequiredViewAsType(source, R.id.rl_setting_noti, "field 'rl_noti'", RelativeLayout.class);
    target.rl_pass = Utils.findRequiredViewAsType(source, R.id.rl_setting_pass, "field 'rl_pass'", RelativeLayout.class);
    target.relExitApp = Utils.findRequiredViewAsType(source, R.id.rel_setting_exit_app, "field 'relExitApp'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.chkSetPassword = null;
    target.chkAnnounceMent = null;
    target.busyPassword = null;
    target.relChangeWalletPassword = null;
    target.rl_charge = null;
    target.rl_noti = null;
    target.rl_pass = null;
    target.relExitApp = null;

    // Cleared last, after the fields, so a repeated call reaches the null check above and throws
    // instead of touching the activity again.
    this.target = null;
  }
}
