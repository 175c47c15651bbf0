/*
 * Drives a payment from a code and a method passed in the launching intent to
 * TransactionResultActivity, handing over the tracked result through
 * QuanorenApplication.latestTransactionResultOfPayment. For "bank" it opens the gateway page in a
 * WebView with JavaScript and an "Android" bridge; each finished page load, and each bridge call
 * to Send_payment_code_result, asks the server for the payment's state with trackPaymentByCode.
 * For "club" or "wallet" it tracks the payment at once with no page. paymentCode, set in onCreate,
 * keys every tracking request, and the back button goes through a confirmation dialog.
 */
package ir.quanoren.quanorenApp.Activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.PaymentModel;
import ir.quanoren.quanorenApp.Model.PaymentTrackModel;
import ir.quanoren.quanorenApp.Network.RetroAdapter;
import ir.quanoren.quanorenApp.Network.RetroInterface;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.utilities.DialogHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uses setToolbarTitle, hideHomeButton, the busy indicator methods and the static activity field
 * inherited from MainActivity; the two dialog callbacks near the end override inherited methods.
 */
public class AndroidWebView extends MainActivity {
    /**
     * Assigned only in the "bank" branch of onCreate and null otherwise; onPageFinished and the
     * bridge's Send_payment_code_result both load content into it.
     */
    public WebView browser;
    /**
     * Read by every trackPaymentByCode request here, including those made from the page bridge;
     * onCreate assigns it before any page load or request starts.
     */
    private String paymentCode;
    @BindView(R.id.toolbar_txt_tittle)
    DPTextView toolbarTxtTittle;


    /**
     * Each activity instance builds its own adapter when constructed; retroInterface is the client
     * behind every trackPaymentByCode call in this class.
     */
    RetroAdapter retroAdapter = new RetroAdapter();
    RetroInterface retroInterface = retroAdapter.getTService();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        // Publishes this screen through the shared activity field, which other screens, such as
        // the announcements list, read as the current context.
        activity = this;

        setToolbarTitle(R.string.pay);
        hideHomeButton();


        Bundle b = getIntent().getExtras();

