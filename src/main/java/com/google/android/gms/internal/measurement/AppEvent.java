/*
 * Holds one logged event as an immutable name, parameters, origin and timestamp. It writes itself
 * into a Parcel under field ids 2 to 5, and AppEventCreator reads them back by the same ids. The
 * copy constructor lets a caller restamp an existing event without rebuilding it.
 */
package com.google.android.gms.internal.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.a.a;
import com.google.android.gms.common.internal.a.c;
import com.google.android.gms.common.internal.aa;

public final class AppEvent extends a {
  public static final Parcelable.Creator<AppEvent> CREATOR = new AppEventCreator();
  public final String name;
  public final EventParams params;
  public final String origin;
  public final long timestamp;

  /**
   * Copies name, params and origin by reference and keeps only the new timestamp, so the copy and
   * the original share one EventParams object.
   */
  AppEvent(AppEvent event, long timestamp) {
    aa.a(event);
    this.name = event.name;
    this.params = event.params;
    this.origin = event.origin;
    this.timestamp = timestamp;
  }

  public AppEvent(String name, EventParams params, String origin, long timestamp) {
    this.name = name;
    this.params = params;
    this.origin = origin;
    this.timestamp = timestamp;
  }

  @Override
  public final String toString() {
    // The timestamp is not printed.
    return "origin=" + origin + ",name=" + name + ",params=" + params;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int i) {
    int start = c.a(parcel);
    c.a(parcel, 2, this.name, false);
    c.a(parcel, 3, this.params, i, false);
    c.a(parcel, 4, this.origin, false);
    c.a(parcel, 5, this.timestamp);
    c.a(parcel, start);
  }
}
