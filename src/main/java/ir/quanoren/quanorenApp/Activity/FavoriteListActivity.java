package ir.quanoren.quanorenApp.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import ir.quanoren.quanorenApp.Adapter.AdapterFavoriteList;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.FavoriteSimCardModel;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.utilities.DialogHandler;
import ir.quanoren.quanorenApp.utilities.PreferencesHelper;

/**
 * Shows the stored favorites. Selecting one hands it back through a static field, and deleting
 * asks for confirmation first.
 */
public class FavoriteListActivity extends MainActivity
{


    private ListView lstContent;
    private DPTextView txtEmptyList;
    public ArrayAdapter adapter;
    private FavoriteSimCardModel favoriteItemToDelete = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_list);
        setToolbarTitle(R.string.favorite);
        showAddToFavoritesBottom();



        lstContent = (ListView) findViewById(R.id.favorite_lst);
        txtEmptyList = (DPTextView) findViewById(R.id.txt_empty_list);



    }

    @Override
    public void onResume()
    {
        super.onResume();
        if(QuanorenApplication.isExit)
        {
            finish();
        }
        else
        {
            // Dialogs are created with QuanorenApplication.mContext, so it must point at this screen
            // while it is shown.
            QuanorenApplication.mContext = this;
            // The list is rebuilt from storage on each resume, so favorites changed on other
            // screens appear here.
            adapter = new AdapterFavoriteList(PreferencesHelper.getInstance().getFavorites(), FavoriteListActivity.this);
            lstContent.setAdapter(adapter);

            // Check Favorite List For Showing Empty List Message
            if (PreferencesHelper.getInstance().getFavorites().size() == 0)
            {
                txtEmptyList.setVisibility(View.VISIBLE);
            }
            else
            {
                txtEmptyList.setVisibility(View.GONE);
            }
        }


    }


    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }


    /**
     * When A Favorite SIm Card Is Selected
     */
    public void onFavoriteSimCardSelected(FavoriteSimCardModel item)
    {
        // The caller reads this static field after this screen finishes.
        QuanorenApplication.lastFavoriteSimCardToView = item;
        finish();
    }





    /**
     * When A Favorite SIm Card Is Selected for deleting
     */
    public void onFavoriteSimCardRemoved(FavoriteSimCardModel item)
    {
        // Set The removed item for later use
        favoriteItemToDelete = item;

        // Make Confiramtion Dialog
        DialogHandler.getInstance(QuanorenApplication.mContext).showDoubleButtonConfirmation("\u062d\u0630\u0641 \u0627\u0632 \u0639\u0644\u0627\u0642\u0647 \u0645\u0646\u062f\u06cc \u0647\u0627", "\u0622\u06cc\u0627 \u0627\u0632 \u062d\u0630\u0641 \u0645\u0637\u0645\u0626\u0646 \u0647\u0633\u062a\u06cc\u062f", "\u0628\u0644\u06cc", "\u0644\u063a\u0648", this);
    }


    @Override
    public void onConfiramationDialogOK() {
        // Acts only when a delete was requested; the pending item is not cleared afterwards.
        if(favoriteItemToDelete != null)
        {
            PreferencesHelper.getInstance().removeFavorite(favoriteItemToDelete);
            // The adapter is rebuilt from storage rather than edited, so the list matches what was
            // actually saved.
            adapter = new AdapterFavoriteList(PreferencesHelper.getInstance().getFavorites(), FavoriteListActivity.this);
            lstContent.setAdapter(adapter);

            // Check Favorite List For Showing Empty List Message
            if (PreferencesHelper.getInstance().getFavorites().size() == 0)
            {
                txtEmptyList.setVisibility(View.VISIBLE);
            }
            else
            {
                txtEmptyList.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Cancelling keeps both the list and the stored favorites unchanged.
     */
    @Override
    public void onConfirmationDialogCancel() {

    }
}
