package ir.quanoren.quanorenApp.Network;

import ir.quanoren.quanorenApp.Model.AboutUsResponseModel;
import ir.quanoren.quanorenApp.Model.ActivationResponseModel;
import ir.quanoren.quanorenApp.Model.BalancesResponseDataModel;
import ir.quanoren.quanorenApp.Model.BaseRequestModel;
import ir.quanoren.quanorenApp.Model.BaseResponseModel;
import ir.quanoren.quanorenApp.Model.BillInquiryModel;
import ir.quanoren.quanorenApp.Model.BillInquiryResponseModel;
import ir.quanoren.quanorenApp.Model.BillWithIdConfigToPay;
import ir.quanoren.quanorenApp.Model.CashRequestModel;
import ir.quanoren.quanorenApp.Model.CashResponseModel;
import ir.quanoren.quanorenApp.Model.CharityItem;
import ir.quanoren.quanorenApp.Model.CharityResponseModel;
import ir.quanoren.quanorenApp.Model.ConfigRequestModel;
import ir.quanoren.quanorenApp.Model.ConfigResponseModel;
import ir.quanoren.quanorenApp.Model.DeleteTransactionBodyDataModel;
import ir.quanoren.quanorenApp.Model.FAQListResponseModel;
import ir.quanoren.quanorenApp.Model.FcmTokenBodyDataModel;
import ir.quanoren.quanorenApp.Model.ForgetPassWordModel;
import ir.quanoren.quanorenApp.Model.GetFcmResponseDataMmodel;
import ir.quanoren.quanorenApp.Model.InternetPaymentResponseDataModel;
import ir.quanoren.quanorenApp.Model.QuanorenContactsBodyDataModel;
import ir.quanoren.quanorenApp.Model.JiringiContactsResponseDataModel;
import ir.quanoren.quanorenApp.Model.LocationRequestModel;
import ir.quanoren.quanorenApp.Model.LocationsListResponseModel;
import ir.quanoren.quanorenApp.Model.LoginResponseModel;
import ir.quanoren.quanorenApp.Model.MCIBillRequestModel;
import ir.quanoren.quanorenApp.Model.MCIBillResponseModel;
import ir.quanoren.quanorenApp.Model.MerchantBuyRequestModel;
import ir.quanoren.quanorenApp.Model.MerchantListModel;
import ir.quanoren.quanorenApp.Model.MerchantModel;
import ir.quanoren.quanorenApp.Model.MessageCountModel;
import ir.quanoren.quanorenApp.Model.MessageItemModel;
import ir.quanoren.quanorenApp.Model.MessageResponseModel;
import ir.quanoren.quanorenApp.Model.OperatorServiceModel;
import ir.quanoren.quanorenApp.Model.PackageItem;
import ir.quanoren.quanorenApp.Model.PackageRequestModel;
import ir.quanoren.quanorenApp.Model.PackagesResponseModel;
import ir.quanoren.quanorenApp.Model.PasswordAuthenticationModel;
import ir.quanoren.quanorenApp.Model.PasswordSetModel;
import ir.quanoren.quanorenApp.Model.PaySimChargeModel;
import ir.quanoren.quanorenApp.Model.PayWalletModel;
import ir.quanoren.quanorenApp.Model.PaymentModel;
import ir.quanoren.quanorenApp.Model.PaymentResponseModel;
import ir.quanoren.quanorenApp.Model.PaymentTrackModel;
import ir.quanoren.quanorenApp.Model.ProfileModel;
import ir.quanoren.quanorenApp.Model.ProfileResponseModel;
import ir.quanoren.quanorenApp.Model.SimChargeConfiguration;
import ir.quanoren.quanorenApp.Model.SimChargeInfoRequestModel;
import ir.quanoren.quanorenApp.Model.TermsResponseDataModel;
import ir.quanoren.quanorenApp.Model.TicketRequestModel;
import ir.quanoren.quanorenApp.Model.TicketResponseModel;
import ir.quanoren.quanorenApp.Model.TicketSearchDataModel;
import ir.quanoren.quanorenApp.Model.TransactionResponseModel;
import ir.quanoren.quanorenApp.Model.TransactionsFilterModel;
import ir.quanoren.quanorenApp.Model.WalletCashoutBanksModel;
import ir.quanoren.quanorenApp.Model.WalletModel;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * API calls resolved against HttpConfig.apiURL. Every path is relative with no leading slash; a
 * path starting with "/" would resolve from the host root and drop "api/v1/". All calls are POSTs,
 * and the JSON field names of the model classes form the wire format through Gson. A returned Call
 * runs only once; clone it to send the same request again.
 */
public interface RetroInterface {

    /**
     * Activation here and password login below both return ActivationResponseModel.
     */
    @POST("auth/activate")
    @Headers("Accept: application/json")
    Call<ActivationResponseModel> activateAuthentication(@Body BaseRequestModel byModel);

