// Stand-in for the in-app billing helper's purchase (billing services are not rebuilt).
package org.a.a.a.b;

public class g {
    private final String sku;

    public g(String sku) {
        this.sku = sku;
    }

    /** The SKU bought. */
    public String c() {
        return sku;
    }

    @Override
    public String toString() {
        return "Purchase of " + sku;
    }
}
