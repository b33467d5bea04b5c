package com.nornelin.sensortag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void newUserSeesTheEmailFieldOfTheLauncherAfterAppStarted() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, launchers.size());

        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name)
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.email).getVisibility());
        assertEquals(app.getString(R.string.tutorial_message_short),
                ((TextView) activity.findViewById(R.id.message)).getText().toString());
        // App.onCreate started the sensor service
        Intent service = Shadows.shadowOf(app).getNextStartedService();
        assertTrue(service.getComponent().getClassName().endsWith("SensorReaderService"));
    }
}
