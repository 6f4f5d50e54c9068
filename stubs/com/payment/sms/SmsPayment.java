// Stand-in for the carrier SMS payment service the coin pack is sold through, which cannot be had
// here: no message is sent and nobody is charged. A payment is refused unless a test has called
// setPaid(true) before it; each payment clears that again.
package com.payment.sms;

import android.util.Log;

public final class SmsPayment {
    private static boolean paid;

    private SmsPayment() {
    }

    /** Decides whether the next payment goes through. */
    public static void setPaid(boolean nextPaid) {
        paid = nextPaid;
    }

    /** Asks to be paid for the item; true only when the payment went through. */
    public static boolean pay(String item) {
        boolean result = paid;
        paid = false;
        Log.i("SmsPayment", item + (result ? " paid" : " not paid"));
        return result;
    }
}
