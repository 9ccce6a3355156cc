package com.google.android.gms.internal.measurement;

/**
 * A value that z hands to v's callback.
 */
final class bk {
}
