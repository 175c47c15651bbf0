/*
 * Shows favorite SIM card entries as rows with a name and a number, and forwards delete and select
 * taps to the favorite list activity. getView reuses a recycled row when one is offered and
 * otherwise inflates one. On every call it finds the four child views, fills the text from the
 * item at that position and attaches new listeners bound to that item.
 */
package ir.quanoren.quanorenApp.Adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ir.quanoren.quanorenApp.Activity.FavoriteListActivity;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.FavoriteSimCardModel;
import ir.quanoren.quanorenApp.R;

import java.util.ArrayList;

public class AdapterFavoriteList extends ArrayAdapter<FavoriteSimCardModel> {
    /**
     * These four fields describe only the row bound most recently, because each getView call
     * overwrites them.
     */
    public TextView txtName;
    public TextView txtPhone;
    public ImageView imgDelete;
    public ViewGroup layoutRoot;
    FavoriteListActivity activity = null;

    public AdapterFavoriteList(ArrayList<FavoriteSimCardModel> items, FavoriteListActivity activity) {

        super(QuanorenApplication.mContext, R.layout.activity_favorite_list_items, items);

        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = QuanorenApplication.inflater.inflate(R.layout.activity_favorite_list_items, parent, false);


        txtName = (TextView) convertView.findViewById(R.id.favorite_name);
        txtPhone = (TextView) convertView.findViewById(R.id.favorite_num);
        layoutRoot = (ViewGroup) convertView.findViewById(R.id.favorite_ly);
        imgDelete = (ImageView) convertView.findViewById(R.id.delete_pic);
        final FavoriteSimCardModel item = getItem(position);

        txtName.setText(item.favorite_name);
        txtPhone.setText(item.favorite_num);

        // The delete icon handles its own taps, so a removal does not also reach the row layout's
        // selection listener.
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onFavoriteSimCardRemoved(item);
            }
        });

        // This listener is bound to the item captured at this position, so a reused row never
        // selects its earlier entry.
        layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                activity.onFavoriteSimCardSelected(item);
            }
        });
        return convertView;
    }
}
