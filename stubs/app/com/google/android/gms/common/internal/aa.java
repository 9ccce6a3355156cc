// Stand-in for outside code that no registry here serves: the argument checks that the
// measurement package calls.
package com.google.android.gms.common.internal;

public final class aa {
  private aa() {
  }

  /**
   * Returns the reference, or throws NullPointerException when it is null.
   */
  public static <T> T a(T reference) {
    if (reference == null) {
      throw new NullPointerException("null reference");
    }
    return reference;
  }

  /**
   * Throws IllegalArgumentException when the expression is false.
   */
  public static void b(boolean expression) {
    if (!expression) {
      throw new IllegalArgumentException();
    }
  }
}
