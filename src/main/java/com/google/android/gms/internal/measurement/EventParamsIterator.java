/*
 * Read-only iterator over the parameter names in an EventParams, walking the key set of its bundle
 * directly.
 */
package com.google.android.gms.internal.measurement;

import java.util.Iterator;

final class EventParamsIterator implements Iterator<String> {
  private final EventParams params;
  private Iterator<String> keyIterator;

  EventParamsIterator(EventParams params) {
    this.params = params;
    keyIterator = this.params.bundle.keySet().iterator();
  }

  @Override
  public final boolean hasNext() {
    return keyIterator.hasNext();
  }

  @Override
  public final String next() {
    return keyIterator.next();
  }

  @Override
  public final void remove() {
    // Removal is refused, so iterating cannot drop parameters from the wrapped bundle.
    throw new UnsupportedOperationException("Remove not supported");
  }
}
