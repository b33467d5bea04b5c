package com.nornelin.sensortag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornelin.library.SoundMeasureHandlerImpl;
import com.nornelin.library.exception.CorruptedSignalException;
import com.nornelin.sensortag.activity.HomeContainerActivity;
import com.nornelin.sensortag.activity.ExtraPlayActivity;
import com.nornelin.sensortag.activity.LearnActivity;
import com.nornelin.sensortag.activity.PlayMeasureActivity;
import com.nornelin.sensortag.activity.PlayMoreActivity;
import com.nornelin.sensortag.activity.PlayResultActivity;
import com.nornelin.sensortag.activity.PlayStartActivity;
import com.nornelin.sensortag.fragment.LearnAndPlayFragment;
import com.nornelin.sensortag.fragment.dialog.BadPlayRecordingDialog;
import com.nornelin.sensortag.model.LearnAndPlayType;
import com.nornelin.sensortag.model.PlayEstimationsAndMeasures;
import com.nornelin.sensortag.repository.learnandplay.LearnAndPlayRepository;
import com.nornelin.sensortag.view.GraduatedGaugeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import sensorstandin.SensorStandIn;
import stubserver.RestStubServer;

@RunWith(RobolectricTestRunner.class)
public class LearnAndPlayTest {

    /**
     * The Robolectric application is cast to App so its strings and started services can be read;
     * the cast throws ClassCastException if the application is of another class.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();
    /**
     * Set again before every test; the first two tests query it for images and news answers and
     * switch its news off.
     */
    private RestStubServer server;

    @Before
    public void switchOn() throws Exception {
        server = SensorLinkTest.switchOn(app);
        // Runs after the server is on, so the next repository access loads news afresh instead of
        // reusing the last test's instance.
        restart();
    }

    @After
    public void quiet() {
        // The source is static in ShadowAudioRecord; without clearing it, the Room from the
        // sound-decay test would go on feeding later tests' recordings.
        ShadowAudioRecord.clearSource();
    }

    /** The app's process ends: the news held in memory are gone, what was saved stays. */
    private static void restart() throws Exception {
        // Both fields are static, so null serves as the receiver in get and set. If either field
        // is renamed, getDeclaredField throws NoSuchFieldException and every test fails in setup.
        Field instance = LearnAndPlayRepository.class.getDeclaredField("instance");
        Field uninitialized = LearnAndPlayRepository.class.getDeclaredField("UNINITIALIZED");
        instance.setAccessible(true);
        uninitialized.setAccessible(true);
        instance.set(null, uninitialized.get(null));
    }

    private static Activity learnTab(Phone phone) {
        // Opens a fresh HomeContainerActivity on the given phone, then switches it to the tab.
        return showLearnTab(phone.open(new Intent(RuntimeEnvironment.getApplication(), HomeContainerActivity.class)));
    }

    /** Switches Home to its learn & play tab and waits for the news and the plays. */
    private static Activity showLearnTab(Activity home) {
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(0);
        // Seven is the stub server's two news plus the five play cards listed in the first test.
        // The wait ends only once both the news answer and the plays have reached the adapter.
        Phone.waitFor(() -> cards(home).getAdapter() != null && cards(home).getAdapter().getItemCount() == 7);
        return home;
    }

    private static RecyclerView cards(Activity home) {
        // laidOut is needed because titles and the clicks below call
        // findViewHolderForAdapterPosition for each position, which needs the items laid out.
        return Phone.laidOut(SensorLinkTest.shown(home, LearnAndPlayFragment.class).getView().findViewById(R.id.recycler_view));
    }

