/*
 * A compound view for entering a mobile number: an editable number field with an operator logo, a
 * clear icon and four action buttons (own SIM number, favorites, contacts, add to favorites). A
 * text watcher re-runs checkMobileNumber on every edit, which swaps the button icons and sets the
 * canUseMyNumber and canAddToFavorites flags that gate two of the buttons. User actions and number
 * changes are reported to one OnMobileInputActionListener. Programmatic setters raise a one-shot
 * flag so the watcher skips onMobileNumberChanging for their own setText.
 */
package ir.quanoren.quanorenApp.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.utilities.DialogHandler;

/**
 * Handles clicks for the action buttons and the clear icon once initListeners has made this
 * instance their click listener.
 */
public class MobileInputControllerView extends LinearLayout implements View.OnClickListener {

    private LinearLayout layMainButtons = null;
    private QuanorenApplication.QuanorenActionType quanorenActionType = QuanorenApplication.QuanorenActionType.UnKnown;

    /**
     * Only written by setMyNumberVisible.
     */
    private boolean myNumberVisible = true;

    /**
     * Cleared by checkMobileNumber when the entered text equals the SIM number, so the my-number
     * button then does nothing.
     */
    private boolean canUseMyNumber = true;
    /**
     * Cleared by checkMobileNumber for blank text, the SIM number or a number already in
     * favorites.
     */
    private boolean canAddToFavorites = true;

    /**
     * One-shot suppressor: set before a programmatic setText and reset by the watcher on that same
     * change, so only user edits reach onMobileNumberChanging.
     */
    private boolean disableOnMobileNumberChanging = false;
    /**
     * Mirrors lock and unLock; while true the editor is disabled and no click listeners are
     * attached.
     */
    private boolean locked = false;

    private OnMobileInputActionListener listener = null;

    private final CircleImageView imgOperatorLogo;
    private final DpEditTextNumber mobileNumberEditor;
    private final ImageView imgClearMobielNumber;
    private final LinearLayout layMyNumber;
    private final LinearLayout layChooseFromFavorites;
    private final LinearLayout layChooseFromContacts;
    private final LinearLayout layAddToFavorites;

    private final ImageView imgMyNumber;
    private final ImageView imgChooseFromFavorites;
    private final ImageView imgChooseFromContacts;
    private final ImageView imgAddToFavorites;
    private final AVLoadingIndicatorView busyIndicator;


