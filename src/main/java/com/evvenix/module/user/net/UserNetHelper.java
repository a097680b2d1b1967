/*
 * Wraps the Retrofit user service in an enum singleton: the one INSTANCE builds the service proxy
 * once, in its constructor, and each public method forwards to the matching interface method. Each
 * method fills in the fixed "api" form field that names the remote operation, so callers pass only
 * the remaining parameters and get back the same Flowable of Result.
 */
package com.evvenix.module.user.net;

import com.evvenix.entity.BooleanEntity;
import com.evvenix.module.user.bean.AccountBelongBean;
import com.evvenix.module.user.bean.AccountSafeBean;
import com.evvenix.support.component.retrofit.UserHttpMethodes;
import com.evvenix.support.component.retrofit.bean.Result;

import io.reactivex.Flowable;

import java.util.List;

public enum UserNetHelper {

    INSTANCE;
    private IUserService userService;

    UserNetHelper() {
        // The proxy is built when INSTANCE is first used and is shared by every later call.
        userService = new UserHttpMethodes().createRetrofit().create(IUserService.class);
    }

    /**
     * 下发注销用户短信验证码
     *
     * @param phone 手机号
     * @return
     */
    public Flowable<Result<BooleanEntity>> getLogOffCode(String phone) {
        // The operation name goes in the "api" field and the phone goes in params[phone].
        return userService.getLogOffCode("user.logoutcode", phone);
    }

    /**
     * 注销用户接口
     *
     * @return
     */
    public Flowable<Result<BooleanEntity>> logOff() {
        return userService.logOff("user.logoff");
    }

    /**
     * 账户安全验证接口
     *
     * @param phone 手机号
     * @param code  验证指令，代替验证码
     * @return
     */
    public Flowable<Result<AccountSafeBean>> checkAccountSafe(String phone, String code) {
        return userService.checkAccountSafe("user.checkaccountsafe", phone, code);
    }

    /**
     * 判断“我”所在板块
     *
     * @return
     */
    public Flowable<Result<List<AccountBelongBean>>> findAccountBelong() {
        return userService.findAccountBelong("user.findaccountbelong");
    }
}
