/*
 * Lists the services of two mobile operators in an expandable list and dials a chosen service's
 * short code. onCreate binds the views, sets up the group clicks and points both tab buttons at
 * one shared listener. It then reads the operators and their categories from the latest stored
 * configuration, with no network request on this path. Setup names the tabs after operators 0 and
 * 1, and the first tab shown is operator 0. Tab clicks swap the adapter's data between the two
 * operators. onChildSelected takes a chosen service and places a call to its short code.
 */
package ir.quanoren.quanorenApp.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.quanorenApp.Adapter.OperatorServicesAnimatedAdapter;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.OperatorServiceModel;
import ir.quanoren.quanorenApp.Model.ServiceModel;
import ir.quanoren.quanorenApp.Network.RetroAdapter;
import ir.quanoren.quanorenApp.Network.RetroInterface;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.expandablelistview.AnimatedExpandableListView;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.quanorenApp.utilities.PreferencesHelper;

public class OperationServiceActivity extends MainActivity {

    RetroAdapter retroAdapter = new RetroAdapter();
    RetroInterface retroInterface = retroAdapter.getTService();

    @BindView(R.id.operation_ripple_iran_cell)
    RippleView rippleIranCell;

    @BindView(R.id.operation_ripple_mci)
    RippleView rippleMci;

    @BindView(R.id.operation_txt_iran_cell)
    DPTextView txtIranCell;

    @BindView(R.id.operation_txt_mci)
    DPTextView txtMci;

    @BindView(R.id.avloadingIndicatorView)
    AVLoadingIndicatorView busyIndicator;

    @BindView(R.id.lay_main_layout_operator_services)
    LinearLayout layMainOperationServices;

    /**
     * Looked up by hand in onCreate rather than bound by ButterKnife.
     */
    private AnimatedExpandableListView listView;

    private OperatorServiceModel currentOperatorsAndServices = null;
    private OperatorServicesAnimatedAdapter adapter = null;
    /**
     * Index of the group clicked last, so that the next click on another group can collapse it. -1
     * means no group has been clicked yet.
     */
    private int lastGroup = -1;

    @Override
    protected void onResume() {
        super.onResume();
        // When the application-wide exit flag is set, this activity closes itself each time it
        // comes back to the foreground.
        if (QuanorenApplication.isExit)
            finish();
    }

    @Override
    public void onBackPressed() {
        // The help panel from MainActivity carries the tag "top" while it is shown. Back then
        // clicks the panel to close it instead of leaving the activity.
        if (rl_help.getTag().toString().equals("top")) {
            rl_help.performClick();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_service);
        ButterKnife.bind(this);
        setToolbarTitle(R.string.operation_service);
        setHelpView("operator", "چطور از خدمات اپراتور ها استفاده کنیم؟");

        listView = (AnimatedExpandableListView) findViewById(R.id.operator_services_lst_services);
        adapter = new OperatorServicesAnimatedAdapter(QuanorenApplication.mContext, this);
        // The click toggles the group with an animation, keeps at most one group open and returns
        // true. Returning true stops the list's own expand or collapse from also running.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (listView.isGroupExpanded(groupPosition)) {
                    listView.collapseGroupWithAnimation(groupPosition);
                } else {
                    listView.expandGroupWithAnimation(groupPosition);
                }

                // Example: group 2 is open and group 4 is tapped. Group 4 expands, group 2
                // collapses, and lastGroup becomes 4.
                if (lastGroup != -1 && lastGroup != groupPosition)
                    listView.collapseGroupWithAnimation(lastGroup);

                lastGroup = groupPosition;

                return true;
            }
        });

        rippleIranCell.setOnClickListener(btnFragmentOnClickListener);
        rippleMci.setOnClickListener(btnFragmentOnClickListener);

        getAllOperatorsAndTheirServices();
    }

    private void getAllOperatorsAndTheirServices() {
        // The data is already stored locally, so the busy indicator is hidden and the content
        // shown straight away.
        currentOperatorsAndServices = PreferencesHelper.getInstance().getLatestConfiguration()._operatorServices;
        busyIndicator.setVisibility(View.GONE);
        layMainOperationServices.setVisibility(View.VISIBLE);
        setupViewOfOperatorsAndServices();
    }

    private void setupViewOfOperatorsAndServices() {
        // Indexes 0 and 1 are both used below, so at least two operators are needed. With fewer,
        // the tab labels, adapter and footer are never set, and the list stays empty.
        if (currentOperatorsAndServices == null ||
                currentOperatorsAndServices.operators == null ||
                currentOperatorsAndServices.operators.size() <= 1)
            return;

        // Operator 0 labels the MCI tab and operator 1 the Irancell tab, and the click listener
        // relies on that same mapping.
        txtMci.setText(currentOperatorsAndServices.operators.get(0).title);
        txtIranCell.setText(currentOperatorsAndServices.operators.get(1).title);

        adapter.setData(currentOperatorsAndServices.operators.get(0).categories);
        listView.setAdapter(adapter);

        //adding empty footer
        LinearLayout viewFooter = new LinearLayout(this);
        viewFooter.setOrientation(LinearLayout.HORIZONTAL);
        // LayoutParams take pixels, so the footer is 150 px tall on every screen density. It adds
        // blank space after the last row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 150);
        viewFooter.setLayoutParams(lp);
        // The footer is not selectable, so taps on the blank space do nothing.
        listView.addFooterView(viewFooter, null, false);
    }

    View.OnClickListener btnFragmentOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Each tab recolours both labels, swaps both backgrounds, then reloads the list with
            // that operator's categories. Index 1 belongs to the Irancell tab and index 0 to the
            // MCI tab. Without two operators setup set no adapter, and the tabs have nothing to
            // show.
            if (listView.getExpandableListAdapter() == null)
                return;
            // The tab is told apart by comparing the clicked view with the bound ripple views. Any
            // other view falls through and changes nothing.
            if (view == rippleIranCell) {
                txtIranCell.setTextColor(ContextCompat.getColor(QuanorenApplication.mContext, R.color.white));
                txtMci.setTextColor(ContextCompat.getColor(QuanorenApplication.mContext, R.color.txt_light_gray));
                rippleIranCell.setBackgroundResource(R.drawable.back_mci_left_select);
                rippleMci.setBackgroundResource(R.drawable.back_mci_right_unselect);
                adapter.setData(currentOperatorsAndServices.operators.get(1).categories);
                listView.setAdapter(adapter);
            } else if (view == rippleMci) {
                txtIranCell.setTextColor(ContextCompat.getColor(QuanorenApplication.mContext, R.color.txt_light_gray));
                txtMci.setTextColor(ContextCompat.getColor(QuanorenApplication.mContext, R.color.white));
                rippleIranCell.setBackgroundResource(R.drawable.back_mci_left_unselect);
                rippleMci.setBackgroundResource(R.drawable.back_mci_right_select);
                adapter.setData(currentOperatorsAndServices.operators.get(0).categories);
                listView.setAdapter(adapter);
            }

        }
    };

    public void onChildSelected(final ServiceModel item) {
        // Uri.encode escapes characters that would break the tel: URI. For example "*140#" becomes
        // "*140%23", because '#' is encoded while '*' is left as it is.
        String encodedShortCode = Uri.encode(item.shortCode);
        Log.d("USSDCodes", "callUSSDCode: tel: " + encodedShortCode);
        // ACTION_CALL dials at once with no confirmation step. It needs the CALL_PHONE permission,
        // and startActivity throws a SecurityException without it.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + encodedShortCode)));
    }

}
