/*
 * Connects the views in AboutUsActivity's layout to its annotated fields. The constructor looks up
 * each view by id in the given source view and assigns it straight to the target's package-visible
 * fields, which is why those fields cannot be private. unbind sets all of them back to null and
 * drops the target reference, and a second unbind throws.
 */
package ir.quanoren.quanorenApp.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.GridViewSingleRow;

public class AboutUsActivity_ViewBinding<T extends AboutUsActivity> implements Unbinder {
  /**
   * Holds the activity whose fields were filled; unbind sets it to null to mark the bindings as
   * released.
   */
  protected T target;

  @UiThread
  public AboutUsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type; the quoted field description appears in that error message.
    target.txtVersionNumber = Utils.findRequiredViewAsType(source, R.id.txt_about_us_version_number, "field 'txtVersionNumber'", DPTextView.class);
    target.txtWebSite = Utils.findRequiredViewAsType(source, R.id.txt_about_us_web_site_link, "field 'txtWebSite'", TextView.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txt_about_us_email, "field 'txtEmail'", TextView.class);
    target.txtTelephone = Utils.findRequiredViewAsType(source, R.id.txt_about_us_telephone, "field 'txtTelephone'", DPTextView.class);
    target.lstSocialNetworks = Utils.findRequiredViewAsType(source, R.id.listview_social_network, "field 'lstSocialNetworks'", GridViewSingleRow.class);
    target.txtLawRule = Utils.findRequiredViewAsType(source, R.id.txt_about_us_law_content, "field 'txtLawRule'", DPTextView.class);
    target.busyindicator = Utils.findRequiredViewAsType(source, R.id.avloadingIndicatorView, "field 'busyindicator'", AVLoadingIndicatorView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.lay_main, "field 'mainLayout'", LinearLayout.class);
    target.relWebSite = Utils.findRequiredViewAsType(source, R.id.about_us_rel_website, "field 'relWebSite'", RelativeLayout.class);
    target.relInfo = Utils.findRequiredViewAsType(source, R.id.about_us_rel_info, "field 'relInfo'", RelativeLayout.class);
    target.relPhoneNumber = Utils.findRequiredViewAsType(source, R.id.about_us_rel_phone_number, "field 'relPhoneNumber'", RelativeLayout.class);
    target.ll_dade = Utils.findRequiredViewAsType(source, R.id.ll_about_dade, "field 'll_dade'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind finds target already null and throws IllegalStateException instead
    // of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields leaves the activity without references to views it no longer shows.
    target.txtVersionNumber = null;
    target.txtWebSite = null;
    target.txtEmail = null;
    target.txtTelephone = null;
    target.lstSocialNetworks = null;
    target.txtLawRule = null;
    target.busyindicator = null;
    target.mainLayout = null;
    target.relWebSite = null;
    target.relInfo = null;
    target.relPhoneNumber = null;
    target.ll_dade = null;

    this.target = null;
  }
}
