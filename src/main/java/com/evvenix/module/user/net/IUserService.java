package com.evvenix.module.user.net;

import com.evvenix.entity.BooleanEntity;
import com.evvenix.module.user.bean.AccountBelongBean;
import com.evvenix.module.user.bean.AccountSafeBean;
import com.evvenix.support.component.retrofit.bean.Result;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 用户
 */
public interface IUserService {

    /**
     * 下发注销用户短信验证码
     *
     * @param api
     * @param phone 手机号
     * @return
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<BooleanEntity>> getLogOffCode(@Field("api") String api, @Field("params[phone]") String phone);

    /**
     * 注销用户接口
     *
     * @param api
     * @return
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<BooleanEntity>> logOff(@Field("api") String api);

    /**
     * 账户安全验证接口
     *
     * @param api
     * @param phone 手机号
     * @param code  验证指令，代替验证码
     * @return
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<AccountSafeBean>> checkAccountSafe(@Field("api") String api, @Field("params[phone]") String phone,
                                                       @Field("params[code]") String code);

    /**
     * 判断“我”所在板块
     *
     * @param api
     * @return
     */
    @FormUrlEncoded
    @POST(".")
    Flowable<Result<List<AccountBelongBean>>> findAccountBelong(@Field("api") String api);

}
