package app.api.client;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds one shared HTTP client and the retrofit instance built on it. getInstance creates it
 * lazily, and create() returns ForumApi proxies over it.
 */
public class ApiClient {

    public static ApiClient instance;
    public OkHttpClient client;
    public Retrofit retrofit;

    public ApiClient() {

        // adding timeout
        // All three timeouts get the same 60-second value, and the client is rebuilt from
        // this builder.
        client = new OkHttpClient().newBuilder()
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .build();

        // creates the retrofit object with client and Gson converter
        // The base URL is the forum server's unless the system property forum.baseUrl points it
        // elsewhere (the server stand-in on this machine). Without the trailing slash,
        // construction fails here.
        String baseUrl = System.getProperty("forum.baseUrl", "https://forum.example/api/");
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .build();

    }

    /**
     * ForumApi must be an interface that extends no other interface, or an
     * IllegalArgumentException is thrown before any proxy is built.
     */
    public ForumApi create() {
        // creates the API proxy from retrofit, which validates the interface first
        return retrofit.create(ForumApi.class);
    }

    /**
     * Synchronized so that concurrent first calls build only one ApiClient.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }
}
