/*
 * Tests measurement classes with Robolectric. It covers AppEvent written to and read back from a
 * Parcel, and MeasurementServiceStub turning binder transaction codes into calls on its abstract
 * methods. It also covers a double Flag's default and DeviceContext's locale tag, time offset and
 * check for the Google Play services package. The Locale and TimeZone defaults are saved when the
 * test instance is made and restored after each test, because one test changes both.
 */
package com.google.android.gms.internal.measurement;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.common.internal.a.c;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MeasurementTest {
  /**
   * Every transaction parcel starts with this interface token.
   */
  private static final String DESCRIPTOR =
      "com.google.android.gms.measurement.internal.IMeasurementService";
  private final Locale locale = Locale.getDefault();
  /**
   * Captured when JUnit creates the instance, before any test body runs.
   */
  private final TimeZone timeZone = TimeZone.getDefault();

  @After
  public void restoreDefaults() {
    Locale.setDefault(locale);
    TimeZone.setDefault(timeZone);
  }

  @Test
  public void appEventReadsBackAndSkipsUnknownFields() {
    Bundle bundle = new Bundle();
    bundle.putString("item", "leaf");
    bundle.putLong("value", 420L);
    Parcel parcel = Parcel.obtain();
    new AppEvent("spin", new EventParams(bundle), "app", 1234L).writeToParcel(parcel, 0);
    // Rewinds so the reader starts at the beginning of what was written.
    parcel.setDataPosition(0);
    AppEvent event = AppEvent.CREATOR.createFromParcel(parcel);
    // Equal size and position show that the reader consumed exactly what writeToParcel wrote.
    assertEquals(parcel.dataSize(), parcel.dataPosition());
    assertEquals("spin", event.name);
    assertEquals("app", event.origin);
    assertEquals(1234L, event.timestamp);
    assertEquals(2, event.params.size());
    assertEquals("leaf", event.params.getString("item"));
    assertEquals(420L, (long) event.params.getLong("value"));

    parcel = Parcel.obtain();
    int start = c.a(parcel);
    c.a(parcel, 2, "win", false);
    c.a(parcel, 9, "unknown", false);
    c.a(parcel, 8, 99L);
    c.a(parcel, 5, 7L);
    c.a(parcel, start);
    parcel.writeInt(55);
    parcel.setDataPosition(0);
    // The hand-built object is expected to yield only the name and the timestamp, with origin and
    // params null. It must also stop at its own end, so the 55 written after it is still the next
    // int.
    event = AppEvent.CREATOR.createFromParcel(parcel);
    assertEquals("win", event.name);
    assertNull(event.origin);
    assertNull(event.params);
    assertEquals(7L, event.timestamp);
    assertEquals(55, parcel.readInt());
  }

  @Test
  public void stubDispatchesTransactions() throws RemoteException {
    List<Object> calls = new ArrayList<>();
    UserAttribute found = new UserAttribute("stash", "350", "app");
    // Only the recording methods and those that return values matter here; the rest are empty or
    // return null.
    MeasurementServiceStub stub = new MeasurementServiceStub() {
      public void registerApp(ClientInfo i) {}
      public void endSession(ClientInfo i) {}
      public List<UserAttribute> queryUserProperties(String p, String n, boolean b, ClientInfo i) {
        calls.addAll(Arrays.asList(p, n, b, i.packageName));
        return Arrays.asList(found);
      }
      public void logEvent(AppEvent e, ClientInfo i) {}
      public String getAppInstanceId(ClientInfo i) {
        return "id-" + i.packageName;
      }
      public void setConditionalUserProperty(ConditionalUserProperty p, ClientInfo i) {}
      public void logEventForApp(AppEvent e, String a, String s) {}
      public void setUserProperty(UserAttribute a, ClientInfo i) {}
      public byte[] computeEventBytes(AppEvent e, String p) {
        return (e.name + p).getBytes();
      }
      public List<UserAttribute> getUserProperties(ClientInfo i, boolean b) { return null; }
      public void recordTimestampedEvent(long t, String o, String n, String p) {
        calls.addAll(Arrays.asList(t, o, n, p));
      }
      public List<ConditionalUserProperty> queryConditionalProperties(String o, String n,
          String p) { return null; }
      public List<UserAttribute> getUserPropertiesByName(String p, String o, String n,
          boolean b) { return null; }
      public void clearConditionalUserProperty(ConditionalUserProperty p) {}
      public void beginSession(ClientInfo i) {}
      public List<ConditionalUserProperty> getConditionalUserProperties(String p, String n,
          ClientInfo i) { return null; }
    };

    // Code 10 reads a long and three strings and passes them to recordTimestampedEvent in that
    // order.
    Parcel reply = transact(stub, 10, 5L, "app", "spin", "{}");
    // Throws if the stub wrote an exception to the reply; otherwise it moves past the no-exception
    // marker.
    reply.readException();
    assertEquals(Arrays.asList(5L, "app", "spin", "{}"), calls);

    calls.clear();
    // Code 14 takes the int 1 as the boolean true and reads the ClientInfo as a typed object, as
    // the recorded list shows.
    reply = transact(stub, 14, "pkg", "stash", 1, new ClientInfo("game"));
    reply.readException();
    assertEquals(Arrays.asList("pkg", "stash", true, "game"), calls);
    UserAttribute attribute = reply.createTypedArrayList(UserAttribute.CREATOR).get(0);
    assertEquals(Arrays.asList("stash", "350", "app"),
        Arrays.asList(attribute.name, attribute.value, attribute.origin));

    // Code 9 returns the result of computeEventBytes as a byte array: spin followed by pkg.
    reply = transact(stub, 9, new AppEvent("spin", null, "app", 1L), "pkg");
    reply.readException();
    assertArrayEquals("spinpkg".getBytes(), reply.createByteArray());

    // Code 11 writes the string from getAppInstanceId.
    reply = transact(stub, 11, new ClientInfo("game"));
    reply.readException();
    assertEquals("id-game", reply.readString());

    Parcel data = Parcel.obtain();
    data.writeInterfaceToken(DESCRIPTOR);
    // Code 3 has no handler, so transact returns false.
    assertFalse(stub.transact(3, data, Parcel.obtain(), 0));
  }

  private static Parcel transact(MeasurementServiceStub stub, int code, Object... args)
      throws RemoteException {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    data.writeInterfaceToken(DESCRIPTOR);
    // Each argument is written by its runtime type, so the order and boxed types given must match
    // what that code's handler reads. Anything that is not a Long, Integer or String must be a
    // Parcelable.
    for (Object arg : args) {
      if (arg instanceof Long) {
        data.writeLong((Long) arg);
      } else if (arg instanceof Integer) {
        data.writeInt((Integer) arg);
      } else if (arg instanceof String) {
        data.writeString((String) arg);
      } else {
        data.writeTypedObject((Parcelable) arg, 0);
      }
    }
    // Asserts that the code was handled, and returns the reply unread for the caller.
    assertTrue(stub.asBinder().transact(code, data, reply, 0));
    return reply;
  }

  @Test
  public void doubleFlagFallsBackToItsGivenDefault() {
    // With no override, valueOrDefault gives the first value passed, 0.5, and the delta of 0
    // requires it exactly.
    assertEquals(0.5, Flag.flagDouble("measurement.test_double", 0.5, 1.0).valueOrDefault(null), 0);
  }

  @Test
  public void deviceContextGivesLocaleOffsetAndGms() {
    Locale.setDefault(new Locale("pt", "BR"));
    TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
    DeviceContext device = new DeviceContext(new MeasurementRuntime());
    // Reading the locale tag before initialize throws IllegalStateException.
    assertThrows(IllegalStateException.class, device::getLocaleTag);
    device.initialize();
    // pt_BR becomes the lower-case tag pt-br, and GMT+05:30 becomes 5 × 60 + 30 = 330 minutes.
    assertEquals("pt-br", device.getLocaleTag());
    assertEquals(330L, device.getTimeOffsetMinutes());

    Context context = RuntimeEnvironment.getApplication();
    assertFalse(device.isGmsInstalled(context));
    PackageInfo gms = new PackageInfo();
    gms.packageName = "com.google.android.gms";
    shadowOf(context.getPackageManager()).installPackage(gms);
    // After the package is installed, a fresh DeviceContext reports it as present.
    assertTrue(new DeviceContext(new MeasurementRuntime()).isGmsInstalled(context));
  }
}
