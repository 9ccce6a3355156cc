/*
 * Supplies device facts: whether the package named in isGmsInstalled is present, cached after the
 * first check, plus a locale tag and a time zone offset. loadLocaleAndOffset computes the tag and
 * offset, and the two getters return them after calling checkInitialized.
 */
package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class DeviceContext extends MeasurementBase {
  private String localeTag;
  private Boolean gmsInstalled;
  private long timeOffsetMinutes;

  DeviceContext(MeasurementRuntime runtime) {
    super(runtime);
  }

  /**
   * Determines if gcore is installed or not.
   *
   * @param context context
   * @return true if gcore is installed
   */
  public final boolean isGmsInstalled(Context context) {
    // The first call fixes the answer for the object's lifetime, and later calls return the cached
    // value and ignore their context argument; a null PackageManager also caches false.
    if (gmsInstalled == null) {
      gmsInstalled = false;
      try {
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
          pm.getPackageInfo("com.google.android.gms", PackageManager.GET_META_DATA);
          gmsInstalled = true;
        }
      } catch (PackageManager.NameNotFoundException e) {
        // The package is not installed.
      }
    }

    return gmsInstalled;
  }

  @Override
  protected final boolean loadLocaleAndOffset() {
    Calendar calendar = Calendar.getInstance();
    long timezone = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
    // Zone plus daylight offset in milliseconds, truncated to whole minutes; a zone at UTC+5:30
    // gives 19800000 ms and 330 minutes.
    timeOffsetMinutes = TimeUnit.MINUTES.convert(timezone, TimeUnit.MILLISECONDS);
    Locale locale = Locale.getDefault();
    // Lower-casing with the English locale keeps the tag the same whatever the device's default
    // locale is.
    String language = locale.getLanguage().toLowerCase(Locale.ENGLISH);
    String country = locale.getCountry().toLowerCase(Locale.ENGLISH);
    // "en"/"US" gives "en-us". An empty country still gives "en-".
    localeTag = language + "-" + country;
    return false;
  }

  public final long getTimeOffsetMinutes() {
    checkInitialized();
    return timeOffsetMinutes;
  }

  public final String getLocaleTag() {
    checkInitialized();
    return localeTag;
  }
}
