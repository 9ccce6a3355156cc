// Stand-in for the in-app billing helper's exception (billing services are not rebuilt).
package org.a.a.a.b;

public class c extends Exception {
    public c(String message) {
        super(message);
    }
}