    /**
     * Constructor used when the view is inflated from XML; unlike the Context-only constructor it
     * attaches anonymous click listeners instead of calling initListeners.
     */
    public MobileInputControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);


        // Inflated without a parent and attached below with addView, so the layout's views become
        // a child of this LinearLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.mobile_controller_layout, null);


        imgOperatorLogo = (CircleImageView) view.findViewById(R.id.mobile_controller_operator_logo);
        mobileNumberEditor = (DpEditTextNumber) view.findViewById(R.id.mobile_controller_edit_number_mobile);
        imgClearMobielNumber = (ImageView) view.findViewById(R.id.mobile_controller_clear_mobile_number);
        layMyNumber = (LinearLayout) view.findViewById(R.id.mobile_controller_lay_my_number);
        layChooseFromFavorites = (LinearLayout) view.findViewById(R.id.mobile_controller_lay_choose_from_favorites);
        layChooseFromContacts = (LinearLayout) view.findViewById(R.id.mobile_controller_lay_choose_from_contacts);
        layAddToFavorites = (LinearLayout) view.findViewById(R.id.mobile_controller_lay_add_to_favorites);


        imgMyNumber = (ImageView) view.findViewById(R.id.mobile_controller_image_my_number);
        imgChooseFromFavorites = (ImageView) view.findViewById(R.id.mobile_controller_image_choose_from_favorites);
        imgChooseFromContacts = (ImageView) view.findViewById(R.id.mobile_controller_image_choose_from_contacts);
        imgAddToFavorites = (ImageView) view.findViewById(R.id.mobile_controller_image_add_to_favorites);


        layMainButtons = (LinearLayout) view.findViewById(R.id.mobile_controller_main_butons_layout);
        busyIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.avloadingIndicatorView);
        //initListener
        layMyNumber.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // Blocked when the field already holds the SIM number, since checkMobileNumber
                // cleared the flag.
                if (MobileInputControllerView.this.canUseMyNumber)
                    setMyNumber();
            }
        });

        layChooseFromFavorites.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // Resets the add and my-number icons before asking for a favorite; the onClick
                // path used after unLock skips this reset.
                imgAddToFavorites.setImageResource(R.drawable.plus);
                imgMyNumber.setImageResource(R.drawable.my_phone_number);
                chooseFromFavorites();
            }
        });

        layChooseFromContacts.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                imgAddToFavorites.setImageResource(R.drawable.plus);
                imgMyNumber.setImageResource(R.drawable.my_phone_number);
                chooseFromContacts();
            }
        });

        layAddToFavorites.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // Passes the raw editor text, including any spaces or dashes, not the digits-only
                // value from getMobileNumber.
                if (MobileInputControllerView.this.canAddToFavorites)
                    addToFavorites(mobileNumberEditor.getText().toString());
            }
        });

        imgClearMobielNumber.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                clearMobileEntered();

            }
        });


        mobileNumberEditor.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {
                // Runs on every change, so icons and flags always follow the current text, whether
                // typed or set in code.
                MobileInputControllerView.this.checkMobileNumber(s.toString());
                // A programmatic setText sets disableOnMobileNumberChanging so the
                // changing callback is skipped once for that change.
                if (listener != null && !MobileInputControllerView.this.disableOnMobileNumberChanging) {
                    listener.onMobileNumberChanging();
                } else if (MobileInputControllerView.this.disableOnMobileNumberChanging) {
                    //Suspender to suspend call back calling
                    MobileInputControllerView.this.disableOnMobileNumberChanging = false;
                }
            }
        });

        // Must come after all lookups and listeners so the inflated tree is shown inside this
        // view.
        addView(view);

    }

    /**
     * Constructor for code-created instances; buttons route through onClick via initListeners
     * rather than through anonymous listeners.
     */
    public MobileInputControllerView(Context context) {
        super(context);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.mobile_controller_layout, null);


        imgOperatorLogo = (CircleImageView) view.findViewById(R.id.mobile_controller_operator_logo);
        mobileNumberEditor = (DpEditTextNumber) view.findViewById(R.id.mobile_controller_edit_number_mobile);
        imgClearMobielNumber = (ImageView) view.findViewById(R.id.mobile_controller_clear_mobile_number);
        layMyNumber = (LinearLayout) view.findViewById(R.id.mobile_controller_lay_my_number);
        layChooseFromFavorites = (LinearLayout) view.findViewById(R.id.mobile_controller_lay_choose_from_favorites);
        layChooseFromContacts = (LinearLayout) view.findViewById(R.id.mobile_controller_lay_choose_from_contacts);
        layAddToFavorites = (LinearLayout) view.findViewById(R.id.mobile_controller_lay_add_to_favorites);


        imgMyNumber = (ImageView) view.findViewById(R.id.mobile_controller_image_my_number);
        imgChooseFromFavorites = (ImageView) view.findViewById(R.id.mobile_controller_image_choose_from_favorites);
        imgChooseFromContacts = (ImageView) view.findViewById(R.id.mobile_controller_image_choose_from_contacts);
        imgAddToFavorites = (ImageView) view.findViewById(R.id.mobile_controller_image_add_to_favorites);


        layMainButtons = (LinearLayout) view.findViewById(R.id.mobile_controller_main_butons_layout);
        busyIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.avloadingIndicatorView);
        initListeners();


        mobileNumberEditor.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {
                MobileInputControllerView.this.checkMobileNumber(s.toString());
                // A programmatic setText sets disableOnMobileNumberChanging so the
                // changing callback is skipped once for that change.
                if (listener != null && !MobileInputControllerView.this.disableOnMobileNumberChanging) {
                    listener.onMobileNumberChanging();
                } else if (MobileInputControllerView.this.disableOnMobileNumberChanging) {
                    //Suspender to suspend call back calling
                    MobileInputControllerView.this.disableOnMobileNumberChanging = false;
                }
            }
        });

        addView(view);
    }


    /**
     * Keeps only digits and plus signs, for example "+98 912-345 6789" becomes "+989123456789".
     */
    public String getMobileNumber() {
        return this.mobileNumberEditor.getText().toString().replaceAll("[^\\d+]", "");
    }

    public void setMobileHint(String hint) {
        this.mobileNumberEditor.setHint(hint);
    }

    /**
     * Detaching listeners, not just disabling the editor, is what stops the buttons and clear icon
     * from reacting.
     */
    public void lock() {
        locked = true;
        mobileNumberEditor.setEnabled(false);
        removeListeners();

    }

    /**
     * Marks the contacts icon active; the next checkMobileNumber run, such as the one a following
     * setText triggers, resets it to the plain icon.
     */
    public void contactSelectedInForm() {
        imgChooseFromContacts.setImageResource(R.drawable.contact_list_active);
    }

    /**
     * Reattaches this instance as the listener for every button, so after the first lock even the
     * XML-built view handles clicks through onClick.
     */
    public void unLock() {
        locked = false;
        mobileNumberEditor.setEnabled(true);
        initListeners();

    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Same gating as the anonymous listeners, but the favorites and contacts branches do not reset
     * the add and my-number icons first.
     */
    public void onClick(View v) {

        if (v.equals(layMyNumber)) {
            if (canUseMyNumber)
                setMyNumber();
        } else if (v.equals(layChooseFromFavorites)) {
            chooseFromFavorites();
        } else if (v.equals(layChooseFromContacts)) {
            chooseFromContacts();


        } else if (v.equals(layAddToFavorites)) {
            if (canAddToFavorites)
                addToFavorites(mobileNumberEditor.getText().toString());

        } else if (v.equals(imgClearMobielNumber)) {
            clearMobileEntered();
        }

    }

    public void setQuanorenActionType(QuanorenApplication.QuanorenActionType quanorenActionType) {
        this.quanorenActionType = quanorenActionType;
    }

    /**
     * The weight sum goes from four to three when the my-number button is hidden, so the remaining
     * three buttons share the row's full width.
     */
    public void setMyNumberVisible(boolean mode) {
        myNumberVisible = mode;
        if (mode) {
            layMainButtons.setWeightSum(4);
            layMyNumber.setVisibility(View.VISIBLE);
        } else {
            layMainButtons.setWeightSum(3);
            layMyNumber.setVisibility(View.GONE);
        }

    }

    /**
     * Makes this view the click handler for all five clickable views; lock undoes it through
     * removeListeners.
     */
    private void initListeners() {
        layMyNumber.setOnClickListener(this);
        layChooseFromFavorites.setOnClickListener(this);
        layChooseFromContacts.setOnClickListener(this);
        layAddToFavorites.setOnClickListener(this);

        imgClearMobielNumber.setOnClickListener(this);
    }

    private void removeListeners() {
        layMyNumber.setOnClickListener(null);
        layChooseFromFavorites.setOnClickListener(null);
        layChooseFromContacts.setOnClickListener(null);
        layAddToFavorites.setOnClickListener(null);

        imgClearMobielNumber.setOnClickListener(null);
    }

    /**
     * A single listener is kept; a later call replaces the earlier one, and null stops all
     * callbacks.
     */
    public void setOnMobileInputActionListener(OnMobileInputActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for number edits, programmatic changes, clearing and the three button requests;
     * the host screen supplies the favorites and contacts flows.
     */
    public interface OnMobileInputActionListener {
        void onMobileNumberChanging();

        void onMobileNumberChanged(String mobile);

        void onMobileNumberCleared();

        void onRequestForAddToFavorites(String mobile);

        void onRequestForChooseFromFavorites();

        void onRequestForChooseFromContacts();


    }


    /**
     * The remote path is appended to a base URL read from the quanoren.baseURL system property, or
     * its built-in fallback; a null or blank path leaves the default operator image.
     */
    public void setImageLogo(String remote_url) {
        imgOperatorLogo.setVisibility(VISIBLE);
        imgOperatorLogo.setImageResource(R.drawable.defaultoperator);
        if (remote_url == null || remote_url.trim().equals("")) {
            imgOperatorLogo.setImageResource(R.drawable.defaultoperator);
        } else {

            // Shown while Picasso loads and hidden again in both callbacks, so it never stays
            // visible after a finished load.
            busyIndicator.setVisibility(VISIBLE);
            Picasso.with(QuanorenApplication.mContext)
                    .load(System.getProperty("quanoren.baseURL", "https://app.mobile-service.example") + remote_url).placeholder(R.drawable.defaultoperator)
                    .into(imgOperatorLogo, new Callback() {
                        @Override
                        public void onSuccess() {
                            busyIndicator.setVisibility(INVISIBLE);
                        }

                        @Override
                        public void onError() {
                            busyIndicator.setVisibility(INVISIBLE);
                            // A failed load falls back to the default operator image.
                            imgOperatorLogo.setImageResource(R.drawable.defaultoperator);
                        }
                    });
        }


    }

    /**
     * Shows the logo again in case clearMobileEntered hid it.
     */
    public void setImageLogo(Bitmap img) {
        imgOperatorLogo.setVisibility(VISIBLE);
        imgOperatorLogo.setImageBitmap(img);
    }

    /**
     * The setText fires the watcher, which skips onMobileNumberChanging and clears the flag;
     * onMobileNumberChanged is then sent with the value as given.
     */
    public void setMobileNumber(String mobile) {
        disableOnMobileNumberChanging = true;
        mobileNumberEditor.setText(mobile);
        checkMobileNumber(mobile);
        if (listener != null)
            listener.onMobileNumberChanged(mobile);
    }

    /**
     * Same as setMobileNumber without the onMobileNumberChanged callback; with the flag set, the
     * watcher sends no callback for this change either.
     */
    public void setMobileNumberWithoutEvent(String mobile) {
        disableOnMobileNumberChanging = true;
        mobileNumberEditor.setText(mobile);
        checkMobileNumber(mobile);
    }

    /**
     * Starts from all icons inactive and both flags true, then disables what the text rules out,
     * so each call fully replaces the previous state.
     */
    public void checkMobileNumber(String mobile) {
        imgAddToFavorites.setImageResource(R.drawable.plus);
        imgMyNumber.setImageResource(R.drawable.my_phone_number);
        imgChooseFromFavorites.setImageResource(R.drawable.favorite);
        imgChooseFromContacts.setImageResource(R.drawable.contact_list);

        canAddToFavorites = true;
        canUseMyNumber = true;


        // Blank text, for example "  ", can neither be added to favorites nor matched further.
        if (mobile == null || mobile.trim().equals("")) {
            imgAddToFavorites.setImageResource(R.drawable.plusdisabled);
            canAddToFavorites = false;
        } else {
            // Exact string match against the SIM number, so "0912 345 6789" does not match
            // "09123456789"; an empty SIM number skips the check.
            if (QuanorenApplication.mySimNumber.trim().equals("") == false) {
                if (mobile.equals(QuanorenApplication.mySimNumber)) {
                    imgAddToFavorites.setImageResource(R.drawable.plusdisabled);
                    imgMyNumber.setImageResource(R.drawable.my_phone_number_active);
                    canUseMyNumber = false;
                    canAddToFavorites = false;
                }
            }

            // Checked independently of the SIM match, so a number can mark both the my-number and
            // favorites icons as active.
            if (QuanorenApplication.isNumberInTypeCurrentFavorites(mobile)) {
                imgAddToFavorites.setImageResource(R.drawable.plusdisabled);
                imgChooseFromFavorites.setImageResource(R.drawable.favorite_active);
                canAddToFavorites = false;
            }
        }

    }

    /**
     * Clears through the no-event setter, so the listener gets only onMobileNumberCleared, not
     * onMobileNumberChanging, and the logo is hidden until a new one is set.
     */
    private void clearMobileEntered() {
        setMobileNumberWithoutEvent("");
        imgOperatorLogo.setVisibility(INVISIBLE);
        if (listener != null)
            listener.onMobileNumberCleared();
    }

    /**
     * Refuses the device's own number with an error dialog before the listener is asked; other
     * numbers are passed on as given.
     */
    private void addToFavorites(String mobile) {
        if (mobile.equals(QuanorenApplication.mySimNumber)) {
            DialogHandler.getInstance(QuanorenApplication.mContext).dialogMessage("شماره خود را نمی توانید به علاقه مندی ها بیافزایید", "خطا", null, 0);
            return;
        }
        if (listener != null)
            listener.onRequestForAddToFavorites(mobile);
    }

    private void chooseFromContacts() {

        if (listener != null)
            listener.onRequestForChooseFromContacts();
    }

    private void chooseFromFavorites() {
        if (listener != null)
            listener.onRequestForChooseFromFavorites();
    }

    /**
     * Uses setMobileNumber, so the listener gets onMobileNumberChanged; nothing happens when the
     * SIM number is empty.
     */
    private void setMyNumber() {
        if (QuanorenApplication.mySimNumber.equals("") == false)
            setMobileNumber(QuanorenApplication.mySimNumber);
    }
}