    /** The titles of the cards, news marked as new with a star. */
    private static List<String> titles(Activity home) {
        RecyclerView list = cards(home);
        List<String> titles = new ArrayList<>();
        // A card counts as unread news, and gets a star, when it holds a root_container view. For
        // example, the first test expects "Quiet please*" before that news is opened and "Quiet
        // please" after.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View card = list.findViewHolderForAdapterPosition(i).itemView;
            titles.add(((TextView) card.findViewById(R.id.title)).getText()
                    + (card.findViewById(R.id.root_container) != null ? "*" : ""));
        }
        return titles;
    }

    @Test
    public void theTabMixesNewsAndPlaysAndTheBadgeCountsUnreadNewsAcrossRestarts() throws Exception {
        Phone phone = new Phone();
        Activity home = learnTab(phone);
        // Play titles come from string resources, so the check holds in any locale; the two news
        // titles are the stub server's.
        String temperature = app.getString(R.string.temperature_play_title);
        String humidity = app.getString(R.string.humidity_play_title);
        String illuminance = app.getString(R.string.illuminance_play_title);
        // Before anything is read, the two unread news sit between the plays in this order, and
        // the badge on tab 0 counts them as 2.
        assertEquals(List.of(temperature, "Why 21 °C?*", "Quiet please*", humidity, illuminance,
                app.getString(R.string.noise_level_play_title), app.getString(R.string.sound_decay_play_title)), titles(home));
        assertEquals("2", CampaignTest.badge(home, 0));

        // Position 2 is the "Quiet please" news; the click on its mask_click view starts
        // LearnActivity.
        cards(home).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.mask_click).performClick();
        Activity learn = phone.follow();
        assertTrue(learn instanceof LearnActivity);
        assertEquals("Quiet please", ((TextView) learn.findViewById(R.id.main_title)).getText().toString());
        ImageView image = learn.findViewById(R.id.news_image);
        // The image arrives asynchronously, so the test waits for a drawable before checking that
        // the stub server served the file.
        Phone.waitFor(() -> image.getDrawable() != null);
        assertTrue(server.images().contains("/images/news-2.png"));
        learn.onBackPressed();
        assertEquals(home, phone.back());
        // Opening one news marks it read, which lowers the badge from 2 to 1.
        assertEquals("1", CampaignTest.badge(home, 0));

        // After the simulated restart the read state is still there. The badge stays 1, the unread
        // news moves to the front, and the read one loses its star and takes third place.
        restart();
        Activity again = learnTab(new Phone());
        assertEquals("1", CampaignTest.badge(again, 0));
        assertEquals(List.of("Why 21 °C?*", temperature, "Quiet please", humidity, illuminance,
                app.getString(R.string.noise_level_play_title), app.getString(R.string.sound_decay_play_title)), titles(again));
    }

    @Test
    public void newsThatTheServerFailedToGiveAreAskedForAgain() {
        // Comparing against the count taken before shows when the failing request has been
        // answered, whatever earlier calls the server had.
        int answered = server.newsAnswered();
        // While news are down the first request fails. Going home and back must ask again, and the
        // only check is showLearnTab's wait for all seven cards, news included.
        server.setNewsDown(true);
        Phone phone = new Phone();
        Activity home = phone.open(new Intent(app, HomeContainerActivity.class));
        Phone.waitFor(() -> server.newsAnswered() > answered);
        server.setNewsDown(false);
        phone.home();
        phone.comeBack();
        showLearnTab(home);
    }

    /** Goes on to the step that the top one starts. */
    private static Activity next(Phone phone, int button) {
        // follow returns the activity the click started, so chained next calls walk the steps one
        // by one.
        phone.click(button);
        return phone.follow();
    }

    /** Drags the gauge's cursor up by the given pixels, in two moves; answers the value then shown. */
    private static double drag(Activity selection, float up) {
        GraduatedGaugeView gauge = selection.findViewById(R.id.graduated_gauge_view);
        View cursor = gauge.findViewById(R.id.cursor);
        // The touches use y = 500, 500 - up/2 and 500 - up; only their differences matter. For up
        // = 120 the finger goes 500, 440, 380, and the cursor must rise 120 pixels, within half a
        // pixel.
        float from = cursor.getY();
        cursor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 500, 0));
        cursor.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, 500 - up / 2, 0));
        cursor.dispatchTouchEvent(MotionEvent.obtain(0, 15, MotionEvent.ACTION_MOVE, 0, 500 - up, 0));
        cursor.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, 500 - up, 0));
        // settle lets the gauge apply the move before its position and value are read.
        Phone.settle();
        assertEquals(up, from - cursor.getY(), 0.5);   // the cursor follows the finger
        return gauge.getValue();
    }

    private static PlayEstimationsAndMeasures results(Activity result) {
        assertTrue(String.valueOf(result), result instanceof PlayResultActivity);
        // The values come from the result activity's intent extra under this literal key, not from
        // its views.
        return (PlayEstimationsAndMeasures) result.getIntent().getSerializableExtra("PlayActivityKeyEstimationsAndMeasures");
    }

    private static List<String> shownValues(View view) {
        List<String> values = new ArrayList<>();
        for (TextView text : Phone.views(view, TextView.class)) {
            // Only TextViews with the id value are kept, which leaves labels and titles out; the
            // counts expected below are 2 for temperature and 4 for humidity.
            if (text.getId() == R.id.value) {
                values.add(text.getText().toString());
            }
        }
        return values;
    }


    @Test
    public void temperatureAndHumidityPlaysGoFromEstimateToResults() {
        // The sensor is connected first; only then are the readings set and pushed by
        // notifyReadings, and settle lets the app take 23 and 55.
        SensorStandIn sensor = new SensorStandIn("SensorTag", "AA:BB:CC:DD:EE:21", -50, true);
        Phone phone = SensorLinkTest.connectedTo(sensor);
        sensor.temperature = 23;
        sensor.humidity = 55;
        sensor.notifyReadings();
        Phone.settle();

        // temperature, from its card: two measures, no estimate
        Activity home = showLearnTab(phone.top());
        cards(home).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mask_click).performClick();
        Activity start = phone.follow();
        assertTrue(start instanceof PlayStartActivity);
        // Temperature has no estimate step. Two next taps reach a measure screen, then two measure
        // taps record two measures and end on the results.
        next(phone, R.id.next_button);
        Activity measure = next(phone, R.id.next_button);
        assertTrue(measure instanceof PlayMeasureActivity);
        measure = next(phone, R.id.measure_button);
        assertTrue(measure instanceof PlayMeasureActivity);
        Activity result = next(phone, R.id.measure_button);
        assertEquals(23, results(result).getMeasure(0), 0.05);
        assertEquals(23, results(result).getMeasure(2), 0.05);
        assertEquals(2, shownValues(result.findViewById(R.id.section_container)).size());
        assertTrue(shownValues(result.findViewById(R.id.section_container)).get(0).contains("23"));

        // play more: an extra card and the play again
        Activity more = next(phone, R.id.play_more);
        assertTrue(more instanceof PlayMoreActivity);
        RecyclerView moreCards = Phone.laidOut(more.findViewById(R.id.recycler_view));
        // Position 1 of the play-more list opens an extra card whose title is the temperature card
        // string. Position 0 replays, and only the class of the intent it started is checked.
        moreCards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mask_click).performClick();
        Activity extra = phone.follow();
        assertTrue(extra instanceof ExtraPlayActivity);
        assertEquals(app.getString(R.string.temperature_card_title), ((TextView) extra.findViewById(R.id.title)).getText().toString());
        moreCards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mask_click).performClick();
        assertEquals(PlayStartActivity.class.getName(), Phone.started().getComponent().getClassName());
        // The result screen is opened again from a copy of its own intent, so that finish can be
        // tapped on a fresh instance; finish asks for HomeContainerActivity.
        phone.open(new Intent(result.getIntent()));
        phone.click(R.id.finish_button);
        assertEquals(HomeContainerActivity.class.getName(), Phone.started().getComponent().getClassName());

        // humidity: asked twice on the gauge, then measured
        phone.open(PlayStartActivity.newIntent(app, LearnAndPlayType.LearnAndPlayTypeHumidity, sensor.getDevice(), false));
        next(phone, R.id.next_button);
        Activity selection = next(phone, R.id.next_button);
        // The two estimates are dragged by different amounts, 120 and 40 pixels, so they differ,
        // and each must come back at its own index.
        double first = drag(selection, 120);
        Activity second = next(phone, R.id.next_button);
        double secondEstimate = drag(second, 40);
        next(phone, R.id.next_button);
        result = next(phone, R.id.measure_button);
        PlayEstimationsAndMeasures values = results(result);
        assertEquals(first, values.getEstimation(0), 0.001);
        assertEquals(secondEstimate, values.getEstimation(1), 0.001);
        assertTrue(first != secondEstimate);
        assertEquals(55, values.getMeasure(0), 0.05);
        assertEquals(23, values.getMeasure(1), 0.05);
        assertEquals(4, shownValues(result.findViewById(R.id.section_container)).size());
    }

    @Test
    public void aNoiseEstimateLeftWhereTheGaugeStartsIsTheOneKept() {
        SensorStandIn sensor = new SensorStandIn("SensorTag", "AA:BB:CC:DD:EE:22", -50, true);
        Phone phone = SensorLinkTest.connectedTo(sensor);
        sensor.sound = 50;
        sensor.notifyReadings();
        Phone.settle();
        phone.open(PlayStartActivity.newIntent(app, LearnAndPlayType.LearnAndPlayTypeNoiseLevel, sensor.getDevice(), false));
        next(phone, R.id.next_button);
        Activity selection = next(phone, R.id.next_button);
        // The gauge value is read before any drag. Leaving the gauge untouched must still record
        // that value as the estimate.
        double shown = ((GraduatedGaugeView) selection.findViewById(R.id.graduated_gauge_view)).getValue();
        Activity step = next(phone, R.id.next_button);
        // The number of noise measure steps is not fixed here: measure is tapped until another
        // screen appears, and results then checks that it is the result screen.
        while (step instanceof PlayMeasureActivity) {
            step = next(phone, R.id.measure_button);
        }
        assertEquals(shown, results(step).getEstimation(0), 0.001);
    }

    /** A decaying tone of 1 kHz: the sound of a clap in a room with the given decay time. */
    private static short[] clap(double decaySeconds, double lengthSeconds, double amplitude) {
        // Sampled at 44100 per second and truncated by the int cast; lengthSeconds 0.8 gives 35280
        // samples.
        short[] samples = new short[(int) (44100 * lengthSeconds)];
        for (int i = 0; i < samples.length; i++) {
            double t = i / 44100.0;
            // A 1000 Hz sine under an exponential envelope. At t = decaySeconds the envelope is
            // e^-6.9078, about a thousandth, so an amplitude of 20000 has fallen to about 20.
            samples[i] = (short) (amplitude * Math.exp(-6.9078 * t / decaySeconds) * Math.sin(2 * Math.PI * 1000 * t));
        }
        return samples;
    }

    /**
     * The microphone, heard at its real pace: silence, a steady tone, or one clap. The test can hold
     * the app's next read back, so that a record starts and stops between two reads.
     */
    private static class Room implements ShadowAudioRecord.AudioRecordSource {
        /**
         * volatile because the test thread sets it while the app's recording thread reads it. When
         * true, a 1 kHz tone of amplitude 3000 replaces both silence and clap.
         */
        volatile boolean steady;
        /**
         * Sample t of the stream is clap[t - clapAt] while that index lies inside clap, and
         * silence otherwise; clapAt starts at Long.MAX_VALUE, so no clap sounds until clap() is
         * called.
         */
        private short[] clap = new short[0];
        /**
         * Counts every sample handed out since this Room was made, across all reads and
         * recordings; the tone and the clap are placed on it.
         */
        private long t;
        private long clapAt = Long.MAX_VALUE;
        /**
         * arrived counts reads that have begun and filled counts reads that have finished. Read
         * number r waits while r >= allowed, and allowed starts at Integer.MAX_VALUE, so nothing
         * is held until heard().
         */
        private int arrived;
        private int filled;
        private int allowed = Integer.MAX_VALUE;

        /** The next sound that the app reads begins with a clap. */
        synchronized void clap(short[] samples) {
            clap = samples;
            // clapAt = t puts the clap at the first sample of the next fill. The fill runs under
            // the same lock, so it never splits a read.
            clapAt = t;
        }

        /**
         * Waits until the app has read the next sound whole and has come back for more, which it
         * does once it has kept what it read; that next read is held back.
         */
        synchronized void heard() throws InterruptedException {
            // Example: filled is 5, so allowed becomes 6. Read 5 may run, read 6 blocks, and the
            // loop ends once arrived reaches 7, meaning read 6 has begun and is held.
            allowed = filled + 1;
            notifyAll();
            // Gives up after 60 seconds of wall-clock time, checking once a second, and the
            // assertion below then fails.
            long end = System.currentTimeMillis() + 60000;
            while (arrived <= allowed && System.currentTimeMillis() < end) {
                wait(1000);
            }
            assertTrue("the app did not read the microphone", arrived > allowed);
        }

        /** Lets the app read on, as it must to stop listening. */
        synchronized void free() {
            // Unblocks the held read and every later one; without this, the app's reading thread
            // stays in wait while the measure is being stopped.
            allowed = Integer.MAX_VALUE;
            notifyAll();
        }

        @Override
        public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
            try {
                synchronized (this) {
                    // Numbers this read and wakes heard(), which is watching arrived.
                    int read = arrived++;
                    notifyAll();
                    // wait releases the monitor, so the test thread can raise allowed meanwhile.
                    while (read >= allowed) {
                        wait();
                    }
                }
                // Sleeps for the samples' length at 44100 per second, e.g. 4410 shorts take 100
                // ms. It sleeps outside the lock, so heard() and clap() can run meanwhile.
                Thread.sleep(sizeInShorts * 1000L / 44100);
            } catch (InterruptedException e) {
                // On interrupt the flag is set again and 0 samples come back, without moving t or
                // filled.
                Thread.currentThread().interrupt();
                return 0;
            }
            synchronized (this) {
                for (int i = 0; i < sizeInShorts; i++, t++) {
                    // steady takes priority over the clap; the tone is computed from t, so it runs
                    // on without jumps from one read to the next.
                    audioData[offsetInShorts + i] = steady ? (short) (3000 * Math.sin(2 * Math.PI * 1000 * t / 44100.0))
                            : t >= clapAt && t - clapAt < clap.length ? clap[(int) (t - clapAt)] : 0;
                }
                // heard() bases allowed on this count of finished reads.
                filled++;
            }
            return sizeInShorts;
        }
    }

    @Test
    public void aSoundDecayPlayMeasuresAClapAndAsksAgainForASteadySound() throws Exception {
        Room room = new Room();
        ShadowAudioRecord.setSource(room);
        SensorStandIn sensor = new SensorStandIn("SensorTag", "AA:BB:CC:DD:EE:22", -50, false);
        Phone phone = SensorLinkTest.connectedTo(sensor);
        phone.open(PlayStartActivity.newIntent(app, LearnAndPlayType.LearnAndPlayTypeSoundDecay, sensor.getDevice(), false));
        next(phone, R.id.next_button);
        // The estimate is dragged 60 pixels and kept, to compare with the result's estimation.
        double estimate = drag(next(phone, R.id.next_button), 60);
        Activity measure = next(phone, R.id.next_button);
        assertTrue(measure instanceof PlayMeasureActivity);

        // the measure's progress circle would move the clock on by its whole length at once
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        room.steady = true;
        phone.click(R.id.measure_button);
        phone.home();   // left while it records: the measure starts over on return
        phone.comeBack();
        // This tap starts a fresh recording; heard() then lets one whole read of the steady tone
        // through before the stop tap.
        phone.click(R.id.measure_button);
        room.heard();
        // Stopping on a steady tone, which does not decay, must bring up BadPlayRecordingDialog.
        phone.click(R.id.measure_button);
        BadPlayRecordingDialog bad = SensorLinkTest.shown(measure, BadPlayRecordingDialog.class);
        assertNotNull(bad);
        // Switched to silence before the dialog is accepted, so the new recording hears nothing
        // until clap() is called.
        room.steady = false;
        ((AlertDialog) bad.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.settle();
        // After the positive button, the measure button reads stop, so recording has started again
        // straight away.
        assertEquals(app.getString(R.string.stop), ((TextView) measure.findViewById(R.id.measure_button)).getText().toString());
        room.clap(clap(0.6, 0.8, 20000));   // recording again: the clap is the first sound of the record
        // Lets the read that starts with the clap through and holds the next one, so the stop tap
        // comes before more sound.
        room.heard();
        phone.click(R.id.measure_button);
        // free releases the held read, which the app needs in order to finish stopping. The result
        // then carries the dragged estimate and a decay within 0.06 of 0.6 seconds.
        room.free();
        PlayEstimationsAndMeasures values = results(phone.follow());
        assertEquals(estimate, values.getEstimation(0), 0.001);
        assertEquals(0.6, values.getMeasure(0), 0.06);
    }

    @Test
    public void theDecayTimeIsFoundOnMadeSignalsAndABadSignalIsRefused() throws Exception {
        SoundMeasureHandlerImpl handler = new SoundMeasureHandlerImpl();
        // Decays of 0.3 and 1.5 seconds are recorded for 1.5 times their length (0.45 s and 2.25
        // s) and must be found within 5 percent (decay / 20).
        for (double decay : new double[]{0.3, 1.5}) {
            List<Short> samples = new ArrayList<>();
            for (short sample : clap(decay, decay * 1.5, 20000)) {
                samples.add(sample);
            }
            assertEquals(decay, handler.computeSoundDecay(samples), decay / 20);
        }
        // too short, no decay, saturated
        short[][] bad = {new short[1000], new short[44100], clap(0.5, 1, 20000)};
        for (int i = 0; i < 44100; i++) {
            bad[1][i] = (short) (3000 * Math.sin(i / 7.0));
            // Clamping comes before the cast, so doubled samples stay in range instead of
            // wrapping: 20000 doubled is 40000 and is held at 32767.
            bad[2][i] = (short) Math.max(-32768, Math.min(32767, bad[2][i] * 2));
        }
        for (short[] signal : bad) {
            List<Short> samples = new ArrayList<>();
            for (short sample : signal) {
                samples.add(sample);
            }
            // Each bad signal must throw CorruptedSignalException. fail() throws AssertionError,
            // which is not that exception, so the catch lets it through and the test fails.
            try {
                handler.computeSoundDecay(samples);
                fail();
            } catch (CorruptedSignalException expected) {
            }
        }
    }
}
