// Stand-in for outside code that no registry here serves: the Parcelable base of the
// measurement package's parcelables, written with the writer c and read with the reader b.
package com.google.android.gms.common.internal.a;

import android.os.Parcelable;

public abstract class a implements Parcelable {
  @Override
  public int describeContents() {
    return 0;
  }
}
