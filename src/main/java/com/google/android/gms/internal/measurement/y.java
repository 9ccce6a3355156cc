/*
 * Runnable holding a v and a br; run() passes the br to v.a.a().
 */
package com.google.android.gms.internal.measurement;

final class y implements Runnable {

    private final v b;
    private final br a;

    y(v vVar, br brVar) {
        this.b = vVar;
        this.a = brVar;
    }

    public final void run() {
        this.b.a.a(this.a);
    }
}
