/*
 * Shows the user's three balances (wallet, SIM credit and loyalty club score), each in a row with
 * its own spinner, a refresh ripple and, for wallet and SIM, a ripple that opens another screen.
 * When onCreate finds a network it sends one combined balances request that fills all three rows.
 * Offline, it marks every row with the unknown placeholder and wires the label taps to run the
 * configured USSD short code, passing the SIM number as the "mobile" parameter. A refresh ripple
 * takes the USSD route if its label still shows the placeholder; otherwise it re-fetches that one
 * balance from the server. For every request, "success" shows the value, a not-exists status hides
 * the row, any other status shows the server message as a hint, and an HTTP or network failure
 * shows a fixed failure hint.
 */
package ir.quanoren.quanorenApp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wang.avi.AVLoadingIndicatorView;

import ir.quanoren.quanorenApp.QuanorenApplication;
import ir.quanoren.quanorenApp.Model.BalancesResponseDataModel;
import ir.quanoren.quanorenApp.Model.CashRequestModel;
import ir.quanoren.quanorenApp.Model.CashResponseModel;
import ir.quanoren.quanorenApp.Model.ConfigBaseResponseModel;
import ir.quanoren.quanorenApp.Model.ConfigTypeBalanceConfigModel;
import ir.quanoren.quanorenApp.Model.USSDActionModel;
import ir.quanoren.quanorenApp.Network.RetroAdapter;
import ir.quanoren.quanorenApp.Network.RetroInterface;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.ui.DPTextView;
import ir.quanoren.quanorenApp.ui.rippleView.RippleView;
import ir.quanoren.quanorenApp.utilities.DialogHandler;
import ir.quanoren.quanorenApp.utilities.PreferencesHelper;
import ir.quanoren.quanorenApp.utilities.SharedSpace;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Toolbar title, the help view and rl_help come from MainActivity; this class only fills the
 * balance rows and decides between the server and USSD paths.
 */
public class CashActivity extends MainActivity {

    /**
     * ButterKnife.bind in onCreate injects all annotated views, so they are null until that call
     * and no listener or request may touch them before it.
     */
    @BindView(R.id.sv_cash)
    ScrollView sv_cash;
    @BindView(R.id.avl_cash)
    AVLoadingIndicatorView avl_cash;
    @BindView(R.id.cash_txt_sim_card)
    DPTextView txtSimCard;
    @BindView(R.id.avloadingIndicatorView_sim_credit)
    AVLoadingIndicatorView busySimCredit;
    @BindView(R.id.cash_txt_customer_score)
    DPTextView txtCustomerScore;
    @BindView(R.id.avloadingIndicatorView_quanoren_club)
    AVLoadingIndicatorView busyQuanorenClub;
    @BindView(R.id.layout_cash_quanoren_club)
    LinearLayout layQuanorenClub;
    @BindView(R.id.layout_cash_sim_card)
    LinearLayout layCashSimCard;
    @BindView(R.id.cash_txt_wallet)
    DPTextView txtWallet;
    @BindView(R.id.avloadingIndicatorView_cash_wallet)
    AVLoadingIndicatorView busyWallet;
    @BindView(R.id.layout_cash_wallet)
    LinearLayout layCashWallet;
    @BindView(R.id.cash_ripple_wallet_coin)
    RippleView rippleWalletCoin;
    @BindView(R.id.cash_ripple_wallet_refresh)
    RippleView rippleWalletRefresh;
    @BindView(R.id.cash_ripple_sim_coin)
    RippleView rippleSimCoin;
    @BindView(R.id.cash_ripple_customer_score_refresh)
    RippleView rippleCustomerScoreRefresh;
    @BindView(R.id.cash_ripple_sim_refresh)
    RippleView rippleSimRefresh;
    /**
     * The adapter is built when the activity object is created, and its service is shared by all
     * four fetch methods; each fetch creates its own Call.
     */
    RetroAdapter retroAdapter = new RetroAdapter();
    RetroInterface retroInterface = retroAdapter.getTService();
    /**
     * Set only in the offline branch of onCreate and read only by the SIM label listener
     * registered in that same branch, so that listener always finds it assigned.
     */
    private ConfigBaseResponseModel configBaseResponseModel;

