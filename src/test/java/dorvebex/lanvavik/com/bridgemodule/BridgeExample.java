package dorvebex.lanvavik.com.bridgemodule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.google.android.apps.motionsense.bridge.MotionSenseBridgeService;
import com.google.oslo.service.OsloService;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the game's part: creates Bridge and calls it as the game's scripts do, while the bridge
 * and Oslo stand-ins play the phone. Run it with {@code mvn -B test -Dtest=BridgeExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeExample {

    @Test
    public void playTheGame() throws Exception {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The phone: its bridge service answers the connector's bind.
        MotionSenseBridgeService bridgeService = new MotionSenseBridgeService();
        Intent bind = new Intent().setComponent(new ComponentName(
                "com.google.android.apps.motionsense.bridge", MotionSenseBridgeService.class.getName()));
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, bind.getComponent(), bridgeService.onBind(bind));
        OsloService oslo = bridgeService.getOsloService();

        // The game.
        Bridge bridge = new Bridge();
        bridge.onCreate(activity);
        bridge.testerMcTestFace();
        bridge.onResume(activity);
        shadowOf(Looper.getMainLooper()).idle();

        oslo.reportFlick(1, 0.12f);
        oslo.reportFlick(2, 0.25f);
        oslo.reportStatus(2, new boolean[] {true, false});

        // One frame of the game's Update(): read, then clear.
        System.out.println("swiped: " + bridge.getSwiped()
                + ", direction: " + bridge.getSwipeDirection()
                + ", distance: " + bridge.getSwipeDistance());
        System.out.println("status: " + Arrays.toString(bridge.getSoliStatus())
                + ", gating reason: " + bridge.getGatingReason()
                + ", version compatible: " + bridge.GetSoliVersionCompatibility());
        bridge.update();
        System.out.println("after update, swiped: " + bridge.getSwiped());

        bridge.TurnOnMotionSense();
        System.out.println("settings screen: "
                + shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        bridge.onPause(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
