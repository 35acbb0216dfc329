// Stand-in for the phone's Oslo (radar) service, which is not rebuilt here. It keeps the
// registrations that it is sent, and the code that plays the phone has it report flicks and
// status to the listeners registered for them.
package com.google.oslo.service;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.oslo.service.serviceinterface.aidl.IOsloService;
import com.google.oslo.service.serviceinterface.aidl.IOsloServiceGestureListener;
import com.google.oslo.service.serviceinterface.aidl.IOsloServiceStatusListener;
import com.google.oslo.service.serviceinterface.output.OsloStatusOutput;
import com.google.oslo.service.serviceinterface.output.OsloSwipeOutput;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Sends flicks and status to the listeners registered with statusInfoType FLICK or STATUS. */
public class OsloService extends IOsloService.Stub {

  public static final int FLICK = 1;
  public static final int STATUS = 6;

  /** The statusInfoType of each registered listener. */
  private final Map<IBinder, Integer> registrations = new LinkedHashMap<>();

  @Override
  public void registerListener(
      IBinder token, IBinder listener, int statusInfoType, Bundle gestureConfig) {
    registrations.put(listener, statusInfoType);
  }

  @Override
  public void unregisterListener(IBinder token, IBinder listener) {
    registrations.remove(listener);
  }

  public void reportFlick(int direction, float distance) throws RemoteException {
    Bundle gesture = new Bundle();
    gesture.putInt(OsloSwipeOutput.KEY_DIRECTION, direction);
    gesture.putFloat(OsloSwipeOutput.KEY_DISTANCE, distance);
    for (IBinder listener : listenersOf(FLICK)) {
      IOsloServiceGestureListener.Stub.asInterface(listener).onGestureDetected(gesture);
    }
  }

  public void reportStatus(int gatingReason, boolean[] enabledReasons) throws RemoteException {
    Bundle status = new Bundle();
    status.putInt(OsloStatusOutput.KEY_GATING_REASON, gatingReason);
    status.putBooleanArray(OsloStatusOutput.KEY_ENABLED_REASONS, enabledReasons);
    for (IBinder listener : listenersOf(STATUS)) {
      IOsloServiceStatusListener.Stub.asInterface(listener).onStatusChanged(status);
    }
  }

  private List<IBinder> listenersOf(int statusInfoType) {
    List<IBinder> listeners = new ArrayList<>();
    for (Map.Entry<IBinder, Integer> entry : registrations.entrySet()) {
      if (entry.getValue() == statusInfoType) {
        listeners.add(entry.getKey());
      }
    }
    return listeners;
  }
}
