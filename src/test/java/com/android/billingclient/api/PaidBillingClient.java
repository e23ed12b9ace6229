package com.android.billingclient.api;

import org.json.JSONException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;

/**
 * Test-only shadow of the billing stand-in: the store reports that ads were removed.
 */
@Implements(BillingClient.class)
public class PaidBillingClient {

    @Implementation
    protected Purchase.PurchasesResult queryPurchases(String skuType) throws JSONException {
        return new Purchase.PurchasesResult(BillingClient.BillingResponse.OK, Collections.singletonList(
                new Purchase("{\"productId\":\"hanzi_id_removeid\"}", "")));
    }
}
