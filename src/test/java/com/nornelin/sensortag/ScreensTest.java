/*
 * Robolectric test that builds each app screen through its full lifecycle, using the intent or
 * alligator screen its callers pass. A screen fails the test if building it throws or it has no
 * window decor view. Before the test, the REST stub server is started and Robolectric is handed
 * the real SensorReaderService binder, so screens that bind that service get one. The play screens
 * are walked by clicking their next button and opening whatever intent the click started, until
 * the result screen appears. The archive detail screen gets a record whose samples were saved
 * through DBProvider beforehand.
 */
package com.nornelin.sensortag;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.nornelin.sensortag.activity.ArchiveDetailRecordActivity;
import com.nornelin.sensortag.activity.CreditsActivity;
import com.nornelin.sensortag.activity.DashboardDetailActivity;
import com.nornelin.sensortag.activity.ExtraPlayActivity;
import com.nornelin.sensortag.activity.HomeContainerActivity;
import com.nornelin.sensortag.activity.LearnActivity;
import com.nornelin.sensortag.activity.OnboardingActivity;
import com.nornelin.sensortag.activity.PlayMoreActivity;
import com.nornelin.sensortag.activity.PlayResultActivity;
import com.nornelin.sensortag.activity.PlayStartActivity;
import com.nornelin.sensortag.activity.ScanActivity;
import com.nornelin.sensortag.activity.StartOffActivity;
import com.nornelin.sensortag.activity.StartSensorActivity;
import com.nornelin.sensortag.activity.TutorialActivity;
import com.nornelin.sensortag.app.campaign_details.CampaignDetailsActivity;
import com.nornelin.sensortag.app.category_selection.CategorySelectionActivity;
import com.nornelin.sensortag.app.category_selection.CategorySelectionPresenter;
import com.nornelin.sensortag.app.edit_personal_data.EditPersonalDataActivity;
import com.nornelin.sensortag.app.feelings.FeelingActivity;
import com.nornelin.sensortag.app.feelings_end.FeelingsEndActivity;
import com.nornelin.sensortag.app.item_selection.ItemSelectionActivity;
import com.nornelin.sensortag.app.item_selection.ItemSelectionPresenter;
import com.nornelin.sensortag.app.onboarding_end.OnBoardingEndActivity;
import com.nornelin.sensortag.app.personal_data.PersonalDataActivity;
import com.nornelin.sensortag.app.profile.ProfileActivity;
import com.nornelin.sensortag.app.settings.SettingsActivity;
import com.nornelin.sensortag.db.DBProvider;
import com.nornelin.sensortag.db.Record;
import com.nornelin.sensortag.db.Sample;
import com.nornelin.sensortag.model.DashboardDetailContent;
import com.nornelin.sensortag.model.LearnContent;
import com.nornelin.sensortag.model.LearnAndPlayType;
import com.nornelin.sensortag.service.SensorReaderService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import me.aartikov.alligator.screenimplementations.ActivityScreenImplementation;
import stubserver.RestStubServer;

