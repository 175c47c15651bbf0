/*
 * Keeps the app's local state in one preferences file: tokens, flags, the user's mobile number, a
 * server address, a hashed password, and JSON lists of cards, bills, internet accounts, messages
 * and favorites. Callers take the single shared instance from getInstance. Most accessors first
 * call init, which binds mSettings and mEditor once, and then either read with a fixed default or
 * write through the shared editor and commit, so a write is stored when the call returns. Each add
 * method reads the current list, appends one item and saves the whole list back. Favorites are
 * split into separate lists, chosen by QuanorenApplication.currentActionType at call time.
 */
package ir.quanoren.quanorenApp.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.CardModel;
import ir.quanoren.quanorenApp.Model.ConfigBaseResponseModel;
import ir.quanoren.quanorenApp.Model.FavoriteSimCardModel;
import ir.quanoren.quanorenApp.Model.IdenticalBillModel;
import ir.quanoren.quanorenApp.Model.InternetModel;
import ir.quanoren.quanorenApp.Model.NotiDataModel;
import ir.quanoren.quanorenApp.Model.PaySimChargeModel;
import ir.quanoren.quanorenApp.Model.ProfileModel;
import ir.quanoren.quanorenApp.Model.WimaxModel;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Process-wide store over one SharedPreferences file (PREFS_NAME, private mode). Lists and
 * models are kept as Gson JSON strings.
 */
public class PreferencesHelper {
    /**
     * init and the FCM methods both open this file name, so all keys below share one namespace,
     * and two constants with the same value would make their settings overwrite each other.
     */
    public final static String PREFS_NAME = "quanoren_app_prefrences";
    public final static String NATIONAL_CODE = "national_code";
    public final static String MY_SIM_NUMBER = "my_sim_card_number";
    public final static String INTERNET_ADSL = "internet_dsl";
    public final static String INTERNET_WIMAX = "internet_wimax";
    public final static String BILLs = "bills";
    public final static String LATEST_CONFIGURATION = "latest_configuration_fetched";
    private final static String COMPLETEPROFILE = "complete_profile";
    public final static String API_TOKEN = "api_token";
    public final static String PREFS_BILLS_WITH_ID = "preference_bills_with_id";
    public static final String PREFS_INTERNET_ADSL = "internet_adsl_preferences";
    public static final String PREFS_INTERNET_WIMAX = "internet_wimax_preferences";
    public static final String INTERNETFAVORITES = "internet_favorites";
    private static final String COFINGVERSION = "configuration_version";
    public static final String SIMCHARGEFAVORITES = "simchargefavorites";
    public static final String BILLFAVORITES = "billfavorites";
    public static final String WALLETFAVORITES = "walletfavorites";
    public static final String BUYFAVORITES = "buyfavorites";
    private String JIRINGI_CONTACTS = "jiringi_contacts";
    private String JIRINGI_DATE = "date";
    private String PROFILE_DATA = "profile_data";
    private static final String SERVERURL = "server_url";
    public static final String FCM_TOKEN = "fcm_token";
    public static final String SEND_FCM = "send_fcm";
    private static final String FIRSTRUN = "first_run";
    private static final String CHARITYFAVORITES = "charityfavorites";
    private static final String SHOW_NOTI = "noti";
    private static final String MESSAGES = "messages";
    private static PreferencesHelper INSTANCE = null;
    public final static String CARDS = "cards";
    public final static String QUICK_CHARGE_CONFIGURATION = "quick_charge_configuration";
    /**
     * Null until init or an FCM method assigns it. The FCM methods rebind it from their own
     * Context on every call, while init binds only when it is still null. Both open PREFS_NAME in
     * private mode, so they reach the same stored data.
     */
    private SharedPreferences mSettings;
    private static final String USING_OFFLINE = "using_offline";
    private static final String USERPASSWORD = "password";

