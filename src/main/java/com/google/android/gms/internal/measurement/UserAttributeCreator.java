/*
 * Rebuilds a UserAttribute from a Parcel by walking its fields up to the end value from b.b(in).
 * Ids 2, 3 and 4 are read as strings into the name, value and origin. Any other id goes to b.b(in,
 * i). A field that never appears stays null.
 */
package com.google.android.gms.internal.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.a.b;

public final class UserAttributeCreator implements Parcelable.Creator<UserAttribute> {
  @Override
  public final UserAttribute createFromParcel(Parcel in) {
    int valid = b.b(in);
    String name = null;
    String value = null;
    String origin = null;
    while (in.dataPosition() < valid) {
      int i = b.a(in);
      switch (b.a(i)) {
        case 2:
          // A repeated id overwrites the earlier value, so the last one wins.
          name = b.k(in, i);
          break;
        case 3:
          value = b.k(in, i);
          break;
        case 4:
          origin = b.k(in, i);
          break;
        default:
          b.b(in, i);
          break;
      }
    }
    b.r(in, valid);
    return new UserAttribute(name, value, origin);
  }

  @Override
  public final UserAttribute[] newArray(int size) {
    // Returns an array of nulls of the given size.
    return new UserAttribute[size];
  }
}
