/*
 * Immutable per-event record of name, origin, count and timing values. Each increment or with
 * method returns a new instance instead of changing this one. It passes every field back through
 * the constructor, so the aa calls there run again on the new values.
 */
package com.google.android.gms.internal.measurement;

import com.google.android.gms.common.internal.aa;

final class AppEventState {
  final long count;
  final String origin;
  final long timestamp;
  final long previousTimestamp;
  final String name;
  final Long startTime;
  final Long endTime;
  final Boolean active;
  final long lifetime;

  AppEventState(String name, String origin, long count, long timestamp, long previousTimestamp,
      long lifetime, Long startTime, Long endTime, Boolean active) {
    aa.a(name);
    aa.a(origin);
    aa.b(count >= 0);
    aa.b(timestamp >= 0);
    aa.b(lifetime >= 0);
    this.name = name;
    this.origin = origin;
    this.count = count;
    this.timestamp = timestamp;
    this.previousTimestamp = previousTimestamp;
    this.lifetime = lifetime;
    this.startTime = startTime;
    this.endTime = endTime;
    this.active = active;
  }

  final AppEventState incrementCounts() {
    // Raises both count and timestamp by one, so count 4 and timestamp 10 become 5 and 11; every
    // other field carries over unchanged.
    return new AppEventState(name, origin, count + 1, timestamp + 1, previousTimestamp, lifetime,
        startTime, endTime, active);
  }

  final AppEventState withPreviousTimestamp(long previousTimestamp) {
    return new AppEventState(name, origin, count, timestamp, previousTimestamp, lifetime, startTime,
        endTime, active);
  }

  final AppEventState withTimeWindow(Long startTime, Long endTime, Boolean active) {
    // A false active flag is stored as null, so the returned state's active is true or null; true
    // and null pass through as given.
    Boolean activeFlag = active != null && !active ? null : active;
    return new AppEventState(name, origin, count, timestamp, previousTimestamp, lifetime, startTime,
        endTime, activeFlag);
  }

  final AppEventState withLifetime(long lifetime) {
    return new AppEventState(name, origin, count, timestamp, previousTimestamp, lifetime, startTime,
        endTime, active);
  }
}
