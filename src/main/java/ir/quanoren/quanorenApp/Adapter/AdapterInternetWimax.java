/*
 * Lists saved WiMAX service entries by name and identifier, in the same saved-bills row layout,
 * using a view holder. getView inflates and tags a row only when no recycled view is given, and
 * otherwise reads the holder back from the tag. fill writes the model's name and id, then attaches
 * a click listener and a long-click listener. The two listeners share a flag that the long press
 * sets and the following click clears.
 */
package ir.quanoren.quanorenApp.Adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.WimaxModel;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;

import java.util.ArrayList;

public class AdapterInternetWimax extends ArrayAdapter<WimaxModel> {

    public AdapterInternetWimax(ArrayList<WimaxModel> wimaxModels) {

        super(QuanorenApplication.mContext, R.layout.activity_save_bills_lst_items, wimaxModels);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        WimaxModel item = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = QuanorenApplication.inflater.inflate(R.layout.activity_save_bills_lst_items, parent, false);

            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            // The holder was attached by an earlier call on this adapter, so the child views need
            // no new lookup.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.fill(AdapterInternetWimax.this, item, position);
        return convertView;
    }

    /**
     * Each holder belongs to one row view for its whole life and is refilled whenever that row
     * shows another model.
     */
    private static class ViewHolder {
        public DPTextView txtName;
        public DPTextView txtId;
        public LinearLayout lyParent;

        public ViewHolder(View view) {
            txtName = (DPTextView) view.findViewById(R.id.lst_items_txt_bills_name);
            txtId = (DPTextView) view.findViewById(R.id.lst_items_txt_bills_id);
            lyParent = (LinearLayout) view.findViewById(R.id.ly_parent);
        }

        public void fill(ArrayAdapter<WimaxModel> adapter, WimaxModel wimaxModel, int position) {

            txtName.setText(wimaxModel._wimaxName);
            txtId.setText(wimaxModel._wimaxId);
            // The flag is a one-element array so that both listeners can change it. A fresh array
            // per fill means a rebound row starts at false.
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
                    // Not consuming the long press lets the click fire on release, which clears
                    // the flag again; for example long press gives true, then release gives false.
                    return false;
                }
            });
        }
    }
}