    @Override
    public void onBackPressed() {
        if (rl_help.getTag().toString().equals("top")) {
            rl_help.performClick();
        } else super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before ButterKnife.bind, which looks up the annotated view
        // ids in it.
        setContentView(R.layout.activity_cash);
        ButterKnife.bind(this);
        setToolbarTitle(R.string.cash);
        setHelpView("cash", "چه طور موجودی بگیریم؟");

        // Opens the wallet screen; no balance or extra is passed along.
        rippleWalletCoin.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Intent intent = new Intent(getApplicationContext(), WalletActivity.class);
                startActivity(intent);
            }
        });
        // Opens the SIM charge screen with a "from" extra.
        rippleSimCoin.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Intent intent = new Intent(getApplicationContext(), ChargeSimActivity.class);
                intent.putExtra("from", "");
                startActivity(intent);
            }
        });

        // The decision depends on the label text. The placeholder is set only in the offline
        // branch, so there a tap runs the wallet USSD code. Any other text triggers a single
        // server fetch with refresh true, which does not go on to the SIM balance.
        rippleWalletRefresh.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Unknown balance: ask for it over USSD instead of the server
                if (txtWallet.getText().toString().equals("نامشخص")) {
                    try {
                        String ussdCode = "";

                        // A null anywhere along this configuration chain, or an exception from the
                        // USSD helpers, is caught and dropped, and the tap then has no visible
                        // effect.
                        ussdCode = PreferencesHelper.getInstance().getLatestConfiguration()._balanceConfig.walletBalanceConfigModel.shortCode;

                        // The short code is handed to refineUSSDAction. Its result, together with
                        // a map holding the SIM number under "mobile", then goes to
                        // checkForUssdParametersToSet, with null passed as the second argument.
                        USSDActionModel currentUSSDAction = SharedSpace.refineUSSDAction(ussdCode);

                        HashMap<String, String> parameters = new HashMap<>();
                        parameters.put("mobile", QuanorenApplication.mySimNumber);

                        SharedSpace.checkForUssdParametersToSet(currentUSSDAction, null, parameters);
                    } catch (Exception ignored) {
                    }

                } else getWalletCash(true);
            }
        });
        rippleSimRefresh.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (txtSimCard.getText().toString().equals("نامشخص")) {
                    // Reached only when the label shows the placeholder. For any configured
                    // operator other than "mci", a warning dialog is shown and no USSD code runs.
                    if (!PreferencesHelper.getInstance().getLatestConfiguration().operator.equals("mci")) {
                        DialogHandler.getInstance(CashActivity.this)
                            .dialogMessage("این خدمت تنها برای مشترکین همراه اول امکان پذیر می باشد.",
                                "اخطار", null, 0);
                    } else {
                        try {
                            String ussdCode = "";
                            // As the label's click handler: the first SIM config entry of the
                            // configured operator. With none, ussdCode stays empty.
                            for (ConfigTypeBalanceConfigModel configTypeBalanceConfigModel : PreferencesHelper.getInstance().getLatestConfiguration()._balanceConfig.simBalanceConfigModel) {
                                // This branch runs only when the configured operator is "mci".
                                // Example: with two SIM entries where "mci" is the second, the
                                // loop skips the first and takes the second entry's short code.
                                if (configTypeBalanceConfigModel.operator.equals("mci")) {
                                    ussdCode = configTypeBalanceConfigModel.shortCode;
                                    break;
                                }
                            }

                            USSDActionModel currentUSSDAction = SharedSpace.refineUSSDAction(ussdCode);

                            HashMap<String, String> parameters = new HashMap<>();
                            parameters.put("mobile", QuanorenApplication.mySimNumber);

                            SharedSpace.checkForUssdParametersToSet(currentUSSDAction, null, parameters);
                        } catch (Exception ignored) {
                        }

                    }
                } else getSimCreditCash(true);
            }
        });
        // Uses the same placeholder test as the wallet refresh, but with the loyalty short code;
        // otherwise it fetches only the club balance from the server.
        rippleCustomerScoreRefresh.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (txtCustomerScore.getText().toString().equals("نامشخص")) {
                    try {
                        String ussdCode = "";
                        ussdCode = PreferencesHelper.getInstance().getLatestConfiguration()._balanceConfig.quanorenBalanceConfigModel.shortCode;

                        USSDActionModel currentUSSDAction = SharedSpace.refineUSSDAction(ussdCode);

                        HashMap<String, String> parameters = new HashMap<>();
                        parameters.put("mobile", QuanorenApplication.mySimNumber);

                        SharedSpace.checkForUssdParametersToSet(currentUSSDAction, null, parameters);
                    } catch (Exception ignored) {
                    }
                } else getQuanorenClubCashBalance(true);
            }
        });

        // With a network, one combined request fills all three rows and later dismisses the
        // full-screen loader; without one, the loader is dismissed right here and nothing is
        // requested.
        if (QuanorenApplication.isNetworkAvailable()) {
            getAllCash(false);
        } else {
            // Offline: show all balances as unknown and let a tap query them via USSD
            if (!PreferencesHelper.getInstance().getLatestConfiguration().user_has_wallet) {
                layCashWallet.setVisibility(View.GONE);
                layQuanorenClub.setVisibility(View.GONE);
            }
            sv_cash.setVisibility(View.VISIBLE);
            avl_cash.setVisibility(View.GONE);
            busyQuanorenClub.setVisibility(View.GONE);
            busySimCredit.setVisibility(View.GONE);
            busyWallet.setVisibility(View.GONE);
            txtWallet.setText("نامشخص");
            txtCustomerScore.setText("نامشخص");
            txtSimCard.setText("نامشخص");

            // The SIM label listener reads this snapshot, while the wallet and club listeners
            // fetch the latest configuration again on each tap.
            configBaseResponseModel = PreferencesHelper.getInstance().getLatestConfiguration();

            // Label taps start USSD queries only in offline mode, because these listeners are
            // attached only in this branch.
            txtWallet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String ussdCode = PreferencesHelper.getInstance()
                            .getLatestConfiguration()._balanceConfig.walletBalanceConfigModel.shortCode;
                        USSDActionModel currentUSSDAction = SharedSpace.refineUSSDAction(ussdCode);

                        HashMap<String, String> parameters = new HashMap<>();
                        parameters.put("mobile", QuanorenApplication.mySimNumber);
                        SharedSpace.checkForUssdParametersToSet(currentUSSDAction, null, parameters);
                    } catch (Exception ignored) {
                    }
                }
            });
            txtSimCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String ussdCode = "";

                        // Picks the first SIM entry whose operator equals the configured operator.
                        // With no match the code stays empty and is still passed to the USSD
                        // helpers.
                        for (ConfigTypeBalanceConfigModel configTypeBalanceConfigModel : configBaseResponseModel._balanceConfig.simBalanceConfigModel) {
                            if (configTypeBalanceConfigModel.operator.equals(configBaseResponseModel.operator)) {
                                ussdCode = configTypeBalanceConfigModel.shortCode;
                                break;
                            }
                        }
                        USSDActionModel currentUSSDAction = SharedSpace.refineUSSDAction(ussdCode);

                        HashMap<String, String> parameters = new HashMap<>();
                        parameters.put("mobile", QuanorenApplication.mySimNumber);
                        SharedSpace.checkForUssdParametersToSet(currentUSSDAction, null, parameters);
                    } catch (Exception ignored) {
                    }
                }
            });
            txtCustomerScore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String ussdCode = PreferencesHelper.getInstance()
                            .getLatestConfiguration()._balanceConfig.quanorenBalanceConfigModel.shortCode;
                        USSDActionModel currentUSSDAction = SharedSpace.refineUSSDAction(ussdCode);

                        HashMap<String, String> parameters = new HashMap<>();
                        parameters.put("mobile", QuanorenApplication.mySimNumber);
                        SharedSpace.checkForUssdParametersToSet(currentUSSDAction, null, parameters);
                    } catch (Exception ignored) {
                    }
                }
            });
        }
    }

    /**
     * Fetches the loyalty balance on its own. It is the last step of the wallet, SIM, club
     * sequence and starts no further request.
     */
    private void getQuanorenClubCashBalance(boolean refresh) {

        busyQuanorenClub.setVisibility(View.VISIBLE);

        // Text and hint are both cleared so that an old value or an old error message does not
        // show beside the spinner.
        txtCustomerScore.setText("");
        txtCustomerScore.setHint("");

        CashRequestModel cashModel = new CashRequestModel();

        Call<CashResponseModel> call = retroInterface.getQuanorenClubBalance(cashModel);
        call.enqueue(new Callback<CashResponseModel>() {
            @Override
            public void onResponse(Call<CashResponseModel> call, Response<CashResponseModel> response) {
                // INVISIBLE, unlike GONE, keeps the spinner's space in the row, so the label does
                // not shift when the spinner hides.
                busyQuanorenClub.setVisibility(View.INVISIBLE);
                if (response.isSuccessful()) {
                    // Here the balance is shown raw through string concatenation, with no price
                    // formatting. Example: a balance of 120 shows as "120".
                    if (response.body().responseStatus.equals("success")) {
                        txtCustomerScore.setText(response.body().balance + "");
                    } else if (response.body().responseStatus.equals("not-exists")) {
                        layQuanorenClub.setVisibility(View.GONE);
                    } else txtCustomerScore.setHint(response.body().responseMessage);
                } else {
                    // A non-2xx HTTP reply and a network failure end with the same failure hint,
                    // so the user cannot tell them apart.
                    txtCustomerScore.setHint("موجودی دریافت نشد");
                }
            }

            @Override
            public void onFailure(Call<CashResponseModel> call, Throwable t) {
                busyQuanorenClub.setVisibility(View.INVISIBLE);
                txtCustomerScore.setHint("موجودی دریافت نشد");
            }
        });
    }

    /**
     * Fetches only the SIM credit. With refresh false it then starts the club fetch whether this
     * request succeeded or failed, so the sequence always reaches its end.
     */
    private void getSimCreditCash(boolean refresh) {

        busySimCredit.setVisibility(View.VISIBLE);
        txtSimCard.setText("");
        txtSimCard.setHint("");

        CashRequestModel cashModel = new CashRequestModel();

        Call<CashResponseModel> call = retroInterface.getMCIBalance(cashModel);
        call.enqueue(new Callback<CashResponseModel>() {
            @Override
            public void onResponse(Call<CashResponseModel> call, Response<CashResponseModel> response) {
                busySimCredit.setVisibility(View.INVISIBLE);
                if (response.isSuccessful()) {
                    if (response.body().responseStatus.equals("success")) {
                        // formatPrice receives the numeric balance; the "not_exists" status hides
                        // the whole SIM row, and any other status shows the server message as a
                        // hint.
                        txtSimCard.setText(SharedSpace.formatPrice(response.body().balance));
                    } else if (response.body().responseStatus.equals("not_exists")) {
                        layCashSimCard.setVisibility(View.GONE);
                    } else txtSimCard.setHint(response.body().responseMessage);
                } else {
                    txtSimCard.setHint("موجودی دریافت نشد");
                }
                // When not a single refresh, continue the chain with the club balance
                if (!refresh) getQuanorenClubCashBalance(false);
            }

            @Override
            public void onFailure(Call<CashResponseModel> call, Throwable t) {
                busySimCredit.setVisibility(View.INVISIBLE);
                txtSimCard.setHint("موجودی دریافت نشد");
                if (!refresh) getQuanorenClubCashBalance(false);
            }
        });
    }

    /**
     * Fetches only the wallet balance. With refresh false this is the first step: wallet, then
     * SIM, then club, each request starting only after the one before it has answered or failed,
     * so the three run one after another and never in parallel.
     */
    private void getWalletCash(boolean refresh) {

        busyWallet.setVisibility(View.VISIBLE);
        txtWallet.setText("");
        txtWallet.setHint("");

        CashRequestModel cashModel = new CashRequestModel();

        Call<CashResponseModel> call = retroInterface.getQuanorenBalance(cashModel);
        call.enqueue(new Callback<CashResponseModel>() {
            @Override
            public void onResponse(Call<CashResponseModel> call, Response<CashResponseModel> response) {
                busyWallet.setVisibility(View.INVISIBLE);
                if (response.isSuccessful()) {
                    if (response.body().responseStatus.equals("success")) {
                        txtWallet.setText(SharedSpace.formatPrice(response.body().balance));
                    } else if (response.body().responseStatus.equals("not_exists")) {
                        layCashWallet.setVisibility(View.GONE);
                    } else txtWallet.setHint(response.body().responseMessage);
                } else {
                    txtWallet.setHint("موجودی دریافت نشد");
                }
                // When not a single refresh, continue the chain with the SIM balance
                if (!refresh) getSimCreditCash(false);
            }

            @Override
            public void onFailure(Call<CashResponseModel> call, Throwable t) {
                busyWallet.setVisibility(View.INVISIBLE);
                txtWallet.setHint("موجودی دریافت نشد");
                if (!refresh) getSimCreditCash(false);
            }
        });
    }

    /**
     * One request returns all three balances. Only the wallet label is cleared beforehand; the SIM
     * and club labels keep whatever text the layout gave them until the reply arrives.
     */
    private void getAllCash(boolean refresh) {

        busyQuanorenClub.setVisibility(View.VISIBLE);
        busySimCredit.setVisibility(View.VISIBLE);
        busyWallet.setVisibility(View.VISIBLE);
        txtWallet.setText("");
        txtWallet.setHint("");

        CashRequestModel cashModel = new CashRequestModel();

        Call<BalancesResponseDataModel> call = retroInterface.getBalances(cashModel);
        call.enqueue(new Callback<BalancesResponseDataModel>() {
            @Override
            public void onResponse(Call<BalancesResponseDataModel> call,
                                   Response<BalancesResponseDataModel> response) {
                // On both the success and the failure path, every spinner and the full-screen
                // loader are dismissed and the scroll view is shown before any parsing, so the
                // screen never stays stuck on the loader once a reply comes.
                busyQuanorenClub.setVisibility(View.GONE);
                avl_cash.setVisibility(View.GONE);
                sv_cash.setVisibility(View.VISIBLE);
                busySimCredit.setVisibility(View.GONE);
                busyWallet.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // Each of the three parts is judged by its own status, so one row can show a
                    // value while another is hidden and a third shows a message.
                    if (response.body().getQuanoren().getStatus().equals("success")) {
                        // The wallet and SIM balances are parsed from their string form to a long
                        // for formatPrice. The loyalty balance below is set as given.
                        txtWallet.setText(SharedSpace.formatPrice(Long.valueOf(response.body()
                            .getQuanoren()
                            .getBalance())));
                    } else if (response.body().getQuanoren().getStatus().equals("not-exists")) {
                        layCashWallet.setVisibility(View.GONE);
                    } else txtWallet.setHint(response.body().getQuanoren().getMessage());

                    if (response.body().getLoyalty().getStatus().equals("success")) {
                        txtCustomerScore.setText(response.body().getLoyalty().getBalance());
                    } else if (response.body().getLoyalty().getStatus().equals("not-exists")) {
                        layQuanorenClub.setVisibility(View.GONE);
                    } else txtCustomerScore.setHint(response.body().getLoyalty().getMessage());

                    // Example: a SIM balance string "25000" is parsed by Long.valueOf into the
                    // long 25000 and then shown through formatPrice.
                    if (response.body().getSim_card().getStatus().equals("success")) {
                        txtSimCard.setText(SharedSpace.formatPrice(Long.valueOf(response.body()
                            .getSim_card()
                            .getBalance())));
                    } else if (response.body().getSim_card().getStatus().equals("not-exists")) {
                        layCashSimCard.setVisibility(View.GONE);
                    } else txtSimCard.setHint(response.body().getSim_card().getMessage());

                } else {
                    // On a non-2xx reply all three rows get the failure hint and none of them is
                    // hidden.
                    txtSimCard.setHint("موجودی دریافت نشد");
                    txtCustomerScore.setHint("موجودی دریافت نشد");
                    txtWallet.setHint("موجودی دریافت نشد");
                }
            }

            // A network failure gets the same handling as a non-2xx reply: the loaders are
            // dismissed and all three rows get the failure hint.
            @Override
            public void onFailure(Call<BalancesResponseDataModel> call, Throwable t) {
                busyQuanorenClub.setVisibility(View.GONE);
                avl_cash.setVisibility(View.GONE);
                sv_cash.setVisibility(View.VISIBLE);
                busySimCredit.setVisibility(View.GONE);
                busyWallet.setVisibility(View.GONE);
                txtSimCard.setHint("موجودی دریافت نشد");
                txtCustomerScore.setHint("موجودی دریافت نشد");
                txtWallet.setHint("موجودی دریافت نشد");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // QuanorenApplication.isExit is a shared application flag; when it is set, this screen
        // closes as soon as it comes back to the front instead of showing again.
        if (QuanorenApplication.isExit) finish();
    }
}
