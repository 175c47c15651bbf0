/*
 * Static helpers for Latin-digit price strings, mobile number checks, turning Arabic-script digits
 * into Latin ones, and running USSD short codes, plus a method that fetches the app configuration.
 * A short code goes first through refineUSSDAction, which lists its brace parameters in order. It
 * then goes through checkForUssdParametersToSet, which fills each value from the map, the card or
 * a dialog, puts them into the code in that same order and places the call. A configuration reply
 * is stored in PreferencesHelper and QuanorenApplication's static fields before LoginActivity is
 * told.
 */
package ir.quanoren.quanorenApp.utilities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import ir.quanoren.quanorenApp.Activity.LoginActivity;
import ir.quanoren.quanorenApp.Model.CardModel;
import ir.quanoren.quanorenApp.Model.ConfigRequestModel;
import ir.quanoren.quanorenApp.Model.ConfigResponseModel;
import ir.quanoren.quanorenApp.Model.USSDActionModel;
import ir.quanoren.quanorenApp.Model.USSDParameter;
import ir.quanoren.quanorenApp.Network.RetroAdapter;
import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Price and number formatting, USSD short codes and the configuration fetch.
 * A short code names its parameters in braces: {key} or {key:prompt}, e.g. *780*{mobile}*{pin:رمز دوم}#
 */
public class SharedSpace {
    /**
     * Group 1 is the key, up to a colon or closing brace. Group 2 is present only after a colon,
     * holds the prompt and may be empty. In *780*{mobile}*{pin:X}# the matches are mobile with no
     * group 2 and pin with X.
     */
    private static final Pattern USSD_PARAMETER = Pattern.compile("\\{([^}:]+)(?::([^}]*))?\\}");
    /**
     * Default prompt per known key, used when the code gives none; filled once in the static
     * block.
     */
    private static final HashMap<String, String> USSD_PROMPTS = new HashMap<>();

    static {
        USSD_PROMPTS.put("mobile", "شماره موبایل");
        USSD_PROMPTS.put("amount", "مبلغ (ریال)");
        USSD_PROMPTS.put("amount_index", "ردیف مبلغ");
        USSD_PROMPTS.put("merchant_id", "کد پذیرنده");
        USSD_PROMPTS.put("code", "کد");
        USSD_PROMPTS.put("pan", "شماره کارت");
        USSD_PROMPTS.put("pin", "رمز دوم کارت");
        USSD_PROMPTS.put("wallet_pass", "رمز کیف پول");
        USSD_PROMPTS.put("national_code", "کد ملی");
    }

    public SharedSpace() {
    }

    /**
     * No space before the unit: the price parsers strip the unit and separators but do not trim.
     */
    public static String formatPrice(long price) {
        return formatPriceWithourRials(price) + "ریال";
    }

    public static String formatPriceWithourRials(long price) {
        // Locale.US fixes Latin digits and ',' grouping, e.g. 1234567 becomes 1,234,567.
        return String.format(Locale.US, "%,d", price);
    }

    public static boolean validMobileNumber(String mobile) {
        // Takes 09, +989 or 00989 followed by exactly nine Latin digits, so 09121234567 passes and
        // 9121234567 does not; other digit scripts fail, so they need number2latin first.
        return mobile != null && mobile.matches("(09|\\+989|00989)\\d{9}");
    }

    public static String number2latin(String number) {
        StringBuilder latin = new StringBuilder();
        for (char c : number.toCharArray()) {
            // Each of the two Arabic-script digit ranges maps to Latin by offset, so U+06F5
            // becomes '5'; every other character is copied as it is.
            if (c >= '\u06f0' && c <= '\u06f9') {
                c = (char) ('0' + (c - '\u06f0'));
            } else if (c >= '\u0660' && c <= '\u0669') {
                c = (char) ('0' + (c - '\u0660'));
            }
            latin.append(c);
        }
        return latin.toString();
    }

    public static USSDActionModel refineUSSDAction(String shortCode) {
        USSDActionModel ussdActionModel = new USSDActionModel();
        ussdActionModel.rawCode = shortCode;
        // A null code yields a model with no parameters, which checkForUssdParametersToSet then
        // refuses with a toast.
        if (shortCode == null) {
            return ussdActionModel;
        }
        Matcher matcher = USSD_PARAMETER.matcher(shortCode);
        // Parameters are added in the order they appear; a key used twice gives two entries, each
        // filled separately.
        while (matcher.find()) {
            USSDParameter parameter = new USSDParameter();
            parameter.key = matcher.group(1);
            // An explicit prompt, even an empty one, wins over the default table; unknown keys
            // fall back to the key itself as the prompt.
            if (matcher.group(2) != null) {
                parameter.message = matcher.group(2);
            } else if (USSD_PROMPTS.containsKey(parameter.key)) {
                parameter.message = USSD_PROMPTS.get(parameter.key);
            } else {
                parameter.message = parameter.key;
            }
            ussdActionModel.parmaeters.add(parameter);
        }
        return ussdActionModel;
    }

