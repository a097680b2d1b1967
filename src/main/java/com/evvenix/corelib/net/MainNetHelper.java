/*
 * Holds one IMainService proxy and fetches the privacy agreement through it, with the request
 * values fixed in code.
 */
package com.evvenix.corelib.net;

import com.evvenix.corelib.bean.AgreementBean;
import com.evvenix.support.component.retrofit.ServiceHttpMethods;
import com.evvenix.support.component.retrofit.bean.Result;

import io.reactivex.Flowable;

public enum MainNetHelper {
    INSTANCE;

    /**
     * Built once when the enum constant is initialised, so every caller shares this one Retrofit
     * proxy.
     */
    private IMainService service = new ServiceHttpMethods().createRetrofit().create(IMainService.class);

    MainNetHelper() {

    }

    public Flowable<Result<AgreementBean>> getNewAgreement() {
        return service.getNewAgreement("document.getone", "privacy");
    }
}
