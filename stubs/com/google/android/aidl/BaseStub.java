// Stand-in for the AIDL runtime library's BaseStub, which no registry serves: the Binder side
// that the generated Stub classes build on. Written from its callers in this project.
package com.google.android.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** A Binder that checks each call's interface token and hands the call to its subclass. */
public abstract class BaseStub extends Binder implements IInterface {

  private final String descriptor;

  protected BaseStub(String descriptor) {
    this.descriptor = descriptor;
    attachInterface(this, descriptor);
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  /** Runs the call with this code; false when the code is not one of the interface's. */
  protected abstract boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException;

  @Override
  protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
      data.enforceInterface(descriptor);
      if (dispatchTransaction(code, data, reply, flags)) {
        return true;
      }
    }
    return super.onTransact(code, data, reply, flags);
  }
}
