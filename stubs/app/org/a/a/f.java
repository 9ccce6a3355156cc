// Stand-in for the in-app billing helper (billing services are not rebuilt). Setup succeeds, the
// inventory gives the prices of the SKUs in its catalog, and a purchase is answered unpaid unless a
// test calls payNext() first; a paid SKU is owned until it is consumed.
package org.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.a.a.a.b.d;
import org.a.a.a.b.e;
import org.a.a.a.b.g;
import org.a.a.a.b.i;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class f {
    /** The store's prices, by SKU. */
    private static final Map<String, String> catalog = new HashMap<>();
    private static final Set<String> owned = new HashSet<>();
    private static int paidPurchases;

    static {
        catalog.put("shake", "$1.30");
        catalog.put("stoner_special", "$4.20");
        catalog.put("partybud", "$9.99");
        catalog.put("dealer1", "$14.99");
        catalog.put("boss", "$29.99");
    }

    public f(Context context, c params) {
    }

    /** For tests: the next purchase is paid. */
    public static synchronized void payNext() {
        paidPurchases++;
    }

    /** Starts setup. */
    public void a(d.b listener) {
        listener.a(new e(0, "Setup successful"));
    }

    /** Queries the inventory of the given SKUs. */
    public void a(boolean details, List<String> skus, d.c listener) {
        Map<String, i> items = new HashMap<>();
        for (String sku : skus) {
            if (catalog.containsKey(sku)) {
                items.put(sku, new i(catalog.get(sku)));
            }
        }
        listener.a(new e(0, "Inventory refreshed"), new org.a.a.a.b.f(items));
    }

    /** Runs the purchase flow of one SKU. */
    public void a(Activity activity, String sku, int requestCode, d.a listener) {
        synchronized (f.class) {
            if (owned.contains(sku)) {
                listener.a(new e(7, "Item already owned"), null);
            } else if (paidPurchases > 0 && catalog.containsKey(sku)) {
                paidPurchases--;
                owned.add(sku);
                listener.a(new e(0, "Purchase successful"), new g(sku));
            } else {
                listener.a(new e(1, "Not paid"), null);
            }
        }
    }

    /** Consumes a purchase, so that its SKU can be bought again. */
    public void a(g purchase) throws org.a.a.a.b.c {
        synchronized (f.class) {
            if (!owned.remove(purchase.c())) {
                throw new org.a.a.a.b.c("Item not owned: " + purchase.c());
            }
        }
    }

    /** Hands on an activity result; the stand-in's purchase flow starts no activity. */
    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Connection parameters. */
    public static class c {
        public static class a {
            public a a(int version) {
                return this;
            }

            public a a(String store, String publicKey) {
                return this;
            }

            public a a(String[] preferredStores) {
                return this;
            }

            public a b(int verifyMode) {
                return this;
            }

            public c a() {
                return new c();
            }
        }
    }
}
