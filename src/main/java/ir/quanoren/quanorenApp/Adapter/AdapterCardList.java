/*
 * Shows each card as a list row with its name, and passes taps back to the card management
 * activity. getView inflates a row only when the list offers no recycled view. It then looks up
 * the name text, the row layout and the delete icon, and fills them from the card at that
 * position. A tap on the delete icon asks the activity to remove that card, and a tap elsewhere on
 * the row selects it.
 */
package ir.quanoren.quanorenApp.Adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ir.quanoren.quanorenApp.Activity.CardManagmentActivity;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.CardModel;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;

import java.util.ArrayList;

public class AdapterCardList extends ArrayAdapter<CardModel> {
    /**
     * Both row listeners call this activity directly, so it must be set before any row is tapped.
     */
    private CardManagmentActivity activity = null;

    public AdapterCardList(CardManagmentActivity activity, ArrayList<CardModel> cardModels) {
        // ArrayAdapter keeps the passed list as its backing data, so later changes to it appear
        // once the adapter is notified.
        super(QuanorenApplication.mContext, R.layout.activity_card_managment_lst_items, cardModels);
        this.activity = activity;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = QuanorenApplication.inflater.inflate(R.layout.activity_card_managment_lst_items, parent, false);


        DPTextView cardTxtName = (DPTextView) convertView.findViewById(R.id.card_managment_txt_bank_name);
        RelativeLayout cardlayoutRoot = (RelativeLayout) convertView.findViewById(R.id.card_list_items_lay);
        ImageView imgDelete = (ImageView) convertView.findViewById(R.id.delete_pic);

        final CardModel item = getItem(position);

        cardTxtName.setText(item.cardName);
        // Listeners are replaced on every bind, so a recycled row reports only the card it shows
        // now.
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onCardSelectedToRemove(item);
            }
        });
        cardlayoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBankCardSelected(item);
            }
        });

        return convertView;
    }
}
