package com.google.android.apps.motionsense.api;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.aidl.BaseProxy;
import com.google.android.aidl.BaseStub;
import com.google.android.aidl.Codecs;

/**
 * Interface implemented by java clients to get the result of calling connect().
 */
public interface IMotionSenseBridgeListener extends IInterface {

  /** Bundle key for the version of the bridge that the client is connecting to. */
  String KEY_BRIDGE_VERSION = "bridge_version";
  /** Bundle key for an error message as to why connect failed. */
  String KEY_ERROR_MESSAGE = "error_message";
  /** Bundle key for which package needs to be updated when the versions are not compatible. */
  String KEY_PACKAGE_TO_BE_UPDATED = "package_to_be_updated";

  /**
   * Called when connecting to the service successfully finished.
   *
   * @param serviceBridge the Oslo service binder from which to query API
   *   features and to set gesture callbacks.
   * @param bridgeInfo a Bundle containing information about the bridge, like its version.
   *   See the KEY_* constants above for keys and types of values expected.
   * @throws android.os.RemoteException
   */
  void onConnected(IBinder serviceBridge, Bundle bridgeInfo) throws RemoteException;

  /**
   * Called when an error occurred while trying to connect.
   *
   * @param errorInfo Bundle containing information about the error such as an error message and
   *     which package needs to be updated.
   * @throws android.os.RemoteException
   */
  void onConnectionFailed(Bundle errorInfo) throws RemoteException;

  /** Local-side IPC implementation stub class. */
  abstract class Stub extends BaseStub implements IMotionSenseBridgeListener {
    /**
     * Stub and Proxy use this name on both sides, and asInterface matches on it.
     */
    private static final String DESCRIPTOR = "com.google.android.apps.motionsense.api.IMotionSenseBridgeListener";

    /**
     * Numbered from IBinder.FIRST_CALL_TRANSACTION in declaration order, as the bridge sends them.
     */
    static final int TRANSACTION_onConnected = 1;
    static final int TRANSACTION_onConnectionFailed = 2;

    /** Construct the stub and attach it to the interface. */
    public Stub() {
        super(DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an IMotionSenseBridgeListener interface, generating a proxy if
     * needed.
     */
    public static IMotionSenseBridgeListener asInterface(IBinder obj) {
      if ((obj == null)) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof IMotionSenseBridgeListener))) {
        return ((IMotionSenseBridgeListener) iin);
      }
      return new Proxy(obj);
    }

    @Override protected boolean dispatchTransaction(int code, Parcel data,
        Parcel reply, int flags) throws RemoteException {
      switch (code) {
        case TRANSACTION_onConnected: {
          // Reads follow the proxy's order for onConnected: service binder first, then the
          // bridge-info Bundle.
          IBinder service = data.readStrongBinder();
          Bundle bridgeInfo = Codecs.createParcelable(data, Bundle.CREATOR);
          onConnected(service, bridgeInfo);
          // No reply is written, because the proxy sends these calls one-way.
          return true;
        }
        case TRANSACTION_onConnectionFailed:
          {
            Bundle errorInfo = Codecs.createParcelable(data, Bundle.CREATOR);
            onConnectionFailed(errorInfo);
            return true;
          }
        default: {
          return false;
        }
      }
    }

    /** Implementation of the IMotionSenseBridgeListener interface on the client side IPC. */
    public static class Proxy extends BaseProxy implements IMotionSenseBridgeListener {

      Proxy(IBinder remote) {
        super(remote, DESCRIPTOR);
      }

      @Override public void onConnected(IBinder service, Bundle bridgeInfo) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        data.writeStrongBinder(service);
        Codecs.writeParcelable(data, bridgeInfo);
        // One-way: the sender does not wait, and exceptions thrown by the receiving listener are
        // not reported back to it.
        transactOneway(TRANSACTION_onConnected, data);
      }

      @Override
      public void onConnectionFailed(Bundle errorInfo) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        // Also one-way, so the bridge gets no signal whether the client handled the failure.
        Codecs.writeParcelable(data, errorInfo);
        transactOneway(TRANSACTION_onConnectionFailed, data);
      }
    }
  }
}
