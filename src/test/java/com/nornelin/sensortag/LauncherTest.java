/*
 * Checks under Robolectric that a first launch shows the email field and the short tutorial
 * message, and that the application's start has already asked for the sensor reader service.
 */
package com.nornelin.sensortag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void newUserSeesTheEmailFieldOfTheLauncherAfterAppStarted() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // Only the activity that PhoneStart.Launch.launch() returns is used; the views it has laid
        // out are what the assertions read.
        Activity activity = PhoneStart.Launch.launch();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.email).getVisibility());
        assertEquals(app.getString(R.string.tutorial_message_short),
                ((TextView) activity.findViewById(R.id.message)).getText().toString());
        // App.onCreate started the sensor service
        Intent service = Shadows.shadowOf(app).getNextStartedService();
        // getNextStartedService takes the earliest recorded start off the shadow's list, so this
        // passes only if the sensor reader came first. Only the end of the class name is compared,
        // not its package.
        assertTrue(service.getComponent().getClassName().endsWith("SensorReaderService"));
    }
}
