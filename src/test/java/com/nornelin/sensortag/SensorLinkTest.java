/*
 * Robolectric tests of the sensor link, driven through a Phone helper and SensorStandIn objects
 * that advertise, connect and notify readings. Before each test, switchOn enables Bluetooth and
 * the network location provider, grants coarse location and audio recording, and starts the REST
 * stub server. The static helpers build on one another. scanning goes from the switch-on screen to
 * a running scan, sensorList reads the list in the found-sensors dialog, and connectedTo picks the
 * first row and returns the phone on Home. The tests cover list order, delivered values, the
 * microphone sound, background disconnect, switch-on order, Bluetooth off, name filtering and the
 * no-sensor error.
 */
package com.nornelin.sensortag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.nornelin.sensortag.activity.HomeContainerActivity;
import com.nornelin.sensortag.activity.ScanActivity;
import com.nornelin.sensortag.activity.StartSensorActivity;
import com.nornelin.sensortag.fragment.dialog.ListSensorsDialog;
import com.nornelin.sensortag.fragment.dialog.SensorErrorDialog;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nornelin.sensortag.model.Filter;
import com.nornelin.sensortag.model.ValuesBuffer;
import com.nornelin.sensortag.service.SensorReaderService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sensorstandin.SensorStandIn;
import stubserver.RestStubServer;

@RunWith(RobolectricTestRunner.class)
public class SensorLinkTest {

