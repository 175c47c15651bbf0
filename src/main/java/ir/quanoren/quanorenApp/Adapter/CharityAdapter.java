/*
 * Lists charity items by title and tells the charity activity which one was tapped. Every getView
 * call inflates a new row, sets the title, and attaches a listener that hands that position's item
 * to onCharityItemSelected. The list is held by reference.
 */
package ir.quanoren.quanorenApp.Adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ir.quanoren.quanorenApp.Activity.CharityActivity;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.CharityItem;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;

import java.util.ArrayList;

public class CharityAdapter extends BaseAdapter {
    private ArrayList<CharityItem> _items = null;
    private final CharityActivity _activity;

    public CharityAdapter(CharityActivity activity, ArrayList<CharityItem> charityName) {
        _items = charityName;
        _activity = activity;
    }

    @Override
    public int getCount() {
        return _items.size();
    }

    @Override
    public CharityItem getItem(int i) {
        return _items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so position is the only way to tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Because each call builds a new row, each row's listener refers only to the item bound
        // here, with no leftover from an earlier item.
        view = QuanorenApplication.inflater.inflate(R.layout.activity_charity_fragment_lst_items, null);
        final CharityItem model = getItem(position);

        DPTextView txt_charity_type = (DPTextView) view.findViewById(R.id.charity_txt_lst);
        txt_charity_type.setText(model.title);

        // The whole row is the tap target, and model is final so the listener can capture it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _activity.onCharityItemSelected(model);
            }
        });

        return view;
    }
}
