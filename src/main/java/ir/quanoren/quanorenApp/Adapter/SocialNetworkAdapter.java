/*
 * Adapts SocialNetworkAboutUsModel items for the about-us row. Each view is inflated fresh and
 * gets its title plus an icon that Picasso loads from model.image. A tap passes the model to
 * AboutUsActivity.onSocailNetworkSelected. Item ids are the positions.
 */
package ir.quanoren.quanorenApp.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.quanoren.quanorenApp.Activity.AboutUsActivity;
import ir.quanoren.quanorenApp.Model.SocialNetworkAboutUsModel;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;

import java.util.ArrayList;

/**
 * One icon per social link in the about-us row. A tap hands the link's model to the activity.
 */
public class SocialNetworkAdapter extends BaseAdapter {
    private final AboutUsActivity _activity;
    private final ArrayList<SocialNetworkAboutUsModel> _items;

    public SocialNetworkAdapter(AboutUsActivity activity, ArrayList<SocialNetworkAboutUsModel> items) {
        _activity = activity;
        _items = items;
    }

    @Override
    public int getCount() {
        return _items.size();
    }

    @Override
    public SocialNetworkAboutUsModel getItem(int i) {
        return _items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final SocialNetworkAboutUsModel model = getItem(position);
        // The inflater is taken from the activity on each call. The passed-in view is discarded,
        // so no view is reused.
        view = LayoutInflater.from(_activity).inflate(R.layout.social_network_item, viewGroup, false);

        CircleImageView imgIcon = (CircleImageView) view.findViewById(R.id.social_network_img_icon);
        DPTextView txtTitle = (DPTextView) view.findViewById(R.id.social_network_txt_title);
        txtTitle.setText(model.title);
        // Picasso loads the image in the background and sets it on the icon later. Each call makes
        // a new view, so a load never lands on a row that another item reused.
        Picasso.with(_activity).load(model.image).into(imgIcon);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener holds this position's final model, so the activity gets the tapped
                // link.
                _activity.onSocailNetworkSelected(model);
            }
        });
        return view;
    }
}
