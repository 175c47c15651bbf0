package ir.quanoren.quanorenApp.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import ir.quanoren.quanorenApp.Adapter.CharityAdapter;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.CharityItem;
import ir.quanoren.quanorenApp.R;

import java.util.ArrayList;

public class CharityFragment extends Fragment {
    private static CharityItem _charityItem = null;
    private CharityAdapter charityAdapter;
    public ListView charity_lst;

    private ArrayList<CharityItem> _items;

    /**
     * Must be called before the view is created. The list passed in is kept as is, not copied. A
     * fragment restored by the fragment manager gets no call and reads its items by position.
     */
    public void setItems(ArrayList<CharityItem> items) {
      _items = items;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_charity_fragment, container, false);

        // This local variable hides the public charity_lst field, which therefore stays null.
        ListView charity_lst = (ListView) view.findViewById(R.id.charity_lst);
        if (QuanorenApplication.currentCharityList != null) {
            if (_items == null)
                _items = QuanorenApplication.currentCharityList.children.get(getArguments().getInt("position")).charityItems;

            // The cast throws unless the application-wide mContext is a CharityActivity. Without
            // currentCharityList the list gets no adapter and shows nothing.
            CharityAdapter adapter = new CharityAdapter((CharityActivity) QuanorenApplication.mContext, _items);
            charity_lst.setAdapter(adapter);
        }

        return view;
    }


}
