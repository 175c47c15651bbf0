/*
 * Shows the wallet change-password screen, setting its layout, binding views and setting a fixed
 * toolbar title.
 */
package ir.quanoren.quanorenApp.Activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import ir.quanoren.quanorenApp.R;

public class WalletChangePassWord extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_change_password);
        ButterKnife.bind(this);
        // The title is passed as a literal string, using the String overload of setToolbarTitle
        // rather than a resource id.
        setToolbarTitle("تغییر رمز کیف پول");

    }
}
