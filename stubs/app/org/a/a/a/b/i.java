// Stand-in for the in-app billing helper's SKU details (billing services are not rebuilt).
package org.a.a.a.b;

public class i {
    private final String price;

    public i(String price) {
        this.price = price;
    }

    /** The price, as the store shows it. */
    public String b() {
        return price;
    }
}
