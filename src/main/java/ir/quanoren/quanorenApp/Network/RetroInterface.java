/*
 * Declares the server's JSON endpoints as Retrofit calls, each a POST to a path relative to
 * HttpConfig.apiURL with an Accept: application/json header. The request object is serialised to
 * the body, and the reply is parsed into the given model by the Gson converter that RetroAdapter
 * installs. Callers get an instance from RetroAdapter.getTService() and run each Call with
 * execute() or enqueue(); a Call runs only once and must be cloned to repeat. Every method sends a
 * body except getTerms, which posts without one, and uploadPhoto, which sends a multipart form
 * instead of JSON.
 */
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
 * Paths have no leading slash, so Retrofit appends them after api/v1/; a leading slash would
 * resolve from the host root and drop that segment. On a non-2xx reply, body() is null and the
 * text is in errorBody().
 */
public interface RetroInterface {

    /**
     * Parses the same ActivationResponseModel as activatePasswordAuthentication at auth/password,
     * so both activation routes give callers one reply shape.
     */
    @POST("auth/activate")
    @Headers("Accept: application/json")
    Call<ActivationResponseModel> activateAuthentication(@Body BaseRequestModel body);

    @POST("auth/password")
    @Headers("Accept: application/json")
    Call<ActivationResponseModel> activatePasswordAuthentication(@Body PasswordAuthenticationModel body);

    /**
     * The PaymentModel returned here is also the body type that trackPaymentByCode sends to
     * payment/track.
     */
    @POST("merchant/request")
    @Headers("Accept: application/json")
    Call<PaymentModel> buyFromMerchant(@Body MerchantModel body);

    @POST("about-us")
    @Headers("Accept: application/json")
    Call<AboutUsResponseModel> getAboutUs(@Body BaseRequestModel body);

    /**
     * Shares LocationsListResponseModel with getAllProvinces, but cities need a
     * LocationRequestModel where provinces need only the base request.
     */
    @POST("cities")
    @Headers("Accept: application/json")
    Call<LocationsListResponseModel> getAllCities(@Body LocationRequestModel body);

    @POST("messages/list")
    @Headers("Accept: application/json")
    Call<MessageResponseModel> getAllMessageList(@Body BaseRequestModel body);

    @POST("provinces")
    @Headers("Accept: application/json")
    Call<LocationsListResponseModel> getAllProvinces(@Body BaseRequestModel body);

    /**
     * Sends the same TransactionsFilterModel and parses the same TransactionResponseModel as
     * sendTypeForFilterTransaction; only the path differs.
     */
    @POST("transactions")
    @Headers("Accept: application/json")
    Call<TransactionResponseModel> getAllTransactionByPage(@Body TransactionsFilterModel body);

    @POST("messages/unread-count")
    @Headers("Accept: application/json")
    Call<MessageCountModel> getAllUnreadMessageCount(@Body BaseRequestModel body);

    /**
     * Takes the same CashRequestModel as the four single-balance calls below but parses a
     * BalancesResponseDataModel, while those four share CashResponseModel.
     */
    @POST("balances")
    @Headers("Accept: application/json")
    Call<BalancesResponseDataModel> getBalances(@Body CashRequestModel body);

    /**
     * The inquiry takes a BillInquiryModel, but paying the bill through requestForBillWithId takes
     * a separate BillWithIdConfigToPay.
     */
    @POST("bill/inquiry")
    @Headers("Accept: application/json")
    Call<BillInquiryResponseModel> getBillWithIdInfo(@Body BillInquiryModel body);

    @POST("balance/quanoren")
    @Headers("Accept: application/json")
    Call<CashResponseModel> getQuanorenBalance(@Body CashRequestModel body);

    @POST("balance/quanoren-club")
    @Headers("Accept: application/json")
    Call<CashResponseModel> getQuanorenClubBalance(@Body CashRequestModel body);

