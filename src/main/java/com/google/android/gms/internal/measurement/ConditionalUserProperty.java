/*
 * Bundles a package name, an origin and a UserAttribute and writes them into a Parcel as fields 2,
 * 3 and 4. The attribute travels as a nested parcelable with the same flags.
 * ConditionalUserPropertyCreator reads all three back through CREATOR.
 */
package com.google.android.gms.internal.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.a.a;
import com.google.android.gms.common.internal.a.c;

/**
 * A user attribute that an app's package sets under a given origin.
 */
public final class ConditionalUserProperty extends a {
  public static final Parcelable.Creator<ConditionalUserProperty> CREATOR =
      new ConditionalUserPropertyCreator();
  public final String packageName;
  public final String origin;
  /**
   * May be null when the parcel it came from lacked field 4.
   */
  public final UserAttribute userAttribute;

  public ConditionalUserProperty(String packageName, String origin, UserAttribute userAttribute) {
    this.packageName = packageName;
    this.origin = origin;
    this.userAttribute = userAttribute;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int i) {
    int start = c.a(parcel);
    // Field ids 2 to 4 must match the cases in ConditionalUserPropertyCreator.createFromParcel.
    c.a(parcel, 2, this.packageName, false);
    c.a(parcel, 3, this.origin, false);
    // The nested attribute is written with the same flags i and is read back through
    // UserAttribute.CREATOR.
    c.a(parcel, 4, this.userAttribute, i, false);
    c.a(parcel, start);
  }
}
