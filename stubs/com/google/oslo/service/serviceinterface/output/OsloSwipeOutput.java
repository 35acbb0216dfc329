// Stand-in for the Oslo service interface's flick reading, which no registry serves. Written from
// its caller, Bridge's swipe listener, which reads the int KEY_DIRECTION from the same Bundle.
package com.google.oslo.service.serviceinterface.output;

import android.os.Bundle;

/** The gesture Bundle that the Oslo service sends to a flick listener. */
public class OsloSwipeOutput {

  public static final String KEY_DIRECTION = "direction";
  public static final String KEY_DISTANCE = "distance";

  private final Bundle gesture;

  public OsloSwipeOutput(Bundle gesture) {
    this.gesture = gesture;
  }

  public float getDistance() {
    return gesture.getFloat(KEY_DISTANCE);
  }
}
