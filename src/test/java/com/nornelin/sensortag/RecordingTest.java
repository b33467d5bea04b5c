/*
 * Robolectric tests of recording, from the record button to the archives that RestStubServer
 * receives, plus direct tests of RecordToArchiveMapper, DBProvider and the survey's level rows. A
 * recording follows a fixed order. startRecording sets the sensor's readings and clicks record.
 * keepRecording runs RecordLoggerService, feeds one reading per step, moves the phone to a town
 * through at(), waits until the record carries that town, and stops. answer then fills
 * FeelingActivity and FeelingsEndActivity. The Towns shadow answers the app's geocoder from the
 * addresses that at() puts on its map.
 */
package com.nornelin.sensortag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.EditText;
import android.widget.TextView;
import android.support.v4.view.ViewPager;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nornelin.sensortag.core.model.Level;
import com.nornelin.sensortag.core.model.Survey;
import com.nornelin.sensortag.data.TemporaryRecordRepository;
import com.nornelin.sensortag.data.network.model.RestArchive;
import com.nornelin.sensortag.db.Sample;
import com.nornelin.sensortag.util.mapper.RecordToArchiveMapper;
import com.nornelin.sensortag.activity.HomeContainerActivity;
import com.nornelin.sensortag.app.feelings.FeelingActivity;
import com.nornelin.sensortag.app.feelings_end.FeelingsEndActivity;
import com.nornelin.sensortag.db.DBProvider;
import com.nornelin.sensortag.db.Record;
import com.nornelin.sensortag.service.RecordLoggerService;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import sensorstandin.SensorStandIn;
import stubserver.RestStubServer;