        // Both extras must be present; a method other than "bank", "club" or "wallet" then matches
        // neither inner branch, so no page loads and no request is sent.
        if (b != null && b.getString("payment_code") != null && b.getString("payment_method") != null) {
            paymentCode = b.getString("payment_code");
            if (b.getString("payment_method").equals("bank")) {
                // The indicator stays up until onPageFinished stops it.
                startBusyIndicator("اتصال به درگاه بانک");

                browser = (WebView) findViewById(R.id.webview);
                // JavaScript must be on for the gateway page to reach the "Android" bridge added
                // below.
                browser.getSettings().setJavaScriptEnabled(true);
                browser.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        handler.cancel(); // Refuse pages with invalid SSL certificates
                    }

                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }

                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                    }

                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                    }

                    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                        super.onReceivedHttpError(view, request, errorResponse);
                    }

                    // Runs after every page the gateway loads, so the payment is tracked again at
                    // each navigation step until it leaves the "REQUEST" state.
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(browser, url);
                        stopBusyIndicator();

                        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {

                        }


                        PaymentModel trackModel = new PaymentModel();
                        trackModel.paymentCode = paymentCode;
                        Call<PaymentTrackModel> call = retroInterface.trackPaymentByCode(trackModel);
                        call.enqueue(new Callback<PaymentTrackModel>() {
                            @Override
                            public void onResponse(Call<PaymentTrackModel> call, Response<PaymentTrackModel> response) {

                                if (response.isSuccessful()) {
                                    // "REQUEST" keeps the user on the gateway page; any other
                                    // state value is stored and shown, and finish() drops this
                                    // screen so back does not return to the gateway.
                                    if (!response.body().paymentState.equals("REQUEST")) {
                                        QuanorenApplication.latestTransactionResultOfPayment = response.body();
                                        Intent intent = new Intent(AndroidWebView.this, TransactionResultActivity.class);
                                        startActivity(intent);
                                        finish();

                                    }
                                }
                            }

                            // A failed call is dropped silently; the next finished page load sends
                            // a new request.
                            @Override
                            public void onFailure(Call<PaymentTrackModel> call, Throwable t) {

                            }
                        });
                    }
                });
                // Exposes the @JavascriptInterface methods of WebAppInterface to page script as
                // the global object Android, so the page can call
                // Android.Send_payment_code_result().
                browser.addJavascriptInterface(new WebAppInterface(this), "Android");

                // The URL is the quanoren.baseURL system property, or the built-in default when it
                // is unset, followed by /api/v1/payment/ and the code, so code abc loads
                // <base>/api/v1/payment/abc.
                browser.loadUrl(System.getProperty("quanoren.baseURL", "https://payments.example") + "/api/v1/payment/" + paymentCode);
            } else if (b.getString("payment_method").equals("club") || b.getString("payment_method").equals("wallet")) {
                // Club and wallet payments need no page: the result is requested once, straight
                // away.
                PaymentModel trackModel = new PaymentModel();
                trackModel.paymentCode = paymentCode;
                startBusyIndicator("دریافت نتیجه پرداخت ...");

                Call<PaymentTrackModel> call = retroInterface.trackPaymentByCode(trackModel);
                call.enqueue(new Callback<PaymentTrackModel>() {
                    @Override
                    public void onResponse(Call<PaymentTrackModel> call, Response<PaymentTrackModel> response) {

                        if (response.isSuccessful()) {

                            stopBusyIndicator();
                            QuanorenApplication.latestTransactionResultOfPayment = response.body();
                            Intent intent = new Intent(AndroidWebView.this, TransactionResultActivity.class);
                            // Of the tracking paths here, only this one sets clear_on_back for the
                            // result screen, and unlike the bank branch it does not call finish().
                            Bundle b = new Bundle();
                            b.putBoolean("clear_on_back", true);
                            intent.putExtras(b);
                            startActivity(intent);

                        } else {
                            // A non-2xx response only hides the indicator; no message is shown and
                            // the screen stays as it is.
                            stopBusyIndicator();

                        }
                    }

                    @Override
                    public void onFailure(Call<PaymentTrackModel> call, Throwable t) {
                        stopBusyIndicator();

                        DialogHandler.getInstance(AndroidWebView.this).dialogMessage(getResources().getString(R.string.network_problem), "خطا", AndroidWebView.this, 0);
                    }
                });
            }
        } else {
            // Reached when the extras or either key is missing. The text matches none of
            // showDialog's fixed keys, so it is shown as the error message, whose button finishes
            // the activity.
            showDialog("خطا در ارسال کد پرداخت");
        }
    }

    /**
     * Dispatches on a key. "SUPLLY_SUCCESS" (spelled so), "server failed" and "exit" select fixed
     * dialogs, and any other string is shown as the error text itself, whose button finishes the
     * activity.
     */
    public void showDialog(String dialogType) {
        // Built up front but used only by the "SUPLLY_SUCCESS" branch; the other branches hand off
        // to DialogHandler.
        final Dialog dialog = new Dialog(AndroidWebView.this, R.style.NewDialog);
        if (dialogType.equals("SUPLLY_SUCCESS")) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_ok_payment_result);
            // Neither back nor an outside tap closes it, so txt_ok, which also finishes the
            // activity, is the only way out.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            DPTextView txtOk = (DPTextView) dialog.findViewById(R.id.txt_ok);
            txtOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    finish();

                }
            });
            dialog.show();

        } else if (dialogType.equals("server failed")) {
            DialogHandler.getInstance(this).dialogMessage("عدم دسترسی به سرور، لطفا بعدا تلاش کنید.", "خطا", AndroidWebView.this, 0);
        } else if (dialogType.equals("exit")) {
            DialogHandler.getInstance(this).showDialogConfirm("خروج از درگاه بانک", "آیا از صفحه پرداخت خارج می شوید ؟", "بلی", AndroidWebView.this);

        } else {
            DialogHandler.getInstance(this).dialogMessage(dialogType, "خطا", AndroidWebView.this, 4);
        }
    }

    /**
     * No call to super, so back never leaves directly; the override onConfiramationDialogOK below
     * finishes the activity, and onConfirmationDialogCancel leaves the user in place.
     */
    public void onBackPressed() {

        DialogHandler.getInstance(this).showDoubleButtonConfirmation("خروج از درگاه بانک", "آیا از صفحه پرداخت خارج می شوید ؟", "بلی", "خیر", AndroidWebView.this);

    }

    @Override
    public void onConfiramationDialogOK() {
        finish();
    }

    @Override
    public void onConfirmationDialogCancel() {
    }


    /**
     * An inner class, so its method reaches the enclosing activity's browser, paymentCode and
     * retroInterface directly.
     */
    public class WebAppInterface {
        AndroidWebView activity;

        public WebAppInterface(AndroidWebView activity) {
            this.activity = activity;
        }

        /**
         * Page script calls this through the Android bridge; it blanks the page and tracks the
         * payment whatever state onPageFinished last saw.
         */
        @JavascriptInterface
        public void Send_payment_code_result() {
            // JavaScript calls in on a background thread; the WebView and dialogs need the main one.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Loading an empty HTML document clears the gateway page from view while the
                    // result is fetched.
                    browser.loadData("", "text/html", "utf-8");
                    startBusyIndicator("دریافت نتیجه پرداخت ...");
                }
            });

            // The request is built and enqueued on the bridge thread; Retrofit on Android posts
            // its callbacks back to the main thread, where the WebView and dialogs below are
            // touched.
            PaymentModel trackModel = new PaymentModel();
            trackModel.paymentCode = paymentCode;

            Call<PaymentTrackModel> call = retroInterface.trackPaymentByCode(trackModel);
            call.enqueue(new Callback<PaymentTrackModel>() {
                @Override
                public void onResponse(Call<PaymentTrackModel> call, Response<PaymentTrackModel> response) {

                    // Unlike onPageFinished, any successful response opens the result screen
                    // whatever its paymentState, and this screen is not finished.
                    if (response.isSuccessful()) {
                        stopBusyIndicator();
                        browser.loadData("", "text/html", "utf-8");
                        QuanorenApplication.latestTransactionResultOfPayment = response.body();
                        Intent intent = new Intent(AndroidWebView.this, TransactionResultActivity.class);
                        startActivity(intent);

                    } else {
                        stopBusyIndicator();
                        DialogHandler.getInstance(AndroidWebView.this).dialogMessage(getResources().getString(R.string.payment_track_fails), "خطا", AndroidWebView.this, 0);
                    }
                }

                @Override
                public void onFailure(Call<PaymentTrackModel> call, Throwable t) {
                    stopBusyIndicator();
                    DialogHandler.getInstance(AndroidWebView.this).dialogMessage(getResources().getString(R.string.network_problem), "خطا", AndroidWebView.this, 0);
                }
            });
        }

    }


    /**
     * Runs the same one-shot tracking as the club/wallet branch, but without clear_on_back and
     * with no message for a non-2xx response.
     */
    public void webService(Activity activity) {


        PaymentModel trackModel = new PaymentModel();
        trackModel.paymentCode = paymentCode;
        startBusyIndicator("دریافت نتیجه پرداخت ...");
        Call<PaymentTrackModel> call = retroInterface.trackPaymentByCode(trackModel);
        call.enqueue(new Callback<PaymentTrackModel>() {
            @Override
            public void onResponse(Call<PaymentTrackModel> call, Response<PaymentTrackModel> response) {

                if (response.isSuccessful()) {

                    stopBusyIndicator();
                    QuanorenApplication.latestTransactionResultOfPayment = response.body();
                    Intent intent = new Intent(AndroidWebView.this, TransactionResultActivity.class);
                    startActivity(intent);


                } else {
                    stopBusyIndicator();

                }
            }

            @Override
            public void onFailure(Call<PaymentTrackModel> call, Throwable t) {
                stopBusyIndicator();


                DialogHandler.getInstance(AndroidWebView.this).dialogMessage(getResources().getString(R.string.network_problem), "خطا", AndroidWebView.this, 0);
            }
        });

    }


}
