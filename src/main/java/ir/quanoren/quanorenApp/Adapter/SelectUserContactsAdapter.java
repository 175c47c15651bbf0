/*
 * Lists contacts with name, phone, a marker icon and a checkbox showing whether the number is in
 * the current favorites. The isForAddingToFavorites flag picks what a row tap does. With the flag
 * off, the tap opens the contact through onContactSelectedToView. With it on, the tap toggles the
 * checkbox and reports the new state through onContactAddingToFavorites, just as a direct tap on
 * the checkbox does. updateItems swaps in a new list and redraws.
 */
package ir.quanoren.quanorenApp.Adapter;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.quanoren.quanorenApp.Activity.ContactListActivity;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.SelectUser;

import java.util.ArrayList;
import java.util.List;

public class SelectUserContactsAdapter extends BaseAdapter {

    public List<SelectUser> _data;
    /**
     * Fixed at construction; decides whether a row tap views the contact or toggles it as a
     * favorite.
     */
    boolean isForAddingToFavorites = false;

    ContactListActivity activity;

    public SelectUserContactsAdapter(List<SelectUser> selectUsers, ContactListActivity activity, boolean isForAddingToFavorites) {
        _data = selectUsers;
        this.isForAddingToFavorites = isForAddingToFavorites;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return _data.size();
    }

    @Override
    public Object getItem(int i) {
        return _data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = QuanorenApplication.inflater.inflate(R.layout.activity_contact_lst_items, null);
        }

        final SelectUser data = _data.get(i);

        TextView title = (TextView) view.findViewById(R.id.name);
        TextView phone = (TextView) view.findViewById(R.id.no);
        ImageView iv_quanoren = (ImageView) view.findViewById(R.id.iv_con_quanoren);
        final CheckBox chkInFavorites = (CheckBox) view.findViewById(R.id.pic);

        LinearLayout contactRel = (LinearLayout) view.findViewById(R.id.contact_rel);

        // A CheckBox toggles itself before its click listener runs, so isChecked here is already
        // the new state.
        chkInFavorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up again at tap time, so after updateItems swaps the list this reads the
                // contact now at position i.
                final SelectUser data = _data.get(i);
                SelectUserContactsAdapter.this.activity.onContactAddingToFavorites(data, ((CheckBox) v).isChecked());
            }
        });

        contactRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SelectUser data = _data.get(i);

                if (!isForAddingToFavorites) SelectUserContactsAdapter.this.activity.onContactSelectedToView(data);
                else {

                    // A tap on the row does not toggle the checkbox by itself, so it is flipped
                    // here and its new state is reported.
                    chkInFavorites.setChecked(!chkInFavorites.isChecked());
                    SelectUserContactsAdapter.this.activity.onContactAddingToFavorites(data, chkInFavorites.isChecked());
                }

            }
        });

        title.setText(data.getName());
        phone.setText(data.getPhone());
        // INVISIBLE rather than GONE keeps the icon's space, so names and numbers stay aligned
        // whether or not the marker shows.
        if (data.getCheckedBox())
            iv_quanoren.setVisibility(View.VISIBLE);
        else
            iv_quanoren.setVisibility(View.INVISIBLE);

        // The checkbox state comes from the favorites store on every bind, not from the recycled
        // view. setChecked does not fire the click listener, so binding reports nothing.
        chkInFavorites.setChecked(QuanorenApplication.isNumberInTypeCurrentFavorites(data.getPhone()));

        return view;
    }

    /**
     * Replaces the list reference and redraws; later taps read from the new list.
     */
    public void updateItems(ArrayList<SelectUser> selectUsers) {
        _data = selectUsers;
        notifyDataSetChanged();
    }


}
