/*
 * Application subclass that keeps process-wide static state passed between screens: payment
 * configurations, current selections, the user profile, typefaces and the image loader.
 * attachBaseContext installs MultiDex, and onCreate loads the inflater and three asset typefaces
 * once per process. Static helpers answer favorite-number checks, operator lookup by number prefix
 * and connectivity, reading data from PreferencesHelper and mContext. initImageLoader must run
 * after mContext is set, and resetAnything clears part of the payment state between flows.
 */
package ir.quanoren.quanorenApp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.view.LayoutInflater;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import ir.quanoren.quanorenApp.Activity.LoginActivity;
import ir.quanoren.quanorenApp.Model.BillWithIdConfigToPay;
import ir.quanoren.quanorenApp.Model.CardModel;
import ir.quanoren.quanorenApp.Model.CharityItem;
import ir.quanoren.quanorenApp.Model.CharityResponseModel;
import ir.quanoren.quanorenApp.Model.ConfigResponseModel;
import ir.quanoren.quanorenApp.Model.FAQItemModel;
import ir.quanoren.quanorenApp.Model.FavoriteSimCardModel;
import ir.quanoren.quanorenApp.Model.IdenticalBillModel;
import ir.quanoren.quanorenApp.Model.MCIBillRequestModel;
import ir.quanoren.quanorenApp.Model.MerchantBuyRequestModel;
import ir.quanoren.quanorenApp.Model.OperatorPrefixModel;
import ir.quanoren.quanorenApp.Model.PackageItem;
import ir.quanoren.quanorenApp.Model.PaySimChargeModel;
import ir.quanoren.quanorenApp.Model.PayWalletModel;
import ir.quanoren.quanorenApp.Model.PaymentTrackModel;
import ir.quanoren.quanorenApp.Model.ProfileModel;
import ir.quanoren.quanorenApp.Model.TicketListItemsModel;
import ir.quanoren.quanorenApp.ui.SelectUser;
import ir.quanoren.quanorenApp.utilities.PreferencesHelper;

import java.util.ArrayList;

public class QuanorenApplication extends Application {
    public static LayoutInflater inflater;
    public static String activityType;
    /**
     * When true, AboutUsActivity.onResume finishes that screen.
     */
    public static boolean isExit=false;
    public static ArrayList<CardModel> cardModels=new ArrayList<>();
    public static String billId="";
    public static PaySimChargeModel simChargeConfigurationToPayment=null;
    public static String apiToken="";
    public static String mySimNumber= "";
    /**
     * No code in this class assigns it. isNetworkAvailable, initImageLoader and
     * onActivationSMSReceived all read it, and volatile makes a write on one thread visible to
     * reads on others.
     */
    public static volatile Context mContext = null;
    public static boolean isNewUser;

    public static long optionalAmountOfPrice=0;
    public static long validAmountOfPrice=0;
    public static String paymentType="";
    public static FavoriteSimCardModel lastFavoriteSimCardToView=null;
    public static long currentWalletCash=0;
    public static long currentQuanorenClubPoints=0;
    public static PayWalletModel walletConfigToPayment=null;
    public static MerchantBuyRequestModel buyConfigurationToPay=null;
    public static PaymentTrackModel latestTransactionResultOfPayment=null;
    public static SelectUser lastContactSimCardToView=null;
    public static MCIBillRequestModel billConfigToPay=null;
    public static FAQItemModel currentFAQItemToViewQuestionsAndAnswers=null;
    public static PackageItem mobileDataInternetPackageToBuy=null;
    public static CharityResponseModel currentCharityList=null;
    /**
     * Starts as UnKnown until a flow chooses one of the QuanorenActionType values.
     */
    public static QuanorenActionType currentActionType = QuanorenActionType.UnKnown;
    public static ProfileModel currentUserProfile = null;
    public static String typeOfActiviation = "using_activation";
    public static CharityItem currentCharityItemsSelected=null;
    public static Typeface homaTypeFace = null;
    public static Typeface casablanceTypeFace = null;
    public static Bundle bundle = null;
    public static Typeface arialTypeFace = null;
    public static BillWithIdConfigToPay billWithIdCoinfigToPay= null;
    public static IdenticalBillModel currentIdenticalBillModel= null;
private static DisplayImageOptions imageOptions;
    private static ImageLoaderConfiguration imageLoaderConfig;
    public static ImageLoader imageLoader;
    public static ConfigResponseModel configResponseModel;
    public static boolean configurationRefreshed=false;
    public static boolean firstTime=false;
    public static TicketListItemsModel currentTicketingItemsModel=null;

    public static IdenticalBillModel identicalBillToViewAndPay;




    /**
     * Scans the stored favorites in order and stops at the first exact string match. Because
     * matching is exact, "09121234567" and "+989121234567" count as different numbers.
     */
    public static boolean isNumberInTypeCurrentFavorites(String number){
        boolean isFavorite=false;
        for(FavoriteSimCardModel s:PreferencesHelper.getInstance().getFavorites()){
            if (s.favorite_num.equals(number)){
                isFavorite=true;
                break;
            }
        }
        return isFavorite;
    }

