/*
 * Robolectric tests of the profile and settings screens. Before each test, SensorLinkTest.switchOn
 * turns Bluetooth on. Tests with a sensor start from the home screen that
 * SensorLinkTest.connectedTo returns and reach the profile through its left image button; tests
 * without a sensor open the tutorial and then the screen under test on a fresh Phone. Rows are
 * read only after the list is laid out, and each click is followed by Phone.follow, Phone.started
 * or a wait on the state the click changes.
 */
package com.nornelin.sensortag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.nornelin.sensortag.activity.CreditsActivity;
import com.nornelin.sensortag.activity.TutorialActivity;
import com.nornelin.sensortag.app.profile.ProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sensorstandin.SensorStandIn;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private final App app = (App) RuntimeEnvironment.getApplication();

    @Before
    public void bluetoothIsOn() throws Exception {
        SensorLinkTest.switchOn(app);
    }

    /** The text of the battery row of the profile, once it is read. */
    private static String battery(Phone phone) {
        RecyclerView rows = phone.top().findViewById(R.id.recyclerview_profile);
        // The profile is taken as read once its list holds exactly four rows. Position 0 is
        // battery, position 2 opens settings and position 3 opens credits.
        Phone.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4);
        // Without this layout the list has no views yet, so findViewHolderForAdapterPosition would
        // return null.
        Phone.laidOut(rows);
        return ((TextView) rows.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.textview_item_information_value)).getText().toString();
    }

    private String profileBatteryWith(int level) {
        // The last digit of the address comes from the level: 64 gives "AA:BB:CC:DD:EE:34" and 37
        // gives "…:37". Each test therefore uses its own sensor address.
        SensorStandIn sensor = new SensorStandIn("SensorTag", "AA:BB:CC:DD:EE:3" + level % 10, -50, true);
        sensor.battery = level;
        Phone phone = SensorLinkTest.connectedTo(sensor);
        phone.click(R.id.left_image_button);
        // The button starts the profile for a result; follow pushes it onto the stack with its
        // request code.
        assertTrue(phone.follow() instanceof ProfileActivity);
        return battery(phone);
    }

    @Test
    public void theProfileShowsTheBatteryOfTheSensor() {
        assertTrue(profileBatteryWith(64).contains("64"));
    }

    @Test
    public void anotherBatteryLevelGivesAnotherText() {
        assertTrue(profileBatteryWith(37).contains("37"));
    }

    @Test
    public void withoutSensorTheBatteryIsNotAvailableAndCreditsAndFeedbackOpen() {
        Phone phone = new Phone();
        // The tutorial goes first, so the profile is not the bottom of the Phone stack.
        phone.open(TutorialActivity.newIntent(app));
        phone.open(new Intent(app, ProfileActivity.class));
        assertEquals(app.getString(R.string.settings_battery_not_available), battery(phone));

        phone.clickItem(R.id.recyclerview_profile, 3);
        assertTrue(phone.follow() instanceof CreditsActivity);
        // back() pops only activities that are finishing. Finishing credits first lets back()
        // destroy it, hand its result to the profile and resume the profile.
        phone.top().finish();
        phone.back();

        phone.click(R.id.button_profile);
        // The feedback intent is started without a result, so it is read from the application's
        // started activities. click cleared that list just before clicking.
        Intent feedback = Phone.started();
        assertEquals(Intent.ACTION_SEND, feedback.getAction());
        assertEquals(app.getString(R.string.feedback_address), feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    private static android.support.v7.widget.SwitchCompat unitSwitch(Activity settings) {
        RecyclerView rows = settings.findViewById(R.id.recyclerview_settings);
        // The settings list is laid out only once its adapter has at least one row.
        Phone.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        Phone.laidOut(rows);
        // Only rows that have views are searched, which is why the list is laid out first. The
        // first row holding a switch is taken as the unit switch.
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.view.View found = rows.getChildAt(i).findViewById(R.id.switch_item_switch);
            if (found != null) {
                return (android.support.v7.widget.SwitchCompat) found;
            }
        }
        throw new AssertionError("no unit switch");
    }

    @Test
    public void settingsSwitchToFahrenheitAndReconnectTheSensor() {
        SensorStandIn sensor = new SensorStandIn("SensorTag", "AA:BB:CC:DD:EE:40", -50, true);
        Phone phone = SensorLinkTest.connectedTo(sensor);
        phone.click(R.id.left_image_button);
        phone.follow();
        phone.clickItem(R.id.recyclerview_profile, 2);
        Activity settings = phone.follow();

        unitSwitch(settings).setChecked(true);
        // The test waits instead of asserting at once, so that work queued by the switch change
        // has run before the preference is checked.
        Phone.waitFor(() -> com.nornelin.sensortag.data.TemperaturePreferencesRepository.sharedInstance()
                .getUnitPreference() == com.nornelin.sensortag.model.TemperatureUnit.FAHRENHEIT);

        phone.click(R.id.button_settings);
        // The reconnection started by the settings button reports its outcome in an alert dialog;
        // the message must be the success text.
        Phone.waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(app.getString(R.string.reconnection_success), shadowOf(
                org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        phone.home();   // neither the battery read nor the reconnection keeps the sensor bound
        // Six minutes of main-looper time are idled, so that delayed work of the stopped screens
        // runs before the sensor's connection is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(6));
        assertTrue(!sensor.isConnected());
    }

    @Test
    public void aSensorThatDoesNotAnswerShowsTheReconnectionError() {
        // The saved device address has no SensorStandIn created for it in this test, so the
        // reconnection has nothing that answers.
        com.nornelin.sensortag.util.SharedPreferencesUtils.saveBluetoothDevice(
                android.bluetooth.BluetoothAdapter.getDefaultAdapter().getRemoteDevice("11:22:33:44:55:66"));
        Phone phone = new Phone();
        phone.open(TutorialActivity.newIntent(app));
        Activity settings = phone.open(new Intent(app, com.nornelin.sensortag.app.settings.SettingsActivity.class));
        // The click comes only once the settings screen has enabled its button.
        Phone.waitFor(() -> settings.findViewById(R.id.button_settings).isEnabled());
        phone.click(R.id.button_settings);
        // The test passes once SensorLinkTest.shown finds a ReconnectionErrorDialog on the
        // settings screen; otherwise waitFor fails with "timed out".
        Phone.waitFor(() -> SensorLinkTest.shown(settings,
                com.nornelin.sensortag.fragment.dialog.ReconnectionErrorDialog.class) != null);
    }
}
