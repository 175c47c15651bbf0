package ir.quanoren.quanorenApp.Network;

public class HttpConfig {
    public static final String baseURL = "https://app.wallet.example";
    /**
     * Must end with "/": Retrofit rejects a base URL that lacks the trailing slash.
     */
    public static final String apiURL = baseURL + "/api/v1/";
    public static final String paymentUrl = apiURL + "payment/";
}
