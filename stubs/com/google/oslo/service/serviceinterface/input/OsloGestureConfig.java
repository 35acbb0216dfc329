// Stand-in for the Oslo service interface's gesture configuration, which no registry serves.
// Written from its callers: Bridge builds it, MotionSenseConnector sends it as a Bundle.
package com.google.oslo.service.serviceinterface.input;

import android.os.Bundle;

/** What kind of gestures a listener wants, and where they are looked for. */
public class OsloGestureConfig {

  private final String configId;
  private final float detectionRadius;
  private final int gestureType;
  private final int detectionMode;

  /** Bridge gives detectionMode 2 for discrete gestures and 3 for continuous ones. */
  public OsloGestureConfig(
      String configId, float detectionRadius, int gestureType, int detectionMode) {
    this.configId = configId;
    this.detectionRadius = detectionRadius;
    this.gestureType = gestureType;
    this.detectionMode = detectionMode;
  }

  public Bundle toBundle() {
    Bundle bundle = new Bundle();
    bundle.putString("config_id", configId);
    bundle.putFloat("detection_radius", detectionRadius);
    bundle.putInt("gesture_type", gestureType);
    bundle.putInt("detection_mode", detectionMode);
    return bundle;
  }
}
