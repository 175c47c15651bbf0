/*
 * Gives app screens a shared frame. setContentView inflates each screen's layout into a common
 * container that holds a toolbar, a sliding help panel, a bottom menu and a circular
 * BoomMenuButton, and wires the toolbar icons. Several icon handlers look up the current screen
 * through the static QuanorenApplication.mContext and act only when it is a specific subclass,
 * such as TransactionActivity or UserProfileActivity. The boom menu is built once, on the first
 * window-focus change, after its view has been measured. Its nine sub-buttons are routed through
 * onClick(int) to other screens, a share chooser, or a wallet-password dialog that passes a
 * national code to SharedSpace for a USSD action. Subclasses switch toolbar icons with the
 * show/hide helpers, set the title and help panel, and override the empty callback hooks near the
 * end.
 */
package ir.quanoren.quanorenApp.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.Types.BoomType;
import com.nightonke.boommenu.Types.ButtonType;
import com.nightonke.boommenu.Types.OrderType;
import com.nightonke.boommenu.Types.PlaceType;
import com.nightonke.boommenu.Util;

import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.ConfigShareAppModel;
import ir.quanoren.quanorenApp.Model.ConfigWalletOffLineConfig;
import ir.quanoren.quanorenApp.Model.FavoriteSimCardModel;
import ir.quanoren.quanorenApp.Model.USSDActionModel;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.DpEditTextNumber;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.quanorenApp.utilities.DialogHandler;
import ir.quanoren.quanorenApp.utilities.PreferencesHelper;
import ir.quanoren.quanorenApp.utilities.SharedSpace;

import java.util.HashMap;

/**
 * Implements the BoomMenuButton sub-button listener itself, so initBoom can pass this and every
 * sub-button tap arrives in onClick(int) with its index.
 */
@SuppressWarnings("WeakerAccess")
public class MainActivity extends AppCompatActivity implements BoomMenuButton.OnSubButtonClickListener {

    public static Activity activity;

    /**
     * Help panel views, assigned in setContentView. setHelpView and the slide listener need that
     * call to have run first.
     */
    public RelativeLayout rl_help;
    public ImageView iv_help;
    public DPTextView tv_help;
    public FragmentTransaction transaction;
    /**
     * When true, onBackPressed shows the press-again toast and sets QuanorenApplication.isExit
     * instead of going back.
     */
    public boolean isMain = false;

    public ImageView imgEditProfile;

    /**
     * Assigned in setContentView. Their visibility is only changed through the show/hide helpers,
     * and the click listeners are attached to every one of them.
     */
    @SuppressWarnings("unused")
    private ImageView imgTransactionFilter, imgToolbarBack,
            imgToolbarSearch, imgToolbarHome, imgToolbarAddToFavorites;

    private DPTextView txtToolBarTitle;
    protected BoomMenuButton boomMenuButton;
    /**
     * These radio buttons are created in code and never placed in a layout. Only their checked
     * state is used, by getBoomType and getPlaceType.
     */
    private RadioButton[] boomTypeButtons;
    private RadioButton[] placeTypeButtons;
    /**
     * Indexed by radioId - 1 in setPlaceRadioButton to give how many place buttons to create. For
     * example, radioId 1 reads element 0, which is 1, so one button is created.
     */
    private int[] CirclePlaceTypes = {1, 2, 4, 2, 4, 6, 4, 3, 2};
    private LinearLayout layBottomMenu;

