/*
 * Runnable holding a v and a bk; run() passes the bk to v.a.a().
 */
package com.google.android.gms.internal.measurement;

final class z implements Runnable {

    private final v b;
    private final bk a;

    z(v vVar, bk bkVar) {
        this.b = vVar;
        this.a = bkVar;
    }

    public final void run() {
        this.b.a.a(this.a);
    }
}
