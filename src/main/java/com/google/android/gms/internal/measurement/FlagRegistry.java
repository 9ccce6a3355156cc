/*
 * Five static lists, one per value type, that start empty and grow as flags are added; the private
 * constructor keeps the class from being instantiated.
 */
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.List;

/**
 * Every Flag made by Flag's factories, by value type.
 */
final class FlagRegistry {
  static final List<Flag<Double>> doubleFlags = new ArrayList<>();
  static final List<Flag<Integer>> intFlags = new ArrayList<>();
  static final List<Flag<Long>> longFlags = new ArrayList<>();
  static final List<Flag<String>> stringFlags = new ArrayList<>();
  static final List<Flag<Boolean>> booleanFlags = new ArrayList<>();

  private FlagRegistry() {
  }
}
