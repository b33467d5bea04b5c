package com.nornelin.sensortag.data.network;

import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nornelin.sensortag.BuildConfig;
import com.nornelin.sensortag.service.NewsService;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Provide the Rest adapter and the call manager.
 */

public class ApiManager {

    public static final String BASE_URL = "https://api.vendor.example/mc350/";
    public static final String NEWS_URL = "https://news.vendor.example";

    public static NorneLinSensorTagService mService;
    public static NewsService newsService;

    /**
     * The URL, moved to the server named by the system property sensortag.server when it is set
     * (a local stand-in server): same path, other scheme, host and port.
     */
    public static String onServer(String url) {
        String server = System.getProperty("sensortag.server");
        return server == null ? url : server + HttpUrl.get(url).encodedPath();
    }

    /**
     * Provide mService instance.
     */
    public static NorneLinSensorTagService getNorneLinService() {

        // Lazily created on first call and then reused; there is no locking, so two threads
        // calling at once may each build a service.
        if (mService == null)
            mService = getService();

        return mService;
    }

    private static NorneLinSensorTagService getService() {

        return new Retrofit.Builder()
                .baseUrl(onServer(BASE_URL))
                .client(OkHttpClientBuilder.okHttpClient())
                .addConverterFactory(converterFactory())
                .build()
                .create(NorneLinSensorTagService.class);
    }

    public static HttpLoggingInterceptor getLoggingInterceptor (){

        HttpLoggingInterceptor.Logger logger = new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.v("OkHttp", message);
            }
        };

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(logger);
        // Debug builds log full request and response bodies, including headers, to verbose logcat;
        // a release build logs none, as they carry tokens and the user's data.
        logging.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        return logging;
    }

    protected static OkHttpClient.Builder okHttpClientBuilder() {
        return new OkHttpClient.Builder()
                .addNetworkInterceptor( getLoggingInterceptor() );
    }

    public static Converter.Factory converterFactory() {

        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .serializeNulls()
                .create();
        return  GsonConverterFactory.create(gson);

    }

    public static NewsService getNewsService() {

        // Same lazy, unsynchronized singleton pattern as getNorneLinService.
        if (newsService == null)
            newsService = createNewsService();

        return newsService;
    }

    private static NewsService createNewsService() {

        return new Retrofit.Builder()
                .baseUrl(onServer(NEWS_URL))
                .addConverterFactory(converterFactory())
                .build()
                .create(NewsService.class);
    }
}
