/*
 * Holds a name, a value and an origin, all strings, and writes them into a Parcel as fields 2, 3
 * and 4 with c's helpers. UserAttributeCreator reads them back through CREATOR, and
 * ConditionalUserProperty nests one in its own parcel.
 */
package com.google.android.gms.internal.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.a.a;
import com.google.android.gms.common.internal.a.c;

/**
 * A user property: its name, its value and the origin that set it.
 */
public final class UserAttribute extends a {
  /**
   * Also passed by ConditionalUserPropertyCreator to read the nested attribute.
   */
  public static final Parcelable.Creator<UserAttribute> CREATOR = new UserAttributeCreator();
  public final String name;
  public final String value;
  public final String origin;

  /**
   * All three may be null when built from a parcel that lacked their fields.
   */
  public UserAttribute(String name, String value, String origin) {
    this.name = name;
    this.value = value;
    this.origin = origin;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int i) {
    int start = c.a(parcel);
    // Field ids 2 to 4 must match the cases in UserAttributeCreator.createFromParcel.
    c.a(parcel, 2, this.name, false);
    c.a(parcel, 3, this.value, false);
    c.a(parcel, 4, this.origin, false);
    c.a(parcel, start);
  }
}
