/*
 * Robolectric tests of the campaign tab, campaign details, push notifications and CampaignMapper.
 * The server returned by switchOn serves the campaigns, and a test can replace them mid-run.
 * @After reloads the campaign array from stubs/server/data.json so the next test starts from the
 * default set. Loads happen asynchronously, so screens are checked through Phone.waitFor.
 */
package com.nornelin.sensortag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.nornelin.sensortag.activity.HomeContainerActivity;
import com.nornelin.sensortag.app.campaign.CampaignMapper;
import com.nornelin.sensortag.app.campaign.CampaignPresenter;
import com.nornelin.sensortag.app.campaign_details.CampaignDetailsActivity;
import com.nornelin.sensortag.core.model.Campaign;
import com.nornelin.sensortag.core.model.Subject;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileReader;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.RestStubServer;

@RunWith(RobolectricTestRunner.class)
public class CampaignTest {

    private final App app = (App) RuntimeEnvironment.getApplication();
    private RestStubServer server;

    @Before
    public void switchOn() throws Exception {
        // The server is kept so a test can change what it serves.
        server = SensorLinkTest.switchOn(app);
    }

    @After
    public void theServerServesItsCampaignsAgain() throws Exception {
        // Restored after every test, even one that left the server serving no campaigns.
        try (FileReader data = new FileReader("stubs/server/data.json")) {
            server.setCampaigns(new JsonParser().parse(data).getAsJsonObject().getAsJsonArray("campaigns"));
        }
    }

    static String badge(Activity home, int tab) {
        TextView badge = ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(tab).getCustomView().findViewById(R.id.notifications);
        // A badge that is not VISIBLE reads as an empty string, whatever text it holds.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    /** Taps a row of the campaign list. */
    static void tap(Activity home, int row) {
        RecyclerView list = home.findViewById(R.id.recyclerview_campaigns);
        // constraint_test is the clickable view inside each campaign row.
        Phone.laidOut(list).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.constraint_test).performClick();
        Phone.settle();
    }

    @Test
    public void theCampaignTabListsTheCampaignsOrTheEmptyState() {
        Phone phone = new Phone();
        Activity home = phone.open(new Intent(app, HomeContainerActivity.class));
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(3);
        RecyclerView list = home.findViewById(R.id.recyclerview_campaigns);
        // Both the row count and the tab badge must reach 2 before the rows are read.
        Phone.waitFor(() -> list.getAdapter().getItemCount() == 2 && badge(home, 3).equals("2"));
        assertEquals("Open space comfort", ((TextView) Phone.laidOut(list).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.textview_campaign_title)).getText().toString());

        tap(home, 0);
        Activity details = phone.follow();
        assertTrue(details instanceof CampaignDetailsActivity);
        Phone.waitFor(() -> ((TextView) details.findViewById(R.id.textview_campaign_details_instructions)).getText()
                .toString().endsWith("Record ten minutes at your desk, morning and afternoon."));
        assertTrue(((TextView) details.findViewById(R.id.textview_campaign_details_dates)).getText().toString().contains("/27"));

        // The server is emptied before going back, so the reload on return must show the empty
        // state and hide the list.
        server.setCampaigns(new JsonArray());
        details.onBackPressed();
        assertEquals(home, phone.back());
        Phone.waitFor(() -> home.findViewById(R.id.group_campaigns_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void aPushMessageShowsANotificationThatOpensItsCampaign() {
        Phone phone = new Phone();
        // The MESSAGING_EVENT action, limited to the app's package, delivers the message to the
        // app's messaging service with an id and a name extra.
        app.startService(new Intent(FirebaseMessagingService.MESSAGING_EVENT).setPackage(app.getPackageName())
                .putExtra("id", "2").putExtra("name", "Winter warmth"));
        // Runs the started service, which posts the notification.
        phone.runServices();

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Winter warmth", shadowOf(shown.get(0)).getContentText().toString());
        Intent[] opened = shadowOf(shown.get(0).contentIntent).getSavedIntents();
        // The last saved intent is opened as the screen the notification leads to.
        Activity screen = phone.open(opened[opened.length - 1]);
        assertTrue(screen instanceof CampaignDetailsActivity);
        Phone.waitFor(() -> ((TextView) screen.findViewById(R.id.textview_campaign_details_title)).getText()
                .toString().equals("Winter warmth"));
    }

    @Test
    public void eachComfortHasItsOwnColourAndLogo() {
        CampaignMapper mapper = new CampaignMapper();
        Set<Integer> colours = new HashSet<>();
        Set<Integer> logos = new HashSet<>();
        // null is included so a campaign without a comfort also gets its own colour and logo.
        Subject[] comforts = {null, Subject.ILLUMINANCE, Subject.TEMPERATURE, Subject.NOISE_LEVEL, Subject.HUMIDITY};
        for (Subject comfort : comforts) {
            CampaignPresenter.CampaignViewModel model = mapper.map(new Campaign(7, "Seven", new DateTime(2026, 1, 1, 8, 0),
                    new DateTime(2027, 3, 5, 18, 0), "Do this", comfort));
            colours.add(model.getColor());
            logos.add(model.getLogo());
            assertTrue(model.getTimeDescription().contains("2027"));
        }
        // The sets drop duplicates, so equal sizes prove that every comfort maps to a distinct
        // colour and a distinct logo.
        assertEquals(comforts.length, colours.size());
        assertEquals(comforts.length, logos.size());
    }
}
