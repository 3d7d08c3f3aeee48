/*
 * Starts RechargeActivity from the given activity with two int extras, origin and originId. open
 * is the shorthand that passes zero for both values.
 */
package com.cydalin.pay;

import android.app.Activity;
import android.content.Intent;

import com.cydalin.pay.recharge.RechargeActivity;
import com.cymenia.ConfigStrings;

/**
 * Opens the recharge page.
 */
public class PayRouter {

    public static void open(Activity activity) {
        openPage(activity, 0, 0);
    }

    public static void openPage(Activity activity, int origin, int originId) {
        Intent intent = new Intent(activity, RechargeActivity.class);
        // under the keys that RechargeActivity reads them by
        intent.putExtra(ConfigStrings.getString(""), origin);
        intent.putExtra(ConfigStrings.getString(""), originId);
        activity.startActivity(intent);
    }
}
