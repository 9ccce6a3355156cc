/*
 * Rebuilds a ClientInfo from a Parcel by walking its fields until the position reaches the end
 * value from b.b(in). It keeps field 2 as the package name and passes every other field to b.b(in,
 * i). A parcel without field 2 yields a ClientInfo whose packageName is null.
 */
package com.google.android.gms.internal.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.a.b;

public final class ClientInfoCreator implements Parcelable.Creator<ClientInfo> {
  @Override
  public final ClientInfo createFromParcel(Parcel in) {
    int valid = b.b(in);
    String packageName = null;
    while (in.dataPosition() < valid) {
      int i = b.a(in);
      switch (b.a(i)) {
        case 2:
          // A repeated field 2 overwrites the earlier value, so the last one wins.
          packageName = b.k(in, i);
          break;
        default:
          b.b(in, i);
          break;
      }
    }
    b.r(in, valid);
    return new ClientInfo(packageName);
  }

  @Override
  public final ClientInfo[] newArray(int size) {
    // Returns an array of nulls of the given size.
    return new ClientInfo[size];
  }
}