/**
 * Every activity of the manifest opens, with the intent its callers give it, without a missing
 * resource.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Robolectric's application object for the manifest; the cast fails at construction if the
     * manifest names another application class.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();

    /** Robolectric binds services only to binders it is given: give it the real service's. */
    @Before
    public void bindTheRealSensorService() throws Exception {
        RestStubServer.start();
        // The service is created (onCreate) but never started; only its binder is needed.
        // Registering it for this component name means any bindService aimed at
        // SensorReaderService during the test receives this binder instead of nothing.
        SensorReaderService service = Robolectric.buildService(SensorReaderService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SensorReaderService.class), service.onBind(SensorReaderService.newIntent(app, null)));
    }

    private Activity open(Class<? extends Activity> type, Intent intent) {
        // setup() drives create, start, postCreate, resume and visible, so an exception in any of
        // them, such as a missing resource, fails the test here.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        assertNotNull(activity.getWindow().getDecorView());
        return activity;
    }

    private Activity open(Class<? extends Activity> type) {
        // An explicit intent with no extras, for screens that need nothing from their caller.
        return open(type, new Intent(app, type));
    }

    private Intent withScreen(Class<? extends Activity> type, me.aartikov.alligator.Screen screen) {
        // Stores the screen under alligator's key as an extra; the cast throws ClassCastException
        // if the screen class is not Serializable.
        return new Intent(app, type).putExtra(ActivityScreenImplementation.KEY_SCREEN, (java.io.Serializable) screen);
    }

    @Test
    public void everyScreenOpens() {
        // These screens are opened without extras, as a launcher or a plain explicit start would
        // open them.
        open(TutorialActivity.class);
        open(OnboardingActivity.class);
        open(StartOffActivity.class);
        open(StartSensorActivity.class);
        open(ScanActivity.class);
        open(CreditsActivity.class);
        open(OnBoardingEndActivity.class);
        open(FeelingActivity.class);
        open(FeelingsEndActivity.class);
        open(ProfileActivity.class);
        open(PersonalDataActivity.class);
        open(EditPersonalDataActivity.class);
        open(SettingsActivity.class);
        open(CategorySelectionActivity.class, withScreen(CategorySelectionActivity.class,
                new CategorySelectionActivity.Screen(CategorySelectionPresenter.Mode.COUNTRY)));
        open(ItemSelectionActivity.class, withScreen(ItemSelectionActivity.class,
                new ItemSelectionActivity.Screen(ItemSelectionPresenter.Mode.AGE_RANGE, null)));
        open(CampaignDetailsActivity.class, withScreen(CampaignDetailsActivity.class,
                new CampaignDetailsActivity.Screen(1)));

        // Opened again only to have an Activity to pass where newIntent takes one rather than the
        // application.
        Activity tutorial = open(TutorialActivity.class);
        open(HomeContainerActivity.class, HomeContainerActivity.newIntent(tutorial, null));
        // The four sensor kinds each get their detail, extra play, play more and full play flow
        // screens; get(0) throws if a kind lists no detail content.
        for (LearnAndPlayType type : new LearnAndPlayType[]{LearnAndPlayType.LearnAndPlayTypeTemperature,
                LearnAndPlayType.LearnAndPlayTypeHumidity, LearnAndPlayType.LearnAndPlayTypeIlluminance,
                LearnAndPlayType.LearnAndPlayTypeNoiseLevel}) {
            open(DashboardDetailActivity.class, DashboardDetailActivity.newIntent(app, type, null));
            DashboardDetailContent content = DashboardDetailContent.getListedDashboardDetailContent(app,
                    type.getDashboardDetailContentRes()).get(0);
            open(ExtraPlayActivity.class, ExtraPlayActivity.newIntent(app, type, content));
            open(PlayMoreActivity.class, PlayMoreActivity.newIntent(app, type, null, false));
            playFromStartToResult(PlayStartActivity.newIntent(app, type, null, false));
        }
        // A hand-built content item with one source, so the learn screen does not depend on
        // bundled content.
        open(LearnActivity.class, LearnActivity.newIntent(app, new LearnContent("1", "A title",
                "A subtitle", "A text", "A question?", new String[]{"A source"}, false, "temperature", null), null));
        // savedRecord() writes its samples before the intent is built, so the archive screen finds
        // them when it loads.
        open(ArchiveDetailRecordActivity.class, ArchiveDetailRecordActivity.newIntent(tutorial, savedRecord()));
    }

    /** Goes through the play screens with the next button until the results. */
    private void playFromStartToResult(Intent start) {
        Intent intent = start;
        // Eight screens bound the walk, so a flow whose next button never leads to the results
        // fails instead of looping.
        for (int step = 0; step < 8; step++) {
            // The start intent names PlayStartActivity directly; each later intent is resolved to
            // its class by name through classOf.
            Activity activity = open(PlayStartActivity.class.getName().equals(intent.getComponent().getClassName())
                    ? PlayStartActivity.class : classOf(intent), intent);
            // The result screen ends the walk before any click, since it is not expected to have a
            // next button.
            if (activity instanceof PlayResultActivity) {
                return;
            }
            activity.findViewById(R.id.next_button).performClick();
            // Whatever intent the click started becomes the next screen to open.
            intent = Phone.started();
        }
        // Always fails, with this message, when eight screens pass without the result screen.
        assertFalse("never reached the results", true);
    }

    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // A missing class becomes an AssertionError; asSubclass throws ClassCastException if
            // the named class is not an Activity.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Builds a finished record with three samples one second apart. Sample i is dated now plus
     * 1000·i ms, with temperature 21 + i (21, 22, 23) and fixed humidity, noise and light. Each
     * sample is linked to the record, added to its list and saved through DBProvider.
     */
    private static Record savedRecord() {
        Record record = new Record();
        record.setName("Office");
        record.setDate(new Date());
        record.setFinish(true);
        for (int i = 0; i < 3; i++) {
            Sample sample = new Sample();
            sample.setRecord(record);
            sample.setDateRecord(new Date(System.currentTimeMillis() + 1000L * i));
            sample.setTemperature(21.0 + i);
            sample.setHumidity(45.0);
            sample.setNoiseLevel(40.0);
            sample.setIlluminance(300.0);
            record.getTimeRecords().add(sample);
            DBProvider.saveSample(sample);
        }
        return record;
    }
}
