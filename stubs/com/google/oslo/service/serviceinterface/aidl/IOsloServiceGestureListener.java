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

/** Told by the Oslo service of the gestures that it detects. */
public interface IOsloServiceGestureListener extends IInterface {

  void onGestureDetected(Bundle motionDetectionData) throws RemoteException;

  /** Local-side IPC implementation stub class. */
  abstract class Stub extends BaseStub implements IOsloServiceGestureListener {
    private static final String DESCRIPTOR =
        "com.google.oslo.service.serviceinterface.aidl.IOsloServiceGestureListener";

    static final int TRANSACTION_onGestureDetected = 1;

    public Stub() {
      super(DESCRIPTOR);
    }

    public static IOsloServiceGestureListener asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (iin instanceof IOsloServiceGestureListener) {
        return (IOsloServiceGestureListener) iin;
      }
      return new Proxy(obj);
    }

    @Override
    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
      if (code != TRANSACTION_onGestureDetected) {
        return false;
      }
      onGestureDetected(Codecs.createParcelable(data, Bundle.CREATOR));
      return true;
    }

    /** Implementation of the interface on the Oslo service's side of the IPC. */
    public static class Proxy extends BaseProxy implements IOsloServiceGestureListener {

      Proxy(IBinder remote) {
        super(remote, DESCRIPTOR);
      }

      @Override
      public void onGestureDetected(Bundle motionDetectionData) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        Codecs.writeParcelable(data, motionDetectionData);
        transactOneway(TRANSACTION_onGestureDetected, data);
      }
    }
  }
}