    @POST("auth/password")
    @Headers("Accept: application/json")
    Call<ActivationResponseModel> activatePasswordAuthentication(@Body PasswordAuthenticationModel byModel);

    @POST("merchant/request")
    @Headers("Accept: application/json")
    Call<PaymentModel> buyFromMerchant(@Body MerchantModel byModel);

    @POST("about-us")
    @Headers("Accept: application/json")
    Call<AboutUsResponseModel> getAboutUs(@Body BaseRequestModel byModel);

    @POST("cities")
    @Headers("Accept: application/json")
    Call<LocationsListResponseModel> getAllCities(@Body LocationRequestModel byModel);

    @POST("messages/list")
    @Headers("Accept: application/json")
    Call<MessageResponseModel> getAllMessageList(@Body BaseRequestModel byModel);

    @POST("provinces")
    @Headers("Accept: application/json")
    Call<LocationsListResponseModel> getAllProvinces(@Body BaseRequestModel byModel);

    /**
     * Takes the same TransactionsFilterModel and returns the same TransactionResponseModel as
     * sendTypeForFilterTransaction; only the path differs.
     */
    @POST("transactions")
    @Headers("Accept: application/json")
    Call<TransactionResponseModel> getAllTransactionByPage(@Body TransactionsFilterModel byModel);

    @POST("messages/unread-count")
    @Headers("Accept: application/json")
    Call<MessageCountModel> getAllUnreadMessageCount(@Body BaseRequestModel byModel);

    /**
     * All balance calls take CashRequestModel. This one returns BalancesResponseDataModel, while
     * the single balance calls return CashResponseModel.
     */
    @POST("balances")
    @Headers("Accept: application/json")
    Call<BalancesResponseDataModel> getBalances(@Body CashRequestModel byModel);

    @POST("bill/inquiry")
    @Headers("Accept: application/json")
    Call<BillInquiryResponseModel> getBillWithIdInfo(@Body BillInquiryModel byModel);

    @POST("balance/quanoren")
    @Headers("Accept: application/json")
    Call<CashResponseModel> getQuanorenBalance(@Body CashRequestModel byModel);

    @POST("balance/quanoren-club")
    @Headers("Accept: application/json")
    Call<CashResponseModel> getQuanorenClubBalance(@Body CashRequestModel byModel);

    @POST("charity/list")
    @Headers("Accept: application/json")
    Call<CharityResponseModel> getListOfCharities(@Body BaseRequestModel byModel);

    @POST("faq/list")
    @Headers("Accept: application/json")
    Call<FAQListResponseModel> getListOfFAQs(@Body BaseRequestModel byModel);

    @POST("internet/packages")
    @Headers("Accept: application/json")
    Call<PackagesResponseModel> getListOfInternetPackages(@Body PackageRequestModel byModel);

    @POST("balance/mci")
    @Headers("Accept: application/json")
    Call<CashResponseModel> getMCIBalance(@Body CashRequestModel byModel);

    /**
     * Posts the same MCIBillRequestModel type as requestForBillPayment, which goes to
     * mci-bill/request instead.
     */
    @POST("bill/mci-inquiry")
    @Headers("Accept: application/json")
    Call<MCIBillResponseModel> getMCIBillInfo(@Body MCIBillRequestModel byModel);

    @POST("balance/mci-club")
    @Headers("Accept: application/json")
    Call<CashResponseModel> getMCIClubBalance(@Body CashRequestModel byModel);

    @POST("merchant/list")
    @Headers("Accept: application/json")
    Call<MerchantListModel> getMerchantsList(@Body BaseRequestModel byModel);

    @POST("config")
    @Headers("Accept: application/json")
    Call<ConfigResponseModel> getNewestConfiguration(@Body ConfigRequestModel byModel);

    @POST("operator/services")
    @Headers("Accept: application/json")
    Call<OperatorServiceModel> getOperatorServices(@Body BaseRequestModel byModel);

    @POST("profile")
    @Headers("Accept: application/json")
    Call<ProfileResponseModel> getProfileOfUser(@Body BaseRequestModel byModel);

    @POST("sim-charge/info")
    @Headers("Accept: application/json")
    Call<SimChargeConfiguration> getSimChargeInfoByPhoneNumber(@Body SimChargeInfoRequestModel byModel);

    @POST("terms")
    @Headers("Accept: application/json")
    Call<TermsResponseDataModel> getTerms();

    @POST("ticket/list")
    @Headers("Accept: application/json")
    Call<TicketResponseModel> getTicketList(@Body TicketSearchDataModel byModel);

    @POST("wallet/check")
    @Headers("Accept: application/json")
    Call<JiringiContactsResponseDataModel> getjiringiContacts(@Body QuanorenContactsBodyDataModel byModel);

