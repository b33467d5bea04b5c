/*
 * Runs onboarding through the real screens under Robolectric against a REST stub server, and
 * checks what the server and the local repositories keep. onboard fills in the launcher email, the
 * questionnaire, the country and profession pickers and the conditions box. It then waits for the
 * server to hold a user and returns that user's JSON for the tests to read. Before each test the
 * server is started and its users are emptied. Other tests cover editing personal data, a refused
 * email, and how AuthenticationManager reuses and renews tokens.
 */
package com.nornelin.sensortag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.nornelin.sensortag.activity.OnboardingActivity;
import com.nornelin.sensortag.activity.StartOffActivity;
import com.nornelin.sensortag.activity.TutorialActivity;
import com.nornelin.sensortag.app.edit_personal_data.EditPersonalDataActivity;
import com.nornelin.sensortag.app.onboarding_end.OnBoardingEndActivity;
import com.nornelin.sensortag.app.personal_data.PersonalDataActivity;
import com.nornelin.sensortag.data.AuthenticationManager;
import com.nornelin.sensortag.data.UserRepository;
import com.nornelin.sensortag.repository.onboarding.OnboardingRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.RestStubServer;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    private RestStubServer server;
    private final App app = (App) RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Runs before every test; because users are cleared, the first value in the map is always
        // the one user the current test created.
        server = RestStubServer.start();
        server.users().clear();
    }

    /** From the launcher to the Bluetooth setup screen; returns the user the server holds. */
    private JsonObject onboard(String email, int regionRow, int countryRow, int professionCategoryRow, int professionRow) {
        Phone phone = new Phone();
        phone.open(TutorialActivity.newIntent(app));
        ((EditText) phone.top().findViewById(R.id.email)).setText(email);
        phone.click(R.id.next_button);
        Activity onboarding = phone.follow();
        assertTrue(onboarding instanceof OnboardingActivity);
        ((Spinner) onboarding.findViewById(R.id.discomfort)).setSelection(1);
        ((Spinner) onboarding.findViewById(R.id.age_range)).setSelection(2);
        // Discomfort row 1, age row 2 and the female button come back from the server as NOISE,
        // BETWEEN_20_AND_40 and FEMALE in the first test.
        phone.click(R.id.gender_female);
        phone.click(R.id.next_button);
        assertTrue(phone.follow() instanceof OnBoardingEndActivity);

        // Country is chosen in two lists, region then country. The item list finishes itself after
        // the click, hence the wait for isFinishing.
        phone.click(R.id.information_view_onboarding_country);
        phone.follow();
        phone.clickItem(R.id.recyclerview_category_selection, regionRow);
        phone.follow();
        phone.clickItem(R.id.recyclerview_item_selection, countryRow);
        Phone.waitFor(() -> phone.top().isFinishing());
        // The first back leaves the finishing item list and the second leaves the category list,
        // which lands on OnBoardingEndActivity.
        phone.back();
        assertTrue(phone.back() instanceof OnBoardingEndActivity);

        phone.click(R.id.information_view_onboarding_profession);
        phone.follow();
        phone.clickItem(R.id.recyclerview_category_selection, professionCategoryRow);
        phone.follow();
        phone.clickItem(R.id.recyclerview_item_selection, professionRow);
        Phone.waitFor(() -> phone.top().isFinishing());
        phone.back();
        assertTrue(phone.back() instanceof OnBoardingEndActivity);

        ((CheckBox) phone.top().findViewById(R.id.checkbox_onboarding_conditions)).setChecked(true);
        // The test waits for the validation button to be enabled rather than assuming that
        // checking the box enables it at once.
        Phone.waitFor(() -> phone.top().findViewById(R.id.button_onboarding_validation).isEnabled());
        phone.click(R.id.button_onboarding_validation);
        // Both the server's copy and the local onboarding flag must be in place before following,
        // since StartOffActivity is expected next.
        Phone.waitFor(() -> !server.users().isEmpty());
        Phone.waitFor(() -> OnboardingRepository.sharedInstance().hasOnboardingFormBeenFilled());
        Activity next = phone.follow();
        assertTrue(next.getClass().getName(), next instanceof StartOffActivity);
        return server.users().values().iterator().next();
    }

    @Test
    public void aNewUserOnboardsAndIsStoredOnTheServerAndLocally() {
        JsonObject user = onboard("ada@example.com", 0, 0, 0, 0);
        assertEquals("ada@example.com", user.get("email").getAsString());
        assertEquals("FEMALE", user.get("gender").getAsString());
        assertEquals("NOISE", user.get("discomfort").getAsString());
        assertEquals("BETWEEN_20_AND_40", user.get("age_range").getAsString());
        assertNotNull(user.get("push_token").getAsString());
        // Row 0 for region and country gives country 55, and row 0 for profession gives 1. The
        // same country id must also be in the local UserRepository.
        assertEquals(55, user.get("country_id").getAsInt());
        assertEquals(1, user.get("profession_id").getAsInt());
        assertEquals(user.get("country_id").getAsInt(), (int) UserRepository.sharedInstance().getUser().countryId);
        // a release build keeps the token and the user's data out of the log
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("OkHttp").isEmpty());

        // the next launch shows the returning user's screen
        Activity launcher = new Phone().open(TutorialActivity.newIntent(app));
        assertEquals(View.GONE, launcher.findViewById(R.id.email).getVisibility());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.no_connection_button).getVisibility());
    }

    private static String personalData(Activity screen) {
        RecyclerView rows = screen.findViewById(R.id.recyclerview_personal_info);
        // The rows load asynchronously; the wait keeps the read from seeing an empty list.
        Phone.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        StringBuilder texts = new StringBuilder();
        // Each text gets a trailing '|', so contains(value + "|") matches a text that ends with
        // the value, not one that only starts with it.
        for (TextView text : Phone.views(Phone.laidOut(rows), TextView.class)) {
            texts.append(text.getText()).append('|');
        }
        return texts.toString();
    }

    @Test
    public void personalDataShowTheUserAndAnEditIsSentAgain() {
        onboard("ada@example.com", 0, 0, 0, 0);
        Phone phone = new Phone();
        Activity data = phone.open(new Intent(app, PersonalDataActivity.class));
        assertTrue(personalData(data).contains("ada@example.com|"));

        // The edit action is a menu item, clicked through the activity's shadow.
        shadowOf(data).clickMenuItem(R.id.action_edit);
        Activity edit = phone.follow();
        assertTrue(edit instanceof EditPersonalDataActivity);
        personalData(edit);
        // Row 0 is the email row; clicking it opens an AlertDialog whose edit text takes the new
        // value.
        phone.clickItem(R.id.recyclerview_personal_info, 0);
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        EditText email = dialog.findViewById(R.id.edittext_edit_dialog);
        email.setText("ada@lab.example");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.waitFor(() -> personalData(edit).contains("ada@lab.example|"));

        // Row 4 opens the country picker; category row 1 and then item row 1 give country 81,
        // which is checked on the server below.
        phone.clickItem(R.id.recyclerview_personal_info, 4);
        phone.follow();
        phone.clickItem(R.id.recyclerview_category_selection, 1);
        phone.follow();
        phone.clickItem(R.id.recyclerview_item_selection, 1);
        Phone.waitFor(() -> phone.top().isFinishing());
        phone.back();
        assertEquals(edit, phone.back());

        // Unchecking the conditions disables the save button and checking them enables it again,
        // so the conditions gate the save.
        CheckBox conditions = edit.findViewById(R.id.checkbox_personal_info);
        conditions.setChecked(false);
        assertFalse(edit.findViewById(R.id.button_personal_info).isEnabled());
        conditions.setChecked(true);
        assertTrue(edit.findViewById(R.id.button_personal_info).isEnabled());
        phone.click(R.id.button_personal_info);
        // The edit screen finishes once the save is done, and by then the server holds the changed
        // email and country.
        Phone.waitFor(() -> edit.isFinishing());
        JsonObject user = server.users().values().iterator().next();
        assertEquals("ada@lab.example", user.get("email").getAsString());
        assertEquals(81, user.get("country_id").getAsInt());
        // Back on the personal data screen, the list must refresh to show the new email.
        assertEquals(data, phone.back());
        Phone.waitFor(() -> personalData(data).contains("ada@lab.example|"));
    }

    @Test
    public void anotherUserOnAnotherPhoneStoresOtherChoices() {
        // Row 1 at every step gives country 81 and profession 5.
        JsonObject user = onboard("grace@example.com", 1, 1, 1, 1);
        assertEquals("grace@example.com", user.get("email").getAsString());
        assertEquals(81, user.get("country_id").getAsInt());
        assertEquals(5, user.get("profession_id").getAsInt());
    }

    @Test
    public void anInvalidEmailIsRefusedAndNothingIsSent() {
        Phone phone = new Phone();
        phone.open(TutorialActivity.newIntent(app));
        EditText email = phone.top().findViewById(R.id.email);
        email.setText("not an e-mail");
        phone.click(R.id.next_button);
        // An invalid email only sets the field's error: no activity is started and no user is
        // sent.
        assertEquals(app.getString(R.string.onboarding_email_error), email.getError().toString());
        assertEquals(null, org.robolectric.Shadows.shadowOf(phone.top()).getNextStartedActivity());
        assertTrue(server.users().isEmpty());
    }

    @Test
    public void theTokenIsReusedUntilItExpiresAndRenewedAfterA401() throws Exception {
        AuthenticationManager manager = AuthenticationManager.sharedInstance();
        // clear drops any token the manager holds, so the next getToken asks the server.
        manager.clear();
        int issued = server.tokensIssued();
        String token = manager.getToken();
        // Two getToken calls cost one issued token, because the second is served from the manager.
        assertEquals(token, manager.getToken());
        assertEquals(issued + 1, server.tokensIssued());

        // With a lifetime of 0 seconds a token is expired at once, so each getToken fetches
        // another and two in a row differ. The lifetime is set back to 3600 afterwards.
        server.setTokenLifetimeSeconds(0);
        manager.clear();
        String shortLived = manager.getToken();
        assertTrue(!shortLived.equals(manager.getToken()));
        server.setTokenLifetimeSeconds(3600);

        // the server forgets its tokens: the call fails with a 401, the next one gets a new token
        manager.clear();
        manager.getToken();
        // After revocation, the token the manager holds is refused. The first campaign call must
        // throw, and the second must return the stub's two campaigns with a renewed token.
        server.revokeTokens();
        try {
            com.nornelin.sensortag.data.CampaignRepository.sharedInstance().getCampaigns("device");
            // AssertionError is an Error, not an Exception, so it escapes the catch below and
            // fails the test.
            throw new AssertionError("a revoked token was accepted");
        } catch (Exception expected) {
            // AuthenticationError
        }
        assertEquals(2, com.nornelin.sensortag.data.CampaignRepository.sharedInstance().getCampaigns("device").size());
    }
}
