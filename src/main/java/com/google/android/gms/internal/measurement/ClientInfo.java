/*
 * Wraps a single package name and writes it into a Parcel as field 2 with c's helpers, enclosed by
 * the value the first c.a call returns and the closing c.a call; CREATOR reads it back through
 * ClientInfoCreator.
 */
package com.google.android.gms.internal.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.a.a;
import com.google.android.gms.common.internal.a.c;

/**
 * The calling app, named by its package, sent with MeasurementService calls.
 */
public final class ClientInfo extends a {
  /**
   * Parcelable classes need a static CREATOR field named exactly this for the platform to rebuild
   * them from a Parcel.
   */
  public static final Parcelable.Creator<ClientInfo> CREATOR = new ClientInfoCreator();
  public final String packageName;

  public ClientInfo(String packageName) {
    this.packageName = packageName;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int i) {
    int start = c.a(parcel);
    // Field id 2 must match the case in ClientInfoCreator.createFromParcel.
    c.a(parcel, 2, this.packageName, false);
    c.a(parcel, start);
  }
}
