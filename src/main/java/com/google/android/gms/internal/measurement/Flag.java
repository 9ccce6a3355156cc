/*
 * Typed configuration flag holding a key, a default value and a dev value. Each static factory
 * boxes its primitive values, builds the flag and adds it to the FlagRegistry list for its type
 * before returning it. So every flag made through a factory can also be reached from that
 * registry.
 */
package com.google.android.gms.internal.measurement;

public final class Flag<V> {

  private final String key;
  private final V defaultValue;
  private final V devValue;

  private Flag(String key, V defaultValue, V devValue) {
    this.defaultValue = defaultValue;
    this.devValue = devValue;
    this.key = key;
  }

  static Flag<Double> flagDouble(String key, double defaultValue, double devValue) {
    Flag<Double> flag = new Flag<Double>(key, defaultValue, devValue);
    FlagRegistry.doubleFlags.add(flag);
    return flag;
  }

  static Flag<Integer> flagInt(String key, int defaultValue, int devValue) {
    Flag<Integer> flag = new Flag<Integer>(key, defaultValue, devValue);
    FlagRegistry.intFlags.add(flag);
    return flag;
  }

  static Flag<Long> flagLong(String key, long defaultValue, long devValue) {
    Flag<Long> flag = new Flag<Long>(key, defaultValue, devValue);
    FlagRegistry.longFlags.add(flag);
    return flag;
  }

  static Flag<String> flagString(String key, String defaultValue, String devValue) {
    Flag<String> flag = new Flag<String>(key, defaultValue, devValue);
    FlagRegistry.stringFlags.add(flag);
    return flag;
  }

  static Flag<Boolean> flagBoolean(String key, boolean defaultValue, boolean devValue) {
    Flag<Boolean> flag = new Flag<Boolean>(key, defaultValue, devValue);
    FlagRegistry.booleanFlags.add(flag);
    return flag;
  }

  /**
   * Null means no value was supplied, so the default is returned; any non-null value wins,
   * including false or 0.
   */
  public final V valueOrDefault(V value) {
    if (value != null) {
      return value;
    }

    return defaultValue;
  }

  public final String getKey() {
    return key;
  }

  public final V getDefaultValue() {
    return defaultValue;
  }
}
