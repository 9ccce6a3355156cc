// Stand-in for outside code that no registry here serves: the writer of the field-tagged parcel
// format that the measurement package's parcelables use; b reads it back.
package com.google.android.gms.common.internal.a;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.function.Consumer;

/**
 * Each field starts with a header int: the field id in the low 16 bits and the field's length in
 * bytes in the high 16 bits. A length of 0xFFFF in the header means the length follows as its
 * own int. An object is a field with id OBJECT_ID around all of its fields.
 */
public final class c {
  static final int OBJECT_ID = 0x4F42;
  static final int LONG_LENGTH = 0xFFFF;

  private c() {
  }

  /**
   * Begins an object and returns its start position, to be passed to a(parcel, start).
   */
  public static int a(Parcel parcel) {
    return begin(parcel, OBJECT_ID);
  }

  /**
   * Ends the object or field begun at start by writing its length.
   */
  public static void a(Parcel parcel, int start) {
    int end = parcel.dataPosition();
    parcel.setDataPosition(start - 4);
    parcel.writeInt(end - start);
    parcel.setDataPosition(end);
  }

  public static void a(Parcel parcel, int id, long value) {
    parcel.writeInt(8 << 16 | id);
    parcel.writeLong(value);
  }

  /**
   * A null value writes an empty field when writeNull is true, and nothing when it is false.
   */
  public static void a(Parcel parcel, int id, String value, boolean writeNull) {
    field(parcel, id, value, writeNull, parcel::writeString);
  }

  public static void a(Parcel parcel, int id, Bundle value, boolean writeNull) {
    field(parcel, id, value, writeNull, parcel::writeBundle);
  }

  public static void a(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
    field(parcel, id, value, writeNull, v -> v.writeToParcel(parcel, flags));
  }

  private static <T> void field(Parcel parcel, int id, T value, boolean writeNull, Consumer<T> writer) {
    if (value == null) {
      if (writeNull) {
        parcel.writeInt(id);
      }
      return;
    }
    int start = begin(parcel, id);
    writer.accept(value);
    a(parcel, start);
  }

  private static int begin(Parcel parcel, int id) {
    parcel.writeInt(LONG_LENGTH << 16 | id);
    // The length, filled in by a(parcel, start).
    parcel.writeInt(0);
    return parcel.dataPosition();
  }
}
