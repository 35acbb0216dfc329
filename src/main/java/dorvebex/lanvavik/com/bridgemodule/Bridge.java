/*
 * Links an activity to the motion sense service through MotionSenseConnector and turns the
 * service's callbacks into fields that callers poll through getters. onCreate must run first,
 * because it stores the activity and creates the connector that onResume and onPause use. onResume
 * connects and registers the status and flick listeners with the discrete gesture config, and
 * onPause unregisters both and disconnects. The three listeners write the swipe fields, the status
 * array, the gating reason and the version flag. update clears the swipe fields so that later
 * reads report no swipe until the next flick. The remaining methods open system settings screens
 * from the stored activity.
 */
package dorvebex.lanvavik.com.bridgemodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.google.android.libraries.motionsense.bridgeclient.MotionSenseConnector;
import com.google.oslo.service.serviceinterface.input.OsloGestureConfig;
import com.google.oslo.service.serviceinterface.output.OsloStatusOutput;
import com.google.oslo.service.serviceinterface.output.OsloSwipeOutput;

public class Bridge {
    /**
     * TurnOnMotionSense uses this as a plain intent action string, since it is not one of the
     * Settings constants.
     */
    private static final String AWARE_SETTINGS = "com.android.settings.action.AWARE_SETTING";

    // Which class to construct for the client
    private static final String CONFIG_ID = "com.google.android.libraries.motionsense.bridgeclient.NoVisualFeedbackClient";

    // Distance that defines the gesture detection window.
    private static final float DETECTION_RADIUS = 0.3f;

    // Tag to be used when writing to logcat
    private static final String TAG = "Bridge-MotionSense";

    /**
     * Takes the same arguments as GESTURE_CONFIG_DISCRETE.
     */
    private static final OsloGestureConfig mGestureConfig = new OsloGestureConfig(
            CONFIG_ID, DETECTION_RADIUS, 1,
            2);

    /**
     * Set only by onCreate, so the settings methods below throw NullPointerException if called
     * before it.
     */
    Activity activity;
    /**
     * Written by StatusListener and stays 0 until the first status callback arrives.
     */
    int _gatingReason;

    /**
     * Differs from GESTURE_CONFIG_DISCRETE only in the last argument, 3 instead of 2.
     */
    private static final OsloGestureConfig GESTURE_CONFIG_CONTINUOUS = new OsloGestureConfig(
            CONFIG_ID, DETECTION_RADIUS, 1,
            3);

    private static final OsloGestureConfig GESTURE_CONFIG_DISCRETE = new OsloGestureConfig(
            CONFIG_ID, DETECTION_RADIUS, 1,
            2);

    private final MotionSenseConnector.ConnectionListener
            mOsloBridgeConnectionListener = new OsloConnectionListener();

    private final MotionSenseConnector.StatusListener
            mOsloBridgeStatusListener = new Bridge.StatusListener();

    private final MotionSenseConnector.GestureListener
            mOsloBridgeSwipeListener = new Bridge.SwipeListener();

    /**
     * Null until onCreate, and both onResume and onPause dereference it.
     */
    private MotionSenseConnector mOsloBridgeConnector;

    /**
     * The three swipe fields are written together by SwipeListener and cleared together by update.
     */
    float swipeDistance;
    boolean swiped;
    int swipeDirection;
    /**
     * Starts true; the version-mismatch callback sets it to false, and a later successful
     * connection sets it back to true.
     */
    boolean _soliUpToDate = true;

    public boolean GetSoliVersionCompatibility() {
        return _soliUpToDate;
    }

    public boolean getSwiped() {
        return swiped;
    }

    public int getSwipeDirection() {
        return swipeDirection;
    }

    public float getSwipeDistance() {
        return swipeDistance;
    }

    /**
     * After a flick with direction 1 and distance 0.5, getSwiped returns true until this runs. The
     * getters then return false, 0 and 0 until the next flick.
     */
    public void update() {
        swiped = false;
        swipeDirection = 0;
        swipeDistance = 0;
    }

    public void testerMcTestFace() {
        Log.d("OsloBridge.java:", "my d");
    }

    // Keeps the activity and creates the connector to the motion sense service.
    public void onCreate(Activity myActivity) {
        activity = myActivity;
        // Needs the activity assigned on the line above, because the connector is built from it.
        mOsloBridgeConnector = new MotionSenseConnector(activity);
        Log.d("OsloBridge.java: ", "oncreate");
    }

