/*
 * Shows FAQ section titles and forwards a tap on a row to the recommend-question activity.
 * updateItems swaps the whole backing list, for example to search results. It then calls
 * notifyDataSetChanged so the list asks again for the count and the rows. getView builds a fresh
 * row each time, with a listener bound to that row's section.
 */
package ir.quanoren.quanorenApp.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ir.quanoren.quanorenApp.Activity.RecommendQuestionActivity;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.FAQSectionModel;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;

import java.util.ArrayList;

public class FAQSectionAdapter extends BaseAdapter {
    /**
     * The inflater comes from the application-wide context, not from the activity passed to the
     * constructor.
     */
    LayoutInflater inflater = LayoutInflater.from(QuanorenApplication.mContext);
    ArrayList<FAQSectionModel> _items;
    private RecommendQuestionActivity _activity = null;


    public FAQSectionAdapter(RecommendQuestionActivity activity, ArrayList<FAQSectionModel> items) {
        _activity = activity;
        _items = items;
    }

    @Override
    public int getCount() {
        return _items.size();
    }

    @Override
    public FAQSectionModel getItem(int i) {
        return _items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids shift whenever updateItems changes the list.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        final FAQSectionModel model = getItem(position);
        view = inflater.inflate(R.layout.recommend_question_lst_items, null);

        DPTextView txtFAQSectionTitle = (DPTextView) view.findViewById(R.id.question_items_txt);
        txtFAQSectionTitle.setText(model.title);


        // Each new row's listener captures its own section, so tapping it passes that section to
        // onFAQSectionSelected.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _activity.onFAQSectionSelected(model);
            }
        });
        return view;
    }

    /**
     * The list is replaced by reference, and the view is told to redraw. For example, a search
     * that yields 3 sections makes getCount return 3 and shows exactly 3 rows.
     */
    public void updateItems(ArrayList<FAQSectionModel> searchedSections) {
        this._items = searchedSections;
        this.notifyDataSetChanged();
    }
}
