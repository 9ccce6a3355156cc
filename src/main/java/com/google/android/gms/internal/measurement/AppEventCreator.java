/*
 * Rebuilds an AppEvent from a Parcel by reading tagged fields until the data position reaches
 * valid. Each id is matched to the one AppEvent.writeToParcel used, so the order the fields arrive
 * in does not matter.
 */
package com.google.android.gms.internal.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.a.b;

public final class AppEventCreator implements Parcelable.Creator<AppEvent> {
  @Override
  public final AppEvent createFromParcel(Parcel in) {
    int valid = b.b(in);
    // A field that never appears keeps its starting value, so an event without field 5 gets
    // timestamp 0 and one without field 2 gets a null name.
    long timestamp = 0;
    String origin = null;
    EventParams params = null;
    String name = null;
    while (in.dataPosition() < valid) {
      int i = b.a(in);
      switch (b.a(i)) {
        case 2:
          name = b.k(in, i);
          break;
        case 3:
          params = b.a(in, i, EventParams.CREATOR);
          break;
        case 4:
          origin = b.k(in, i);
          break;
        case 5:
          timestamp = b.f(in, i);
          break;
        default:
          b.b(in, i);
          break;
      }
    }
    b.r(in, valid);
    return new AppEvent(name, params, origin, timestamp);
  }

  @Override
  public final AppEvent[] newArray(int size) {
    return new AppEvent[size];
  }
}
