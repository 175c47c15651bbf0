/*
 * Shows the register-new-card screen. onCreate inflates its layout, binds a name field, four
 * numeric fields and an add RippleView, and sets the toolbar title from a string resource.
 */
package ir.quanoren.quanorenApp.Activity;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPEditText;
import ir.quanoren.quanorenApp.ui.DpEditTextNumber;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;

public class RegisterNewCard extends MainActivity{

    @BindView(R.id.rejistre_new_card_edit_card_name)
    DPEditText editCardName;

    @BindView(R.id.rejistre_new_card_edit_one)
    DpEditTextNumber editOne;

    @BindView(R.id.rejistre_new_card_edit_two)
    DpEditTextNumber editTwo;

    @BindView(R.id.rejistre_new_card_edit_three)
    DpEditTextNumber editThree;

    @BindView(R.id.rejistre_new_card_edit_four)
    DpEditTextNumber editFour;

    @BindView(R.id.register_new_card_ripple_add)
    RippleView rippleAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_new_card);
        // Binding must follow setContentView, because the lookups search the inflated layout for
        // the required ids.
        ButterKnife.bind(this);
        setToolbarTitle(R.string.register_new_card);
    }
}
