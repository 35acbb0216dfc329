// Stand-in for the Oslo (radar) service's AIDL interface, which no registry serves. It holds the
// calls that OsloRegistrationProxy makes, in the form of IMotionSenseBridge.
package com.google.oslo.service.serviceinterface.aidl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.aidl.BaseProxy;
import com.google.android.aidl.BaseStub;
import com.google.android.aidl.Codecs;

/** The Oslo service, which sends gestures and status to the listeners registered with it. */
public interface IOsloService extends IInterface {

  void registerListener(IBinder token, IBinder listener, int statusInfoType, Bundle gestureConfig)
      throws RemoteException;

  void unregisterListener(IBinder token, IBinder listener) throws RemoteException;

  /** Local-side IPC implementation stub class. */
  abstract class Stub extends BaseStub implements IOsloService {
    private static final String DESCRIPTOR =
        "com.google.oslo.service.serviceinterface.aidl.IOsloService";

    static final int TRANSACTION_registerListener = 1;
    static final int TRANSACTION_unregisterListener = 2;

    public Stub() {
      super(DESCRIPTOR);
    }

    public static IOsloService asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (iin instanceof IOsloService) {
        return (IOsloService) iin;
      }
      return new Proxy(obj);
    }

    @Override
    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
      switch (code) {
        case TRANSACTION_registerListener:
          {
            IBinder token = data.readStrongBinder();
            IBinder listener = data.readStrongBinder();
            int statusInfoType = data.readInt();
            Bundle gestureConfig = Codecs.createParcelable(data, Bundle.CREATOR);
            registerListener(token, listener, statusInfoType, gestureConfig);
            reply.writeNoException();
            return true;
          }
        case TRANSACTION_unregisterListener:
          {
            IBinder token = data.readStrongBinder();
            IBinder listener = data.readStrongBinder();
            unregisterListener(token, listener);
            reply.writeNoException();
            return true;
          }
        default:
          return false;
      }
    }

    /** Implementation of the IOsloService interface on the client side IPC. */
    public static class Proxy extends BaseProxy implements IOsloService {

      Proxy(IBinder remote) {
        super(remote, DESCRIPTOR);
      }

      @Override
      public void registerListener(
          IBinder token, IBinder listener, int statusInfoType, Bundle gestureConfig)
          throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        data.writeStrongBinder(token);
        data.writeStrongBinder(listener);
        data.writeInt(statusInfoType);
        Codecs.writeParcelable(data, gestureConfig);
        transactAndReadExceptionReturnVoid(TRANSACTION_registerListener, data);
      }

      @Override
      public void unregisterListener(IBinder token, IBinder listener) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        data.writeStrongBinder(token);
        data.writeStrongBinder(listener);
        transactAndReadExceptionReturnVoid(TRANSACTION_unregisterListener, data);
      }
    }
  }
}
