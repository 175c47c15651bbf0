/*
 * Shows one FAQ entry. After binding its two text views, it copies the question and answer from
 * the shared QuanorenApplication.currentFAQItemToViewQuestionsAndAnswers, which
 * RecommendQuestionActivity sets just before starting this screen.
 */
package ir.quanoren.quanorenApp.Activity;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;

public class QuestionsDetailActivity extends MainActivity {

    @BindView(R.id.question_txt_tittle)
    DPTextView txtquestion;

    @BindView(R.id.question_txt)
    DPTextView txtAnswer;

    @Override
    protected void onResume() {
        super.onResume();
        // When the application-wide exit flag is set, this screen closes as soon as it returns to
        // the foreground.
        if (QuanorenApplication.isExit) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        ButterKnife.bind(this);
        setToolbarTitle("سوالات متداول");

        // With no item stored, both texts keep their layout defaults. setPadding takes pixels, so
        // 6 means six raw pixels top and bottom.
        if (QuanorenApplication.currentFAQItemToViewQuestionsAndAnswers != null) {
            txtAnswer.setText(QuanorenApplication.currentFAQItemToViewQuestionsAndAnswers.answer);
            txtAnswer.setPadding(0,6,0,6);
            txtquestion.setText(QuanorenApplication.currentFAQItemToViewQuestionsAndAnswers.question);
            txtquestion.setPadding(0,6,0,6);
        }
    }
}