    @POST("charity/list")
    @Headers("Accept: application/json")
    Call<CharityResponseModel> getListOfCharities(@Body BaseRequestModel body);

    @POST("faq/list")
    @Headers("Accept: application/json")
    Call<FAQListResponseModel> getListOfFAQs(@Body BaseRequestModel body);

    @POST("internet/packages")
    @Headers("Accept: application/json")
    Call<PackagesResponseModel> getListOfInternetPackages(@Body PackageRequestModel body);

    @POST("balance/mci")
    @Headers("Accept: application/json")
    Call<CashResponseModel> getMCIBalance(@Body CashRequestModel body);

    /**
     * The same MCIBillRequestModel body is sent here for inquiry and to mci-bill/request through
     * requestForBillPayment.
     */
    @POST("bill/mci-inquiry")
    @Headers("Accept: application/json")
    Call<MCIBillResponseModel> getMCIBillInfo(@Body MCIBillRequestModel body);

    @POST("balance/mci-club")
    @Headers("Accept: application/json")
    Call<CashResponseModel> getMCIClubBalance(@Body CashRequestModel body);

    @POST("merchant/list")
    @Headers("Accept: application/json")
    Call<MerchantListModel> getMerchantsList(@Body BaseRequestModel body);

    @POST("config")
    @Headers("Accept: application/json")
    Call<ConfigResponseModel> getNewestConfiguration(@Body ConfigRequestModel body);

    @POST("operator/services")
    @Headers("Accept: application/json")
    Call<OperatorServiceModel> getOperatorServices(@Body BaseRequestModel body);

    @POST("profile")
    @Headers("Accept: application/json")
    Call<ProfileResponseModel> getProfileOfUser(@Body BaseRequestModel body);

    @POST("sim-charge/info")
    @Headers("Accept: application/json")
    Call<SimChargeConfiguration> getSimChargeInfoByPhoneNumber(@Body SimChargeInfoRequestModel body);

    @POST("terms")
    @Headers("Accept: application/json")
    Call<TermsResponseDataModel> getTerms();

    /**
     * Shares TicketResponseModel with ticketRequest, so listing and submitting tickets parse the
     * same reply type.
     */
    @POST("ticket/list")
    @Headers("Accept: application/json")
    Call<TicketResponseModel> getTicketList(@Body TicketSearchDataModel body);

    /**
     * Posts a QuanorenContactsBodyDataModel to wallet/check and parses a
     * JiringiContactsResponseDataModel.
     */
    @POST("wallet/check")
    @Headers("Accept: application/json")
    Call<JiringiContactsResponseDataModel> getjiringiContacts(@Body QuanorenContactsBodyDataModel body);

    /**
     * Takes the same BaseRequestModel as activateAuthentication but parses a LoginResponseModel.
     */
    @POST("auth/request")
    @Headers("Accept: application/json")
    Call<LoginResponseModel> requestAuthentication(@Body BaseRequestModel body);

    /**
     * Three wallet calls take a WalletModel. Cashout and transfer return only a BaseResponseModel,
     * while cashout-banks returns a WalletCashoutBanksModel.
     */
    @POST("wallet/cashout")
    @Headers("Accept: application/json")
    Call<BaseResponseModel> requestCashOutWallet(@Body WalletModel body);

    /**
     * Seven request calls share PaymentResponseModel: charity, MCI bill, bill by id, purchase,
     * internet package, top-up and cash-in. Each takes its own body type.
     */
    @POST("charity/request")
    @Headers("Accept: application/json")
    Call<PaymentResponseModel> requestCharityPayment(@Body CharityItem body);

    @POST("mci-bill/request")
    @Headers("Accept: application/json")
    Call<PaymentResponseModel> requestForBillPayment(@Body MCIBillRequestModel body);

    @POST("bill/request")
    @Headers("Accept: application/json")
    Call<PaymentResponseModel> requestForBillWithId(@Body BillWithIdConfigToPay body);

