/*
 * Base for the receiving end of a Binder interface. The constructor registers the object under its
 * descriptor, so a lookup in the same process gets the object itself. onTransact handles each call
 * in this order: the descriptor query first, then codes above the call range, which go to Binder.
 * Every remaining call then needs a valid token before the subclass sees it.
 */
package com.google.android.gms.internal.measurement;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The Binder side of a service interface: checks each call's interface token against the
 * descriptor and hands the call to dispatchTransaction.
 */
public abstract class BinderStub extends Binder implements IInterface {
  private final String descriptor;

  protected BinderStub(String descriptor) {
    this.descriptor = descriptor;
    // attachInterface makes queryLocalInterface(descriptor) return this object to callers in the
    // same process.
    attachInterface(this, descriptor);
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  /**
   * Returns false, through Binder.onTransact, for a code that dispatchTransaction does not handle.
   */
  @Override
  protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    if (code == INTERFACE_TRANSACTION) {
      // Answered before any token check, since this query is how a caller learns which interface
      // the binder serves.
      reply.writeString(descriptor);
      return true;
    }
    // Codes above LAST_CALL_TRANSACTION are the system's own transactions, which Binder handles.
    if (code > LAST_CALL_TRANSACTION) {
      return super.onTransact(code, data, reply, flags);
    }
    // Throws SecurityException when the caller wrote another interface's token.
    data.enforceInterface(descriptor);
    if (dispatchTransaction(code, data, reply, flags)) {
      return true;
    }
    // Codes the subclass reports as unhandled fall back to Binder, which returns false for them.
    return super.onTransact(code, data, reply, flags);
  }

  /**
   * Called only after the token has been consumed, so implementations read their arguments
   * straight from data; return true only for a handled code.
   */
  protected abstract boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException;
}
