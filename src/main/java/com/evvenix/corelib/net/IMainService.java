/*
 * Declares the Retrofit endpoint that posts the form fields api and params[doc_type] to the base
 * URL and emits the wrapped AgreementBean result as a Flowable.
 */
package com.evvenix.corelib.net;

import com.evvenix.corelib.bean.AgreementBean;
import com.evvenix.support.component.retrofit.bean.Result;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IMainService {
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<AgreementBean>> getNewAgreement(@Field("api") String api, @Field("params[doc_type]") String doc_type);
}