    @POST("purchase/request")
    @Headers("Accept: application/json")
    Call<PaymentResponseModel> requestForBuy(@Body MerchantBuyRequestModel body);

    @POST("auth/forget-password")
    @Headers("Accept: application/json")
    Call<BaseResponseModel> requestForgetPassword(@Body ForgetPassWordModel body);

    /**
     * Sends the same PackageItem as sendInternetPayment, but to internet-package/request, and
     * parses a PaymentResponseModel instead of an InternetPaymentResponseDataModel.
     */
    @POST("internet-package/request")
    @Headers("Accept: application/json")
    Call<PaymentResponseModel> requestInternetPayment(@Body PackageItem body);

    @POST("topup/request")
    @Headers("Accept: application/json")
    Call<PaymentResponseModel> requestTopupSimCharge(@Body PaySimChargeModel body);

    @POST("wallet/transfer")
    @Headers("Accept: application/json")
    Call<BaseResponseModel> requestTransferWallet(@Body WalletModel body);

    @POST("wallet/cashout-banks")
    @Headers("Accept: application/json")
    Call<WalletCashoutBanksModel> requestWalletBankCashOut(@Body WalletModel body);

    @POST("cashin/request")
    @Headers("Accept: application/json")
    Call<PaymentResponseModel> requestWalletCharge(@Body PayWalletModel body);

    @POST("fcm")
    @Headers("Accept: application/json")
    Call<GetFcmResponseDataMmodel> sendFcmToken(@Body FcmTokenBodyDataModel body);

    /**
     * Uses the pre-request path with the same PackageItem body as requestInternetPayment, and
     * parses a different reply type.
     */
    @POST("internet/pre-request")
    @Headers("Accept: application/json")
    Call<InternetPaymentResponseDataModel> sendInternetPayment(@Body PackageItem body);

    /**
     * The bare path "type" resolves to api/v1/type.
     */
    @POST("type")
    @Headers("Accept: application/json")
    Call<TransactionResponseModel> sendTypeForFilterTransaction(@Body TransactionsFilterModel body);

    /**
     * Paths starting with payment/, here and in trackPaymentByCode, resolve under
     * HttpConfig.paymentUrl.
     */
    @POST("payment/delete")
    @Headers("Accept: application/json")
    Call<BaseResponseModel> setDeleteTransaction(@Body DeleteTransactionBodyDataModel body);

    /**
     * Takes a single MessageItemModel instead of the BaseRequestModel that the message list and
     * unread-count calls send.
     */
    @POST("messages/set-as-read")
    @Headers("Accept: application/json")
    Call<BaseResponseModel> setMessageAsRead(@Body MessageItemModel body);

    @POST("auth/active-password")
    @Headers("Accept: application/json")
    Call<BaseResponseModel> setPasswordActivationOnServer(@Body PasswordSetModel body);

    @POST("test")
    @Headers("Accept: application/json")
    Call<BaseResponseModel> testAPI(@Body BaseRequestModel body);

    @POST("ticket/request")
    @Headers("Accept: application/json")
    Call<TicketResponseModel> ticketRequest(@Body TicketRequestModel body);

    /**
     * The body is a PaymentModel, the type that buyFromMerchant returns.
     */
    @POST("payment/track")
    @Headers("Accept: application/json")
    Call<PaymentTrackModel> trackPaymentByCode(@Body PaymentModel body);

    /**
     * Profile fields go as JSON here; the avatar goes separately through uploadPhoto, which sends
     * api_token as a form part rather than a JSON field.
     */
    @POST("profile/update")
    @Headers("Accept: application/json")
    Call<BaseResponseModel> updateProfileOfUser(@Body ProfileModel body);

    // The part name carries a filename so the image is sent as a file upload
    @Multipart
    @POST("profile/update-avatar")
    Call<BaseResponseModel> uploadPhoto(@Part("image\"; filename=\"avatar.png\" ") RequestBody file, @Part("api_token") RequestBody apiToken);
}
