/*
 * Carries the answer to a rebate query: a result code, a message, a list of rebate entries and
 * three optional strings. The a(e) overload fills tags 0 to 5, passing true for tags 0 to 2 and
 * false for tags 3 to 5. The a(f) overload writes tags 0 to 2 unconditionally and writes tags 3 to
 * 5 only when the field is non-null.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

import java.util.ArrayList;

public final class PaymentQueryGradeRebateRsp extends g implements Cloneable{
    public PaymentQueryGradeRebateRsp() {
        this.resultCode = 0;
        this.resultMessage = "";
        this.rebateInfos = null;
        this.notice = "";
        this.tip = "";
        this.jumpUrl = "";
    }

    @Override
    public void a(e jceInputStream) {
        resultCode = jceInputStream.a(resultCode, 0, true);
        resultMessage = jceInputStream.a(1, true);
        // rebateInfoTemplate is passed into the tag 2 read and the result is cast to a raw
        // ArrayList. The template is a list holding one default PaymentGradeRebateInfo, built once
        // when the class loads.
        rebateInfos = (ArrayList) jceInputStream.a((Object) rebateInfoTemplate, 2, true);
        notice = jceInputStream.a(3, false);
        tip = jceInputStream.a(4, false);
        jumpUrl = jceInputStream.a(5, false); 
    }

    @Override
    public void a(f jceOutputStream) {
        jceOutputStream.a(resultCode, 0);
        jceOutputStream.a(resultMessage, 1);
        jceOutputStream.a(rebateInfos, 2);
        if(notice != null){
            jceOutputStream.a(notice, 3);
        }
        if(tip != null){
            jceOutputStream.a(tip, 4);
        }
        if(jumpUrl != null){
            jceOutputStream.a(jumpUrl, 5);
        }
    }

    public int resultCode;

    public String resultMessage;

    public ArrayList rebateInfos;

    public String notice;

    public String tip;

    public String jumpUrl;

    static ArrayList rebateInfoTemplate;

    static {
        rebateInfoTemplate = new ArrayList<PaymentGradeRebateInfo>();
        PaymentGradeRebateInfo qPaymentGradeRebateInfo = new PaymentGradeRebateInfo();
        rebateInfoTemplate.add(qPaymentGradeRebateInfo);
    }

}
