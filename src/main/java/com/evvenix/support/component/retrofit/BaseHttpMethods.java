/*
 * Builds a Retrofit instance for a base URL that each subclass supplies. The OkHttp client has
 * 15-second connect, read and write timeouts and runs CommonInterceptor on every request.
 * Responses are converted with Gson, and calls can return RxJava 2 types.
 */
package com.evvenix.support.component.retrofit;

import com.evvenix.support.component.GsonHelper;
import com.evvenix.support.component.retrofit.converter.MyGsonConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 类 {@code BaseHttpMethods} 是Retrofit封装的基类
 */
public abstract class BaseHttpMethods {

  private static final long DEFAULT_TIMEOUT = 15L;

  /**
   * Each call makes a new client and a new Retrofit instance.
   */
  public final Retrofit createRetrofit() {
    OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
    httpClientBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
    httpClientBuilder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
    httpClientBuilder.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
    OkHttpClient okHttpClient = httpClientBuilder.addInterceptor(new CommonInterceptor()).build();

    Retrofit mRetrofit = new Retrofit.Builder()
        .client(okHttpClient)
        .addConverterFactory(MyGsonConverterFactory.create(GsonHelper.getmInstance()))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .baseUrl(getBaseUrl() + "/")
        .build();

    return mRetrofit;
  }

  abstract String getBaseUrl();
}
