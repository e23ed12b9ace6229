package com.galrivia.chinesedictionary.tools;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's one connection to Google Play Billing. Each activity adds its listeners, which hear of
 * the connection and of purchase flows until that activity's onDestroy.
 */
public class GoogleBillingUtil {
    private static final GoogleBillingUtil instance = new GoogleBillingUtil();

    private final Map<Activity, List<OnGoogleBillingListener>> listeners = new LinkedHashMap<>();
    private BillingClient billingClient;

    /**
     * Takes the product ids of the in-app products and of the subscriptions. Nothing here needs
     * them: a purchase names its product, and the purchase query names its type.
     */
    public static void setSkus(String[] inAppSkuArray, String[] subsSkuArray) {
    }

    public static GoogleBillingUtil getInstance() {
        return instance;
    }

    public GoogleBillingUtil addOnGoogleBillingListener(Activity activity, OnGoogleBillingListener listener) {
        List<OnGoogleBillingListener> activityListeners = listeners.get(activity);
        if (activityListeners == null) {
            activityListeners = new ArrayList<>();
            listeners.put(activity, activityListeners);
        }
        activityListeners.add(listener);
        return this;
    }

    /**
     * Creates the billing client once and connects it unless it is connected already.
     */
    public GoogleBillingUtil build(Activity activity) {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(activity.getApplicationContext())
                    .setListener(new PurchasesUpdatedListener() {
                        @Override
                        public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
                            if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
                                for (Purchase purchase : purchases) {
                                    for (OnGoogleBillingListener listener : allListeners()) {
                                        listener.onPurchaseSuccess(purchase);
                                    }
                                }
                            } else {
                                notifyFail(responseCode);
                            }
                        }
                    })
                    .build();
        }
        if (!billingClient.isReady()) {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(int responseCode) {
                    if (responseCode == BillingClient.BillingResponse.OK) {
                        for (OnGoogleBillingListener listener : allListeners()) {
                            listener.onSetupSuccess();
                        }
                    } else {
                        notifyFail(responseCode);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }
        return this;
    }

    /**
     * The in-app purchases that the billing client reports, or null when it answers with an error.
     */
    public List<Purchase> queryPurchasesInApp(Activity activity) {
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (result.getResponseCode() != BillingClient.BillingResponse.OK) {
            return null;
        }
        return result.getPurchasesList();
    }

    /**
     * Starts the purchase flow of an in-app product; its outcome reaches the listeners.
     */
    public void purchaseInApp(Activity activity, String sku) {
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSku(sku)
                .setType(BillingClient.SkuType.INAPP)
                .build();
        billingClient.launchBillingFlow(activity, params);
    }

    /**
     * Drops the activity's listeners and ends the connection once no activity listens.
     */
    public void onDestroy(Activity activity) {
        listeners.remove(activity);
        if (listeners.isEmpty() && billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    private List<OnGoogleBillingListener> allListeners() {
        List<OnGoogleBillingListener> all = new ArrayList<>();
        for (List<OnGoogleBillingListener> activityListeners : listeners.values()) {
            all.addAll(activityListeners);
        }
        return all;
    }

    private void notifyFail(int responseCode) {
        for (OnGoogleBillingListener listener : allListeners()) {
            listener.onFail(responseCode);
        }
    }
}
