// Stand-in for the phone's MotionSense bridge service, an app of the device that is not rebuilt
// here. It answers the bridge client's connect() with its Oslo stand-in, or with the version
// failure that the client handles, so that the plug-in's code can run under Robolectric.
package com.google.android.apps.motionsense.bridge;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.android.apps.motionsense.api.IMotionSenseBridge;
import com.google.android.apps.motionsense.api.IMotionSenseBridgeListener;
import com.google.oslo.service.OsloService;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** Connects clients whose versions it takes to its Oslo service. */
public class MotionSenseBridgeService extends Service {

  private int bridgeVersion = 1;
  private int minClientVersion = 1;
  private final OsloService osloService = new OsloService();
  /** The client Bundles of the connected clients, by their listener. */
  private final Map<IBinder, Bundle> clients = new LinkedHashMap<>();

  private final IMotionSenseBridge.Stub binder =
      new IMotionSenseBridge.Stub() {
        @Override
        public void connect(Bundle client, IMotionSenseBridgeListener listener)
            throws RemoteException {
          String failure = null;
          String packageToBeUpdated = null;
          if (bridgeVersion < client.getInt(KEY_MIN_BRIDGE_VERSION)) {
            failure = "Bridge version " + bridgeVersion + " is too old.";
            packageToBeUpdated = MotionSenseBridgeService.class.getPackage().getName();
          } else if (client.getInt(KEY_CLIENT_VERSION) < minClientVersion) {
            failure = "Client version " + client.getInt(KEY_CLIENT_VERSION) + " is too old.";
            packageToBeUpdated = client.getString(KEY_CLIENT_PACKAGE_NAME);
          }
          if (failure != null) {
            Bundle errorInfo = new Bundle();
            errorInfo.putString(IMotionSenseBridgeListener.KEY_ERROR_MESSAGE, failure);
            errorInfo.putString(
                IMotionSenseBridgeListener.KEY_PACKAGE_TO_BE_UPDATED, packageToBeUpdated);
            listener.onConnectionFailed(errorInfo);
            return;
          }
          clients.put(listener.asBinder(), client);
          Bundle bridgeInfo = new Bundle();
          bridgeInfo.putInt(IMotionSenseBridgeListener.KEY_BRIDGE_VERSION, bridgeVersion);
          listener.onConnected(osloService.asBinder(), bridgeInfo);
        }

        @Override
        public void disconnect(IMotionSenseBridgeListener listener) {
          clients.remove(listener.asBinder());
        }
      };

  /** Sets this bridge's own version and the lowest client version that it takes. */
  public void setVersions(int bridgeVersion, int minClientVersion) {
    this.bridgeVersion = bridgeVersion;
    this.minClientVersion = minClientVersion;
  }

  public OsloService getOsloService() {
    return osloService;
  }

  public Collection<Bundle> getClients() {
    return clients.values();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return binder;
  }
}
