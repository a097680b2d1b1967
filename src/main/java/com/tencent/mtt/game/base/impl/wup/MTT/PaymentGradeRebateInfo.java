/*
 * Carries a grade, a rebate amount, a description and a URL, and copies them in and out through
 * two overloads of a, both of which use tags 0 to 3 in the same order.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import com.a.a.e;
import com.a.a.f;
import com.a.a.g;

public final class PaymentGradeRebateInfo extends g implements Cloneable{
    public PaymentGradeRebateInfo() {
        this.grade = "";
        this.rebateAmount = 0;
        this.rebateDesc = "";
        this.rebateUrl = "";
    }

    @Override
    public void a(e jceInputStream) {
        grade = jceInputStream.a(0, true);
        // The current rebateAmount, 0 on a new object, is passed in with tag 1, while the three
        // strings are read with only a tag and the flag true.
        rebateAmount = jceInputStream.a(rebateAmount, 1, true);
        rebateDesc = jceInputStream.a(2, true);
        rebateUrl = jceInputStream.a(3, true); 
    }

    @Override
    public void a(f jceOutputStream) {
        jceOutputStream.a(grade, 0);
        jceOutputStream.a(rebateAmount, 1);
        jceOutputStream.a(rebateDesc, 2);
        jceOutputStream.a(rebateUrl, 3);
    }

    public String grade;

    public long rebateAmount;

    public String rebateDesc;

    public String rebateUrl;

}
