// Stand-in for outside code that no registry here serves: the reader of the field-tagged parcel
// format that c writes.
package com.google.android.gms.common.internal.a;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.function.Function;

/**
 * Reads what c writes. An empty field reads as null.
 */
public final class b {
  private b() {
  }

  /**
   * Thrown when the parcel does not hold what the header says.
   */
  public static final class ParseException extends RuntimeException {
    ParseException(String message, Parcel parcel) {
      super(message + " (position " + parcel.dataPosition() + ", size " + parcel.dataSize() + ")");
    }
  }

  /**
   * Reads an object's header and returns the position where the object ends.
   */
  public static int b(Parcel parcel) {
    int header = a(parcel);
    if (a(header) != c.OBJECT_ID) {
      throw new ParseException("Expected an object header, got " + Integer.toHexString(header),
          parcel);
    }
    int length = length(parcel, header);
    int start = parcel.dataPosition();
    int end = start + length;
    if (length < 0 || end > parcel.dataSize()) {
      throw new ParseException("Object length " + length + " out of bounds", parcel);
    }
    return end;
  }

  /**
   * Reads a field's header.
   */
  public static int a(Parcel parcel) {
    return parcel.readInt();
  }

  /**
   * The field id in a header.
   */
  public static int a(int header) {
    return header & 0xFFFF;
  }

  /**
   * Skips the field whose header was just read.
   */
  public static void b(Parcel parcel, int header) {
    int length = length(parcel, header);
    parcel.setDataPosition(parcel.dataPosition() + length);
  }

  public static long f(Parcel parcel, int header) {
    int length = length(parcel, header);
    if (length != 8) {
      throw new ParseException("Expected 8 bytes for a long, got " + length, parcel);
    }
    return parcel.readLong();
  }

  public static String k(Parcel parcel, int header) {
    return field(parcel, header, Parcel::readString);
  }

  public static Bundle m(Parcel parcel, int header) {
    return field(parcel, header, Parcel::readBundle);
  }

  public static <T extends Parcelable> T a(Parcel parcel, int header, Parcelable.Creator<T> creator) {
    return field(parcel, header, creator::createFromParcel);
  }

  /**
   * Reads the value of the field whose header was just read and leaves the parcel at the field's
   * end; an empty field is null.
   */
  private static <T> T field(Parcel parcel, int header, Function<Parcel, T> reader) {
    int length = length(parcel, header);
    if (length == 0) {
      return null;
    }
    int start = parcel.dataPosition();
    T value = reader.apply(parcel);
    parcel.setDataPosition(start + length);
    return value;
  }

  /**
   * Checks that reading stopped exactly at the object's end.
   */
  public static void r(Parcel parcel, int end) {
    if (parcel.dataPosition() != end) {
      throw new ParseException("Object read did not stop at its end " + end, parcel);
    }
  }

  private static int length(Parcel parcel, int header) {
    int length = header >>> 16;
    return length == c.LONG_LENGTH ? parcel.readInt() : length;
  }
}