    private ProgressDialog progressDialog;
    /**
     * Creates a new dialog only when none is showing. A call made while a dialog is up keeps the
     * old message. The dialog is built on QuanorenApplication.mContext, which is the most recent
     * screen and not necessarily this one.
     */
    protected void startBusyIndicator(String message) {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(QuanorenApplication.mContext);
            progressDialog.setMessage(message);
            progressDialog.show();
        }
    }

    /**
     * Clears the reference after dismissing, so the next startBusyIndicator builds a fresh dialog
     * with its own message.
     */
    protected void stopBusyIndicator() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity and QuanorenApplication.mContext always point at the most recently created or
        // resumed screen. The toolbar handlers cast mContext to MainActivity and test its class to
        // decide what to do.
        activity = this;
        QuanorenApplication.mContext = this;
        // Each onCreate replaces the process-wide default handler with one bound to the newest
        // screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(QuanorenApplication.mContext));
    }

    @Override
    protected void onResume() {
        super.onResume();
        activity = this;
        QuanorenApplication.mContext = this;
        // The home icon is hidden on every resume. This needs setContentView to have assigned
        // imgToolbarHome.
        hideHomeButton();
    }

    /**
     * Set after the first window-focus change, so initBoom runs only once per instance.
     */
    protected boolean isInit = false;

    // Wraps the given layout inside the common activity_main frame with toolbar and menus
    @Override
    public void setContentView(int layoutResID) {
        // The activity_main root must be a LinearLayout, or this cast throws ClassCastException.
        // It is inflated with no parent because it becomes the whole content view.
        LinearLayout fullView = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_main, null);
        FrameLayout activityContainer = fullView.findViewById(R.id.activity_content);
        // attachToRoot is true, so the screen's own layout is added as a child of activity_content
        // rather than returned on its own.
        getLayoutInflater().inflate(layoutResID, activityContainer, true);
        super.setContentView(fullView);

        Toolbar toolbar = fullView.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ab.getThemedContext();

        // All lookups must run before initViews, which configures boomMenuButton, and before the
        // listeners below, which use these fields.
        txtToolBarTitle = fullView.findViewById(R.id.toolbar_txt_tittle);
        boomMenuButton = fullView.findViewById(R.id.boom);
        layBottomMenu = fullView.findViewById(R.id.bottom_menu_ly_parent);


        imgTransactionFilter = fullView.findViewById(R.id.img_transaction_filter);
        imgEditProfile = fullView.findViewById(R.id.img_edit_profile);
        imgToolbarBack = fullView.findViewById(R.id.toolbar_img_bak);
        imgToolbarSearch = fullView.findViewById(R.id.img_toolbar_search_icon);
        imgToolbarHome = fullView.findViewById(R.id.img_toolbar_home_icon);
        imgToolbarAddToFavorites = fullView.findViewById(R.id.img_toolbar_add_to_favorites);
        rl_help = fullView.findViewById(R.id.rl_help_menu);
        iv_help = fullView.findViewById(R.id.iv_help_img);
        tv_help = fullView.findViewById(R.id.tv_help_title);

        initViews();
        // The bottom menu starts hidden. Only the help panel's click handler makes it visible
        // again.
        layBottomMenu.setVisibility(View.GONE);

        imgToolbarHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("exit app", "exit: 2");
                Intent homeIntent = new Intent(QuanorenApplication.mContext, MainTest.class);
                // CLEAR_TOP finishes any activities above an existing MainTest in the task.
                // NO_HISTORY keeps MainTest out of the back stack once the user leaves it.
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(homeIntent);
            }
        });

        imgToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Acts only when the current screen's class is exactly FavoriteListActivity, because
        // equals does not match subclasses. It then opens the contact list with add_to_favorites
        // set to true.
        imgToolbarAddToFavorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QuanorenApplication.mContext != null) {
                    // The cast relies on QuanorenApplication.mContext holding a MainActivity,
                    // which onCreate and onResume of every MainActivity ensure.
                    MainActivity mainActivity = (MainActivity) QuanorenApplication.mContext;
                    if (mainActivity.getClass().equals(FavoriteListActivity.class)) {
                        Intent intent = new Intent(MainActivity.this.getApplicationContext(), ContactListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("add_to_favorites", true);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });

        // An empty click listener makes the bottom menu clickable, so taps on it are consumed and
        // do not reach the views beneath.
        layBottomMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Opens profile editing only from UserProfileActivity and only when the network check
        // passes. Otherwise it shows the shared DialogHandler dialog with type 2.
        imgEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QuanorenApplication.mContext != null) {
                    MainActivity mainActivity = (MainActivity) QuanorenApplication.mContext;
                    if (mainActivity.getClass().equals(UserProfileActivity.class)) {
                        if (QuanorenApplication.isNetworkAvailable()) {
                            Intent intent = new Intent(MainActivity.this.getApplicationContext(), EditUserProfileActivity.class);
                            startActivity(intent);
                        } else {
                            DialogHandler.getInstance(QuanorenApplication.mContext).dialog("خطا",
                                    "ارتباط با سرور دچار مشکل شده است.", "تلاش مجدد", "بعدا", 2, (Activity) QuanorenApplication.mContext);
                        }
                    }
                }
            }
        });

        // Copies the four current filter values out of TransactionActivity so the filter screen
        // can start from them. The result is delivered to the activity that owns the tapped
        // toolbar, under request code STATIC_INTEGER_FILTER_VALUE.
        imgTransactionFilter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (QuanorenApplication.mContext != null) {
                    MainActivity mainActivity = (MainActivity) QuanorenApplication.mContext;
                    if (mainActivity.getClass().equals(TransactionActivity.class)) {
                        TransactionActivity trActivity = (TransactionActivity) QuanorenApplication.mContext;
                        Intent intent = new Intent(MainActivity.this.getApplicationContext(), TransactionFilterActivity.class);
                        intent.putExtra("filterAmount", trActivity.filterAmount);
                        intent.putExtra("filterDate", trActivity.filterDate);
                        intent.putExtra("filterTransactionType", trActivity.filterTransactionType);
                        intent.putExtra("filterStatus", trActivity.filterStatus);

                        startActivityForResult(intent, STATIC_INTEGER_FILTER_VALUE);
                    }
                }
            }
        });

        // Unlike the other icons, search does not check the current screen; it always opens
        // TicketingSearchActivity.
        imgToolbarSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this.getApplicationContext(), TicketingSearchActivity.class);
                startActivity(intent);
            }
        });

        // The tag records the panel's position: "bot" means resting, "top" means slid up. The
        // click handler reads it and flips it.
        rl_help.setTag("bot");
        rl_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resting Y and height are captured on the first tap, before any animation has
                // moved the panel, and are reused on every later tap.
                if (y == -1)
                    y = rl_help.getY();
                if (height == -1)
                    height = rl_help.getHeight();
                layBottomMenu.setVisibility(View.VISIBLE);
                // Worked cycle: the first tap sees "bot", slides the panel to y 0, shrinks the
                // boom button and sets the tag to "top". The second tap sees "top", slides back to
                // the cached y, grows the boom button and sets the tag to "bot".
                rl_help.animate().y(rl_help.getTag().toString().equals("top") ? y : 0);
                if (rl_help.getTag().toString().equals("top"))
                    boomZoomOut();
                else
                    boomZoomIn();
                rl_help.setTag(rl_help.getTag().toString().equals("top") ? "bot" : "top");
            }
        });
        // The charge image is the default until setHelpView loads another one.
        Glide.with(this).load(R.drawable.charge).into(iv_help);
    }

    /**
     * Shrinks the boom button to 10% around its centre over 600 ms. A view animation leaves layout
     * untouched, so the button is set to GONE at the end to actually remove it.
     */
    private void boomZoomIn() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                boomMenuButton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        scaleAnimation.setDuration(600);
        boomMenuButton.startAnimation(scaleAnimation);
    }

    /**
     * Grows the button back from 10% to full size. Visibility is restored when the animation
     * starts, so the grow is seen. After it ends, the view returns to the scale initBoom set.
     */
    private void boomZoomOut() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                boomMenuButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        scaleAnimation.setDuration(600);
        boomMenuButton.startAnimation(scaleAnimation);
    }

    /**
     * Works in two steps: the key is mapped to an index, and the index to a drawable. For example,
     * "wallet_move" gives 6, which loads wallet_move, and "cash" gives 0, which loads price. An
     * unknown key stays at -1 and keeps the previous image, though the panel is still shown and
     * the title still updated. A null key throws NullPointerException in the string switch.
     */
    public void setHelpView(String helpKey, String title) {
        rl_help.setVisibility(View.VISIBLE);
        tv_help.setText(title);
        int useCase = -1;
        switch (helpKey) {
            case "cash":
                useCase = 0;
                break;
            case "buy_barcode":
                useCase = 1;
                break;
            case "buy_token":
                useCase = 2;
                break;
            case "charge":
                useCase = 3;
                break;
            case "internet":
                useCase = 4;
                break;
            case "wallet_charge":
                useCase = 5;
                break;
            case "wallet_move":
                useCase = 6;
                break;
            case "wallet_get":
                useCase = 7;
                break;
            case "bill_id":
                useCase = 8;
                break;
            case "bill_mci":
                useCase = 9;
                break;
            case "operator":
                useCase = 10;
                break;
            case "penalty_pay":
                useCase = 11;
                break;
            case "new_support":
                useCase = 12;
                break;
            case "internet_adsl":
                useCase = 13;
                break;
            case "charity":
                useCase = 14;
                break;
        }
        switch (useCase) {
            case -1:
                break;
            case 0:
                Glide.with(this).load(R.drawable.price).into(iv_help);
                break;
            case 1:
                Glide.with(this).load(R.drawable.buy_barcode).into(iv_help);
                break;
            case 2:
                Glide.with(this).load(R.drawable.buy_token).into(iv_help);
                break;
            case 3:
                Glide.with(this).load(R.drawable.charge).into(iv_help);
                break;
            case 4:
                Glide.with(this).load(R.drawable.internet_ham).into(iv_help);
                break;
            case 5:
                Glide.with(this).load(R.drawable.wallet_charge).into(iv_help);
                break;
            case 6:
                Glide.with(this).load(R.drawable.wallet_move).into(iv_help);
                break;
            case 7:
                Glide.with(this).load(R.drawable.wallet_get).into(iv_help);
                break;
            case 8:
                Glide.with(this).load(R.drawable.bill_id).into(iv_help);
                break;
            case 9:
                Glide.with(this).load(R.drawable.bill_mci).into(iv_help);
                break;
            case 10:
                Glide.with(this).load(R.drawable.operator).into(iv_help);
                break;
            case 11:
                Glide.with(this).load(R.drawable.penalty_pay).into(iv_help);
                break;
            case 12:
                Glide.with(this).load(R.drawable.new_support).into(iv_help);
                break;
            case 13:
                Glide.with(this).load(R.drawable.internet_adsl).into(iv_help);
                break;
            case 14:
                Glide.with(this).load(R.drawable.charity).into(iv_help);
                break;
        }
    }

    /**
     * GONE frees the home icon's space in the toolbar. It is called on every resume.
     */
    public void hideHomeButton() {
        imgToolbarHome.setVisibility(View.GONE);
    }

    /**
     * INVISIBLE keeps the back icon's space, so the toolbar layout does not shift.
     */
    public void hideBackButton() {
        imgToolbarBack.setVisibility(View.INVISIBLE);
    }

    public void showEditButton() {
        imgEditProfile.setVisibility(View.VISIBLE);
    }

    public void showFilterButton() {
        imgTransactionFilter.setVisibility(View.VISIBLE);
    }

    public void showSearchButton() {
        imgToolbarSearch.setVisibility(View.VISIBLE);
    }

    public void hideBottomMenu() {
        layBottomMenu.setVisibility(View.GONE);
    }

    public void hideCornerBoomButtons() {
        boomMenuButton.setVisibility(View.GONE);
    }

    public void showAddToFavoritesBottom() {
        imgToolbarAddToFavorites.setVisibility(View.VISIBLE);
    }

    public void setToolbarTitle(String title) {
        txtToolBarTitle.setText(title);
    }

    /**
     * Takes a string resource id, not a literal value.
     */
    public void setToolbarTitle(int stringId) {
        txtToolBarTitle.setText(stringId);
    }

    /**
     * The first focus change comes after layout, so boomMenuButton.getMeasuredWidth() is already
     * known when initBoom reads it. Later focus changes, for example from dialogs, do not rebuild
     * the menu.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!isInit) {
            initBoom();
        }
        isInit = true;
    }

    private void initInfoBoom() {
        Drawable[] subButtonDrawables = new Drawable[3];
        int[][] subButtonColors = new int[3][2];
        for (int i = 0; i < 3; i++) {
            subButtonColors[i][1] = ContextCompat.getColor(QuanorenApplication.mContext, R.color.main_color);
            subButtonColors[i][0] = getResources().getColor(R.color.main_color);
        }

        new BoomMenuButton.Builder().subButtons(subButtonDrawables, subButtonColors, new String[]{"BoomMenuButton", "View source code", "Follow me"}).
                button(ButtonType.HAM).
                boom(BoomType.PARABOLA_2).
                place(PlaceType.HAM_3_1).
                subButtonsShadow(Util.getInstance().dp2px(2), Util.getInstance().dp2px(2)).
                subButtonTextColor(ContextCompat.getColor(QuanorenApplication.mContext, R.color.black)).
                onSubButtonClick(new BoomMenuButton.OnSubButtonClickListener() {
                    @Override
                    public void onClick(int buttonIndex) {
                        if (buttonIndex == 0) {
                            Toast.makeText(QuanorenApplication.mContext, "Boom!", Toast.LENGTH_SHORT).show();
                        } else if (buttonIndex == 1) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://github.com/Nightonke/BoomMenu"));
                            startActivity(intent);
                        } else if (buttonIndex == 2) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://github.com/Nightonke"));
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Must run after measurement. A width of 0 makes boomRadius 0, and the float division then
     * gives Infinity as the scale.
     */
    protected void initBoom() {
        // Here we generate some subButtons and their colors
        // The buttonColors length should be same with the buttonNumber

        DisplayMetrics dm = getBaseContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int buttonWidth = boomMenuButton.getMeasuredWidth();

        // Get the minimum value of the screen width and screen height
        int screenMinLength = screenWidth > screenHeight ? screenHeight : screenWidth;

        // Get the circle radius of BoomMenuButton
        int boomRadius = 5 * buttonWidth;

        // Get the horizontal margin
        int horizontalMargin = 0;

        // Get the vertical margin
        int verticalMargin = 0;

        // Get the available radius
        int availableRadius = screenMinLength - horizontalMargin - verticalMargin;

        // Worked example: a 1080x1920 screen with a 120 px button gives boomRadius 600 and
        // availableRadius 1080, so the scale is 1.8 on both axes.
        float scaleRatio = (float) availableRadius / (float) boomRadius;

        boomMenuButton.setScaleX(scaleRatio);
        boomMenuButton.setScaleY(scaleRatio);

        int buttonNumber = 9;
        Drawable[] subButtonDrawables = new Drawable[buttonNumber];
        // The order here fixes each sub-button's index in onClick(int): 0 announcements, 1 share,
        // 2 questions, 3 ticketing, 4 transactions, 5 about us, 6 profile, 7 wallet password, 8
        // settings.
        int[] drawablesResource = new int[]{
                R.drawable.fab_noti,
                R.drawable.fab_share,
                R.drawable.fab_faq,
                R.drawable.fab_msg,
                R.drawable.fab_transaction,
                R.drawable.fab_aboutus,
                R.drawable.fab_profile,
                R.drawable.fab_wallet,
                R.drawable.fab_setting
        };
        for (int i = 0; i < buttonNumber; i++) {
            subButtonDrawables[i] = ContextCompat.getDrawable(QuanorenApplication.mContext, drawablesResource[i]);
            // MULTIPLY tints each icon with main_color on top of the drawable's own pixels.
            subButtonDrawables[i].setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.main_color), PorterDuff.Mode.MULTIPLY));
        }

        // Every label is empty, so the sub-buttons show icons only. The array length must equal
        // buttonNumber, or the copy loop below goes out of range.
        String[] subButtonTexts = new String[]{
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                ""
        };
        String[] subPlaceTexts = new String[buttonNumber];
        for (int i = 0; i < buttonNumber; i++)
            subPlaceTexts[i] = subButtonTexts[i];

        // Column 0 is always main_color. Column 1 comes from getSubButtonColor, which a subclass
        // can override.
        int[][] subButtonColors = new int[buttonNumber][2];
        for (int i = 0; i < buttonNumber; i++) {
            // getSubButtonColor always returns -1, which as an ARGB int is opaque white.
            subButtonColors[i][1] = getSubButtonColor();
            subButtonColors[i][0] = getResources().getColor(R.color.main_color);
        }

        // The boom and place types come from the hidden radio buttons' checked state set in
        // initViews. this is registered as the sub-button listener.
        new BoomMenuButton.Builder().
                subButtons(subButtonDrawables, subButtonColors, subPlaceTexts).
                button(ButtonType.CIRCLE).
                boom(getBoomType()).
                place(getPlaceType()).
                boomButtonShadow(Util.getInstance().dp2px(10), Util.getInstance().dp2px(10)).
                subButtonsShadow(Util.getInstance().dp2px(10), Util.getInstance().dp2px(10)).
                onSubButtonClick(this).init(boomMenuButton);
    }

    /**
     * R.array.boom_type needs at least two entries, because index 1 is checked here. Since index 1
     * is checked and index 0 is not, getBoomType stops at index 1 and returns PARABOLA.
     */
    private void initViews() {
        String[] boomTypesText = getResources().getStringArray(R.array.boom_type);
        boomTypeButtons = new RadioButton[boomTypesText.length];
        for (int i = 0; i < boomTypesText.length; i++) {
            boomTypeButtons[i] = new RadioButton(this);
            boomTypeButtons[i].setText(boomTypesText[i]);
            boomTypeButtons[i].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        boomTypeButtons[1].setChecked(true); // Default is PARABOLA

        // With radioId 1 exactly one place button exists and it is checked, so getPlaceType
        // returns CIRCLE_9_1 without reading index 1.
        setPlaceRadioButton(1);

        boomMenuButton.setShowOrderType(OrderType.DEFAULT);
        boomMenuButton.setHideOrderType(OrderType.DEFAULT);
    }

    private BoomType getBoomType() {
        // BoomType.PARABOLA is used when none of the first five buttons is checked
        return boomTypeButtons[0].isChecked() ? BoomType.LINE :
                boomTypeButtons[1].isChecked() ? BoomType.PARABOLA :
                        boomTypeButtons[2].isChecked() ? BoomType.HORIZONTAL_THROW :
                                boomTypeButtons[3].isChecked() ? BoomType.PARABOLA_2 :
                                        boomTypeButtons[4].isChecked() ? BoomType.HORIZONTAL_THROW_2 : BoomType.PARABOLA;
    }

    /**
     * radioId is 1-based; values 1 to 9 index CirclePlaceTypes. The buttons are labelled
     * "CIRCLE_<radioId>_<n>", and the first one is always checked.
     */
    private void setPlaceRadioButton(int radioId) {
        int num = CirclePlaceTypes[radioId - 1];
        placeTypeButtons = new RadioButton[num];
        for (int i = 0; i < num; i++) {
            placeTypeButtons[i] = new RadioButton(this);
            placeTypeButtons[i].setText("CIRCLE_" + radioId + "_" + (i + 1));
            placeTypeButtons[i].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        placeTypeButtons[0].setChecked(true); // Default
    }

    private PlaceType getPlaceType() {
        // PlaceType.CIRCLE_1_1 is used when neither of the first two buttons is checked
        return placeTypeButtons[0].isChecked() ? PlaceType.CIRCLE_9_1 :
                placeTypeButtons[1].isChecked() ? PlaceType.CIRCLE_9_2 :
                        PlaceType.CIRCLE_1_1;
    }

    /**
     * Public and non-final, so a subclass can change column 1 of the sub-button colours built in
     * initBoom.
     */
    public int getSubButtonColor() {
        return -1;
    }

    /**
     * Reads the latest stored configuration on every call, so callers see updates. The result can
     * be null, and both callers check for that.
     */
    private ConfigWalletOffLineConfig getWalletConfig() {
        return PreferencesHelper.getInstance().getLatestConfiguration()._walletActions;
    }

    /**
     * index 7 opens the wallet-password flow only after three gates. First, if the wallet config
     * exists but the action is disabled or has an empty short code, an error dialog is shown.
     * Next, the operator must equal "mci". Then user_has_wallet must be true. A null wallet config
     * passes the first gate; the confirm handler then rechecks it and only dismisses.
     */
    @Override
    public void onClick(int buttonIndex) {
        Intent intent;
        switch (buttonIndex) {
            case 7:
                ConfigWalletOffLineConfig walletConfig = getWalletConfig();
                if (walletConfig != null && (!walletConfig.changeWalletPasswordModel.isEnabled
                        || walletConfig.changeWalletPasswordModel.shortCode.equals(""))) {
                    DialogHandler.getInstance(MainActivity.this).dialogMessage("در حال حاضر تغییر رمز کیف پول امکان پذیر نیست.", "خطا", MainActivity.this, 3);
                } else {
                    if (!PreferencesHelper.getInstance().getLatestConfiguration().operator.equals("mci")) {
                        DialogHandler.getInstance(MainActivity.this).dialogMessage("تغییر رمز کیف پول تنها برای مشترکین همراه اول امکانپذیر است.", "اخطار", null, 3);
                        // break leaves the whole switch, so the later checks and the dialog are
                        // skipped.
                        break;
                    }

                    if (!PreferencesHelper.getInstance().getLatestConfiguration().user_has_wallet) {
                        DialogHandler.getInstance(MainActivity.this).dialogMessage("تغییر رمز کیف پول تنها برای کاربران جرینگی امکانپذیر است.",
                                "اخطار", null, 3);
                        break;
                    }

                    dialogChangeWalletPassword();
                }
                break;
            case 0:
                intent = new Intent(getApplicationContext(), AnnouncementsActivity.class);
                startActivity(intent);
                break;

            case 1:
                // The configured share message is used unless it is null or empty, in which case a
                // built-in text is used. The subject falls back to a built-in title when
                // shareTitle is empty.
                ConfigShareAppModel shareAppConfig = PreferencesHelper.getInstance().getLatestConfiguration()._shareAppConfig;
                String shareBody = shareAppConfig.shareMessage;
                if (shareBody == null || shareBody.equals("")) {
                    shareBody = "پرداخت به سبک آینده!\n" +
                            "اپلیکیشن خدمات پرداخت موبایلی به صورت آنلاین و آفلاین\n" +
                            "همین الان دانلود کنید. \n" +
                            "https://app.paymobile.example/download/app.apk";
                }

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
                        !shareAppConfig.shareTitle.equals("") ? shareAppConfig.shareTitle : "پرداخت به سبک آینده!");

                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // createChooser shows the app picker on every share, even if the user has set a
                // default app.
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                break;
            case 2:
                intent = new Intent(getApplicationContext(), RecommendQuestionActivity.class);
                startActivity(intent);

                break;
            case 3:
                intent = new Intent(getApplicationContext(), TicketingActivity.class);
                startActivity(intent);
                break;

            case 4:
                intent = new Intent(getApplicationContext(), TransactionActivity.class);
                startActivity(intent);

                break;

            case 5:
                intent = new Intent(getApplicationContext(), AboutUsActivity.class);
                startActivity(intent);
                break;

            case 6:
                intent = new Intent(getApplicationContext(), UserProfileActivity.class);
                startActivity(intent);

                break;

            case 8:
                intent = new Intent(getApplicationContext(), SettingActivity.class);
                startActivity(intent);

                break;

        }
    }

    /**
     * The checks are ordered. If isExit is already set, the screen finishes, even with the boom
     * menu open. Otherwise an open boom menu is closed. On the main screen the first press only
     * sets isExit and shows a toast, so a second press finishes. On any other screen the keyboard
     * is hidden and normal back navigation runs.
     */
    @Override
    public void onBackPressed() {
        if (QuanorenApplication.isExit) {
            Log.d("exit app", "exit: onBackPressed");
            QuanorenApplication.configurationRefreshed = false;
            finish();
        } else if (boomMenuButton.isOpen()) {
            boomMenuButton.dismiss();
        } else if (this.isMain) {
            QuanorenApplication.isExit = true;
            Toast.makeText(this, "برای خروج دوبار دکمه ی بازگشت را بزنید.", Toast.LENGTH_SHORT).show();
        } else {
            hideKeyboard(this.getCurrentFocus());
            super.onBackPressed();
        }
    }

    /**
     * A null view, for example when nothing has focus, is ignored. Any exception is logged and not
     * rethrown, so back navigation continues.
     */
    public void hideKeyboard(View view) {
        if (view != null) {
            try {
                InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            } catch (Exception er) {
                Log.e("hideKeyboard", "hideKeyboard: ", er);
            }
        }
    }

    /**
     * Returns -1 for any name not listed, so callers must check for it before using the result as
     * a drawable id. For example, "mobile" returns the mci drawable and "mtn" returns mtn.
     */
    public int setErrorLogo(String opName) {
        int id = -1;
        switch (opName) {
            case "mobile":
                id = R.drawable.mci;
                break;
            case "mtn":
                id = R.drawable.mtn;
                break;
            case "municipality":
                id = R.drawable.municipality;
                break;
            case "phone":
                id = R.drawable.phone;
                break;
            case "electric":
                id = R.drawable.electric;
                break;
            case "gas":
                id = R.drawable.gas;
                break;
            case "water":
                id = R.drawable.water;
                break;

            case "rightel":
                id = R.drawable.rightel;
                break;
        }
        return id;
    }

    /**
     * Unlike setErrorLogo, this never returns -1: unknown codes get placeholder_image. Three-digit
     * prefixes select mobile operators, and single digits select bill types. For example, "099"
     * gives mci and "5" gives the placeholder.
     */
    public int setOfflineLogo(String opCode) {
        int id = R.drawable.placeholder_image;
        switch (opCode) {
            case "091":
            case "099":
                id = R.drawable.mci;
                break;
            case "092":
                id = R.drawable.rightel;
                break;
            case "093":
            case "090":
                id = R.drawable.mtn;
                break;
            case "6":
                id = R.drawable.municipality;
                break;
            case "4":
                id = R.drawable.phone;
                break;
            case "2":
                id = R.drawable.electric;
                break;
            case "3":
                id = R.drawable.gas;
                break;
            case "1":
                id = R.drawable.water;
                break;
        }
        return id;
    }

    /**
     * Empty hooks; subclasses override those they need. This one receives an amount as a long.
     */
    public void onPriceSet(long price) {
    }

    public void onFavoriteItemAdded(FavoriteSimCardModel favoriteSimCardModel) {
    }

    public void onDialogConfirmationCallBackConfirmed() {
    }

    public void onSuccessDialogDismissed() {
    }

    /**
     * Receives the wallet password as a String. This class does nothing with it.
     */
    public void onWalletPasswordGot(String walletPassword) {
    }

    public void onConfiramationDialogOK() {
    }

    public void onConfirmationDialogCancel() {
    }

    /**
     * Request code 10, used by the transaction filter icon. A subclass matches on it in
     * onActivityResult.
     */
    protected static final int STATIC_INTEGER_FILTER_VALUE = 10;
    /**
     * -1 means not yet measured. The help panel's first tap replaces both values.
     */
    private float y = -1, height = -1;

    private String[] Colors = new String[]{"#017d81", "#0095f0", "#00a3cf", "#fdde32", "#fa4c2c", "#784d37", "#81b03f", "#0095f0"};

    /**
     * Builds the dialog on QuanorenApplication.mContext. It can be cancelled by back press or by
     * touching outside it. The wallet config is read again on confirm, because it may have changed
     * since the menu tap.
     */
    private void dialogChangeWalletPassword() {

        final Dialog dialog = new Dialog(QuanorenApplication.mContext, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_entry_wallet_password);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        final DPTextView txtTitle = dialog.findViewById(R.id.dialog_title_txt);
        // The password-entry layout is reused for the national code by replacing its title and
        // hint below.
        final DpEditTextNumber editNationalCode = dialog.findViewById(R.id.dialog_entry_info_edit_wallet_password);
        RippleView rippleConfirmation = dialog.findViewById(R.id.dialog_entry_info_btn_confirmation);

        txtTitle.setText("کد ملی خود را وارد نمایید");
        editNationalCode.setHint("کد ملی");

        rippleConfirmation.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                ConfigWalletOffLineConfig walletConfig = getWalletConfig();
                if (walletConfig != null && walletConfig.changeWalletPasswordModel.isEnabled
                        && !walletConfig.changeWalletPasswordModel.shortCode.equals("")) {
                    // The value is trimmed, so whitespace-only input counts as empty.
                    String nationalCode = editNationalCode.getText().toString().trim();
                    if (nationalCode.equals("")) {
                        DialogHandler.getInstance(MainActivity.this).dialogMessage("لطفا کدملی خود را وارد نمایید.", "خطا", MainActivity.this, 0);
                        // The return skips dismiss, so the dialog stays open for another try.
                        return;
                    } else {
                        // The configured short code becomes a USSD action. The entered code is
                        // passed under the key "national_code", with null as the second argument.
                        USSDActionModel currentUSSDAction =
                                SharedSpace.refineUSSDAction(walletConfig.changeWalletPasswordModel.shortCode);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("national_code", nationalCode);
                        SharedSpace.checkForUssdParametersToSet(currentUSSDAction, null, params);
                    }
                }
                // Reached after a successful hand-off and also when the config is missing or
                // disabled, so in both cases the dialog closes.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
