// Stand-in for the Oslo (radar) service's AIDL listener interface, which no registry serves, in
// the form of IMotionSenseBridgeListener: one one-way call.
package com.google.oslo.service.serviceinterface.aidl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.aidl.BaseProxy;
import com.google.android.aidl.BaseStub;
import com.google.android.aidl.Codecs;

/** Told by the Oslo service of the status changes. */
public interface IOsloServiceStatusListener extends IInterface {

  void onStatusChanged(Bundle statusInfo) throws RemoteException;

  /** Local-side IPC implementation stub class. */
  abstract class Stub extends BaseStub implements IOsloServiceStatusListener {
    private static final String DESCRIPTOR =
        "com.google.oslo.service.serviceinterface.aidl.IOsloServiceStatusListener";

    static final int TRANSACTION_onStatusChanged = 1;

    public Stub() {
      super(DESCRIPTOR);
    }

    public static IOsloServiceStatusListener asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (iin instanceof IOsloServiceStatusListener) {
        return (IOsloServiceStatusListener) iin;
      }
      return new Proxy(obj);
    }

    @Override
    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
      if (code != TRANSACTION_onStatusChanged) {
        return false;
      }
      onStatusChanged(Codecs.createParcelable(data, Bundle.CREATOR));
      return true;
    }

    /** Implementation of the interface on the Oslo service's side of the IPC. */
    public static class Proxy extends BaseProxy implements IOsloServiceStatusListener {

      Proxy(IBinder remote) {
        super(remote, DESCRIPTOR);
      }

      @Override
      public void onStatusChanged(Bundle statusInfo) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        Codecs.writeParcelable(data, statusInfo);
        transactOneway(TRANSACTION_onStatusChanged, data);
      }
    }
  }
}
