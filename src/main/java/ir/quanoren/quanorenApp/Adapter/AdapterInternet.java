/*
 * Lists saved internet service entries by name and identifier, using the view-holder pattern.
 * getView inflates a row only when no recycled view is given and stores a ViewHolder in that row's
 * tag. On reuse it reads the holder back, so each row looks up its child views once. fill writes
 * the item's text and installs a fresh pair of listeners that share one flag: a long press sets it
 * and the click that follows clears it.
 */
package ir.quanoren.quanorenApp.Adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.InternetModel;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;

import java.util.ArrayList;

public class AdapterInternet extends ArrayAdapter<InternetModel> {
    public AdapterInternet(ArrayList<InternetModel> internetModels) {

        super(QuanorenApplication.mContext, R.layout.activity_save_bills_lst_items, internetModels);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        InternetModel item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = QuanorenApplication.inflater.inflate(R.layout.activity_save_bills_lst_items, parent, false);

            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            // Recycled rows come from earlier calls here, so their tag carries the holder set in
            // the branch above.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.fill(AdapterInternet.this, item, position);
        return convertView;
    }

    /**
     * Being static, the holder keeps no reference to the adapter; it only caches the three child
     * views of one row.
     */
    private static class ViewHolder {
        public DPTextView internetName;
        public DPTextView internetId;
        public LinearLayout lyParent;

        public ViewHolder(View view) {
            internetName = (DPTextView) view.findViewById(R.id.lst_items_txt_bills_name);
            internetId = (DPTextView) view.findViewById(R.id.lst_items_txt_bills_id);
            lyParent = (LinearLayout) view.findViewById(R.id.ly_parent);
        }

        public void fill(ArrayAdapter<InternetModel> adapter, InternetModel internetModel, int position) {

            internetName.setText(internetModel._internetName);
            internetId.setText(internetModel._internetId);
            // A one-element array lets both anonymous listeners read and change the same value,
            // which a captured plain local could not do. A new array is made on each fill, so the
            // flag never carries over when a row is rebound.
            final boolean[] flag = {false};
            lyParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (flag[0]) {
                        flag[0] = false;
                    }
                }
            });

            lyParent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    flag[0] = true;
                    // Returning false leaves the long press unconsumed, so the click listener
                    // still runs on release: long press sets true, then the click resets it to
                    // false.
                    return false;
                }
            });
        }
    }
}
