// Stand-in for the in-app billing helper's result (billing services are not rebuilt): response 0
// is success.
package org.a.a.a.b;

public class e {
    private final int response;
    private final String message;

    public e(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean b() {
        return response == 0;
    }

    public boolean c() {
        return !b();
    }

    @Override
    public String toString() {
        return "Billing result: " + message + " (response " + response + ")";
    }
}
