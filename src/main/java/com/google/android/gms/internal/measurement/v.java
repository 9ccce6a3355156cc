/*
 * Keeps one mutable Callback, null until something sets it.
 */
package com.google.android.gms.internal.measurement;

/**
 * Holds the callback that the Runnables w, y and z call.
 */
final class v {
  Callback a;

  interface Callback {
    void f();

    void a(br value);

    void a(bk value);
  }
}
