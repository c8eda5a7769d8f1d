/*
 * On first call builds a shared OkHttp client that logs full request and response bodies, and a
 * Retrofit instance with lenient Gson parsing; later calls return the same instance.
 */
package app.network.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import browser.video.downloader.fast.safe.secure.web.mobile.AppController;
import browser.video.downloader.fast.safe.secure.web.mobile.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    public static OkHttpClient httpClient;
    public static Retrofit retrofit = null;

    public static Retrofit getRetrofit() {
        if (httpClient == null) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient.Builder newBuilder = new OkHttpClient().newBuilder();
            TimeUnit timeUnit = TimeUnit.MINUTES;
            // Connect and read each time out after 3 minutes, writes after 1 minute.
            newBuilder.connectTimeout(3, timeUnit).readTimeout(3, timeUnit).writeTimeout(1, timeUnit).interceptors().add(httpLoggingInterceptor);
            httpClient = newBuilder.build();
        }
        if (retrofit == null) {
            Gson gson = new GsonBuilder().setLenient().create();
            // The base URL comes from the api.base.url system property when set, otherwise from
            // the api_base_url string resource, and stays fixed once retrofit is built.
            retrofit = new Retrofit.Builder().client(httpClient).addConverterFactory(GsonConverterFactory.create(gson)).baseUrl(System.getProperty("api.base.url", AppController.instance.getString(R.string.api_base_url))).build();
        }
        return retrofit;
    }
}