    /**
     * Synchronized on the class, so two threads calling at once still get one instance. The
     * instance methods lock on that instance instead.
     */
    public synchronized static PreferencesHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PreferencesHelper();
        }
        return INSTANCE;
    }

    /**
     * Bypasses init: mSettings and mEditor are rebound from the given Context on every call, and
     * commit writes to disk before returning.
     */
    public synchronized void setFcmToServer(boolean sent, Context context) {
        mSettings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        mEditor = mSettings.edit();
        mEditor.putBoolean(SEND_FCM, sent);
        mEditor.commit();

    }

    /**
     * False until setFcmToServer(true) has been committed.
     */
    public synchronized boolean isFcmToServer(Context context) {
        mSettings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return mSettings.getBoolean(SEND_FCM, false);
    }

    public synchronized void saveFcmToken(String fcm_token, Context context) {
        mSettings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        mEditor = mSettings.edit();
        mEditor.putString(FCM_TOKEN, fcm_token);
        mEditor.commit();

    }

    /**
     * Gives an empty string, not null, when no token has been saved.
     */
    public synchronized String getFcmToken(Context context) {
        mSettings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return mSettings.getString(FCM_TOKEN, "");
    }

    public synchronized void setShowNoti(boolean data) {
        init();
        mEditor.putBoolean(SHOW_NOTI, data);
        mEditor.commit();
    }

    /**
     * Defaults to true, so notifications are on until setShowNoti(false) is stored.
     */
    public synchronized boolean getShowNoti() {
        init();
        return mSettings.getBoolean(SHOW_NOTI, true);
    }

    /**
     * One editor is shared by every write, and each setter puts through it and then commits.
     * Because it is shared, anything put on it and not yet committed goes out with the next
     * commit. init sets it once, and the FCM setters replace it.
     */
    private SharedPreferences.Editor mEditor;


    /**
     * Binds to the current screen, or with none (a service) to the application, only on first use.
     * Every accessor calls this before touching mSettings or mEditor.
     */
    public synchronized PreferencesHelper init() {
        if (mSettings == null) {
            // Prefers QuanorenApplication.mContext and falls back to the Context of
            // QuanorenApplication.inflater, so one of the two must be set before the first call.
            // Binding happens only while mSettings is null. After that the method returns at once
            // and keeps whichever Context was bound first.
            Context context = QuanorenApplication.mContext != null ? QuanorenApplication.mContext : QuanorenApplication.inflater.getContext();
            mSettings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            mEditor = mSettings.edit();

        }
        return this;
    }

    /**
     * Replaces the whole stored message list with data rather than appending to it. getMessages
     * reads it back.
     */
    public synchronized void addMessages(ArrayList<NotiDataModel> data) {
        init();
        Gson gson = new Gson();
        String jsonMessages = gson.toJson(data);
        mEditor.putString(MESSAGES, jsonMessages);
        mEditor.commit();
    }

    public synchronized ArrayList<NotiDataModel> getMessages() {
        ArrayList<NotiDataModel> data;
        init();

        String jsonMessages = mSettings.getString(MESSAGES, null);
        // A missing or empty value gives a new empty list. Otherwise the JSON array is parsed and
        // copied into an ArrayList, because the list from Arrays.asList is fixed-size and callers
        // may add to the result.
        if (jsonMessages == null || jsonMessages.isEmpty()) {
            data = new ArrayList<>();
        } else {
            Gson gson = new Gson();
            NotiDataModel[] notiDataModels = gson.fromJson(jsonMessages, NotiDataModel[].class);
            data = new ArrayList<>(Arrays.asList(notiDataModels));
        }
        return data;
    }

    public synchronized void saveFavorites(ArrayList<FavoriteSimCardModel> favorites) {
        init();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);
        String key = "";
        // This mapping must match the one in getFavorites, or saved lists will be read from a
        // different key. Bill and BillWithId share BILLFAVORITES, and a type without a case leaves
        // key empty.
        switch (QuanorenApplication.currentActionType) {
            case SimCharge:
                key = SIMCHARGEFAVORITES;
                break;
            case WalletCharge:
                key = WALLETFAVORITES;
                break;
            case Bill:
            case BillWithId:
                key = BILLFAVORITES;
                break;
            case Internet:
                key = INTERNETFAVORITES;
                break;
            case Buy:
                key = BUYFAVORITES;
                break;
            case Charity:
                key = CHARITYFAVORITES;
                break;
            default:
                break;
        }

        mEditor.putString(key, jsonFavorites);
        mEditor.commit();
    }

    public synchronized void saveCards(ArrayList<CardModel> cards) {
        init();

        Gson gson = new Gson();
        String jsonCards = gson.toJson(cards);

        mEditor.putString(CARDS, jsonCards);
        mEditor.commit();
    }

    public synchronized void saveInternet(ArrayList<InternetModel> internets) {
        init();

        Gson gson = new Gson();
        String jsonInternets = gson.toJson(internets);

        // Stored under INTERNET_ADSL, which getInternet reads. The whole list is overwritten.
        mEditor.putString(INTERNET_ADSL, jsonInternets);
        mEditor.commit();
    }

    public void saveWimax(ArrayList<WimaxModel> internets) {
        init();

        Gson gson = new Gson();
        String jsonInternets = gson.toJson(internets);

        mEditor.putString(INTERNET_WIMAX, jsonInternets);
        mEditor.commit();
    }

    /**
     * Overwrites the stored contact list with contactsArray, kept as a JSON string array.
     */
    public void setJIRINGI_CONTACTS(ArrayList<String> contactsArray) {
        init();

        Gson gson = new Gson();
        String contacts = gson.toJson(contactsArray);

        mEditor.putString(JIRINGI_CONTACTS, contacts);
        mEditor.commit();
    }

    public ArrayList<String> getJIRINGI_CONTACTS() {
        init();

        ArrayList<String> contactArray;
        String contact = mSettings.getString(JIRINGI_CONTACTS, null);
        // An absent or empty value yields an empty list. Otherwise the result is a resizable copy
        // of the parsed strings.
        if (contact == null || contact.isEmpty()) {
            contactArray = new ArrayList<>();
        } else {
            Gson gson = new Gson();
            String[] contactItems = gson.fromJson(contact, String[].class);

            contactArray = new ArrayList<>(Arrays.asList(contactItems));
        }

        return contactArray;
    }

    public synchronized void saveBills(ArrayList<IdenticalBillModel> bills) {
        init();

        Gson gson = new Gson();
        String jsonBills = gson.toJson(bills);

        mEditor.putString(BILLs, jsonBills);
        mEditor.commit();
    }

    public synchronized void addFavoriteItem(FavoriteSimCardModel favoriteSimCardModel) {
        init();

        // Validation comes first: an invalid number shows a dialog and returns without touching
        // the stored list.
        if (!SharedSpace.validMobileNumber(favoriteSimCardModel.favorite_num)) {
            DialogHandler.getInstance(QuanorenApplication.mContext).dialogMessage("\u0634\u0645\u0627\u0631\u0647 \u0647\u0645\u0631\u0627\u0647 \u0645\u0639\u062a\u0628\u0631 \u0646\u06cc\u0633\u062a", "\u0627\u062e\u0637\u0627\u0631", null, 0);
            return;
        }
        ArrayList<FavoriteSimCardModel> favorites = getFavorites();
        // Caps each action type's list. With 8 stored favorites the add goes through and makes 9,
        // and every later call is refused with a dialog and saves nothing.
        if (favorites.size() >= 9) {
            DialogHandler.getInstance(QuanorenApplication.mContext).dialogMessage("\u0644\u06cc\u0633\u062a \u0639\u0644\u0627\u0642\u0647 \u0645\u0646\u062f\u06cc \u0647\u0627 \u062f\u0631 \u0627\u06cc\u0646 \u0628\u062e\u0634 \u067e\u0631 \u0634\u062f\u0647 \u0627\u0633\u062a", "\u0627\u062e\u0637\u0627\u0631", null, 0);
            return;
        }

        if (favorites == null) favorites = new ArrayList<>();
        favorites.add(favoriteSimCardModel);
        // saveFavorites picks the key from currentActionType again, so the action type must not
        // change between the read above and this write.
        saveFavorites(favorites);
    }

    public synchronized void addCard(CardModel cardModel) {
        init();

        // Reads, appends and writes back the whole list with no duplicate check, so adding the
        // same card twice stores it twice.
        ArrayList<CardModel> cards = getCards();

        if (cards == null) cards = new ArrayList<>();
        cards.add(cardModel);
        saveCards(cards);
    }

    public synchronized void addInternet(InternetModel internetModel) {
        init();

        // Same read, append and write pattern as addCard, on the list under INTERNET_ADSL.
        ArrayList<InternetModel> Internet = getInternet();

        if (Internet == null) Internet = new ArrayList<>();
        Internet.add(internetModel);
        saveInternet(Internet);


    }

    public synchronized void addInternetWimax(WimaxModel wimaxModel) {
        init();

        // Same pattern, on the list under INTERNET_WIMAX.
        ArrayList<WimaxModel> wimax = getWimax();

        if (wimax == null) wimax = new ArrayList<>();
        wimax.add(wimaxModel);
        saveWimax(wimax);
    }

    public synchronized void addBills(IdenticalBillModel billsModel) {
        init();

        // Same pattern, on the list under BILLs.
        ArrayList<IdenticalBillModel> bills = getBills();

        if (bills == null) bills = new ArrayList<>();
        bills.add(billsModel);
        saveBills(bills);
    }

    public synchronized void removeFavorite(FavoriteSimCardModel favoriteSimCardModel) {
        init();

        ArrayList<FavoriteSimCardModel> favorites = getFavorites();

        if (favorites != null) {
            // getFavorites builds new objects from JSON, so remove(Object) drops an entry only if
            // FavoriteSimCardModel.equals compares field values. The loop then drops the first
            // remaining entry whose favorite_num matches. If no list exists for the current action
            // type, nothing is saved.
            favorites.remove(favoriteSimCardModel);
            for (int i = 0; i < favorites.size(); i++) {
                FavoriteSimCardModel oldFm = favorites.get(i);
                if (oldFm.favorite_num.equals(favoriteSimCardModel.favorite_num)) {
                    favorites.remove(i);
                    break;
                }
            }
            saveFavorites(favorites);
        }
    }

    public synchronized ArrayList<FavoriteSimCardModel> getFavorites() {
        init();

        // Keep this mapping in step with saveFavorites. Bill and BillWithId read the same list.
        String key = "";
        switch (QuanorenApplication.currentActionType) {
            case SimCharge:
                key = SIMCHARGEFAVORITES;
                break;
            case WalletCharge:
                key = WALLETFAVORITES;
                break;
            case Bill:
            case BillWithId:
                key = BILLFAVORITES;
                break;
            case Internet:
                key = INTERNETFAVORITES;
                break;
            case Buy:
                key = BUYFAVORITES;
                break;
            case Charity:
                key = CHARITYFAVORITES;
                break;
            default:
                break;
        }

        ArrayList<FavoriteSimCardModel> favorites = null;
        // For an action type without a key this returns null, not an empty list, so callers must
        // check for null.
        if (key.equals("")) return favorites;

        String jsonFavorites = mSettings.getString(key, null);

        if (jsonFavorites == null || jsonFavorites.isEmpty()) {
            favorites = new ArrayList<>();
        } else {
            Gson gson = new Gson();
            FavoriteSimCardModel[] favoriteItems = gson.fromJson(jsonFavorites, FavoriteSimCardModel[].class);
            favorites = new ArrayList<>(Arrays.asList(favoriteItems));
        }

        return favorites;
    }

    public synchronized ArrayList<CardModel> getCards() {
        ArrayList<CardModel> cards;
        init();

        // Works like the other list getters: an absent or empty value gives an empty list, and
        // otherwise a fresh mutable list is built from the JSON array. Changing that list has no
        // effect on storage until saveCards runs.
        String jsonCards = mSettings.getString(CARDS, null);

        if (jsonCards == null || jsonCards.isEmpty()) {
            cards = new ArrayList<>();
        } else {
            Gson gson = new Gson();
            CardModel[] cardItems = gson.fromJson(jsonCards, CardModel[].class);
            cards = new ArrayList<>(Arrays.asList(cardItems));
        }

        return cards;
    }

    public synchronized ArrayList<InternetModel> getInternet() {
        ArrayList<InternetModel> Internet;
        init();

        String jsonInternets = mSettings.getString(INTERNET_ADSL, null);

        if (jsonInternets == null || jsonInternets.isEmpty()) {
            Internet = new ArrayList<>();
        } else {
            Gson gson = new Gson();
            InternetModel[] internetItems = gson.fromJson(jsonInternets, InternetModel[].class);
            Internet = new ArrayList<>(Arrays.asList(internetItems));
        }

        return Internet;
    }

    public synchronized ArrayList<WimaxModel> getWimax() {
        ArrayList<WimaxModel> wimax;
        init();

        String jsonInternets = mSettings.getString(INTERNET_WIMAX, null);

        if (jsonInternets == null || jsonInternets.isEmpty()) {
            wimax = new ArrayList<>();
        } else {
            Gson gson = new Gson();
            WimaxModel[] internetItems = gson.fromJson(jsonInternets, WimaxModel[].class);
            wimax = new ArrayList<>(Arrays.asList(internetItems));
        }

        return wimax;
    }

    public synchronized ArrayList<IdenticalBillModel> getBills() {
        ArrayList<IdenticalBillModel> bills;
        init();

        String jsonBills = mSettings.getString(BILLs, null);

        if (jsonBills == null || jsonBills.isEmpty()) {
            bills = new ArrayList<>();
        } else {
            Gson gson = new Gson();
            IdenticalBillModel[] billsItems = gson.fromJson(jsonBills, IdenticalBillModel[].class);
            bills = new ArrayList<>(Arrays.asList(billsItems));
        }

        return bills;
    }

    public synchronized void updateQuickChargeInfo(PaySimChargeModel paySimChargeModel) {
        init();
        Gson gson = new Gson();
        String jsonQuickCharge = gson.toJson(paySimChargeModel);
        mEditor.putString(QUICK_CHARGE_CONFIGURATION, jsonQuickCharge);
        mEditor.commit();
    }

    public PaySimChargeModel getLatestQuickChargeModel() {
        init();
        PaySimChargeModel quickChargeModel;
        // The empty default stands for a value that was never saved, and null is returned in that
        // case.
        String chargeConfigString = mSettings.getString(QUICK_CHARGE_CONFIGURATION, "");
        if (chargeConfigString.equals("")) {
            return null;
        } else {
            Gson gson = new Gson();
            quickChargeModel = gson.fromJson(chargeConfigString, PaySimChargeModel.class);
            return quickChargeModel;
        }
    }

    public synchronized void updateMobileNumber(String mobile_number) {
        init();
        mEditor.putString(MY_SIM_NUMBER, mobile_number);
        mEditor.commit();
    }

    public synchronized String getMyMobileNumber() {
        init();
        // Empty string when no number has been saved.
        return mSettings.getString(MY_SIM_NUMBER, "");
    }


    public void setJIRINGI_DATE(String jiringi_date) {
        init();
        mEditor.putString(JIRINGI_DATE, jiringi_date);
        mEditor.commit();
    }

    public String getJIRINGI_DATE() {
        init();
        return mSettings.getString(JIRINGI_DATE, "");
    }

    public synchronized void updateApiToken(String api_token) {
        init();
        mEditor.putString(API_TOKEN, api_token);
        mEditor.commit();
    }

    public synchronized String getApiToken() {
        init();
        return mSettings.getString(API_TOKEN, "");
    }

    public void setServer(String server) {
        init();
        mEditor.putString(SERVERURL, server);
        mEditor.commit();

    }

    public String getServerurl() {
        init();
        // Falls back to a built-in default address until setServer stores one.
        return mSettings.getString(SERVERURL, "http://app-backend.example");
    }

    public synchronized void setPassword(String passwrod) {
        init();
        // A null or empty password is stored unhashed. SharedPreferences treats a null value as
        // removing the key, and an empty string equals the default, so in both cases isPasswordSet
        // returns false afterwards. Any other value is stored as the salt-and-hash string from
        // hashPassword.
        String stored = (passwrod == null || passwrod.isEmpty()) ? passwrod : hashPassword(passwrod);
        mEditor.putString(USERPASSWORD, stored);
        mEditor.commit();
    }

    /**
     * Draws a new random 16-byte salt on each call, so the same password gives a different string
     * each time. The result is the salt and the hash, each in Base64 without line breaks, joined
     * by a colon. Checking a password means splitting at the colon and rerunning PBKDF2 with the
     * same salt, 10000 iterations and a 256-bit length. A missing algorithm is rethrown as
     * IllegalStateException.
     */
    private static String hashPassword(String password) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            byte[] hash = factory.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isPasswordSet() {
        init();
        // Only tests that a non-empty value is stored. It never compares anything against a
        // password.
        return !mSettings.getString(USERPASSWORD, "").equals("");
    }

    public synchronized void setFirstRun(boolean b) {
        init();
        mEditor.putBoolean(FIRSTRUN, b);
        mEditor.commit();
    }

    public boolean isFirstRun() {
        init();
        // True until setFirstRun(false) has been stored.
        return mSettings.getBoolean(FIRSTRUN, true);
    }

    public String getCurrentConfigurationVersion() {
        return "0";
    }

    public void updateConfigurationVersion(String configVersion) {
        init();
        mEditor.putString(COFINGVERSION, configVersion);
        mEditor.commit();
    }

    public void updateLatestConfiguration(ConfigBaseResponseModel configuration) {
        init();
        // Any exception while serializing or storing is caught and dropped, so the call returns
        // normally and the caller cannot tell whether the configuration was saved.
        try {
            Gson gson = new Gson();
            String jsonString = gson.toJson(configuration);
            mEditor.putString(LATEST_CONFIGURATION, jsonString);
            mEditor.commit();
        } catch (Exception ignored) {

        }
    }

    public ConfigBaseResponseModel getLatestConfiguration() {
        init();
        ConfigBaseResponseModel model = null;
        // Returns null both when nothing is stored and when the stored text fails to parse as the
        // model. Only the parse failure is logged.
        try {
            String rawString = mSettings.getString(LATEST_CONFIGURATION, "");
            if (rawString.equals("")) {
                return null;
            } else {
                Gson gson = new Gson();
                model = gson.fromJson(rawString, ConfigBaseResponseModel.class);
                return model;
            }
        } catch (JsonSyntaxException e) {
            Log.e("quanoren error", "getLatestConfiguration: ", e);
            return null;
        }
    }

    public void updateLatestProfileData(ProfileModel profileModel) {
        init();
        try {
            Gson gson = new Gson();
            String jsonString = gson.toJson(profileModel);
            mEditor.putString(PROFILE_DATA, jsonString);
            mEditor.commit();
        } catch (Exception ignored) {

        }
    }

    public ProfileModel getLatestProfileData() {
        init();
        ProfileModel model = null;
        // As in getLatestConfiguration, null covers both nothing stored and unparseable JSON, but
        // here the failure is not logged.
        try {
            String rawString = mSettings.getString(PROFILE_DATA, "");
            if (rawString.equals("")) {
                return null;
            } else {
                Gson gson = new Gson();
                model = gson.fromJson(rawString, ProfileModel.class);
                return model;
            }
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public synchronized void setMustCompleteProfile(boolean b) {
        init();
        mEditor.putBoolean(COMPLETEPROFILE, b);
        mEditor.commit();
    }

    public synchronized boolean mustCompleteProfile() {
        init();
        // False until setMustCompleteProfile(true) is stored.
        return mSettings.getBoolean(COMPLETEPROFILE, false);
    }

    public void setUsingOffline(boolean b) {
        init();
        mEditor.putBoolean(USING_OFFLINE, b);
        mEditor.commit();
    }

    public boolean isUsingOffline() {
        init();
        // False until setUsingOffline(true) is stored.
        return mSettings.getBoolean(USING_OFFLINE, false);
    }

}
