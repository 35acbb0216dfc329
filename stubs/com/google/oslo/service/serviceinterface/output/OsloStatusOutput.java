// Stand-in for the Oslo service interface's status reading, which no registry serves. Written
// from its caller, Bridge's status listener.
package com.google.oslo.service.serviceinterface.output;

import android.os.Bundle;

/** The status Bundle that the Oslo service sends to a status listener. */
public class OsloStatusOutput {

  public static final String KEY_GATING_REASON = "gating_reason";
  public static final String KEY_ENABLED_REASONS = "enabled_reasons";

  private final Bundle status;

  public OsloStatusOutput(Bundle status) {
    this.status = status;
  }

  /** Why the sensor holds gestures back; 0 when nothing does. */
  public int getGatingReason() {
    return status.getInt(KEY_GATING_REASON);
  }

  public boolean[] getEnabledReasons() {
    return status.getBooleanArray(KEY_ENABLED_REASONS);
  }
}
