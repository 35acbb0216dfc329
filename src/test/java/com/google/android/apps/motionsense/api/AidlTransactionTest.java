/*
 * Checks the generated AIDL classes of the two bridge interfaces by sending their calls through
 * Binder transactions instead of plain Java calls. The first test wraps a local
 * IMotionSenseBridge.Stub in its Proxy, so connect and disconnect travel through the Proxy's
 * transact path. The second test writes the Parcels that a remote bridge would send and hands them
 * straight to the listener stub's transact. This checks that the layout it writes matches what the
 * stub reads.
 */
package com.google.android.apps.motionsense.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Calls on the two AIDL interfaces as a peer in another process sends them. */
@RunWith(RobolectricTestRunner.class)
public class AidlTransactionTest {

  /** Keeps what each call received. */
  private static class RecordingListener extends IMotionSenseBridgeListener.Stub {
    IBinder service;
    Bundle bundle;

    @Override
    public void onConnected(IBinder service, Bundle bridgeInfo) {
      this.service = service;
      this.bundle = bridgeInfo;
    }

    @Override
    public void onConnectionFailed(Bundle errorInfo) {
      // This shares the bundle field with onConnected, so the second test reads the error Bundle
      // from the same field.
      this.bundle = errorInfo;
    }
  }

  @Test
  public void bridgeProxyCallsReachTheStub() throws Exception {
    Bundle[] connected = new Bundle[1];
    // Index 0 holds the listener that connect received and index 1 the one that disconnect
    // received.
    IMotionSenseBridgeListener[] listeners = new IMotionSenseBridgeListener[2];
    IMotionSenseBridge.Stub bridge =
        new IMotionSenseBridge.Stub() {
          @Override
          public void connect(Bundle client, IMotionSenseBridgeListener listener) {
            connected[0] = client;
            listeners[0] = listener;
          }

          @Override
          public void disconnect(IMotionSenseBridgeListener listener) {
            listeners[1] = listener;
          }
        };
    RecordingListener listener = new RecordingListener();
    Bundle client = new Bundle();
    client.putString(IMotionSenseBridge.KEY_CLIENT_PACKAGE_NAME, "com.example.game");
    client.putInt(IMotionSenseBridge.KEY_CLIENT_VERSION, 3);

    // A Proxy over an in-process stub makes the calls go through Parcels and transact rather than
    // calling the stub's methods directly.
    IMotionSenseBridge proxy = new IMotionSenseBridge.Stub.Proxy(bridge);
    proxy.connect(client, listener);
    proxy.disconnect(listener);

    assertEquals("com.example.game",
        connected[0].getString(IMotionSenseBridge.KEY_CLIENT_PACKAGE_NAME));
    assertEquals(3, connected[0].getInt(IMotionSenseBridge.KEY_CLIENT_VERSION));
    // This passes only if the listener's binder, once read back, resolves to the same local object
    // rather than a new Proxy.
    assertSame(listener, listeners[0]);
    assertSame(listener, listeners[1]);
  }

  @Test
  public void remoteBridgeCallsReachTheListener() throws Exception {
    RecordingListener listener = new RecordingListener();
    IBinder oslo = new Binder();
    Bundle bridgeInfo = new Bundle();
    bridgeInfo.putInt(IMotionSenseBridgeListener.KEY_BRIDGE_VERSION, 2);
    // The layout is: interface token, Oslo binder, presence flag, then the Bundle. BaseStub checks
    // the token before dispatching.
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken(IMotionSenseBridgeListener.class.getName());
    data.writeStrongBinder(oslo);
    // The flag 1 marks a non-null value for Codecs.createParcelable; 0 would make the stub pass
    // null.
    data.writeInt(1);
    bridgeInfo.writeToParcel(data, 0);
    // Code FIRST_CALL_TRANSACTION selects onConnected and FIRST_CALL_TRANSACTION + 1 selects
    // onConnectionFailed. A null reply with FLAG_ONEWAY matches a one-way call.
    listener.transact(IBinder.FIRST_CALL_TRANSACTION, data, null, IBinder.FLAG_ONEWAY);
    assertSame(oslo, listener.service);
    assertEquals(2, listener.bundle.getInt(IMotionSenseBridgeListener.KEY_BRIDGE_VERSION));

    Bundle errorInfo = new Bundle();
    errorInfo.putString(IMotionSenseBridgeListener.KEY_ERROR_MESSAGE, "too old");
    data = Parcel.obtain();
    data.writeInterfaceToken(IMotionSenseBridgeListener.class.getName());
    // onConnectionFailed carries no binder, so only the flag and the Bundle follow the token.
    data.writeInt(1);
    errorInfo.writeToParcel(data, 0);
    listener.transact(IBinder.FIRST_CALL_TRANSACTION + 1, data, null, IBinder.FLAG_ONEWAY);
    assertEquals("too old", listener.bundle.getString(IMotionSenseBridgeListener.KEY_ERROR_MESSAGE));
  }
}
