/*
 * Shows the about-us screen from the latest configuration held by PreferencesHelper, without a
 * network request. onCreate binds the views with ButterKnife, attaches tap listeners, and then
 * calls setupPage, which stores the model in currentAboutUs and fills the texts and the social
 * network grid. The phone and website text views check currentAboutUs before acting. The row
 * layouts read whatever text setupPage put on screen instead. onResume closes the screen when the
 * app-wide isExit flag is set.
 */
package ir.quanoren.quanorenApp.Activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.quanorenApp.Adapter.SocialNetworkAdapter;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.AboutUsResponseModel;
import ir.quanoren.quanorenApp.Model.SocialNetworkAboutUsModel;
import ir.quanoren.quanorenApp.Network.RetroAdapter;
import ir.quanoren.quanorenApp.Network.RetroInterface;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.GridViewSingleRow;
import ir.quanoren.quanorenApp.utilities.PreferencesHelper;

public class AboutUsActivity extends MainActivity {

    @BindView(R.id.txt_about_us_version_number)
    DPTextView txtVersionNumber;
    @BindView(R.id.txt_about_us_web_site_link)
    TextView txtWebSite;
    @BindView(R.id.txt_about_us_email)
    TextView txtEmail;
    @BindView(R.id.txt_about_us_telephone)
    DPTextView txtTelephone;
    @BindView(R.id.listview_social_network)
    GridViewSingleRow lstSocialNetworks;
    @BindView(R.id.txt_about_us_law_content)
    DPTextView txtLawRule;
    @BindView(R.id.avloadingIndicatorView)
    AVLoadingIndicatorView busyindicator;
    @BindView(R.id.lay_main)
    LinearLayout mainLayout;
    @BindView(R.id.about_us_rel_website)
    RelativeLayout relWebSite;
    @BindView(R.id.about_us_rel_info)
    RelativeLayout relInfo;
    @BindView(R.id.about_us_rel_phone_number)
    RelativeLayout relPhoneNumber;
    @BindView(R.id.ll_about_dade)
    LinearLayout ll_dade;

    /**
     * Set only by setupPage, which stores null as well when the configuration has no about-us
     * part; the phone and website text listeners then do nothing.
     */
    private AboutUsResponseModel currentAboutUs = null;

    RetroAdapter retroAdapter = new RetroAdapter();
    RetroInterface retroInterface = retroAdapter.getTService();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        setToolbarTitle(R.string.about_us);
        hideBottomMenu();



        // Tapping the number opens the dialer with the number filled in, through ACTION_DIAL, so
        // no call permission is needed and the user still confirms the call.
        txtTelephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty number is skipped, so the dialer never opens with an empty tel: URI.
                if (currentAboutUs != null && !"".equals(currentAboutUs.telephoneNumber)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + currentAboutUs.telephoneNumber));
                    startActivity(intent);
                }
            }
        });
        // The link and email use the Arial bold typeface that QuanorenApplication.onCreate loads,
        // so that typeface must be loaded before this screen is created.
        txtWebSite.setTypeface(QuanorenApplication.arialTypeFace);
        txtEmail.setTypeface(QuanorenApplication.arialTypeFace);
        txtWebSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the phone number: opening the site requires a loaded model and a
                // link that is not empty.
                if (currentAboutUs != null && !"".equals(currentAboutUs.webSiteLink)) {
                    String url = currentAboutUs.webSiteLink;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
            }
        });

        ll_dade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://www.developer.example/fa/"));
                startActivity(i);
            }
        });
        relWebSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // Reads the text setupPage wrote into txtWebSite, so this row opens the same link
                // as tapping the text itself but skips the currentAboutUs check.
                i.setData(Uri.parse(txtWebSite.getText().toString()));
                startActivity(i);
            }
        });

        relInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_SEND);
                // EXTRA_EMAIL takes a String array of recipients; here that array holds only the
                // address shown on screen.
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{txtEmail.getText().toString()});
                i.putExtra(Intent.EXTRA_SUBJECT, "تماس با نمونه ");
                i.putExtra(Intent.EXTRA_TEXT, "");
                // The chooser makes the user pick a sending app on each tap, even when a default
                // handler exists.
                startActivity(Intent.createChooser(i, "Select an Email Client:"));
            }
        });

        relPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // Dials whatever txtTelephone shows, which setupPage sets from telephoneNumber.
                intent.setData(Uri.parse("tel:" + txtTelephone.getText().toString()));
                startActivity(intent);
            }
        });


        // The data is read synchronously from stored preferences, so the page is complete once
        // onCreate returns.
        setupPage(PreferencesHelper.getInstance().getLatestConfiguration()._aboutUsConfig);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // QuanorenApplication.isExit is a static flag, so any code that sets it makes this screen
        // finish the next time it comes to the foreground.
        if (QuanorenApplication.isExit) {
            finish();
        }
    }

    private void setupPage(AboutUsResponseModel aboutUsResponseModel) {
        // The busy indicator is hidden first, because nothing here waits on a network call.
        busyindicator.setVisibility(View.GONE);

        currentAboutUs = aboutUsResponseModel;
        if (aboutUsResponseModel != null) {
            String version = "";
            try {
                // A flags value of 0 asks for basic package info only, and versionName is all that
                // is read from it. If the lookup throws NameNotFoundException, the error is logged
                // and the version field shows an empty string.
                PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
                version = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("setupPage", "setupPage: ",e);
            }

            txtVersionNumber.setText(version);
            txtWebSite.setText(aboutUsResponseModel.webSiteLink);
            txtEmail.setText(aboutUsResponseModel.emailAddress);
            txtTelephone.setText(aboutUsResponseModel.telephoneNumber);
            txtLawRule.setText(aboutUsResponseModel.copyRightDescription);
            // The adapter receives this activity along with the model's social network list to
            // populate the single-row grid.
            SocialNetworkAdapter adapter = new SocialNetworkAdapter(this, aboutUsResponseModel.socialNetworks);

            lstSocialNetworks.setAdapter(adapter);
        }

    }

    /**
     * A link that is null or empty is ignored, so tapping a network entry without a URL does
     * nothing.
     */
    public void onSocailNetworkSelected(SocialNetworkAboutUsModel socialNetworkAboutUsModel) {
        if (socialNetworkAboutUsModel.link != null && !"".equals(socialNetworkAboutUsModel.link)) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(socialNetworkAboutUsModel.link));
            startActivity(i);
        }

    }

}
