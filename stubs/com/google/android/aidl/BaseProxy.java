// Stand-in for the AIDL runtime library's BaseProxy, which no registry serves: the caller's side
// that the generated Proxy classes build on. Written from its callers in this project.
package com.google.android.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Sends calls to a remote binder under one interface descriptor. */
public abstract class BaseProxy implements IInterface {

  private final IBinder remote;
  private final String descriptor;

  protected BaseProxy(IBinder remote, String descriptor) {
    this.remote = remote;
    this.descriptor = descriptor;
  }

  @Override
  public IBinder asBinder() {
    return remote;
  }

  protected Parcel obtainAndWriteInterfaceToken() {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken(descriptor);
    return data;
  }

  /** A two-way call: waits for the reply and throws the exception that it carries, if any. */
  protected void transactAndReadExceptionReturnVoid(int code, Parcel data)
      throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      remote.transact(code, data, reply, 0);
      reply.readException();
    } finally {
      data.recycle();
      reply.recycle();
    }
  }

  /** A one-way call: returns without waiting for the receiver. */
  protected void transactOneway(int code, Parcel data) throws RemoteException {
    try {
      remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
    } finally {
      data.recycle();
    }
  }
}
