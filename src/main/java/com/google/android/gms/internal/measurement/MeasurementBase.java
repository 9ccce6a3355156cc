/*
 * Gives each component its runtime and a one-way initialized flag. initialize runs
 * loadLocaleAndOffset at most once, and checkInitialized makes readers fail with
 * IllegalStateException until that has happened.
 */
package com.google.android.gms.internal.measurement;

/**
 * A measurement component that must be initialized before its values are read.
 */
abstract class MeasurementBase {
  final MeasurementRuntime runtime;
  private boolean initialized;

  MeasurementBase(MeasurementRuntime runtime) {
    this.runtime = runtime;
  }

  /**
   * Loads the component's values. initialize runs it once and does not use the result.
   */
  protected abstract boolean loadLocaleAndOffset();

  final void initialize() {
    if (!initialized) {
      loadLocaleAndOffset();
      // Set only after the load returns, so a load that throws leaves the flag false and the next
      // initialize tries again.
      initialized = true;
    }
  }

  final void checkInitialized() {
    if (!initialized) {
      throw new IllegalStateException("Not initialized");
    }
  }
}