/**
 * Towns replaces Geocoder's lookup for every test of this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingTest.Towns.class)
public class RecordingTest {

    /** A geocoder that knows the towns the test has put on its map. */
    @Implements(Geocoder.class)
    public static class Towns {
        /**
         * The list is static, so towns added by one test are still on it in later tests of the
         * same run.
         */
        static final List<Address> MAP = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> found = new ArrayList<>();
            for (Address town : MAP) {
                // A town matches when both coordinates lie within 0.01 degree: Lyon at (45.76,
                // 4.83) matches a query at (45.765, 4.835), since both differences are 0.005.
                if (Math.abs(town.getLatitude() - latitude) < 0.01 && Math.abs(town.getLongitude() - longitude) < 0.01) {
                    found.add(town);
                }
            }
            // At most maxResults towns are returned, earliest added first: three matches with
            // maxResults 1 give only the first.
            return found.subList(0, Math.min(maxResults, found.size()));
        }
    }

    private final App app = (App) RuntimeEnvironment.getApplication();
    private SensorStandIn sensor;
    private RestStubServer server;

    @Before
    public void aSensorIsAround() throws Exception {
        // The archive list is cleared, so archive counts and indexes start at zero in every test.
        server = SensorLinkTest.switchOn(app);
        server.archives().clear();
        sensor = new SensorStandIn("SensorTag", "AA:BB:CC:DD:EE:20", -50, true);
    }

    /** The phone is at a place: its location, and the town that the geocoder finds there. */
    private void at(String town, double latitude, double longitude) {
        // One call both puts a town on the geocoder's map and moves the phone to it, so a lookup
        // at the new location finds that town.
        Address address = new Address(Locale.FRANCE);
        address.setLocality(town);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        Towns.MAP.add(address);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // The location is reported through the network provider; the first test shows the app asks
        // for location settings when only GPS is on.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** Records for some seconds while the sensor reads the given temperature. */
    private void record(Phone phone, double temperature, int seconds, String town, double latitude, double longitude) {
        startRecording(phone, temperature);
        keepRecording(phone, seconds, town, latitude, longitude);
    }

    /** The user starts a recording while the sensor reads the given temperature. */
    private void startRecording(Phone phone, double temperature) {
        // Illuminance 250 is what hasSamplesOf later checks in every measurement. Temperature
        // varies per recording so that archives can be told apart.
        sensor.temperature = temperature;
        sensor.humidity = 40;
        sensor.illuminance = 250;
        sensor.sound = 45;
        // The readings are delivered and settled before the click, so the recording's first sample
        // already has these values.
        sensor.notifyReadings();
        Phone.settle();
        // the recording loader spins for ever: frames are drawn only as the clock moves
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        phone.click(R.id.right_image_button_record);
    }

    /** The recording runs for some seconds at a place, then the user stops it. */
    private void keepRecording(Phone phone, int seconds, String town, double latitude, double longitude) {
        // The record click only asks for RecordLoggerService; runServices creates and starts it so
        // samples are taken.
        phone.runServices();
        // Each step delivers one reading and runs the main thread: 3 seconds give 3 notifications,
        // and hasSamplesOf(first, 21, 3) expects at least 3 measurements.
        for (int i = 0; i < seconds; i++) {
            sensor.notifyReadings();
            Phone.settle();
        }
        // The town is set only after the samples, and the stop waits until the last record in the
        // database carries it. Comparing from town also copes with a location that is still null.
        at(town, latitude, longitude);
        Phone.waitFor(() -> town.equals(DBProvider.getLastRecord().getLocation()));
        phone.click(R.id.right_image_button_stop_record);
    }

    /** Answers the survey: comfort, place and comment, then one level per factor or skip. */
    private void answer(Phone phone, int comfort, int place, String comment, boolean levels) {
        // The stop button starts the first survey screen for a result.
        Activity feelings = phone.follow();
        assertTrue(feelings instanceof FeelingActivity);
        ((SeekBar) feelings.findViewById(R.id.seekbar)).setProgress(comfort);
        ((Spinner) feelings.findViewById(R.id.where)).setSelection(place);
        ((EditText) feelings.findViewById(R.id.commentary)).setText(comment);
        Phone.settle();
        phone.click(R.id.submit);
        Activity end = phone.follow();
        assertTrue(String.valueOf(end), end instanceof FeelingsEndActivity);
        if (levels) {
            RecyclerView rows = end.findViewById(R.id.recyclerview_feelings_end);
            Phone.laidOut(rows);
            // All four factor rows get the high level; in the first test that gives
            // noise_level_comfort_rating 100. Without levels, the text view skips that step.
            for (int row = 0; row < 4; row++) {
                rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.radiobutton_feelings_end_high).performClick();
            }
            phone.click(R.id.button_feelings_end);
        } else {
            phone.click(R.id.textview_feelings_end);
        }
    }

    private static void hasSamplesOf(JsonObject archive, double temperature, int atLeast) {
        JsonArray measurements = archive.getAsJsonArray("measurements");
        // The count is a lower bound, since readings may also arrive apart from the loop's
        // notifications.
        assertTrue(measurements.size() >= atLeast);
        for (JsonElement measurement : measurements) {
            assertEquals(temperature, measurement.getAsJsonObject().get("temperature").getAsDouble(), 0.01);
            assertEquals(250, measurement.getAsJsonObject().get("illuminance").getAsDouble(), 0.01);
        }
    }

    @Test
    public void twoRecordingsEndAsFinishedRecordsAndTheirArchivesReachTheServer() {
        Phone phone = SensorLinkTest.connectedTo(sensor);
        record(phone, 21, 3, "Lyon", 45.76, 4.83);
        answer(phone, 70, 1, "", true);
        // The wait ends once the archive has reached the server and the top screen is finishing.
        // Each back() pops what has finished by then; after two, the home screen is on top.
        Phone.waitFor(() -> server.archives().size() == 1 && phone.top().isFinishing());
        phone.back();
        assertTrue(phone.back() instanceof HomeContainerActivity);

        // GPS alone does not do for the app's location: it asks for the settings
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // With GPS on and network off, the record click starts the location settings for a result
        // instead of recording.
        phone.top().findViewById(R.id.right_image_button_record).performClick();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                phone.startedForResult().intent.getAction());
        // The settings screen is never opened. Turning the network provider back on lets the next
        // record click start a recording.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        record(phone, 25, 4, "Nantes", 47.21, -1.55);
        answer(phone, 30, 3, "too warm", false);
        Phone.waitFor(() -> server.archives().size() == 2 && phone.top().isFinishing());
        phone.back();
        phone.back();
        record(phone, 23, 2, "Lille", 50.63, 3.06);
        // Backing out of the survey sends the archive without one, so its survey is JSON null.
        phone.follow().onBackPressed();   // no survey this time
        Phone.waitFor(() -> server.archives().size() == 3);
        assertTrue(server.archives().get(2).get("survey").isJsonNull());

        List<Record> records = DBProvider.getFinishedRecords();
        // All three recordings are finished records, in recording order, with the place each was
        // stopped at.
        assertEquals(3, records.size());
        assertEquals("Lyon", records.get(0).getLocation());
        assertEquals(45.76, records.get(0).getLatitude(), 0.001);
        assertEquals("Nantes", records.get(1).getLocation());
        assertEquals(-1.55, records.get(1).getLongitude(), 0.001);

        JsonObject first = server.archives().get(0);
        hasSamplesOf(first, 21, 3);
        // Each sample of the first record becomes one measurement of its archive.
        assertEquals(records.get(0).getTimeRecords().size(), first.getAsJsonArray("measurements").size());
        assertEquals(4.83, first.getAsJsonObject("position").get("longitude").getAsDouble(), 0.001);
        JsonObject survey = first.getAsJsonObject("survey");
        assertEquals(70, survey.get("comfort_rating").getAsDouble(), 0.01);
        assertEquals("OFFICE", survey.get("place").getAsString());
        assertEquals("", survey.get("comment").getAsString());
        // Noise was answered with the high level, which the archive sends as 100.
        assertEquals(100, survey.get("noise_level_comfort_rating").getAsDouble(), 0.01);
        assertTrue(first.get("campaign_id").isJsonNull());

        JsonObject second = server.archives().get(1);
        hasSamplesOf(second, 25, 4);
        assertEquals(47.21, second.getAsJsonObject("position").get("latitude").getAsDouble(), 0.001);
        survey = second.getAsJsonObject("survey");
        assertEquals("HOME", survey.get("place").getAsString());
        assertEquals("too warm", survey.get("comment").getAsString());
        // The second survey skipped the levels, so its factor ratings are null while comfort,
        // place and comment are still sent.
        assertTrue(survey.get("temperature_comfort_rating").isJsonNull());
    }

    @Test
    public void takingPartInACampaignRecordsForItAndItIsThenDone() {
        Phone phone = SensorLinkTest.connectedTo(sensor);
        sensor.notifyReadings();
        Activity home = phone.top();
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(3);
        Phone.waitFor(() -> CampaignTest.badge(home, 3).equals("2"));
        CampaignTest.tap(home, 1);
        Activity details = phone.follow();
        // The details screen is used once its title shows the tapped campaign's name.
        Phone.waitFor(() -> ((TextView) details.findViewById(R.id.textview_campaign_details_title)).getText().toString().equals("Winter warmth"));
        // Clicking the details starts a recording, so frames are paused here for the same reason
        // as in startRecording.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        phone.click(R.id.linearlayout_campaign_details);
        // Taking part brings the user back home, with the pager moved to page 1.
        assertEquals(home, phone.back());
        assertEquals(1, ((ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());

        // The recording already runs, so keepRecording goes on from it without a second start.
        keepRecording(phone, 2, "Lyon", 45.76, 4.83);
        answer(phone, 50, 1, "", false);
        Phone.waitFor(() -> server.archives().size() == 1 && phone.top().isFinishing());
        // The archive carries the campaign's id, 2, and the campaign badge then drops to 1.
        assertEquals(2, server.archives().get(0).get("campaign_id").getAsInt());
        phone.back();
        phone.back();
        Phone.waitFor(() -> CampaignTest.badge(home, 3).equals("1"));
    }

    @Test
    public void aRecordingServiceThatAndroidEndsTakesNoMoreSamplesAndHearsNoStop() {
        Phone phone = SensorLinkTest.connectedTo(sensor);
        startRecording(phone, 20);
        phone.runServices();
        // At least two samples are taken first, so the count compared below comes from a running
        // service.
        Phone.waitFor(() -> DBProvider.getLastRecord().getTimeRecords().size() >= 2);
        // endService destroys the service and forgets it, as Android would when it ends a started
        // service.
        phone.endService(RecordLoggerService.class);
        int samples = DBProvider.getLastRecord().getTimeRecords().size();
        for (int i = 0; i < 3; i++) {
            sensor.notifyReadings();
            Phone.settle();
        }
        // Three more readings after the end add no sample.
        assertEquals(samples, DBProvider.getLastRecord().getTimeRecords().size());
        // A stop sent after the service ended finds no service to finish the record, so no record
        // becomes finished.
        LocalBroadcastManager.getInstance(app).sendBroadcast(RecordLoggerService.newBroadcastToStopRecording());
        Phone.settle();
        assertTrue(DBProvider.getFinishedRecords().isEmpty());
    }

    @Test
    public void aHomeScreenOpenedOnARunningRecordingOffersToStopIt() {
        Phone phone = SensorLinkTest.connectedTo(sensor);
        startRecording(phone, 20);
        phone.runServices();
        // A second home screen opens over the first while the recording runs; it must show the
        // stop button.
        Activity again = phone.open(HomeContainerActivity.newIntent(phone.top(), sensor.getDevice()));
        Phone.waitFor(() -> again.findViewById(R.id.right_image_button_stop_record).getVisibility() == View.VISIBLE);
        phone.click(R.id.right_image_button_stop_record);
        Phone.waitFor(() -> DBProvider.getFinishedRecords().size() == 1);
    }

    /**
     * Builds one record with one sample per given temperature, all at the same date and with the
     * same humidity, illuminance and noise. recordOf(0, 19, 20) gives two samples, 19 and 20.
     */
    private static Record recordOf(long date, double... temperatures) {
        Record record = new Record();
        record.setDate(new Date(date));
        record.setLatitude(48.85);
        record.setLongitude(2.35);
        for (double temperature : temperatures) {
            Sample sample = new Sample();
            sample.setRecord(record);
            sample.setDateRecord(new Date(date));
            sample.setTemperature(temperature);
            sample.setHumidity(50.0);
            sample.setIlluminance(100.0);
            sample.setNoiseLevel(40.0);
            record.getTimeRecords().add(sample);
        }
        return record;
    }

    @Test
    public void theArchiveCarriesTheSamplesThePlaceTheSurveyAndTheCampaign() {
        // The levels come back as ratings: LOW as 33, MEDIUM as 66, and a null level as null.
        Survey survey = new Survey(80.0, "OFFICE", "fine", Level.LOW, null, Level.MEDIUM, null);
        RestArchive archive = new RecordToArchiveMapper().map(recordOf(0, 19, 20), "AA:BB", survey, 12);
        assertEquals(Integer.valueOf(12), archive.getCampaignId());
        assertEquals(2, archive.getMeasurements().size());
        assertEquals(20, archive.getMeasurements().get(1).getTemperature(), 0.01);
        assertEquals(2.35, archive.getPosition().getLongitude(), 0.001);
        assertEquals(Double.valueOf(33), archive.getSurvey().getIlluminanceComfortRating());
        assertNull(archive.getSurvey().getNoiseLevelComfortRating());
        assertEquals(Double.valueOf(66), archive.getSurvey().getTemperatureComfortRating());
        assertEquals("fine", archive.getSurvey().getComment());

        // Without a survey and campaign the archive has a null survey.
        assertNull(new RecordToArchiveMapper().map(recordOf(0, 19), "AA:BB", null, null).getSurvey());
    }

    @Test
    public void theLastRecordIsTheLatestOne() {
        // The records are saved in date order 2000 s, 3000 s, 1000 s, so the latest date is not
        // the last one saved.
        for (Record record : new Record[]{recordOf(2000_000, 21), recordOf(3000_000, 23), recordOf(1000_000, 19)}) {
            // Each record enters the database through its single sample.
            DBProvider.saveSample(record.getTimeRecords().get(0));
        }
        // getLastRecord must return the record with the latest date, 3000000 ms, not the one saved
        // last.
        assertEquals(new Date(3000_000), DBProvider.getLastRecord().getDate());
    }

    @Test
    public void eachFactorHoldsOneLevelAtMost() {
        Phone phone = new Phone();
        Activity end = phone.open(new Intent(app, FeelingsEndActivity.class));
        RecyclerView rows = end.findViewById(R.id.recyclerview_feelings_end);
        Phone.laidOut(rows);
        View noise = rows.findViewHolderForAdapterPosition(1).itemView;
        noise.findViewById(R.id.radiobutton_feelings_end_low).performClick();
        // Clicking high in the noise row must uncheck low in that same row.
        noise.findViewById(R.id.radiobutton_feelings_end_high).performClick();
        assertFalse(((RadioButton) noise.findViewById(R.id.radiobutton_feelings_end_low)).isChecked());
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(1);
        // Rebinding the noise row's holder to humidity must not carry noise's high level over to
        // it.
        rows.getAdapter().bindViewHolder(holder, 3);   // the list reuses the row for humidity
        assertFalse(((RadioButton) noise.findViewById(R.id.radiobutton_feelings_end_high)).isChecked());
        // Binding the holder back to noise must show high checked again, so the level is kept per
        // factor and not per view.
        rows.getAdapter().bindViewHolder(holder, 1);   // and for noise again
        assertTrue(((RadioButton) noise.findViewById(R.id.radiobutton_feelings_end_high)).isChecked());
        // The earlier answers are set directly, since this test opens the end screen without
        // FeelingActivity.
        TemporaryRecordRepository.sharedInstance().setFeelings(50.0, "HOME", "");
        phone.click(R.id.button_feelings_end);
        Phone.waitFor(() -> TemporaryRecordRepository.sharedInstance().getSurvey().getNoiseLevel() != null);
        assertEquals(Level.HIGH, TemporaryRecordRepository.sharedInstance().getSurvey().getNoiseLevel());
        // Only noise was answered, so humidity stays null in the survey.
        assertNull(TemporaryRecordRepository.sharedInstance().getSurvey().getHumidityLevel());
    }
}
