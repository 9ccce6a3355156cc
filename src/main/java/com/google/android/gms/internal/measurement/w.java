/*
 * Runnable holding a v and a flag; run() calls f() on that v's a field.
 */
package com.google.android.gms.internal.measurement;

final class w implements Runnable {

    private final v b;
    private final boolean a;

    w(v vVar, boolean z) {
        this.b = vVar;
        this.a = z;
    }

    public final void run() {
        this.b.a.f();
    }
}