    public static void onActivationSMSReceived(String code) {
        if (QuanorenApplication.mContext != null) {
            // getClass().equals matches LoginActivity exactly, so a subclass of it would not
            // receive the code; on any other screen the code is dropped.
            if (((Activity) (QuanorenApplication.mContext)).getClass().equals(LoginActivity.class))
                ((LoginActivity) (QuanorenApplication.mContext)).onActivationSMSReceived(code);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs right after the base context is attached, before onCreate or other
        // code loads classes from secondary dex files.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        inflater = (LayoutInflater)
                getSystemService(LAYOUT_INFLATER_SERVICE);

        // The three typefaces are created once here and shared through static fields, so screens
        // reuse them instead of loading the font assets again.
        homaTypeFace = Typeface.createFromAsset(getAssets(), "BHOMA_3.ttf");
        casablanceTypeFace = Typeface.createFromAsset(getAssets(), "Mj_Casablanca_ufont.ir.ttf");
        arialTypeFace=Typeface.createFromAsset(getAssets(),"arialbd_2.ttf");


    }



    public static boolean isNetworkAvailable() {
        // Offline mode with a password set is treated as having no network
        if (PreferencesHelper.getInstance().isUsingOffline() && PreferencesHelper.getInstance().isPasswordSet())
            return false;

        // Network types 0 and 1 are ConnectivityManager.TYPE_MOBILE and TYPE_WIFI. It returns true
        // when either one is connected. A type the device lacks (a Wi-Fi-only tablet has no
        // mobile radio) has no info and counts as not connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
            return true;
        } else {
            return false;
        }
    }



/**
 * Returns the configuration's own _allPrefixes list rather than a copy. Any exception while
 * reading it is logged, and null is returned.
 */
public static ArrayList<OperatorPrefixModel> getAllPrefixesAndOperators()
{
    try
    {
        return PreferencesHelper.getInstance().getLatestConfiguration()._allPrefixes;
    }catch (Exception e)
    {
        Log.e("QuanorenApplication","getOperatorByPrefix: ",e);
    }

    return null;
}
    /**
     * Walks the configured prefixes in order and returns the first operator whose prefix starts
     * the number, so a shorter overlapping prefix listed earlier wins. For example,
     * "+989121234567" becomes "09121234567" on the first pass and is then compared with each
     * item.prefix. If nothing matches, or an exception is thrown and logged, the result is null.
     */
    public static OperatorPrefixModel getOperatorByPrefix(String mobilenumber)
    {

        try
        {
            for (OperatorPrefixModel item : PreferencesHelper.getInstance().getLatestConfiguration()._allPrefixes) {
                // Normalize the international prefix to a leading zero
                if (mobilenumber.startsWith("0098"))
                    mobilenumber = "0" + mobilenumber.substring(4);
                else if (mobilenumber.startsWith("+98"))
                    mobilenumber = "0" + mobilenumber.substring(3);

                if (mobilenumber.startsWith(item.prefix))
                    return item;
            }

        }catch (Exception e)
        {
            Log.e("QuanorenApplication","getOperatorByPrefix: ",e);
        }
        return null;
    }


    /**
     * Needs mContext set and must run before imageLoader is used. RGB_565 stores 2 bytes per
     * pixel, where ARGB_8888 stores 4. Loads run on 5 threads, and the disc cache keeps up to 50
     * files.
     */
    public static void initImageLoader() {


        // cacheOnDisc and cacheInMemory turn on both caches for every display call that uses these
        // defaults.
        imageOptions = new DisplayImageOptions.Builder()
                .delayBeforeLoading(0)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheOnDisc()
                .cacheInMemory()
                .build();

        imageLoaderConfig = new ImageLoaderConfiguration.Builder(QuanorenApplication.mContext)
                .defaultDisplayImageOptions(imageOptions)
                .threadPoolSize(5)
                .discCacheFileCount(50)
                .build();

        // ImageLoader is a process-wide singleton, so every screen that uses imageLoader shares
        // the configuration set here.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(imageLoaderConfig);
    }

    /**
     * Records which payment flow is running, through currentActionType.
     */
    public enum QuanorenActionType
    {
        SimCharge,UnKnown,WalletCharge,
        Bill,Buy,Charity,BillWithId,Internet
    }


    /**
     * Clears the last transaction result, the viewed favorite, both amounts and the sim, wallet
     * and buy payment configurations. Other fields such as billConfigToPay, billWithIdCoinfigToPay
     * and currentActionType keep their values.
     */
    public static void resetAnything()
    {
        latestTransactionResultOfPayment=null;
        lastFavoriteSimCardToView=null;
        optionalAmountOfPrice=0;
        validAmountOfPrice=0;
        simChargeConfigurationToPayment=null;
        walletConfigToPayment=null;
        buyConfigurationToPay=null;

    }

}
