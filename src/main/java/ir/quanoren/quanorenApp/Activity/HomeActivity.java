/*
 * Declares the home menu tiles, the toolbar title and the main container as fields marked with
 * BindView. It has no onCreate and sets no layout, so the fields stay null unless a binding fills
 * them from a view that holds these ids.
 */
package ir.quanoren.quanorenApp.Activity;

import android.support.v7.app.AppCompatActivity;
import android.widget.RelativeLayout;

import butterknife.BindView;

import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;

/**
 * Named only by HomeActivity_ViewBinding; nothing starts it.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Each BindView names a resource id. The binding casts the view it finds to the field's type,
     * so the layout needs every id with a matching view type.
     */
    @BindView(R.id.pay_bill)
    RelativeLayout PayBills;
    @BindView(R.id.fast_charge)
    RelativeLayout fastCharge;
    @BindView(R.id.charge_sim)
    RelativeLayout chargeSim;
    @BindView(R.id.price)
    RelativeLayout price;
    @BindView(R.id.buy)
    RelativeLayout buy;
    @BindView(R.id.wallet)
    RelativeLayout wallet;
    @BindView(R.id.charity)
    RelativeLayout charity;
    @BindView(R.id.charge_net)
    RelativeLayout chargeNet;
    @BindView(R.id.operator)
    RelativeLayout operator;
    @BindView(R.id.fine)
    RelativeLayout fine;
    @BindView(R.id.announsment)
    RelativeLayout announsment;
    @BindView(R.id.question)
    RelativeLayout question;
    @BindView(R.id.about_us)
    RelativeLayout aboutUs;
    @BindView(R.id.card_manage)
    RelativeLayout cardManage;
    @BindView(R.id.setting)
    RelativeLayout setting;
    @BindView(R.id.user_profile)
    RelativeLayout userProfile;
    /**
     * This is the only field typed DPTextView; the rest are RelativeLayouts.
     */
    @BindView(R.id.toolbar_txt_tittle)
    DPTextView toolbarTxtTittle;
    @BindView(R.id.transaction)
    RelativeLayout transaction;
    @BindView(R.id.ticketing)
    RelativeLayout ticketing;
    @BindView(R.id.main)
    RelativeLayout main;
}
