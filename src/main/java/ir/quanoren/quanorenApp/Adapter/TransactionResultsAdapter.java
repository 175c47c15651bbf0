/*
 * Shows a transaction result as title and value rows. For each row, isEnglishformat picks one of
 * two value views. The English view gets the Arial typeface, and the other value view is set to
 * GONE. Rows are inflated fresh on each call with an inflater built from the given context.
 */
package ir.quanoren.quanorenApp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ir.quanoren.quanorenApp.Activity.CharityFragment;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.TransactionResultModel;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;

import java.util.ArrayList;

public class TransactionResultsAdapter extends BaseAdapter
{

    private ArrayList<TransactionResultModel> _items = null;
    private CharityFragment _fragment = null;

    LayoutInflater inflater;

    public TransactionResultsAdapter(Context context, ArrayList<TransactionResultModel> items)
    {
        _items = items;
        // Built from the constructor's context, unlike the other list adapters, which use the
        // shared inflater in QuanorenApplication.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return _items.size();
    }

    @Override
    public TransactionResultModel getItem(int position)
    {
        return _items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // No reuse of convertView, so each row starts from the layout's defaults.
        View view= inflater.inflate(R.layout.transaction_result_item,null);

        TransactionResultModel item = getItem(position);

        DPTextView txtValue = (DPTextView)view.findViewById(R.id.transaction_result_item_value);
        TextView txtValueEnglish = (TextView)view.findViewById(R.id.transaction_result_item_value_english);
        DPTextView txtKeyTitle = (DPTextView)view.findViewById(R.id.transaction_result_item_title);

        txtKeyTitle.setText(item.title);
        // Exactly one value view stays visible; GONE removes the other from layout so it takes no
        // space.
        if(!item.isEnglishformat)
        {
            txtValue.setVisibility(View.VISIBLE);
            txtValueEnglish.setVisibility(View.GONE);
            txtValue.setText(item.value);
        }
        else
        {
            // Set on each bind, because a freshly inflated view carries only the layout's
            // typeface.
            txtValueEnglish.setTypeface(QuanorenApplication.arialTypeFace);

            txtValueEnglish.setVisibility(View.VISIBLE);
            txtValue.setVisibility(View.GONE);
            txtValueEnglish.setText(item.value);
        }

        return view;
    }

}
