/*
 * Root of the configuration payload, with one typed section per feature: SIM charges, balances,
 * purchases, charity, bills, wallet actions, operator services, internet packages, tickets,
 * about-us, FAQs, app sharing and operator prefixes, plus wallet and bank payment flags.
 */
package ir.quanoren.quanorenApp.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConfigBaseResponseModel {


    @SerializedName("configuration")
    public String configuration;

    @SerializedName("operator")
    public String operator;

    /**
     * Lists that start empty stay empty rather than null when their key is missing; the object
     * sections have no default and stay null.
     */
    @SerializedName("sim_charge")
    public ArrayList<SimChargeConfiguration> _allSimChargeConfigs = new ArrayList<>();

    @SerializedName("balance")
    public ConfigBalanceConfigModel _balanceConfig;

    @SerializedName("purchase")
    public ConfigMerchantConfigModel _merchantsConfig;

    /**
     * Reuses the charity reply type, so its inherited message and status fields are parsed here
     * too.
     */
    @SerializedName("charity")
    public CharityResponseModel _charityConfig;

    @SerializedName("bills")
    public ConfigBillConfigModel _billPaymentConfig;

    @SerializedName("wallet")
    public ConfigWalletOffLineConfig _walletActions;

    @SerializedName("operator_services")
    public OperatorServiceModel _operatorServices;

    @SerializedName("internet_package")
    public ArrayList<PackagesResponseModel> _internetPackageConfig;

    @SerializedName("ticket")
    public TicketingConfig _ticketingConfig;

    @SerializedName("about_us")
    public AboutUsResponseModel _aboutUsConfig;
    @SerializedName("faqs")
    public FAQListModel faqConfig ;

    @SerializedName("share_app")
    public ConfigShareAppModel _shareAppConfig;

    @SerializedName("operator_prefix_numbers")
    public ArrayList<OperatorPrefixModel> _allPrefixes = new ArrayList<>();

    @SerializedName("user_has_wallet")
    public boolean user_has_wallet;


    @SerializedName("bank_payment")
    public String bank_payment;
}
