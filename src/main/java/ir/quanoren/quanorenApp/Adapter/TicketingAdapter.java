/*
 * Shows support tickets as rows with reference code, title, brief and date. A tap on a row hands
 * the ticket's model to the host activity, which is either a TicketingActivity or a
 * TicketingSearchActivity. getView inflates a fresh row on every call and ignores any recycled
 * view.
 */
package ir.quanoren.quanorenApp.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ir.quanoren.quanorenApp.Activity.TicketingActivity;
import ir.quanoren.quanorenApp.Activity.TicketingSearchActivity;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.TicketListItemsModel;
import ir.quanoren.quanorenApp.Network.RetroAdapter;
import ir.quanoren.quanorenApp.Network.RetroInterface;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;

import java.util.ArrayList;

public class TicketingAdapter extends BaseAdapter
{
    ArrayList<TicketListItemsModel> items;


    /**
     * These fields are overwritten by each getView call and end up holding the views of the row
     * bound last.
     */
    private DPTextView txt_tittle , txt_brief , txt_date, tv_code;

    public TicketingAdapter(ArrayList<TicketListItemsModel> _items , Activity _activity)
    {

        activity=_activity;
        items=_items;
    }

    /**
     * Field initializers run when the adapter is built, before the constructor body assigns
     * activity and items.
     */
    RetroAdapter retroAdapter = new RetroAdapter();
    RetroInterface retroInterface = retroAdapter.getTService();
    private final Activity activity;

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public TicketListItemsModel getItem(int i)
    {

        return items.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {

        // Always a new inflation; the passed-in view is never reused.
        view = QuanorenApplication.inflater.inflate(R.layout.activity_ticketing_lst_items, null);

        final TicketListItemsModel model=getItem(i);
        txt_tittle=(DPTextView) view.findViewById(R.id.ticketing_lst_items_txt_tittle);
        txt_brief=(DPTextView) view.findViewById(R.id.ticketing_lst_items_txt_text);
        txt_date=(DPTextView) view.findViewById(R.id.ticketing_lst_items_txt_date);
        tv_code = (DPTextView) view.findViewById(R.id.tv_tick_code);
        tv_code.setText(model.refer_code);
        txt_tittle.setText(model.title);
        txt_brief.setText(model.brief);
        txt_date.setText(model.date);

        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Any host that is not a TicketingActivity is cast to TicketingSearchActivity, so
                // another host type would throw ClassCastException on tap.
                if(activity instanceof TicketingActivity)
                    ((TicketingActivity)activity).setOnItemsOfLstClick(model);
                else
                    ((TicketingSearchActivity)activity).setOnItemsOfLstClick(model);
            }
        });
        return view;
    }
}
