/*
 * Robolectric tests of the live dashboard, its detail screens and HomeState. Before each test, a
 * sensor object is created whose readings the tests set and then push with notifyReadings.
 * SensorLinkTest.connectedTo gives a Phone whose top activity is the home screen. The checks cover
 * formatted values, gauge progress, the house drawable (stored as the view's tag), the Fahrenheit
 * conversion, the low-battery alert, the detail gauges and the landscape graph.
 */
package com.nornelin.sensortag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nornelin.sensortag.activity.DashboardDetailActivity;
import com.nornelin.sensortag.activity.HomeContainerActivity;
import com.nornelin.sensortag.data.TemperaturePreferencesRepository;
import com.nornelin.sensortag.fragment.dialog.InfoDialog;
import com.nornelin.sensortag.model.HomeState;
import com.nornelin.sensortag.model.TemperatureUnit;
import com.nornelin.sensortag.view.LineChartOnDraw;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sensorstandin.SensorStandIn;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private final App app = (App) RuntimeEnvironment.getApplication();
    private SensorStandIn sensor;

    @Before
    public void aSensorIsAround() throws Exception {
        SensorLinkTest.switchOn(app);
        // Each test gets a fresh sensor that has not reported any readings yet.
        sensor = new SensorStandIn("SensorTag", "AA:BB:CC:DD:EE:10", -50, true);
    }

    private void reads(double temperature, double humidity, double illuminance, double sound) {
        sensor.temperature = temperature;
        sensor.humidity = humidity;
        sensor.illuminance = illuminance;
        sensor.sound = sound;
        // a sensor notifies again and again; the house changes after its cross-fade
        for (int i = 0; i < 3; i++) {
            sensor.notifyReadings();
            Phone.settle();
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int progress(Activity activity, int id) {
        return ((ProgressBar) activity.findViewById(id)).getProgress();
    }

    private static int houseImage(Activity activity) {
        // The home view's tag holds the drawable resource id of the house image shown.
        return (Integer) activity.findViewById(R.id.home).getTag();
    }

    @Test
    public void theDashboardShowsTheFourValuesTheirGaugesAndTheHouse() {
        Phone phone = SensorLinkTest.connectedTo(sensor);
        Activity home = phone.top();
        assertTrue(home instanceof HomeContainerActivity);

        reads(22, 45, 300, 40);
        assertEquals("22.0 °C", text(home, R.id.temperature));
        assertEquals("45 %", text(home, R.id.humidity));
        assertEquals("300 lux", text(home, R.id.illuminance));
        assertEquals("40 dB", text(home, R.id.noise_level));
        assertTrue(home.findViewById(R.id.right_image_button_record).isEnabled());
        // Expected drawables are looked up by name, so the test compares resource ids rather than
        // pixels.
        assertEquals(app.getResources().getIdentifier("home_2_1_2", "drawable", app.getPackageName()), houseImage(home));
        // The four gauge positions are saved so that every one can be checked to rise with the
        // higher readings.
        int[] before = {progress(home, R.id.progress_temperature), progress(home, R.id.progress_humidity),
                progress(home, R.id.progress_illuminance), progress(home, R.id.progress_noise_level)};

        reads(28, 70, 900, 70);
        assertEquals("28.0 °C", text(home, R.id.temperature));
        assertEquals("70 dB", text(home, R.id.noise_level));
        assertEquals(app.getResources().getIdentifier("home_3_2_2", "drawable", app.getPackageName()), houseImage(home));
        assertTrue(progress(home, R.id.progress_temperature) > before[0]);
        assertTrue(progress(home, R.id.progress_humidity) > before[1]);
        assertTrue(progress(home, R.id.progress_illuminance) > before[2]);
        assertTrue(progress(home, R.id.progress_noise_level) > before[3]);
    }

    @Test
    public void inFahrenheitTheTemperatureIsConverted() {
        // The unit is set before connecting. 25 °C converts to 25 × 9 / 5 + 32 = 77.0 °F.
        TemperaturePreferencesRepository.sharedInstance().setUnitPreference(TemperatureUnit.FAHRENHEIT);
        Phone phone = SensorLinkTest.connectedTo(sensor);
        reads(25, 45, 300, 40);
        assertEquals("77.0 °F", text(phone.top(), R.id.temperature));
    }

    @Test
    public void aLowBatteryShowsTheAlert() {
        // The battery level is set before connecting, so the first readings come from a sensor at
        // 15.
        sensor.battery = 15;
        Phone phone = SensorLinkTest.connectedTo(sensor);
        reads(22, 45, 300, 40);
        assertNotNull(SensorLinkTest.shown(phone.top(), InfoDialog.class));
    }

    @Test
    public void eachDetailShowsItsLiveValueInPortraitAndAGrowingGraphInLandscape() {
        Phone phone = SensorLinkTest.connectedTo(sensor);
        reads(22, 45, 300, 40);
        int[] tiles = {R.id.temperature_container, R.id.humidity_container, R.id.illuminance_container, R.id.noise_level_container};
        // Each tile opens its own detail screen, which is finished before the next tile is tapped,
        // so phone.back returns to home.
        for (int tile : tiles) {
            phone.click(tile);
            Activity detail = phone.follow();
            assertTrue(detail instanceof DashboardDetailActivity);
            reads(22, 45, 2400, 40);   // more light than the gauge shows: its cursor stays at the top
            android.support.v7.widget.RecyclerView cards = detail.findViewById(R.id.recycler_view);
            assertTrue(cards.getAdapter().getItemCount() > 1);
            android.view.View gauge = Phone.laidOut(cards).findViewById(R.id.gauge_view), cursor = cards.findViewById(R.id.cursor);
            // View y grows downwards, so the cursor's centre must be at or below the top of the
            // gauge.
            assertTrue(gauge.getHeight() > 0 && cursor.getY() + cursor.getHeight() / 2f >= gauge.getY());
            detail.finish();
            phone.back();
        }

        // The landscape qualifier makes the temperature tile open a line chart, whose entry count
        // must grow as readings arrive.
        RuntimeEnvironment.setQualifiers("+land");
        phone.click(R.id.temperature_container);
        Activity graph = phone.follow();
        reads(22, 45, 300, 40);
        LineChartOnDraw chart = graph.findViewById(R.id.line_chart);
        int entries = chart.getData().getEntryCount();
        reads(23, 45, 300, 40);
        reads(24, 45, 300, 40);
        assertTrue(chart.getData().getEntryCount() > entries);
    }

    @Test
    public void theHouseLevelsHoldUntilTheValuePassesTheNextBoundary() {
        // HomeState is tested on its own. Temperature enters the warm band at 27 and leaves it
        // only below 24, so the band depends on the previous reading as well as the current one.
        HomeState state = new HomeState();
        state.updateNoise(40.0);
        state.updateIlluminance(300.0);
        state.updateTemperature(22.0);
        int middle = state.getCurrentHomeDrawableId();
        state.updateTemperature(26.0);   // above 24 but below 27: stays in the middle band
        assertEquals(middle, state.getCurrentHomeDrawableId());
        state.updateTemperature(27.0);
        assertEquals(app.getResources().getIdentifier("home_3_1_2", "drawable", app.getPackageName()),
                state.getCurrentHomeDrawableId());
        state.updateTemperature(25.0);   // above 24: stays warm
        assertEquals(app.getResources().getIdentifier("home_3_1_2", "drawable", app.getPackageName()),
                state.getCurrentHomeDrawableId());
        state.updateTemperature(10.0);   // one reading can fall two bands
        assertEquals(app.getResources().getIdentifier("home_1_1_2", "drawable", app.getPackageName()),
                state.getCurrentHomeDrawableId());
    }
}
