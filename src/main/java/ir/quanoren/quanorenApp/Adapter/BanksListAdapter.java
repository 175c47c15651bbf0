/*
 * Shows bank images, outlines the selected bank in the main color and the others in gray, and
 * reports taps to the wallet activity. The adapter keeps the caller's list by reference. Changes
 * the caller makes to the items, or to their isSelectged flags, therefore appear the next time the
 * list redraws.
 */
package ir.quanoren.quanorenApp.Adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.quanoren.quanorenApp.Activity.WalletActivity;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.BankModel;
import ir.quanoren.quanorenApp.R;

import java.util.ArrayList;

public class BanksListAdapter extends BaseAdapter {

    private final WalletActivity activity;
    ArrayList<BankModel> items = null;


    public BanksListAdapter(ArrayList<BankModel> _items, WalletActivity _activity) {
        activity = _activity;
        items = _items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BankModel getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {

        // Every item reports id 0, so rows are told apart only by position.
        return 0;
    }

    @Override
    public View getView(int i, View view, final ViewGroup viewGroup) {
        View vi = view;

        // A recycled view is reused as it is; only its border and click listener are reset below.
        if (vi == null)
            vi = QuanorenApplication.inflater.inflate(R.layout.add_banck_image, null);
        final BankModel item = getItem(i);
        CircleImageView imgBankImage = (CircleImageView) vi.findViewById(R.id.img_bank);

        // The border color is set in both branches, so a recycled image never keeps the previous
        // bank's highlight.
        if (item.isSelectged)
            imgBankImage.setBorderColorResource(R.color.main_color);
        else
            imgBankImage.setBorderColorResource(R.color.strok_gray);

        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBankSelected(item);
            }
        });
        return vi;
    }
}
