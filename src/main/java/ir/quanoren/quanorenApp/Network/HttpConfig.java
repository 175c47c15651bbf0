package ir.quanoren.quanorenApp.Network;

public class HttpConfig {
    /**
     * The system property quanoren.baseURL points the app at another server (the stand-in here).
     */
    public static final String baseURL = System.getProperty("quanoren.baseURL", "https://app.wallet.example");
    /**
     * Must end with "/": Retrofit rejects a base URL that lacks the trailing slash.
     */
    public static final String apiURL = baseURL + "/api/v1/";
    public static final String paymentUrl = apiURL + "payment/";
}
