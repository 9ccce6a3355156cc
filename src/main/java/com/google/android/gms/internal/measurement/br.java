package com.google.android.gms.internal.measurement;

/**
 * A value that y hands to v's callback.
 */
final class br {
}
