/*
 * Wraps a Bundle of event parameters and exposes typed reads and key iteration through
 * EventParamsIterator. It parcels a copy of the bundle under field id 2, which EventParamsCreator
 * reads back.
 */
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.a.a;
import com.google.android.gms.common.internal.a.c;

import java.util.Iterator;

public final class EventParams extends a implements Iterable<String> {
  public static final Parcelable.Creator<EventParams> CREATOR = new EventParamsCreator();
  final Bundle bundle;

  EventParams(Bundle bundle) {
    this.bundle = bundle;
  }

  public final int size() {
    return this.bundle.size();
  }

  final Object getValue(String key) {
    return this.bundle.get(key);
  }

  public final Bundle toBundle() {
    // Returns a new Bundle built from the wrapped one, so callers who add or remove keys do not
    // change this object, though the values themselves are shared.
    return new Bundle(this.bundle);
  }

  final Long getLong(String key) {
    return this.bundle.getLong(key);
  }

  final Double getDouble(String key) {
    return this.bundle.getDouble(key);
  }

  final String getString(String key) {
    return this.bundle.getString(key);
  }

  @Override
  public final Iterator<String> iterator() {
    return new EventParamsIterator(this);
  }

  @Override
  public final String toString() {
    return this.bundle.toString();
  }

  @Override
  public final void writeToParcel(Parcel parcel, int i) {
    int start = c.a(parcel);
    c.a(parcel, 2, toBundle(), false);
    c.a(parcel, start);
  }
}
