/*
 * Binds a list of bills to rows that show each bill's id, name and circular logo, and reports a
 * row tap to the hosting SaveBillsActivity through setOnItemsBillClick. getView reuses recycled
 * rows and fills the texts from the model. It loads the logo through getImage, which reads a file
 * under external storage and falls back to a bundled default. It also stores the model as the
 * image's tag so the click handler can read it back.
 */
package ir.quanoren.quanorenApp.Adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.quanoren.quanorenApp.Activity.SaveBillsActivity;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.IdenticalBillModel;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;

import java.io.File;
import java.util.ArrayList;

public class SaveBillWithIdAdapter extends BaseAdapter
{
    private final SaveBillsActivity _activity;
    /**
     * The caller's own list object, not a copy; getCount and getItem index straight into it.
     */
    private ArrayList<IdenticalBillModel> _items = null;

    public SaveBillWithIdAdapter(SaveBillsActivity activity, ArrayList<IdenticalBillModel> items)
    {
        _activity = activity;
        _items = items;
    }

    @Override
    public int getCount()
    {
        return _items.size();
    }

    @Override
    public IdenticalBillModel getItem(int position)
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
        final IdenticalBillModel model = this.getItem(position);
        // Inflate only when the list has no recycled row to hand over; every view below is
        // rebound, so nothing from a previously shown bill survives.
        if (convertView == null)
        {
            convertView = QuanorenApplication.inflater.inflate(R.layout.activity_save_bills_lst_items, null);
        }

        DPTextView txtBillId = (DPTextView) convertView.findViewById(R.id.lst_items_txt_bills_id);
        DPTextView txtBillName = (DPTextView) convertView.findViewById(R.id.lst_items_txt_bills_name);

        txtBillId.setText(model.billId);
        txtBillName.setText(model.billName);

        CircleImageView img = (CircleImageView) convertView.findViewById(R.id.lst_items_img_bills);
        img.setImageBitmap(getImage(model.companyLogoURL));

        // The click handler reads the model from this tag at tap time, so a recycled row reports
        // the bill it shows now.
        img.setTag(model);

        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // v is the row view itself, so this lookup finds this row's logo image and its
                // tag.
                _activity.setOnItemsBillClick((IdenticalBillModel) v.findViewById(R.id.lst_items_img_bills).getTag());
            }
        });

        return convertView;
    }

    private Bitmap getImage(String address)
    {
        Bitmap icon;
        // The logo path is the external storage root, then "/quanoren/", then the address. For
        // example, "a.png" becomes "<root>/quanoren/a.png".
        File imgFile = new File(Environment.getExternalStorageDirectory().getPath() + "/quanoren/" + address);

        // A missing file gets the default drawable; an existing file that BitmapFactory cannot
        // decode yields null and leaves the image empty.
        if (imgFile.exists())
        {
            icon = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        }
        else
        {
            icon = BitmapFactory.decodeResource(_activity.getResources(), R.drawable.defaultoperator);
        }
        return icon;
    }
}
