// Stand-in for the in-app billing helper's listeners (billing services are not rebuilt).
package org.a.a.a.b;

public interface d {
    /** Purchase finished. */
    interface a {
        void a(e result, g purchase);
    }

    /** Setup finished. */
    interface b {
        void a(e result);
    }

    /** Inventory query finished. */
    interface c {
        void a(e result, f inventory);
    }
}
