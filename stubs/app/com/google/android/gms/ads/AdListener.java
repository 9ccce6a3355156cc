// Stand-in for the ads SDK's ad listener (no ads library is served here): c() is called when an ad
// is closed.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void c() {
    }
}
