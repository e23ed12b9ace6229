package com.galrivia.chinesedictionary.tools;

import com.android.billingclient.api.Purchase;

/**
 * Callbacks of GoogleBillingUtil. Each does nothing unless overridden.
 */
public class OnGoogleBillingListener {

    /**
     * The billing client connected.
     */
    public void onSetupSuccess() {
    }

    /**
     * A purchase flow ended with this purchase.
     */
    public void onPurchaseSuccess(Purchase purchase) {
    }

    /**
     * Connecting or a purchase flow ended with this billing response code instead.
     */
    public void onFail(int responseCode) {
    }
}
