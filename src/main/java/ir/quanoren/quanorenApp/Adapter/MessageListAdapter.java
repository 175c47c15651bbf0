/*
 * Shows notification messages with a title and a body, and colors the title by read state. getView
 * reuses recycled rows when offered. It sets the title color in both branches, so a reused row
 * always gets the color that matches its new message. refresh swaps in a new list and notifies the
 * view. The nested interface declares a deletion callback that takes a message position.
 */
package ir.quanoren.quanorenApp.Adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.NotiDataModel;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;

import java.util.ArrayList;

public class MessageListAdapter extends BaseAdapter {

    private ArrayList<NotiDataModel> _items = null;

    public MessageListAdapter(ArrayList<NotiDataModel> items) {
        _items = items;
    }


    @Override
    public int getCount() {
        return _items.size();
    }

    @Override
    public NotiDataModel getItem(int position) {
        return _items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever refresh replaces the list.
        return position;
    }

    public interface setOnMessageDeletedListener {
        void onMessageDeletedListener(int position);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final NotiDataModel model = getItem(position);

        if (view == null)
            view = QuanorenApplication.inflater.inflate(R.layout.activity_announcements_lst_items, null);

        DPTextView txtMessageShortContent = (DPTextView) view.findViewById(R.id.lst_items_txt);
        DPTextView txtMessageTitle = (DPTextView) view.findViewById(R.id.lst_items_txt_tittle);
        // Only getReaded() equal to 1 counts as read and gives black; any other value, such as 0,
        // gives the main color.
        if (model.getReaded() == 1) {
            txtMessageTitle.setTextColor(Color.BLACK);
        } else {
            txtMessageTitle.setTextColor(QuanorenApplication.mContext.getResources().getColor(R.color.main_color));
        }

        txtMessageShortContent.setText(model.getBody());

        txtMessageTitle.setText(model.getTitle());

        return view;
    }

    /**
     * The new list is kept by reference, not copied, and notifyDataSetChanged makes the view ask
     * again for the count and the rows.
     */
    public void refresh(ArrayList<NotiDataModel> arrayNoties) {

        this._items = arrayNoties;
        this.notifyDataSetChanged();
    }
}
