/*
 * Rebuilds EventParams from a Parcel, taking the bundle from field id 2, the only id
 * EventParams.writeToParcel writes; any other id goes to the default branch.
 */
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.a.b;

public final class EventParamsCreator implements Parcelable.Creator<EventParams> {
  @Override
  public final EventParams createFromParcel(Parcel in) {
    int valid = b.b(in);
    // If field 2 never appears, the bundle stays null and the new EventParams wraps null.
    Bundle bundle = null;
    while (in.dataPosition() < valid) {
      int i = b.a(in);
      switch (b.a(i)) {
        case 2:
          bundle = b.m(in, i);
          break;
        default:
          b.b(in, i);
          break;
      }
    }
    b.r(in, valid);
    return new EventParams(bundle);
  }

  @Override
  public final EventParams[] newArray(int size) {
    return new EventParams[size];
  }
}
