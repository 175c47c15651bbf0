/*
 * Fills a picker list with the titles of transaction types. Each getView call inflates a new
 * picker row and builds a ViewHolder for its text view. It tags that text view with the row
 * position, writes the title when both the item and the view exist, and stores the holder on the
 * row. The filter activity passed in is kept as a field.
 */
package ir.quanoren.quanorenApp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ir.quanoren.quanorenApp.Activity.TransactionFilterActivity;
import ir.quanoren.quanorenApp.Model.TrransactionTypeModel;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;

import java.util.ArrayList;

public class DialogTransactionTypeAdapter extends BaseAdapter {
    ArrayList<TrransactionTypeModel> _items = null;
    LayoutInflater inflater;
    TransactionFilterActivity _activity;

    public DialogTransactionTypeAdapter(Context context, ArrayList<TrransactionTypeModel> _items, TransactionFilterActivity _activity) {
        inflater = LayoutInflater.from(context);
        this._items = _items;
        this._activity = _activity;
    }

    @Override
    public int getCount() {
        return _items.size();
    }

    @Override
    public TrransactionTypeModel getItem(int i) {
        return _items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so rows are identified by position only.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        view = inflater.inflate(R.layout.picker_list_item, null);

        TrransactionTypeModel obj = getItem(position);

        ViewHolder holder = new ViewHolder();
        holder.txt_ListView = (DPTextView) view.findViewById(R.id.os_lst_main_txt_items);
        // The position tag lets any later reader of this text view map it back to
        // getItem(position); for example, tag 2 leads to the third type.
        holder.txt_ListView.setTag(position);

        // When the item is null or the layout has no such view, the title is left blank instead of
        // throwing.
        if (obj != null && holder.txt_ListView != null) {

            holder.txt_ListView.setTag(position);
            holder.txt_ListView.setText(obj.title);

        }
        view.setTag(holder);
        return view;
    }

    /**
     * A holder is created fresh on each call and kept on the row's tag, with a single cached text
     * view.
     */
    private class ViewHolder {
        DPTextView txt_ListView;

    }
}
