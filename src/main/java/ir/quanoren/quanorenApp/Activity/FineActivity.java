/*
 * Builds the traffic-fine screen on top of MainActivity, using its toolbar title, help panel and
 * rl_help. onCreate finds the tab views, puts the first tab's fragment into the container and
 * gives both tabs one shared listener. Each tap recolours the tabs and swaps in a new fragment.
 * onResume checks the shared QuanorenApplication.isExit flag and closes the screen when it is set.
 */
package ir.quanoren.quanorenApp.Activity;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;

import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;

/**
 * Traffic fines: two tabs, each swapping its fragment into fine_fragments. The all-inquiry tab is
 * shown first.
 */
public class FineActivity extends MainActivity {

    RelativeLayout tabAllInquiry, tabNegativePoint;
    DPTextView txtAllInquiry, txtNegativePoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fine);
        setToolbarTitle("خلافی خودرو");
        setHelpView("penalty_pay", "چطور خلافی خودرو را استعلام کنیم؟");

        tabAllInquiry = (RelativeLayout) findViewById(R.id.fine_tab_all_inquiry);
        tabNegativePoint = (RelativeLayout) findViewById(R.id.fine_tab_negative_point);
        txtAllInquiry = (DPTextView) findViewById(R.id.fine_txt_all_inquiry);
        txtNegativePoint = (DPTextView) findViewById(R.id.fine_txt_negative_point);

        // add is used, not replace, because the container is still empty here; each later switch
        // goes through replace, so the container holds one fragment at a time.
        getFragmentManager().beginTransaction().add(R.id.fine_fragments, new FineAllInquiryActivity()).commit();

        tabAllInquiry.setOnClickListener(btnFragmentOnClickListener);
        tabNegativePoint.setOnClickListener(btnFragmentOnClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is shared across the app, so coming back to this screen after it has been set
        // closes it at once.
        if (QuanorenApplication.isExit)
            finish();
    }

    /**
     * This is a field initializer, so the listener already exists when onCreate hands it to both
     * tabs.
     */
    View.OnClickListener btnFragmentOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Fragment newFragment;
            // Compared by identity: any view other than tabAllInquiry counts as the negative-point
            // tab, so only these two tabs should share this listener.
            if (v == tabAllInquiry) {
                newFragment = new FineAllInquiryActivity();
                txtAllInquiry.setTextColor(ContextCompat.getColor(QuanorenApplication.mContext, R.color.white));
                txtNegativePoint.setTextColor(ContextCompat.getColor(QuanorenApplication.mContext, R.color.txt_light_gray));
                tabAllInquiry.setBackgroundResource(R.drawable.back_mci_right_select);
                tabNegativePoint.setBackgroundResource(R.drawable.back_mci_left_unselect);
            } else {
                newFragment = new FineNegativePointActivity();
                txtAllInquiry.setTextColor(ContextCompat.getColor(QuanorenApplication.mContext, R.color.txt_light_gray));
                txtNegativePoint.setTextColor(ContextCompat.getColor(QuanorenApplication.mContext, R.color.white));
                tabAllInquiry.setBackgroundResource(R.drawable.back_mci_right_unselect);
                tabNegativePoint.setBackgroundResource(R.drawable.back_mci_left_select);
            }
            // Each tap makes a new fragment, even for the tab already shown. Nothing goes on the
            // back stack, so back does not return to the earlier tab.
            getFragmentManager().beginTransaction().replace(R.id.fine_fragments, newFragment).commit();
        }
    };

    @Override
    public void onBackPressed() {
        // While the help panel is up, back closes it instead of leaving the screen.
        if (rl_help.getTag().toString().equals("top"))
            rl_help.performClick();
        else
            finish();
    }
}
