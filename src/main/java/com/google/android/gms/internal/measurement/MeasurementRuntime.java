package com.google.android.gms.internal.measurement;

/**
 * The runtime that measurement components belong to; each MeasurementBase keeps its own.
 */
final class MeasurementRuntime {
}
