/*
 * Binds the question and answer DPTextViews of QuestionsDetailActivity to their layout ids and
 * clears them on unbind. ButterKnife.bind in onCreate creates it once the content view is set.
 */
package ir.quanoren.quanorenApp.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;

public class QuestionsDetailActivity_ViewBinding<T extends QuestionsDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public QuestionsDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Both ids must exist as DPTextView in the inflated layout, or the lookup throws.
    target.txtquestion = Utils.findRequiredViewAsType(source, R.id.question_txt_tittle, "field 'txtquestion'", DPTextView.class);
    target.txtAnswer = Utils.findRequiredViewAsType(source, R.id.question_txt, "field 'txtAnswer'", DPTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtquestion = null;
    target.txtAnswer = null;

    this.target = null;
  }
}
