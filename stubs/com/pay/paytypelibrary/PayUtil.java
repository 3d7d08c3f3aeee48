// Stand-in for the vendor billing library com.pay.paytypelibrary (SandPay cashier AAR, not served).
// The real cashier opens its payment page and hands back an OrderInfo in onActivityResult.
// Here no purchase ever completes: CashierPay opens nothing, so no OrderInfo ever comes back (unpaid).
package com.pay.paytypelibrary;

import android.app.Activity;

public class PayUtil {

    public static void CashierPay(Activity activity, String json) {
        // no cashier here: the order the server created stays unpaid
    }
}
