/*
 * Drives the settings screen through a fake accelerometer. The sensor is added to the shadow
 * SensorManager before the activity is built, so the screen finds it when it registers its
 * listener, and clicking the flip switch turns the setting on before every test. send delivers
 * readings whose third value is z, with 9.8 used for face up and -9.8 for face down.
 */
package com.alvilin.hidepicture.photovault.photography;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.alvilin.hidepicture.photovault.photography.photovault.Activity.All_SettingGalleryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.security.Permission;

/* With "Flip to close" turned on in Settings, ten face-down readings in a row close the vault's
 * screens and end the process (System.exit): a SecurityManager turns that exit into an exception
 * the test catches. */
public class FlipLockTest extends AppTest {
    private ShadowSensorManager sensors;
    private Sensor accel;
    private ActivityController<All_SettingGalleryActivity> c;
    private All_SettingGalleryActivity screen;

    private void send(float z, int times) {
        for (int i = 0; i < times; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accel).setValues(new float[]{0f, 0f, z}).setTimestamp(i).build());
        }
    }

    @Before
    public void turnFlipOnInSettings() {
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accel);
        c = Robolectric.buildActivity(All_SettingGalleryActivity.class).setup();
        screen = c.get();
        screen.findViewById(R.id.switch_flip_view).performClick();
    }

    @Test
    public void tenFaceDownReadingsInARowCloseTheScreens() {
        send(9.8f, 1);
        // One face-up reading then nine face-down leaves the run one short of ten.
        send(-9.8f, 9);
        assertFalse(screen.isFinishing());
        SecurityManager keep = System.getSecurityManager();
        // Every other permission check is allowed so only the exit is intercepted, and its status
        // ends up in the exception message.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            send(-9.8f, 1);
            fail("the tenth face-down reading should end the process");
        } catch (SecurityException e) {
            assertEquals("exit 1", e.getMessage());
        } finally {
            // The previous manager is restored even when an assertion fails, so later tests can
            // exit normally.
            System.setSecurityManager(keep);
        }
        // The screen is already finishing by the time the exit is attempted.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void screenListensAndBrokenOrShortFlipsKeepScreensOpen() {
        // The only listener the shadow holds is the one the screen registered.
        SensorEventListener listener = sensors.getListeners().get(0);
        assertTrue(sensors.hasListener(listener, accel));

        send(9.8f, 1);   // face up: first reading
        send(-9.8f, 9);  // nine face-down
        send(9.8f, 1);   // face up breaks the run
        send(-9.8f, 9);
        assertFalse(screen.isFinishing());

        // A second click turns the setting off; nine face-down readings are already in a row, so
        // with it still on the next one would end the process.
        screen.findViewById(R.id.switch_flip_view).performClick();
        send(-9.8f, 1);  // tenth in a row, setting off
        assertFalse(screen.isFinishing());

        c.pause();
        // Pausing the screen unregisters its listener.
        assertFalse(sensors.hasListener(listener));
    }
}
