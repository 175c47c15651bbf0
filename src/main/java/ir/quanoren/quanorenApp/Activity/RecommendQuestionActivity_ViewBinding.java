/*
 * Binds seven view fields of RecommendQuestionActivity and nulls them on unbind: the main layout,
 * loading indicator, search box and its layout, back image, empty text and clear icon. The
 * question ListView is not among them; the activity finds it itself.
 */
package ir.quanoren.quanorenApp.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPEditText;
import ir.quanoren.quanorenApp.ui.DPTextView;

public class RecommendQuestionActivity_ViewBinding<T extends RecommendQuestionActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RecommendQuestionActivity_ViewBinding(T target, View source) {
    // Stored so unbind can later reach the same activity.
    this.target = target;

    // Each id must resolve to the stated class, or the constructor throws and the activity cannot
    // bind its views.
    target.layMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'layMainLayout'", LinearLayout.class);
    target.busyIndicator = Utils.findRequiredViewAsType(source, R.id.avloadingIndicatorView, "field 'busyIndicator'", AVLoadingIndicatorView.class);
    target.txtSearch = Utils.findRequiredViewAsType(source, R.id.login_txt_accept, "field 'txtSearch'", DPEditText.class);
    target.laySearch = Utils.findRequiredViewAsType(source, R.id.lay_search_questions_activity_faq, "field 'laySearch'", LinearLayout.class);
    target.toolbarImgBak = Utils.findRequiredViewAsType(source, R.id.toolbar_img_bak, "field 'toolbarImgBak'", ImageView.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_recommend_empty, "field 'tv_empty'", DPTextView.class);
    target.iv_cleare = Utils.findRequiredViewAsType(source, R.id.iv_rec_search_cleare, "field 'iv_cleare'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layMainLayout = null;
    target.busyIndicator = null;
    target.txtSearch = null;
    target.laySearch = null;
    target.toolbarImgBak = null;
    target.tv_empty = null;
    target.iv_cleare = null;

    // Cleared last, so the check above catches any later call.
    this.target = null;
  }
}
