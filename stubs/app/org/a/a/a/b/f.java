// Stand-in for the in-app billing helper's inventory (billing services are not rebuilt).
package org.a.a.a.b;

import java.util.Map;

public class f {
    private final Map<String, i> skuDetails;

    public f(Map<String, i> skuDetails) {
        this.skuDetails = skuDetails;
    }

    /** The details of each SKU. */
    public Map<String, i> c() {
        return skuDetails;
    }
}
