/*
 * Lists transactions, showing date and time, formatted price and title, a status icon, a payment
 * type icon and title, and a delete button. A tap on a row passes the model to
 * TransactionActivity.onTransactionSelected. A tap on the delete icon passes the row position,
 * carried in the icon's tag, to onTransactionDeleted. updateData replaces the list and redraws,
 * and recycled rows are rebound field by field.
 */
package ir.quanoren.quanorenApp.Adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import ir.quanoren.quanorenApp.Activity.TransactionActivity;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.TransactionItemModel;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.utilities.SharedSpace;

import java.util.ArrayList;

public class TransactionsListAdapter extends BaseAdapter
{
    private ArrayList<TransactionItemModel> _items = null;

    private TransactionActivity _activity = null;

    public TransactionsListAdapter(ArrayList<TransactionItemModel> items, TransactionActivity activity)
    {
        _activity = activity;
        _items = items;
    }

    /**
     * Swaps the list reference and redraws; positions passed to onTransactionDeleted refer to the
     * list in place at bind time.
     */
    public void updateData(ArrayList<TransactionItemModel> items)
    {
        _items=items;
        notifyDataSetChanged();
    }


    @Override
    public int getCount()
    {
        return _items.size();
    }

    @Override
    public TransactionItemModel getItem(int position)
    {
        return _items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null) {
            convertView = QuanorenApplication.inflater.inflate(R.layout.activity_transaction_lst_items, null);
        }

        final TransactionItemModel model = this.getItem(position);

        DPTextView txt_time = (DPTextView) convertView.findViewById(R.id.transaction_txt_time);
        DPTextView txt_date = (DPTextView) convertView.findViewById(R.id.transaction_txt_date);
        DPTextView txt_price_title = (DPTextView) convertView.findViewById(R.id.transaction_txt_price);
        ImageView imgPaymentType = (ImageView) convertView.findViewById(R.id.img_transaction_item_payment_type_image);
        ImageView img_selection = (ImageView) convertView.findViewById(R.id.img_selection);
        DPTextView txtPaymentTypeTitle = (DPTextView) convertView.findViewById(R.id.transaction_txt_payment_type_title);
        ImageView iv_delete = (ImageView) convertView.findViewById(R.id.iv_trans_cell_delete);

        // transactionDate is split on "-": part 0 is shown as the date and part 1 as the time, so
        // "X-Y" shows date "X" and time "Y". A value with no "-" has no part 1 and throws
        // ArrayIndexOutOfBoundsException.
        txt_time.setText(model.transactionDate.split("-")[1]);
        txt_date.setText(model.transactionDate.split("-")[0]);

        // Shows the formatted amount, a space, then the title.
        txt_price_title.setText(SharedSpace.formatPrice(model.priceAmount) + " " + model.title);

        // Lowercasing first makes "SUCCESS" and "Success" both match; any other status gets the
        // unselected icon.
        img_selection.setImageResource(model.status.toLowerCase().equals("success")?R.drawable.transaction_select:R.drawable.transaction_unselect);

        // recycled rows may have had the icon hidden
        imgPaymentType.setVisibility(View.VISIBLE);
        // Codes are compared as strings: "1" is bank card, "2" wallet and "3" customer score. Any
        // other code hides the icon.
        if (model.paymentType.equals("1"))
            imgPaymentType.setImageResource(R.drawable.banck_card);
        else if (model.paymentType.equals("2"))
            imgPaymentType.setImageResource(R.drawable.wallet);
        else if (model.paymentType.equals("3"))
            imgPaymentType.setImageResource(R.drawable.customer_score);
        else
            imgPaymentType.setVisibility(View.GONE);

        txtPaymentTypeTitle.setText(model.paymentTypeTitle);

        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                _activity.onTransactionSelected(model);
            }
        });

        // The tag is rewritten on every bind, so a recycled row reports its current position.
        iv_delete.setTag(position);
        iv_delete.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                // The tag is turned back into an Integer through its string form, giving the
                // position stored at bind time.
                _activity.onTransactionDeleted(Integer.valueOf(view.getTag().toString()));
            }
        });

        return convertView;
    }
}
