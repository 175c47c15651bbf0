/*
 * Shows the charity categories as tabs, one list fragment per category. On creation it reads the
 * stored charity configuration, publishes it in a static field of QuanorenApplication and builds
 * the tab pager from its children. When a list item is chosen, the item is stored in another
 * static field and a price dialog is shown. onPriceSet then writes the price into that item and
 * opens PaymentMethodActivity. The fragments and later screens read these shared statics rather
 * than receiving data directly.
 */
package ir.quanoren.quanorenApp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.CharityItem;
import ir.quanoren.quanorenApp.Model.CharityResponseModel;
import ir.quanoren.quanorenApp.Network.RetroAdapter;
import ir.quanoren.quanorenApp.Network.RetroInterface;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.utilities.DialogHandler;
import ir.quanoren.quanorenApp.utilities.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class CharityActivity extends MainActivity {

    /**
     * Package-visible so the generated CharityActivity_ViewBinding can assign it.
     */
    @BindView(R.id.avloadingIndicatorView)
    AVLoadingIndicatorView busyIndicator;

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager viewPager;
    private TabLayout tabLayout;
    RetroAdapter retroAdapter = new RetroAdapter();
    RetroInterface retroInterface = retroAdapter.getTService();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charity);
        // Must follow setContentView, because binding looks up views in the inflated layout and
        // throws if a required one is missing.
        ButterKnife.bind(this);

        setToolbarTitle(R.string.charity);

        // A shared static that marks charity as the current action for code that reads it later.
        QuanorenApplication.currentActionType = QuanorenApplication.QuanorenActionType.Charity;

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        setHelpView("charity", "چطور پرداخت خیر انجام بدهیم؟");

        getAllMainCharityItems();
    }

    @Override
    public void onBackPressed() {

        // If the help panel's tag reads "top", the back press is routed to the panel's click
        // handler and the activity stays open.
        if (rl_help.getTag().toString().equals("top")) {

            rl_help.performClick();

        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A global exit flag checked on every resume, so returning to this screen after it is set
        // closes the screen.
        if (QuanorenApplication.isExit) {
            finish();
        }
    }

    private void getAllMainCharityItems() {
        CharityResponseModel charityConfig = PreferencesHelper.getInstance().getLatestConfiguration()._charityConfig;
        setupViewPager(charityConfig);

    }

    // Tabs are added in reverse order and the last one is selected first
    private void setupViewPager(CharityResponseModel charityModel) {
        // Must be set before the loop, because addFrag reads the children from this static.
        QuanorenApplication.currentCharityList = charityModel;
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        int size = charityModel.children.size();
        // Walks the children backwards. With 3 children, i = 1, 2, 3 adds children 2, 1 and 0 at
        // pager positions 0, 1 and 2, so the child index differs from the pager position.
        for (int i = 1; i < size + 1; i++) {
            adapter.addFrag(new CharityFragment(), charityModel.children.get(size-i).title, size - i);
        }

        viewPager.setAdapter(adapter);
        // Selects the last pager position, which holds child 0.
        viewPager.setCurrentItem(adapter.getCount() - 1);

        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Stores the item before the dialog opens, because onPriceSet writes into this stored item and
     * has no item of its own.
     */
    public void onCharityItemSelected(CharityItem model) {
        QuanorenApplication.currentCharityItemsSelected = model;
        DialogHandler.getInstance(QuanorenApplication.mContext).showDialogGetPrice(this);
    }

    @Override
    public void onPriceSet(long price) {
        // Mutates the shared item in place, so later screens read the price from the same object.
        QuanorenApplication.currentCharityItemsSelected.priceToPay = price;

        Intent intent = new Intent(this, PaymentMethodActivity.class);
        Bundle b = new Bundle();
        // Passes the action type's enum name plus a display label. PaymentMethodActivity reads
        // them under these two keys.
        b.putString("payment_for", QuanorenApplication.QuanorenActionType.Charity.name());
        b.putString("payment_type", "پرداخت نیکوکاری");
        intent.putExtras(b);
        startActivity(intent);

    }

    /**
     * Keeps fragments and titles in two parallel lists. addFrag appends to both, so an index means
     * the same tab in each.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * position is the index into the configuration's children, not this fragment's place in
         * the pager. It both selects the items and is stored in the arguments.
         */
        public void addFrag(CharityFragment fragment, String title, int position) {
            fragment.setItems(QuanorenApplication.currentCharityList.children.get(position).charityItems);
            // A fragment the fragment manager restores keeps its arguments, not its items.
            Bundle arguments = new Bundle();
            arguments.putInt("position", position);
            fragment.setArguments(arguments);
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

}