    @POST("auth/request")
    @Headers("Accept: application/json")
    Call<LoginResponseModel> requestAuthentication(@Body BaseRequestModel byModel);

    /**
     * Cashout, transfer and cashout-banks all post the same WalletModel type.
     */
    @POST("wallet/cashout")
    @Headers("Accept: application/json")
    Call<BaseResponseModel> requestCashOutWallet(@Body WalletModel byModel);

    /**
     * Charity, bill, purchase, internet package, top-up and cash-in requests all return
     * PaymentResponseModel.
     */
    @POST("charity/request")
    @Headers("Accept: application/json")
    Call<PaymentResponseModel> requestCharityPayment(@Body CharityItem byModel);

    @POST("mci-bill/request")
    @Headers("Accept: application/json")
    Call<PaymentResponseModel> requestForBillPayment(@Body MCIBillRequestModel byModel);

    @POST("bill/request")
    @Headers("Accept: application/json")
    Call<PaymentResponseModel> requestForBillWithId(@Body BillWithIdConfigToPay byModel);

    @POST("purchase/request")
    @Headers("Accept: application/json")
    Call<PaymentResponseModel> requestForBuy(@Body MerchantBuyRequestModel byModel);

    @POST("auth/forget-password")
    @Headers("Accept: application/json")
    Call<BaseResponseModel> requestForgetPassword(@Body ForgetPassWordModel byModel);

    @POST("internet-package/request")
    @Headers("Accept: application/json")
    Call<PaymentResponseModel> requestInternetPayment(@Body PackageItem byModel);

    @POST("topup/request")
    @Headers("Accept: application/json")
    Call<PaymentResponseModel> requestTopupSimCharge(@Body PaySimChargeModel byModel);

    @POST("wallet/transfer")
    @Headers("Accept: application/json")
    Call<BaseResponseModel> requestTransferWallet(@Body WalletModel byModel);

    @POST("wallet/cashout-banks")
    @Headers("Accept: application/json")
    Call<WalletCashoutBanksModel> requestWalletBankCashOut(@Body WalletModel byModel);

    @POST("cashin/request")
    @Headers("Accept: application/json")
    Call<PaymentResponseModel> requestWalletCharge(@Body PayWalletModel byModel);

    @POST("fcm")
    @Headers("Accept: application/json")
    Call<GetFcmResponseDataMmodel> sendFcmToken(@Body FcmTokenBodyDataModel byModel);

    /**
     * Posts the same PackageItem type as requestInternetPayment, but to internet/pre-request and
     * with InternetPaymentResponseDataModel as the reply.
     */
    @POST("internet/pre-request")
    @Headers("Accept: application/json")
    Call<InternetPaymentResponseDataModel> sendInternetPayment(@Body PackageItem byModel);

    @POST("type")
    @Headers("Accept: application/json")
    Call<TransactionResponseModel> sendTypeForFilterTransaction(@Body TransactionsFilterModel byModel);

    /**
     * Resolves under the same prefix as HttpConfig.paymentUrl, as does payment/track.
     */
    @POST("payment/delete")
    @Headers("Accept: application/json")
    Call<BaseResponseModel> setDeleteTransaction(@Body DeleteTransactionBodyDataModel byModel);

    @POST("messages/set-as-read")
    @Headers("Accept: application/json")
    Call<BaseResponseModel> setMessageAsRead(@Body MessageItemModel byModel);

    @POST("auth/active-password")
    @Headers("Accept: application/json")
    Call<BaseResponseModel> setPasswordActivationOnServer(@Body PasswordSetModel byModel);

    @POST("test")
    @Headers("Accept: application/json")
    Call<BaseResponseModel> testAPI(@Body BaseRequestModel byModel);

    @POST("ticket/request")
    @Headers("Accept: application/json")
    Call<TicketResponseModel> ticketRequest(@Body TicketRequestModel byModel);

    /**
     * The body is a PaymentModel, the same type that buyFromMerchant returns.
     */
    @POST("payment/track")
    @Headers("Accept: application/json")
    Call<PaymentTrackModel> trackPaymentByCode(@Body PaymentModel byModel);

    /**
     * Profile fields go here as JSON. The avatar goes through uploadPhoto instead, the only
     * multipart call and the only one without the Accept header. It sends the token as the
     * api_token part and always names the file avatar.png.
     */
    @POST("profile/update")
    @Headers("Accept: application/json")
    Call<BaseResponseModel> updateProfileOfUser(@Body ProfileModel byModel);

    // The part name carries a filename so the image is sent as a file upload
    @Multipart
    @POST("profile/update-avatar")
    Call<BaseResponseModel> uploadPhoto(@Part("image\"; filename=\"avatar.png\" ") RequestBody file, @Part("api_token") RequestBody description);
}
