/*
 * Lists bills with a name, an id and a company logo, and reports a tapped bill to the save-bills
 * activity. getView inflates a new row on every call. If the model already holds a logo bitmap,
 * the bitmap is shown directly. Otherwise a non-blank logo path is loaded with Picasso, and a busy
 * indicator stays visible until that load succeeds or fails. When there is neither a bitmap nor a
 * path, the image keeps whatever the layout defines.
 */
package ir.quanoren.quanorenApp.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.quanoren.quanorenApp.Activity.SaveBillsActivity;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.IdenticalBillModel;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;

import java.util.ArrayList;

public class IdenticalBillsAdapter extends BaseAdapter {

    /**
     * The inflater and the Picasso loads both use the application-wide context rather than the
     * activity.
     */
    LayoutInflater inflater = LayoutInflater.from(QuanorenApplication.mContext);
    private final SaveBillsActivity _activity;
    ArrayList<IdenticalBillModel> _items;

    public IdenticalBillsAdapter(SaveBillsActivity activity, ArrayList<IdenticalBillModel> items) {
        _items = items;
        _activity = activity;
    }

    @Override
    public int getCount() {
        return _items.size();
    }

    @Override
    public IdenticalBillModel getItem(int i) {
        return _items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, valid while the list order is unchanged.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        final IdenticalBillModel billModel = getItem(position);
        view = inflater.inflate(R.layout.activity_save_bills_lst_items, null);
        DPTextView txtBillId = (DPTextView) view.findViewById(R.id.lst_items_txt_bills_id);
        DPTextView txtBillName = (DPTextView) view.findViewById(R.id.lst_items_txt_bills_name);
        CircleImageView imgCompanyLogo = (CircleImageView) view.findViewById(R.id.lst_items_img_bills);
        final AVLoadingIndicatorView busyIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.avloadingIndicatorView);
        txtBillName.setText(billModel.billName);
        txtBillId.setText(billModel.billId);

        // A bitmap held on the model takes priority and skips the network load entirely.
        if (billModel.comapnyLogoBitmap != null) {
            imgCompanyLogo.setImageBitmap(billModel.comapnyLogoBitmap);
        }

        else if(billModel.companyLogoURL!=null&&!billModel.companyLogoURL.trim().equals("")){

            // The indicator is shown only on this loading branch. The base address is the system
            // property quanoren.baseURL, or a built-in default when that property is unset; for
            // example, property "H" and path "/l.png" give "H/l.png".
            busyIndicator.setVisibility(View.VISIBLE);

            // The path is appended straight to the host, so companyLogoURL must begin with a
            // slash for the address to be well formed.
            Picasso.with(QuanorenApplication.mContext).load(System.getProperty("quanoren.baseURL", "https://app.paybills.example") + billModel.companyLogoURL).into(imgCompanyLogo, new Callback() {
            // Both callbacks hide the indicator with INVISIBLE, so after either outcome it is gone
            // but still keeps its space, and the row does not shift.
            @Override
            public void onSuccess() {
                busyIndicator.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onError() {
                busyIndicator.setVisibility(View.INVISIBLE);
            }
        });}

        // The whole row is tappable and passes the captured bill to onIdenticalBillSelected.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _activity.onIdenticalBillSelected(billModel);
            }
        });
        return view;
    }
}