    /**
     * Robolectric's application object; the cast fails if the manifest names another application
     * class.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();

    @Before
    public void bluetoothAndLocationAreOn() throws Exception {
        switchOn(app);
    }

    /** Bluetooth, location and the permissions on, the stand-in server running; answers the server. */
    static RestStubServer switchOn(App app) throws Exception {
        // Started first and returned so callers can reach the server; the @Before here ignores it.
        RestStubServer server = RestStubServer.start();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Granted up front so no screen stops to ask for location or microphone access.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECORD_AUDIO);
        // Only the network provider is switched on.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        return server;
    }

    static <T extends Fragment> T shown(Activity activity, Class<T> type) {
        // Only top-level fragments are searched, and the cast throws for activities that are not
        // AppCompatActivity. The first fragment of the type is returned, or null when none is
        // shown.
        for (Fragment fragment : ((AppCompatActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** From the "switch your sensor on" screen to the scan, with the scan running. */
    static Activity scanning(Phone phone) {
        phone.open(StartSensorActivity.newIntent(RuntimeEnvironment.getApplication()));
        // The click on the activate button starts the next screen, which follow() opens and
        // returns.
        phone.click(R.id.button_activate_sensor);
        Activity scan = phone.follow();
        assertTrue(scan instanceof ScanActivity);
        return scan;
    }

    @Test
    public void twoSensorsAreListedNearestFirstAndThePickedOneSendsItsValues() {
        // Both share a name and differ in address and signal strength; -40 is stronger than -80,
        // so "near" should be listed first.
        SensorStandIn far = new SensorStandIn("CC2650 SensorTag", "AA:BB:CC:DD:EE:02", -80, true);
        SensorStandIn near = new SensorStandIn("CC2650 SensorTag", "AA:BB:CC:DD:EE:01", -40, true);
        Phone phone = new Phone();
        Activity scan = scanning(phone);
        // The far one is found first and the near one later, so the list has to reorder while it
        // shows.
        far.advertise();
        Phone.settle();
        near.advertise();   // found while the list shows
        Phone.settle();

        RecyclerView rows = sensorList(scan);
        // Four items for two sensors, with the nearest one at position 1 rather than 0, so the
        // list holds rows besides the two sensor rows.
        assertEquals(4, rows.getAdapter().getItemCount());
        TextView nearestId = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.sensor_id);
        assertTrue(nearestId.getText().toString().endsWith(near.getDevice().getAddress()));
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Phone.settle();

        assertTrue(phone.follow() instanceof HomeContainerActivity);
        // The connection is made only after the services run and the looper settles, not on the
        // click itself.
        phone.runServices();
        Phone.settle();
        assertTrue(near.isConnected());

        near.temperature = 22.5;
        near.humidity = 45;
        near.illuminance = 300;
        near.sound = 52;
        near.notifyReadings();
        Phone.settle();
        // The same buffer object is read again after the second notify, so the test needs the
        // service to update it in place.
        ValuesBuffer values = phone.service(SensorReaderService.class).readValueBuffer();
        assertEquals(22.5, values.getTemperature(), 0.05);
        assertEquals(45, values.getHumidity(), 0.01);
        assertEquals(300, values.getIlluminance(), 1);
        assertEquals(52, values.getSoundLevel(), 0.1);

        // A negative reading checks that the sign survives the way from sensor to buffer.
        near.temperature = -4.25;
        near.notifyReadings();
        Phone.settle();
        assertEquals(-4.25, values.getTemperature(), 0.05);
    }

    /** The rows of the list of sensors found, laid out. */
    static RecyclerView sensorList(Activity scan) {
        // Takes the first RecyclerView under the dialog's decor view and lays it out, since
        // findViewHolderForAdapterPosition gives null for rows never bound.
        return Phone.laidOut(Phone.views(shown(scan, ListSensorsDialog.class).getDialog().getWindow().getDecorView(),
                RecyclerView.class).get(0));
    }

    /** Picks the only sensor found; Home opens connected to it. */
    static Phone connectedTo(SensorStandIn sensor) {
        Phone phone = new Phone();
        Activity scan = scanning(phone);
        sensor.advertise();
        Phone.settle();
        // Row 0 is clicked, so the caller's sensor must be the only one advertising.
        sensorList(scan).findViewHolderForAdapterPosition(0).itemView.performClick();
        Phone.settle();
        phone.follow();
        assertTrue(sensor.isConnected());
        return phone;
    }

    @Test
    public void withoutAudioServiceTheSoundComesFromTheMicrophone() {
        // Feeds the recorder a 440 Hz sine of amplitude 3000 at 44100 samples per second. t is
        // kept across reads so the wave runs on without jumps. For example, at t = 25 the phase is
        // 2π·440·25/44100 ≈ 1.567, giving about 3000.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private int t;

            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                for (int i = 0; i < sizeInShorts; i++, t++) {
                    audioData[offsetInShorts + i] = (short) (3000 * Math.sin(2 * Math.PI * 440 * t / 44100.0));
                }
                return sizeInShorts;
            }
        });
        SensorStandIn sensor = new SensorStandIn("SensorTag", "AA:BB:CC:DD:EE:03", -50, false);
        Phone phone = connectedTo(sensor);
        ValuesBuffer values = phone.service(SensorReaderService.class).readValueBuffer();
        // Blocks until the microphone-derived level goes above zero.
        Phone.waitFor(() -> values.getSoundLevel() > 0);
        phone.home();   // the app lets the microphone go, or it would go on reading it in later tests
        // Cleared after leaving Home, so later tests get Robolectric's default recorder input
        // instead of this sine.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void anEqualizerBandScalesTheSoundByItsResponseInDecibels() throws Exception {
        // A relative response of 20 dB gives scale 10 because 10^(20/20) = 10, the amplitude form
        // of decibels.
        Filter band = new ObjectMapper().readValue("{\"minimum_frequency\":100,\"relative_response\":20}", Filter.class);
        assertEquals(10, band.getScale(), 1e-9);
    }

    @Test
    public void fiveMinutesInTheBackgroundDisconnectTheSensor() {
        SensorStandIn sensor = new SensorStandIn("SensorTag", "AA:BB:CC:DD:EE:04", -50, true);
        Phone phone = connectedTo(sensor);
        phone.home();
        // Four minutes in the background keep the link, and six in total drop it, so the cut-off
        // lies between the two.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertTrue(sensor.isConnected());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(!sensor.isConnected());
    }

    @Test
    public void theSensorsAreSwitchedOnOneAfterTheOtherInOrder() {
        SensorStandIn sensor = new SensorStandIn("SensorTag", "AA:BB:CC:DD:EE:06", -50, true);
        connectedTo(sensor);
        List<String> order = new ArrayList<>();
        for (java.util.UUID service : sensor.switchedOnServices()) {
            // Characters 4 to 7 are the last four hex digits of the UUID's first group. For
            // example, "1234aa20-…" gives "AA20".
            order.add(service.toString().substring(4, 8).toUpperCase());
        }
        assertEquals(Arrays.asList("AA00", "AA20", "AA70", "B000"), order);
    }

    @Test
    public void withBluetoothOffTheAppAsksToTurnItOn() {
        // Undoes the switchOn of the @Before for this test only.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Phone phone = new Phone();
        phone.open(new android.content.Intent(app, com.nornelin.sensortag.activity.StartOffActivity.class));
        phone.click(R.id.button_activate_bluetooth);
        // The click must start the system request to enable Bluetooth, the intent reported through
        // Phone.started().
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, Phone.started().getAction());
    }

    @Test
    public void onlySensorsWhoseNameMatchesAreListed() {
        // Any name other than those the app looks for; the dialog must never appear.
        SensorStandIn other = new SensorStandIn("Heart rate belt", "AA:BB:CC:DD:EE:05", -30, true);
        Phone phone = new Phone();
        Activity scan = scanning(phone);
        other.advertise();
        Phone.settle();
        assertEquals(null, shown(scan, ListSensorsDialog.class));
    }

    @Test
    public void withNoSensorAroundTheErrorDialogShows() {
        Phone phone = new Phone();
        Activity scan = scanning(phone);
        // Runs 20 seconds of main-looper time with nothing advertising, by which point the scan
        // must have shown its error dialog.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(shown(scan, SensorErrorDialog.class) != null);
    }

}
