package com.google.android.libraries.motionsense.bridgeclient;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.android.apps.motionsense.api.IMotionSenseBridge;
import com.google.android.apps.motionsense.api.IMotionSenseBridgeListener;
import com.google.android.libraries.motionsense.bridgecommon.OsloRegistrationProxy;
import com.google.oslo.service.serviceinterface.aidl.IOsloService;
import com.google.oslo.service.serviceinterface.aidl.IOsloServiceGestureListener;
import com.google.oslo.service.serviceinterface.aidl.IOsloServiceStatusListener;
import com.google.oslo.service.serviceinterface.input.OsloGestureConfig;

/**
 * Allows an app to connect to motion sense, receive notifications of gestures.
 */
public class MotionSenseConnector {

  private static final String TAG = "MotionSenseConnector";

  // Version name suffix that marks an installed Bridge Apk as a stub without a real Bridge
  // service implementation.
  static final String BRIDGE_STUB_VERSION_SUFFIX = ".stub";

  /**
   * Both versions go to the bridge in the connect() Bundle, where the bridge decides
   * compatibility.
   */
  private static final int CLIENT_VERSION = 1; // Increment when making big changes.
  private static final int MIN_BRIDGE_VERSION = 1; // Increment when making breaking changes.

  // The package and class of the MotionSenseBridgeService that this clients binds to.
  @VisibleForTesting
  static final String BRIDGE_SERVICE_PACKAGE = "com.google.android.apps.motionsense.bridge";
  @VisibleForTesting
  static final String BRIDGE_SERVICE_CLASS =
      "com.google.android.apps.motionsense.bridge.MotionSenseBridgeService";

  // To be used in place of a gesture config id when registering a listener to indicate that the
  // client will display no visual feedback for the presence of a user when MotionSense detects
  // them.
  public static final String NO_VISUAL_FEEDBACK_CONFIG_ID =
      "com.google.android.libraries.motionsense.bridgeclient.NoVisualFeedbackClient";

  /**
   * Gesture types common across devices.
   */
  @Deprecated public static final int UNKNOWN = 0;
  @Deprecated public static final int FLICK = 1;
  @Deprecated public static final int FLICK_ECHO = 2;
  @Deprecated public static final int PRESENCE = 3;
  @Deprecated public static final int REACH = 4;
  @Deprecated public static final int REACH_ECHO = 5;
  @Deprecated public static final int STATUS = 6;
  @Deprecated public static final int SWIPE = 7;
  @Deprecated public static final int SWIPE_ECHO = 8;

  private final Context context;

  /**
   * Written by service-connection callbacks and by disconnect(); volatile makes the latest value
   * visible to other threads that read it.
   */
  private volatile IMotionSenseBridge bridge;

  /**
   * Non-null from connect() until disconnect(); it serves as the connecting/connected flag.
   */
  @Nullable private ConnectionListener connectionListener;

  /**
   * One token per connector, passed on every register and unregister call of this instance.
   */
  private final IBinder token = new Binder();

  private final OsloRegistrationProxy osloRegistrationProxy = new OsloRegistrationProxy();

  private final IMotionSenseBridgeListener bridgeListener = new BridgeListener();

  private final ServiceConnection serviceConnection = new BridgeServiceConnection();