    /**
     * Fills empty values from parameters, then from the card; the first one still missing is asked
     * for in a dialog, which stores it and calls this again. With all values set it dials the code.
     */
    public static void checkForUssdParametersToSet(USSDActionModel ussdActionModel, CardModel cardModel,
                                                   HashMap<String, String> parameters) {
        if (ussdActionModel == null || ussdActionModel.rawCode == null || ussdActionModel.rawCode.equals("")) {
            Toast.makeText(QuanorenApplication.mContext, "کد USSD این عملیات در تنظیمات موجود نیست", Toast.LENGTH_LONG).show();
            return;
        }
        for (USSDParameter parameter : ussdActionModel.parmaeters) {
            // Values already filled, by an earlier pass or the dialog, are kept, so each re-entry
            // moves on to the next empty one.
            if (!parameter.value.equals("")) {
                continue;
            }
            String value = parameters == null ? null : parameters.get(parameter.key);
            // The card supplies only pan and pin, and only when the map has no non-empty value for
            // them.
            if ((value == null || value.equals("")) && cardModel != null) {
                if (parameter.key.equals("pan")) {
                    value = cardModel.pan;
                } else if (parameter.key.equals("pin")) {
                    value = cardModel.pin;
                }
            }
            if (value == null || value.equals("")) {
                DialogHandler.getInstance(QuanorenApplication.mContext).showInputDialogForParameter(parameter.message,
                        parameter.message, ussdActionModel, parameter, cardModel, parameters);
                // Stopping here leaves every later parameter for the next pass, so only one dialog
                // is shown at a time.
                return;
            }
            parameter.value = value;
        }

        Matcher matcher = USSD_PARAMETER.matcher(ussdActionModel.rawCode);
        StringBuffer runnable = new StringBuffer();
        int index = 0;
        while (matcher.find()) {
            // The n-th match takes the n-th parameter, since both lists come from scanning the
            // same rawCode with the same pattern; quoteReplacement keeps a dollar sign or
            // backslash in a value literal.
            matcher.appendReplacement(runnable, Matcher.quoteReplacement(ussdActionModel.parmaeters.get(index++).value));
        }
        matcher.appendTail(runnable);
        ussdActionModel.runnableUssdCode = runnable.toString();

        Intent intent = new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:" + ussdActionModel.runnableUssdCode.replace("#", Uri.encode("#"))));
        QuanorenApplication.mContext.startActivity(intent);
    }

    /**
     * Returns at once; the reply stores the configuration and, while LoginActivity waits
     * (QuanorenApplication.firstTime), lets it go on or shows the error.
     */
    public void getNewestConfigurationFromServer(final Bundle bundle) {
        ConfigRequestModel configRequestModel = new ConfigRequestModel();
        configRequestModel.configurationVersion = PreferencesHelper.getInstance().getCurrentConfigurationVersion();
        configRequestModel.operationSystemVersion = Build.VERSION.RELEASE;
        configRequestModel.model = Build.MODEL;
        configRequestModel.serialNumber = Build.SERIAL;
        // If the package lookup fails, the version is left unset and the request still goes out.
        try {
            configRequestModel.applicationVersion = QuanorenApplication.mContext.getPackageManager()
                    .getPackageInfo(QuanorenApplication.mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        Call<ConfigResponseModel> call = new RetroAdapter().getTService().getNewestConfiguration(configRequestModel);
        // enqueue returns at once, and Retrofit on Android runs these callbacks on the main
        // thread, where they may touch the activity.
        call.enqueue(new Callback<ConfigResponseModel>() {
            @Override
            public void onResponse(Call<ConfigResponseModel> call, Response<ConfigResponseModel> response) {
                if (response.isSuccessful() && "success".equals(response.body().responseStatus)) {
                    ConfigResponseModel body = response.body();
                    PreferencesHelper.getInstance().updateLatestConfiguration(body.configuration);
                    PreferencesHelper.getInstance().updateConfigurationVersion(body.configVersion);
                    QuanorenApplication.configResponseModel = body;
                    QuanorenApplication.bundle = bundle;
                    QuanorenApplication.paymentType = body.configuration.bank_payment;
                    QuanorenApplication.configurationRefreshed = true;
                    // Success passes an empty message; the other branches pass the server's
                    // message or the network-problem string.
                    notifyLogin("");
                } else if (response.isSuccessful() && response.body().responseMessage != null
                        && !response.body().responseMessage.equals("")) {
                    notifyLogin(response.body().responseMessage);
                } else {
                    notifyLogin(QuanorenApplication.mContext.getString(R.string.network_problem));
                }
            }

            @Override
            public void onFailure(Call<ConfigResponseModel> call, Throwable t) {
                notifyLogin(QuanorenApplication.mContext.getString(R.string.network_problem));
            }
        });
    }

    private static void notifyLogin(String message) {
        // Outside the first start, or when the current context is not the login screen, nothing is
        // reported.
        if (QuanorenApplication.firstTime && QuanorenApplication.mContext instanceof LoginActivity) {
            ((LoginActivity) QuanorenApplication.mContext).loadFirstTime(message);
        }
    }
}
