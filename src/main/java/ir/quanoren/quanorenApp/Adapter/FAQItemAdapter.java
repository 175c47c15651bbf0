/*
 * Adapts a list of FAQItemModel for a list view. Each row is inflated fresh and shows only the
 * question text. A tap on a row passes that row's model to
 * RecommendQuestionActivity.onFAQItemSelected. Item ids are simply the positions.
 */
package ir.quanoren.quanorenApp.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ir.quanoren.quanorenApp.Activity.RecommendQuestionActivity;
import ir.quanoren.quanorenApp.Model.FAQItemModel;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;

import java.util.ArrayList;

/**
 * The questions of one FAQ section. A tap hands the question to the activity.
 */
public class FAQItemAdapter extends BaseAdapter {
    LayoutInflater inflater;
    /**
     * Held by reference, so changes the caller makes to the list show up on the next layout pass;
     * a null list makes getCount throw.
     */
    ArrayList<FAQItemModel> _items;
    private RecommendQuestionActivity _activity = null;

    public FAQItemAdapter(RecommendQuestionActivity activity, ArrayList<FAQItemModel> items) {
        _activity = activity;
        _items = items;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return _items.size();
    }

    @Override
    public FAQItemModel getItem(int i) {
        return _items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final FAQItemModel model = getItem(position);
        // The recycled view passed in is thrown away, so every call inflates a new row.
        view = inflater.inflate(R.layout.faq_item, viewGroup, false);

        DPTextView txtQuestion = (DPTextView) view.findViewById(R.id.faq_item_txt_question);
        txtQuestion.setText(model.question);

        // The listener holds the final model for this position, so a tap reports this row's item.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _activity.onFAQItemSelected(model);
            }
        });
        return view;
    }
}