  private class BridgeServiceConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
      // Kept even if connect() below throws, so disconnect() still makes a remote disconnect
      // attempt.
      bridge = IMotionSenseBridge.Stub.asInterface(service);
      try {
        Bundle clientInfo = new Bundle();
        clientInfo.putString(IMotionSenseBridge.KEY_CLIENT_PACKAGE_NAME, context.getPackageName());
        clientInfo.putInt(IMotionSenseBridge.KEY_CLIENT_VERSION, CLIENT_VERSION);
        clientInfo.putInt(IMotionSenseBridge.KEY_MIN_BRIDGE_VERSION, MIN_BRIDGE_VERSION);
        bridge.connect(clientInfo, bridgeListener);
      } catch (RemoteException e) {
        Log.e(TAG, "Unable to connect.", e);
        // A remote failure here reaches the client as onConnectionFailed; no onConnected follows.
        connectionListener.onConnectionFailed("Unable to connect to bridge.");
      }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
      // Called when the connection to the service is lost, e.g. the service process crashed.
      osloRegistrationProxy.onServiceDisconnected();
      bridge = null;
    }
  }

  /** Interface for receiving notifications related to connections to the bridge. */
  public interface ConnectionListener {
    /**
     * Called when connection to the bridge service fails due to version not compatible.
     * This means the two versions are not compatible according to MIN_BRIDGE_VERSION that is set
     * in the app. missingPackage names the package that needs to be updated.
     */
    void onVersionNotCompatible(String errorMessage, String missingPackage);

    /**
     * Called when successfully connected to the bridge service.
     */
    void onConnected();
    /**
     * Called when connection to the bridge service fails.
     */
    void onConnectionFailed(String errorMessage);
  }

  private class BridgeListener extends IMotionSenseBridgeListener.Stub {
    @Override
    public void onConnected(IBinder serviceBridge, Bundle bridgeInfo) {
      // A one-way result may arrive after disconnect() cleared the listener.
      ConnectionListener listener = connectionListener;
      if (listener == null) {
        return;
      }
      // The Oslo binder is handed over before the client is told, so listeners registered inside
      // onConnected() already have a service.
      osloRegistrationProxy.onServiceConnected(IOsloService.Stub.asInterface(serviceBridge));
      listener.onConnected();
    }

    @Override
    public void onConnectionFailed(Bundle errorInfo) {
      ConnectionListener listener = connectionListener;
      if (listener == null) {
        return;
      }
      // Failed because of version not compatible?
      String errorMessage = errorInfo.getString(IMotionSenseBridgeListener.KEY_ERROR_MESSAGE, null);
      String missingPackage =
          errorInfo.getString(IMotionSenseBridgeListener.KEY_PACKAGE_TO_BE_UPDATED);
      // The package key alone selects the version path; errorMessage may be null on either path.
      if (missingPackage != null) {
        listener.onVersionNotCompatible(errorMessage, missingPackage);
      } else {
        listener.onConnectionFailed(errorMessage);
      }
    }
  }

  /** Callback interface for clients to get notified of detected gestures. */
  public abstract static class GestureListener extends IOsloServiceGestureListener.Stub {

    /**
     * Called when clients previously registered for gesture detection callbacks detect motion(s)
     * within the gesture detector related to that specific callback.
     * @param motionDetectionData From the Bundle received as argument, clients can extract the info
     *                            they requested when calling registerListener().
     */
    @Override
    public abstract void onGestureDetected(Bundle motionDetectionData) throws RemoteException;
  }

  /** Callback interface for clients to receive current status information. */
  public abstract static class StatusListener extends IOsloServiceStatusListener.Stub {

    /**
     * Called when the Bridge service changes the status readable through the Bridge API.
     * @param statusInfo Bundle containing a detailed information about MotionSense.
     */
    @Override
    public abstract void onStatusChanged(Bundle statusInfo) throws RemoteException;
  }

  /** Create a new instance of MotionSenseConnector for the given parameters. */
  public MotionSenseConnector(Context context) {
    this.context = context;
  }

  /**
   * Connect to MotionSense. Clients should call this method before registering listeners using
   * the instance of this class before using the motion detection stack.
   * @param connectionListener Listener that will be notified of connection completion.
   */
  public void connect(ConnectionListener connectionListener) {
    if (connectionListener == null) {
      throw new NullPointerException("connectionListener cannot be null.");
    }

    // One connect per instance; disconnect() must run before connecting again.
    if (this.connectionListener != null) {
      throw new IllegalStateException("Already connecting/connected.");
    }

    // Set before binding so both the callbacks and the failure branches below can reach it. It
    // stays set on failure, so a retry needs disconnect() first.
    this.connectionListener = connectionListener;

    boolean success;

    try {
      Intent intent = new Intent();
      intent.setComponent(new ComponentName(BRIDGE_SERVICE_PACKAGE, BRIDGE_SERVICE_CLASS));
      // Explicit component, and BIND_AUTO_CREATE starts the service if it is not running. A false
      // result means no callbacks will come.
      success = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    } catch (SecurityException exception) {
      Log.e(TAG, "Error binding to MotionSenseBridgeService", exception);
      success = false;
    }

    if (!success) {
      // A failed bind to a stub bridge is reported as an incompatible version naming the bridge
      // package, so the client can prompt for an update.
      if (isStubBridgeInstalled()) {
        connectionListener.onVersionNotCompatible(
            "Stub MotionSenseBridgeService.", BRIDGE_SERVICE_PACKAGE);
      } else {
        connectionListener.onConnectionFailed("Unable to bind to MotionSenseBridgeService");
      }
    }
  }

  private boolean isStubBridgeInstalled() {
    String bridgeVersion = null;
    try {
      PackageInfo bridgePackage = context.getPackageManager().getPackageInfo(BRIDGE_SERVICE_PACKAGE, 0);
      bridgeVersion = bridgePackage.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      Log.e(TAG, "MotionSenseBridgeService not installed", e);
    }
    // For example, versionName "2.0.stub" gives true; a package that is not installed or a null
    // versionName gives false.
    return bridgeVersion != null && bridgeVersion.endsWith(BRIDGE_STUB_VERSION_SUFFIX);
  }

  /** Disconnect from MotionSense service. */
  public void disconnect() {
    // Calling disconnect() without connect() throws instead of doing nothing.
    if (connectionListener == null) {
      throw new IllegalStateException("Not connecting/connected.");
    }
    // bridge is null if the service never connected or was lost, so the remote call is skipped.
    if (bridge != null) {
      try {
        bridge.disconnect(bridgeListener);
      } catch (RemoteException e) {
        Log.e(TAG, "Error while disconnecting.", e);
      }
      // Cleared even after a RemoteException so later calls don't reuse a dead binder.
      bridge = null;
    }
    context.unbindService(serviceConnection);
    // Cleared last; after this, connect() may be called again.
    connectionListener = null;
  }

  /**
   * Registers a new listener for this specific gesture configuration.
   * @param statusInfoType Defines level of detail of status information that the listener will
   *                       receive.
   * @param gestureListener Listener that will start receiving motion detection data from Oslo.
   * @param gestureConfig  Gesture configurations that defines what types of motions the clients
   *                      wants to be notified about.
   */
  @Deprecated
  public void registerListener(IBinder gestureListener, int statusInfoType,
      OsloGestureConfig gestureConfig) {
    // A null config is passed on as a null Bundle.
    registerListener(
        gestureListener,
        statusInfoType,
        (gestureConfig == null)? null : gestureConfig.toBundle());
  }

  /**
   * Registers a new listener for this specific gesture configuration, given in a bundle format.
   * @param statusInfoType Defines level of detail of status information that the listener will
   *                       receive.
   * @param gestureListener Listener that will start receiving motion detection data from Oslo.
   * @param gestureConfig A Bundle object containing the gesture configuration that defines what
   *                      types of motions the clients wants to be notified about.
   */

  public void registerListener(IBinder gestureListener, int statusInfoType, Bundle gestureConfig) {

    // The connector's shared token goes with every registration.
    osloRegistrationProxy.registerListener(
        token,
        gestureListener,
        statusInfoType,
        gestureConfig);
  }

  /**
   * Unregister a listener previously registered through {@link #registerListener(IBinder, int,
   *     Bundle)}.
   *
   * @param gestureListener Listener that was registered before.
   */
  public void unregisterListener(IBinder gestureListener) {
    // Must use the same token and binder that were passed to registerListener.
    osloRegistrationProxy.unregisterListener(token, gestureListener);
  }
}