    // Called when the activity will start interacting with the user.
    public void onResume(Context context) {
        Log.d("OsloBridge.java: ", "subscribeing to events");

        // Connect to OSLO
        mOsloBridgeConnector.connect(mOsloBridgeConnectionListener);

        // subscribe to status and discrete swipe
        mOsloBridgeConnector.registerListener(mOsloBridgeStatusListener,
                MotionSenseConnector.STATUS,
                GESTURE_CONFIG_DISCRETE);
        // Flick gestures reach SwipeListener under the same discrete config that the status
        // listener uses.
        mOsloBridgeConnector.registerListener(mOsloBridgeSwipeListener,
                MotionSenseConnector.FLICK,
                GESTURE_CONFIG_DISCRETE);
    }

    // Called when the system is about to start resuming a previous activity.
    public void onPause(Context context) {
        // Unsubscribe Status and Swipe Gestures
        Log.d("OsloBridge.java: ", "unsubscribing to events");
        // Removes the two listeners registered in onResume before the connection is closed.
        mOsloBridgeConnector.unregisterListener(mOsloBridgeStatusListener);
        mOsloBridgeConnector.unregisterListener(mOsloBridgeSwipeListener);

        // A later onResume connects and registers again, so each pause and resume pair starts from
        // a fresh subscription.
        mOsloBridgeConnector.disconnect();
    }

    // AIRPLANE MODE

    public void TurnOffAirPlaneMode() {
        Log.d("OsloBridge.java: ", "TurnOffAirPlaneMode");
        Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
        activity.startActivityForResult(intent, 0);
    }

    // BATTERY SAVE MODE

    public void TurnOffBatterySaver() {
        Log.d("OsloBridge.java: ", "TurnOffBatterySaver");
        Intent intent = new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS);
        activity.startActivityForResult(intent, 0);
    }

    public void TurnOnMotionSense() {
        Log.d("OsloBridge.java: ", "TurnOnMotionSense");
        Intent intent = new Intent(AWARE_SETTINGS);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Null until the first status callback, so getSoliStatus can return null. Each status change
     * replaces the array reference rather than changing the old array.
     */
    boolean[] _soliStatus;

    public boolean[] getSoliStatus() {
        return _soliStatus;
    }

    public int getGatingReason() {
        return _gatingReason;
    }

    private class SwipeListener extends MotionSenseConnector.GestureListener {
        @Override
        public void onGestureDetected(Bundle gesture) {
            // The distance comes from the parsed OsloSwipeOutput, while the direction is read
            // straight from the bundle's "direction" key.
            OsloSwipeOutput swipe = new OsloSwipeOutput(gesture);
            Log.d("OsloBridge.java: ", "Flick Detected in Bridge.java with a direction of: "
                    + gesture.getInt("direction"));
            swipeDirection = gesture.getInt("direction");
            swipeDistance = swipe.getDistance();
            // Set after the direction and distance are stored, so it marks a completed update of
            // all three fields.
            swiped = true;
        }

    }

    private class StatusListener extends MotionSenseConnector.StatusListener {
        @Override
        public void onStatusChanged(Bundle status) {
            OsloStatusOutput parsedStatus = new OsloStatusOutput(status);
            Log.d("Devon:", "Devon: Status Changed " + parsedStatus.getGatingReason());

            _soliStatus = parsedStatus.getEnabledReasons();
            // Both values come from the same parsed status, so they are replaced together.
            _gatingReason = parsedStatus.getGatingReason();


            Log.d("OsloBridge.java: ", "Status Change Detected in Bridge.java ");
        }
    }

    public class OsloConnectionListener implements MotionSenseConnector.ConnectionListener {

        /* Called when the connection is successful, ready to use. */
        @Override
        public void onConnected() {
            Log.d("OsloJava", "Connected");
            // Restores the flag after an earlier onVersionNotCompatible set it to false.
            _soliUpToDate = true;
        }

        /* Called if the connection fails for any reason. */
        @Override
        public void onConnectionFailed(final String description) {
            // A failed connection is only logged, so _soliUpToDate keeps whatever value it last
            // had.
            Log.d("OsloJava", description);
        }

        @Override
        public void onVersionNotCompatible(String errorMessage, String missingPackage) {
            Log.d("OsloJava", errorMessage + " " + missingPackage);
            // Callers learn of the mismatch through GetSoliVersionCompatibility.
            _soliUpToDate = false;
        }
    }

}
