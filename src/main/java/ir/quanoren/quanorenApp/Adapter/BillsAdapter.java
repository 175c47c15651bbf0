/*
 * Turns a list of bill responses into rows that show the title with the mobile number, and a
 * formatted price. A new row is inflated on every getView call and any recycled view is ignored,
 * so nothing from another bill carries over. The items are held by reference, and no tap handling
 * is attached.
 */
package ir.quanoren.quanorenApp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ir.quanoren.quanorenApp.Model.MCIBillResponseModel;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.utilities.SharedSpace;

import java.util.ArrayList;

public class BillsAdapter extends BaseAdapter {

    ArrayList<MCIBillResponseModel> _items;
    LayoutInflater inflater;
    public BillsAdapter(Context context, ArrayList<MCIBillResponseModel> _items) {
        inflater = LayoutInflater.from(context);
        this._items = _items;
    }

    @Override
    public int getCount() {
        return _items.size();
    }

    @Override
    public MCIBillResponseModel getItem(int i) {
        return _items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so an id matches the same bill only while the list order
        // stays the same.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        MCIBillResponseModel billModel = getItem(position);
        view = inflater.inflate(R.layout.activity_pay_mci_bills_lst_items, null);

        DPTextView txt_phone_number = (DPTextView) view.findViewById(R.id.pay_mci_lst_items_txt_phone_number);
        DPTextView txt_price = (DPTextView) view.findViewById(R.id.pay_mci_lst_items_txt_price);

        // The title and number are joined by one space, so title "Bill" and number "123" show as
        // "Bill 123".
        txt_phone_number.setText(billModel.billTitle+" "+billModel.mobileNumber);
        // The raw priceAmount goes through SharedSpace.formatPrice before it is displayed.
        txt_price.setText(SharedSpace.formatPrice(billModel.priceAmount));

        return view;
    }
}
