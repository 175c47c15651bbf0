/*
 * Builds an OkHttpClient with 60-second read, connect and write timeouts, wraps it in Retrofit
 * with Gson conversion, and creates the RetroInterface service from it; each adapter builds its
 * own client once.
 */
package ir.quanoren.quanorenApp.Network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetroAdapter {

    private RetroInterface mTService;
    private Retrofit mRetrofitClient;

    public RetroAdapter() {

        OkHttpClient client = new OkHttpClient().newBuilder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        // Retrofit requires the base URL to end in a slash; apiURL does, so paths such as
        // auth/activate resolve under api/v1/.
        mRetrofitClient = new Retrofit.Builder()
                .baseUrl(HttpConfig.apiURL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        mTService = mRetrofitClient.create(RetroInterface.class);
    }

    public RetroInterface getTService() {
        return mTService;
    }

    public Retrofit getRetrofitClient() {
        return mRetrofitClient;
    }
}
