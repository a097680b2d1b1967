/*
 * Adds a shared set of parameters to each outgoing request before it is sent. With no network the
 * request fails at once with an ApiException. Otherwise, form POSTs get the parameters merged into
 * their body, multipart POSTs get them as extra text parts, and GETs get them as query parameters.
 * Requests with other methods or body types pass through unchanged. The values come from
 * addCommonParams or addUpdateCommonParams, which read the current user id and token on every
 * call.
 */
package com.evvenix.support.component.retrofit;

import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evvenix.AppContext;
import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;
import com.evvenix.base.UserInfoHelper;
import com.evvenix.support.component.retrofit.exception.ApiError;
import com.evvenix.support.component.retrofit.exception.ApiException;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.volley.ApiCommonHandel;
import com.evvenix.support.component.volley.dao.CheckClockManager;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 类 {@code CommonInterceptor} 是Retrofit公共拦截器
 */
public class CommonInterceptor implements Interceptor {

  @Override
  public Response intercept(@NonNull Chain chain) throws IOException {
    if (!NetworkUtils.isConnect(AppContext.getInstance().getApp())) {
      throw new ApiException(ApiError.NO_NETWORK_ERROR, "no network");
    }
    Request originalRequest = chain.request();
    Request.Builder builder = originalRequest.newBuilder();
    Request request;
    String method = originalRequest.method();

    // A body is either a form or multipart, so at most one of these POST branches changes the
    // builder.
    if ("POST".equals(method) && originalRequest.body() instanceof FormBody) {
      doPost(originalRequest, builder);
    }

    if ("POST".equals(method) && originalRequest.body() instanceof MultipartBody) {
      doUpload(originalRequest, builder);
    }

    if ("GET".equals(method)) {
      doGet(originalRequest, builder);
    }

    request = builder.build();
    return chain.proceed(request);
  }

  /**
   * 处理upload请求
   */
  private void doUpload(Request request, Request.Builder builder) {
    MultipartBody multipartBody = (MultipartBody) request.body();
    if (multipartBody == null) {
      return;
    }
    MultipartBody.Builder newBuilder = new MultipartBody.Builder();

    newBuilder.setType(multipartBody.type());

    // Existing parts are copied as they are, so a part that already has the name of a common
    // parameter is sent twice.
    for (MultipartBody.Part part : multipartBody.parts()) {
      newBuilder.addPart(part);
    }

    addUpdateCommonParams(newBuilder);

    builder.post(newBuilder.build());
  }

  /**
   * 处理post请求
   */
  private void doPost(final Request originalRequest, Request.Builder builder) {
    // Form names and values arrive URL-encoded, so the common ones are encoded too before they go
    // into the same map, where they replace any form field with the same name.
    Map<String, String> params = getPostBody(originalRequest);
    Map<String, String> commonParams = new HashMap<>();
    addCommonParams(commonParams);
    for (Map.Entry<String, String> entry : commonParams.entrySet()) {
      params.put(URLEncoder.encode(entry.getKey()), URLEncoder.encode(entry.getValue()));
    }
    ApiCommonHandel.handelPost(params);
    FormBody.Builder newFormBody = new FormBody.Builder();
    if (params.size() > 0) {
      // Each pair is decoded because FormBody.Builder.add encodes it again; the field order
      // follows the HashMap, not the original form.
      for (String key : params.keySet()) {
        newFormBody.add(URLDecoder.decode(key), URLDecoder.decode(params.get(key)));
      }
    }
    builder.post(newFormBody.build());
  }

  /**
   * 获取post请求参数，并转化为Map对象
   */
  private Map<String, String> getPostBody(Request oldRequest) {
    Map<String, String> params = new HashMap<>();
    FormBody formBody = (FormBody) oldRequest.body();
    // Assumes the body is a FormBody, as intercept checks before calling.
    for (int i = 0; i < formBody.size(); i++) {
      params.put(formBody.encodedName(i), formBody.encodedValue(i));
    }
    return params;
  }

  /**
   * 处理get请求
   */
  private void doGet(final Request originalRequest, Request.Builder builder) {
    Map<String, String> params = new HashMap<>();
    HttpUrl.Builder newUrlBuilder = originalRequest.url().newBuilder();
    addCommonParams(params);
    if (params.size() > 0) {
      for (String key : params.keySet()) {
        // addQueryParameter appends, so a name already in the query is repeated rather than
        // replaced.
        newUrlBuilder.addQueryParameter(key, params.get(key));
      }
    }
    // The finished URL string goes through ApiCommonHandel.handelGet, and its result becomes the
    // request URL.
    builder.url(ApiCommonHandel.handelGet(newUrlBuilder.build().url().toString()));
  }

  /**
   * Fills the ten shared parameters. An empty user id becomes "0" and an empty token becomes "",
   * while the time comes from CheckClockManager.getRightTime() on each call.
   */
  private void addCommonParams(Map<String, String> params) {
    params.put("apiVersion", "v1");
    params.put("time", CheckClockManager.getRightTime() + "");
    UserInfoHelper userInfoHelper = AppEngine.getInstance().getUserInfoHelper();
    String uid = TextUtils.isEmpty(userInfoHelper.getUserId()) ? "0" : userInfoHelper.getUserId();
    String token = TextUtils.isEmpty(userInfoHelper.getToken()) ? "" : userInfoHelper.getToken();
    params.put("userId", uid);
    params.put("userToken", token);
    params.put("os", "android");
    params.put("game", GlobalDefine.APP_NAME);
    params.put("platform", "android");
    params.put("sign", "");
    params.put("platformVersion", String.valueOf(1));
    params.put("osVersion", Build.VERSION.SDK_INT + "");
  }

  /**
   * Sends the same ten parameters as addCommonParams, each as a multipart form field; keep the two
   * lists in step when changing either.
   */
  private void addUpdateCommonParams(MultipartBody.Builder builder) {
    UserInfoHelper userInfoHelper = AppEngine.getInstance().getUserInfoHelper();
    AddParamsToMultipartBody(builder, "apiVersion", "v1");
    AddParamsToMultipartBody(builder, "time", CheckClockManager.getRightTime() + "");
    String uid = TextUtils.isEmpty(userInfoHelper.getUserId()) ? "0" : userInfoHelper.getUserId();
    String token = TextUtils.isEmpty(userInfoHelper.getToken()) ? "" : userInfoHelper.getToken();
    AddParamsToMultipartBody(builder, "userId", uid);
    AddParamsToMultipartBody(builder, "userToken", token);
    AddParamsToMultipartBody(builder, "os", "android");
    AddParamsToMultipartBody(builder, "game", GlobalDefine.APP_NAME);
    AddParamsToMultipartBody(builder, "platform", "android");
    AddParamsToMultipartBody(builder, "sign", "");
    AddParamsToMultipartBody(builder, "platformVersion", String.valueOf(1));
    AddParamsToMultipartBody(builder, "osVersion", Build.VERSION.SDK_INT + "");

  }

  /**
   * Adds a form-data part with no filename and a text/plain body.
   */
  private void AddParamsToMultipartBody(MultipartBody.Builder builder, String key, String value) {
    builder.addPart(MultipartBody.Part.createFormData(key, null, toRequestBody(value)));
  }

  private RequestBody toRequestBody(String value) {
    return RequestBody.create(MediaType.parse("text/plain"), value);
  }

}
