// Stand-in for the bridge client library's OsloRegistrationProxy, which no registry serves.
// Written from its caller, MotionSenseConnector: it holds the listeners' registrations until the
// bridge hands over the Oslo service, and sends them to it.
package com.google.android.libraries.motionsense.bridgecommon;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.google.oslo.service.serviceinterface.aidl.IOsloService;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps each listener's registration and sends it to the Oslo service whenever one is there. */
public class OsloRegistrationProxy {

  private static final String TAG = "OsloRegistrationProxy";

  private static final class Registration {
    final IBinder token;
    final int statusInfoType;
    final Bundle gestureConfig;

    Registration(IBinder token, int statusInfoType, Bundle gestureConfig) {
      this.token = token;
      this.statusInfoType = statusInfoType;
      this.gestureConfig = gestureConfig;
    }
  }

  /** By listener, in the order they were registered. */
  private final Map<IBinder, Registration> registrations = new LinkedHashMap<>();

  private IOsloService service;

  /** Sends every registration kept so far to the service, and later ones as they come. */
  public synchronized void onServiceConnected(IOsloService service) {
    this.service = service;
    for (Map.Entry<IBinder, Registration> entry : registrations.entrySet()) {
      send(entry.getKey(), entry.getValue());
    }
  }

  public synchronized void onServiceDisconnected() {
    service = null;
  }

  public synchronized void registerListener(
      IBinder token, IBinder listener, int statusInfoType, Bundle gestureConfig) {
    Registration registration = new Registration(token, statusInfoType, gestureConfig);
    registrations.put(listener, registration);
    if (service != null) {
      send(listener, registration);
    }
  }

  public synchronized void unregisterListener(IBinder token, IBinder listener) {
    registrations.remove(listener);
    if (service != null) {
      try {
        service.unregisterListener(token, listener);
      } catch (RemoteException e) {
        Log.e(TAG, "Unable to unregister listener.", e);
      }
    }
  }

  private void send(IBinder listener, Registration registration) {
    try {
      service.registerListener(
          registration.token, listener, registration.statusInfoType, registration.gestureConfig);
    } catch (RemoteException e) {
      Log.e(TAG, "Unable to register listener.", e);
    }
  }
}
