/*
 * Rebuilds a ConditionalUserProperty from a Parcel by walking its fields up to the end value from
 * b.b(in). Ids 2 and 3 are read as strings and id 4 as a nested UserAttribute. Any other id goes
 * to b.b(in, i). Each field missing from the parcel stays null in the result.
 */
package com.google.android.gms.internal.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.a.b;

public final class ConditionalUserPropertyCreator
    implements Parcelable.Creator<ConditionalUserProperty> {
  @Override
  public final ConditionalUserProperty createFromParcel(Parcel in) {
    int valid = b.b(in);
    String packageName = null;
    String origin = null;
    UserAttribute userAttribute = null;
    while (in.dataPosition() < valid) {
      int i = b.a(in);
      switch (b.a(i)) {
        case 2:
          packageName = b.k(in, i);
          break;
        case 3:
          origin = b.k(in, i);
          break;
        case 4:
          // UserAttribute.CREATOR must be passed here so the nested object is built by its own
          // creator.
          userAttribute = b.a(in, i, UserAttribute.CREATOR);
          break;
        default:
          b.b(in, i);
          break;
      }
    }
    b.r(in, valid);
    // Fields may arrive in any order; each case only sets its own local.
    return new ConditionalUserProperty(packageName, origin, userAttribute);
  }

  @Override
  public final ConditionalUserProperty[] newArray(int size) {
    // Returns an array of nulls of the given size.
    return new ConditionalUserProperty[size];
  }
}
