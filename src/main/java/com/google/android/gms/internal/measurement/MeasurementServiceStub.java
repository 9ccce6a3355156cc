/*
 * Server side of MeasurementService. dispatchTransaction reads each call's arguments from the
 * incoming Parcel, calls the matching abstract method that a subclass implements, and writes the
 * reply. Every handled case writes the no-exception header first and then any result, so the
 * caller can read the header before the payload.
 */
package com.google.android.gms.internal.measurement;

import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class MeasurementServiceStub extends BinderStub implements MeasurementService {
  public MeasurementServiceStub() {
    super("com.google.android.gms.measurement.internal.IMeasurementService");
  }

  @Override
  protected final boolean dispatchTransaction(int transactionId, Parcel in, Parcel out, int flags)
      throws RemoteException {
    // Arguments are read inline inside each call, and Java evaluates arguments left to right, so
    // the read order equals the parameter order. Moving reads into locals in a different order
    // would misalign the parcel.
    switch (transactionId) {
      case 1: {
        logEvent(ParcelHelper.readParcelable(in, AppEvent.CREATOR),
            ParcelHelper.readParcelable(in, ClientInfo.CREATOR));
        out.writeNoException();
        return true;
      }
      case 2: {
        setUserProperty(ParcelHelper.readParcelable(in, UserAttribute.CREATOR),
            ParcelHelper.readParcelable(in, ClientInfo.CREATOR));
        out.writeNoException();
        return true;
      }
      case 4: {
        registerApp(ParcelHelper.readParcelable(in, ClientInfo.CREATOR));
        out.writeNoException();
        return true;
      }
      case 5: {
        // The read order is the event, then appName, then serverName.
        AppEvent appEvent = ParcelHelper.readParcelable(in, AppEvent.CREATOR);
        logEventForApp(appEvent, in.readString(), in.readString());
        out.writeNoException();
        return true;
      }
      case 6: {
        beginSession(ParcelHelper.readParcelable(in, ClientInfo.CREATOR));
        out.writeNoException();
        return true;
      }
      case 7: {
        List<UserAttribute> list = getUserProperties(ParcelHelper.readParcelable(in,
            ClientInfo.CREATOR), ParcelHelper.readBoolean(in));
        out.writeNoException();
        // Parcel writes a null list as a -1 length, which the reader sees as null rather than as
        // an empty list.
        out.writeTypedList(list);
        return true;
      }
      case 9: {
        byte[] bytes = computeEventBytes(ParcelHelper.readParcelable(in, AppEvent.CREATOR),
            in.readString());
        out.writeNoException();
        // writeByteArray likewise marks a null array with -1, so a null result stays distinct from
        // an empty one.
        out.writeByteArray(bytes);
        return true;
      }
      case 10: {
        // The long is read first, then origin, name and params, matching recordTimestampedEvent's
        // parameters.
        recordTimestampedEvent(in.readLong(), in.readString(), in.readString(), in.readString());
        out.writeNoException();
        return true;
      }
      case 11: {
        String appInstanceId = getAppInstanceId(
            ParcelHelper.readParcelable(in, ClientInfo.CREATOR));
        out.writeNoException();
        // A null id is still written, since Parcel.writeString accepts null.
        out.writeString(appInstanceId);
        return true;
      }
      case 12: {
        setConditionalUserProperty(
            ParcelHelper.readParcelable(in,
                ConditionalUserProperty.CREATOR),
            ParcelHelper.readParcelable(in, ClientInfo.CREATOR));
        out.writeNoException();
        return true;
      }
      case 13: {
        clearConditionalUserProperty(
            ParcelHelper.readParcelable(in,
                ConditionalUserProperty.CREATOR));
        out.writeNoException();
        return true;
      }
      case 14: {
        List<UserAttribute> list = queryUserProperties(in.readString(), in.readString(),
            ParcelHelper.readBoolean(in),
            ParcelHelper.readParcelable(in, ClientInfo.CREATOR));
        out.writeNoException();
        out.writeTypedList(list);
        return true;
      }
      case 15: {
        // Takes only strings and a boolean, unlike transaction 14, which ends with a ClientInfo.
        List<UserAttribute> list = getUserPropertiesByName(in.readString(), in.readString(),
            in.readString(), ParcelHelper.readBoolean(in));
        out.writeNoException();
        out.writeTypedList(list);
        return true;
      }
      case 16: {
        List<ConditionalUserProperty> list = getConditionalUserProperties(in.readString(), in.readString(),
            ParcelHelper.readParcelable(in, ClientInfo.CREATOR));
        out.writeNoException();
        out.writeTypedList(list);
        return true;
      }
      case 17: {
        List<ConditionalUserProperty> list = queryConditionalProperties(in.readString(), in.readString(), in.readString());
        out.writeNoException();
        out.writeTypedList(list);
        return true;
      }
      case 18: {
        endSession(ParcelHelper.readParcelable(in, ClientInfo.CREATOR));
        out.writeNoException();
        return true;
      }
    }
    // Any id without a case, including 3 and 8, is not handled here and returns false without
    // writing to out.
    return false;
  }
}
