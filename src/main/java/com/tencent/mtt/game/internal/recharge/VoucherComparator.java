/*
 * Orders Coupon objects for the voucher list; VouchersManagerView sorts with it before building
 * the rows.
 */
package com.tencent.mtt.game.internal.recharge;

import java.util.Comparator;

class VoucherComparator implements Comparator {
    final VouchersManagerView owner;

    VoucherComparator(VouchersManagerView view) {
        owner = view;
    }

    // Coupons with status 0 first, then by earlier expiry day, then by smaller coin value.
    public int compareVouchers(Coupon v1, Coupon v2) {
        if (!(v1.status == 0 && v2.status == 0)) {
            if (v1.status == 0) {
                return -1;
            } else if (v2.status == 0) {
                return 1;
            }
        }
        // Expiry is compared in whole days. For example, invalidTime values 86400 and 172799 both
        // give day 1 and tie, so the coin value decides.
        long v1Due = v1.invalidTime / 86400;
        long v2Due = v2.invalidTime / 86400;

        if (v1Due < v2Due) {
            return -1;
        } else if (v1Due > v2Due) {
            return 1;
        }

        if (v1.coin > v2.coin) {
            return 1;
        } else if (v1.coin < v2.coin) {
            return -1;
        }

        return 0;
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareVouchers((Coupon) object1, (Coupon) object2);
    }
}
