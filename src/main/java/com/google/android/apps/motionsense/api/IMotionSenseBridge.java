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
 * Interface to the service implemented by MotionSenseBridgeService.
 * All methods are blocking.
 */
public interface IMotionSenseBridge extends IInterface {

  // Used as key in the Bundle passed in connect().
  /** The version of the MotionSense Bridge client that is connecting. */
  String KEY_CLIENT_VERSION = "client_version";
  /** The minimum version of the MotionSense Bridge that the client is compatible with. */
  String KEY_MIN_BRIDGE_VERSION = "min_bridge_version";
  /** The client's package name. */
  String KEY_CLIENT_PACKAGE_NAME = "client_package_name";

  /**
   * Called from a remote process to connect to the service.
   *
   * @param client A Bundle containing information about the client, like version,
   *        minimum required bridge version and package name.
   *        See the KEY_* constants above for keys and types of values expected.
   * @param listener A listener to be notified when connection completes. */
  void connect(Bundle client, IMotionSenseBridgeListener listener) throws RemoteException;

  /**
   * Called to disconnect from the service.
   *
   * @param listener The listener previously passed to connect().
   */
  void disconnect(IMotionSenseBridgeListener listener) throws RemoteException;

  /** Local-side IPC implementation stub class. */
  abstract class Stub extends BaseStub implements IMotionSenseBridge {
    /**
     * Stub and Proxy both use this name, and asInterface looks it up locally, so both processes
     * must agree on it exactly.
     */
    private static final String DESCRIPTOR = "com.google.android.apps.motionsense.api.IMotionSenseBridge";

    /**
     * These codes are the wire contract with already-built clients and services, so renumbering
     * breaks calls between them.
     */
    static final int TRANSACTION_connect = 1;
    static final int TRANSACTION_disconnect = 2;

    /** Construct the stub and attach it to the interface. */
    public Stub() {
      super(DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an IMotionSenseBridge interface, generating
     * a proxy if needed.
     */
    public static IMotionSenseBridge asInterface(IBinder obj) {
      // A null binder gives null rather than a proxy wrapping nothing.
      if ((obj == null)) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      // In the same process the object itself is returned, so calls skip parceling entirely.
      if (((iin != null) && (iin instanceof IMotionSenseBridge))) {
        return ((IMotionSenseBridge) iin);
      }
      return new Proxy(obj);
    }

    @Override
    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException {
      switch (code) {
        case TRANSACTION_connect:
          {
            // Reads must follow the proxy's write order for connect: Bundle first, then the
            // listener binder.
            Bundle client = Codecs.createParcelable(data, Bundle.CREATOR);
            IMotionSenseBridgeListener listener =
                IMotionSenseBridgeListener.Stub.asInterface(data.readStrongBinder());
            connect(client, listener);
            // Both methods are two-way, so the reply must carry the exception header that the
            // proxy's transact call reads back.
            reply.writeNoException();
            return true;
          }
        case TRANSACTION_disconnect:
          {
            IMotionSenseBridgeListener listener =
                IMotionSenseBridgeListener.Stub.asInterface(data.readStrongBinder());
            disconnect(listener);
            reply.writeNoException();
            return true;
          }
        default:
          {
            // Unknown codes return false and stay unhandled here.
            return false;
          }
      }
    }

    /** Implementation of the IMotionSenseBridge interface on the client side IPC. */
    public static class Proxy extends BaseProxy implements IMotionSenseBridge {

      Proxy(IBinder remote) {
        super(remote, DESCRIPTOR);
      }

      @Override public void connect(Bundle client, IMotionSenseBridgeListener listener) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        // The write order here must match the read order in dispatchTransaction.
        Codecs.writeParcelable(data, client);
        Codecs.writeStrongBinder(data, listener);
        // Blocks until the service has run connect() and replied.
        transactAndReadExceptionReturnVoid(TRANSACTION_connect, data);
      }

      @Override public void disconnect(IMotionSenseBridgeListener listener) throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        Codecs.writeStrongBinder(data, listener);
        transactAndReadExceptionReturnVoid(TRANSACTION_disconnect, data);
      }
    }
  }
}
