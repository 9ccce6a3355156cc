/*
 * Static, non-instantiable helpers that read values encoded as ints from a Parcel.
 */
package com.google.android.gms.internal.measurement;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads values in the form that Parcel.writeTypedObject and Parcel.writeInt write them.
 */
final class ParcelHelper {
  private ParcelHelper() {
  }

  /**
   * Reads the presence int, 0 for null, and then the object itself.
   */
  static <T extends Parcelable> T readParcelable(Parcel in, Parcelable.Creator<T> creator) {
    // The object is read only after a nonzero presence int; a 0 consumes just that int and yields
    // null.
    if (in.readInt() == 0) {
      return null;
    }
    return creator.createFromParcel(in);
  }

  static boolean readBoolean(Parcel in) {
    // Any nonzero int reads as true, not only 1.
    return in.readInt() != 0;
  }
}
