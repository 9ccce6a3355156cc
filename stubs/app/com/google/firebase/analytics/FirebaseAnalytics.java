// Stand-in for the analytics SDK (not served here): events are written to the log, nothing is sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    /**
     * This stub logs any name and params unchecked; the real SDK rejects invalid event names.
     */
    public void logEvent(String name, Bundle params) {
        Log.i("Analytics", name + " " + params);
    }

    public static class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String VALUE = "value";
        public static final String PRICE = "price";
    }

    public static class Event {
        public static final String BEGIN_CHECKOUT = "begin_checkout";
        public static final String ECOMMERCE_PURCHASE = "ecommerce_purchase";
        public static final String EARN_VIRTUAL_CURRENCY = "earn_virtual_currency";
    }
}
