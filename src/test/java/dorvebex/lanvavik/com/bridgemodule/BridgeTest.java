package dorvebex.lanvavik.com.bridgemodule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.apps.motionsense.api.IMotionSenseBridge;
import com.google.android.apps.motionsense.bridge.MotionSenseBridgeService;
import com.google.android.libraries.motionsense.bridgeclient.MotionSenseConnector;
import com.google.oslo.service.OsloService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Bridge joined to the bridge and Oslo stand-ins as BridgeExample joins them. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * Robolectric answers a bind only for an intent that names this exact component.
     */
    private static final ComponentName BRIDGE_SERVICE = new ComponentName(
            "com.google.android.apps.motionsense.bridge", MotionSenseBridgeService.class.getName());

    private Activity activity;
    private MotionSenseBridgeService bridgeService;
    private OsloService oslo;
    private Bridge bridge;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        bridgeService = new MotionSenseBridgeService();
        // The Oslo instance is taken from the service, so reports go to the same object the bridge
        // hands to its clients.
        oslo = bridgeService.getOsloService();
        Intent bind = new Intent().setComponent(BRIDGE_SERVICE);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, BRIDGE_SERVICE, bridgeService.onBind(bind));
        bridge = new Bridge();
        bridge.onCreate(activity);
    }

    /**
     * Without idling the main looper, the bind's callbacks stay queued: getClients is empty and no
     * flick reaches Bridge.
     */
    private void resume() {
        bridge.onResume(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startConnectAndFlicks() throws Exception {
        bridge.testerMcTestFace();
        assertEquals("my d", ShadowLog.getLogsForTag("OsloBridge.java:").get(0).msg);
        resume();
        Bundle client = bridgeService.getClients().iterator().next();
        assertEquals(activity.getPackageName(),
                client.getString(IMotionSenseBridge.KEY_CLIENT_PACKAGE_NAME));
        assertEquals(1, client.getInt(IMotionSenseBridge.KEY_CLIENT_VERSION));
        assertEquals(1, client.getInt(IMotionSenseBridge.KEY_MIN_BRIDGE_VERSION));

        oslo.reportFlick(3, 0.2f);
        assertTrue(bridge.getSwiped());
        assertEquals(3, bridge.getSwipeDirection());
        assertEquals(0.2f, bridge.getSwipeDistance(), 0f);
        // update is the per-frame reset: it clears swiped, sets direction to 0 and sets distance
        // to 0.
        bridge.update();
        assertFalse(bridge.getSwiped());
        assertEquals(0, bridge.getSwipeDirection());
        assertEquals(0f, bridge.getSwipeDistance(), 0f);

        // When two flicks arrive before an update, the later one wins. Here the result is
        // direction 2 and distance 0.25, not a sum and not the first flick.
        oslo.reportFlick(1, 0.1f);
        oslo.reportFlick(2, 0.25f);
        assertEquals(2, bridge.getSwipeDirection());
        assertEquals(0.25f, bridge.getSwipeDistance(), 0f);
    }

    @Test
    public void status() throws Exception {
        resume();
        oslo.reportStatus(4, new boolean[] {true, false, true});
        assertArrayEquals(new boolean[] {true, false, true}, bridge.getSoliStatus());
        assertEquals(4, bridge.getGatingReason());
    }

    @Test
    public void pauseStopsFlicksUntilResumed() throws Exception {
        resume();
        // onPause disconnects, which removes the client from the service. After that, a flick no
        // longer sets swiped.
        bridge.onPause(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bridgeService.getClients().isEmpty());
        oslo.reportFlick(1, 0.1f);
        assertFalse(bridge.getSwiped());

        resume();
        // Resuming again connects exactly one client, with no leftover entry from the first
        // connection.
        assertEquals(1, bridgeService.getClients().size());
        oslo.reportFlick(1, 0.1f);
        assertTrue(bridge.getSwiped());
    }

    @Test
    public void settingsScreens() {
        bridge.TurnOffAirPlaneMode();
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, nextScreen());
        bridge.TurnOffBatterySaver();
        assertEquals(Settings.ACTION_BATTERY_SAVER_SETTINGS, nextScreen());
        bridge.TurnOnMotionSense();
        assertEquals("com.android.settings.action.AWARE_SETTING", nextScreen());
    }

    /**
     * Each call takes the next started Intent, so the assertions must follow the order of the
     * calls.
     */
    private String nextScreen() {
        return shadowOf(activity).getNextStartedActivityForResult().intent.getAction();
    }

    @Test
    public void tooOldBridgeIsNotCompatibleUntilUpdated() {
        // A bridge version of 0 is below the client's minimum of 1, so connect answers with
        // onConnectionFailed.
        bridgeService.setVersions(0, 1);
        resume();
        assertFalse(bridge.GetSoliVersionCompatibility());

        // The new versions take effect only on the next connect, which is why the test pauses and
        // resumes.
        bridgeService.setVersions(1, 1);
        bridge.onPause(activity);
        resume();
        assertTrue(bridge.GetSoliVersionCompatibility());
    }

    @Test
    public void failedBindToStubBridgeIsNotCompatible() {
        // Here the bind is refused, but a package with the bridge's name is installed. With that
        // package present, compatibility comes out false.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(BRIDGE_SERVICE);
        PackageInfo stubBridge = new PackageInfo();
        stubBridge.packageName = BRIDGE_SERVICE.getPackageName();
        stubBridge.versionName = "2.0.stub";
        shadowOf(activity.getPackageManager()).installPackage(stubBridge);
        resume();
        assertFalse(bridge.GetSoliVersionCompatibility());
    }

    @Test
    public void noBridgeFailsQuietly() {
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(BRIDGE_SERVICE);
        resume();
        bridge.onPause(activity);
        // With neither a bind nor a package, compatibility stays true, and the failure is only
        // logged under the tag OsloJava.
        assertTrue(bridge.GetSoliVersionCompatibility());
        assertEquals("Unable to bind to MotionSenseBridgeService",
                ShadowLog.getLogsForTag("OsloJava").get(0).msg);
    }

    @Test
    public void connectorRefusesMisuse() {
        MotionSenseConnector connector = new MotionSenseConnector(activity);
        // OsloConnectionListener is an inner class of Bridge, so it needs a Bridge instance to
        // create.
        MotionSenseConnector.ConnectionListener listener = bridge.new OsloConnectionListener();
        // The connector rejects a null listener, a disconnect before any connect, and a second
        // connect while already connected.
        assertThrows(NullPointerException.class, () -> connector.connect(null));
        assertThrows(IllegalStateException.class, connector::disconnect);
        connector.connect(listener);
        assertThrows(IllegalStateException.class, () -> connector.connect(listener));
    }
}
